package com.zalrenex.maas360.util;

import android.os.Process;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Consumer side of a bounded queue: callers enqueue formatted lines and one thread owns the
 * RollingLogFile and writes them in order.
 */
public class MaaS360LogFileWriter implements Runnable {

    private static final String ANDROID_LOG_TAG = MaaS360LogFileWriter.class
            .getSimpleName();
    private final RollingLogFile mRollingLogFile;
    private volatile boolean mIsActive;
    /**
     * Bounded to 100 entries, so queueForLogging blocks the caller once the writer falls 100
     * messages behind.
     */
    private final LinkedBlockingQueue<String> mMessageQueue = new LinkedBlockingQueue<String>(
            100);
    /** Distinct instance queued by stop() to wake a waiting take(); compared by identity. */
    private static final String STOP_MARKER = new String("stop");

    public MaaS360LogFileWriter(String logFileBasePath) {
        mRollingLogFile = new RollingLogFile(logFileBasePath);

    }

    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        mIsActive = true;
        String message = null;

        // stop() queues a marker so a writer waiting in take() wakes up and rechecks the flag.
        while (mIsActive) {
            try {
                message = mMessageQueue.take();
            } catch (InterruptedException e) {
                Log.e(ANDROID_LOG_TAG, "Unexpected interruption", e);
            }
            // message keeps its previous value when take() is interrupted, so an interruption
            // rewrites the last line a second time.
            if (message != null && message != STOP_MARKER) {
                mRollingLogFile.log(message);
            }
        }

        // wrap up all pending logs before finishing
        while ((message = mMessageQueue.poll()) != null) {
            if (message != STOP_MARKER) {
                mRollingLogFile.log(message);
            }
        }
        // Closed only after the queue is drained; a message queued after this poll loop ends is
        // never written.
        mRollingLogFile.close();
    }

    public void queueForLogging(String message) {
        // If interrupted then clear interrupt flag
        boolean currentThreadInterrupted = Thread.currentThread()
                .isInterrupted();
        // A pending interrupt would make put() throw at once and drop the message, so the flag is
        // cleared first and restored afterwards.
        if (currentThreadInterrupted) {
            Thread.interrupted();
        }

        try {
            mMessageQueue.put(message);
        } catch (InterruptedException e) {
            Log.e(ANDROID_LOG_TAG, "Unexpected interruption", e);
        }

        // Reset interrupt flag
        if (currentThreadInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        mIsActive = false;
        mMessageQueue.offer(STOP_MARKER);
    }
}
