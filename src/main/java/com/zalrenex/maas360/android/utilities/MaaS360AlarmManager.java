/*
 * Wraps the platform AlarmManager for setting and cancelling alarms. Each working method logs the
 * caller's tag and looks up the service from the application context. Most operations come as a
 * pair: a direct form that calls AlarmManager on the caller's thread, and an Async form that
 * queues the same call on one shared single-thread executor. Queued requests therefore run one at
 * a time, in the order they were submitted. Below API 19 the exact variants fall back to set.
 */
package com.zalrenex.maas360.android.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.zalrenex.maas360.util.Maas360Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MaaS360AlarmManager {

    private static final String TAG = MaaS360AlarmManager.class.getSimpleName();
    /**
     * One worker thread runs every async request, so a cancel queued after a set for the same
     * PendingIntent always runs after it.
     */
    private static final ExecutorService sAlarmOpExecutorService = Executors.newFixedThreadPool(1);

    /**
     * Runs on the caller's thread, so it is not ordered against requests still waiting in the
     * async queue.
     */
    public static void cancelAndSetExact(String classTag, Context context, int type,
            long triggerAtMillis, final PendingIntent operation) {
        Maas360Logger.d(TAG, "Alarm requested by:" + classTag + " for method: cancelAndSetExact");
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        // Removes any alarm registered for an equal PendingIntent before the new trigger is set.
        alarmManager.cancel(operation);
        // setExact exists from API 19. Before that, set already fires at the requested time,
        // because inexact batching of set began with API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(type, triggerAtMillis, operation);
        } else {
            Maas360Logger.d(TAG, "os version less than 19, falling back to set");
            alarmManager.set(type, triggerAtMillis, operation);
        }
    }

    public static void cancelAndSetExactAsync(String classTag, Context context, final int type,
            final long triggerAtMillis, final PendingIntent operation) {
        Maas360Logger.d(TAG, "Alarm requested by:" + classTag
                + " for method: cancelAndSetExactAsync");
        // The service is looked up on the calling thread and captured by the task, so the queued
        // work keeps no reference to the Context.
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        // The cancel and the set run inside one task, so no other queued request can run between
        // them.
        sAlarmOpExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                alarmManager.cancel(operation);

                if (Build.VERSION.SDK_INT >= 19) {
                    alarmManager.setExact(type, triggerAtMillis, operation);
                } else {
                    Maas360Logger.d(TAG, "os version less than 19, falling back to set");
                    alarmManager.set(type, triggerAtMillis, operation);
                }

            }
        });
    }

    /**
     * Matching is by PendingIntent equality, so a newly created PendingIntent with an equal intent
     * and the same request code cancels the original alarm.
     */
    public static void cancel(String classTag, Context context, PendingIntent operation) {
        Maas360Logger.d(TAG, "Alarm requested by:" + classTag + " for method: cancel");
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(operation);
    }

    public static void cancelAsync(String classTag, Context context,
            final PendingIntent operation) {
        Maas360Logger.d(TAG, "Alarm requested by:" + classTag + " for method cancelAsync");
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        sAlarmOpExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                alarmManager.cancel(operation);
            }
        });
    }

    /**
     * From API 19, set is inexact, so the system may deliver later than triggerAtMillis in order
     * to batch alarms.
     */
    public static void set(String classTag, Context context, int type, long triggerAtMillis,
            final PendingIntent operation) {
        Maas360Logger.d(TAG, "Alarm requested by:" + classTag + " for method set");
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(type, triggerAtMillis, operation);

    }

    public static void setAsync(String classTag, Context context, final int type,
            final long triggerAtMillis, final PendingIntent operation) {
        Maas360Logger.d(TAG, "Alarm requested by:" + classTag + " for method setAsync");
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        sAlarmOpExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                alarmManager.set(type, triggerAtMillis, operation);
            }
        });
    }

    public static void setExact(String classTag, Context context, int type, long triggerAtMillis,
            PendingIntent operation) {
        Maas360Logger.d(TAG, "Alarm requested by:" + classTag + " for method setExact");
        // The service is fetched only on the exact path. The fallback delegates to set, which
        // writes a second log line for the same request.
        if (Build.VERSION.SDK_INT >= 19) {
            final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                    .getSystemService(Context.ALARM_SERVICE);
            alarmManager.setExact(type, triggerAtMillis, operation);
        } else {
            Maas360Logger.d(TAG, "os version less than 19, falling back to set");
            set(classTag, context, type, triggerAtMillis, operation);
        }
    }

    public static void setExactAsync(String classTag, Context context, final int type,
            final long triggerAtMillis, final PendingIntent operation) {
        Maas360Logger.d(TAG, "Alarm requested by:" + classTag + " for method setExactAsync");
        // The version check runs on the caller's thread; below 19 the request is queued through
        // setAsync instead.
        if (Build.VERSION.SDK_INT >= 19) {
            final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                    .getSystemService(Context.ALARM_SERVICE);

            sAlarmOpExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    alarmManager.setExact(type, triggerAtMillis, operation);
                }
            });
        } else {
            Maas360Logger.d(TAG, "os version less than 19, falling back to setAsync");
            setAsync(classTag, context, type, triggerAtMillis, operation);
        }
    }

    public static void setInexactRepeating(String classTag, int type, long triggerAtMillis,
            long intervalMillis, PendingIntent operation) {
        throw new UnsupportedOperationException();
    }

    public static void setInexactRepeatingAsync(String classTag, int type, long triggerAtMillis,
            long intervalMillis, PendingIntent operation) {
        throw new UnsupportedOperationException();
    }

    public static void setRepeating(String classTag, Context context, int type,
            long triggerAtMillis, long intervalMillis, PendingIntent operation) {
        Maas360Logger.d(TAG, "Alarm requested by:" + classTag + " for method: setRepeating");
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19, setRepeating is inexact, so deliveries can drift from intervalMillis.
            alarmManager.setRepeating(type, triggerAtMillis, intervalMillis, operation);
        } else {
            Maas360Logger.d(TAG, "os version less than 19, falling back to set");
            alarmManager.setRepeating(type, triggerAtMillis, intervalMillis, operation);
        }
    }

    /**
     * The call is queued on the shared worker, so IntentUtils' repeating timers return before the
     * alarm is registered. A cancelAsync submitted afterwards still runs after this task.
     */
    public static void setRepeatingAsync(String classTag, Context context, final int type,
            final long triggerAtMillis, final long intervalMillis, final PendingIntent operation) {
        Maas360Logger.d(TAG, "Alarm requested by:" + classTag + " for method: setRepeatingAsync");
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);

        sAlarmOpExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Maas360Logger.d(TAG, "os version less than 19, falling back to set");
                alarmManager.setRepeating(type, triggerAtMillis, intervalMillis, operation);
            }
        });

    }

}
