/*
 * Checks engine files in the working directory against the sizes recorded in the SDK metadata.
 * initialize must run before verifyFiles, since it fixes the working directory and the ABI that
 * verifyFiles builds its paths from. verifyFiles picks a set of (asset path, local name) pairs by
 * its selector, loads the metadata and compares each local file with the size stored under its
 * asset path. It stops at the first bad file, and it turns any exception into a logged false.
 */
package com.telsarix.enginesdk;

import android.content.Context;

import java.io.File;
import java.util.NoSuchElementException;

/**
 * Integrity check of the engine files copied into the working directory: each must exist and have
 * the size that the engine metadata gives for its asset.
 */
public class SDKVerify {
    /**
     * Selectors for verifyFiles. Any other value makes it return false without touching the
     * metadata.
     */
    static final int SDK_INIT_FILES = 0;
    static final int GET_RC_ENGINE_FILES = 1;
    static final int GET_UP_ENGINE_FILES = 2;

    /**
     * Shared by all instances and written only by initialize.
     */
    private static String WORKING_DIR;
    private static String ABI;

    public static class IntegrityException extends Exception {
        public IntegrityException(String message) {
            super(message);
        }
    }

    public static class InvalidDataException extends Exception {
        public InvalidDataException(String message) {
            super(message);
        }
    }

    static synchronized void initialize(Context context, String abi) {
        WORKING_DIR = SDKContext.getWorkingDirectory(context);
        ABI = abi;
    }

    /**
     * @return false if a file is missing, has another size than its metadata, or has no metadata.
     */
    boolean verifyFiles(int files) {
        final String engineDir = Updater.ASSET_INTERNAL_PATH_OF_TELSARIX + "engine" + File.separator;
        // Each row holds the asset path, which is also the metadata key, then the file name in the
        // working directory.
        final String[][] assetToLocal;

        switch (files) {
        case SDK_INIT_FILES:
            assetToLocal = new String[][] { { engineDir + Updater.CODE_PROD_NAME, Updater.CODE_PROD_NAME } };
            break;
        case GET_RC_ENGINE_FILES:
            // Libraries sit in an ABI subfolder of the engine assets and are stored locally under
            // another name. For example, the file LIB_NAME is measured against the metadata of
            // engine/<ABI>/PACKED_LIB_NAME.
            assetToLocal = new String[][] { { engineDir + ABI + File.separator + RootChecker.PACKED_LIB_NAME, RootChecker.LIB_NAME },
                    { engineDir + RootChecker.RULE_FILE2_NAME, RootChecker.RULE_FILE2_NAME } };
            break;
        case GET_UP_ENGINE_FILES:
            assetToLocal = new String[][] { { engineDir + ABI + File.separator + Updater.PACKED_LIB_NAME, Updater.LIB_NAME_UNDERSCORE },
                    { engineDir + Updater.RUN_PIE_NAME_UNDERSCORE, Updater.RUN_PIE_NAME_UNDERSCORE } };
            break;
        default:
            return false;
        }

        try {
            // The metadata is loaded again on every call, before any lookup. If loading fails, the
            // catch below makes the result false.
            SDKMetaData.loadSDKMetaData(null);

            for (String[] file : assetToLocal) {
                // The name is appended to WORKING_DIR with no separator, so the directory string
                // must end in one to point inside it.
                final File local = new File(WORKING_DIR + file[1]);

                // isFile is false both for a missing path and for a directory. If the metadata
                // gives 1024 and the file has 1000 bytes, this returns false.
                if (!local.isFile() || (local.length() != SDKMetaData.getLong(file[0], SDKMetaData.KEY_FILE_SIZE))) {
                    SDKLogger.normalLog("SDKVerify", "invalid file: " + file[1]);
                    return false;
                }
            }
        } catch (Exception e) {
            SDKLogger.normalLog("SDKVerify", "verify error. " + e.toString());
            return false;
        }

        return true;
    }
}
