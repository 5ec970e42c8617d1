package com.telsarix.enginesdk.up;

/**
 * Receives the progress and the end of an engine update started by Updater.update.
 */
public interface UpdateCallback {
    void onUpdateProgress(int releaseYear, int versionCode, int totalBytes, int downloadedBytes, int progressPercent, int progressBarCount);

    void onComplete(int result, UpdateResult updateResult);

    void onCancel(int result, UpdateResult updateResult);

    void onError(int result, UpdateResult updateResult);
}
