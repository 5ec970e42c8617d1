package com.telsarix.enginesdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs work objects, each on its own thread. An exclusive object runs alone.
 */
class WorkManager {
    private final List<WorkObject> running = new ArrayList<WorkObject>();
    private boolean destroyed = false;

    /**
     * @return 0 when the work has started, -2 when other work keeps it from running, -1 after
     * destroy()
     */
    int register(final WorkObject object) {
        synchronized (running) {
            if (destroyed) {
                return -1;
            }

            for (WorkObject work : running) {
                if (work.exclusive || object.exclusive) {
                    return -2;
                }
            }

            running.add(object);
        }

        final Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                WorkObject.Result result = new WorkObject.Result(-1);

                try {
                    result = object.start();
                } finally {
                    synchronized (running) {
                        running.remove(object);
                    }

                    object.done(result);
                }
            }
        }, "WorkManager");
        worker.start();

        if (object.hasTimeout) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        worker.join(object.timeout);
                    } catch (InterruptedException e) {
                        return;
                    }

                    if (worker.isAlive()) {
                        unregister(object);
                    }
                }
            }, "WorkManager-timeout").start();
        }

        return 0;
    }

    /**
     * Cancels running work.
     *
     * @return the result of cancel(), or -1 if the object is not running
     */
    int unregister(WorkObject object) {
        synchronized (running) {
            if (!running.contains(object)) {
                return -1;
            }
        }

        return object.cancel();
    }

    /**
     * Cancels all running work and accepts no more.
     */
    void destroy() {
        final List<WorkObject> works;

        synchronized (running) {
            destroyed = true;
            works = new ArrayList<WorkObject>(running);
        }

        for (WorkObject work : works) {
            work.cancel();
        }
    }
}
