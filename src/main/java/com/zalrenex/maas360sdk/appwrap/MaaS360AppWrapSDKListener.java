/*
 * Handles the SDK's lifecycle callbacks for a wrapped app. On successful activation it cancels any
 * pending retry, prompts for an enterprise gateway connection and checks for SSO. Two failure
 * statuses schedule a new activation attempt on the main thread after 2 seconds. Any other failure
 * marks activation failed, shows the blocking UI and wipes app data. Security-info, policy and
 * selective-wipe changes all go through blockOrUnblockUI. A single retry Runnable is shared with
 * the main-looper Handler, so posting and cancelling always refer to the same queued item.
 */
package com.zalrenex.maas360sdk.appwrap;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDKUtils;
import com.zalrenex.maas360.android.dlpsdk.eg.EnterpriseGatewayServiceState;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;
import com.zalrenex.maas360.android.ipc.util.AuthenticationStatus;
import com.zalrenex.maas360.android.ipc.util.DeactivationReason;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.appwrap.activities.MaaS360AppWrapActivityUtils;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.external.IMaaS360SDKListener;
import com.zalrenex.maas360sdk.external.MaaS360SDK;
import com.google.gson.Gson;

public class MaaS360AppWrapSDKListener implements IMaaS360SDKListener {

	private static final String loggerName = MaaS360AppWrapSDKListener.class
			.getSimpleName();
	/**
	 * Bound to the main looper, so the retry Runnable always runs on the UI thread, whichever
	 * thread delivered the failure callback.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * A single shared instance lets removeCallbacks find and drop any retry posted earlier; a new
	 * Runnable per failure could not be cancelled that way.
	 */
	private final RetryMaaSConnection retryMaaSConnection = new RetryMaaSConnection();

	@Override
	public void onActivationSuccess() {
		Maas360Logger.i(loggerName, "MaaS360 SDK Activated successfully");
		// Drops a retry still queued from an earlier failed attempt, so it cannot start another
		// activation after this success.
		mHandler.removeCallbacks(retryMaaSConnection);

		// If activation is successful, prompt the app to connect to the
		// enterprise gateway, if needed
		MaaS360AppWrapActivityUtils.sharedInstance
				.promptForEnterpriseGatewayConnection(true);

		MaaS360SDK.checkForSSO();
	}

	@Override
	public void onActivationFailed(AuthenticationStatus authStatus) {
		// Stays empty for any status not listed in the switch, so the log then shows an empty
		// reason.
		String reason = "";
		switch (authStatus) {
		case MAAS_NOT_INSTALLED:
			reason = "MaaS not installed";
			break;
		case MAAS_CONTAINER_BLOCKED:
			reason = "MaaS app container blocked";
			break;
		case MAAS_NOT_ENROLLED:
			reason = "MaaS not enrolled";
			break;
		case MAAS_NOT_INITIALIZED:
			reason = "MaaS app not yet initialized";
			break;
		case UNABLE_TO_CONNECT_MAAS:
			reason = "Remote Connection to MaaS failed";
			break;
		case INVALID_SDK_VERSION:
			reason = "SDK version is invalid";
			break;
		case AUTHENTICATION_FAILED:
			reason = "Auth failed";
			break;
		// Both success statuses return here, before any logging, retry, blocking or wipe.
		case AUTHENTICATION_SUCCESSFUL_KEY_EXCHANGE_NEEDED:
		case AUTHENTICATION_SUCCESSFUL:
			// ignore
			return;
		default:
			break;
		}
		// Only these two statuses are retried. For example, UNABLE_TO_CONNECT_MAAS logs "Remote
		// Connection to MaaS failed Retrying in 2s..." and re-runs activation 2000 ms later. This
		// class sets no limit, so it repeats on each further failure of either kind.
		if (authStatus == AuthenticationStatus.MAAS_NOT_INITIALIZED
				|| authStatus == AuthenticationStatus.UNABLE_TO_CONNECT_MAAS) {
			Maas360Logger.i(
					loggerName,
					"MaaS360 SDK Activation failed; Reason :" + reason
							+ " Retrying in 2s...");
			// Removing before posting keeps at most one retry queued, even when several failures
			// arrive in quick succession.
			mHandler.removeCallbacks(retryMaaSConnection);
			mHandler.postDelayed(retryMaaSConnection, 2000);
			return;
		}

		Maas360Logger.i(loggerName, "MaaS360 SDK Activation failed; Reason :"
				+ reason);
		// Every remaining failure is final here: the app records the failure, shows the blocking
		// UI with true, and its data is wiped.
		MaaS360AppWrapApplication.sharedInstance.markSDKActivationFailed();
		MaaS360AppWrapApplication.sharedInstance
				.showBlockingUIIfNecessary(true);
		MaaS360DLPSDKUtils
				.wipeAppData(MaaS360AppWrapApplication.sharedInstance);
	}

