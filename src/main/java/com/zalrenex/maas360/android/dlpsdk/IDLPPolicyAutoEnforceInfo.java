package com.zalrenex.maas360.android.dlpsdk;

/**
 * This interface is to be implemented by the consuming apps. It returns which features should be auto-enforced.
 */
public interface IDLPPolicyAutoEnforceInfo {
    /**
     * Each flag only gates automatic enforcement; the matching restriction must also be on in the
     * SDK for anything to happen.
     */
    public boolean shouldAutoEnforceRestrictCopyPaste();

    public boolean shouldAutoEnforceRestrictScreenshot();

    public boolean shouldAutoEnforceRestrictExport();

    public boolean shouldAutoEnforceEnterpriseGateway();

    public boolean shouldAutoEnforceRootedDeviceRestriction();
}
