/*
 * Initializes the SDK on a worker thread, passing the application instance, its listener, the
 * auto-enforce singleton, the notification config and the two keys. Any exception is logged and
 * swallowed, and the task yields no result.
 */
package com.zalrenex.maas360sdk.appwrap;

import android.os.AsyncTask;

import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.external.MaaS360SDK;

public class MaaS360AppWrapSDKActivatorTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			// Relies on onCreate having set sharedInstance before the task was submitted; a null
			// instance would throw here and only be logged.
			MaaS360SDK.initSDK(MaaS360AppWrapApplication.sharedInstance, getAppActivationKey(), getAppLicenseKey(),
					MaaS360AppWrapApplication.sharedInstance.sdkListener, MaaS360AppWrapPolicyAutoEnforceInfo.getInstance(),
					MaaS360AppWrapBlockingNotificationConfig.getInstance());
		} catch (Exception e) {
			Maas360Logger.e("MaaS360AppWrapSDKActivatorTask", e);
		}
		return null;
	}

	/**
	 * Public and non-final, so a subclass can supply its own activation and license keys by
	 * overriding these getters.
	 */
	public String getAppActivationKey() {
		return "";
	}

	public String getAppLicenseKey() {
		return "";
	}
}
