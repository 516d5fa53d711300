/*
 * Shows a full-screen logo with a persistent "Access to application blocked" message and holds the
 * user there until a re-evaluation broadcast finds no blocking condition. While the activity is
 * started it listens for BROADCAST_INTENT. On each broadcast it re-reads the policy, device
 * security info and selective-wipe status, and if none of them forbids access it unblocks the
 * application's UI and finishes. Back presses are swallowed, so the broadcast is the only path by
 * which this code closes the screen.
 */
package com.zalrenex.maas360sdk.appwrap.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.appwrap.MaaS360AppWrapApplication;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.util.PermanentToast;

import java.io.IOException;

/**
 * Container Blocking Activity
 * 
 */
public class MaaS360AppWrapBlockingActivity extends Activity {
	private static final String loggerName = MaaS360AppWrapBlockingActivity.class
			.getSimpleName();
	private PermanentToast mToast;
	private BroadcastReceiver mReceiver;

	/**
	 * Action that asks this screen to re-check access. It is registered only between onStart and
	 * onStop, so a broadcast sent while the activity is stopped is never seen.
	 */
	public static final String BROADCAST_INTENT = "com.zalrenex.maas360.android.wrapper.MaaS360BlockingActivity.reEvaluate";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// If the logo asset cannot be opened, the error is logged and the layout is shown with an
		// empty image view instead of failing creation.
		try {
			Drawable d = Drawable.createFromStream(getAssets().open(
					"maas360_logo.png"), null);
			imageView.setImageDrawable(d);
		} catch (IOException e) {
			Maas360Logger.e(loggerName, e);
		}
		layout.addView(imageView, params);
		setContentView(layout);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new toast is made on every resume and cancelled in onPause, so the message is visible
		// only while this screen is in front.
		mToast = PermanentToast.makeText(getApplicationContext(),
				"Access to application blocked");
		mToast.show();
	}

	@Override
	protected void onPause() {
		if (mToast != null && mToast.isShowing()) {
			mToast.cancel();
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so Back neither finishes this activity nor returns to the screen it
		// covers.
		return;
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter(BROADCAST_INTENT);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					MaaS360Policy policy = MaaS360SDKContextWrapper
							.getSharedInstance(true).getPolicy();
					MaaS360DeviceSecurityInfo secInfo = MaaS360SDKContextWrapper
							.getSharedInstance(true).getDeviceSecurityInfo();
					MaaS360SelectiveWipeStatus selWipeStatus = MaaS360SDKContextWrapper
							.getSharedInstance(true).getSelectiveWipeStatus();
					// Should not unblock in case of selwipe
					if ((selWipeStatus != null
							&& selWipeStatus.isSelectiveWipeEnforced() && selWipeStatus
								.isBlockContainerOnWipe())
							|| (secInfo != null && !secInfo
									.isPolicyCompliant())
							|| (policy != null
									&& secInfo != null
									&& policy.shouldRestrictRootedDevice() && secInfo
										.isDeviceRooted())) {
						// Any one condition keeps the block: an enforced selective wipe that
						// blocks the container, a non-compliant device, or a rooted device under a
						// policy that restricts rooting. A null secInfo or policy skips only the
						// checks that need it; for example, with secInfo null and no enforced
						// wipe, the code falls through to unblock.
						return;
					}
				} catch (Exception e) {
					Maas360Logger.i(loggerName, e);
					// Any failure while reading state leaves the screen blocked, and it is only
					// logged at info level.
					return;
				}
				// The application is unblocked before finish, so its state changes before this
				// screen closes.
				MaaS360AppWrapApplication.getApplication().unblockUIAccess();
				finish();
			}
		};
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		// Matches the registration in onStart: each stop removes the receiver made by the
		// preceding start, and the next start creates a fresh one.
		unregisterReceiver(mReceiver);
		super.onStop();
	}
}
