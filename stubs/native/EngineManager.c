/*
 * Stand-in for the engine SDK's native engine manager (libEngineManager.so), which can't be had.
 * It answers the natives of com.telsarix.enginesdk.SDKManager and AHLOHAClient plainly so that the
 * Java layer loads and runs: it checks the symbol table and sends no mail
 * and no error report.
 */
#include <jni.h>

#include "engine_wrappers.h"

/* 0 when ST.n holds the 135 names, -1 otherwise. */
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_SDKManager_native_1createST(JNIEnv *env, jclass cls)
{
	jclass st = (*env)->FindClass(env, "com/telsarix/enginesdk/ST");
	if (st == NULL)
		return -1;
	jfieldID field = (*env)->GetStaticFieldID(env, st, "n", "[Ljava/lang/String;");
	if (field == NULL)
		return -1;
	jobjectArray names = (jobjectArray)(*env)->GetStaticObjectField(env, st, field);
	if (names == NULL || (*env)->GetArrayLength(env, names) != 135)
		return -1;
	return 0;
}

/* No engine posts results, so the handler is not kept. */
JNIEXPORT void JNICALL Java_com_telsarix_enginesdk_SDKManager_native_1setHandler(JNIEnv *env, jclass cls, jobject h)
{
}

JNIEXPORT void JNICALL Java_com_telsarix_enginesdk_SDKManager_native_1deleteHandler(JNIEnv *env, jclass cls)
{
}

/* No engine, so no version: -1 and the buffer stays as it is. */
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_SDKManager_native_1getVersion(JNIEnv *env, jclass cls, jint engineID, jobject version)
{
	return -1;
}

/* No mail sender: the report is not sent. */
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_SDKManager_native_1sendReport(JNIEnv *env, jclass cls, jobject properties)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_SDKManager_native_1cancelReport(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_AHLOHAClient_native_1ahlohaclientInit(JNIEnv *env, jclass cls, jstring basePath)
{
	return 0;
}

/* Error reports go nowhere. */
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_AHLOHAClient_native_1sendErrorReport(JNIEnv *env, jclass cls, jobject report)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_AHLOHAClient_native_1ahlohaclientDestroy(JNIEnv *env, jclass cls)
{
	return 0;
}
