/*
 * Static helpers for the app's activities. getCurrentActivity reads the framework's ActivityThread
 * through reflection to find a running activity, and both getDisplayWidth and the shake handler
 * depend on it. The shake fields are shared by every caller and stay null until setShakeListener
 * fills them, so it must run before registerShakeListener or unRegisterShakeListener. The sync
 * methods drive the sync adapter for the authority "com.ibm.ecm.navigator.sync.provider" on the
 * current account through ContentResolver, keeping SyncSystemContentProvider's flags in step.
 * Message dialogs are built on the UI thread, and the app version is read from the package
 * manager.
 */
package com.ibm.ecm.navigator.utils;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.ArrayMap;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.ecm.navigator.activities.ReportActivity;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.delegates.MessageAlertListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member except the empty init is static, so callers use these helpers without creating an
 * instance.
 */
public class ActivityUtils extends Activity {

	/** Shake detection and reporting handlers **/

	private static SensorManager mSensorManager;
	/**
	 * Besides being null before setShakeListener runs, this stays null on a device with no
	 * accelerometer, because getDefaultSensor returns null when no such sensor exists.
	 */
	private static Sensor mAccelerometer;
	private static ShakeDetector mShakeDetector;
	public static final Logger logger = LoggerFactory
			.getLogger(ActivityUtils.class);
	public static final int NEXUS_5_WIDTH = 1080;
	public static final int NEXUS_7_WIDTH = 1200;
	private static boolean shouldRefreshSync = false;

	public void init(Activity activity) {

	}

	/**
	 * Returns the width in pixels as reported by Display.getSize, which follows the current
	 * rotation: a 1080x1920 screen gives 1080 in portrait and 1920 in landscape. Returns 0 when no
	 * running activity is found.
	 */
	public static int getDisplayWidth() {
		int width = 0;

		// This is null when every activity is paused or when the reflection lookup fails, and the
		// width then stays 0.
		Activity nowActivity = ActivityUtils.getCurrentActivity();
		if (nowActivity != null) {
			WindowManager wm = (WindowManager) nowActivity
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;

			width = size.x;
		}
		return width;
	}

