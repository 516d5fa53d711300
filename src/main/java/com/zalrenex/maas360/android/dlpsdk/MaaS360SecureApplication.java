/*
 * Application base that tracks whether the app's UI is showing, swaps selected system services for
 * SDK wrappers, and screens application-context launches against the MaaS360DLPSDK export policy.
 * Foreground state is one flag: the first resumed activity clears it, and onTrimMemory sets it
 * when the UI is hidden, with an overridable hook called on each change. getSystemService returns
 * clipboard wrappers while copy-paste auto-enforcement is on, plus a notification wrapper, and it
 * registers this object as the clipboard wrapper's copy-paste checker. The launch overrides run
 * intents through MaaS360DLPSDKUtils.processIntent only when the SDK exists and both export flags
 * are set.
 */
package com.zalrenex.maas360.android.dlpsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.sec.clipboard.ClipboardExManager;
import android.util.Log;

import com.zalrenex.maas360.copyblocker.CustomClipboardManager;
import com.zalrenex.maas360.copyblocker.ICopypasteRestrictChecker;
import com.zalrenex.maas360.copyblocker.SamsungClipboardManager;
import com.zalrenex.maas360.util.Maas360Logger;

import java.util.ArrayList;
import java.util.List;

public class MaaS360SecureApplication extends Application implements
		ICopypasteRestrictChecker {

	private final static String loggerName = MaaS360SecureApplication.class
			.getSimpleName();
	/**
	 * This is set in onCreate, so getApplication returns null until the framework has created this
	 * Application.
	 */
	private static MaaS360SecureApplication sharedInstance;

	/** Flag to check if the App is in background */
	private volatile boolean mAppInBackground = true;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(loggerName, "onCreate()");

		sharedInstance = this;

		// Callbacks registered on the Application fire for every activity in the process,
		// including ones that don't extend MaaS360SecureActivity.
		this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
				// not required
			}

			@Override
			public void onActivityStarted(Activity activity) {
				// not required
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity,
					Bundle outState) {
				// not required
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// The flag starts true, so the first resume after launch, or after onTrimMemory
				// marks the UI hidden, calls onAppForeground once. Moving from activity A to B
				// resumes B with the flag already false, so there is no second call.
				if (mAppInBackground) {
					mAppInBackground = false;
					onAppForeground();
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// not required
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// not required
			}

			@Override
			public void onActivityCreated(Activity activity,
					Bundle savedInstanceState) {
				// not required

			}
		});
	}

	public boolean isAppInForeground() {
		boolean currentApp = false;
		// The code reads only the top task and compares its top activity's package with this
		// app's, ignoring case. An empty task list leaves the result false.
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (!taskInfo.isEmpty()) {
			ComponentName topActivity = taskInfo.get(0).topActivity;
			String topTaskPackage = topActivity.getPackageName();
			if(topTaskPackage.equalsIgnoreCase(getPackageName())){
				currentApp = true;
			}else{
				currentApp = false;
			}
		}
		return currentApp;
	}

	/** Hook for subclasses to be invoked when app comes to foreground */
	protected void onAppForeground() {
		// Can be overridden by subclasses
	}

	/** Hook for subclasses to be invoked when app goes to background */
	protected void onAppBackground() {
		// Can be overridden by subclasses
	}

	@Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Other trim levels leave the flag untouched. Setting it here is what lets the next resume
        // report foreground again.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            mAppInBackground = true;
            onAppBackground();
        }
        
    }

	@Override
	/**
	 * {@inheritDoc}
	 */
	public Object getSystemService(String name) {
		Maas360Logger.i(loggerName, "Call to getSystemService() " + name);
		Object service = null;
		try {
			// If the call is to a get a ClipboardManager we return our special
			// wrapper. There are 2 types of clipboard manager. One is the
			// standard clipboard manager. There is another one as well that is
			// present in Samsung devices. Both are handled.
			if (name.equals(Context.CLIPBOARD_SERVICE)
				|| name.equals("clipboardEx")) {
				// Wrappers are handed out only when an SDK instance exists and copy-paste
				// auto-enforcement is on. Otherwise both clipboard names get the platform service.
				if (MaaS360DLPSDK.getInstance() != null
					&& MaaS360DLPSDK.getInstance().getAutoEnforceInfo()
							.shouldAutoEnforceRestrictCopyPaste()) {
					if (!SamsungClipboardManager.initialized) {
						SamsungClipboardManager.initialize(this);
					}
					// Both wrappers are rebuilt together if either singleton is missing. The real
					// services come from super.getSystemService, because calling this object's own
					// getSystemService would re-enter this method.
					if (CustomClipboardManager.getInstance() == null
						|| SamsungClipboardManager.getInstance() == null) {

						// Standard clipboard manager
						ClipboardManager receivedServiceClipboard = (ClipboardManager) super
								.getSystemService(Context.CLIPBOARD_SERVICE);
						CustomClipboardManager realInstance = new com.zalrenex.maas360.copyblocker.CustomClipboardManager(
								this, null, receivedServiceClipboard);
						// The wrapper becomes the shared instance. This Application is then
						// registered as its checker, so copy-paste decisions reach
						// isDataProtectionRestrictCopyPaste.
						CustomClipboardManager.setInstance(realInstance);

						// Setting dlp enforcement class
						CustomClipboardManager
								.setCopyPasteRestrictChecker(this);

						// Samsung clipboard manager that can b available on
						// Samsung Devices
						ClipboardExManager receivedServiceExClipboard = (ClipboardExManager) super
								.getSystemService("clipboardEx");

						SamsungClipboardManager realExInstance = new com.zalrenex.maas360.copyblocker.SamsungClipboardManager(
								this, null, receivedServiceExClipboard);
						SamsungClipboardManager.setInstance(realExInstance);
					}
					// We re-get it from the custom manager so that it is
					// returned as CustomClipboardManager and not the
					// ClipboardManager.
					if (name.equals(Context.CLIPBOARD_SERVICE)) {
						// Reading back the stored singleton returns the wrapper whether it was
						// built just now or by an earlier call.
						service = CustomClipboardManager.getInstance();
					}
					// Return our Samsung clipboard manager receieved getInstace
					else if (name.equals("clipboardEx")) {
						service = SamsungClipboardManager.getInstance();
					} else {
						service = super.getSystemService(name);
					}
				} else {
					Maas360Logger
							.d(loggerName,
									"Auto enforce mode disabled. Returning super call");
					service = super.getSystemService(name);
				}
			} else if (name.equals(Context.NOTIFICATION_SERVICE)) {
			    NotificationManager systemNotificationManager = (NotificationManager) super.getSystemService(Context.NOTIFICATION_SERVICE);
			    // The notification wrapper is built once, around the platform NotificationManager
			    // and the application context, and then reused regardless of SDK enforcement
			    // state.
			    if(com.zalrenex.maas360.android.dlpsdk.notification.NotificationManager.getInstance() == null) {
			        com.zalrenex.maas360.android.dlpsdk.notification.NotificationManager.setInstance(new com.zalrenex.maas360.android.dlpsdk.notification.NotificationManager(getApplicationContext(), systemNotificationManager));
			    }
			    service = com.zalrenex.maas360.android.dlpsdk.notification.NotificationManager.getInstance();
			} else {
				service = super.getSystemService(name);
			}
		} catch (Exception e) {
			// Any failure while checking policy or building wrappers falls back to the platform
			// service. Catching Error as well covers linkage errors, not only Exceptions.
			Maas360Logger.e(loggerName, "Exception in getSystemService()", e);
			service = super.getSystemService(name);
		} catch (Error e) {
			Maas360Logger.e(loggerName, "Error in getSystemService()", e);
			service = super.getSystemService(name);
		}
		return service;
	}

	/** Method to get the handle to the MaaS360SecureApplication instance*/
	public static MaaS360SecureApplication getApplication(){
		return sharedInstance;
	}
	
	/*
	 * ******************************************************************
	 * Overriding all Intent calls
	 */

	@Override
	public void startActivities(Intent[] intents) {
		
		// Filtering runs only when all three conditions hold. If any is false, the intents start
		// unchanged.
		if (MaaS360DLPSDK.getInstance() != null
			&& MaaS360DLPSDK.getInstance().isRestrictExport()
			&& MaaS360DLPSDK.getInstance().getAutoEnforceInfo()
					.shouldAutoEnforceRestrictExport()) {

			List<Intent> processedIntents = new ArrayList<Intent>();
			for (Intent i : intents) {
				// Each intent is processed on its own and null results are dropped. A batch of
				// three with one rejected starts the other two, in their original order.
				Intent processedIntent = MaaS360DLPSDKUtils.processIntent(
						this, i);
				if (processedIntent != null) {
					processedIntents.add(processedIntent);
				}
			}
			// An empty result, whether every intent was rejected or the array was empty, is
			// handled like a launch with no matching app.
			if (processedIntents.isEmpty()) {
				MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
			} else {
			    try {
                    // An ActivityNotFoundException from the framework goes to the same no-app
                    // handler instead of reaching the caller.
                    super.startActivities(processedIntents
                            .toArray(new Intent[0]));
                } catch (ActivityNotFoundException e) {
                    MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
                }
			}
		} else {
			Maas360Logger
					.d(loggerName, "Auto-enforce restrict export disabled.");
			super.startActivities(intents);
		}
	}

	@Override
	public void startActivities(Intent[] intents, Bundle options) {
		// This uses the same policy check and per-intent filtering as the overload above, and
		// forwards options unchanged.
		if (MaaS360DLPSDK.getInstance() != null
			&& MaaS360DLPSDK.getInstance().isRestrictExport()
			&& MaaS360DLPSDK.getInstance().getAutoEnforceInfo()
					.shouldAutoEnforceRestrictExport()) {
			List<Intent> processedIntents = new ArrayList<Intent>();
			for (Intent i : intents) {
				Intent processedIntent = MaaS360DLPSDKUtils.processIntent(
						this, i);
				if (processedIntent != null) {
					processedIntents.add(processedIntent);
				}
			}
			if (processedIntents.isEmpty()) {
				MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
			} else {
			    try {
                    super.startActivities(processedIntents.toArray(new Intent[0]),
                            options);
                } catch (ActivityNotFoundException e) {
                    MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
                }
			}
		} else {
			Maas360Logger
					.d(loggerName, "Auto-enforce restrict export disabled.");
			super.startActivities(intents, options);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		if (MaaS360DLPSDK.getInstance() != null
			&& MaaS360DLPSDK.getInstance().isRestrictExport()
			&& MaaS360DLPSDK.getInstance().getAutoEnforceInfo()
					.shouldAutoEnforceRestrictExport()) {

			Intent allowedIntent = MaaS360DLPSDKUtils.processIntent(this,
					intent);
			// A null from processIntent and an ActivityNotFoundException both end in
			// handleNoAppFoundForIntent, so the caller sees neither.
			if (allowedIntent == null) {
				MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
			} else {
				try {
					super.startActivity(allowedIntent);
				} catch (ActivityNotFoundException activityNotFoundException) {
					MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
				}
			}
		} else {
			Maas360Logger
					.d(loggerName, "Auto-enforce restrict export disabled.");
			super.startActivity(intent);
		}

	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		if (MaaS360DLPSDK.getInstance() != null
			&& MaaS360DLPSDK.getInstance().isRestrictExport()
			&& MaaS360DLPSDK.getInstance().getAutoEnforceInfo()
					.shouldAutoEnforceRestrictExport()) {
			Intent allowedIntent = MaaS360DLPSDKUtils.processIntent(this,
					intent);
			if (allowedIntent == null) {
				MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
			} else {
				try {
					super.startActivity(allowedIntent, options);
				} catch (ActivityNotFoundException activityNotFoundException) {
					MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
				}
			}
		} else {
			Maas360Logger
					.d(loggerName, "Auto-enforce restrict export disabled.");
			super.startActivity(intent, options);
		}
	}

	@Override
	public boolean isDataProtectionRestrictCopyPaste() {
		// This is called through the checker registered in getSystemService. The answer comes
		// straight from the SDK's copy-paste restriction.
		return MaaS360DLPSDK.getInstance().isRestrictCopyPaste();
	}
}
