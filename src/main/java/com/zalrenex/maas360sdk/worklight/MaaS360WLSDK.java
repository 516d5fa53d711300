/*
 * Cordova plugin that lets the web layer drive the secure SDK. execute sends each named action to
 * SDK calls such as initialization, secure mail, secure browser, document viewing and enterprise
 * gateway connection. Results that arrive later go through one stored callback, mCallbackContext.
 * Init, refresh and the gateway actions overwrite it, and each reply handler clears it after
 * sending, so only the most recent pending call is answered, and only once. Replies are JSON
 * objects of the form {eventId, eventData}; the SDK info update wraps an array of such events.
 */
package com.zalrenex.maas360sdk.worklight;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.zalrenex.maas360.android.ipc.util.AuthenticationStatus;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.exception.MaaS360SDKInitializationException;
import com.zalrenex.maas360sdk.exception.MaaS360SDKNotActivatedException;
import com.zalrenex.maas360sdk.external.IMaaS360SDKPolicyAutoEnforceInfo;
import com.zalrenex.maas360sdk.external.MaaS360SDK;
import com.zalrenex.maas360sdk.service.IEnterpriseGatewayService;

import java.io.File;
import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaaS360WLSDK extends CordovaPlugin {

    private static final String TAG = MaaS360WLSDK.class.getSimpleName();

    /**
     * Cordova calls this when the activity resumes. Unlike the activity-utility hook, this runs
     * the SSO check without consulting the auto-enforce SSO setting.
     */
    @Override
    public void onResume(boolean paramBoolean) {
        super.onResume(paramBoolean);
        MaaS360SDK.checkForSSO();
    }

    /**
     * Action names are matched case-sensitively in execute, so the web side must send exactly
     * these strings.
     */
    private static final String INIT = "initializeSDK";
    private static final String OPEN_URL = "openURL";
    private static final String COMPOSE_EMAIL = "composeMail";
    private static final String START_ENTERPRISE_GATEWAY = "startEnterpriseGateway";
    private static final String DISCONNECT_ENTERPRISE_GATEWAY = "disconnectEnterpriseGateway";
    private static final String CONSOLE_LOG = "consoleLog";
    private static final String REFRESH_SDK_INFO = "refreshSDKInfo";
    private static final String VIEW_DOCUMENT = "viewDocument";
    private static final String EDIT_DOCUMENT = "editDocument";

    /**
     * Constant to help pass the response back to Worklight
     */
    private static final String EVENT_ID = "eventId";
    private static final String EVENT_DATA = "eventData";
    private static final String SDK_INFO_UPDATE = "SDKInfoUpdate";
    private static final String POLICY_INFO_CHANGE = "PolicyInfoChange";
    private static final String COMPLIANCE_INFO_CHANGE = "ComplianceInfoChange";
    private static final String SELECTIVE_WIPE_STATUS_CHANGE = "SelectiveWipeStatusChange";
    private static final String USER_INFO_CHANGE = "UserInfoChange";
    private static final String ACTIVATION_STATUS_CHANGE = "ActivationStatusChange";
    private static final String ENTERPRISE_GATEWAY = "EnterpriseGateway";
    private static final String REASON = "reason";
    private static final String STATUS = "status";

    /**
     * Single pending callback shared by all asynchronous actions. A new action replaces an
     * unanswered one, which then never gets a reply.
     */
    private CallbackContext mCallbackContext = null;
    /**
     * Listener passed to initSDK, holding this plugin. Its mFailureReason is read when a refresh
     * finds the SDK not activated.
     */
    private MaaS360WLSDKListener mListener = new MaaS360WLSDKListener(this);

    /**
     * Handle all the actions from the bridge java file.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Application application = cordova.getActivity().getApplication();
        // TextUtils.isEmpty rejects both null and the empty string. Returning false tells Cordova
        // the action was not handled.
        if (TextUtils.isEmpty(action)) {
            Maas360Logger.e(TAG, "Invalid action - " + action);
            return false;
        }

        if (INIT.equals(action)) {
            return handleInitSDK(args, callbackContext);
        }

        // Refresh replies at once from the current state: success with the full info update when
        // activated, otherwise an error carrying the listener's last failure reason.
        if (REFRESH_SDK_INFO.equals(action)) {
            mCallbackContext = callbackContext;
            if (MaaS360SDK.isSDKActivated()) {
                handleSDKActivationSuccess();
            } else {
                handleSDKActivationFailed(mListener.mFailureReason);
            }
            return true;
        }

        if (COMPOSE_EMAIL.equals(action)) {
            try {
                // Only the first argument is read, and missing keys are tolerated. optJSONArray
                // gives null, which is passed on as a null recipient list, and optString gives an
                // empty subject or body.
                JSONObject argValue = args.getJSONObject(0);
                JSONArray toRecipients = argValue.optJSONArray("to");
                JSONArray ccRecipients = argValue.optJSONArray("cc");
                JSONArray bccRecipients = argValue.optJSONArray("bcc");
                JSONArray attachmentPaths = argValue.optJSONArray("attachmentPaths");
                String subject = argValue.optString("subject");
                String body = argValue.optString("body");

                ArrayList<Uri> attachments = new ArrayList<Uri>();
                String[] attachmentPathStrings = getStringArray(attachmentPaths);
                if (attachmentPathStrings != null) {
                    for (String attachmentPath : attachmentPathStrings) {
                        attachments.add(Uri.fromFile(new File(attachmentPath)));
                    }
                }
                // The SDK's boolean is returned straight to Cordova, and callbackContext is not
                // answered on this path.
                return MaaS360SDK.composeInSecureMail(cordova.getActivity().getApplication(),
                        getStringArray(toRecipients), getStringArray(ccRecipients),
                        getStringArray(bccRecipients), subject, body, attachments);
            } catch (MaaS360SDKNotActivatedException e) {
                Maas360Logger.e(TAG, e);
            }
            return false;
        }

        if (OPEN_URL.equals(action)) {
            try {
                JSONObject argValue = args.getJSONObject(0);
                // A missing url key throws JSONException, which is not caught here and leaves
                // execute.
                return MaaS360SDK.openURLInSecureBrowser(application, argValue.getString("url"));
            } catch (MaaS360SDKNotActivatedException e) {
                Maas360Logger.e(TAG, e);
            }
            return false;
        }

        if (START_ENTERPRISE_GATEWAY.equals(action)) {
            return handleStartEnterpriseGateway(args, callbackContext);
        }

        if (DISCONNECT_ENTERPRISE_GATEWAY.equals(action)) {
            return handleDisconnectEnterpriseGateway(callbackContext);
        }

        if (CONSOLE_LOG.equals(action)) {
            // Logs the first argument at info level and acknowledges with an empty success string.
            Maas360Logger.i(TAG, args.getString(0));
            callbackContext.success("");
            return true;
        }

        if (VIEW_DOCUMENT.equals(action)) {
            try {
                JSONObject argValue = args.getJSONObject(0);
                // The "uri" string is parsed as-is into a Uri, and the SDK's result becomes the
                // return value.
                return MaaS360SDK.viewDocument(cordova.getActivity().getApplicationContext(), Uri.parse(argValue.getString("uri")));

            } catch (MaaS360SDKNotActivatedException e) {
                Maas360Logger.e(TAG, e);
            }

            return false;
        }

        if (EDIT_DOCUMENT.equals(action)) {
            try {
                JSONObject argValue = args.getJSONObject(0);
                return MaaS360SDK.editDocument(cordova.getActivity().getApplicationContext(), Uri.parse(argValue.getString("uri")));
            } catch (MaaS360SDKNotActivatedException e) {
                Maas360Logger.e(TAG, e);
            }

            return false;
        }

        // Anything unmatched falls through to false, so Cordova treats it as an invalid action.
        Maas360Logger.e(TAG, "Unknown action " + action);
        return false;
    }

    /**
     * Converts a JSON array element by element into a String array, e.g. ["a","b"] becomes
     * {"a","b"}. A null array gives null, so callers can pass optJSONArray results straight
     * through.
     */
    private static String[] getStringArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        String[] stringArray = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            stringArray[i] = jsonArray.getString(i);
        }

        return stringArray;
    }

    private boolean handleInitSDK(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before the activation check so the activation result can reach it later. On the
        // already-activated path it stays stored with no reply.
        mCallbackContext = callbackContext;
        if (!MaaS360SDK.isSDKActivated()) {
            // Expected argument layout: index 0 is an object with developerKey, index 1 an object
            // with licenseKey, and indexes 2 to 8 are booleans for copy-paste, SSO, screenshot,
            // wipe, gateway, export and rooted device, in that order. Any missing entry throws
            // JSONException before background work starts.
            JSONObject argValue = args.getJSONObject(0);
            final String developerKey = argValue.getString("developerKey");

            argValue = args.getJSONObject(1);
            final String licenseKey = argValue.getString("licenseKey");

            final boolean shouldEnforceCopyPasteRestriction = args.getBoolean(2);
            final boolean shouldEnforceSSORestriction = args.getBoolean(3);
            final boolean shouldEnforceScreenshotRestriction = args.getBoolean(4);
            final boolean shouldEnforceWipeRestriction = args.getBoolean(5);
            final boolean shouldEnforceGatewayRestriction = args.getBoolean(6);
            final boolean shouldAutoEnforceRestrictExport = args.getBoolean(7);
            final boolean shouldAutoEnforceRestrictRootedDevice = args.getBoolean(8);

            // initSDK runs on Cordova's thread pool so execute returns immediately. The flags are
            // captured as finals and returned unchanged by the anonymous auto-enforce info.
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    Maas360Logger.d(TAG, "Activating SDK");
                    try {
                        MaaS360SDK.initSDK(cordova.getActivity().getApplication(), developerKey,
                                licenseKey, mListener, new IMaaS360SDKPolicyAutoEnforceInfo() {
                                    @Override
                                    public boolean shouldAutoEnforceSelectiveWipe() {
                                        return shouldEnforceWipeRestriction;
                                    }

                                    @Override
                                    public boolean shouldAutoEnforceRestrictScreenshot() {
                                        return shouldEnforceScreenshotRestriction;
                                    }

                                    @Override
                                    public boolean shouldAutoEnforceRestrictCopyPaste() {
                                        return shouldEnforceCopyPasteRestriction;
                                    }

                                    @Override
                                    public boolean shouldAutoEnforceEnterpriseGateway() {
                                        return shouldEnforceGatewayRestriction;
                                    }

                                    @Override
                                    public boolean shouldAutoEnforceSSO() {
                                        return shouldEnforceSSORestriction;
                                    }

                                    @Override
                                    public boolean shouldAutoEnforceRestrictExport() {
                                        return shouldAutoEnforceRestrictExport;
                                    }

                                    @Override
                                    public boolean shouldAutoEnforceRootedDeviceRestriction() {
                                        return shouldAutoEnforceRestrictRootedDevice;
                                    }
                                });
                    } catch (MaaS360SDKInitializationException e) {
                        // An initialization failure is only logged, and the stored callback is not
                        // answered here.
                        Maas360Logger.e(TAG, e);
                    }
                }
            });
            // True means the request was accepted, not that the SDK is activated; the outcome is
            // not yet known at this point.
            return true;
        } else {
            Maas360Logger.i(TAG, "SDK already activated. Doing nothing");
        }
        return false;
    }

    /**
     * Builds one update containing five events in the order policy, compliance, selective wipe,
     * user info, activation, each {eventId, eventData} with data from the adapter, e.g. {eventId:
     * SDKInfoUpdate, eventData: [{eventId: PolicyInfoChange, ...}, ...]}. It is sent as success
     * only if a callback is pending, which is then cleared so it is answered once.
     */
    void handleSDKActivationSuccess() throws JSONException {
        JSONObject activation = new JSONObject();
        activation.put(EVENT_ID, ACTIVATION_STATUS_CHANGE);
        activation.put(EVENT_DATA, MaaS360WLAdapter.getActivationStatus());

        JSONObject policy = new JSONObject();
        policy.put(EVENT_ID, POLICY_INFO_CHANGE);
        policy.put(EVENT_DATA, MaaS360WLAdapter.getPolicy());

        JSONObject compliance = new JSONObject();
        compliance.put(EVENT_ID, COMPLIANCE_INFO_CHANGE);
        compliance.put(EVENT_DATA, MaaS360WLAdapter.getComplianceInfo());

        JSONObject selectiveWipe = new JSONObject();
        selectiveWipe.put(EVENT_ID, SELECTIVE_WIPE_STATUS_CHANGE);
        selectiveWipe.put(EVENT_DATA, MaaS360WLAdapter.getSelectiveWipeStatus());

        JSONObject userInfo = new JSONObject();
        userInfo.put(EVENT_ID, USER_INFO_CHANGE);
        userInfo.put(EVENT_DATA, MaaS360WLAdapter.getUserInfo());

        //Event data
        JSONArray eventData = new JSONArray();
        eventData.put(policy);
        eventData.put(compliance);
        eventData.put(selectiveWipe);
        eventData.put(userInfo);
        eventData.put(activation);

        JSONObject response = new JSONObject();
        response.put(EVENT_ID, SDK_INFO_UPDATE);
        response.put(EVENT_DATA, eventData);
        if (mCallbackContext != null) {
            mCallbackContext.success(response);
            mCallbackContext = null;
        }

    }

    /**
     * Same envelope as the success update but holding only the activation event, whose data the
     * adapter derives from the given status. It is sent through error() and the callback is then
     * cleared.
     */
    void handleSDKActivationFailed(AuthenticationStatus authStatus) throws JSONException {
        JSONObject activation = new JSONObject();
        activation.put(EVENT_ID, ACTIVATION_STATUS_CHANGE);
        activation.put(EVENT_DATA, MaaS360WLAdapter.getActivationFailureStatus(authStatus));

        //Event data
        JSONArray eventData = new JSONArray();
        eventData.put(activation);

        JSONObject response = new JSONObject();
        response.put(EVENT_ID, SDK_INFO_UPDATE);
        response.put(EVENT_DATA, eventData);
        if (mCallbackContext != null) {
            mCallbackContext.error(response);
            mCallbackContext = null;
        }

    }

    private boolean handleStartEnterpriseGateway(JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean status = false;
        mCallbackContext = callbackContext;

        // Username and domain default to empty strings when absent, but a missing password throws.
        // Because the catch takes any Exception, that JSON error and any connect failure both
        // become a GatewayLoginFailure reply carrying the exception message.
        try {
            JSONObject argValue = args.getJSONObject(0);
            String username = argValue.optString("username");
            String domain = argValue.optString("domain");
            String password = argValue.getString("password");

            IEnterpriseGatewayService gatewayService = MaaS360SDK.getEnterpriseGatewayService();
            gatewayService.connect(domain, username, password);
            // True only means connect() returned without throwing; the callback stays stored for
            // the login outcome handlers.
            status = true;
        } catch (Exception e) {
            //Failed to connect to enterprise gateway
            handleEnterpriseGatewayConnectFail(e.getMessage());
        }


        return status;
    }

    /**
     * Stores the callback, then disconnects. Any exception is swallowed and reported only as a
     * false return, leaving the stored callback unanswered.
     */
    private boolean handleDisconnectEnterpriseGateway(CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        try {
            IEnterpriseGatewayService gatewayService = MaaS360SDK.getEnterpriseGatewayService();
            gatewayService.disconnect();
            return true;
        } catch (Exception e) {
            //Failed to disconnect
        }

        return false;
    }

    /**
     * Sends {eventId: EnterpriseGateway, eventData: {status: GatewayLoginFailure, reason}} as an
     * error to the pending callback, if any, and clears it.
     */
    void handleEnterpriseGatewayConnectFail(String reason) throws JSONException {
        JSONObject data = new JSONObject();
        data.put(STATUS, "GatewayLoginFailure");
        data.put(REASON, reason);

        //Event data
        JSONObject response = new JSONObject();
        response.put(EVENT_ID, ENTERPRISE_GATEWAY);
        response.put(EVENT_DATA, data);

        if (mCallbackContext != null) {
            mCallbackContext.error(response);
            mCallbackContext = null;
        }
    }

    /**
     * The logout-complete status is delivered through error(), so the web side receives it on its
     * failure path; no reason is included.
     */
    void handleEnterpriseGatewayDisconnected() throws JSONException {
        JSONObject data = new JSONObject();
        data.put(STATUS, "GatewayLogoutComplete");

        //Event data
        JSONObject response = new JSONObject();
        response.put(EVENT_ID, ENTERPRISE_GATEWAY);
        response.put(EVENT_DATA, data);
        if (mCallbackContext != null) {
            mCallbackContext.error(response);
            mCallbackContext = null;
        }
    }

    /**
     * Routes the plugin's webView through the gateway before reporting. A proxy failure is only
     * logged, and success is still sent.
     */
    void handleEnterpriseGatewayConnectSuccess() throws JSONException {
        // Handle proxy
        try {
            IEnterpriseGatewayService gatewayService = MaaS360SDK.getEnterpriseGatewayService();
            gatewayService.proxy(webView);
        } catch (Exception e) {
            Maas360Logger.e(TAG, "Failed to proxy web view", e);
        }

        JSONObject data = new JSONObject();
        data.put(STATUS, "GatewayLoginComplete");

        //Event data
        JSONObject response = new JSONObject();
        response.put(EVENT_ID, ENTERPRISE_GATEWAY);
        response.put(EVENT_DATA, data);
        // Answered once, then cleared like the other reply handlers.
        if (mCallbackContext != null) {
            mCallbackContext.success(response);
            mCallbackContext = null;
        }
    }

}