	/**
	 * Precondition: setShakeListener must have run first, or mSensorManager is still null and this
	 * call throws NullPointerException.
	 */
	public static void registerShakeListener() {
		mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Has the same precondition as registerShakeListener, since it also dereferences
	 * mSensorManager.
	 */
	public static void unRegisterShakeListener() {
		mSensorManager.unregisterListener(mShakeDetector);
	}

	/**
	 * Replaces any earlier sensor manager, accelerometer and detector held in the static fields.
	 * registerShakeListener registers the detector with the sensor manager.
	 */
	public static void setShakeListener(final Context context) {
		mSensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mShakeDetector = new ShakeDetector();
		mShakeDetector
				.setOnShakeListener(new ShakeDetector.OnShakeListener() {
					@Override
					public void onShake(int count) {
						// getCurrentActivity can return null, so a shake that arrives while every
						// activity is paused is ignored.
						Activity activity = getCurrentActivity();
						if (activity == null) {
							return;
						}
						// Java evaluates the arguments before startActivity runs, so the
						// screenshot captures the current screen before the report screen opens
						// over it.
						activity.startActivity(ReportActivity.createIntent(context,
								null, ReportHandler.makeScreenshot(activity)));
						Toast.makeText(activity, "shake detected  count: " + count, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Walks the private mActivities map of the current ActivityThread and returns the activity of
	 * the first record whose paused flag is false. If more than one record is unpaused, the one
	 * returned depends on the map's iteration order. If the framework lacks any of these members
	 * or types, the exception is caught and null is returned.
	 */
	public static Activity getCurrentActivity() {
		try {
			Class activityThreadClass = Class
					.forName("android.app.ActivityThread");
			Object activityThread = activityThreadClass.getMethod(
					"currentActivityThread").invoke(null);
			Field activitiesField = activityThreadClass
					.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			ArrayMap activities = (ArrayMap) activitiesField.get(activityThread);
			for (Object activityRecord : activities.values()) {
				Class activityRecordClass = activityRecord.getClass();
				Field pausedField = activityRecordClass
						.getDeclaredField("paused");
				pausedField.setAccessible(true);
				if (!pausedField.getBoolean(activityRecord)) {
					Field activityField = activityRecordClass
							.getDeclaredField("activity");
					activityField.setAccessible(true);
					Activity activity = (Activity) activityField
							.get(activityRecord);
					return activity;
				}
			}
		} catch (Exception e) {
			// Only the exception message is logged, so the stack trace of a failed lookup is lost.
			logger.error(e.getMessage());
		}
		return null;
	}
	
	
	/**
	 * The two preference defaults apply when nothing is stored: auto-sync of My Folder is off and
	 * sync over cellular is on. Both values are copied into SyncSystemContentProvider even when
	 * there is no account.
	 */
	public static void runSync(Context activity){
		
		SharedPreferences prefs = activity.getSharedPreferences(AppConstants.APP_SETTINGS,	Context.MODE_PRIVATE);
		SyncSystemContentProvider.getInstance().setAutoSyncMyFolder(prefs.getBoolean(AppConstants.AUTO_SYNC_MY_FOLDER, false));
		SyncSystemContentProvider.getInstance().setSyncOverCellular(prefs.getBoolean(AppConstants.SYNC_OVER_CELLULAR, true));			
		Bundle settingsBundle = new Bundle();
		Account currentAccount = IBMECMAccountManager.get(activity).getCurrentAccount();
		ContentResolver.cancelSync(currentAccount, "com.ibm.ecm.navigator.sync.provider");
		
		settingsBundle.putBoolean("RECOVERY_SYNC", true);
		settingsBundle.putBoolean( ContentResolver.SYNC_EXTRAS_MANUAL, true);
		settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
	
		// Without an account, nothing is scheduled. Otherwise the account is made syncable, then
		// one expedited manual sync is requested with RECOVERY_SYNC set, and then automatic and
		// periodic sync are turned on.
		if(currentAccount != null) {
			SyncSystemContentProvider.getInstance().setShouldRefreshSync(true);
			ContentResolver.setIsSyncable(currentAccount,
					"com.ibm.ecm.navigator.sync.provider", 1);
			// run OnTime Sync
			ContentResolver.requestSync(currentAccount,
					"com.ibm.ecm.navigator.sync.provider", settingsBundle);
			// sync auto periodic
			ContentResolver.setSyncAutomatically(currentAccount, "com.ibm.ecm.navigator.sync.provider" , true);
			// set period time of check sync: 600 sec ( 10 min)
			ContentResolver.addPeriodicSync(currentAccount, "com.ibm.ecm.navigator.sync.provider", Bundle.EMPTY, 600L);

		}
	}
	
	/**
	 * Unlike runSync, this sets syncable to 0, so the system stops scheduling this adapter for the
	 * account. The running sync is cancelled only when isSyncActive reports one.
	 */
	public static void cancelSync(Context activity) {

		Account currentAccount = IBMECMAccountManager.get(activity).getCurrentAccount();

		if(currentAccount != null) {
			logger.info("Trying to cancel Sync for account:" + currentAccount);
			boolean syncActive = ContentResolver.isSyncActive(currentAccount,
					"com.ibm.ecm.navigator.sync.provider");
			if(syncActive){
				logger.info("cancel Sync for account:" + currentAccount);	
				ContentResolver.cancelSync(currentAccount, "com.ibm.ecm.navigator.sync.provider");
			}

			ContentResolver.setIsSyncable(currentAccount,
					"com.ibm.ecm.navigator.sync.provider", 0);
		}
		logger.info("cancel Sync for account:" + currentAccount);
		
		// The provider's data is cleared and the refresh flag is set even when there is no
		// account. A failure in clearAll is logged and does not stop the refresh flag from being
		// set.
		try {
			SyncSystemContentProvider.getInstance().clearAll();
		} catch	(Exception e) {
			logger.error("Exception during clear All of SyncSystemContentProvider: ", e);
		}
		SyncSystemContentProvider.getInstance().setShouldRefreshSync(true);
	
	}

	/**
	 * Requests only one expedited manual sync, with RECOVERY_SYNC taken from the argument. It
	 * leaves the syncable, automatic and periodic settings untouched and reads no preferences, and
	 * it does nothing when there is no account.
	 */
	public static void runSyncOnce(Context activity, boolean runRecoveryScript) {
		Bundle settingsBundle = new Bundle();
		Account currentAccount = IBMECMAccountManager.get(activity).getCurrentAccount();
		settingsBundle.putBoolean("RECOVERY_SYNC", runRecoveryScript);
		settingsBundle.putBoolean( ContentResolver.SYNC_EXTRAS_MANUAL, true);
		settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		if(currentAccount != null) {
			ContentResolver.requestSync(currentAccount,"com.ibm.ecm.navigator.sync.provider", settingsBundle);
		}
	}
	public static void showMessageDialog(final Activity activity, Serializable messageSerializable, final MessageType mesageType,
                                             final Runnable okFunc) {
		// Precondition: the argument must be a Message, or this cast throws ClassCastException on
		// the caller's thread.
		final Message message = (Message)messageSerializable;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog messageDialog = null;
				// If the activity already shows a message dialog, the whole block is skipped, so a
				// second message that arrives while the first is visible is dropped.
				if(activity instanceof MessageAlertListener){
					messageDialog = ((MessageAlertListener) activity).getAlertDialog(false);
				}
				if (messageDialog == null || !messageDialog.isShowing()) {

					// This cast has no instanceof guard, so the activity must implement
					// MessageAlertListener or a ClassCastException is thrown on the UI thread.
					messageDialog = ((MessageAlertListener)activity).getAlertDialog(true);
					ScrollView scrollView = new ScrollView(activity);
					LinearLayout lila = new LinearLayout(activity);
					lila.setOrientation(lila.VERTICAL);
					//creating customized title part
					TextView caption = new TextView(activity);
					TextView errorMessage = new TextView(activity);
					TextView title = new TextView(activity);
					caption.setPadding(30, 20, 30, 0);
					errorMessage.setPadding(35, 0, 35, 25);
					if (mesageType.toString() == "ERROR")
						title.setText(activity.getResources().getString(
								com.ibm.ecm.navigator.R.string.ERROR));
					else if(mesageType.toString() == "WARNING")
						title.setText(activity.getResources().getString(
								com.ibm.ecm.navigator.R.string.WARNING));
					else
						title.setText(activity.getResources().getString(
								com.ibm.ecm.navigator.R.string.INFO));
					title.setGravity(Gravity.CENTER);
					title.setTypeface(null, Typeface.BOLD);
					title.setTextColor(activity.getResources().getColor(R.color.ibm_blue));
					title.setPadding(20, 20, 20, 20);
					title.setTextSize(20);
					messageDialog.setCustomTitle(title);
					// A null, empty or all-whitespace text adds no caption view, which leaves only
					// the explanation block under the title.
					if( message.getText() != null && !message.getText().trim().equals("") ) {
						caption.setText(Html.fromHtml(message.getText()));
						caption.setGravity(Gravity.LEFT);

						lila.addView(caption);
					}
					// Html.fromHtml parts are flattened by toString, so their styling is lost. An
					// explanation "A" with a response "B" gives "A\n\nB". A null explanation with
					// response "B" gives "\n\nB", and a null response adds nothing.
					errorMessage.setText(new StringBuilder()
							.append(  message.getExplanation()==null? "" : Html.fromHtml(message.getExplanation())  )
							.append(  message.getUserResponse()==null? "" : "\n\n"+Html.fromHtml(message.getUserResponse()) ).toString() );
					errorMessage.setGravity(Gravity.LEFT);
					lila.addView(errorMessage);

					messageDialog
							.setButton(
									AlertDialog.BUTTON_POSITIVE,
									activity.getResources().getString(
											com.ibm.ecm.navigator.R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// With a null okFunc, the button only closes the
											// dialog, which AlertDialog buttons do by default.
											if(okFunc != null) {
												okFunc.run();
											}
										}
									});
					// Wrapping the layout in a ScrollView lets a long explanation scroll instead
					// of being cut off.
					scrollView.addView(lila, 0);
					messageDialog.setView(scrollView);
					messageDialog.show();
				}
			}
		});
	}


	/**
	 * Returns the versionName from the manifest, or "" if getPackageInfo throws.
	 */
	public static String getAppVersion(Context context){
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

}
