package com.telsarix.enginesdk;

import android.content.Context;
import android.os.Build;

import com.telsarix.enginesdk.exception.PatchRequiredException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONException;

/**
 * Base of the manager and every engine: the engine working directory, the log directories and the
 * state machine. A state with 0x10000 set is a step in progress (0x10100 constructing, 0x10200
 * loading, 0x10300 restoring, 0x10400 unloading); without it the step is done (0x101 constructed,
 * 0x201 loaded, 0x301 restored, 0x401 unloaded). It holds the application context rather than
 * wrapping it: the engines' own destroy() must not meet Context's.
 */
public abstract class SDKContext {
    static final String WORKING_DIR_OF_ENGINE = File.separator + "telsarix" + File.separator + "engine" + File.separator;

    /**
     * Returned by getDefaultState. revertState ignores it, so a step that fails before it has read
     * the current state leaves the state as it is.
     */
    private static final int DEFAULT_STATE = 0;

    protected final String LOCAL_WORKING_DIR;

    private final Context baseContext;

    private int state = 65792;
    private boolean stateLock = false;
    private boolean pending = false;

    protected SDKContext(Context context) {
        baseContext = context;
        LOCAL_WORKING_DIR = getWorkingDirectory(context);
    }

    public Context getBaseContext() {
        return baseContext;
    }

    protected abstract int load() throws PatchRequiredException;

    protected abstract int unload();

    protected abstract String getModuleName();

    protected abstract void setEngineInfo();

    public abstract int getMinSupportedAPILevel();

    public abstract int getMaxSupportedAPILevel();

    public abstract Map<String, String> getVersionAll();

    public abstract boolean isEnginePatchable();

    protected abstract String getCommandHistoryPath();

    protected abstract String getCommandHistoryNativePath();

    static String getWorkingDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath() + WORKING_DIR_OF_ENGINE;
    }

    /**
     * restore keeps this directory, so the logs below it outlive a restore.
     */
    static String getLogDirectory(Context context) {
        return getWorkingDirectory(context) + "log" + File.separator;
    }

    static String getNormalLogDirectory(Context context) {
        return getLogDirectory(context) + "normal" + File.separator;
    }

    static String getDebugLogDirectory(Context context) {
        return getLogDirectory(context) + "debug" + File.separator;
    }

    static String getCommnandLogDirectory(Context context) {
        return getLogDirectory(context) + "command" + File.separator;
    }

    /**
     * Copies each asset (key) into the working directory under its local name (value), or under
     * its own file name when the value is null. The engine metadata gives each asset's modified
     * time; an asset it does not list fails the integrity check.
     */
    protected void initialize(HashMap<String, String> assetToLocalName) throws IOException, JSONException, SDKVerify.IntegrityException {
        SDKMetaData.loadSDKMetaData(getBaseContext());

        for (Map.Entry<String, String> entry : assetToLocalName.entrySet()) {
            final String asset = new File(entry.getKey()).getPath();
            final String localName = (null == entry.getValue()) ? new File(asset).getName() : entry.getValue();
            long lastModified;

            try {
                lastModified = SDKMetaData.getLastModifiedTime(asset);
            } catch (NoSuchElementException e) {
                throw new SDKVerify.IntegrityException(e.getMessage());
            }

            SDKUtils.copyFromAsset(getBaseContext(), asset, LOCAL_WORKING_DIR + localName, lastModified);
        }
    }

    protected void checkSupportedAPILevel() throws UnsupportedOperationException {
        final int apiLevel = Build.VERSION.SDK_INT;

        if ((apiLevel < getMinSupportedAPILevel()) || (apiLevel > getMaxSupportedAPILevel())) {
            throw new UnsupportedOperationException("Cannot support current api level, " + apiLevel + ".");
        }
    }

    synchronized int getState() {
        return state;
    }

    synchronized void setState(int state) {
        this.state = state;
    }

    int getDefaultState() {
        return DEFAULT_STATE;
    }

    synchronized void revertState(int state) {
        if (DEFAULT_STATE != state) {
            this.state = state;
        }
    }

    synchronized void setStateLock(boolean lock) {
        stateLock = lock;
    }

    synchronized boolean isLocked() {
        return stateLock;
    }

    synchronized void setPending(boolean pending) {
        this.pending = pending;
    }

    synchronized boolean isPending() {
        return pending;
    }

    synchronized boolean isLoaded() {
        return 513 == state;
    }

    synchronized boolean isRunnable() {
        return isLoaded() && !pending;
    }

    /**
     * Constructed, restored or unloaded: no engine is loaded and no step is in progress.
     */
    synchronized boolean isAlreadyUnloaded() {
        return (257 == state) || (769 == state) || (1025 == state);
    }

    synchronized boolean isLoadable() {
        return isAlreadyUnloaded() && !stateLock;
    }
}
