/*
 * Manages a native updater engine as one process-wide instance and runs authentication and update
 * work on it. setContext builds the instance. The constructor copies engine files, code.prod and
 * the zipped SUAREZ asset into private storage; then the files are verified, load() loads and
 * initializes the native library through the shared static MANAGER, and the license is checked.
 * Later calls go through checkEngineState, which needs a set INSTANCE and a runnable, unlocked
 * state. authenticate and update queue WorkObject instances on a WorkManager and report through
 * the caller's callbacks. unload waits for the update task before it releases the library.
 */
package com.telsarix.enginesdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.telsarix.enginesdk.exception.PatchRequiredException;
import com.telsarix.enginesdk.rc.RootCheckElement;
import com.telsarix.enginesdk.rc.RootCheckInfo;
import com.telsarix.enginesdk.up.AuthCallback;
import com.telsarix.enginesdk.up.AuthElement;
import com.telsarix.enginesdk.up.AuthResult;
import com.telsarix.enginesdk.up.EngineManagerWrapper;
import com.telsarix.enginesdk.up.UpdateAsyncTask;
import com.telsarix.enginesdk.up.UpdateCallback;
import com.telsarix.enginesdk.up.UpdateElement;
import com.telsarix.enginesdk.up.UpdateResult;
import com.telsarix.enginesdk.up.UpdateTaskObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;

/**
 * The numeric state values used below are only set and compared in this class. The checks on them
 * (isLoadable, isRunnable, isLocked, isAlreadyUnloaded) and getState, setState and revertState
 * come from the inherited SDKContext methods.
 */
public class Updater extends SDKContext {
    static final String CODE_PROD_NAME = "code.prod";
    static final String MODULE_DIR = "up";
    static final String NATIVE_MODULE_DIR = "upn";
    static final String SUAREZ = "SUarez";
    static final String LIB_NAME = "libupdater.so";
    static final String LIB_NAME_UNDERSCORE = "libupdater_.so";
    static final String RUN_PIE_NAME = "run_pie";
    static final String RUN_PIE_NAME_UNDERSCORE = "run_pie_";
    static final String PACKED_LIB_NAME = "libupdater_";

    /**
     * Not final. update() compares SDKUtils.getConnectedNetworkType against it, so a -1 from that
     * call counts as no connection and the update returns -19.
     */
    static int NETWORK_NOT_CONNECTED = -1;

    /**
     * Relative path under external storage, used only by getSuarezLogPathInSdcard.
     */
    private static final String SDCARD_INTERNAL_PATH_OF_SUAREZ = "TelsaRix/SUarez/";

    /**
     * These relative paths serve both as asset names and, joined to getFilesDir(), as paths of the
     * extracted copies.
     */
    static final String ASSET_INTERNAL_PATH_OF_TELSARIX = "telsarix" + File.separator;
    /**
     * The SUAREZ asset is a zip archive. setupSuarez opens it and extracts it into
     * WORKING_DIR_OF_SUAREZ, which reuses this same relative path under the files directory.
     */
    static final String ASSET_INTERNAL_PATH_OF_SUAREZ = ASSET_INTERNAL_PATH_OF_TELSARIX + "engine" + File.separator + SUAREZ;
    static final String ASSET_INTERNAL_PATH_OF_CODE_PROD = ASSET_INTERNAL_PATH_OF_TELSARIX + "engine" + File.separator + CODE_PROD_NAME;

    /**
     * Paths relative to the working directory, each made of the SUAREZ directory and one subfolder
     * name; getExclusionsFromReports hands them out.
     */
    static final String[] REPORT_EXCLUSION_DIRS = { SUAREZ + File.separator + "tools",
                                 SUAREZ + File.separator + "down",
                                 SUAREZ + File.separator + "update",
                                 SUAREZ + File.separator + "backup"};

    private static final String TAG = "UP";

    /**
     * Volatile so that the double-checked locking in setContext publishes a fully built instance.
     * It is null before setContext succeeds, and null again after unload or destroy.
     */
    private static volatile Updater INSTANCE = null;
    /**
     * Static and shared by every method and inner work object. The constructor creates it; a
     * successful unload or destroy clears it.
     */
    private static EngineManagerWrapper MANAGER = null;
    private static SDKOperationManager operationManager = SDKOperationManager.getInstance();

    /**
     * Set on every setContext call, even when an instance already exists, and passed to the update
     * task as its execute argument.
     */
    private static String LICENSE;
    /**
     * These path fields are static but are filled during construction from the context's files
     * directory, so they hold values only after the constructor has run.
     */
    private static String UPDATER_PATH;
    private static String UPDATER_PATH_UNDERSCORE;
    private static String RUN_PIE_PATH;
    private static String RUN_PIE_PATH_UNDERSCORE;
    private static String WORKING_DIR_OF_TELSARIX;
    private static String WORKING_DIR_OF_SUAREZ;

    public static class SERIAL_ENCODING {
        public static final int NONE = 0x00000000;
        public static final int ENCODING = 0x00000001;
    }

    public static class UPDATE_SERVER {
        /** 커스텀 서버 */
        public static final int CUSTOM_SERVER = 0x00000000;
        /** 기본 서버 */
        public static final int DEFUALT_SERVER = 0x00000001;
    }

    public static class UPDATE_STEP {
        /** 인증 실패 */
        public static final int AUTHENTICATION = 0x00000001;
        /** 테이터 파일 다운 로드 실패 */
        public static final int FILE_DOWNLOAD = 0x00000002;
        /** file change 실패*/
        public static final int FILE_CHANGE = 0x00000003;
    }

    /** 기기별 네트워크 사용 옵션 */
    public static class NETWORK_OPTION {
        /** 네트워크 타입을 알 수 없을시 */
        public static final int TYPE_OTHERS = -1;
        /**
         * Wi-fi or Mobile
         *
         * <p>일반적으로 사용하는 설정값
         */
        public static final int OPT_MOBILE_OR_WIFI = 0x00000000;
        /**
         * Wi-fi
         *
         * <p>{@link #OPT_MOBILE_OR_WIFI} 에서 wi-fi 인 경우만 처리가능 <p>
         * 입력값 wi-fi, out of service 의 경우
         */
        public static final int OPT_WIFI = 0x00000001;
    }

