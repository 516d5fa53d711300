package com.ibm.ecm.navigator.mdm;

import com.zalrenex.maas360sdk.external.IMaaS360SDKPolicyAutoEnforceInfo;

/**
 * Which MDM policies the SDK enforces by itself for this app. The app does not use the SDK's
 * activity, application or clipboard wrappers, so the copy, screenshot, export, gateway and SSO
 * restrictions are not enforced. Of the two that delete the app's data, the selective wipe is
 * enforced once MDMInitializer arms it and the rooted-device one is not.
 */
public class Maas360Policy implements IMaaS360SDKPolicyAutoEnforceInfo {
    private static final Maas360Policy instance = new Maas360Policy();

    private volatile boolean autoEnforceSelectiveWipe = false;

    private Maas360Policy() {
    }

    public static Maas360Policy getInstance() {
        return instance;
    }

    public void setAutoEnforceSelectiveWipe(boolean autoEnforceSelectiveWipe) {
        this.autoEnforceSelectiveWipe = autoEnforceSelectiveWipe;
    }

    @Override
    public boolean shouldAutoEnforceSelectiveWipe() {
        return autoEnforceSelectiveWipe;
    }

    @Override
    public boolean shouldAutoEnforceSSO() {
        return false;
    }

    @Override
    public boolean shouldAutoEnforceRestrictCopyPaste() {
        return false;
    }

    @Override
    public boolean shouldAutoEnforceRestrictScreenshot() {
        return false;
    }

    @Override
    public boolean shouldAutoEnforceRestrictExport() {
        return false;
    }

    @Override
    public boolean shouldAutoEnforceEnterpriseGateway() {
        return false;
    }

    @Override
    public boolean shouldAutoEnforceRootedDeviceRestriction() {
        return false;
    }
}
