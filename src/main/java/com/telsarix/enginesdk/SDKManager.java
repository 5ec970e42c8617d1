/*
 * Runs the lifecycle of the SDK. Loading the class loads the native EngineManager library and
 * builds the shared symbol table. initialize creates a single shared instance, whose table holds
 * the anti-virus, root-checker and updater engines; getEngine loads them on demand and unload
 * tears them down in a fixed order. Query methods combine results from every loaded engine, and
 * each public call records a command and reports failures through AHLOHAClient. Reporting is a
 * three-step file handoff: prepareReport builds attach_.zip under a static lock, report or
 * reportSync renames it to attach.zip, and sendReport deletes attach.zip after each send attempt.
 */
package com.telsarix.enginesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telsarix.enginesdk.av.AVSymTable;
import com.telsarix.enginesdk.exception.PatchRequiredException;
import com.telsarix.enginesdk.rc.RCSymTable;
import com.telsarix.enginesdk.up.EngineManagerWrapper;
import com.telsarix.enginesdk.up.UPSymTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * Extends SDKContext, so the manager uses the same state calls as the engines (setState, getState,
 * revertState, isRunnable, isLoaded). Its own load does nothing; its unload releases every engine
 * and the shared instance.
 */
public class SDKManager extends SDKContext {
	private static final String TAG = "SDKManager";
	/**
	 * Name of the log priority file under the working directory. writeLogPriority writes it and
	 * initDebugPriority deletes it.
	 */
	private static final String LOG_PRIORITY = "mgrcfg";
	private static final String APP_INFO_LOG_FILE_NAME = "appInfo.log";
	private static final String INFORMATION_LOG_FILE_NAME = "information.log";
	private static final String MODULE_DIR = "mgr";
	private static final String NATIVE_MODULE_DIR = "mgrn";
    private static final String REPORT_TEMPLATE_ASSET_PATH = "telsarix/engine/template.zip";
    private static final String TEMPLATE_PATH = "template/";
    private static final String REPORT_TEMPLATE_PATH = TEMPLATE_PATH + "report.minfo";
	/**
	 * attach.zip is the file being sent. attach_.zip is the file being prepared, and
	 * prepareSendReport renames the second to the first.
	 */
	private static final String REPORT_ATTACHMENT = "attach.zip";
	private static final String REPORT_ATTACHMENT_TEMP = "attach_.zip";
	
	/**
	 * Only ANTI_VIRUS, ROOT_CHECKER and UPDATER (1 to 3) are keys of engineMap, so only these pass
	 * getEngine and the public setDebugMode. MANAGER tags the manager's own command logs and
	 * reports. The LIB ids are used only as keys of the native command-history directories in
	 * getCommandFileMap.
	 */
	public static class ENGINE_ID {
		public static final int ANTI_VIRUS = 1;
		public static final int ROOT_CHECKER = 2;
		public static final int UPDATER = 3;
		static final int MANAGER = 0;
		static final int LIB_ENGINE_MANAGER = 8;
		static final int LIB_AV = 9;
		static final int LIB_RC = 10;
        static final int LIB_UP = 11;
	}
	
	private static final String ENGINE_MANAGER_LIB_NAME = "libEngineManager.so";
	
	/**
	 * Volatile, so the double-checked test in initialize sees a fully built instance. It is set
	 * back to null by a successful unload and when file verification fails during initialize.
	 */
	private static volatile SDKManager SDK_MANAGER_CONTEXT = null;
	/**
	 * Set by lock and cleared by unlock. While it is true, checkEngineState, the public unloadAll
	 * and restoreAll throw, and prepareSendReport throws as well.
	 */
	private static boolean isBlocked = false;
	private static boolean isForceDebugging = false;
	/**
	 * Set for the span of a send; prepareSendReport returns -3 while it holds. For report it is
	 * cleared in done(), and for reportSync right after the send.
	 */
	private static boolean isSendingReport = false;
    /**
     * True only while unload runs inside the engineMap lock. The public setDebugMode tests it
     * before taking that lock.
     */
    private static boolean isUnloading = false;

	/**
	 * One Engine per public engine id; an entry whose context is null is not loaded. This map also
	 * serves as the monitor for initialization, loading, unloading, locking and changes to debug
	 * mode.
	 */
	@SuppressLint("UseSparseArrays")
	private static final HashMap<Integer, Engine> engineMap = new HashMap<Integer, Engine>();
	/**
	 * Kept so that getEngine can pass the license to Updater.setContext again when the updater is
	 * loaded anew.
	 */
	private final String LICENSE;
	
	/**
	 * Obtained from MMSVManager after initialize(this) and destroyed at the end of a successful
	 * unload.
	 */
	private MMSVManager mmsvManager;

	private SDKCommandManager commandManager;

