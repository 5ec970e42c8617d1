package com.telsarix.enginesdk.up;

/**
 * Updater's hooks around an UpdateAsyncTask: prepare before the update, apply after a download
 * (returns the result of applying it), done with the final result.
 */
public interface UpdateTaskObserver {
    void prepare();

    int apply(int result);

    void done(int result);
}
