/*
 * Routes application log calls through one level filter to Android's console log and, once file
 * logging is started, to background file writers that each own a bounded queue and thread. The d,
 * v, i, e and w methods all go through logMessage. The x and logUpgrade methods skip the level
 * filter and the console, and reach their own files only while file logging is on. logStats writes
 * a tab-separated resource snapshot to the stats writer. startFileLogging must run before any file
 * output appears, and stopFileLogging lets each writer drain its queue and close its file; all
 * text is built in builders borrowed from one shared pool and returned after each call.
 */
package com.zalrenex.maas360.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.Process;
import android.util.EventLog;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

public final class Maas360Logger {

    /**
     * Used as the Android log tag for every console line and as the tag of the logger's own
     * messages; the caller's tag goes into the message text instead.
     */
    private static String loggerName = Maas360Logger.class.getSimpleName();
    /**
     * The three main writers are assigned by startFileLogging, and every path that writes to them
     * first checks mWriteToFile, so none of them is touched before the first start.
     */
    private static MaaS360LogFileWriter mLogFileWriter;
    private static MaaS360LogFileWriter mXLogFileWriter;
    private static MaaS360LogFileWriter mUpgradeLogFileWriter;
    /**
     * Stays null unless a stats file name was given to startFileLogging; logStats tests this field
     * rather than mWriteToFile.
     */
    private static MaaS360LogFileWriter mStatsLogFileWriter;

    public static void setLogTag(String logTag) {
        loggerName = logTag;
    }

    /**
     * Synchronized together with stopFileLogging so a start and a stop cannot interleave; a second
     * start without a stop only logs an error and keeps the running writers. Each writer runs on
     * its own named thread.
     */
    public static synchronized void startFileLogging(String agentLogFileBaseName, String xLogFileBaseName,
            String upgradeLogFileBaseName, String statsLogFileName) {
        if (mWriteToFile) {
            Maas360Logger.e(loggerName, "Already started file logging, doing nothing");
        } else {
            mLogFileWriter = new MaaS360LogFileWriter(agentLogFileBaseName);
            mXLogFileWriter = new MaaS360LogFileWriter(xLogFileBaseName);
            mUpgradeLogFileWriter = new MaaS360LogFileWriter(upgradeLogFileBaseName);
            Thread logFileWriterThread = new Thread(mLogFileWriter);
            logFileWriterThread.setName("MaaS360LogFileWriter");
            logFileWriterThread.start();
            Thread xLogFileWriterThread = new Thread(mXLogFileWriter);
            xLogFileWriterThread.setName("MaaS360LogFileWriter-X");
            xLogFileWriterThread.start();
            Thread upgradeLogFileWriterThread = new Thread(mUpgradeLogFileWriter);
            upgradeLogFileWriterThread.setName("MaaS360LogFileWriter-Upgrade");
            upgradeLogFileWriterThread.start();
            if (statsLogFileName != null) {
                mStatsLogFileWriter = new MaaS360LogFileWriter(statsLogFileName);
                Thread statsLogFileWriterThread = new Thread(mStatsLogFileWriter);
                statsLogFileWriterThread.setName("MaaS360LogFileWriter-Stats");
                statsLogFileWriterThread.start();
            }
            // Set last: the field is volatile, so a logging thread that reads true also sees the
            // writer fields assigned above.
            mWriteToFile = true;
        }
    }

    public static synchronized void stopFileLogging() {
        if (!mWriteToFile) {
            Maas360Logger.e(loggerName, "Already stopped file logging, doing nothing");
        } else {
            // stop() only clears the writer's flag and queues a wake-up marker; each writer thread
            // then writes whatever is still queued and closes its file itself, so this method
            // returns without waiting for that.
            mLogFileWriter.stop();
            mXLogFileWriter.stop();
            mUpgradeLogFileWriter.stop();
            if (mStatsLogFileWriter != null) {
                mStatsLogFileWriter.stop();
            }
            // A later startFileLogging builds fresh writers and threads rather than restarting
            // these.
            mWriteToFile = false;
        }
    }

    /**
     * Android's priority values, ordered from VERBOSE (2) up to ASSERT (7); a message passes when
     * its level is at or above mLogLevel, so with the INFO default all d and v calls are dropped.
     */
    public final static int VERBOSE_LOG_LEVEL = Log.VERBOSE;
    public final static int INFO_LOG_LEVEL = Log.INFO;
    public final static int DEBUG_LOG_LEVEL = Log.DEBUG;
    public final static int ERROR_LOG_LEVEL = Log.ERROR;
    public final static int WARN_LOG_LEVEL = Log.WARN;
    public final static int ASSERT_LOG_LEVEL = Log.ASSERT;

