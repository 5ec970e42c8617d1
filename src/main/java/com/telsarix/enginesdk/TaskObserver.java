package com.telsarix.enginesdk;

/**
 * Receives the result of an asynchronous SDK call (unloadAll, prepareReport, report).
 */
public interface TaskObserver {
    void done(int result);
}
