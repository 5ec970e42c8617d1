/*
 * Provides a single front end to a native engine that detects rooting, hooking, virtual machines,
 * debuggers and remote threats. setContext builds the one instance, verifies the engine files and
 * calls load, which loads the library through EngineManagerWrapper, records version data and runs
 * an initial synchronous check. Most later calls go through checkEngineState, which needs that
 * instance to exist and be in a runnable, unlocked state. startCheck hands an RCRunnable, or the
 * self-rescheduling RCRepeatRunnable, to a PendingTaskThread, and results come back through
 * RootCheckCallback. The server tamper check is a three-call sequence (getClientInitData,
 * getVerifyData, getVerifyResult) that mServerTamperState enforces, and each operation is
 * bracketed by an SDKCommandManager command, with failures sent through AHLOHAClient.
 */
package com.telsarix.enginesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.telsarix.enginesdk.exception.PatchRequiredException;
import com.telsarix.enginesdk.rc.EngineManagerWrapper;
import com.telsarix.enginesdk.rc.HookingCheckCallback;
import com.telsarix.enginesdk.rc.RootCheckCallback;
import com.telsarix.enginesdk.rc.RootCheckElement;
import com.telsarix.enginesdk.rc.RootCheckInfo;
import com.telsarix.enginesdk.rc.RootCheckSetting;
import com.telsarix.enginesdk.rc.TamperDetectionElement;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * This class is for TelsaRix RootChecker.
 * RootChecker provides API to detect rooting, hooking, virtual machines,
 * debuggers and remote threats.
 */
public class RootChecker extends SDKContext {

    /**
     * Log tag for SDKLogger and Log output, also returned by getModuleName.
     */
    private static final String TAG = "RC";

    /**
     * Subdirectory name appended to the command log and debug log directories, so a log directory
     * D yields D + File.separator + "rc".
     */
    static final String MODULE_DIR = "rc";

    /**
     * Native counterpart of MODULE_DIR, yielding D + File.separator + "rcn" for the same directory
     * D.
     */
    static final String NATIVE_MODULE_DIR = "rcn";

    /**
     * Name the packed library is stored under; ENGINE_PATH ends with it, and getEngineVersion uses
     * it as the key into the version map.
     */
    static final String LIB_NAME = "librcengine.so";
    
    /**
     * Base name of the packed library inside the per-ABI engine directory, used as part of the
     * source key in the constructor's file list.
     */
    static final String PACKED_LIB_NAME = "librcengine";

    /**
     * The single instance, published through double-checked locking in setContext; volatile, so a
     * thread that reads a non-null value also sees the constructed object. Set back to null by
     * destroy and by unload when the engine is already unloaded.
     */
    private static volatile RootChecker ROOTCHECKER_CONTEXT = null;

    /**
     * The active repeat check, if any; startCheck stops the previous one before replacing it and
     * stopCheck clears it, so only one repeat check is tracked at a time.
     */
    private RCRepeatRunnable repeatRunnable = null;

    /**
     * Static so that RCRunnable, a static nested class, can run checks without holding a
     * RootChecker; assigned by the constructor and cleared by destroy.
     */
    private static volatile EngineManagerWrapper ENGINE_MANAGER;

    /**
     * Consulted by startCheck to decide whether the REMOTE check scope may be requested.
     */
    private static SDKOperationManager operationManager = SDKOperationManager.getInstance();

    /**
     * Rule file name, used both as a file-list entry in the constructor and as the version-map key
     * read by getSignatureVersion.
     */
    static final String RULE_FILE2_NAME = "rootchecker2.rcd";

    /**
     * Runs one-time checks and the first run of a repeat check; later repeat runs go through the
     * runnable's own PendingTaskThread.
     */
    private PendingTaskThread pendingTaskThread;

    /**
     * Full path of the engine library that load hands to loadEngine.
     */
    private final String ENGINE_PATH;

    /**
     * Creates and destroys the per-operation commands that bracket each method below.
     */
    private SDKCommandManager commandManager;

    private MMSVManager mmsvManager;

    /**
     * Returned as-is by getExclusionsFromReports, which therefore yields a zero-length array.
     */
    static final String[] REPORT_EXCLUSION_DIRS = {};

    /**
     * OPTION for Root detection
     *
     * @see #startCheck(RootCheckElement, RootCheckCallback)
     */
    public static final int OPTION_NONE = 0;

    /** Bit Mask : File mode **/
    public static final int OPTION_FILE = 0x0001;
    /** Bit Mask : System mode **/
    public static final int OPTION_SYSTEM = 0x0002;
    /** Bit Mask : Process mode **/
    public static final int OPTION_PROCESS = 0x0004;
    /** Bit Mask : Application mode **/
    public static final int OPTION_APPLICATION = 0x0008;
    /** Bit Mask : Callstack mode **/
    public static final int OPTION_CALLSTACK = 0x0010;
    /** Bit Mask : Property mode **/
    public static final int OPTION_PROPERTY = 0x0020;
    /** Bit Mask : Mount mode **/
    public static final int OPTION_MOUNT = 0x0040;
    /** Bit Mask : VM mode **/
    public static final int OPTION_VM = 0x0080;
    /** Bit Mask : Debugger mode **/
    public static final int OPTION_DEBUGGER = 0x0100;
    /** Bit Mask : Mmap mode **/
    static final int OPTION_MEMORY_MAP = 0x0200;
    /** Bit Mask : Symlink mode **/
    static final int OPTION_SYM_LINK = 0x0400;

    /**
     * OPTION_FUNCTION, OPTION_FILTER_OS and OPTION_FILTER_PROPERTY share their bit values with
     * REASON.FUNCTION, REASON.FILTER_OS and REASON.FILTER_PROPERTY, as the other REASON constants
     * do with their OPTION counterparts.
     */
    static final int OPTION_FUNCTION = 0x0800;

    static final int OPTION_FILTER_OS = 0x1000;

    static final int OPTION_FILTER_PROPERTY = 0x2000;

    /** Bit Mask : Rooting mode **/
    public static final int OPTION_ROOTING = 0x4000;

    /** Bit Mask : hooking mode **/
    public static final int OPTION_HOOKING = 0x8000;

    /** Bit Mask : remote detection mode **/
    public static final int OPTION_REMOTE = 0x10000;

    /**
     * A bit above every public option; load combines it with OPTION_CALLSTACK for the initial
     * check.
     */
    protected static final int OPTION_INIT = 0x10000000;