    public static class AUTHENTICATION_RESULT {
        /** 인증 성공 **/
        public static final int AUTH_OK                     = 0x00000000;
        /** 미등록, 엔진 임시 업데이트 가능 */
        public static final int AUTH_UNREGISTERED_TEMPORARY_UPDATABLE  = 0x00000001;
        /** 인증 실패 */
        public static final int AUTH_FAILED                 = 0x00000002;
        /** 인증 오류 - 만료된 인증키 */
        public static final int AUTH_EXPIRED                = 0x00000003;
        /** 등록 장치 초과 장치 인증 실패 */
        public static final int AUTH_DEVICE_REGISTER_EXCEEDED       = 0x00000004;
        /** 등록 또는 삭제된 장치 인증 실패 */
        public static final int AUTH_DEVICE_REGISTER_DELETED        = 0x00000005;
        /** 잘못된 파라미터(null) */
        public static final int AUTH_PARAM_ERROR            = -1;
    }

    private WorkManager workManager;
    /**
     * Set after an update WorkObject registers successfully. update() refuses a second run with -3
     * while it is set. The work's done() clears it, and so does its cancel() when cancelSuarez
     * returns 0.
     */
    private WorkObject updateObject = null;
    private SDKCommandManager commandManager;
    private MMSVManager mmsvManager;
    private Context context;

    /**
     * The update work object's cancel reads this flag to decide whether to print a command log.
     * cancel(boolean) switches it off for one call.
     */
    private boolean cmdLogLoggable = true;

    /**
     * The order of steps matters. The paths are set before initialize and the copies, and the
     * copies finish before setContext loads the engine. The underscore files must exist when
     * copyFileFromUnderscore runs, or construction fails with IOException.
     */
    private Updater(@NonNull Context context) throws IOException, JSONException, SDKVerify.IntegrityException {
        super(context);
        this.context = context;

        // Created first so that the static MANAGER exists for load(); it receives this instance.
        MANAGER = new EngineManagerWrapper(this);

        // The ABI selects which packed library path goes into the exclusions map below.
        String abi = EngineManagerWrapper.getCurrentABI();
        UPDATER_PATH = this.context.getFilesDir() + WORKING_DIR_OF_ENGINE + LIB_NAME;
        UPDATER_PATH_UNDERSCORE = this.context.getFilesDir() + WORKING_DIR_OF_ENGINE + LIB_NAME_UNDERSCORE;
        RUN_PIE_PATH = this.context.getFilesDir() + WORKING_DIR_OF_ENGINE + RUN_PIE_NAME;
        RUN_PIE_PATH_UNDERSCORE = this.context.getFilesDir() + WORKING_DIR_OF_ENGINE + RUN_PIE_NAME_UNDERSCORE;

        WORKING_DIR_OF_TELSARIX = this.context.getFilesDir() + File.separator + ASSET_INTERNAL_PATH_OF_TELSARIX;
        WORKING_DIR_OF_SUAREZ = this.context.getFilesDir() + File.separator + ASSET_INTERNAL_PATH_OF_SUAREZ;

        File unscoreUpdater = new File(UPDATER_PATH_UNDERSCORE);
        File updater = new File(UPDATER_PATH);
        File unscoreRunPie = new File(RUN_PIE_PATH_UNDERSCORE);
        File runPie = new File(RUN_PIE_PATH);

        HashMap<String, String> exclusions = new HashMap<>();
        // This key is built from the ABI subdirectory and PACKED_LIB_NAME and maps to
        // LIB_NAME_UNDERSCORE, the same name copyFileFromUnderscore reads from below. The second
        // key maps to null. This code only builds the map; the inherited initialize consumes it.
        exclusions.put("telsarix/engine/" + abi + File.separator + PACKED_LIB_NAME, LIB_NAME_UNDERSCORE);
        exclusions.put("telsarix/engine/" + RUN_PIE_NAME_UNDERSCORE, null);

        this.initialize(exclusions);

        // Each underscore file is mirrored to the name the engine runs from. The copy is skipped
        // when the target already matches in size and timestamp.
        this.copyFileFromUnderscore(unscoreUpdater, updater);
        this.copyFileFromUnderscore(unscoreRunPie, runPie);
        this.copyCodeProd();
        // Extraction is incremental: only entries newer than the files already on disk are
        // rewritten.
        this.setupSuarez(WORKING_DIR_OF_SUAREZ);

        commandManager = new SDKCommandManager(this);
        mmsvManager = MMSVManager.getInstance();
        workManager = new WorkManager();

        // Last constructor step. If anything above throws, the static paths stay set but INSTANCE
        // is never assigned.
        setState(257);
    }

    /**
     * Returns null, not an exception, before a successful setContext or after unload or destroy,
     * so callers must check for null.
     */
    static Updater getInstance() throws IllegalStateException {
        return INSTANCE;
    }

    /**
     * Returns the shared array itself, so a caller that changes an element changes it for
     * everyone.
     */
    protected static String[] getExclusionsFromReports() {
        return REPORT_EXCLUSION_DIRS;
    }

    /**
     * Both history paths are the module's subdirectory under the shared command log directory; the
     * native variant uses a separate subdirectory.
     */
    protected static String getCommandHistoryPath(Context context) {
        return getCommnandLogDirectory(context) + File.separator + MODULE_DIR;
    }

    protected static String getCommandHistoryNativePath(Context context) {
        return getCommnandLogDirectory(context) + File.separator + NATIVE_MODULE_DIR;
    }

    protected static String getDebugLogPath(@NonNull Context context) {
        return getDebugLogDirectory(context) + File.separator + MODULE_DIR;
    }

    /**
     * Builds external storage, then the SD card path, then the package name, then "log/" with a
     * trailing slash. Nothing is created on disk here.
     */
    protected static String getSuarezLogPathInSdcard(@NonNull Context context) {

        String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + SDCARD_INTERNAL_PATH_OF_SUAREZ + context.getPackageName() + File.separator + "log/";
        return filePath;
    }

