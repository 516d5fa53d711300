/*
 * Bound to one Activity, this receiver handles sync error broadcasts only for manually started
 * runs. An error whose number calls for a new login unloads the current desktop and broadcasts the
 * login action. Any other error is shown in a dialog on that activity. Errors from other runs are
 * ignored.
 */
package com.ibm.ecm.navigator.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.navigator.utils.ActivityUtils;
import com.ibm.ecm.navigator.utils.ExceptionUtil;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;

public class SyncProcessEventReceiver extends BroadcastReceiver {
	/**
	 * Held for the receiver's lifetime; it sends the login broadcast and hosts the error dialog.
	 */
	private Activity activity;
	/**
	 * This is the same action LoginAppReceiver checks for, so the broadcast sent below opens the
	 * login screen in password confirmation mode.
	 */
	private static final String LOGON_ACTION = "com.ibm.ecm.navigator.app.LoginAppReceiver";
	
	public SyncProcessEventReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context ctx, Intent intent) {
		if (intent.getAction() != null && intent.getAction().equals("SyncProcess.error.event")) {
			// Defaults to false, so errors from runs whose intent lacks this extra are dropped.
			boolean manually = intent.getBooleanExtra("SyncProcess.run.manually", false);
			if( manually)
			{
				Message error = (Message) intent.getSerializableExtra("SyncProcess.error");
				if(null!= error){
					String errorNumber = "";
					// A null number becomes "", which reaches the dialog branch unless
					// isReLogonRequired accepts an empty string.
					if (error.getNumber() == null) {
						errorNumber = "";
					} else {
						errorNumber = error.getNumber();
					}
					if(errorNumber != null && (errorNumber.equals("LAF001") || errorNumber.equals("401") || ExceptionUtil.isReLogonRequired(errorNumber)))
					{
						// The current desktop is unloaded first; only then is the login broadcast
						// sent through the activity.
						IBMECMFactory.getInstance().getCurrentApplication().unloadCurrentDesktop();
						Intent loginEvent = new Intent();
						loginEvent.setAction(LOGON_ACTION);
						activity.sendBroadcast(loginEvent);
					}else{
						ActivityUtils.showMessageDialog(activity, error, MessageType.ERROR, null);
					}
				}
				
			}
		}
    }
}
