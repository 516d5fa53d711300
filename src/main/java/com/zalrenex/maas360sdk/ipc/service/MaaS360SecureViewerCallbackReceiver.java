/*
 * Forwards each broadcast, copied with its action, data, type and extras, to the callback proxy
 * activity in a new task, as starting an activity from a receiver requires.
 */
package com.zalrenex.maas360sdk.ipc.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class MaaS360SecureViewerCallbackReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent target = new Intent(intent);
        target.setComponent(new ComponentName(context, MaaS360SecureViewerCallbackProxyActivity.class));
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
    }
}
