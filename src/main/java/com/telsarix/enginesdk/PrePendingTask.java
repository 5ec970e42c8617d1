package com.telsarix.enginesdk;

import java.util.concurrent.CountDownLatch;

/**
 * A task that an unload waits for: its latch opens when the task has finished.
 */
public interface PrePendingTask {
    CountDownLatch getLock();
}