	static {
		// The library has to be loaded before createSymTable, because that method ends with
		// native_createST. Any failure surfaces as ExceptionInInitializerError, which leaves the
		// class unusable.
		System.loadLibrary("EngineManager");
		createSymTable();
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
	
	/**
	 * Record for one engine: the debug log path from the engine's static getDebugLogPath, the
	 * debug flag read by writeLogPriority, and the loaded context. The one-argument constructor
	 * builds an unloaded placeholder. unload uses it after an engine unloads, and
	 * setDebugMode(Context) uses it when no engine instances exist.
	 */
	static class Engine {
		boolean isDebugMode;
		String debugLogPath;
		SDKContext context;
		
		Engine(String debugLogPath) {
			this.context = null;
			this.isDebugMode = false;
			this.debugLogPath = debugLogPath;
		}
		
		Engine(SDKContext context, String debugLogPath) {
			this.context = context;
			this.isDebugMode = false;
			this.debugLogPath = debugLogPath;
		}
		
		void setContext(SDKContext context) {
			this.context = context;
		}
		
		void setDebugMode(boolean isDebugMode) {
			this.isDebugMode = isDebugMode;
		}
	}

	/**
	 * The order of steps matters. Verification and MMSV come first, and Updater must be set before
	 * MetadataManager because the updater's product code is passed in. If RootChecker or AntiVirus
	 * setup fails, the engines created before it are destroyed and the exception is rethrown. A
	 * NoSuchElementException from AntiVirus is only logged. The state set at the start is changed
	 * to 513 only after all three engines are registered and the command manager exists.
	 */
	private SDKManager(@NonNull Context context, String license) throws IllegalArgumentException, IOException, JSONException, InstantiationException, SDKVerify.IntegrityException, PatchRequiredException {
		super(context);
		
		setState(65792);
		SDKVerify.initialize(context, EngineManagerWrapper.getCurrentABI());
		MMSVManager.initialize(this);
		mmsvManager = MMSVManager.getInstance();
		Updater.setContext(context, license);
		MetadataManager.initialize(context, EngineManagerWrapper.getCurrentABI(), Updater.getInstance().getProductCode());
		AHLOHAClient.initialize(license);

		try {
			RootChecker.setContext(context);
		} catch (Exception e) {
			Updater.destroy();
			throw e;
		}

		try {
			AntiVirus.setContext(context);
		} catch (NoSuchElementException e) {
			SDKLogger.normalLog(TAG, "RC SDK : " + e.getMessage());
		} catch (Exception e) {
			Updater.destroy();
			RootChecker.getInstance().destroy();
			throw e;
		}

		// All three engines enter the table with their contexts. From here on, getEngine returns
		// these instances until unload replaces them.
		SDKManager.engineMap.put(ENGINE_ID.UPDATER, new Engine(Updater.getInstance(), Updater.getDebugLogPath(context)));
		SDKManager.engineMap.put(ENGINE_ID.ANTI_VIRUS, new Engine(AntiVirus.getInstance(), AntiVirus.getDebugLogPath(context)));
		SDKManager.engineMap.put(ENGINE_ID.ROOT_CHECKER, new Engine(RootChecker.getInstance(), RootChecker.getDebugLogPath(context)));

		// Stored after engine setup, so a constructor that throws leaves no half-built manager in
		// SDK_MANAGER_CONTEXT.
		this.LICENSE = license;

		commandManager = new SDKCommandManager(this);
		setState(513);
	}

	/**
	 * The options are stored only when nothing is initialized and no options are held, so a second
	 * call keeps the first options. unload resets OptionElement.INSTANCE, which lets a later
	 * initialize supply new ones.
	 */
	public static void initialize(@NonNull Context context, @NonNull String license, @Nullable OptionElement options) throws IllegalArgumentException, IOException, JSONException, InstantiationException, SDKVerify.IntegrityException, SDKVerify.InvalidDataException, PatchRequiredException {
		if ((SDK_MANAGER_CONTEXT == null) && (OptionElement.INSTANCE == null)) {
			OptionElement.INSTANCE = options;
		}
		initialize(context, license);
	}

	/**
	 * SDK Initialize method (SDK should be finalized with `unloadAll` method).
	 * @param   context Application Context.
	 * @param   license The string of license(ID)
	 * @throws  IllegalArgumentException For invalid parameters
	 * @throws  IOException Wrong SDKConfig.json
	 * @throws  JSONException Not-json structure SDKConfig.json
	 * @throws  InstantiationException If cannot create eninge-loader instance
	 * @throws  InvalidDataException When handle an invalid data
	 */
	@SymIndex.STIndex(index = 97)
	public static void initialize(@NonNull Context context, @NonNull String license) throws IllegalArgumentException, IOException, JSONException, InstantiationException, SDKVerify.IntegrityException, SDKVerify.InvalidDataException, PatchRequiredException {
		// If an error occurs, the log prints the throwable and is then set to null, so the finally
		// block does not also print done.
		SDKCommandLog sdkCommandLog = new SDKCommandLog(ENGINE_ID.MANAGER, false, 0);
		sdkCommandLog.printStart();
		
		SDKCommandManager.CommandInfo cmd = null;
		
		try {
			// An API level below 10 is rejected before any logging or state is touched.
			if (Build.VERSION.SDK_INT < 10) {
				throw new UnsupportedOperationException("Cannot support current api level, " + Build.VERSION.SDK_INT + ".");
			}
			
			// Double-checked locking on engineMap. Only the first caller builds the instance;
			// later calls do nothing, even when they pass a different license.
			if (null == SDK_MANAGER_CONTEXT) {
				synchronized (engineMap) {
					if (null == SDK_MANAGER_CONTEXT) {
						try {
							// Forces the AsyncTask class to load on the calling thread. A failure
							// is printed and ignored.
							Class.forName("android.os.AsyncTask");
						} catch (Throwable e) {
							e.printStackTrace();
						}
						
						SDKLogger.initialize(SDKContext.getNormalLogDirectory(context) + "all.log");
						
						String appInfo = InformationGetter.getAppInfo(context);
						// The first line is written with append false, so each initialize
						// overwrites appInfo.log; the remaining lines are appended.
						boolean append = false;
						for (String info : appInfo.split("\n")) {
							SDKLogger.instantLog(SDKContext.getLogDirectory(context) + SDKManager.APP_INFO_LOG_FILE_NAME, TAG, info, append);
							append = true;
						}
						
						// The license is checked only after the loggers and appInfo.log are set
						// up, so an empty license still leaves those files written.
						if (SDKUtils.isEmptyString(license)) {
							throw new IllegalArgumentException("License cannot be empty.");
						}

						// If setDebugMode(Context) forced debugging earlier, the priority file it
						// wrote is kept. Otherwise a file left over from an earlier run is
						// deleted.
						if (false == isForceDebugging) {
							initDebugPriority(context);
						}

						// Java evaluates arguments left to right, so the previous pid is read
						// before getCommandFileMap gathers the old command names, deletes the
						// command log directory and writes a new pid file. A background task then
						// builds crash information from those values.
						setCrashEngineInfos(context, SDKCommandManager.getPrevPid(CrashInfoFinder.getCommandPidDirPath(context)), getCommandFileMap(context));
						// The static command 0 goes to the manager's history path. A null result
						// is only warned about, and finally releases the command only when one
						// exists.
						cmd = SDKCommandManager.createStaticCommand(0, SDKManager.getCommandHistoryPath(context));
						
						if (null == cmd) {
							Log.w(SDKManager.TAG, "Cannot create static command.");
						}

						SDKLogger.normalLog(TAG, "Initialize start, license: " + license);
						SDK_MANAGER_CONTEXT = new SDKManager(context, license);
						
						// The crash report is queued and the connectivity receiver registered only
						// once the instance exists, because the receiver takes its base context.
						sendCrashReport(context);
						ConnectivityChangeReceiver.registerBroadcastReceiver(SDK_MANAGER_CONTEXT.getBaseContext());
						
						// If verification fails after construction, the instance is cleared and
						// InvalidDataException is thrown, so getInstance keeps failing.
						if (false == new SDKVerify().verifyFiles(SDKVerify.SDK_INIT_FILES)) {
							SDK_MANAGER_CONTEXT = null;
							throw new SDKVerify.InvalidDataException("Invalid code.prod/EngineManager for SDK initialize");
						}

						// The SDK version is the libEngineManager.so entry of the merged map from
						// getVersionAll. It is appended to appInfo.log.
						final String VERSION = SDK_MANAGER_CONTEXT.getVersionAll().get(ENGINE_MANAGER_LIB_NAME);
						SDKLogger.instantLog(SDKContext.getLogDirectory(context) + SDKManager.APP_INFO_LOG_FILE_NAME, TAG, " - MSDK_VERSION: " + VERSION, true);
						SDKLogger.normalLog(TAG, "Initialize done.");
					}
				}
			}
		} catch (Throwable e) {
			// Any throwable is logged, reported under ENGINE_ID.MANAGER with command 0, and
			// rethrown unchanged.
			SDKLogger.normalLog(TAG, "Initialize error. " + e.toString());
			sdkCommandLog.printThrowable(e);
			sdkCommandLog = null;
			
			AHLOHAClient.sendException(ENGINE_ID.MANAGER, 0, e);
			throw e;
		} finally {
			if (null != cmd) {
				SDKCommandManager.destroyStaticCommand(cmd);
			}
			
			if (null != sdkCommandLog) {
				sdkCommandLog.printDone(0);
			}
		}
	}
	
	/**
	 * Throws rather than returning null. Callers must run initialize first, and must run it again
	 * after a successful unload.
	 */
	public static SDKManager getInstance() throws IllegalStateException {
		if (null == SDK_MANAGER_CONTEXT) {
			throw new IllegalStateException("SDKManager was not initialized.");
		}
		
		return SDK_MANAGER_CONTEXT;
	}
	
	/**
	 * Synchronized on the instance; the table lookup and the loading also hold engineMap. If the
	 * engine is already loaded, its context is returned. Otherwise its static context is set up
	 * and load() is called, and a result of 0 or more stores the context in the table. A negative
	 * load result returns null, prints done -1 and sends error -1.
	 */
	public synchronized SDKContext getEngine(@IntRange(from = ENGINE_ID.ANTI_VIRUS, to = ENGINE_ID.UPDATER) int engineID) throws IllegalStateException, IOException, IllegalArgumentException, JSONException, InstantiationException, PatchRequiredException {
		SDKCommandLog sdkCommandLog = new SDKCommandLog(ENGINE_ID.MANAGER, false, 6);
		sdkCommandLog.printStart();
		
		final SDKCommandManager.CommandInfo cmd = commandManager.createCommand(6);
		
		Engine engine = null;
		SDKContext context = null;
		boolean isProcessingReported = false;
		
		SDKLogger.normalLog(TAG, "getEngine start, engineID: " + engineID);
		
		try {
			if (null == SDK_MANAGER_CONTEXT) {
				throw new IllegalStateException("SDKManager was not initialized.");
			}

			// Throws when the manager is locked for reporting or is not loaded, for example during
			// an unload.
			checkEngineState();

			synchronized (engineMap) {
				// Ids outside 1 to 3, or any id once unload has cleared the table, throw
				// IllegalArgumentException.
				if (false == engineMap.keySet().contains(engineID)) {
					throw new IllegalArgumentException("Invalid Engine ID is requested.");
				}
				
				engine = engineMap.get(engineID);
				
				if (null != engine.context) {
					SDKLogger.normalLog(TAG, "getEngine already loaded, engineID: " + engineID);
					context = engine.context;
					// The early return still passes through finally. There engine.context is set,
					// so done 0 is printed and no error is sent.
					isProcessingReported = true;
					return engine.context;
				}
				
				switch (engineID) {
				case ENGINE_ID.ROOT_CHECKER:
					RootChecker.setContext(getBaseContext());
					context = RootChecker.getInstance();
					break;
				case ENGINE_ID.ANTI_VIRUS:
					AntiVirus.setContext(getBaseContext());
					context = AntiVirus.getInstance();
					break;
				case ENGINE_ID.UPDATER:
					Updater.setContext(getBaseContext(), LICENSE);
					context = Updater.getInstance();
					break;
				default:
					throw new IllegalArgumentException("Invalid Engine ID is requested.");
				}
				
				// Example: load() returning 0 stores the context, and the next getEngine call with
				// the same id takes the already-loaded path. Returning -1 gives the caller null,
				// and the next call tries to load again.
				if (context.load() >= 0) {
					engine.setContext(context);
					SDKLogger.normalLog(TAG, "getEngine done, engineID: " + engineID);
					isProcessingReported = true;
				} else {
					SDKLogger.normalLog(TAG, "getEngine loading failed, engineID: " + engineID);
					context = null;
				}
			}
		} catch (SDKVerify.IntegrityException e) {
			context = null;
			SDKLogger.normalLog(TAG, "IntegrityException occurred.");
			sdkCommandLog.printThrowable(e);
			sdkCommandLog = null;
			AHLOHAClient.sendException(ENGINE_ID.MANAGER, 6, e);
		} catch (Throwable e) {
			SDKLogger.normalLog(TAG, "getEngine error. " + e.toString());
			sdkCommandLog.printThrowable(e);
			sdkCommandLog = null;
			AHLOHAClient.sendException(ENGINE_ID.MANAGER, 6, e);
			isProcessingReported = true;
			throw e;
		} finally {
			if (null != sdkCommandLog) {
				if ((null != engine) && (null != engine.context)) {
					sdkCommandLog.printDone(0);
				} else {
					sdkCommandLog.printDone(-1);
					
					if (false == isProcessingReported) {
						AHLOHAClient.sendError(ENGINE_ID.MANAGER, 6, -1);
					}
				}
			}
			
			commandManager.destroyCommand(cmd);
		}
		
		return context;
	}
	
	/**
	 * Checks run in this order: observer, initialization, the static lock, already unloaded
	 * (returns 0), pending (sends -3 and returns -3), runnable. After that, a PendingTaskThread
	 * runs unload, and its return value becomes the method's result.
	 */
	public int unloadAll(@NonNull final TaskObserver observer) throws IllegalArgumentException, IllegalStateException {
		SDKCommandLog sdkCommandLog = new SDKCommandLog(ENGINE_ID.MANAGER, false, 2);
		sdkCommandLog.printStart();
		
		// cmd covers this call only. The virtual command, built with id 2, stays open while the
		// scheduled unload runs, and is released in done() or in finally.
		final SDKCommandManager.CommandInfo cmd = commandManager.createCommand(9);
		final SDKCommandManager.CommandInfo virtualCommandInfo = commandManager.createCommand(2, 2);
		
		int result = -1;
		boolean isReported = false;

		SDKLogger.normalLog(TAG, "UnloadAll start.");

		try {
			if (null == observer) {
				throw new IllegalArgumentException("Invalid TaskObserver");
			}
			
			if (null == SDK_MANAGER_CONTEXT) {
				throw new IllegalStateException("SDKManager was not initialized.");
			}
			
			if (isManagerLocked()) {
				throw new IllegalStateException("SDKManager is locked. Cannot unload.");
			}

			if (isAlreadyUnloaded()) {
				setState(1025);
				SDKLogger.normalLog(TAG, "UnloadAll already unloaded.");
				isReported = true;
				return (result = 0);
			}

			if (isPending()) {
				SDKLogger.normalLog(TAG, "UnloadAll failed - busy error.");

				AHLOHAClient.sendError(ENGINE_ID.MANAGER, 2, -3);
				isReported = true;
				return (result = -3);
			}

			if (false == isRunnable()) {
				throw new IllegalStateException("SDKManager Context is not runnable. state: " + Integer.toHexString(getState()));
			}
			
			result = new PendingTaskThread().execute(this, new PendingTaskThread.TaskRunnable() {
				@Override
				public int execute() {
					// The unload itself runs under its own command 10, inside the pending task.
					final SDKCommandManager.CommandInfo cmd = commandManager.createCommand(10);
					final int result = unload();
					commandManager.destroyCommand(cmd);
					
					return result;
				}
				
				@Override
				public void done(int result) {
					final SDKCommandLog internalSdkCommandLog = new SDKCommandLog(ENGINE_ID.MANAGER, true, 2);
					internalSdkCommandLog.printStart();
					
					// A nonzero unload result is sent as an error before the observer hears of it,
					// so a failure reaches AHLOHAClient even when the observer ignores it.
					if (0 != result) {
						AHLOHAClient.sendError(ENGINE_ID.MANAGER, 2, result);
					}
					
					SDKCommandManager.destroyStaticCommand(virtualCommandInfo);

					SDKLogger.normalLog(TAG, "Unload done, result: " + result);
					observer.done(result);
					
					internalSdkCommandLog.printDone(result);
				}
			}, null);

			SDKLogger.normalLog(TAG, "UnloadAll pending task result: " + result);
		} catch (Throwable e) {
			SDKLogger.normalLog(TAG, "Unload error. " + e.toString());
			sdkCommandLog.printThrowable(e);
			sdkCommandLog = null;

			AHLOHAClient.sendException(ENGINE_ID.MANAGER, 2, e);
			isReported = true;
			throw e;
		} finally {
			// 1 means the unload was scheduled; done() reports its result.
			if (false == isReported && 0 != result && 1 != result) {
				AHLOHAClient.sendError(ENGINE_ID.MANAGER, 2, result);
			}
			
			// 1: the pending task took over the virtual command and releases it in done()
			if (1 != result) {
				SDKCommandManager.destroyStaticCommand(virtualCommandInfo);
			}

			SDKCommandManager.destroyStaticCommand(cmd);
			
			if (null != sdkCommandLog) {
				sdkCommandLog.printDone(result);
			}
		}
		
		return result;
	}
	
	/**
	 * With an instance present, this delegates to the instance restoreAll, which unloads first.
	 * Without one, it deletes the engine working files through restore. The static command is
	 * created from the context before the null check.
	 */
	public static synchronized int restoreAll(@NonNull Context context) throws IllegalArgumentException {
		SDKCommandLog sdkCommandLog = new SDKCommandLog(ENGINE_ID.MANAGER, false, 8);
		sdkCommandLog.printStart();
		
		final SDKCommandManager.CommandInfo cmd = SDKCommandManager.createStaticCommand(8, SDKManager.getCommandHistoryPath(context));
		
		SDKLogger.normalLog(TAG, "restoreAll static start.");
		int result = -1;
		boolean isExceptionReported = false;
		
		try {
			if (null == context) {
				throw new IllegalArgumentException("Application cannot be null.");
			}
			
			if (null != SDK_MANAGER_CONTEXT) {
				result = SDK_MANAGER_CONTEXT.restoreAll();
				SDKLogger.normalLog(TAG, "restoreAll static done. result : " + result);
				return result;
			}
			
			result = SDKManager.restore(context);
			SDKLogger.normalLog(TAG, "restoreAll static done, result: " + result);
		} catch (Throwable e) {
			SDKLogger.normalLog(TAG, "restoreAll static error. " + e.toString());
			sdkCommandLog.printThrowable(e);
			sdkCommandLog = null;
			
			AHLOHAClient.sendException(ENGINE_ID.MANAGER, 8, e);
			isExceptionReported = true;
			throw e;
		} finally {
			// Any nonzero result that did not come from an exception is sent as an error with that
			// code.
			if (false == isExceptionReported && 0 != result) {
				AHLOHAClient.sendError(ENGINE_ID.MANAGER, 8, result);
			}
			
			SDKCommandManager.destroyStaticCommand(cmd);
			
			if (null != sdkCommandLog) {
				sdkCommandLog.printDone(result);
			}
		}

		return result;
	}
	
	/**
	 * Sequence: reject if locked; return 0 at once if the state is already 769; unload
	 * synchronously if needed (-301 on failure); require a loadable state; set the restoring
	 * state; delete the files. If the deletion fails, the state is reverted and -1 returned; on
	 * success the state is set to 769.
	 */
	public int restoreAll() throws IllegalStateException {
		// Starts at the default state, so that revertState in the catch has a value if getState
		// was never reached.
		int beforeState = getDefaultState();
		SDKCommandLog sdkCommandLog = new SDKCommandLog(ENGINE_ID.MANAGER, false, 7);
		sdkCommandLog.printStart();
		
		final SDKCommandManager.CommandInfo cmd = commandManager.createCommand(7);
		
		SDKLogger.normalLog(TAG, "restoreAll start.");

		int result = -1;

		try {
			if (isManagerLocked()) {
				throw new IllegalStateException("SDKManager was locked. Cannot restore.");
			}
			
			// Recorded before the unload, so a failed restore reverts to the state from the start
			// of the call.
			final int CURRENT_STATE = beforeState = getState();
			
			if (769 == CURRENT_STATE) {
				SDKLogger.normalLog(TAG, "restoreAll already done.");
				return (result = 0);
			}

			// The private unloadAll returns 0 when already unloaded, -3 when pending, and
			// otherwise the result of unload. Any negative value here yields -301.
			if (false == isAlreadyUnloaded() && unloadAll() < 0) {
				 SDKLogger.normalLog(TAG, "restoreAll error, unload failed.");
				 return (result = -301);
			}
			
			if (false == isLoadable()) {
				throw new IllegalStateException("Cannot restore. SDKManager loadable state: " + isLoadable());
			}

			setState(66304);

			if (0 > SDKManager.restore(getBaseContext())) {
				SDKLogger.normalLog(TAG, "restoreAll error, restore failed.");
				revertState(beforeState);
				return (result = -1);
			}

			setState(769);
			SDKLogger.normalLog(TAG, "restoreAll done.");
			result = 0;
		} catch (Throwable e) {
			SDKLogger.normalLog(TAG, "restoreAll error. " + e.toString());
			sdkCommandLog.printThrowable(e);
			sdkCommandLog = null;
			
			revertState(beforeState);
			throw e;
		} finally {
			commandManager.destroyCommand(cmd);
			
			if (null != sdkCommandLog) {
				sdkCommandLog.printDone(result);
			}
		}

		return result;
	}

	@Override
	protected int unload() throws IllegalStateException {
		// Default value, kept in case the state is never read before an exception.
		int beforeState = getDefaultState();
		
		synchronized (engineMap) {
			isUnloading = true;

            boolean isDone = true;
            beforeState = getState();
            setState(66560);
			
			try {
				Engine engine = engineMap.get(ENGINE_ID.ROOT_CHECKER);
				RootChecker rc = (RootChecker)engine.context;
				
				if ((null != rc) && (false == rc.isAlreadyUnloaded())) {
					// Checking is stopped before the root checker unloads.
					rc.stopCheck(false);
					if (rc.unload() < 0) {
						isDone = false;
	                } else {
	                	 engineMap.put(ENGINE_ID.ROOT_CHECKER, new Engine(RootChecker.getDebugLogPath(getBaseContext())));
					}
				}

				engine = engineMap.get(ENGINE_ID.ANTI_VIRUS);
	            AntiVirus av = (AntiVirus)engine.context;
	            
	            if ((null != av) && (false == av.isAlreadyUnloaded())) {
					if (av.unload() < 0) {
						isDone = false;
	                } else {
	                	engineMap.put(ENGINE_ID.ANTI_VIRUS, new Engine(AntiVirus.getDebugLogPath(getBaseContext())));
	                }
	            }

	            engine = engineMap.get(ENGINE_ID.UPDATER);
	            Updater up = (Updater)engine.context;
				
	            if ((null != up) && (false == up.isAlreadyUnloaded())) {
	            	// The updater is cancelled first. A cancel result of -1051 counts as a failure
	            	// and skips its unload; any other result proceeds to unload.
	            	if (-1051 == up.cancel(false)) {
	            		isDone = false;
					} else if (up.unload() < 0) {
						isDone = false;
					} else {
						engineMap.put(ENGINE_ID.UPDATER, new Engine(Updater.getDebugLogPath(getBaseContext())));
	                }
	            }
			} catch (Throwable e) {
				e.printStackTrace();
				revertState(beforeState);
	            isUnloading = false;
	            return -301;
			}
			
			// Reached only when no exception occurred. A single failed engine is enough to keep
			// the manager and its table alive.
			if (false == isDone) {
				revertState(beforeState);
	            isUnloading = false;
				return -301;
			}
			
			// Teardown runs in this order: unregister the receiver, set the final state, destroy
			// the reporting client, options and MMSV, clear crash info and the table, null the
			// instance, and release the logger last.
			ConnectivityChangeReceiver.unregisterBroadcastReceiver(getBaseContext());

			setState(1025);
			AHLOHAClient.destroy();

			OptionElement.INSTANCE = null;

			mmsvManager.destroy();

			CrashInfoFinder.clearCrashEngineInfo();
			engineMap.clear();
			SDK_MANAGER_CONTEXT = null;

			SDKLogger.release();

			isUnloading = false;
		}
		
		return 0;
	}

	@Override
	protected String getModuleName() {
		return TAG;
	}

	@Override
	protected void setEngineInfo() {

	}

	@Override
	protected int load() {
		return 0;
	}
	
	@Override
	public int getMinSupportedAPILevel() throws IllegalStateException {
		final SDKCommandManager.CommandInfo cmd = commandManager.createCommand(3);
		
		Engine engine = null;
		int maxMinAPILevel = 10;
		SDKLogger.normalLog(TAG, "getMinSupportedAPILevel start.");
		
		try {
			checkEngineState();

			synchronized (engineMap) {
				for (int engineID : engineMap.keySet()) {
					engine = engineMap.get(engineID);
					
					if (null == engine.context) {
						continue;
					}
					
					final int minAPILevel = engine.context.getMinSupportedAPILevel();
					
					if (minAPILevel <= 0) {
						// 0 이하의 결과는 에러 코드이므로 그대로 리턴.
						return minAPILevel;
					}
					
					if (minAPILevel > maxMinAPILevel) {
						maxMinAPILevel = minAPILevel;
					}
				}
				
				SDKLogger.normalLog(TAG, "getMinSupportedAPILevel done. api level: " + maxMinAPILevel);
			}
		} catch (Throwable e) {
			SDKLogger.normalLog(TAG, "getMinSupportedAPILevel error. " + e.toString());
			throw e;
		} finally {
			commandManager.destroyCommand(cmd);
		}
		
		return maxMinAPILevel;
	}
	
	@Override
	public int getMaxSupportedAPILevel() throws IllegalStateException {
		final SDKCommandManager.CommandInfo cmd = commandManager.createCommand(4);
		
		Engine engine = null;
		int minMaxAPILevel = Integer.MAX_VALUE;
		SDKLogger.normalLog(TAG, "getMaxSupportedAPILevel start.");
		
		try {
			checkEngineState();

			synchronized (engineMap) {
				for (int engineID : engineMap.keySet()) {
					engine = engineMap.get(engineID);
					
					if (null == engine.context) {
						continue;
					}

					final int maxAPILevel = engine.context.getMaxSupportedAPILevel();
					
					if (maxAPILevel < minMaxAPILevel) {
						minMaxAPILevel = maxAPILevel;
					}
				}

				SDKLogger.normalLog(TAG, "getMaxSupportedAPILevel done. api level: " + minMaxAPILevel);
			}
		} catch (Throwable e) {
			SDKLogger.normalLog(TAG, "getMaxSupportedAPILevel error. " + e.toString());
			throw e;
		} finally {
			commandManager.destroyCommand(cmd);
		}

		return minMaxAPILevel;
	}
	
	@Override
	public Map<String, String> getVersionAll() throws IllegalStateException{
		final Map<String, String> VERSION_ALL = new TreeMap<String, String>();
		final SDKCommandManager.CommandInfo cmd = commandManager.createCommand(5);
		
		SDKLogger.normalLog(TAG, "getVersionAll start.");
		
		try {
			checkEngineState();

			synchronized (engineMap) {
				for (int engineID : engineMap.keySet()) {
					Engine engine = engineMap.get(engineID);
					
					if (null == engine.context) {
						continue;
					}
					
					final Map<String, String> versionAll = engine.context.getVersionAll();
					
					if (null == versionAll) {
						continue;
					}
					
					VERSION_ALL.putAll(versionAll);
				}
				
				SDKLogger.normalLog(TAG, "getVersionAll done.");
			}
		} catch (Throwable e) {
			SDKLogger.normalLog(TAG, "getVersionAll error. " + e.toString());
			AHLOHAClient.sendException(ENGINE_ID.MANAGER, 5, e);
			throw e;
		} finally {
			commandManager.destroyCommand(cmd);
		}

		return VERSION_ALL;
	}
	
	@Override
	public boolean isEnginePatchable() {
		final SDKCommandManager.CommandInfo cmd = commandManager.createCommand(20);
		
		Engine engine = null;
		boolean hasPatchFile = false;
		SDKLogger.normalLog(TAG, "isPatchEngineExist start.");
		
		try {
			checkEngineState();

			synchronized (engineMap) {
				for (int engineID : engineMap.keySet()) {
					engine = engineMap.get(engineID);
					
					if (null == engine.context) {
						continue;
					}

					if (engine.context.isEnginePatchable()) {
						hasPatchFile = true;
						break;
					}
				}
				
				
				SDKLogger.normalLog(TAG, "isPatchEngineExist done, hasPatch: " + hasPatchFile);
			}
		} catch (Throwable e) {
			SDKLogger.normalLog(TAG, "isPatchEngineExist error. " + e.toString());
			throw e;
		} finally {
			commandManager.destroyCommand(cmd);
		}

		return hasPatchFile;
	}
	
	@Override
	protected String getCommandHistoryPath() {
		return SDKManager.getCommandHistoryPath(getBaseContext());
	}
	
	@Override
	protected String getCommandHistoryNativePath() {
		return SDKManager.getCommandHistoryNativePath(getBaseContext());
	}

    /**
     * Returns whatever CrashInfoFinder holds at the time of the call. The background task started
     * in initialize fills it.
     */
    public static synchronized CrashEngineInfo[] getCrashedEngineInfo() {
    	return CrashInfoFinder.getCrashEngineInfos();
    }

	/**
	 * 디버그 로그 디렉터리의 all.log에 전체 log가 쌓인다.
     * @throws IllegalStateException SDKManager is Unloading.
     * @throws IllegalArgumentException Invalid Application Context.
     * @throws IllegalArgumentException Invalid Debug EngineID.
     * @throws IllegalArgumentException Empty Debug Engine ID Set.
	 * @param engineIDs : ENGINE_ID.ANTI_VIRUS, ENGINE_ID.ROOT_CHECKER, ENGINE_ID.UPDATER
	 * @return 0이면 성공, log priority 파일 쓰기에 실패하면 -252.
	 */
	public static int setDebugMode(@NonNull Context context, @NonNull int[] engineIDs) throws IllegalArgumentException {
        // Each id must be a key of engineMap, so this works only between initialize and a
        // successful unload. Ids are flagged one at a time, so an invalid id later in the array
        // leaves the earlier ones flagged. The priority file lists every flagged engine in the
        // table, including those flagged by earlier calls. Only loaded engines also get
        // setDebugOption.
        if (true == isUnloading) {
            throw new IllegalStateException("SDKManager is Unloading.");
        }
        
		synchronized (engineMap) {
            if (null == context) {
                throw new IllegalArgumentException("Invalid Application Context.");
            }

			if ((null == engineIDs) || (0 == engineIDs.length)) {
				throw new IllegalArgumentException("Empty Debug Engine ID Set.");
			}
			
			for (int engineID : engineIDs) {
				Engine engine = engineMap.get(engineID);
				
				if (null == engine) {
                	throw new IllegalArgumentException("Invalid Debug Engine ID: " + engineID);
                }
				
				engine.setDebugMode(true);
			}
			
			// If the write fails, the flags are already set but the debug log is not switched.
			if (false == writeLogPriority(context, engineMap)) {
				return -252;
			}
			
			SDKLogger.setDebugLog(SDKContext.getDebugLogDirectory(context) + "all.log");
	
			for (int engineID : engineIDs) {
				Engine engine = engineMap.get(engineID);
				
				if ((null == engine) || (null == engine.context)) {
					continue;
				}
				
				if (engineID == ENGINE_ID.ANTI_VIRUS) {
					((AntiVirus)engine.context).setDebugOption();
				} else if (engineID == ENGINE_ID.ROOT_CHECKER) {
					((RootChecker)engine.context).setDebugOption();
				} else if (engineID == ENGINE_ID.UPDATER) {
					 ((Updater)engine.context).setDebugOption();
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Check whether the debug log file (all.log) exists.
	 * @return boolean value
	 */
	public static synchronized boolean hasDebugLog(@NonNull Context context) {
		// Looks for all.log inside the debug log directory; any exception yields false. A
		// successful makeReportAttachment deletes that directory, so this turns false after a
		// prepared report.
		try {
			File file = new File(SDKManager.getDebugLogPath(context) + File.separator + "all.log");
			return file.exists();
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Returns -3 when any command is active or the lock cannot be taken. The lock holds from here
	 * until done() unlocks it, so manager calls that run checkEngineState throw while the
	 * attachment is built.
	 */
	public static synchronized int prepareReport(@NonNull Context context, @NonNull final TaskObserver observer) {
		if ((null == context) || (null == observer)) {
			throw new IllegalArgumentException("Input parameter cannot be null.");
		}

		if (SDKCommandManager.hasActiveCommand()) {
			return -3;
		}

		if (false == lock()) {
			return -3;
		}

		final int result = new PendingTaskThread().execute(null, new PendingTaskThread.TaskRunnable() {
			@Override
			public int execute() {
				final SDKCommandManager.CommandInfo cmd = SDKCommandManager.createStaticCommand(12, SDKManager.getCommandHistoryPath(context));
				final int result = SDKManager.makeReportAttachment(context);
				SDKCommandManager.destroyStaticCommand(cmd);

				return result;
			}

			@Override
			public void done(int result) {
				unlock();
				observer.done(result);
			}
		}, null);

		return result;
	}

	/**
	 * Builds the SMTP properties from the recipient and the working, template and attachment
	 * paths. prepareSendReport then renames the prepared attachment on the caller's thread and
	 * returns any negative result. The send runs in a PendingTaskThread, and isSendingReport stays
	 * set until done(). If scheduling throws, the flag is cleared and the exception rethrown.
	 */
	public static synchronized int report(@NonNull Context context, @NonNull String recipient, @IntRange(from = 0L, to = 1L) int networkType, @Nullable final TaskObserver observer) throws IllegalArgumentException, IllegalStateException {
		final SMTPClientProperties smtpClientProperties = new SMTPClientProperties.Builder(context)
				.setRecipient(recipient)
                .setWorkPath(SDKManager.getWorkingDirectory(context))
                .setTemplatePath(SDKManager.getReportTemplatePath(context))
                .setAttachmentPath(SDKManager.getSendingAttachmentPath(context))
                .build();

        final int prepareResult = SDKManager.prepareSendReport(context, smtpClientProperties);

		if (prepareResult < 0) {
			return prepareResult;
		}

		try {
			isSendingReport = true;

			return new PendingTaskThread().execute(SDK_MANAGER_CONTEXT, new PendingTaskThread.TaskRunnable() {
				@Override
				public int execute() {
					final SDKCommandManager.CommandInfo cmd = SDKCommandManager.createStaticCommand(13, SDKManager.getCommandHistoryPath(context));
					final int result = SDKManager.sendReport(context, networkType, smtpClientProperties);
					SDKCommandManager.destroyStaticCommand(cmd);

					return result;
				}

				@Override
				public void done(int result) {
					isSendingReport = false;

					if (null != observer) {
						observer.done(result);
					}
				}
			}, null);
		} catch (Throwable e) {
			isSendingReport = false;
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The handler is passed to the native layer as it is.
	 */
	public static void setHandler(@NonNull Handler handler) throws IllegalArgumentException {
		if (null == handler) {
			throw new IllegalArgumentException("Handler cannot be null.");
		}
		native_setHandler(handler);
	}

	/**
	 * Appends "mgr" directly to the command log directory; the native variant below appends
	 * "mgrn".
	 */
	protected static String getCommandHistoryPath(@NonNull Context context) {
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(SDKContext.getCommnandLogDirectory(context));
		sbuf.append(SDKManager.MODULE_DIR);
		return sbuf.toString();
	}
	
	protected static String getCommandHistoryNativePath(@NonNull Context context) {
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(SDKContext.getCommnandLogDirectory(context));
		sbuf.append(SDKManager.NATIVE_MODULE_DIR);
		return sbuf.toString();
	}

	protected static String getDebugLogPath(@NonNull Context context) {
		return SDKContext.getDebugLogDirectory(context);
	}
	
	/**
	 * log priority 설정 파일이 남아 있으면 삭제한다.
	 */
	static void initDebugPriority(Context context) {
		// The delete result is ignored, so a missing file is not an error.
		File file = new File(getLogPriority(context));
		file.delete();
	}
	
	/**
	 * Works without an instance and leaves engineMap alone. It builds its own table of three
	 * placeholders, all flagged, writes the priority file from that table and switches the debug
	 * log. Setting isForceDebugging makes a later initialize keep the file instead of deleting it.
	 */
	static synchronized int setDebugMode(@NonNull Context context) throws IllegalArgumentException {
		final HashMap<Integer, Engine> orderedAllEngine = new HashMap<Integer, Engine>();
		orderedAllEngine.put(ENGINE_ID.UPDATER, new Engine(Updater.getDebugLogPath(context)));
		orderedAllEngine.put(ENGINE_ID.ANTI_VIRUS, new Engine(AntiVirus.getDebugLogPath(context)));
		orderedAllEngine.put(ENGINE_ID.ROOT_CHECKER,  new Engine(RootChecker.getDebugLogPath(context)));
		
		if (null == context) {
			throw new IllegalArgumentException("Invalid Application Context.");
		}
		
		for (int engineID : orderedAllEngine.keySet()) {
			Engine engine = orderedAllEngine.get(engineID);
			engine.setDebugMode(true);
		}
		
		if (false == writeLogPriority(context, orderedAllEngine)) {
			return -252;
		}
		
		SDKLogger.setDebugLog(SDKContext.getDebugLogDirectory(context) + "all.log");
		isForceDebugging = true;
		return 0;
	}

	static String getVersion() {
		final StringBuffer VERSION = new StringBuffer();
		// The native call fills the buffer; its return code is not checked.
		native_getVersion(5, VERSION);
		return VERSION.toString();
	}
	
	/**
	 * Applies the same checks as prepareReport, but builds the attachment on the calling thread
	 * and unlocks straight after.
	 */
	static synchronized int prepareReportSync(@NonNull Context context) {
		if (null == context) {
			throw new IllegalArgumentException("Input parameter cannot be null.");
		}
		
		if (SDKCommandManager.hasActiveCommand()) {
			return -3;
		}

		if (false == lock()) {
			return -3;
		}

		final int result = SDKManager.makeReportAttachment(context);
		unlock();

		return result;
	}
	
	/**
	 * Same steps as report, but the issue ID and issuer from reportData are added, and the send
	 * runs on the calling thread.
	 */
	static synchronized int reportSync(@NonNull Context context, @NonNull ReportData reportData, @IntRange(from = 0L, to = 1L) int networkType) {
		final SMTPClientProperties smtpClientProperties = new SMTPClientProperties.Builder(context)
				.setRecipient(reportData.recipient)
		        .setIssueID(reportData.issueID)
		        .setIssuer(reportData.issuer)
		        .setWorkPath(SDKManager.getWorkingDirectory(context))
	            .setTemplatePath(SDKManager.getReportTemplatePath(context))
	            .setAttachmentPath(SDKManager.getSendingAttachmentPath(context))
	        	.build();

        final int prepareResult = SDKManager.prepareSendReport(context, smtpClientProperties);

		if (prepareResult < 0) {
			return prepareResult;
		}

		isSendingReport = true;
		final int sendingResult = SDKManager.sendReport(context, networkType, smtpClientProperties);
		isSendingReport = false;

		return sendingResult;
	}

	/**
	 * Synchronous variant used by restoreAll. It has no observer, does not check the static lock
	 * and sends no report.
	 */
	private int unloadAll() throws IllegalStateException {
		if (null == SDK_MANAGER_CONTEXT) {
			throw new IllegalStateException("SDKManager was not initialized.");
		}

		if (isAlreadyUnloaded()) {
			return 0;
		}

		if (isPending()) {
			return -3;
		}

		if (false == isRunnable()) {
			throw new IllegalStateException("SDKManager Context is not runnable. state: " + Integer.toHexString(getState()));
		}

		return unload();
	}

    /**
     * The order of the checks decides the message: not initialized, static lock, then locked or
     * not loaded.
     */
    private void checkEngineState() throws IllegalStateException {
		if (null == SDK_MANAGER_CONTEXT) {
			throw new IllegalStateException("SDKManager was not initialized.");
		}
		
		if (isManagerLocked()) {
			throw new IllegalStateException("SDKManager Context is static-locked.");
		}

		if ((isLocked()) || (!isLoaded())) {
			throw new IllegalStateException("SDKManager Context is not runnable. state: " + Integer.toHexString(getState()));
		}
    }

	private static String getReportingAttachmentPath(@NonNull Context context) {
    	final StringBuilder filePath = new StringBuilder();
		filePath.append(SDKContext.getWorkingDirectory(context));
		filePath.append(REPORT_ATTACHMENT_TEMP);
    	return filePath.toString();
	}
    
	private static String getSendingAttachmentPath(@NonNull Context context) {
    	final StringBuilder filePath = new StringBuilder();
		filePath.append(SDKContext.getWorkingDirectory(context));
		filePath.append(REPORT_ATTACHMENT);
    	return filePath.toString();
	}
	
	private static String getReportTemplatePath(@NonNull Context context) {
    	final StringBuilder filePath = new StringBuilder();
		filePath.append(SDKContext.getWorkingDirectory(context));
		filePath.append(REPORT_TEMPLATE_PATH);
    	return filePath.toString();
    }
	
	/**
	 * For each of the eight history directories, collects the names of files that match
	 * COMMAND_NAME_FILTER. A path that is a plain file is deleted, and missing or unlistable paths
	 * are skipped. It then deletes the whole command log directory and creates a new pid file, so
	 * the returned names are the only record left of the previous run's commands.
	 */
	private static HashMap<Integer, String[]> getCommandFileMap(@NonNull Context context) {
		final HashMap<Integer, String> COMMAND_PATH_MAP = new HashMap<>();
		COMMAND_PATH_MAP.put(ENGINE_ID.MANAGER, getCommandHistoryPath(context));
		COMMAND_PATH_MAP.put(ENGINE_ID.ANTI_VIRUS, AntiVirus.getCommandHistoryPath(context));
		COMMAND_PATH_MAP.put(ENGINE_ID.ROOT_CHECKER, RootChecker.getCommandHistoryPath(context));
		COMMAND_PATH_MAP.put(ENGINE_ID.UPDATER, Updater.getCommandHistoryPath(context));
		
		COMMAND_PATH_MAP.put(ENGINE_ID.LIB_ENGINE_MANAGER, getCommandHistoryNativePath(context));
		COMMAND_PATH_MAP.put(ENGINE_ID.LIB_AV, AntiVirus.getCommandHistoryNativePath(context));
		COMMAND_PATH_MAP.put(ENGINE_ID.LIB_RC, RootChecker.getCommandHistoryNativePath(context));
		COMMAND_PATH_MAP.put(ENGINE_ID.LIB_UP, Updater.getCommandHistoryNativePath(context));
		
		final HashMap<Integer, String[]> COMMAND_FILE_MAP = new HashMap<>();
		
		for (Integer engineID : COMMAND_PATH_MAP.keySet()) {
			final File PATH_FILE = new File(COMMAND_PATH_MAP.get(engineID));
			
			if (false == PATH_FILE.exists()) {
				continue;
			}
			
			if (false == PATH_FILE.isDirectory()) {
				PATH_FILE.delete();
				continue;
			}
			
			File[] files = PATH_FILE.listFiles(SDKCommandManager.COMMAND_NAME_FILTER);
			
			if (null == files) {
				continue;
			}
			
			String[] fileNames = new String[files.length];
			
			for (int index = 0; index < files.length; index++) {
				fileNames[index] = files[index].getName();
			}
			
			COMMAND_FILE_MAP.put(engineID, fileNames);
		}
		
		SDKUtils.delete(new File(SDKContext.getCommnandLogDirectory(context)));
		CrashInfoFinder.newPidFile(context);
		
		return COMMAND_FILE_MAP;
	}
	
	/**
	 * Queued with no owning context; its result is ignored. The crash data is built under static
	 * command 14.
	 */
	private static void setCrashEngineInfos(final Context context, final String prevPid, final HashMap<Integer, String[]> commandFileMap) {
		new PendingTaskThread().execute(null, new PendingTaskThread.TaskRunnable() {
	    			public int execute() {
	    				final SDKCommandManager.CommandInfo cmd = SDKCommandManager.createStaticCommand(14, SDKManager.getCommandHistoryPath(context));
	    				CrashInfoFinder.setCrashEngineInfos(context, prevPid, commandFileMap);
	    				SDKCommandManager.destroyStaticCommand(cmd);
	    				
	    				return 0;
	    			}
	    			
	    			public void done(int result) {
	    				
	    			}
	        }, null);
	}
	
	/**
	 * Lists the engine working directory under the app's files directory. The filter keeps every
	 * plain file and every directory except the normal log directory, so logs survive. A missing
	 * directory returns 0. Each entry is deleted, and a failed delete sets -1 while the loop goes
	 * on.
	 */
	private static int restore(Context context) {
		final String normalLogPath = new File(SDKContext.getLogDirectory(context)).getAbsolutePath();
		final FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File current, String name) {
				final File file = new File(current.getAbsolutePath() + File.separator + name);
				
				if (false == file.isDirectory()) {
					return true;
				}
				
				if (false == file.getAbsolutePath().equals(normalLogPath)) {
					return true;
				}
				
				return false;
			}
		};
		final File[] enginesPathList = new File(context.getFilesDir().getAbsolutePath() + SDKContext.WORKING_DIR_OF_ENGINE).listFiles(filter);
		
		if (null == enginesPathList) {
			return 0;
		}
		
		int result = 0;
		
		for (File file : enginesPathList) {
			if (false == SDKUtils.delete(file)) {
				result = -1;
			}
		}
		
		return result;
	}
	
	/**
	 * For each engine with crash data, sends one crash event per recorded CrashInfo, under static
	 * command 15. When nothing is found, it only logs.
	 */
	private static int sendCrashReport(Context context) {
        return new PendingTaskThread().execute(null, new PendingTaskThread.TaskRunnable() {
	    			public int execute() {
	    				final SDKCommandManager.CommandInfo cmd = SDKCommandManager.createStaticCommand(15, SDKManager.getCommandHistoryPath(context));
						final CrashEngineInfo[] crashInfos = CrashInfoFinder.getCrashEngineInfos();

						if (null == crashInfos) {
							SDKLogger.normalLog(TAG, "no crash engine infos");
							SDKCommandManager.destroyStaticCommand(cmd);
							return 0;
						}
						
						for (CrashEngineInfo crashInfo : crashInfos) {
							for (CrashEngineInfo.CrashInfo info : crashInfo.infoList) {
								AHLOHAClient.sendCrash(crashInfo.engineID, info.commandID, info.errCode, info.detail);
							}
						}

	    				SDKCommandManager.destroyStaticCommand(cmd);
	    				return 0;
	    			}
	    			
	    			public void done(int result) {
	    				
	    			}
	        }, null);
	}
	
	/**
	 * Recreates the file and writes one line per flagged engine as the engine id minus one, a
	 * space, 3 and a newline. Example: ROOT_CHECKER (2) gives "1 3". Returns false if the file
	 * cannot be created or opened. Once the file is open, any write error deletes it.
	 */
	private static boolean writeLogPriority(Context context, HashMap<Integer, Engine> orderedAllEngine) {
		final File logPriority = new File(getLogPriority(context));
		
		try {
			logPriority.delete();
			logPriority.createNewFile();
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(logPriority);
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		
		boolean isOK = false;
		
		try {
			final Set<Integer> keySet = orderedAllEngine.keySet();
			
			for (int engineID : keySet) {
				Engine engine = orderedAllEngine.get(engineID);
				
				if (true == engine.isDebugMode) {
					StringBuilder str = new StringBuilder();
					str.append(engineID - 1);
					str.append(" ");
					str.append(3);
					str.append("\n");
					
					fos.write(str.toString().getBytes(), 0, str.length());
					fos.flush();
				}
			}

			isOK = true;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			if (false == isOK) {
				logPriority.delete();
			}
		}
		
		return isOK;
	}
	
	/**
	 * Working directory, separator, then "mgrcfg".
	 */
	private static String getLogPriority(Context context) {
		StringBuilder priority = new StringBuilder();
		priority.append(SDKContext.getWorkingDirectory(context));
		priority.append(File.separator);
		priority.append(LOG_PRIORITY);
		return priority.toString();
	}
	
	/**
	 * Removes the whole debug log directory, including all.log.
	 */
	private static void deleteDebugLog(Context context) {
		final File DEBUG_LOG_PATH = new File(SDKContext.getDebugLogDirectory(context));
		SDKUtils.delete(DEBUG_LOG_PATH);
	}
	
	private static boolean isManagerLocked() {
		return isBlocked;
	}
	
	/**
	 * Static synchronized, with engineMap taken inside. It sets isBlocked first, then state-locks
	 * each loaded engine. If one is not runnable, unlock clears the flag and the locks of all
	 * loaded engines, and false is returned.
	 */
	private static synchronized boolean lock() {
		if (isManagerLocked()) {
			return false;
		}
		
		isBlocked = true;
		
		synchronized (engineMap) {
			for (int engineID : engineMap.keySet()) {
				Engine engine = engineMap.get(engineID);
				
				if (null == engine.context) {
					continue;
				} else {
					if (false == engine.context.isRunnable()) {
						unlock();
						return false;
					}
					
					engine.context.setStateLock(true);
				}
			}
			
			return true;
		}
	}
	
	/**
	 * The flag is cleared in finally, so a throwing setStateLock cannot leave the manager blocked.
	 */
	private static synchronized void unlock() {
		synchronized (engineMap) {
			try {
				for (int engineID : engineMap.keySet()) {
					Engine engine = engineMap.get(engineID);
					
					if (null == engine.context) {
						continue;
					} else {
						engine.context.setStateLock(false);
					}
				}
			} finally {
				isBlocked = false;
			}
		}
	}
	
	/**
	 * Writes the anti-virus extra reports and information.log first, so the zip picks them up. It
	 * includes the updater's sdcard log directory. It excludes the engines' own lists, the
	 * template directory and attach.zip, so an unsent older file is not packed. Each step returns
	 * its nonzero code at once, and the debug log is deleted only after the zip succeeds.
	 */
	private static int makeReportAttachment(Context context) {
		final ArrayList<String> INCLUDE_DIRS = new ArrayList<>();
		INCLUDE_DIRS.add(Updater.getSuarezLogPathInSdcard(context));
		
		final ArrayList<String> EXCLUDE_DIRS = new ArrayList<>();
		EXCLUDE_DIRS.addAll(Arrays.asList(AntiVirus.getExclusionsFromReports()));
		EXCLUDE_DIRS.addAll(Arrays.asList(RootChecker.getExclusionsFromReports()));
		EXCLUDE_DIRS.addAll(Arrays.asList(Updater.getExclusionsFromReports()));
		EXCLUDE_DIRS.add(TEMPLATE_PATH);
		
		final ArrayList<String> EXCLUDE_FILES = new ArrayList<>();
		EXCLUDE_FILES.add(getSendingAttachmentPath(context));
		EXCLUDE_FILES.addAll(Arrays.asList(AntiVirus.getExclusionFilesFromReports()));
		
		int result;
		AntiVirus.writeAdditionalReports(context);
		
		InformationLog.make(context, SDKManager.getLogDirectory(context) + SDKManager.INFORMATION_LOG_FILE_NAME);
		
		AttachmentMaker attachment = new AttachmentMaker(context, SDKManager.getWorkingDirectory(context) + SDKManager.REPORT_ATTACHMENT_TEMP);
		result = attachment.includeDirs(INCLUDE_DIRS);
		
        if (0 != result) {
            return result;
        }
        
        result = attachment.excludeDirs(EXCLUDE_DIRS);
        
        if (0 != result) {
            return result;
        }
        
        result = attachment.excludeFiles(EXCLUDE_FILES);
        
        if (0 != result) {
            return result;
        }
        
        if (0 != (result = attachment.makeAttachment())) {
            return result;
        }
        
        SDKManager.deleteDebugLog(context);
		return 0;
	}

	/**
	 * Returns -3 while a send is running, or while the manager is in the state that unload (66560)
	 * or restoreAll (66304) sets during its work. It deletes any stale attach.zip and throws if no
	 * attach_.zip was prepared; a failed rename returns -11. As a result, each prepared attachment
	 * can be sent only once.
	 */
	private static int prepareSendReport(@NonNull Context context, @NonNull SMTPClientProperties smtpClientProperties) {
		if (null == context) {
			throw new IllegalArgumentException("Context cannot be null.");
		}

		if (SDKUtils.isEmptyString(smtpClientProperties.recipient)) {
			throw new IllegalArgumentException("Invalid recipient. Recipient cannot be empty.");
		}

		if (isSendingReport) {
			return -3;
		}

		if (true == SDKManager.isManagerLocked()) {
			throw new IllegalStateException("Cannot report, the attachment is making...");
		}

		if (SDKManager.SDK_MANAGER_CONTEXT != null) {
			final int state = SDKManager.SDK_MANAGER_CONTEXT.getState();

			if ((state == 66560) || (state == 66304)) {
				return -3;
			}
		}

		final File SENDING_TARGET_FILE = new File(SDKManager.getSendingAttachmentPath(context));

		if (SENDING_TARGET_FILE.exists()) {
			SENDING_TARGET_FILE.delete();
		}

		final String REPORTING_FILE_PATH = SDKManager.getReportingAttachmentPath(context);
		final File TARGET_FILE = new File(REPORTING_FILE_PATH);

		if (false == TARGET_FILE.exists()) {
			throw new IllegalStateException("Cannot report, the attachment does not exist.");
		}

		if (false == TARGET_FILE.renameTo(SENDING_TARGET_FILE)) {
			return -11;
		}

		return 0;
	}

	/**
	 * Extracts the mail template zip from the assets first and returns -252 if that fails. A
	 * nonzero native result becomes -11. The connectivity observer is removed after the send, and
	 * the attachment is deleted in finally whatever the outcome.
	 */
	private static int sendReport(Context context, final int networkType, SMTPClientProperties smtpClientProperties) {
		int result = 0;
		final File SENDING_TARGET_FILE = new File(smtpClientProperties.attachmentPath);

		try {
			if (0 != SDKUtils.extractFromAsset(context, REPORT_TEMPLATE_ASSET_PATH)) {
				Log.w(SDKManager.TAG, "Cannot create report mail template.");
				return (result = -252);
			}

			ConnectivityChangeReceiver.Observer managerObserver = null;

			if (1 == networkType) {
				// Example: a networkType of 1 while the connected type is 0 returns -21, and the
				// attachment is still deleted. A networkType of 0 skips this check and registers
				// no observer.
				if (1 != SDKUtils.getConnectedNetworkType(context)) {
					Log.w(SDKManager.TAG, "Sending report mail is failed, current network type (" + SDKUtils.getConnectedNetworkType(context) + ").");
					return (result = -21);
				}

				// cancel the sending if the connected network type changes
				ConnectivityChangeReceiver.register(managerObserver = new ConnectivityChangeReceiver.Observer() {
					@Override
					public void update(int state) {
						if (state != networkType) {
							native_cancelReport();
						}
					}
				});
			}

			// Runs while the observer may call native_cancelReport from a connectivity change.
			result = native_sendReport(smtpClientProperties);

			if (0 != result) {
				Log.w(SDKManager.TAG, "Sending report mail is failed (" + Integer.toHexString(result) + ").");
	    		result = -11;
			}

			if (null != managerObserver) {
				ConnectivityChangeReceiver.remove(managerObserver);
			}
		} finally {
			SDKUtils.delete(SENDING_TARGET_FILE);
		}

		return result;
	}
    
	/**
	 * Runs only while ST.n is null. It allocates 135 slots for the four symbol tables to fill, and
	 * wraps any failure in ExceptionInInitializerError. A negative native result resets ST.n to
	 * null first.
	 */
	private static void createSymTable() throws ExceptionInInitializerError {
		if (null == ST.n) {
			ST.n = new String[135];
			
			try {
				SymTable.set();
				AVSymTable.set();
				RCSymTable.set();
				UPSymTable.set();
			} catch (Throwable e) {
				throw new ExceptionInInitializerError(e);
			}
			
			// All four tables together must fill every index; one empty slot stops class
			// initialization and names the index.
			for (int index = 0; index < ST.n.length; index++) {
				if (null == ST.n[index]) {
					throw new ExceptionInInitializerError("ST.n[" + index + "] is null");
				}
			}
			
			int result = native_createST();
			
			if (result < 0) {
				ST.n = null;
				throw new ExceptionInInitializerError("Fail to create native table");
			}
		}
	}
	
	private static void deleteHandler() {
		native_deleteHandler();
	}

	/**
	 * Implemented in the EngineManager library that the static block loads.
	 */
	private static native int  native_createST();
	private static native void native_setHandler(Handler handler);
	private static native void native_deleteHandler();
	private static native int native_getVersion(int engineID, StringBuffer version);
	private static native int native_sendReport(Object smtpClientProperties);
	private static native int native_cancelReport();
}
