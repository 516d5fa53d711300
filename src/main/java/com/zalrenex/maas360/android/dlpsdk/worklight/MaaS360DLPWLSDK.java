package com.zalrenex.maas360.android.dlpsdk.worklight;

import android.app.Application;
import android.text.TextUtils;

import com.zalrenex.maas360.android.dlpsdk.IDLPPolicyAutoEnforceInfo;
import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDK;
import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDKUtils;
import com.zalrenex.maas360.util.Maas360Logger;

import java.util.HashSet;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin to enable MaaS360 DLP SDK functionalites from the JavaScript code. It
 * allows to initialize the DLP SDK, enable / disbale functionalities, set
 * policies and and any other settigns which might be necessary.
 * 
 */
public class MaaS360DLPWLSDK extends CordovaPlugin {
	/**
	 * Cordova plugin that exposes SDK setup, gateway and policy calls to JavaScript by action
	 * name.
	 */
	private static final String TAG = MaaS360DLPWLSDK.class.getSimpleName();
	private static final String INIT_SDK = "initializeSDK";
	private static final String CONNECT_ENTERPRISE_GATEWAY = "connectEnterpriseGateway";
	private static final String DISCONNECT_ENTERPRISE_GATEWAY = "disconnectEnterpriseGateway";
	private static final String SET_POLICY_PARAMS = "setPolicyParameters";
	private static final String WIPE_APP_DATA = "wipeAppData";

	@Override
	public void onResume(boolean multitasking) {
		super.onResume(multitasking);
	}

	/**
	 * Executes required operation for every action like initializeSDK,
	 * setPolicyParameters, connectEnterpriseGateway, disconnectEnterpriseGateway,
	 * wipeAppData
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Action names are matched ignoring case. Unknown or empty actions return false so Cordova
		// reports them as invalid.
		boolean handled = false; //true if the action was handled
		final Application application = cordova.getActivity().getApplication();//android application
		if (TextUtils.isEmpty(action)) {
			Maas360Logger.e(TAG, "Invalid action - " + action);
		} else if (INIT_SDK.equalsIgnoreCase(action)) {
			handleInitSDK(application, args);
			handled = true;
		} else if (CONNECT_ENTERPRISE_GATEWAY.equalsIgnoreCase(action)) {
			handleConnectEnterpriseGateway(args);
			handled = true;
		} else if (DISCONNECT_ENTERPRISE_GATEWAY.equalsIgnoreCase(action)) {
			handleDisconnectEnterpriseGateway();
			handled = true;
		} else if (SET_POLICY_PARAMS.equalsIgnoreCase(action)) {
			handleSetPolicyParams(application, args);
			handled = true;
		} else if (WIPE_APP_DATA.equalsIgnoreCase(action)) {
			Maas360Logger.i(TAG, "Wiping app data");
			// The wipe runs and handled is set, so Cordova gets true for this action.
			MaaS360DLPSDKUtils.wipeAppData(application.getApplicationContext());
			handled = true;
		}

		return handled;
	}

	/**
	 * Initializes the SDK with the supplied parameters. The supplied parameters
	 * indicate what security features of the DLP SDK need to be enabled.e.g,
	 * gateway config, copy-paste restriction etc.
	 * 
	 * @param application
	 *            - android application
	 * @param args
	 *            - various policy parameters
	 * @throws JSONException
	 */
	private void handleInitSDK(Application application, JSONArray args) throws JSONException {
		// All five flags are required; a missing key throws JSONException out of execute. The
		// flags are captured once and cannot change without a new SDK instance.
		final JSONObject autoEnforceParams = args.getJSONObject(0);
		final boolean enforceCopyPastePolicy = autoEnforceParams.getBoolean("enforceRestrictCopyPastePolicy");
		final boolean enforceScreenshotPolicy = autoEnforceParams.getBoolean("enforceRestrictScreenshotPolicy");
		final boolean enforceEnterpriseGateway = autoEnforceParams.getBoolean("enforceEnterpriseGateway");
		final boolean enforceRestrictFileExport = autoEnforceParams.getBoolean("enforceRestrictFileExportPolicy");
		final boolean enforceRestrictRootedDevice = autoEnforceParams.getBoolean("enforceRestrictRootedDevicePolicy");

		//initialize SDK with the policy info
		new MaaS360DLPSDK(application, new IDLPPolicyAutoEnforceInfo() {

			@Override
			public boolean shouldAutoEnforceRestrictScreenshot() {
				return enforceScreenshotPolicy;
			}

			@Override
			public boolean shouldAutoEnforceRestrictExport() {
				return enforceRestrictFileExport;
			}

			@Override
			public boolean shouldAutoEnforceRestrictCopyPaste() {
				return enforceCopyPastePolicy;
			}

			@Override
			public boolean shouldAutoEnforceEnterpriseGateway() {
				return enforceEnterpriseGateway;
			}

			@Override
			public boolean shouldAutoEnforceRootedDeviceRestriction() {
				return enforceRestrictRootedDevice;
			}
		});
	}

