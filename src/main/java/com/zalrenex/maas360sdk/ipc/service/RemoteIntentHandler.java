/*
 * Turns received broadcasts into Event values and dispatches each one to the SDK. Null intents and
 * intents that Utils.getEvent cannot map are dropped after logging. Otherwise the shared context
 * wrapper is fetched and a HandleEventUpdateMethod for the event goes to its executeRemoteMethod.
 */
package com.zalrenex.maas360sdk.ipc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.util.Utils;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.exception.MaaS360SDKNotActivatedException;

/**
 * This is the intent handler class, which does the processing of all the
 * events received from MaaS360.
 */
public class RemoteIntentHandler extends BroadcastReceiver {

    private static final String TAG = RemoteIntentHandler.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Maas360Logger.d(TAG, "Received Intent " + intent.getAction());
        Event event = Utils.getEvent(intent);

        if (event == null) {
            Maas360Logger.d(TAG, "Don't know how to handle intent " + intent);
            return;
        }

        Maas360Logger.i(TAG, "Received event " + event.name() + " from MaaS");
        
        boolean activationCheck;
        MaaS360SDKContextWrapper contextWrapper;
        try {
            // The activation-check flag is true only for the selective-wipe status change and
            // remove-control events. Either way, a thrown not-activated exception means the event
            // is logged and ignored.
            if (event == Event.SELECTIVE_WIPE_STATUS_CHANGE || 
                    event == Event.REMOVE_MDM_CONTROL) {
                activationCheck = true;
            } else {
                activationCheck = false;
            }
            contextWrapper = MaaS360SDKContextWrapper.getSharedInstance(activationCheck);
        } catch (MaaS360SDKNotActivatedException e) {
            Maas360Logger.e(TAG, "SDK is not activated. Ignoring " + event.name());
            return ;
        }

        contextWrapper.executeRemoteMethod(new HandleEventUpdateMethod(event));
    }
}
