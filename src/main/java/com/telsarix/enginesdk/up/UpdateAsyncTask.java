package com.telsarix.enginesdk.up;

import android.os.AsyncTask;
import android.os.Process;

import com.telsarix.enginesdk.PrePendingTask;

import java.util.concurrent.CountDownLatch;

/**
 * The pending engine update: runs the native update with the licence given to execute, lets the
 * observer apply it, then hands the result to the callback and the observer on the main thread.
 * Its latch opens once all of that has run, which an unload waits for.
 */
public class UpdateAsyncTask extends AsyncTask<String, Void, Integer> implements PrePendingTask {
    private static volatile UpdateAsyncTask INSTANCE = null;

    private final UpdateElement element;
    private final UpdateCallback callback;
    private final UpdateTaskObserver observer;
    private final UpdateResult updateResult = new UpdateResult();
    private final CountDownLatch lock = new CountDownLatch(1);

    /** Thread delivering the result, or 0 outside of that. */
    private volatile int resultTid = 0;

    private UpdateAsyncTask(UpdateElement element, UpdateCallback callback, UpdateTaskObserver observer) {
        this.element = element;
        this.callback = callback;
        this.observer = observer;
    }

    public static void initialize(UpdateElement element, UpdateCallback callback, UpdateTaskObserver observer) {
        INSTANCE = new UpdateAsyncTask(element, callback, observer);
    }

    public static UpdateAsyncTask getInstance() {
        return INSTANCE;
    }

    /**
     * An unload called from the callback (e.g. to restore the SDK) runs on the thread that
     * delivers the result: the latch is opened so that it doesn't wait for itself.
     */
    public static void unlockIfNeedRestoreAll(int tid) {
        UpdateAsyncTask task = INSTANCE;
        if (task != null && task.resultTid == tid) {
            task.lock.countDown();
        }
    }

    @Override
    public CountDownLatch getLock() {
        return lock;
    }

    @Override
    protected Integer doInBackground(String... license) {
        observer.prepare();
        int result = EngineManagerWrapper.update(license[0], element, updateResult);
        int applied = observer.apply(result);
        return (result == 0) ? applied : result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        resultTid = Process.myTid();
        try {
            if (result < 0) {
                callback.onError(result, updateResult);
            } else {
                callback.onComplete(result, updateResult);
            }
        } finally {
            observer.done(result);
            resultTid = 0;
            lock.countDown();
        }
    }
}
