/*
 * Answers the app's own login broadcast action by opening the login screen in password
 * confirmation mode. Intents with any other action are logged and ignored.
 */
package com.ibm.ecm.navigator.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ibm.ecm.navigator.activities.LoginActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginAppReceiver extends BroadcastReceiver {
	public static final Logger logger = LoggerFactory
			.getLogger(LoginAppReceiver.class);	

	public LoginAppReceiver() {}
	
	@Override
	public void onReceive(final Context ctx, Intent intent) {
		logger.info("login broadcast event was received");

		if (intent.getAction()!= null && intent.getAction().equals("com.ibm.ecm.navigator.app.LoginAppReceiver")) {
			logger.error("login broadcast event is being handled.");
			
			Intent login = new Intent(ctx , LoginActivity.class);
			// A BroadcastReceiver context is not an Activity, and starting an activity from such a
			// context needs FLAG_ACTIVITY_NEW_TASK.
			login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			login.putExtra("mode", "passwordConfirmationMode");
			ctx.startActivity(login);
			
		}
	}
}
