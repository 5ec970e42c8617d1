/*
 * Stand-in for the natives of the engine SDK's two EngineManagerWrapper classes
 * (com.telsarix.enginesdk.rc and .up), which front the root check engine and the updater; neither
 * can be had. They belong to the engine manager library that SDKManager loads, so this file is
 * included by EngineManager.c. No engine runs: the root check finds nothing, there is no tamper
 * data and no version, and the licence check always refuses.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_rc_EngineManagerWrapper_loadEngine(JNIEnv *env, jobject self, jstring libPath, jstring apkPath)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_rc_EngineManagerWrapper_unloadEngine(JNIEnv *env, jobject self)
{
	return 0;
}

/* No rule matches: the info keeps rule ID 0. */
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_rc_EngineManagerWrapper_check(JNIEnv *env, jobject self, jobject element, jobject info)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_rc_EngineManagerWrapper_getInitData(JNIEnv *env, jobject self, jobject element, jobject clientInitData)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_rc_EngineManagerWrapper_getVerifyData(JNIEnv *env, jobject self, jstring serverInitData, jobject verifyData)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_rc_EngineManagerWrapper_getVerifyResult(JNIEnv *env, jobject self, jstring serverTokenData, jobject stampedToken)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_rc_EngineManagerWrapper_getVersionAll(JNIEnv *env, jobject self, jobject versionInfo)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_rc_EngineManagerWrapper_setDebugOption(JNIEnv *env, jobject self)
{
	return 0;
}

/* Nothing to download: the update ends at once. */
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_update(JNIEnv *env, jclass cls, jstring license, jobject element, jobject result)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_loadUpdater(JNIEnv *env, jobject self, jstring libPath)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_initUpdater(JNIEnv *env, jobject self, jstring workingDir, jint sdkVersion)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_unloadUpdater(JNIEnv *env, jobject self)
{
	return 0;
}

/* No licence server: every licence is refused as invalid (-1000). */
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_checkLicenseValidity(JNIEnv *env, jobject self, jstring license, jstring packageName)
{
	return -1000;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_getOperationFlag(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_getProductCode(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_getVersionAll(JNIEnv *env, jobject self, jobject versionInfo)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_setDebugOption(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_cancelSuarez(JNIEnv *env, jobject self)
{
	return 0;
}

/* No authentication server: the result stays AUTH_FAILED. */
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_up_EngineManagerWrapper_startAuthentication(JNIEnv *env, jobject self, jobject element, jobject result)
{
	return -1;
}