    /**
     * Creates and loads the singleton once; later calls only replace LICENSE and return. An empty
     * license throws before anything else. License check codes map to exceptions: -1011 and -1000
     * to IllegalArgumentException about the license or package name, -1012 to one about code.prod,
     * -401 to PatchRequiredException, and any other negative value to IOException. Every failure
     * path ends with INSTANCE null, so a later call retries from scratch.
     */
    protected static void setContext(@NonNull Context context,
                                     @NonNull String license)
            throws IllegalArgumentException,
            IOException,
            JSONException,
            InstantiationException,
            SDKVerify.IntegrityException,
            PatchRequiredException {

        if (SDKUtils.isEmptyString(license)) {
            throw new IllegalArgumentException("License cannot be empty.");
        }

        LICENSE = license;

        if (INSTANCE == null) {
            synchronized (Updater.class) {
                if (INSTANCE == null) {
                    // One static command record covers the whole construction. The finally
                    // destroys it whether setup succeeded or not.
                    SDKCommandManager.CommandInfo commandInfo = SDKCommandManager.createStaticCommand(0, getCommandHistoryPath(context));

                    try {
                        // INSTANCE is assigned before load() because load and checkEngineState
                        // throw IllegalStateException while it is null.
                        INSTANCE = new Updater(context);

                        // verify engine
                        SDKVerify verify = new SDKVerify();
                        if (!verify.verifyFiles(SDKVerify.GET_UP_ENGINE_FILES)) {
                            // destroy() clears INSTANCE and MANAGER without the native unload,
                            // since nothing has been loaded yet. The catch below then finds
                            // INSTANCE null and skips unload.
                            Updater.destroy();
                            throw new SDKVerify.IntegrityException("updater/run_pie integrity check has failed.");
                        }

                        // load returns -300 when the native load or init fails. For a native -401
                        // it throws PatchRequiredException, which the catch turns into unload plus
                        // rethrow.
                        int result = INSTANCE.load();
                        if (result < 0) {
                            INSTANCE = null;
                            throw new InstantiationException("Failed to load Updater.");
                        } else {
                            // Runs only after a successful load, because checkLicenseValidity goes
                            // through checkEngineState and needs the state that load sets.
                            result = INSTANCE.checkLicenseValidity(license, context.getPackageName());
                            SDKLogger.normalLog(TAG, "checkLicenseValidity result: " + result);
                            if (result < 0) {
                                // unload runs before INSTANCE is cleared because unload itself
                                // throws when INSTANCE is null.
                                INSTANCE.unload();
                                INSTANCE = null;
                                if (result == -1011) {
                                    throw new IllegalArgumentException("Invalid license number.");
                                } else if (-1000 == result) {
                                    throw new IllegalArgumentException("Invalid license number or package name.");
                                } else if (-1012 == result) {
                                    throw new IllegalArgumentException("Invalid code.prod file.");
                                } else if (result == -401) {
                                    throw new PatchRequiredException("Invalid code.prod version. Updater Patch required.");
                                } else {
                                    throw new IOException("Failed checkLicenseValidity(error: " + result + ").");
                                }
                            } else {
                                // On success, the engine's operation flag is copied into the
                                // shared SDKOperationManager and logged in upper-case hex.
                                int operationFlag = MANAGER.getOperationFlag();
                                operationManager.setOperationFlag(operationFlag);
                                SDKLogger.normalLog(TAG, "operationFlag: 0x" + Integer.toHexString(operationFlag).toUpperCase());
                            }
                        }
                    } catch (Throwable throwable) {
                        // A throw from the load or the license check unloads too and leaves
                        // INSTANCE null, so the next setContext starts over.
                        if (INSTANCE != null) {
                            INSTANCE.unload();
                            INSTANCE = null;
                        }
                        throw throwable;
                    } finally {
                        SDKCommandManager.destroyStaticCommand(commandInfo);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 on success and -300 when the native load or init fails, restoring the previous
     * state in both failure cases; a native -401 from loadUpdater becomes PatchRequiredException.
     * State 65792 skips the isLoadable check; any other non-loadable state throws. State 66048
     * holds while the native calls run, and 513 is set once initUpdater succeeds.
     */
    @Override
    protected int load() throws IllegalStateException,
            PatchRequiredException {
        int result = 0;
        // Starts as the default state so that the catch has a value to revert to when the throw
        // comes before getState is read.
        int initialState = getDefaultState();
        SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(1);

        SDKLogger.normalLog(TAG, "load start.");

        try {
            if (INSTANCE == null) {
                throw new IllegalStateException("Updater Context was not initialized.");
            } else {
                initialState = getState();

                if (initialState != 65792 && isLoadable() == false) { // check is loadable
                    throw new IllegalStateException("Updater is not loadable.");
                }

                setState(66048);

                // The library is loaded from UPDATER_PATH, the file the constructor copied from
                // its underscore twin.
                result = MANAGER.loadUpdater(UPDATER_PATH);
                if (result < 0) {
                    revertState(initialState);

                    if (result == -401) {
                        throw new PatchRequiredException("Updater Patch required.");
                    } else {
                        result = -300;
                    }
                } else {
                    // The native side receives the base working directory and the device API
                    // level.
                    result = MANAGER.initUpdater(WORKING_DIR_OF_TELSARIX, Build.VERSION.SDK_INT);
                    if (result < 0) {
                        revertState(initialState);

                        result = -300;
                    } else {
                        result = 0;

                        // Set before setEngineInfo, because that method runs checkEngineState and
                        // must find the engine runnable.
                        setState(513);
                        setEngineInfo();
                    }
                }
            }

            SDKLogger.normalLog(TAG, "load done, result: " + result);
        } catch (Throwable throwable) {
            SDKLogger.normalLog(TAG, "load error. " + throwable.toString());
            revertState(initialState);
            throw throwable;
        } finally {
            commandManager.destroyCommand(commandInfo);
        }

        return result;
    }

    /**
     * Returns 0 when the library is unloaded or was already unloaded. Returns -301 when the native
     * unload fails, after reverting to the prior state. Throws when INSTANCE is null. Before the
     * native call it calls UpdateAsyncTask.unlockIfNeedRestoreAll with this thread's id, waits for
     * the update task's latch to reach zero, and destroys the WorkManager.
     */
    @Override
    protected int unload() throws IllegalStateException {
        int result = -1;
        int initialState = getDefaultState();
        // The done line is printed in finally only on a normal exit. The catch prints the
        // throwable and then nulls the log, so nothing is printed twice.
        SDKCommandLog commandLog = new SDKCommandLog(3, false, 2);
        SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(2);

        SDKLogger.normalLog(TAG, "unload start.");

        try {
            if (INSTANCE == null) {
                throw new IllegalStateException("Updater Context was not initialized.");
            } else {
                initialState = getState();

                // When the engine is already unloaded, only the state and INSTANCE are reset.
                // MANAGER is left as it is and the native unload is not called again.
                if (isAlreadyUnloaded()) {
                    setState(1025);

                    INSTANCE = null;

                    SDKLogger.normalLog(TAG, "already unloaded.");

                    result = 0;
                } else {
                    // The authentication work object's cancel checks for 66560 and skips its
                    // command log while this state is set.
                    setState(66560);

                    UpdateAsyncTask.unlockIfNeedRestoreAll(android.os.Process.myTid());
                    waitTask(UpdateAsyncTask.getInstance());
                    workManager.destroy();

                    result = MANAGER.unloadUpdater();
                    if (result < 0) {
                        revertState(initialState);

                        result = -301;
                    } else {
                        result = 0;

                        setState(1025);

                        INSTANCE = null;
                        // MANAGER is cleared only on success, so after a failed unload the wrapper
                        // is still there for another attempt.
                        MANAGER = null;
                    }

                    SDKLogger.normalLog(TAG, "unload done, result: " + result);
                }
            }
        } catch (Throwable throwable) {
            SDKLogger.normalLog(TAG, "unload error. " + throwable.toString());
            commandLog.printThrowable(throwable);
            commandLog = null;

            revertState(initialState);
            throw throwable;
        } finally {
            commandManager.destroyCommand(commandInfo);

            if (commandLog != null) {
                commandLog.printDone(result);
            }
        }

        return result;
    }

    @Override
    protected String getModuleName() {
        return "UP";
    }

    /**
     * The instance overrides call the static helpers with the base context, so both forms give the
     * same paths.
     */
    @Override
    protected String getCommandHistoryPath() {
        return getCommandHistoryPath(getBaseContext());
    }

    @Override
    protected String getCommandHistoryNativePath() {
        return getCommandHistoryNativePath(getBaseContext());
    }

    /**
     * Needs a runnable engine. Reads the build counter recorded for module id 3, then asks
     * mmsvManager for the minimum level, passing id 2 and that counter.
     */
    @Override
    public int getMinSupportedAPILevel() throws IllegalStateException {
        SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(3); // command manager
        SDKLogger.normalLog(TAG, "getMinSupportedAPILevel start.");

        int minSupportedAPILevel;

        try {
            checkEngineState();
            int buildCount = EngineInfoManager.getBuildCounter(3);
            minSupportedAPILevel = mmsvManager.getSupportedMinAPILevel(2, buildCount);

            SDKLogger.normalLog(TAG, "getMinSupportedAPILevel done, api level: " + minSupportedAPILevel);
        } catch (Throwable throwable) { // checkEngineState() throwable, invalid MMSV module etc.
            SDKLogger.normalLog(TAG, "getMinSupportedAPILevel error. " + throwable.toString());
            throw throwable;
        } finally {
            commandManager.destroyCommand(commandInfo);
        }

        return minSupportedAPILevel;
    }

    /**
     * Same lookup as getMinSupportedAPILevel, for the upper bound.
     */
    @Override
    public int getMaxSupportedAPILevel() throws IllegalStateException {
        SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(4); // command manager
        SDKLogger.normalLog(TAG, "getMaxSupportedAPILevel start.");

        int maxSupportedAPILevel;

        try {
            checkEngineState();
            int buildCount = EngineInfoManager.getBuildCounter(3);
            maxSupportedAPILevel = mmsvManager.getSupportedMaxAPILevel(2, buildCount);

            SDKLogger.normalLog(TAG, "getMaxSupportedAPILevel done, api level: " + maxSupportedAPILevel);
        } catch (Throwable throwable) { // checkEngineState() throwable, invalid MMSV module etc.
            SDKLogger.normalLog(TAG, "getMaxSupportedAPILevel error. " + throwable.toString());
            throw throwable;
        } finally {
            commandManager.destroyCommand(commandInfo);
        }

        return maxSupportedAPILevel;
    }

    /**
     * Reads the versions EngineInfoManager stored for module 3, which setEngineInfo fills at the
     * end of a successful load.
     */
    @Override
    public Map<String, String> getVersionAll() throws IllegalStateException {
        SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(5); // command manager
        Map<String,String> versionInfos = null;

        try {
            checkEngineState();
            versionInfos = EngineInfoManager.getVersionAll(3);
        } catch (Throwable throwable) { // checkEngineState() throwable, etc.
            SDKLogger.normalLog(TAG, "getVersionAll error. " + throwable.toString());
            throw throwable;
        } finally {
            commandManager.destroyCommand(commandInfo);
        }

        return versionInfos;
    }

    /**
     * The done line logs -400 when the engine is patchable and 0 otherwise. Nothing is printed as
     * done if an exception was thrown.
     */
    @Override
    public boolean isEnginePatchable() {
        SDKCommandLog commandLog = new SDKCommandLog(3, false, 20);
        commandLog.printStart();
        SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(20); // command manager
        SDKLogger.normalLog(TAG, "isEnginePatchable start.");

        boolean result = false;

        try {
            checkEngineState();

            result = EngineInfoManager.isEnginePatchable(3);
            SDKLogger.normalLog(TAG, "isEnginePatchable done, " + result);
        } catch (Throwable throwable) { // checkEngineState() throwable etc.
            SDKLogger.normalLog(TAG, "isEnginePatchable error. " + throwable.toString());
            commandLog.printThrowable(throwable);
            commandLog = null;

            throw throwable;
        } finally {
            commandManager.destroyCommand(commandInfo);

            if (commandLog != null) {
                if (result) {
                    commandLog.printDone(-400);
                } else {
                    commandLog.printDone(0);
                }
            }
        }

        return result;
    }

    /**
     * Queues an authentication run and returns the WorkManager registration result; 0 means
     * queued, and the callback gets the outcome later. A null element or callback throws at once.
     * cmpCommandInfo closes on return. ahlohaCommandInfo stays open until the work's done() when
     * registration succeeds, and closes in finally when it does not.
     */
    public int authenticate(final AuthElement element,
                             final AuthCallback callback) throws IllegalArgumentException, IllegalStateException {

        if (element == null) {
            throw new IllegalArgumentException("Invalid AuthElement");
        }

        if (callback == null) {
            throw new IllegalArgumentException("Invalid AuthCallback");
        }

        int result = -1;

        SDKCommandManager.CommandInfo cmpCommandInfo = commandManager.createCommand(34);
        SDKCommandManager.CommandInfo ahlohaCommandInfo = commandManager.createCommand(10, 2); // command manager
        boolean isSuccess = true;
        SDKLogger.normalLog(TAG, "Authenticate called.");

        try {
            checkEngineState();

            WorkObject object = new WorkObject(true,
                    true,
                    element.getTimeOutValue(),
                    element.getLicenseNum(),
                    element.getProfileDirPath()) {
                @Override
                protected Result start() {
                    int ret = -1;
                    SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(35);
                    boolean isSuccess = true;
                    // Default result object. startAuthentication fills it, and it travels back to
                    // done() inside the Result.
                    AuthResult authResult = new AuthResult(2, 0, null);

                    try {
                        SDKCommandLog commandLog = new SDKCommandLog(3, true, 10);
                        commandLog.printStart();

                        SDKLogger.debugLog(TAG, "authentication start.");
                        ret = MANAGER.startAuthentication(element, authResult);
                        SDKLogger.debugLog(TAG, "authentication done. ret: " + ret);

                        commandLog.printDone(ret);


                        // Returns even for a nonzero ret; the finally then reports nonzero codes.
                        return new Result(ret, authResult);
                    } catch (Throwable throwable) {
                        isSuccess = false;

                        AHLOHAClient.sendException(3, 10, throwable);
                        throw throwable;
                    }  finally {
                        // Reports only when no exception escaped, since the catch already sent the
                        // exception. Code -1111 goes through sendSUarezUnknownErr with the
                        // engine's own code; any other nonzero code goes through sendError.
                        if (isSuccess) {
                            if (ret != 0) {
                                if (ret == -1111)  // Suarez unknown error
                                    sendSUarezUnknownErr(10, ret, authResult);
                                else
                                    AHLOHAClient.sendError(3,
                                            10,
                                            ret);
                            }
                        }

                        commandManager.destroyCommand(commandInfo);
                    }
                }

                // Cancels through cancelSuarez and returns its code. During unload (state 66560)
                // the command log is neither started nor finished, so commandLog can stay null.
                @Override
                protected int cancel() {
                    int state = Updater.this.getState();

                    SDKCommandLog commandLog = null;

                    if (state != 66560) {
                        commandLog = new SDKCommandLog(3, true, 11);
                        commandLog.printStart();
                    }

                    SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(11); // command manager
                    SDKLogger.debugLog(TAG, "authentication cancel start.");

                    int ret = -1;
                    try {
                        ret = MANAGER.cancelSuarez();
                        SDKLogger.debugLog(TAG, "authentication cancel result: " + ret);

                        return ret;
                    } finally {
                        commandManager.destroyCommand(commandInfo);

                        if (state != 66560) {
                            commandLog.printDone(ret);
                        }
                    }
                }

                // With retValue 0, the AuthResult that start filled is passed on; otherwise the
                // callback gets a fresh default one. Code -102 reaches the callback as -100, and
                // every other code passes through unchanged. The long-lived command opened by
                // authenticate is closed here.
                @Override
                protected void done(Result result) {
                    AuthResult authResult;
                    if (result.retValue == 0) {
                        authResult = (AuthResult)result.resultObject;
                    } else {
                        authResult = new AuthResult(2, 0, null);
                    }

                    commandManager.destroyCommand(ahlohaCommandInfo);

                    if (result.retValue == -102) {
                        callback.done(-100, element, authResult);
                    } else {
                        callback.done(result.retValue, element, authResult);
                    }

                    SDKLogger.normalLog(TAG, "authentication done result: " + result.retValue);
                }
            };

            result = workManager.register(object);
        } catch (Throwable throwable) { // engine valid error etc.
            isSuccess = false;
            SDKLogger.normalLog(TAG, "Authenticate call error. " + throwable.toString());

            throw throwable;
        } finally {
            // A nonzero registration result is reported here with function id 8. Exceptions are
            // only logged and rethrown by this method.
            if (isSuccess && result != 0) {
                AHLOHAClient.sendError(3, 8, result);
            }

            if (result != 0) {
                commandManager.destroyCommand(ahlohaCommandInfo);
            }

            commandManager.destroyCommand(cmpCommandInfo);
        }

        return result;
    }

    /**
     * Starts an update in a WorkObject and returns at once. Returns 0 when queued. Returns -3 when
     * an update is already registered or register reports -2. Returns -19 with no network, and
     * -1001 when the connected type fails the element's network option. The callback goes to
     * UpdateAsyncTask; it also gets onCancel(-1031) when the work finishes with -102.
     */
    public int update(@NonNull final UpdateElement element,
                       @NonNull final UpdateCallback callback) throws IllegalArgumentException, IllegalStateException {
        if (element == null) {
            throw new IllegalArgumentException("Invalid UpdateElement");
        }

        if (callback == null) {
            throw new IllegalArgumentException("Invalid UpdateCallback");
        }

        // The busy check comes before any command is created, so a rejected call leaves no command
        // records to clean up.
        if (updateObject != null) {
            SDKLogger.normalLog(TAG, "update busy.");
            return -3;
        }

        int result = -1;

        SDKCommandManager.CommandInfo cmpCommandInfo = commandManager.createCommand(30);
        // Stays open until the work's done() when registration succeeds; otherwise the finally
        // closes it.
        SDKCommandManager.CommandInfo ahtohaCommandInfo = commandManager.createCommand(8, 2);
        boolean isSuccess = true;
        SDKLogger.normalLog(TAG, "update called.");

        try {
            checkEngineState();

            int networkType = SDKUtils.getConnectedNetworkType(element.getContext());
            if (networkType == NETWORK_NOT_CONNECTED) {
                result = -19;
                SDKLogger.normalLog(TAG, "network not connected.");
            } else {
                // Passes when the connected type is numerically at least the requested option (see
                // isValidNetworkOption).
                if (isValidNetworkOption(networkType, element.getNetworkOpt())) {
                    WorkObject object = new WorkObject(false, false, 0L) {
                        @Override
                        protected Result start() {
                            // start() blocks its thread on cond until the observer's done() opens
                            // it. It therefore returns only after UpdateAsyncTask reports
                            // completion, and its return value is always 0; the real result
                            // reaches the caller through the callback.
                            SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(31);

                            final ConditionVariable cond = new ConditionVariable();

                            SDKLogger.debugLog(TAG, "update start.");

                            // UpdateAsyncTask is set up through its static initialize before
                            // execute. The observer's prepare, apply and done hooks open a
                            // command, commit the update and release cond.
                            UpdateAsyncTask.initialize(element, callback, new UpdateTaskObserver() {
                                private SDKCommandManager.CommandInfo commandInfo;

                                @Override
                                public void prepare() {
                                    commandInfo = commandManager.createCommand(32);
                                }

                                // On result 0 it commits through mmsvManager.update and refreshes
                                // EngineInfoManager, returning the commit code, or -11 when there
                                // is no mmsvManager. Any nonzero result returns 0 without
                                // committing.
                                @Override
                                public int apply(int result) {
                                    int ret;

                                    if (result == 0) {
                                        if (mmsvManager != null) {
                                            ret = mmsvManager.update();

                                            EngineInfoManager.updateEngineInfo();
                                        } else {
                                            ret = -11;
                                        }
                                    } else {
                                        ret = 0;
                                    }

                                    return ret;
                                }

                                @Override
                                public void done(int result) {
                                    SDKLogger.normalLog(TAG, "update done. result: " + result);

                                    // Codes 0, 2 and -1111 are not reported; every other code is
                                    // sent with function id 8.
                                    if ((result != 0)
                                            && (result != 2)
                                            && (result != -1111)) {
                                        AHLOHAClient.sendError(3,
                                                8,
                                                result);
                                    }

                                    commandManager.destroyCommand(commandInfo);

                                    // Opened before the root check below, so start() and its
                                    // thread are released without waiting for that synchronous
                                    // check.
                                    cond.open();

                                    if (result == 0) {
                                        // After a successful update, a synchronous root check runs
                                        // if a RootChecker instance exists; its result is only
                                        // logged.
                                        RootChecker rckerObject = RootChecker.getInstance();
                                        if (rckerObject != null) {
                                            RootCheckElement rootCheckElement = new RootCheckElement.Builder(Updater.this.getBaseContext()).setOptions(268435472).build();
                                            RootCheckInfo rootCheckInfo = new RootCheckInfo();

                                            int rootCheckResult = rckerObject.startCheckSync(rootCheckElement, rootCheckInfo);

                                            SDKLogger.normalLog(TAG, "hookiong result check, result: " + rootCheckResult + " ruleID = " + rootCheckInfo.getRuleID());
                                        }
                                    }
                                }
                            });

                            // Below API 11, execute() is used; from 11 on, the task is placed on
                            // the shared thread pool explicitly.
                            if (Build.VERSION.SDK_INT < 11) {
                                // The task's argument is the LICENSE from the most recent
                                // setContext.
                                UpdateAsyncTask.getInstance().execute(LICENSE);
                            } else {
                                UpdateAsyncTask.getInstance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, LICENSE);
                            }

                            SDKLogger.normalLog(TAG, "updating...");

                            cond.block();

                            commandManager.destroyCommand(commandInfo);

                            return new Result(0);
                        }

                        // Calls cancelSuarez after checkEngineState, so it throws when the engine
                        // is not runnable. A ret of 0 clears updateObject at once, so a new update
                        // can start. Exceptions are sent with function id 9 and rethrown; nonzero
                        // codes are sent in finally.
                        @Override
                        protected int cancel() {
                            boolean isSuccess = true;
                            int ret = -1;

                            Updater.this.getState();

                            // Read once, so a change to the flag during this call does not affect
                            // this cancel's logging.
                            boolean loggable = Updater.this.cmdLogLoggable;
                            SDKCommandLog commandLog = null;

                            if (loggable) {
                                commandLog = new SDKCommandLog(3, true, 9);
                                commandLog.printStart();
                            }

                            SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(9); // command manager
                            SDKLogger.normalLog(TAG, "cancel start.");

                            try {
                                checkEngineState();

                                ret = MANAGER.cancelSuarez();
                                SDKLogger.normalLog(TAG, "cancel result: " + ret);

                                if (ret == 0) {
                                    updateObject = null;
                                }
                            } catch (Throwable throwable) {
                                isSuccess = false;

                                SDKLogger.normalLog(TAG, "cancel error. " + throwable.toString());
                                if (loggable) {
                                    commandLog.printThrowable(throwable);
                                    commandLog = null;
                                }

                                AHLOHAClient.sendException(3, 9, throwable);

                                throw throwable;
                            }
                            finally {
                                // commandLog is null here after a logged exception, so the done
                                // line is printed only on a normal return.
                                if (loggable && commandLog != null) {
                                    commandLog.printDone(ret);
                                }

                                if (isSuccess && ret != 0) {
                                    AHLOHAClient.sendError(3, 9, ret);
                                }

                                commandManager.destroyCommand(commandInfo);
                            }

                            return ret;
                        }

                        // Always clears updateObject and closes the long-lived command. Only -102
                        // produces a callback here: onCancel with -1031 and an empty UpdateResult.
                        @Override
                        protected void done(Result result) {
                            updateObject = null;
                            commandManager.destroyCommand(ahtohaCommandInfo);

                            if (result.retValue == -102) {
                                callback.onCancel(-1031, new UpdateResult());
                            }
                        }
                    };

                    result = workManager.register(object);

                    // Keeping the object lets cancel() find it. A -2 from register is reported to
                    // the caller as the same busy code -3 as the check above.
                    if (result == 0) {
                        updateObject = object;
                    } else if (result == -2) {
                        result = -3;
                    }
                } else {
                    result = -1001;
                    SDKLogger.normalLog(TAG, "failed to get network option.");
                }
            }
        } catch (Throwable throwable) {
            // Unlike authenticate, this method also sends the exception to AHLOHAClient before
            // rethrowing.
            isSuccess = false;
            SDKLogger.normalLog(TAG, "update call error. " + throwable.toString());
            AHLOHAClient.sendException(3, 8, throwable); // checkEngineState() throwable

            throw throwable;
        } finally {
            if (isSuccess && result != 0) {
                AHLOHAClient.sendError(3, 8, result);
            }

            if (result != 0) {
                commandManager.destroyCommand(ahtohaCommandInfo);
            }

            commandManager.destroyCommand(cmpCommandInfo);
        }

        return result;
    }

    /**
     * Returns -1 without doing anything when no update is registered; otherwise returns the result
     * of workManager.unregister.
     */
    public int cancel() throws IllegalStateException {
        int result = -1;

        if (updateObject != null) {
            result = workManager.unregister(updateObject);
        }
        return result;
    }

    /**
     * Builds an error report for module 3 with the given function and error ids. The message is
     * "SZ" followed by the engine's own return code from authResult, so a code of 5 gives "SZ5".
     */
    public static void sendSUarezUnknownErr(int funcID, int errID, AuthResult authResult) {
        AHLOHAReport.Builder reportBuiler = new AHLOHAReport.Builder();
        reportBuiler.setFaultType(AHLOHAReport.FAULT_TYPE.ERROR);
        reportBuiler.setModuleID(3);
        reportBuiler.setFuncID(funcID);
        reportBuiler.setErrID(errID);
        reportBuiler.setErrMsg("SZ" + authResult.getSuarezRet());

        AHLOHAClient.sendAHLOHAReport(reportBuiler.build());
    }

    /**
     * Looks up the LIB_NAME key in the module's version map and returns null when that key is
     * absent.
     */
    public String getUpdaterVersion() {
        SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(7); // command manager
        SDKLogger.normalLog(TAG, "getUpdaterVersion start.");

        String version;

        try {
            checkEngineState();

            Map<String, String> versionInfos = EngineInfoManager.getVersionAll(3);
            version = versionInfos.get(LIB_NAME);
            SDKLogger.normalLog(TAG, "getUpdaterVersion done, result: " + version);
        } catch (Throwable throwable) { // engine valid, assertion etc.
            SDKLogger.normalLog(TAG, "getUpdaterVersion error. " + throwable.toString());
            throw throwable;
        } finally {
            commandManager.destroyCommand(commandInfo);
        }

        return version;
    }

    /**
     * Same lookup as getUpdaterVersion, keyed by SUAREZ.
     */
    public String getSuarezVersion() {
        SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(6); // command manager
        SDKLogger.normalLog(TAG, "getSuarezVersion start.");

        String version;

        try {
            checkEngineState();

            Map<String, String> versionInfos = EngineInfoManager.getVersionAll(3);
            version = versionInfos.get(SUAREZ);
            SDKLogger.normalLog(TAG, "getSuarezVersion done, result: " + version);
        } catch (Throwable throwable) { // engine valid, assertion etc.
            SDKLogger.normalLog(TAG, "getSuarezVersion error. " + throwable.toString());
            throw throwable;
        } finally {
            commandManager.destroyCommand(commandInfo);
        }

        return version;
    }

    /**
     * Fills a sorted map from the native side and stores it for module 3, together with
     * mmsvManager's latest build counter for id 2. A negative native result is logged and nothing
     * is stored, so the earlier info stays as it was.
     */
    @Override
    protected void setEngineInfo() {
        TreeMap<String, String> versions = new TreeMap<String, String>();
        SDKCommandManager.CommandInfo commandInfo = commandManager.createCommand(21); // command manager
        SDKLogger.normalLog(TAG, "setEngineInfo start.");

        try {
            checkEngineState();

            int result = MANAGER.getVersionAll(versions);
            if (result < 0) {
                SDKLogger.normalLog(TAG, "setEngineInfo error, result: " + result);

                return;
            }

            EngineInfoManager.setEngineInfo(3, versions, mmsvManager.getLatestBuildCounter(2));
            SDKLogger.normalLog(TAG, "setEngineInfo done.");
        } catch (Throwable throwable) { // engine valid, assertion etc.
            SDKLogger.normalLog(TAG, "setEngineInfo error. " + throwable.toString());
            throw throwable;
        } finally {
            commandManager.destroyCommand(commandInfo);
        }
    }


    /**
     * Delegates directly with no state check, so MANAGER must still be set.
     */
    protected int setDebugOption() {
        return MANAGER.setDebugOption();
    }

    /**
     * Clears both statics without calling the native unload; setContext calls it when verification
     * fails before anything was loaded.
     */
    static void destroy() {
        INSTANCE = null;
        MANAGER = null;
    }

    /**
     * Needs a runnable engine; any exception is logged and rethrown unchanged.
     */
    int getProductCode() {
        try {
            checkEngineState();

            int productCode = MANAGER.getProductCode();
            SDKLogger.normalLog(TAG, "getProductCode done, " + productCode);
            return productCode;
        } catch (Throwable throwable) { // engine valid, assertion etc.
            SDKLogger.normalLog(TAG, "getProductCode error. " + throwable.toString());
            throw throwable;
        }
    }

    /**
     * Only forwards the native code; setContext decides what each negative code means.
     */
    private int checkLicenseValidity(@NonNull String licenseNum, @NonNull String packageName) {
        checkEngineState();

        int result = MANAGER.checkLicenseValidity(licenseNum, packageName);

        return result;
    }

    /**
     * Turns off command logging of the update work's cancel for this call, then sets the flag back
     * to true rather than to its previous value.
     */
    int cancel(boolean loggingCancel) {
        cmdLogLoggable = loggingCancel;

        int result = cancel();

        cmdLogLoggable = true;

        return result;
    }

    private void checkEngineState() throws IllegalStateException {
        if (INSTANCE == null) {
            throw new IllegalStateException("Updater was not initialized.");
        } else if (isLocked() || !isRunnable()) {
            // The message shows the current state in hex.
            throw new IllegalStateException("Updater Context is not workRunnable. state: " + Integer.toHexString(getState()));
        }
    }

    /**
     * Extracts the zipped SUAREZ asset under workingDir, rewriting only files that are missing or
     * older than their entry's adjusted time. Any failure deletes the whole working directory, so
     * the next run extracts everything again.
     */
    private void setupSuarez(String workingDir) throws IOException {
        File workingDirFile = new File(workingDir);
        long fileModifiedTime = 0;
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        ZipEntry zipEntry;
        ZipInputStream zipInputStream = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        boolean isSuccess = true;

        try {
            // The first format prints an entry time in the device zone; the second reads that text
            // back with an explicit offset.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat timeZoneFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

            inputStream = context.getAssets().open(ASSET_INTERNAL_PATH_OF_SUAREZ);
            zipInputStream = new ZipInputStream(inputStream);

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                String entryPath = workingDir + File.separator + fileName;
                File entry = new File(entryPath);

                if (zipEntry.isDirectory()) {
                    // Directory entries are created but never given a timestamp.
                    if (!entry.exists() && !entry.mkdirs()) {
                        throw new IOException("Failed mkdirs(" + entryPath + ")");
                    }
                }
                else {
                    fileModifiedTime = zipEntry.getTime();

                    // entry times are interpreted as KST (+0900)
                    String dateString = timeFormat.format(new Date(fileModifiedTime));
                    // Trace: on a device whose default zone is UTC, an entry time T is printed as
                    // UTC wall-clock time and read back as +0900, giving T minus nine hours. On a
                    // device already at +0900, the time is unchanged. If parsing fails, the raw
                    // entry time is kept.
                    String dateTimeZoneString = dateString + " +0900";
                    long time = fileModifiedTime;
                    try {
                        time = timeZoneFormat.parse(dateTimeZoneString).getTime();
                    } catch (ParseException e) {
                    }

                    // A file whose modification time is at or after the adjusted entry time is
                    // kept, and the entry is skipped.
                    if (entry.exists() && entry.lastModified() >= time) {
                        zipInputStream.closeEntry();
                        continue;
                    }

                    // Parent folders are created for file entries, because an archive may list a
                    // file before its directory entry or without one.
                    if (!entry.getParentFile().exists() && !entry.getParentFile().mkdirs()) {
                        throw new IOException("Failed mkdirs(" + entryPath + ")");
                    }

                    // Only one output stream is open at a time. It is closed at the end of each
                    // entry, and the finally closes it if a write failed midway.
                    fileOutputStream = new FileOutputStream(entry);

                    long fileSize = zipEntry.getSize();
                    long writeSize = 0;
                    while (true) {
                        int readSize = zipInputStream.read(buffer);

                        if (readSize == -1) {
                            break;
                        }

                        fileOutputStream.write(buffer, 0, readSize);

                        writeSize += readSize;
                    }

                    // The written byte count must equal the size stored in the entry; otherwise
                    // extraction fails.
                    if (fileSize != writeSize) {
                        throw new IOException("Failed to copy file(" + entryPath + ")");
                    }

                    // Stamping the adjusted time is what lets the check above skip this file on
                    // the next run.
                    if (!entry.setLastModified(time)) {
                        throw new IOException("Failed to set modified time(" + entryPath + ")");
                    }

                    zipInputStream.closeEntry();

                    fileOutputStream.close();
                    fileOutputStream = null;
                }
            }

            isSuccess = true;
        } catch (Throwable throwable) {
            isSuccess = false;
            SDKLogger.normalLog(TAG, "setupSuarez error. " + throwable.toString());
            throw throwable;
        } finally {
            if (zipInputStream != null) {
                try { zipInputStream.close(); }
                catch (IOException ignored) {}
            }

            if (inputStream != null) {
                try { inputStream.close(); }
                catch (IOException ignored) {}
            }

            if (fileOutputStream != null) {
                try { fileOutputStream.close(); }
                catch (IOException ignored) {}
            }

            // Deletes workingDirFile, the entire target tree, not only the entry being written.
            if (!isSuccess && workingDirFile.exists()) {
                SDKUtils.delete(workingDirFile);
            }
        }
    }

    /**
     * Copies srcFile to dstFile unless dstFile already has the same modification time and length.
     * The copy then gets srcFile's modification time, so the next call can skip it. A missing
     * source throws IOException, and any IOException deletes the partly written destination.
     */
    private void copyFileFromUnderscore(File srcFile, File dstFile) throws IOException {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;

        boolean isSuccess = true;

        try {
            if (!srcFile.exists()) {
                throw new IOException("Underscore file is not exists");
            }

            long fileModifiedTime = srcFile.lastModified();

            if (dstFile.exists() && dstFile.lastModified() == fileModifiedTime && dstFile.length() == srcFile.length()) {
                // This early return still runs the finally with isSuccess true, so the existing
                // file is kept.
                return;
            }

            fileInputStream = new FileInputStream(srcFile);
            fileOutputStream = new FileOutputStream(dstFile);

            if (!SDKUtils.copyStream(fileInputStream, fileOutputStream)) {
                throw new IOException("Failed to copy file");
            }

            if (!dstFile.setLastModified(fileModifiedTime)) {
                throw new IOException("Failed to set modified time");
            }

            isSuccess = true;
        } catch (IOException e) {
            isSuccess = false;
            throw e;
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }

            if (fileOutputStream != null) {
                fileOutputStream.close();
            }

            if (!isSuccess && dstFile.exists()) {
                SDKUtils.delete(dstFile);
            }
        }
    }

    /**
     * Copies the code.prod asset into the engine working directory. An IllegalArgumentException
     * from the copy helper is rethrown as IOException, which the constructor already declares.
     */
    private void copyCodeProd() throws IOException {
        String destPath = context.getFilesDir() + WORKING_DIR_OF_ENGINE + CODE_PROD_NAME;

        try {
            SDKUtils.copyFromAsset(context, ASSET_INTERNAL_PATH_OF_CODE_PROD, destPath, 0L);
        } catch (IllegalArgumentException e) {
            throw new IOException("code.prod file copy failed");
        }
    }

    /**
     * Blocks until the task's latch reaches zero. Returns at once for a null task, a null latch or
     * a latch already at zero. An interruption or other throwable is printed and swallowed, so the
     * caller continues even though the task may not have finished.
     */
    private void waitTask(PrePendingTask prePendingTask) {
        if (prePendingTask == null) {
            return;
        }

        CountDownLatch lock = prePendingTask.getLock();
        if ((lock == null) || (lock.getCount() == 0)) {
            return;
        }

        try {
            lock.await();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Compares the two numbers directly. With OPT_MOBILE_OR_WIFI (0), any type of 0 or more
     * passes; with OPT_WIFI (1), the type must be 1 or more; TYPE_OTHERS (-1) fails both.
     */
    private boolean isValidNetworkOption(int connectedNetworkType, int userNetworkOption) {
        if (connectedNetworkType >= userNetworkOption) {
            return true;
        } else {
            return false;
        }
    }
}
