/*
 * Creates activity, service and broadcast PendingIntents through one shared path. Each public
 * method maps to an Operation and calls getPendingIntent. That method builds the intent via
 * getPendingIntentForOp and, on API 17 and above, cancels and rebuilds any result whose creator
 * uid differs from this app's uid.
 */
package com.zalrenex.maas360.android.utilities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zalrenex.maas360.util.Maas360Logger;

public class Maas360PendingIntent {
    /**
     * Selects which PendingIntent factory getPendingIntentForOp calls.
     */
    private enum Operation {
        GET_ACTIVITY,
        GET_SERVICE,
        GET_BROADCAST,
    };
    
    private static final String LOG_TAG = Maas360PendingIntent.class.getSimpleName();
    private static PendingIntent getPendingIntentForOp(Operation op, Context context, int requestCode, Intent intent,
            int flags, Bundle options) {
        PendingIntent pendingIntent;
        switch (op) {
            case GET_ACTIVITY:
                // The options Bundle is passed only on API 16 and above; on older releases it is
                // silently dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags, options);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
                }
                break;
            case GET_SERVICE:
                pendingIntent = PendingIntent.getService(context, requestCode, intent, flags);
                break;
            case GET_BROADCAST:
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags);
                break;
            default:
                // Reached only if an Operation constant is added without a matching case above.
                throw new UnsupportedOperationException("Unknown operation requested: " + op);

        }

        return pendingIntent;
    }
    

    private static PendingIntent getPendingIntent(Operation op, Context context, int requestCode, Intent intent,
            int flags, Bundle options) {
        PendingIntent pendingIntent = getPendingIntentForOp(op, context, requestCode, intent, flags, options);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && pendingIntent != null) {
            // getCreatorUid exists only from API 17, hence the version guard. A mismatch means the
            // system handed back an existing PendingIntent created under another uid, so it is
            // cancelled and a new one is requested. The second result is returned without being
            // checked again.
            if (context.getApplicationInfo().uid != pendingIntent.getCreatorUid()) {
                Maas360Logger.i(LOG_TAG, "Received a pending intent from older uid, cancel and creating a new one");
                pendingIntent.cancel();
                pendingIntent = getPendingIntentForOp(op, context, requestCode, intent, flags, options);
            }
        }

        return pendingIntent;
    }
    

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return getPendingIntent(Operation.GET_ACTIVITY, context, requestCode, intent, flags, null);
    }
    
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags, Bundle options) {
        return getPendingIntent(Operation.GET_ACTIVITY, context, requestCode, intent, flags, options);
    }
    
    /**
     * Service and broadcast variants take no options; getPendingIntentForOp ignores the null for
     * them.
     */
    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return getPendingIntent(Operation.GET_BROADCAST, context, requestCode, intent, flags, null);
        
    }
    
    public static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
        return getPendingIntent(Operation.GET_SERVICE, context, requestCode, intent, flags, null);
    }
}
