/*
 * Reads the SDK's policy, compliance, selective wipe and user data and builds the JSON objects the
 * plugin hands to JavaScript. Each getter starts with an empty JSONObject and fills it only when
 * the SDK returns a non-null model. MaaS360SDKNotActivatedException is logged and produces the
 * empty object rather than an error, so callers always get an object unless JSON building itself
 * throws.
 */
package com.zalrenex.maas360sdk.worklight;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;
import com.zalrenex.maas360.android.ipc.util.AuthenticationStatus;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.exception.MaaS360SDKNotActivatedException;
import com.zalrenex.maas360sdk.external.MaaS360SDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the SDK state into the JSON event data the plugin sends to JavaScript. Data the SDK does
 * not have (not activated, or not received yet) gives an empty object.
 */
class MaaS360WLAdapter {

    private static final String TAG = MaaS360WLAdapter.class.getSimpleName();

    /**
     * Every status object carries an "activated" flag.
     */
    static JSONObject getActivationStatus() throws JSONException {
        return new JSONObject().put("activated", MaaS360SDK.isSDKActivated());
    }

    static JSONObject getActivationFailureStatus(AuthenticationStatus status) throws JSONException {
        // org.json removes a key whose value is null, so a null status leaves out "reason"
        // entirely.
        return getActivationStatus().put("reason", status == null ? null : status.name());
    }

    static JSONObject getPolicy() throws JSONException {
        JSONObject json = new JSONObject();
        try {
            MaaS360Policy policy = MaaS360SDK.getPolicy();
            if (policy != null) {
                // screenshotAllowed is sent as its String.valueOf text, while the other flags are
                // sent as JSON values.
                json.put("name", policy.getName())
                        .put("version", policy.getVersion())
                        .put("copyPasteAllowed", policy.isCopyPasteAllowed())
                        .put("saveAsAllowed", policy.isSaveAsAllowed())
                        .put("printAllowed", policy.isPrintAllowed())
                        .put("screenshotAllowed", String.valueOf(policy.isScreenshotAllowed()))
                        .put("restrictRootedDevice", policy.shouldRestrictRootedDevice())
                        .put("enterpriseGatewayEnabled", policy.isEGEnabled())
                        .put("secureEmailEnabled", policy.isSecureEmailEnabled())
                        .put("secureBrowserEnabled", policy.isSecureBrowserEnabled())
                        .put("secureViewerEnabled", policy.isSecureViewerEnabled())
                        .put("secureEditorEnabled", policy.isSecureEditorEnabled());
                // The key is included only when the list exists; JavaScript has to handle a
                // missing key.
                if (policy.getWhiteListedApps() != null) {
                    json.put("whiteListedApps", new JSONArray(policy.getWhiteListedApps()));
                }
            }
        } catch (MaaS360SDKNotActivatedException e) {
            Maas360Logger.e(TAG, e);
        }
        return json;
    }

    static JSONObject getComplianceInfo() throws JSONException {
        JSONObject json = new JSONObject();
        try {
            MaaS360DeviceSecurityInfo info = MaaS360SDK.getDeviceSecurityInfo();
            if (info != null) {
                // passcodeCompliant and hardwareEncryption go out as String.valueOf text;
                // deviceRooted and policyCompliant go out as JSON values.
                json.put("deviceRooted", info.isDeviceRooted())
                        .put("passcodeCompliant", String.valueOf(info.devicePasscodeStatusCompliant()))
                        .put("hardwareEncryption", String.valueOf(info.hardwareEncryptionEnabled()))
                        .put("policyCompliant", info.isPolicyCompliant());
                if (info.getOocReasons() != null) {
                    json.put("oocReasons", new JSONArray(info.getOocReasons()));
                }
            }
        } catch (MaaS360SDKNotActivatedException e) {
            Maas360Logger.e(TAG, e);
        }
        return json;
    }

    static JSONObject getSelectiveWipeStatus() throws JSONException {
        JSONObject json = new JSONObject();
        try {
            MaaS360SelectiveWipeStatus status = MaaS360SDK.getSelectiveWipeStatus();
            if (status != null) {
                json.put("selectiveWipeEnforced", status.isSelectiveWipeEnforced())
                        .put("blockContainer", status.isBlockContainerOnWipe());
                // The reason is sent as its enum constant name, and only when present.
                if (status.getSelectiveWipeReason() != null) {
                    json.put("reason", status.getSelectiveWipeReason().name());
                }
            }
        } catch (MaaS360SDKNotActivatedException e) {
            Maas360Logger.e(TAG, e);
        }
        return json;
    }

    static JSONObject getUserInfo() throws JSONException {
        JSONObject json = new JSONObject();
        try {
            MaaS360UserInfo info = MaaS360SDK.getUserInfo();
            if (info != null) {
                // A null user DN leaves out the key, because org.json drops null values.
                json.put("userDN", info.getUserDN());
                if (info.getUserGroups() != null) {
                    json.put("userGroups", new JSONArray(info.getUserGroups()));
                }
            }
        } catch (MaaS360SDKNotActivatedException e) {
            Maas360Logger.e(TAG, e);
        }
        return json;
    }
}
