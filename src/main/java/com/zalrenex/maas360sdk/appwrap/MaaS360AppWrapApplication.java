/*
 * Runs SDK activation on a single background thread as soon as the process starts, then gates the
 * host app's screens on the outcome. showBlockingUIIfNecessary checks activation failure,
 * selective wipe, policy compliance and root restriction. If any of these calls for it, it
 * launches a blocking activity and raises a flag. While that flag is up, every startActivity and
 * startActivities override drops the launch, until unblockUIAccess clears it. The class also
 * builds an enterprise gateway login dialog in code and dismisses it when the app goes to the
 * background. The two flags are volatile because they can be written and read from different
 * threads.
 */
package com.zalrenex.maas360sdk.appwrap;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zalrenex.maas360.android.dlpsdk.MaaS360SecureApplication;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.util.EnterpriseGatewayAuthType;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.appwrap.activities.MaaS360AppWrapBlockingActivity;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.external.MaaS360SDK;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MaaS360AppWrapApplication extends MaaS360SecureApplication {
	private static final String loggerName = MaaS360AppWrapApplication.class.getSimpleName();

	/**
	 * Null until onCreate runs; the activator task reads it on its worker thread as the Context
	 * and listener owner for SDK init.
	 */
	public static MaaS360AppWrapApplication sharedInstance = null;

	/**
	 * Passed to the SDK by the activator task during initSDK.
	 */
	final MaaS360AppWrapSDKListener sdkListener = new MaaS360AppWrapSDKListener();
	/**
	 * One worker thread, so activation tasks queued here run one at a time in submission order.
	 */
	final Executor mActivationExecutor = Executors.newFixedThreadPool(1);
	/**
	 * Only markSDKActivationFailed writes this and nothing resets it, so once set, every
	 * foreground call to showBlockingUIIfNecessary shows the blocking screen.
	 */
	private volatile boolean mSDKActivationFailed = false;
	/**
	 * Set just before the blocking activity is launched and cleared only by unblockUIAccess; while
	 * true the startActivity overrides refuse all launches.
	 */
	private volatile boolean mAppUIAccessBlocked = false;

	public static MaaS360AppWrapApplication getApplication() {
		return getSharedInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before activateSDK, because the activator task dereferences
		// sharedInstance on its background thread and would otherwise see null.
		sharedInstance = this;
		activateSDK();
	}

	public void activateSDK() {
		if (!MaaS360SDK.isSDKActivated()) {
			Maas360Logger.i(loggerName, "Activating SDK.");
			// The single null element fills the varargs parameter array; doInBackground ignores
			// it.
			new MaaS360AppWrapSDKActivatorTask().executeOnExecutor(mActivationExecutor, new Void[] { null });
		} else {
			Maas360Logger.i(loggerName, "SDK already activated.");
		}
	}

	public static MaaS360AppWrapApplication getSharedInstance() {
		return sharedInstance;
	}

	void markSDKActivationFailed() {
		mSDKActivationFailed = true;
	}

	/**
	 * Returns true only when the blocking activity was launched; in the background it returns
	 * false even with forceShow. Example: no forced show, activation fine, wipe status null,
	 * device compliant, policy restricts rooted devices and the device is rooted: the third branch
	 * sets needToShow to true.
	 */
	public boolean showBlockingUIIfNecessary(boolean forceShow) {
		boolean needToShow = false;
		if (isAppInForeground()) {
			if (forceShow || mSDKActivationFailed) {
				needToShow = true;
			}

			// Check for selective wipe, policy compliance and rooting
			if (!needToShow) {
				// A failure reading policy or security state is logged and treated as no reason to
				// block.
				try {
					MaaS360Policy policy = MaaS360SDKContextWrapper.getSharedInstance(true).getPolicy();
					MaaS360DeviceSecurityInfo secInfo = MaaS360SDKContextWrapper.getSharedInstance(true).getDeviceSecurityInfo();
					MaaS360SelectiveWipeStatus selWipeStatus = MaaS360SDKContextWrapper.getSharedInstance(true)
							.getSelectiveWipeStatus();
					if (selWipeStatus != null && selWipeStatus.isSelectiveWipeEnforced() && selWipeStatus.isBlockContainerOnWipe()) {
						needToShow = true;
					} else if (secInfo != null && !secInfo.isPolicyCompliant()) {
						needToShow = true;
					} else if (policy != null && secInfo != null && policy.shouldRestrictRootedDevice() && secInfo.isDeviceRooted()) {
						needToShow = true;
					}
				} catch (Exception e) {
					Maas360Logger.e(loggerName, e);
				}
			}

			if (needToShow) {
				mAppUIAccessBlocked = true;
				Intent intent = new Intent(this, MaaS360AppWrapBlockingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Calls super directly because this class's own startActivity override would now
				// reject the intent, as the flag was just set; NEW_TASK is required when starting
				// an activity from a non-Activity context.
				super.startActivity(intent);
			}
		}
		return needToShow;
	}

	/**
	 * The only writer that clears the block flag.
	 */
	public void unblockUIAccess() {
		mAppUIAccessBlocked = false;
	}

	public boolean isUIAccessBlocked() {
		return mAppUIAccessBlocked;
	}

	/**
	 * Skips the prompt when asked to check the foreground and the app is in the background, when
	 * the SDK is not yet activated, or when the UI is blocked. A new dialog is built only if none
	 * is currently showing, so repeated calls do not stack prompts.
	 */
	public void showEnterpriseGatewayDialog(boolean needAppForegroundCheck) {
		if (needAppForegroundCheck && !isAppInForeground()) {
			Maas360Logger.i(loggerName, "App in background, not showing prompt for gateway");
			return;
		}
		if (!MaaS360SDK.isSDKActivated() || isUIAccessBlocked()) {
			Maas360Logger.e(loggerName, "Not prompting for EG. UI access blocked.");
			return;
		}
		try {
			final MaaS360Context context = MaaS360SDK.getContext();

			if (mEnterpriseGatewayLoginDialog == null || !mEnterpriseGatewayLoginDialog.isShowing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light));

				LinearLayout enterpriseGatewayLoginView = new LinearLayout(this);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				enterpriseGatewayLoginView.setLayoutParams(params);
				enterpriseGatewayLoginView.setOrientation(LinearLayout.VERTICAL);
				enterpriseGatewayLoginView.setPadding(10, 10, 10, 10);

				TextView userName = new TextView(this);
				userName.setText("Username:");
				userName.setPadding(0, 5, 0, 5);
				userName.setTextColor(Color.BLACK);
				final EditText editUsername = new EditText(this);
				editUsername.setHint("Username");
				// Prefills the username from the SDK context, using an empty field when it has
				// none.
				editUsername.setText(context.getUsername() == null ? "" : context.getUsername());
				editUsername.setPadding(7, 5, 0, 5);
				editUsername.setBackgroundColor(Color.WHITE);
				editUsername.setTextColor(Color.BLACK);
				enterpriseGatewayLoginView.addView(userName);
				enterpriseGatewayLoginView.addView(editUsername);

				// Created for every auth type so the Connect listener can reference it, but added
				// to the layout only for AD authentication.
				final EditText editDomainName = new EditText(this);
				if (MaaS360SDK.getPolicy().getEnterpriseGatewayAuthType() == EnterpriseGatewayAuthType.AD) {
					TextView domainText = new TextView(this);
					domainText.setText("Domain: ");
					domainText.setPadding(0, 5, 0, 5);
					domainText.setTextColor(Color.BLACK);
					editDomainName.setHint("Domain");
					editDomainName.setText(context.getDomain() == null ? "" : context.getDomain());
					editDomainName.setPadding(7, 5, 0, 5);
					editDomainName.setBackgroundColor(Color.WHITE);
					editDomainName.setTextColor(Color.BLACK);
					enterpriseGatewayLoginView.addView(domainText);
					enterpriseGatewayLoginView.addView(editDomainName);
				}

				TextView password = new TextView(this);
				password.setText("Enter Password: ");
				password.setPadding(0, 5, 0, 5);
				password.setTextColor(Color.BLACK);
				final EditText editPassword = new EditText(this);
				editPassword.setHint("Password");
				editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				editPassword.setPadding(7, 5, 0, 5);
				editPassword.setBackgroundColor(Color.WHITE);
				editPassword.setTextColor(Color.BLACK);
				enterpriseGatewayLoginView.addView(password);
				enterpriseGatewayLoginView.addView(editPassword);

				builder.setTitle("Connect to enterprise gateway");
				builder.setPositiveButton("Connect", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The auth type is read again at click time; for AD the typed domain
							// is used, otherwise the domain stored in the SDK context.
							String s = MaaS360SDK.getPolicy().getEnterpriseGatewayAuthType() == EnterpriseGatewayAuthType.AD ? editDomainName
									.getText().toString() : context.getDomain();
							MaaS360SDK.getEnterpriseGatewayService().connect(s, editUsername.getText().toString(),
									editPassword.getText().toString());
							// Hides the soft keyboard from whichever field last had focus before
							// the dialog closes.
							if (mEnterpriseGatewayLoginDialog.getCurrentFocus() != null) {
								InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								inputManager.hideSoftInputFromWindow(mEnterpriseGatewayLoginDialog.getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (Exception e) {
							Maas360Logger.e(loggerName, e);
						}
						// Runs after the try block, so the dialog closes whether connect succeeded
						// or threw.
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.setView(enterpriseGatewayLoginView);
				mEnterpriseGatewayLoginDialog = builder.create();
				mEnterpriseGatewayLoginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mEnterpriseGatewayLoginDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				// A system alert window type lets the dialog show from the Application context,
				// which has no activity window of its own.
				mEnterpriseGatewayLoginDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				mEnterpriseGatewayLoginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				mEnterpriseGatewayLoginDialog.show();
			}
		} catch (Exception e1) {
			// The prompt is simply not shown
		}
	}

	/**
	 * The last dialog built; null until the first prompt. It is used to avoid duplicates and to
	 * dismiss the prompt on background.
	 */
	private AlertDialog mEnterpriseGatewayLoginDialog;

	@Override
	protected void onAppBackground() {
		super.onAppBackground();
		if (mEnterpriseGatewayLoginDialog != null && mEnterpriseGatewayLoginDialog.isShowing()) {
			mEnterpriseGatewayLoginDialog.dismiss();
		}
	}

	/**
	 * This and the three launch overrides below share one rule: while UI access is blocked, the
	 * call is logged and dropped instead of being passed to the framework.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivities(Intent[] intents) {
		if (mAppUIAccessBlocked) {
			Maas360Logger.e(loggerName, "App UI access blocked. Not allowing start activities call");
		} else {
			super.startActivities(intents);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivities(Intent[] intents, Bundle options) {
		if (mAppUIAccessBlocked) {
			Maas360Logger.e(loggerName, "App UI access blocked. Not allowing start activities call");
		} else {
			super.startActivities(intents, options);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		if (mAppUIAccessBlocked) {
			Maas360Logger.e(loggerName, "App UI access blocked. Not allowing start activity call");
		} else {
			super.startActivity(intent);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivity(Intent intent, Bundle options) {
		if (mAppUIAccessBlocked) {
			Maas360Logger.e(loggerName, "App UI access blocked. Not allowing start activity call");
		} else {
			super.startActivity(intent, options);
		}
	}
}
