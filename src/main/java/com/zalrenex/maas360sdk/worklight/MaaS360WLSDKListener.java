/*
 * Receives SDK callbacks and forwards them to the plugin's handle methods. Activation results also
 * update mFailureReason, which the plugin can read. Changes to policy, compliance, selective wipe,
 * user info or context are all sent through the activation-success path, so the plugin re-reports
 * its full state. They are dropped while the SDK is not activated. JSONException from the plugin
 * is logged and never reaches the SDK.
 */
package com.zalrenex.maas360sdk.worklight;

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
import com.zalrenex.maas360sdk.external.IMaaS360SDKListener;
import com.zalrenex.maas360sdk.external.MaaS360SDK;

import org.json.JSONException;

/**
 * Passes SDK events on to the plugin, which answers its pending JavaScript callback. Changes to
 * the state the plugin reports are sent again as a whole once the SDK is activated.
 */
class MaaS360WLSDKListener implements IMaaS360SDKListener {

    private static final String TAG = MaaS360WLSDKListener.class.getSimpleName();

    /**
     * The plugin whose handlers receive every forwarded event.
     */
    private final MaaS360WLSDK mPlugin;

    /** The last activation failure, or null when activation has not failed. */
    AuthenticationStatus mFailureReason;

    MaaS360WLSDKListener(MaaS360WLSDK plugin) {
        mPlugin = plugin;
    }

    /**
     * Re-runs the success handling instead of reporting the single change, so the plugin sends a
     * complete, current snapshot.
     */
    private void sendSDKInfo() {
        if (MaaS360SDK.isSDKActivated()) {
            onActivationSuccess();
        }
    }

    @Override
    public void onActivationSuccess() {
        // Cleared before the plugin call, so a failure recorded earlier is gone even if reporting
        // throws.
        mFailureReason = null;
        try {
            mPlugin.handleSDKActivationSuccess();
        } catch (JSONException e) {
            Maas360Logger.e(TAG, e);
        }
    }

    @Override
    public void onActivationFailed(AuthenticationStatus reason) {
        // Recorded before reporting, so the reason is kept even when building the JSON fails.
        mFailureReason = reason;
        try {
            mPlugin.handleSDKActivationFailed(reason);
        } catch (JSONException e) {
            Maas360Logger.e(TAG, e);
        }
    }

    @Override
    public void onEnterpriseGatewayStateUpdated(EnterpriseGatewayServiceState state) {
        try {
            // CONNECTED and DISCONNECTED each get their own handler. CONNECTING is ignored as a
            // transient state. Any other state is reported as a connection failure under its
            // constant name.
            if (state == EnterpriseGatewayServiceState.STATE_CONNECTED) {
                mPlugin.handleEnterpriseGatewayConnectSuccess();
            } else if (state == EnterpriseGatewayServiceState.STATE_DISCONNECTED) {
                mPlugin.handleEnterpriseGatewayDisconnected();
            } else if (state != EnterpriseGatewayServiceState.STATE_CONNECTING) {
                mPlugin.handleEnterpriseGatewayConnectFail(state.name());
            }
        } catch (JSONException e) {
            Maas360Logger.e(TAG, e);
        }
    }

    @Override
    public void onMaaSDeactivated(DeactivationReason reason) {
        // Deactivation is only logged; nothing is sent to the plugin.
        Maas360Logger.i(TAG, "SDK deactivated: " + reason);
    }

    @Override
    public void onSelectiveWipeStatusChange(MaaS360SelectiveWipeStatus selectiveWipeStatus) {
        // Every model-change callback below ignores its argument and re-sends the full state.
        sendSDKInfo();
    }

    @Override
    public void onDeviceSecurityInfoChange(MaaS360DeviceSecurityInfo newDeviceSecurityInfo) {
        sendSDKInfo();
    }

    @Override
    public void onPolicyChange(MaaS360Policy newMaaS360Policy) {
        sendSDKInfo();
    }

    @Override
    public void onUserInfoChange(MaaS360UserInfo newUserInfo) {
        sendSDKInfo();
    }

    @Override
    public void onContextChange(MaaS360Context newContext) {
        sendSDKInfo();
    }

    @Override
    public void onDeviceIdentityAttributesChange(MaaS360DeviceIdentityAttributes newDeviceIdentityAttributes) {
        // not part of the state the plugin reports
    }

    @Override
    public void onAppConfigUpdate(MaaS360AppConfig newAppConfig) {
        // not part of the state the plugin reports
    }

    @Override
    public void onContainerLockUpdate(boolean isContainerLocked) {
        // not part of the state the plugin reports
    }
}
