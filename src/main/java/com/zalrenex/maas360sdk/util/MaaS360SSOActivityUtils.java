/*
 * Activity lifecycle hooks that add SSO and rooted-device enforcement on top of the DLP base
 * class. On create, on resume and on each user interaction, a check asks the SDK for SSO, but only
 * when the auto-enforce settings turn SSO on. On create and resume, the base class's own handlers
 * run first. The rooted-device override wipes app data only when the setting, the policy and the
 * device state all agree.
 */
package com.zalrenex.maas360sdk.util;

import android.app.Activity;
import android.content.Context;

import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDKActivityUtils;
import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDKUtils;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.exception.MaaS360SDKNotActivatedException;
import com.zalrenex.maas360sdk.external.IMaaS360SDKPolicyAutoEnforceInfo;
import com.zalrenex.maas360sdk.external.MaaS360SDK;

public class MaaS360SSOActivityUtils extends MaaS360DLPSDKActivityUtils {
    private static final String TAG = MaaS360SSOActivityUtils.class.getSimpleName();

    public static final MaaS360SSOActivityUtils sharedInstance = new MaaS360SSOActivityUtils();

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        checkForSSO();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        checkForSSO();
    }

    @Override
    public void onUserInteraction(Activity activity) {
        checkForSSO();
    }

    /**
     * Reads the auto-enforce settings from the SDK context and triggers SSO only when SSO
     * auto-enforcement is on. An SDK that is not activated is logged and skipped, so that case
     * alone does not break the lifecycle callback.
     */
    private void checkForSSO() {
        try {
            IMaaS360SDKPolicyAutoEnforceInfo autoEnforceInfo = MaaS360SDKContextWrapper.getSharedInstance(true)
                    .getAutoEnforceInfo();
            if (autoEnforceInfo.shouldAutoEnforceSSO()) {
                MaaS360SDK.checkForSSO();
            }
        } catch (MaaS360SDKNotActivatedException e) {
            Maas360Logger.e(TAG, e);
        }
    }

    @Override
    protected void handleRootedDeviceRestriction(Context context) {

        try {
            IMaaS360SDKPolicyAutoEnforceInfo autoEnforceInfo = MaaS360SDKContextWrapper.getSharedInstance(false)
                    .getAutoEnforceInfo();
            boolean autoEnforceRootedDeviceRestriction = autoEnforceInfo.shouldAutoEnforceRootedDeviceRestriction();
            // Without policy or security info the decision cannot be made, so it returns without
            // wiping.
            if (MaaS360SDK.getPolicy() == null || MaaS360SDK.getDeviceSecurityInfo() == null) {
                Maas360Logger.e(TAG, "Policy/Security info is null.");
                return;
            }
            // All three conditions must hold. Because of short-circuit order, rooted status is
            // only queried when both the setting and the policy ask for the restriction.
            boolean shouldApply = autoEnforceRootedDeviceRestriction
                    && MaaS360SDK.getPolicy().shouldRestrictRootedDevice()
                    && MaaS360SDK.getDeviceSecurityInfo().isDeviceRooted();

            if (shouldApply) {
                Maas360Logger.i(TAG, "Device rooted and restriction is on. Applying rooted device restriction.");
                MaaS360DLPSDKUtils.wipeAppData(context);
            }


        } catch (MaaS360SDKNotActivatedException e) {
            Maas360Logger.e(TAG, "SDK not activated");
        }
    }
}
