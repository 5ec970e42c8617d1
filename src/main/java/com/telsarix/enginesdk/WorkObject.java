package com.telsarix.enginesdk;

/**
 * One piece of engine work run by WorkManager: start() on a worker thread, then done() with its
 * result. An exclusive object runs alone; with a timeout, cancel() is called once the timeout (in
 * milliseconds) has passed and start() has not returned.
 */
abstract class WorkObject {
    final boolean exclusive;
    final boolean hasTimeout;
    final long timeout;
    final String license;
    final String profileDir;

    static class Result {
        final int retValue;
        final Object resultObject;

        Result(int retValue) {
            this(retValue, null);
        }

        Result(int retValue, Object resultObject) {
            this.retValue = retValue;
            this.resultObject = resultObject;
        }
    }

    WorkObject(boolean exclusive, boolean hasTimeout, long timeout) {
        this(exclusive, hasTimeout, timeout, null, null);
    }

    /**
     * @param license    the licence the work runs under
     * @param profileDir the directory of the device profile it uses
     */
    WorkObject(boolean exclusive, boolean hasTimeout, long timeout, String license, String profileDir) {
        this.exclusive = exclusive;
        this.hasTimeout = hasTimeout;
        this.timeout = timeout;
        this.license = license;
        this.profileDir = profileDir;
    }

    protected abstract Result start();

    protected abstract int cancel();

    protected abstract void done(Result result);
}