    /**
     * Volatile because every log call reads these flags without taking a lock.
     */
    private static volatile boolean mWriteToFile = false;
    private static volatile boolean mWriteToConsole = true;

    public static int getLogLevel() {
        return mLogLevel;
    }

    public static void setLogLevel(int logLevel) {
        Maas360Logger.mLogLevel = logLevel;
    }

    /**
     * FastDateFormat is thread-safe, so one shared instance serves every logging thread.
     */
    private static final FastDateFormat sDateFormatter = FastDateFormat.getInstance("MM-dd-yyyy HH:mm:ss.SSS", Locale.US);
    private static volatile int mLogLevel = INFO_LOG_LEVEL;
    /**
     * Keeps up to 100 cleared builders for reuse; every borrow below is paired with a freeObject
     * call.
     */
    private static final StringBuilderPool mStringBuilderPool = new StringBuilderPool(100);

    public static void setWriteToConsole(boolean mWriteToConsole) {
        Maas360Logger.mWriteToConsole = mWriteToConsole;
    }

    public static boolean isDebugEnabled() {
        // True only when the threshold is VERBOSE or DEBUG.
        return mLogLevel <= DEBUG_LOG_LEVEL;
    }

    public static boolean isWriteToFile() {
        return mWriteToFile;
    }

    private static void logMessage(int level, String tag, String message, Throwable th) {
        if (level >= mLogLevel) {
            StringBuilder builder = mStringBuilderPool.newObject();
            // A null message leaves just "thread | tag | ", which is how the throwable-only
            // overloads begin their line.
            if (message == null) {
                builder.append(Thread.currentThread().getName()).append(" | ")
                        .append(tag).append(" | ");
            } else {
                builder.append(Thread.currentThread().getName()).append(" | ")
                        .append(tag).append(" | ").append(message);
            }

            // The throwable's toString (class and message) comes first on its own line, then
            // appendExceptionString adds the message again, the stack frames and any causes.
            if (th != null) {
                builder
                        .append("\r\n")
                        .append(th)
                        .append("\r\n");
                appendExceptionString(th, builder);
            }

            // Console output is taken before the file prefix is inserted, so console lines carry
            // no timestamp or level letter.
            if (mWriteToConsole) {
                Log.println(level, loggerName, builder.toString());
            }

            if (mWriteToFile) {
                // Inserting at index 0 in reverse order builds the prefix: "main | Net | hi"
                // becomes "<time> | I | main | Net | hi\r\n" for an info message.
                builder
                        .insert(0, " | ")
                        .insert(0, getLogLevelChar(level))
                        .insert(0, " | ")
                        .insert(0, getCurrentTimeAsString())
                        .append("\r\n");

                // The writer's queue holds 100 messages and put() blocks, so when the writer
                // thread falls behind the logging caller waits here.
                mLogFileWriter.queueForLogging(builder.toString());
            }
            // toString has already copied the text, so the builder can be cleared and reused; it
            // must not be touched after this call.
            mStringBuilderPool.freeObject(builder);
        }
    }

