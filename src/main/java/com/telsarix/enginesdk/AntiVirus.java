package com.telsarix.enginesdk;

import android.content.Context;

import java.io.File;
import java.util.NoSuchElementException;

/**
 * Slot of the anti-virus engine (engine 1). This SDK build ships the root checker and updater
 * only: setContext reports the engine as missing, so no instance ever exists and the slot stays
 * empty.
 */
abstract class AntiVirus extends SDKContext {
    static final String MODULE_DIR = "av";
    static final String NATIVE_MODULE_DIR = "avn";

    private AntiVirus(Context context) {
        super(context);
    }

    /**
     * @throws NoSuchElementException always: the engine is not part of this build
     */
    static void setContext(Context context) throws NoSuchElementException {
        throw new NoSuchElementException("AntiVirus engine is not included.");
    }

    static AntiVirus getInstance() {
        return null;
    }

    protected abstract int setDebugOption();

    protected static String getDebugLogPath(Context context) {
        return getDebugLogDirectory(context) + File.separator + MODULE_DIR;
    }

    protected static String getCommandHistoryPath(Context context) {
        return getCommnandLogDirectory(context) + File.separator + MODULE_DIR;
    }

    protected static String getCommandHistoryNativePath(Context context) {
        return getCommnandLogDirectory(context) + File.separator + NATIVE_MODULE_DIR;
    }

    protected static String[] getExclusionsFromReports() {
        return new String[0];
    }

    protected static String[] getExclusionFilesFromReports() {
        return new String[0];
    }

    /**
     * Without the engine there are no scan reports to add.
     */
    static void writeAdditionalReports(Context context) {
    }
}
