/*
 * Size-capped, append-only log writer. log opens the file lazily, keeps a running byte count, and
 * calls roll once the count reaches the cap. After close or roll, mOut is null, so the next log
 * call reopens the file at the base path.
 */
package com.zalrenex.maas360.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Appends log lines to a file. Once the file reaches MAX_FILE_SIZE it is rolled: base.1 becomes
 * base.2 and so on up to MAX_BACKUPS, the current file becomes base.1 and a new file is started.
 */
public class RollingLogFile {

    private static final String ANDROID_LOG_TAG = RollingLogFile.class.getSimpleName();
    /**
     * 1 MiB. Because the check runs after each write, a file can go over the cap by part of one
     * message.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024;
    private static final int MAX_BACKUPS = 3;

    private final File mFile;
    private OutputStream mOut;
    private long mSize;

    public RollingLogFile(String logFileBasePath) {
        mFile = new File(logFileBasePath);
    }

    public void log(String message) {
        try {
            if (mOut == null) {
                // Starting from the file's existing length means appends after a restart still
                // count toward the cap.
                mSize = mFile.length();
                mOut = new FileOutputStream(mFile, true);
            }
            byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
            mOut.write(bytes);
            mOut.flush();
            mSize += bytes.length;
            if (mSize >= MAX_FILE_SIZE) {
                roll();
            }
        } catch (IOException e) {
            Log.e(ANDROID_LOG_TAG, "Unable to write to " + mFile, e);
            // Dropping the stream means the next log call tries to reopen the file.
            close();
        }
    }

    private void roll() {
        close();
        String base = mFile.getPath();
        // Deleting the oldest backup first frees its name for the rename below.
        new File(base + "." + MAX_BACKUPS).delete();
        // The loop runs from highest to lowest so nothing is overwritten: with 3 backups, base.2
        // becomes base.3 and then base.1 becomes base.2.
        for (int i = MAX_BACKUPS - 1; i >= 1; i--) {
            new File(base + "." + i).renameTo(new File(base + "." + (i + 1)));
        }
        mFile.renameTo(new File(base + ".1"));
    }

    public void close() {
        if (mOut != null) {
            try {
                mOut.close();
            } catch (IOException e) {
                Log.e(ANDROID_LOG_TAG, "Unable to close " + mFile, e);
            }
            mOut = null;
        }
    }
}