	@Override
	public void onContextChange(MaaS360Context maas360Context) {
		Maas360Logger.i(loggerName, "Context changed");
		if (maas360Context != null) {
			// A new Gson is used only to serialise the context for a debug-level log line.
			Gson gson = new Gson();
			String contextInfo = "Context: " + gson.toJson(maas360Context);
			Maas360Logger.d(loggerName, contextInfo);
		} else {
			Maas360Logger.i(loggerName, "Device context is null");
		}
	}

	@Override
	public void onDeviceSecurityInfoChange(MaaS360DeviceSecurityInfo securityInfo) {
		Maas360Logger.i(loggerName, "Device security info changed");
		if (securityInfo != null) {
			Gson gson = new Gson();
			String contextInfo = "SecurityInfo: " + gson.toJson(securityInfo);
			Maas360Logger.d(loggerName, contextInfo);
		} else {
			Maas360Logger.i(loggerName, "Device security info is null");
		}
		// A security info change can block or unblock the container, so the UI is re-evaluated
		// even when the info is null.
		blockOrUnblockUI();
		
	}

	@Override
	public void onPolicyChange(MaaS360Policy maas360Policy) {
		Maas360Logger.i(loggerName, "Policy changed");
		if (maas360Policy != null) {
			Maas360Logger.i(loggerName, "Policy changed to: "
					+ maas360Policy.getName() + " version: "
					+ maas360Policy.getVersion());
		} else {
			Maas360Logger.i(loggerName, "Policy is null");
		}
		blockOrUnblockUI();
	}

	@Override
	public void onSelectiveWipeStatusChange(
			MaaS360SelectiveWipeStatus selectiveWipeStatus) {
		// Runs before the wipe check, and also when the status is null.
		blockOrUnblockUI();
		if (selectiveWipeStatus == null) {
			Maas360Logger.i(loggerName, "Selective wipe status null");
		} else if (selectiveWipeStatus.isSelectiveWipeEnforced()) {
			Maas360Logger.i(loggerName, "Selective wipe enforced");
			MaaS360DLPSDKUtils
					.wipeAppData(MaaS360AppWrapApplication.sharedInstance);
		} else {
			Maas360Logger.i(loggerName, "Selective wiped not revoked");
		}

	}

	@Override
	public void onUserInfoChange(MaaS360UserInfo maas360UserInfo) {
		Maas360Logger.i(loggerName, "User info changed");
	}

	@Override
	public void onMaaSDeactivated(DeactivationReason deactivationReason) {
		Maas360Logger.i(loggerName, "MaaS Deactivated : Reason - "
				+ deactivationReason.toString());
		// Handled like a final activation failure, except that markSDKActivationFailed is not
		// called.
		MaaS360AppWrapApplication.sharedInstance
				.showBlockingUIIfNecessary(true);
		MaaS360DLPSDKUtils
				.wipeAppData(MaaS360AppWrapApplication.sharedInstance);
	}

