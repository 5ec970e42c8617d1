package com.telsarix.enginesdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on its own thread and hands its result to done() on the handler's thread (the main
 * thread when the handler is null). A given context counts as pending until done() has run.
 */
public class PendingTaskThread {

    public interface TaskRunnable {
        int execute();

        void done(int result);
    }

    /**
     * @return 1 when the task has started, -3 when the context already has a pending task
     */
    int execute(final SDKContext context, final TaskRunnable task, Handler handler) {
        if (null != context) {
            synchronized (context) {
                if (context.isPending()) {
                    return -3;
                }
                context.setPending(true);
            }
        }

        final Handler resultHandler = (null == handler) ? new Handler(Looper.getMainLooper()) : handler;

        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = -1;

                try {
                    result = task.execute();
                } finally {
                    final int finalResult = result;

                    resultHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                task.done(finalResult);
                            } finally {
                                if (null != context) {
                                    context.setPending(false);
                                }
                            }
                        }
                    });
                }
            }
        }, "PendingTaskThread").start();

        return 1;
    }
}