    /**
     * Interval bounds in seconds: RCRepeatRunnable.done multiplies the interval by 1000, so
     * INTERVAL_MIN gives 5000 ms and INTERVAL_MAX gives 600000 ms between runs.
     */
    public static final int INTERVAL_MIN = 5;

    public static final int INTERVAL_MAX = 600;

    /**
     * Step reached in the server tamper sequence. getClientInitData moves it to INITIALIZED,
     * getVerifyData moves it to VERIFIED, and getVerifyResult moves it back to NONE; each later
     * step refuses to run unless the one before it succeeded.
     */
    private int mServerTamperState = TAMPER_CHECK_STATE.NONE;

    /**
     * Private, so instances come only from setContext. Builds the engine file list for the current
     * ABI, passes it to initialize and then creates the helpers, setting a state before and after
     * that work.
     */
    private RootChecker(@NonNull Context context) throws IOException,
            JSONException, SDKVerify.IntegrityException {
        super(context);

        // Intermediate state held while the files are prepared; the value set at the end of the
        // constructor replaces it.
        setState(65792);

        String abi = EngineManagerWrapper.getCurrentABI();
        // For an ABI string x this is "telsarix/engine/" + File.separator + x + File.separator,
        // and PACKED_LIB_NAME is appended to it below.
        String libDirPath = "telsarix/engine/" + File.separator + abi + File.separator;
        String ruleDirPath = "telsarix/engine/" + File.separator;

        HashMap<String, String> flist = new HashMap<String, String>();
        // The library entry carries LIB_NAME as its value, while the rule file entry below carries
        // null.
        flist.put(libDirPath + PACKED_LIB_NAME, LIB_NAME);

        flist.put(ruleDirPath + RULE_FILE2_NAME, null);

        // Runs before ENGINE_MANAGER and ENGINE_PATH are assigned; any IOException, JSONException
        // or IntegrityException from it leaves the constructor unfinished, and setContext never
        // stores the instance.
        super.initialize(flist);

        // Assigned here rather than at class load, so the wrapper exists only once an instance is
        // built; destroy sets it back to null.
        ENGINE_MANAGER = new EngineManagerWrapper(this);
        ENGINE_PATH = LOCAL_WORKING_DIR + LIB_NAME;
        pendingTaskThread = new PendingTaskThread();
        commandManager = new SDKCommandManager(this);
        mmsvManager = MMSVManager.getInstance();
        setState(257);
    }

    @Override
    public String toString() {
        // Gives "RootChecker".
        return this.getClass().getSimpleName();
    }

    /**
     * Creates the singleton at most once; once the instance exists, later calls return without
     * doing anything. The inner null check repeats under the class lock so that two racing callers
     * cannot both construct an instance.
     */
    static void setContext(@NonNull Context context) throws IllegalArgumentException, IOException, JSONException,
            SDKVerify.IntegrityException, PatchRequiredException, InstantiationException {
        if (ROOTCHECKER_CONTEXT == null) {
            synchronized (RootChecker.class) {
                if (ROOTCHECKER_CONTEXT == null) {
                    // A static command is used because commandManager does not exist until the
                    // constructor finishes; the finally block destroys it whether construction,
                    // verification or load succeeds or throws.
                    SDKCommandManager.CommandInfo command = SDKCommandManager.createStaticCommand(0,
                            getCommandHistoryPath(context));
                    try {
                        ROOTCHECKER_CONTEXT = new RootChecker(context);
                        // Verification runs after construction; on failure destroy clears both
                        // statics before the IntegrityException is thrown.
                        SDKVerify verifier = new SDKVerify();
                        if (!verifier.verifyFiles(SDKVerify.GET_RC_ENGINE_FILES)) {
                            RootChecker.getInstance().destroy();
                            throw new SDKVerify.IntegrityException("rcengine/rootchecker.rcd integrity check has failed");
                        }

                        // load returns 0 when the engine loads or is already runnable, throws
                        // PatchRequiredException for engine code -401, and otherwise returns -300,
                        // the case handled here.
                        if (ROOTCHECKER_CONTEXT.load() < 0) {
                            ROOTCHECKER_CONTEXT = null;
                            throw new InstantiationException("Failed to load RootChecker.");
                        }
                    } finally {
                        SDKCommandManager.destroyStaticCommand(command);
                    }

                }

            }
        }
    }

    /**
     * Returns null before setContext succeeds or after destroy.
     */
    static RootChecker getInstance() {
        return ROOTCHECKER_CONTEXT;
    }

    /**
     * Load RootChecker engine and run the initial hooking check.
     * 
     * @throws IllegalStateException
     *             if RootChecker isn't initialized or isn't loadable.
     * @throws PatchRequiredException
     *             Engine Patch required.
     * @return 0 means success, otherwise error.
     */
    @Override
    protected int load() throws PatchRequiredException {
        // originStatus starts at the default state so the catch block still has a state to revert
        // to if the failure comes before getState is read.
        int originStatus = getDefaultState(), result = 0;
        SDKCommandManager.CommandInfo command = commandManager.createCommand(1);
        SDKLogger.normalLog(TAG, "load start.");

        SDKCommandLog commandLog = null;

        try {
            if (ROOTCHECKER_CONTEXT == null) {
                throw new IllegalStateException(
                        "RootChecker Context was not initialized.");
            }
            // Loading an engine that is already runnable does nothing and returns 0.
            if (isRunnable()) {
                SDKLogger.normalLog(TAG, "already loaded.");
                return result;
            }
            if (!isLoadable()) {
                throw new IllegalStateException(
                        "RootChecker is not loadable.");
            }
            originStatus = getState();
            // Transitional state kept while the native engine loads, restored to originStatus on
            // failure.
            setState(66048);

            // Load the native engine.
            result = ENGINE_MANAGER.loadEngine(ENGINE_PATH, getBaseContext().getPackageCodePath());

            // On failure destroy clears ROOTCHECKER_CONTEXT and ENGINE_MANAGER and the state is
            // reverted. Code -401 becomes PatchRequiredException, which passes through the catch
            // below (reverting again and rethrowing); any other negative code becomes -300.
            if (result < 0) {
                destroy();
                revertState(originStatus);
                if (result == -401) {
                    throw new PatchRequiredException("RootChecker Engine Patch required.");
                }
                result = -300;
            } else {
                // setEngineInfo and startCheckSync both call checkEngineState, so they depend on
                // the state set here first.
                setState(513);
                setEngineInfo();

                commandLog = new SDKCommandLog(SDKManager.ENGINE_ID.ROOT_CHECKER, false, 14);
                commandLog.printStart();
                RootCheckElement.Builder builder = new RootCheckElement.Builder(
                        getBaseContext());
                // OPTION_INIT (0x10000000) | OPTION_CALLSTACK (0x10) gives 0x10000010; the
                // builder's interval is not set, and startCheckSync accepts only interval 0.
                RootCheckElement element = builder.setOptions(RootChecker.OPTION_INIT | RootChecker.OPTION_CALLSTACK).build();
                RootCheckInfo info = new RootCheckInfo();
                // Runs on the calling thread. Its result and rule ID are only logged and written
                // to the command log, and load reports 0 whatever they are; startCheckSync turns
                // exceptions into -1, so a failing check does not abort load.
                int checkResult = ROOTCHECKER_CONTEXT.startCheckSync(element, info);
                SDKLogger.normalLog(TAG, "hooking result check, result: " + checkResult + " ruleID = " + info.getRuleID());
                commandLog.printDone(checkResult);
                result = 0;
            }
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "load error. " + e.toString());
            if (commandLog != null) {
                commandLog.printThrowable(e);
            }
            revertState(originStatus);
            // Rethrowing a Throwable compiles because Java's precise rethrow limits e to what the
            // try block can throw: unchecked exceptions and PatchRequiredException.
            throw e;
        } finally {
            // Runs on every path, including the early return for an already runnable engine.
            commandManager.destroyCommand(command);
        }

