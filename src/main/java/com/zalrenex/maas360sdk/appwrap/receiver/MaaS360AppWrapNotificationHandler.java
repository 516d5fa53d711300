/*
 * Broadcast receiver for the two blocking-notification actions declared below. A click triggers
 * MaaS360SDK.checkForSSO(), and a cancel is only logged. Any other action gets only the receipt
 * and action log lines. Intents that are null or carry no action are logged as errors and ignored.
 */
package com.zalrenex.maas360sdk.appwrap.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.external.MaaS360SDK;

/**
 * Notification Receiver : Receiver to handle blocking notification click
 * and cancel events.
 * @exclude
 */

public class MaaS360AppWrapNotificationHandler extends BroadcastReceiver {

	public static final String BLOCKING_NOTIF_CLICKED = "com.zalrenex.maas360sdk.appwrap.BLOCKING_NOTIFICATION_CLICKED";
	public static final String BLOCKING_NOTIF_CANCELLED = "com.zalrenex.maas360sdk.appwrap.BLOCKING_NOTIFICATION_CANCELLED";
	private static final String LOG_TAG = MaaS360AppWrapNotificationHandler.class
			.getSimpleName();

	/**
	 * Receiver handles the notification clicked and cancelled events.
	 * 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Maas360Logger.i(LOG_TAG, "Received blocking notification intent.");
		// The null intent is checked before getAction is called on it; an empty action string is
		// rejected in the same test.
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			Maas360Logger.e(LOG_TAG, "Empty intent.");
			return;
		}
		String intentAction = intent.getAction();
		Maas360Logger.i(LOG_TAG, "Received intent action : " + intentAction);
		// Matching ignores letter case, so an action that differs from the constant only in case
		// still counts as a click.
		if (BLOCKING_NOTIF_CLICKED.equalsIgnoreCase(intentAction)) {
			Maas360Logger.i(LOG_TAG, "Blocking Notification clicked");
			// Check for SingleSignOn
			MaaS360SDK.checkForSSO();
		} else if (BLOCKING_NOTIF_CANCELLED.equalsIgnoreCase(intentAction)) {
			Maas360Logger.i(LOG_TAG, "Blocking Notification cancelled");
			// Do nothing for now.
		}
	}

}
