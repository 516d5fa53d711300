/*
 * Singleton that answers true to all seven auto-enforce queries. The SDK is therefore asked to
 * apply copy-paste, screenshot, export, gateway, SSO, selective wipe and rooted-device
 * restrictions without the app handling them. The activator task passes this instance to initSDK.
 */
package com.zalrenex.maas360sdk.appwrap;

import com.zalrenex.maas360sdk.external.IMaaS360SDKPolicyAutoEnforceInfo;

public class MaaS360AppWrapPolicyAutoEnforceInfo implements IMaaS360SDKPolicyAutoEnforceInfo {

	private static final MaaS360AppWrapPolicyAutoEnforceInfo sharedInstance = new MaaS360AppWrapPolicyAutoEnforceInfo();

	public static MaaS360AppWrapPolicyAutoEnforceInfo getInstance() {
		return sharedInstance;
	}

	@Override
	public boolean shouldAutoEnforceRestrictCopyPaste() {
		return true;
	}

	@Override
	public boolean shouldAutoEnforceRestrictScreenshot() {
		return true;
	}

	@Override
	public boolean shouldAutoEnforceEnterpriseGateway() {
		return true;
	}

	@Override
	public boolean shouldAutoEnforceSelectiveWipe() {
		return true;
	}

	@Override
	public boolean shouldAutoEnforceRestrictExport() {
		return true;
	}

	@Override
	public boolean shouldAutoEnforceSSO() {
		return true;
	}

	@Override
	public boolean shouldAutoEnforceRootedDeviceRestriction() {
		return true;
	}

}