        SDKLogger.normalLog(TAG, "load done, result: " + result);

        return result;
    }

    /**
     * Unload RootChecker engine.
     * 
     * @return 0 means success, otherwise error.
     */
    @Override
    protected int unload() {
        // -1 and the default state are the fallbacks if an exception arrives before the engine is
        // touched.
        int result = -1, originStatus = getDefaultState();
        SDKCommandLog commandLog = new SDKCommandLog(SDKManager.ENGINE_ID.ROOT_CHECKER, false, 2);
        final SDKCommandManager.CommandInfo command = commandManager
                .createCommand(2);
        SDKLogger.normalLog(TAG, "unload start.");

        try {
            // When already unloaded, only the unloaded state is set and the instance cleared,
            // without calling the engine.
            if (isAlreadyUnloaded()) {
                result = 0;
                setState(1025);
                ROOTCHECKER_CONTEXT = null;
                SDKLogger.normalLog(TAG, "already unloaded.");
                return result;
            }
            originStatus = getState();
            setState(66560);

            // A negative result restores the previous state and becomes -301, leaving the instance
            // usable; success calls destroy, marks the unloaded state and returns 0.
            result = ENGINE_MANAGER.unloadEngine();
            if (result < 0) {
                revertState(originStatus);
                result = -301;
            } else {
                destroy();
                setState(1025);
                result = 0;
            }
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "unload error. " + e.toString());
            commandLog.printThrowable(e);
            // Nulling commandLog stops the finally block from writing a done entry after the
            // throwable was already logged.
            commandLog = null;
            revertState(originStatus);
            throw e;
        } finally {
            commandManager.destroyCommand(command);
            if (commandLog != null) {
                commandLog.printDone(result);
            }
        }
        SDKLogger.normalLog(TAG, "unload done, result: " + result);
        return result;
    }

    /**
     * Get minimum supported Android API level.
     *
     * @return Minimum supported Android API level, otherwise error.
     */
    @Override
    public int getMinSupportedAPILevel() {
        // MMSVManager answers from the engine's build counter, with 1 as its first argument, the
        // same value setEngineInfo passes to getLatestBuildCounter; getMaxSupportedAPILevel has
        // the same shape.
        final SDKCommandManager.CommandInfo command = commandManager.createCommand(3);
        SDKLogger.normalLog(TAG, "getMinSupportedAPILevel start.");

        int result;
        try {
            // Throws IllegalStateException if the instance is missing, locked or not runnable; the
            // catch logs it and rethrows, and finally still destroys the command.
            checkEngineState();

            int buildCounter = EngineInfoManager.getBuildCounter(SDKManager.ENGINE_ID.ROOT_CHECKER);
            result = mmsvManager.getSupportedMinAPILevel(1, buildCounter);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "getMinSupportedAPILevel error. " + e.toString());
            throw e;
        } finally {
            commandManager.destroyCommand(command);
        }
        SDKLogger.normalLog(TAG, "getMinSupportedAPILevel done, api level: " + result);
        return result;
    }

    /**
     * Get maximum supported Android API level.
     *
     * @return Maximum supported Android API level, otherwise error.
     */
    @Override
    public int getMaxSupportedAPILevel() {
        int result;
        final SDKCommandManager.CommandInfo command = commandManager.createCommand(4);
        SDKLogger.normalLog(TAG, "getMaxSupportedAPILevel start.");

        try {
            checkEngineState();

            int buildCounter = EngineInfoManager.getBuildCounter(SDKManager.ENGINE_ID.ROOT_CHECKER);
            // Same source as getMinSupportedAPILevel, asking for the upper bound instead.
            result = mmsvManager.getSupportedMaxAPILevel(1, buildCounter);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "getMaxSupportedAPILevel error. " + e.toString());
            throw e;
        } finally {
            commandManager.destroyCommand(command);
        }

        SDKLogger.normalLog(TAG, "getMaxSupportedAPILevel done, result: " + result);

        return result;
    }

    /**
     * Get all version of components of engine using.
     * 
     * @return map of (component name, version)
     * @throws IllegalStateException
     *             if RootChecker engine isn't initialized or is locked.
     */
    @Override
    public Map<String, String> getVersionAll() throws IllegalStateException {
        final SDKCommandManager.CommandInfo command = commandManager.createCommand(5);
        try {
            checkEngineState();
            // Reads the map EngineInfoManager holds for ROOT_CHECKER, which setEngineInfo supplies
            // during load.
            return EngineInfoManager.getVersionAll(SDKManager.ENGINE_ID.ROOT_CHECKER);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "getVersionAll error. " + e.toString());
            throw e;
        } finally {
            commandManager.destroyCommand(command);
        }
    }

    /**
     * Check whether engine is patchable.
     *
     * @return true if patchable, false otherwise
     */
    @Override
    public boolean isEnginePatchable() {
        boolean result = false;
        // The done code written to this log is -400 when the engine is patchable and 0 when not,
        // while the method itself returns the boolean.
        SDKCommandLog commandLog = new SDKCommandLog(SDKManager.ENGINE_ID.ROOT_CHECKER, false, 20);
        commandLog.printStart();

        final SDKCommandManager.CommandInfo command = commandManager.createCommand(20);
        SDKLogger.normalLog(TAG, "isEnginePatchable start.");
        try {
            checkEngineState();
            result = EngineInfoManager.isEnginePatchable(SDKManager.ENGINE_ID.ROOT_CHECKER);
            SDKLogger.normalLog(TAG, "isEnginePatchable done, " + result);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "isEnginePatchable error. " + e.toString());
            commandLog.printThrowable(e);
            // Nulling commandLog stops the finally block from also writing a done code.
            commandLog = null;
            throw e;
        } finally {
            commandManager.destroyCommand(command);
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

    @Override
    protected String getCommandHistoryPath() {
        // The instance forms delegate to the static path helpers with the base context.
        return getCommandHistoryPath(getBaseContext());
    }

    @Override
    protected String getCommandHistoryNativePath() {
        return getCommandHistoryNativePath(getBaseContext());
    }

    /**
     * Get version of the rule file.
     * 
     * @return version of the rule file.
     */
    public String getSignatureVersion() {
        final SDKCommandManager.CommandInfo command = commandManager.createCommand(6);
        SDKLogger.normalLog(TAG, "getSignatureVersion start.");

        String result;
        try {
            checkEngineState();

            Map<String, String> info = EngineInfoManager.getVersionAll(SDKManager.ENGINE_ID.ROOT_CHECKER);
            // Map.get gives null when no entry is keyed by the rule file name, and that null is
            // returned.
            result = info.get(RULE_FILE2_NAME);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "getSignatureVersion error. " + e.toString());
            throw e;
        } finally {
            commandManager.destroyCommand(command);
        }


        SDKLogger.normalLog(TAG, "getSignatureVersion done, result: " + result);

        return result;
    }

    /**
     * Get version of engine.
     *
     * @return version of the engine library.
     */
    public String getEngineVersion() {
        final SDKCommandManager.CommandInfo command = commandManager.createCommand(7);
        SDKLogger.normalLog(TAG, "getEngineVersion start.");

        String result;
        try {
            checkEngineState();

            Map<String, String> info = EngineInfoManager.getVersionAll(SDKManager.ENGINE_ID.ROOT_CHECKER);
            // Same lookup as getSignatureVersion, keyed by the library name instead.
            result = info.get(LIB_NAME);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "getEngineVersion error. " + e.toString());
            throw e;
        } finally {
            commandManager.destroyCommand(command);
        }

        SDKLogger.normalLog(TAG, "getEngineVersion done, result: " + result);

        return result;

    }

    /**
     * Start a one-time or repeated check on a worker thread.
     * <p>
     * The check conditions come from {@link RootCheckElement} and results are
     * delivered to {@link RootCheckCallback}.<br>
     * 
     * @param element
     *            check conditions {@link RootCheckElement}
     * @param callback
     *            callback class {@link RootCheckCallback}
     * @return 0 means success, otherwise error.
     * @throws UnsupportedOperationException
     *             if remote check is not allowed
     */
    public int startCheck(@NonNull RootCheckElement element,
            @NonNull RootCheckCallback callback) throws IllegalArgumentException,
            IllegalStateException, UnsupportedOperationException {
        // -1 lets the finally block treat an exception before execute as a failure.
        int result = -1;
        boolean isOnTime = true;
        SDKCommandLog cmdCB = null;
        SDKCommandManager.CommandInfo command = null;
        SDKCommandManager.CommandInfo commandTemp = null;

        if (element == null) {
            throw new IllegalArgumentException("Invalid RootCheckElement");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Invalid RootCheckCallback");
        }

        // These checks run before any command or log is created, so their exceptions propagate
        // without a command log entry.
        checkEngineState();
        checkSupportedAPILevel();
        // REMOTE is rejected only when the operation manager disallows it and the scopes include
        // 0x20; scopes DEFAULT (0x7) pass, while DEFAULT | REMOTE (0x27) throw.
        if (!operationManager.isAllowedOperation(SDKOperationManager.OPERATION_FLAG.RC_DETECT_REMOTE)) {
            if ((element.getCheckScopes() & CHECK_SCOPE.REMOTE) != 0) {
                throw new UnsupportedOperationException("REMOTE");
            }
        }

        // Interval 0 selects a one-time check; the numbers passed to createCommand distinguish the
        // one-time and repeat paths. commandTemp goes to the task, which is in charge of releasing
        // it once the task starts.
        if (element.getInterval() == 0) { // One-time check.
            cmdCB = new SDKCommandLog(SDKManager.ENGINE_ID.ROOT_CHECKER, false, 8);
            cmdCB.printStart();
            command = commandManager.createCommand(30);
            commandTemp = commandManager.createCommand(8, 2);
            SDKLogger.normalLog(TAG, "one-time check start.");
        } else { // Repeat check.
            cmdCB = new SDKCommandLog(SDKManager.ENGINE_ID.ROOT_CHECKER, false, 9);
            cmdCB.printStart();
            command = commandManager.createCommand(33);
            commandTemp = commandManager.createCommand(9, 2);
            SDKLogger.normalLog(TAG, "repeat check start.");
        }

        try {
            if (element.getInterval() == 0) { // One-time check.
                // RCRunnable's three-argument constructor keeps commandTemp as virtualCommandInfo,
                // which its done releases.
                result = pendingTaskThread.execute(null, new RCRunnable(element, callback, commandTemp), null);
            } else { // Repeat check.
                // Stops any earlier repeat check without a separate stop log entry, so the new
                // check replaces the old one rather than running beside it.
                stopCheck(false);
                repeatRunnable = new RCRepeatRunnable(element, callback, commandTemp);
                result = pendingTaskThread.execute(null, repeatRunnable, null);
            }
            // Any return from execute other than 1 is mapped to -1.
            if (result == 1) { // 1 means the check is running.
                result = 0;
                SDKLogger.normalLog(TAG, "checking...");
            } else {
                SDKLogger.normalLog(TAG, "checking failed. ret: " + result);
                result = -1;
            }
        } catch (Exception e) {
            // Ordinary exceptions are sent, written to cmdCB, which is then nulled, and end as a
            // -1 return; the finally block still destroys both commands but sends no separate
            // error because isOnTime is false.
            e.printStackTrace();
            SDKLogger.normalLog(TAG, "check error. " + e.toString());
            cmdCB.printThrowable(e);
            cmdCB = null;
            AHLOHAClient.sendException(SDKManager.ENGINE_ID.ROOT_CHECKER, command.commandID, e);
            isOnTime = false;
            return -1;
        } catch (Throwable e) {
            // Throwables that are not Exceptions are reported the same way but rethrown.
            cmdCB.printThrowable(e);
            cmdCB = null;
            AHLOHAClient.sendException(SDKManager.ENGINE_ID.ROOT_CHECKER, command.commandID, e);
            isOnTime = false;
            throw e;
        } finally {
            // isOnTime is false once an exception was sent, which avoids reporting the same
            // failure twice.
            if (result != 0 && isOnTime) {
                AHLOHAClient.sendError(SDKManager.ENGINE_ID.ROOT_CHECKER, command.commandID, result);
            }
            // On success the temporary command is destroyed by the running check.
            if (result != 0) {
                commandManager.destroyCommand(commandTemp);
            }
            commandManager.destroyCommand(command);

            if (cmdCB != null) {
                cmdCB.printDone(result);
            }
        }
        return result;
    }

    /**
     * Stop checking.
     *
     * @throws IllegalStateException
     *             if RootChecker engine isn't initialized or is locked.
     * @throws UnsupportedOperationException
     *             if operation is not support
     */
    public void stopCheck() throws IllegalStateException, UnsupportedOperationException {
        // The public form always writes the command log.
        stopCheck(true);
    }

    /**
     * startCheck calls this with false, so replacing a repeat check writes no stop entry of its
     * own; exceptions are sent with code 10 whether or not logging is on.
     */
    void stopCheck(boolean useLogging) throws IllegalStateException, UnsupportedOperationException {
        SDKCommandLog commandLog = null;
        if (useLogging) {
            commandLog = new SDKCommandLog(SDKManager.ENGINE_ID.ROOT_CHECKER, false, 10);
            commandLog.printStart();
        }
        try {
            checkEngineState();

            if (repeatRunnable != null) {
                // The command is handed to sendOnStop, which destroys it on both of its paths.
                SDKCommandManager.CommandInfo command = commandManager.createCommand(10);
                SDKLogger.normalLog(TAG, "send a stop check command.");
                repeatRunnable.sendOnStop(command);
                // Once cleared, a later stopCheck only logs that checking is already stopped.
                repeatRunnable = null;
            } else {
                SDKLogger.normalLog(TAG, "Already check stopped.");
            }
            if (useLogging) {
                commandLog.printDone(0);
            }
        } catch (Throwable e) {
            AHLOHAClient.sendException(SDKManager.ENGINE_ID.ROOT_CHECKER, 10, e);
            if (useLogging) {
                commandLog.printThrowable(e);
            }
            throw e;
        }
    }

    /**
     * Set checking callback of hooking check.
     * 
     * @param callback
     *            Hooking check callback
     */
    public static void setHookingCheckCallback(@NonNull HookingCheckCallback callback) {
        // Static and independent of engine state; the callback is stored in RootCheckSetting.
        RootCheckSetting.setCallback(callback);
    }

    /**
     * Get initial data for server tamper check.
     * <p>
     * On success the client data is marked as initialized, which is required
     * by {@link #getVerifyData(String, StringBuffer)}.
     * 
     * @param clientInitData
     *            empty StringBuffer instance for retrieving initial data output.
     * @return 0 means success, otherwise error.
     * @throws IllegalStateException
     *             if RootChecker engine isn't initialized or is locked.
     * @throws IllegalArgumentException
     *             If clientInitData parameter is null or not empty.
     * @see #getVerifyData(String, StringBuffer)
     * @see #getVerifyResult(String, StringBuffer)
     */
    public int getClientInitData(@NonNull StringBuffer clientInitData) throws IllegalStateException, IllegalArgumentException {
        int result = -1;
        SDKCommandManager.CommandInfo command = null;

        boolean isOnTime = true;

        command = commandManager.createCommand(11);
        SDKLogger.normalLog(TAG, "getClientInitData start.");

        try {
            // The engine state is checked before the argument, so a missing or locked engine
            // throws IllegalStateException even for a bad buffer. Argument errors also pass
            // through the catch below and are sent with sendException.
            checkEngineState();

            if (clientInitData == null || clientInitData.length() != 0) {
                throw new IllegalArgumentException("Invalid output StringBuffer");
            }

            // The element is built from the base context with the builder's defaults.
            TamperDetectionElement tde = new TamperDetectionElement.Builder(getBaseContext()).build();
            result = ENGINE_MANAGER.getInitData(tde, clientInitData);
            // Only success advances the state, and the current state is not checked, so this call
            // restarts the sequence from any step; a failure leaves the earlier step in place.
            if (result == 0) {
                mServerTamperState = TAMPER_CHECK_STATE.INITIALIZED;
            }
            SDKLogger.normalLog(TAG, "getClientInitData ret: " + result);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "getClientInitData error. " + e.toString());
            AHLOHAClient.sendException(SDKManager.ENGINE_ID.ROOT_CHECKER, 11, e);
            isOnTime = false;
            throw e;
        } finally {
            if (result != 0 && isOnTime) {
                AHLOHAClient.sendError(SDKManager.ENGINE_ID.ROOT_CHECKER, 11, result);
            }

            if (command != null) {
                commandManager.destroyCommand(command);
            }
        }

        return result;
    }

    /**
     * Get verify data for server tamper check.
     * <p>
     * Requires a successful {@link #getClientInitData(StringBuffer)} call.
     * 
     * @param serverInitData
     *            initial data returned by the server.
     * @param verifyData
     *            empty StringBuffer instance for retrieving verifydata output.
     * @throws IllegalStateException
     *             if RootChecker engine isn't initialized or is locked, or
     *             client data is not initialized.
     * @throws IllegalArgumentException
     *             if serverInitData is null, or verifyData is null or not empty.
     * @return 0 means success, otherwise error.
     * @see #getClientInitData(StringBuffer)
     * @see #getVerifyResult(String, StringBuffer)
     */
    public int getVerifyData(@NonNull String serverInitData, @NonNull StringBuffer verifyData) throws IllegalStateException,
            IllegalArgumentException {
        int result = -1;
        SDKCommandManager.CommandInfo command = null;

        boolean isOnTime = true;

        command = commandManager.createCommand(12);
        SDKLogger.normalLog(TAG, "getVerifyData start.");

        try {
            checkEngineState();

            if (serverInitData == null) {
                throw new IllegalArgumentException("Invalid server init data");
            }
            if (verifyData == null || verifyData.length() != 0) {
                throw new IllegalArgumentException("Invalid verifydata StringBuffer");
            }
            // Success moves the state to VERIFIED, so a second call after one success fails here
            // until getClientInitData runs again.
            if (mServerTamperState != TAMPER_CHECK_STATE.INITIALIZED) {
                throw new IllegalStateException("Client data not initialized");
            }
            result = ENGINE_MANAGER.getVerifyData(serverInitData, verifyData);
            // On failure the state stays INITIALIZED, so the call can be retried with new server
            // data.
            if (result == 0) {
                mServerTamperState = TAMPER_CHECK_STATE.VERIFIED;
            }
            SDKLogger.normalLog(TAG, "getVerifyData ret: " + result);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "getVerifyData error. " + e.toString());
            AHLOHAClient.sendException(SDKManager.ENGINE_ID.ROOT_CHECKER, 12, e);
            isOnTime = false;
            throw e;
        } finally {
            if (result != 0 && isOnTime) {
                AHLOHAClient.sendError(SDKManager.ENGINE_ID.ROOT_CHECKER, 12, result);
            }
            if (command != null) {
                commandManager.destroyCommand(command);
            }
        }
        return result;
    }

    /**
     * Get verify result for server tamper check.
     * <p>
     * Requires a successful {@link #getVerifyData(String, StringBuffer)} call.
     * The tamper check state is reset afterwards, so a new check has to start
     * again with {@link #getClientInitData(StringBuffer)}.
     * 
     * @param serverTokenData
     *            token returned by the server.
     * @param stampedToken
     *            empty StringBuffer instance for retrieving final verify
     *            data(token) output.
     * @throws IllegalStateException
     *             if RootChecker engine isn't initialized or is locked, or
     *             the data is not verified by the server.
     * @throws IllegalArgumentException
     *             if serverTokenData is null, or stampedToken is null or not
     *             empty.
     * @return 0 means success, otherwise error.
     * @see #getClientInitData(StringBuffer)
     * @see #getVerifyData(String, StringBuffer)
     */
    public int getVerifyResult(@NonNull String serverTokenData, @NonNull StringBuffer stampedToken) throws IllegalStateException,
            IllegalArgumentException {
        int result = -1;
        SDKCommandManager.CommandInfo command = null;
        boolean isOnTime = true;

        command = commandManager.createCommand(13);
        SDKLogger.normalLog(TAG, "getVerifyResult start.");

        try {
            checkEngineState();

            if (serverTokenData == null) {
                throw new IllegalArgumentException("Invalid server token");
            }
            if (stampedToken == null || stampedToken.length() != 0) {
                throw new IllegalArgumentException("Invalid stamped token StringBuffer");
            }
            if (mServerTamperState != TAMPER_CHECK_STATE.VERIFIED) {
                throw new IllegalStateException("Not verified by Server");
            }
            result = ENGINE_MANAGER.getVerifyResult(serverTokenData, stampedToken);
            // Reset whatever the result, so even a failed result needs a new getClientInitData
            // before retrying; if the engine call throws, this line is skipped and VERIFIED
            // remains.
            mServerTamperState = TAMPER_CHECK_STATE.NONE;
            SDKLogger.normalLog(TAG, "getVerifyResult ret: " + result);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "getVerifyResult error. " + e.toString());
            AHLOHAClient.sendException(SDKManager.ENGINE_ID.ROOT_CHECKER, 13, e);
            isOnTime = false;
            throw e;
        } finally {
            if (result != 0 && isOnTime) {
                AHLOHAClient.sendError(SDKManager.ENGINE_ID.ROOT_CHECKER, 13, result);
            }

            if (command != null) {
                commandManager.destroyCommand(command);
            }
        }

        return result;
    }

    /**
     * Check scopes of {@link RootCheckElement}.
     */
    public static class CHECK_SCOPE {
        /** Check scope : Rooting mode **/
        public static final int ROOTING = 0x0001;
        /** Check scope : Hooking mode **/
        public static final int HOOKING = 0x0002 | 0x0004;
        /**
         * HOOKING_RULE and HOOKING_EXPANSION are the protected halves of HOOKING, so HOOKING is
         * 0x2 | 0x4 = 0x6 and DEFAULT is 0x1 | 0x6 = 0x7.
         */
        protected static final int HOOKING_RULE = 0x0002;
        protected static final int HOOKING_EXPANSION = 0x0004;

        /** Check scope : Debugger mode **/
        public static final int DEBUGGER = 0x0010;
        /** Check scope : Virtual machine mode **/
        public static final int VM = 0x0008;
        /** Check scope : remote detection mode **/
        public static final int REMOTE = 0x0020;
        /** Check scope : default check scope **/
        public static final int DEFAULT = ROOTING | HOOKING;

    }

    /**
     * Bit flags of detected threat types.
     */
    public static class DETECTED_TYPE {
        /** Detected type : rooting threat **/
        public static final int DETECTED_ROOTING = 0x0001;
        /** Detected type : hooking threat **/
        public static final int DETECTED_HOOKING = 0x0002;
        /** Detected type : Device is using virtual machine **/
        public static final int DETECTED_VM = 0x0004;
        /**
         * Detected type : Application is debugged or debugger is loaded and
         * working
         **/
        public static final int DETECTED_DEBUGGER = 0x0008;
        /** Detected type : remote threat **/
        public static final int DETECTED_REMOTE = 0x0010;
    }

    /**
     * REASON for detection
     * 
     * @see #startCheck(RootCheckElement, RootCheckCallback)
     */
    public static class REASON {
        /**  REASON : NONE **/
        public static final int NONE = 0;
        /**  REASON :  file mode **/
        public static final int FILE = 0x0001;
        /**  REASON :  mounts mode **/
        public static final int MOUNT = 0x0040;
        /**  REASON :  Process mode **/
        public static final int PROCESS = 0x0004;
        /**  REASON :  Application mode **/
        public static final int APP = 0x0008;
        /**  REASON : Callstack mode **/
        public static final int CALLSTACK = 0x0010;
        /**  REASON : Property mode **/
        public static final int PROPERTY = 0x0020;
        /**  REASON : Mmap mode **/
        public static final int MMAP = 0x0200;
        /**  REASON : Symlink mode **/
        public static final int SYMLINK = 0x0400;
        /**  REASON : Function mode **/
        public static final int FUNCTION = 0x0800;
        /**  REASON : Filtering OS mode **/
        public static final int FILTER_OS = 0x1000;
        /**  REASON : Filtering property mode **/
        public static final int FILTER_PROPERTY = 0x2000;
    }

    /**
     * Plain int states stored in mServerTamperState.
     */
    private static class TAMPER_CHECK_STATE {
        private static final int NONE = 0;
        private static final int INITIALIZED = 1;
        private static final int VERIFIED = 2;
    }

    /**
     * startCheck runs this task once on pendingTaskThread. Each done posts it to the main looper
     * after the interval, and run hands it to its own PendingTaskThread, which runs execute and
     * done again, until sendOnStop ends the loop.
     */
    private static class RCRepeatRunnable extends RCRunnable implements Runnable {

        private boolean isRunning;
        private Handler repeatHandler = null;
        private PendingTaskThread pendingThreadRepeat = null;
        private SDKCommandManager.CommandInfo repeatVirtualCommand = null;

        /**
         * Calls the two-argument RCRunnable constructor, so virtualCommandInfo stays null and the
         * command log uses code 9; the temporary command is kept in repeatVirtualCommand and
         * released only by sendOnStop.
         */
        private RCRepeatRunnable(RootCheckElement e, RootCheckCallback c, SDKCommandManager.CommandInfo tempCommand) {
            super(e, c);
            repeatVirtualCommand = tempCommand;
            // Bound to the main looper, so delayed re-runs and the onStop call run on the main
            // thread.
            repeatHandler = new Handler(Looper.getMainLooper());
            pendingThreadRepeat = new PendingTaskThread();
            isRunning = true;
        }

        /**
         * Runs after every check. Interval is in seconds, so an interval of 5 posts the next run
         * 5000 ms later on the main looper. Once sendOnStop has cleared repeatHandler, nothing is
         * rescheduled. The handler is read once into a local because sendOnStop may clear the
         * field meanwhile; a run posted that late finds isRunning false and does nothing.
         */
        @Override
        public void done(int result) {
            super.done(result);
            final Handler handler = repeatHandler;
            if (isRunning && handler != null) {
                int interval = element.getInterval() * 1000;
                if (interval > 0) {
                    handler.postDelayed(this, interval);
                }
            }
        }

        /**
         * Synchronized with sendOnStop, so a run either sees isRunning still true and queues a
         * check, or sees the stopped state and does nothing.
         */
        @Override
        public synchronized void run() {
            if (isRunning && pendingThreadRepeat != null) {
                pendingThreadRepeat.execute(null, this, null);
            }
        }

        /**
         * Releases the temporary command on every call; a call after stopping only releases the
         * new stop command as well.
         */
        synchronized void sendOnStop(SDKCommandManager.CommandInfo command) {
            RootCheckCallback localCB = null;
            SDKCommandManager.destroyStaticCommand(repeatVirtualCommand);
            if (!isRunning) {
                SDKCommandManager.destroyStaticCommand(command);
                return;
            } else {
                isRunning = false;
            }

            // Drops any delayed run still waiting in the handler queue before the fields are
            // cleared.
            repeatHandler.removeCallbacks(this);
            SDKCommandManager.destroyStaticCommand(command);
            localCB = callback;
            if (localCB == null) {
                Log.w(TAG, "RCRepeatRunnable callback cannot be referenced - onStop.");
            } else {
                final RootCheckCallback cb = localCB;
                // onStop is posted rather than called, so it runs on the main looper after this
                // method returns.
                repeatHandler.post(new Runnable() {
                    public void run() {
                        cb.onStop();
                    }
                });
            }
            // With callback cleared, a check still in progress ends in RCRunnable.done with
            // printDone(-101) instead of onCheck.
            callback = null;
            pendingThreadRepeat = null;
            repeatHandler = null;
        }
    }

    /**
     * One-time check task and the base of RCRepeatRunnable: execute runs the engine check and
     * returns its code, and done releases the commands and reports to the callback.
     */
    static class RCRunnable implements PendingTaskThread.TaskRunnable {

        RootCheckElement element = null;
        RootCheckCallback callback = null;
        SDKCommandManager.CommandInfo commandInfo = null;
        RootCheckInfo rootCheckInfo = null;
        SDKCommandManager.CommandInfo virtualCommandInfo = null;
        SDKCommandLog cmdCBLog;

        /**
         * Used for one-time checks, with command log code 8.
         */
        RCRunnable(RootCheckElement e, RootCheckCallback c, SDKCommandManager.CommandInfo tempCommand) {
            element = e;
            callback = c;
            virtualCommandInfo = tempCommand;
            cmdCBLog = new SDKCommandLog(SDKManager.ENGINE_ID.ROOT_CHECKER, true, 8);
        }

        RCRunnable(RootCheckElement e, RootCheckCallback c) {
            this(e, c, null);
            // Replaces the log with code 9; reached through RCRepeatRunnable.
            cmdCBLog = new SDKCommandLog(SDKManager.ENGINE_ID.ROOT_CHECKER, true, 9);
        }

        @Override
        public int execute() {
            SDKLogger.normalLog(TAG, "RootCheckerRunnable start, "
                    + "option: " + element.getOptions()
                    + ", interval: " + element.getInterval());

            // Reads the static instance once; if it was cleared, the task returns -1 before
            // creating commandInfo, and done then ends without calling the callback.
            RootChecker checker = ROOTCHECKER_CONTEXT;
            if (checker == null) {
                Log.w(TAG, "RootChecker cannot be referenced.");
                SDKLogger.normalLog(TAG, "RootCheckerRunnable error, RootChecker cannot be referenced.");
                return -1;
            }
            if (callback == null) {
                SDKLogger.normalLog(TAG, "RootCheckerRunnable error, RootCheckCallback can not be null.");
                Log.w(TAG, "RCRunnable callback cannot be referenced - onCheck.");
                return -1;
            }

            // Static command 31 for a one-time run and 34 for a repeat run, held in commandInfo
            // until done destroys it.
            if (element.getInterval() == 0) {
                commandInfo = SDKCommandManager.createStaticCommand(
                        31,
                        RootChecker.getCommandHistoryPath(element.getContext()));
            } else {
                commandInfo = SDKCommandManager.createStaticCommand(
                        34,
                        RootChecker.getCommandHistoryPath(element.getContext()));
            }
            // A new RootCheckInfo for each run, so each run's results arrive in their own object.
            rootCheckInfo = new RootCheckInfo();
            return ENGINE_MANAGER.check(element, rootCheckInfo);
        }

        @Override
        public void done(int result) {
            final RootCheckCallback localCB = callback;

            // commandInfo is null when execute returned early, so such runs end without a log
            // entry or callback.
            if (commandInfo == null) {
                return;
            }
            cmdCBLog.printStart();

            if (result != 0) {
                // Nonzero results are sent as errors under the run's static command ID before the
                // callback sees them.
                AHLOHAClient.sendError(SDKManager.ENGINE_ID.ROOT_CHECKER, commandInfo.commandID, result);
            }
            SDKCommandManager.destroyStaticCommand(commandInfo);
            commandInfo = null;
            if (virtualCommandInfo != null) {
                SDKCommandManager.destroyStaticCommand(virtualCommandInfo);
            }

            if (localCB == null) {
                // The callback was cleared, which sendOnStop does, so the result is only logged
                // with -101.
                cmdCBLog.printDone(-101);
                return;
            }


            SDKLogger.normalLog(TAG, "RootCheckerRunnable done, "
                    + "result: " + rootCheckInfo.getRuleID()
                    + ", description: " + rootCheckInfo.getDescription());
            // The callback gets the engine code together with the element and the filled
            // RootCheckInfo.
            localCB.onCheck(result, element, rootCheckInfo);
            cmdCBLog.printDone(result);
        }
    }

    /**
     * Synchronous check on the caller's thread, used by load. Argument errors are thrown before
     * the try block; exceptions inside it, including IllegalStateException from checkEngineState,
     * are sent with code 14 and end as a -1 return.
     */
    protected int startCheckSync(@NonNull RootCheckElement element, RootCheckInfo output) throws IllegalArgumentException,
        IllegalStateException, UnsupportedOperationException {
        if (element == null) {
            throw new IllegalArgumentException("Invalid RootCheckElement");
        }
        if (element.getInterval() != 0) {
            throw new IllegalArgumentException("Interval must be 0 for synchronized check.");
        }

        SDKCommandManager.CommandInfo command = commandManager.createCommand(14);
        SDKLogger.normalLog(TAG, "synchronized check start.");

        int result = -1;
        boolean isOnTime = true;
        try {
            checkEngineState();
            checkSupportedAPILevel();
            result = ENGINE_MANAGER.check(element, output);

        } catch (Exception e) {
            e.printStackTrace();
            SDKLogger.normalLog(TAG, "check error. " + e.toString());
            AHLOHAClient.sendException(SDKManager.ENGINE_ID.ROOT_CHECKER, 14, e);
            isOnTime = false;
        } finally {
            // A nonzero engine code without an exception is sent as an error with code 14.
            if (result != 0 && isOnTime) {
                AHLOHAClient.sendError(SDKManager.ENGINE_ID.ROOT_CHECKER, 14, result);
            }
            commandManager.destroyCommand(command);
        }

        return result;
    }

    protected static String getDebugLogPath(@NonNull Context c) {
        return getDebugLogDirectory(c) + File.separator + MODULE_DIR;
    }

    /**
     * Gate for nearly every operation: the instance must exist and the state must be runnable and
     * not locked; the message shows the state in hex.
     */
    private void checkEngineState() throws IllegalStateException {
        if (ROOTCHECKER_CONTEXT == null) {
            throw new IllegalStateException("RootChecker was not initialized.");
        }
        if (isLocked() || !isRunnable()) {
            throw new IllegalStateException("RootChecker Context is not runnable. state: " + Integer.toHexString(getState()));
        }
    }

    protected static String[] getExclusionsFromReports() {
        return REPORT_EXCLUSION_DIRS;
    }

    protected static String getCommandHistoryPath(@NonNull Context c) {
        // With a command log directory D this gives D + File.separator + "rc".
        return SDKContext.getCommnandLogDirectory(c) + File.separator + MODULE_DIR;
    }


    protected static String getCommandHistoryNativePath(@NonNull Context c) {
        return SDKContext.getCommnandLogDirectory(c) + File.separator + NATIVE_MODULE_DIR;
    }

    @Override
    protected String getModuleName() {
        return TAG;
    }

    protected int setDebugOption() {
        // Passes through to the engine wrapper and returns its code.
        return ENGINE_MANAGER.setDebugOption();
    }

    /**
     * Clears both statics without touching the state; load and unload set the state themselves
     * around this call.
     */
    void destroy() {
        ROOTCHECKER_CONTEXT = null;
        ENGINE_MANAGER = null;
    }

    @Override
    protected void setEngineInfo() {
        // TreeMap keeps the version entries sorted by key.
        TreeMap<String, String> versionInfo = new TreeMap<String, String>();
        SDKCommandManager.CommandInfo command = commandManager.createCommand(21);
        SDKLogger.normalLog(TAG, "setEngineInfo start.");

        try {
            checkEngineState();

            int result = ENGINE_MANAGER.getVersionAll(versionInfo);

            // A negative result logs and returns before EngineInfoManager.setEngineInfo, so
            // nothing from this call is stored; because no exception is thrown, load carries on.
            if (result < 0) {
                SDKLogger.normalLog(TAG, "setEngineInfo error, result: " + result);
                return;
            } else {
                // Stores the versions under ROOT_CHECKER together with the latest build counter;
                // the API level methods read a build counter under the same engine ID.
                EngineInfoManager.setEngineInfo(SDKManager.ENGINE_ID.ROOT_CHECKER, versionInfo, mmsvManager.getLatestBuildCounter(1));
                SDKLogger.normalLog(TAG, "setEngineInfo done.");
            }
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "setEngineInfo error. " + e.toString());
            throw e;
        } finally {
            commandManager.destroyCommand(command);
        }
    }
}