	/**
	 * Connects to enterprise gateway for accessing internal resources
	 * 
	 * @param args
	 * @throws JSONException
	 */
	private void handleConnectEnterpriseGateway(JSONArray args) throws JSONException {
		final JSONObject egCreds = args.getJSONObject(0);
		final String accessCode = egCreds.getString("accessCode");
		final String username = egCreds.getString("username");
		final String domain = egCreds.getString("domain");
		final String password = egCreds.getString("password");
		// Argument order is access code, domain, username, password, which differs from the order
		// read above.
		MaaS360DLPSDK.getInstance().getEnterpriseGatewayService()
				.connect(accessCode, domain, username, password);
	}

	/**
	 * Disconnects from the enterprise gateway
	 */
	private void handleDisconnectEnterpriseGateway() {
		MaaS360DLPSDK.getInstance().getEnterpriseGatewayService().disconnect();
	}

	/**
	 * Sets the dlp policy parameters for the application.The supplied
	 * parameters indicate whether screeshots should be blocked, copy past
	 * should be prohibited etc.
	 * 
	 * @param application
	 * @param args
	 * @throws JSONException
	 */
	private void handleSetPolicyParams(Application application, JSONArray args) throws JSONException {
		final JSONObject policyObject = args.getJSONObject(0);
		final boolean restrictCopyPaste = policyObject
				.getBoolean("restrictCopyPaste");
		final boolean restrictScreenshot = policyObject
				.getBoolean("restrictScreenshot");
		final boolean restrictExport = policyObject
				.getBoolean("restrictExport");
		// getJSONArray throws if the key is missing, so an empty array must be passed to whitelist
		// nothing.
		final JSONArray whiteListedAppsArray = policyObject
				.getJSONArray("whitelistedApps");

		final Set<String> whiteListedApps = new HashSet<String>();
		if (whiteListedAppsArray != null && whiteListedAppsArray.length() > 0) {
			for (int i = 0; i < whiteListedAppsArray.length(); i++) {
				if (whiteListedAppsArray.getString(i) != null) {
					whiteListedApps.add(whiteListedAppsArray.getString(i));
				}
			}
		}
		// Whitelist self.
		whiteListedApps.add(application.getPackageName());
		// The whitelist is set before the restriction flags, so an export check made once
		// restrictExport is on sees the new list.
		MaaS360DLPSDK.getInstance().setWhitelistedApps(whiteListedApps);
		MaaS360DLPSDK.getInstance().setRestrictCopyPaste(restrictCopyPaste);
		MaaS360DLPSDK.getInstance().setRestrictExport(restrictExport);
		MaaS360DLPSDK.getInstance().setRestrictScreenshot(restrictScreenshot);
	}
}