	@Override
	public void onEnterpriseGatewayStateUpdated(
			EnterpriseGatewayServiceState gatewayServiceState) {

		Maas360Logger.i(loggerName, "Enterprise gateway state updated - "
				+ gatewayServiceState.name());
		try {
			// Any exception thrown from here on, including a null policy, is caught below and only
			// logged, so no toast or dialog appears.
			MaaS360Policy policy = MaaS360SDKContextWrapper.getSharedInstance(
					true).getPolicy();
			// While the policy has the gateway disabled, every state update is ignored after
			// logging.
			if (!policy.isEGEnabled()) {
				Maas360Logger.i(loggerName, "EG is disabled in policy");
				return;
			}
			// STATE_CONNECTED only shows a toast. Each disconnect or failure state shows a toast
			// and then opens the gateway dialog. Any other state does nothing.
			switch (gatewayServiceState) {
			case STATE_DISCONNECTED:
				Toast.makeText(MaaS360AppWrapApplication.sharedInstance,
						"Disconnected from Enterprise Gateway",
						Toast.LENGTH_SHORT).show();
				MaaS360AppWrapApplication.sharedInstance
						.showEnterpriseGatewayDialog(true);
				break;
			case STATE_CONNECTED:
				Toast.makeText(MaaS360AppWrapApplication.sharedInstance,
						"Connected to Enterprise Gateway", Toast.LENGTH_SHORT)
						.show();
				break;
			case STATE_FAILED_AUTH:
				Toast.makeText(MaaS360AppWrapApplication.sharedInstance,
						"Authentication failed for Enterprise Gateway",
						Toast.LENGTH_SHORT).show();
				MaaS360AppWrapApplication.sharedInstance
						.showEnterpriseGatewayDialog(true);
				break;
			case STATE_FAILED_BLOCKED:
				Toast.makeText(MaaS360AppWrapApplication.sharedInstance,
						"Blocked from Enterprise Gateway", Toast.LENGTH_SHORT)
						.show();
				MaaS360AppWrapApplication.sharedInstance
						.showEnterpriseGatewayDialog(true);
				break;
			case STATE_FAILED_NO_CONNECTION:
				Toast.makeText(MaaS360AppWrapApplication.sharedInstance,
						"Unable to connect to Enterprise Gateway",
						Toast.LENGTH_SHORT).show();
				MaaS360AppWrapApplication.sharedInstance
						.showEnterpriseGatewayDialog(true);
				break;
			case STATE_REQUEST_TIMED_OUT:
				Toast.makeText(MaaS360AppWrapApplication.sharedInstance,
						"Request timed out for Enterprise Gateway",
						Toast.LENGTH_SHORT).show();
				MaaS360AppWrapApplication.sharedInstance
						.showEnterpriseGatewayDialog(true);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Maas360Logger.e(loggerName, e);
		}

	}

	/**
	 * Posted through mHandler after a qualifying failure. Each run builds a fresh activator task
	 * and runs it on the application's mActivationExecutor.
	 */
	private class RetryMaaSConnection implements Runnable {
		@Override
		public void run() {
			Maas360Logger.i(loggerName, "Retrying SDK activation");
			new MaaS360AppWrapSDKActivatorTask()
					.executeOnExecutor(
							MaaS360AppWrapApplication.sharedInstance.mActivationExecutor,
							(Void) null);
		}
	};

	@Override
	public void onDeviceIdentityAttributesChange(
			MaaS360DeviceIdentityAttributes maas360DeviceAttrs) {
		Maas360Logger.i(loggerName, "Device identity attributes changed");
		if (maas360DeviceAttrs != null) {
			Gson gson = new Gson();
			String contextInfo = "Device Identity Attributes: "
					+ gson.toJson(maas360DeviceAttrs);
			Maas360Logger.d(loggerName, contextInfo);
		} else {
			Maas360Logger.i(loggerName, "Device Identity Attributes is null");
		}
	}
	
	/**
	 * App config updates are not acted on by this listener.
	 */
	@Override
	public void onAppConfigUpdate(MaaS360AppConfig maas360AppConfig) {
	}

	/**
	 * showBlockingUIIfNecessary is called with false here, unlike the true passed after activation
	 * failure or deactivation.
	 */
	private void blockOrUnblockUI(){
		// If the container has been blocked or unblocked, perform the appropriate actions
		if (!MaaS360AppWrapApplication.sharedInstance.showBlockingUIIfNecessary(false)) {
			/*
			 * Container not blocked;
			 * check and dismiss any policy blocking activity, if it exists
			 */
			Intent i = new Intent("com.zalrenex.maas360.android.wrapper.MaaS360BlockingActivity.reEvaluate");
			// The intent carries only the action string; any component registered for that action
			// reacts to it.
			MaaS360AppWrapApplication.sharedInstance.sendBroadcast(i);
		}
	}

	/**
	 * Container lock updates are ignored here; blocking follows only the callbacks above that call
	 * blockOrUnblockUI.
	 */
	@Override
	public void onContainerLockUpdate(boolean isContainerLocked)
	{
    }
}