    private static String getCurrentTimeAsString() {
        return sDateFormatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Any value outside the six level constants is labelled 'D'.
     */
    private static char getLogLevelChar(int level) {
        char levelChar;
        switch (level) {
            case Maas360Logger.DEBUG_LOG_LEVEL:
                levelChar = 'D';
                break;
            case Maas360Logger.INFO_LOG_LEVEL:
                levelChar = 'I';
                break;
            case Maas360Logger.ERROR_LOG_LEVEL:
                levelChar = 'E';
                break;
            case Maas360Logger.WARN_LOG_LEVEL:
                levelChar = 'W';
                break;
            case Maas360Logger.VERBOSE_LOG_LEVEL:
                levelChar = 'V';
                break;
            case Maas360Logger.ASSERT_LOG_LEVEL:
                levelChar = 'A';
                break;
            default:
                levelChar = 'D';
        }
        return levelChar;
    }

    public static void d(String tag, String msg) {
        Maas360Logger.logMessage(DEBUG_LOG_LEVEL, tag, msg, null);
    }

    public static void d(String tag, Throwable tr) {
        Maas360Logger.logMessage(DEBUG_LOG_LEVEL, tag, null, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Maas360Logger.logMessage(DEBUG_LOG_LEVEL, tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        Maas360Logger.logMessage(VERBOSE_LOG_LEVEL, tag, msg, null);
    }

    public static void v(String tag, Throwable tr) {
        Maas360Logger.logMessage(VERBOSE_LOG_LEVEL, tag, null, tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Maas360Logger.logMessage(VERBOSE_LOG_LEVEL, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Maas360Logger.logMessage(INFO_LOG_LEVEL, tag, msg, null);
    }

    public static void i(String tag, Throwable tr) {
        Maas360Logger.logMessage(INFO_LOG_LEVEL, tag, null, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Maas360Logger.logMessage(INFO_LOG_LEVEL, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Maas360Logger.logMessage(ERROR_LOG_LEVEL, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        Maas360Logger.logMessage(ERROR_LOG_LEVEL, tag, null, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Maas360Logger.logMessage(ERROR_LOG_LEVEL, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Maas360Logger.logMessage(WARN_LOG_LEVEL, tag, msg, null);
    }

    public static void w(String tag, Throwable tr) {
        Maas360Logger.logMessage(WARN_LOG_LEVEL, tag, null, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Maas360Logger.logMessage(WARN_LOG_LEVEL, tag, msg, tr);
    }

    /**
     * No level filter and no console output; the text is built even when file logging is off and
     * is then discarded by logToXFile.
     */
    public static void x(String tag, String msg) {
        StringBuilder builder = mStringBuilderPool.newObject();
        builder
                .append(Thread.currentThread().getName()).append(" | ")
                .append(tag).append(" | ").append(msg);

        Maas360Logger.logToXFile(builder.toString());
        mStringBuilderPool.freeObject(builder);
    }

    public static void x(String tag, String msg, Throwable tr) {
        StringBuilder builder = mStringBuilderPool.newObject();
        builder
                .append(Thread.currentThread().getName()).append(" | ")
                .append(tag).append(" | ").append(msg);

        // tr must not be null, since appendExceptionString calls methods on it directly.
        appendExceptionString(tr, builder);

        Maas360Logger.logToXFile(builder.toString());
        mStringBuilderPool.freeObject(builder);
    }

    public static void x(String tag, Throwable tr) {
        StringBuilder builder = mStringBuilderPool.newObject();
        builder
                .append(Thread.currentThread().getName()).append(" | ")
                .append(tag).append(" | ");

        appendExceptionString(tr, builder);

        Maas360Logger.logToXFile(builder.toString());
        mStringBuilderPool.freeObject(builder);
    }

    /**
     * Same pattern as x, but the text goes to the upgrade file.
     */
    public static void logUpgrade(String tag, String msg) {
        StringBuilder builder = mStringBuilderPool.newObject();
        builder
                .append(Thread.currentThread().getName()).append(" | ")
                .append(tag).append(" | ").append(msg);

        Maas360Logger.logToUpgradeFile(builder.toString());
        mStringBuilderPool.freeObject(builder);
    }

    public static void logUpgrade(String tag, String msg, Throwable tr) {
        StringBuilder builder = mStringBuilderPool.newObject();
        builder
                .append(Thread.currentThread().getName()).append(" | ")
                .append(tag).append(" | ").append(msg);

        appendExceptionString(tr, builder);

        Maas360Logger.logToUpgradeFile(builder.toString());
        mStringBuilderPool.freeObject(builder);
    }

    public static void logUpgrade(String tag, Throwable tr) {
        StringBuilder builder = mStringBuilderPool.newObject();
        builder
                .append(Thread.currentThread().getName()).append(" | ")
                .append(tag).append(" | ");

        appendExceptionString(tr, builder);

        Maas360Logger.logToUpgradeFile(builder.toString());
        mStringBuilderPool.freeObject(builder);
    }

    /**
     * Prints message to log and writes to system event logs
     *
     * @param eventType
     * @param msg
     */
    public static void writeEvent(int eventType, String msg) {
        // The console and file copy is subject to the level filter, but the EventLog call below
        // always runs.
        Maas360Logger.logMessage(INFO_LOG_LEVEL, "Event " + eventType, msg, null);
        EventLog.writeEvent(eventType, msg);
    }

    /**
     * Prints message to log as error along with the exception and writes
     * to system event logs
     *
     * @param eventType
     * @param tr
     */
    public static void writeEvent(int eventType, Throwable tr) {
        Maas360Logger.logMessage(ERROR_LOG_LEVEL, "Event " + eventType, null, tr);
        // The event log receives the stack text without the toString header line that logMessage
        // adds.
        String exceptionString = getExceptionString(tr);
        EventLog.writeEvent(eventType, exceptionString);
    }

    /**
     * For each throwable this appends its message line and one tab-indented line per stack frame,
     * then recurses into the cause: a throwable with two frames whose cause has one frame gives
     * message, two frames, "Caused by: ", then the cause's message and its frame on the following
     * lines.
     */
    private static void appendExceptionString(Throwable tr, StringBuilder builder) {
        // Uses the platform line separator, while logMessage and the file paths use "\r\n".
        builder.append(System.getProperty("line.separator")).append(tr.getMessage());

        StackTraceElement[] traceElements = tr.getStackTrace();
        for (int i = 0; i < traceElements.length; i++) {
            builder.append(System.getProperty("line.separator"));
            builder.append("\t\t");
            builder.append(traceElements[i].toString());
        }

        Throwable cause = tr.getCause();
        if (cause != null) {
            builder.append(System.getProperty("line.separator"))
                    .append("Caused by: ");
            appendExceptionString(cause, builder);
        }
    }

    public static String getExceptionString(Throwable tr) {
        StringBuilder builder = mStringBuilderPool.newObject();
        appendExceptionString(tr, builder);
        String exception = builder.toString();
        mStringBuilderPool.freeObject(builder);
        return exception;
    }


    public static void logStats(final Context context) {
        if (mStatsLogFileWriter == null) {
            Maas360Logger.e(loggerName, "Stats log file writer not initialized");
        } else {
            Maas360Logger.d(loggerName, "Logging app stats");
            // Total:FreeObject(KB):threshold(KB):heap(KB):totalMem(KB):process
            // memory(KB):cpu:app RxTx(KB):Network Type

            StringBuilder builder = mStringBuilderPool.newObject();

            // getMemoryInfo fills this in; byte counts are divided by 1024, so an availMem of
            // 524288000 is written as 512000.
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE));
            activityManager.getMemoryInfo(memoryInfo);

            // Total:FreeObject(KB)
            long totalMemory = memoryInfo.availMem / 1024;
            builder.append(totalMemory).append("\t");

            // Threshold(KB)
            long threshold = memoryInfo.threshold / 1024;
            builder.append(threshold).append("\t");

            // heap(KB)
            long heapMax = Runtime.getRuntime().maxMemory() / 1024;
            builder.append(heapMax).append("\t");

            // totalMem(KB)
            long totalRAM = -1;
            // totalMem exists only from JELLY_BEAN on; older systems report -1 in this column.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                totalRAM = memoryInfo.totalMem / 1024;
            }
            builder.append(totalRAM).append("\t");

            // process memory(KB)
            int processId = Process.myPid();
            int[] processMemoryIds = new int[] {
                    processId
            };
            // Asking for a single pid normally yields one entry; getTotalPss is in KB, several
            // entries would be joined with commas, and a null result writes "?".
            Debug.MemoryInfo curProcessInfo[] = activityManager
                    .getProcessMemoryInfo(processMemoryIds);
            if (curProcessInfo != null) {
                for (int i = 0; i < curProcessInfo.length; i++) {
                    Debug.MemoryInfo myProcess = curProcessInfo[i];
                    int processMemory = myProcess.getTotalPss();
                    builder.append(processMemory);
                    if (i != curProcessInfo.length - 1) {
                        builder.append(",");
                    }
                }
                builder.append("\t");
            } else {
                builder.append("?").append("\t");
            }

            // cpu
            builder.append(Maas360Logger.getCPUUsage())
                    .append("\t");

            // app RxTx(KB)
            int uid = context.getApplicationInfo().uid;
            // Per-uid byte counters for this app, written as "received,sent" in KB.
            long bytesReceived = TrafficStats.getUidRxBytes(uid) / 1024;
            builder.append(bytesReceived).append(",");
            long bytesSent = TrafficStats.getUidTxBytes(uid) / 1024;
            builder.append(bytesSent).append("\t");

            // Network Type
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo cellularNetwork = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Network column: 2 when Wi-Fi is connected, else 1 for mobile, else 0; Wi-Fi wins
            // when both are up.
            if (wifiNetwork != null && wifiNetwork.isConnected()) {
                builder.append(2);
            } else if (cellularNetwork != null && cellularNetwork.isConnected()) {
                builder.append(1);
            } else {
                builder.append(0);
            }

            // The prefix is "<time> (L)] ", where L is the letter of the current threshold
            // mLogLevel, not of any message, so at the default the line starts "<time> (I)] ".
            builder.insert(0, "] ")
                    .insert(0, ")")
                    .insert(0, getLogLevelChar(mLogLevel))
                    .insert(0, " (")
                    .insert(0, getCurrentTimeAsString())
                    .append("\r\n");

            // Only the null check above guards this write; mWriteToFile is not consulted.
            mStatsLogFileWriter.queueForLogging(builder.toString());
            mStringBuilderPool.freeObject(builder);
        }
    }

    private static float getCPUUsage() {
        float dFree = -1F;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            // The first /proc/stat line starts with "cpu" and two spaces, so splitting on single
            // spaces leaves an empty toks[1]; toks[2] to toks[8] are user, nice, system, idle,
            // iowait, irq and softirq.
            String toks[] = reader.readLine().split(" ");
            long idle_now = Long.parseLong(toks[5]);
            long cpu_now = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            try {
                // The two samples are about 360 ms apart; an interruption is swallowed, so the
                // second sample may simply come sooner.
                Thread.sleep(360);
            } catch (Exception e) {

            }
            reader.seek(0);
            String load = reader.readLine();
            reader.close();
            toks = load.split(" ");
            long idle_prev = Long.parseLong(toks[5]);
            long cpu_prev = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            // Busy ticks gained divided by total ticks gained: if busy grew by 30 and idle by 70,
            // the result is 30 / 100 = 0.3. If no ticks passed, the float division gives NaN
            // rather than throwing.
            dFree = (float) (cpu_prev - cpu_now) / ((cpu_prev + idle_prev) - (cpu_now + idle_now));
        } catch (NumberFormatException nfe) {
            Maas360Logger.d(loggerName, nfe);
            dFree = -1F;
        } catch (IOException ioe) {
            Maas360Logger.e(loggerName, ioe);
            dFree = 0F;
        }
        return dFree;
    }

    public static void writeLog(int logLevel, String tag, String msg) {
        writeLog(logLevel, tag, msg, null);
    }

    public static void writeLog(int logLevel, String tag, String msg, Throwable th) {
        // Maps a numeric level to the matching method, so the level filter in logMessage still
        // applies.
        if (logLevel == Maas360Logger.ERROR_LOG_LEVEL) {
            Maas360Logger.e(tag, msg, th);
        } else if (logLevel == Maas360Logger.WARN_LOG_LEVEL) {
            Maas360Logger.w(tag, msg, th);
        } else if (logLevel == Maas360Logger.DEBUG_LOG_LEVEL) {
            Maas360Logger.d(tag, msg, th);
        } else if (logLevel == Maas360Logger.INFO_LOG_LEVEL) {
            Maas360Logger.i(tag, msg, th);
        } else if (logLevel == Maas360Logger.VERBOSE_LOG_LEVEL) {
            Maas360Logger.v(tag, msg, th);
        } else if (logLevel == Maas360Logger.ASSERT_LOG_LEVEL) {
            // ASSERT is logged at debug level; any value outside the six constants logs nothing at
            // all.
            Maas360Logger.d(tag, msg, th);
        }
    }

    public static void logToXFile(String msg) {
        // Messages are dropped while file logging is off; the time prefix has no level letter.
        if (mWriteToFile) {
            StringBuilder builder = mStringBuilderPool.newObject();
            builder
                    .append(getCurrentTimeAsString())
                    .append(" | ")
                    .append(msg)
                    .append("\r\n");

            mXLogFileWriter.queueForLogging(builder.toString());
            mStringBuilderPool.freeObject(builder);
        }
    }

    public static void logToUpgradeFile(String msg) {
        if (mWriteToFile) {
            StringBuilder builder = mStringBuilderPool.newObject();
            builder
                    .append(getCurrentTimeAsString())
                    .append(" | ")
                    .append(msg)
                    .append("\r\n");

            mUpgradeLogFileWriter.queueForLogging(builder.toString());
            mStringBuilderPool.freeObject(builder);
        }
    }

    /**
     * Toggle app logs using the provided boolean
     *
     * @param toggle
     */
    public static void toggleAppLevelDebugLogs(boolean toggle) {
        // True lowers the threshold to DEBUG, so d calls pass; false restores INFO, which drops
        // both d and v.
        if (toggle) {
            Maas360Logger.setLogLevel(Maas360Logger.DEBUG_LOG_LEVEL);
        } else {
            Maas360Logger.setLogLevel(Maas360Logger.INFO_LOG_LEVEL);
        }
    }

    /**
     * Event ids meant to be passed as eventType to writeEvent.
     */
    public static final int LOG_EVENT_UNCAUGHT_EXCEPTION = 1;
    public static final int LOG_EVENT_REMOVE_CORP_CONTROL_EVENT = 2;
    public static final int LOG_EVENT_REG_FAILED_ERROR = 3;
    public static final int LOG_EVENT_ADMIN_DISABLED = 4;
    public static final int LOG_EVENT_APP_SHUTDOWN = 5;
    public static final int LOG_EVENT_APP_STARTUP = 6;
    public static final int LOG_APP_RESET_EVENT = 7;
    public static final int LOG_EVENT_BAD_INTENT_HANDLING = 8;

}
