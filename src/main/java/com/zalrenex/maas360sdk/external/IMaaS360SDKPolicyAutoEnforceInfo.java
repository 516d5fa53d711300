package com.zalrenex.maas360sdk.external;

import com.zalrenex.maas360.android.dlpsdk.IDLPPolicyAutoEnforceInfo;

/**
 * Set of SDK feature related policies which should be auto-enforced if SDK is activated. These are read by
 * MaaS360 SDK.
 */
public interface IMaaS360SDKPolicyAutoEnforceInfo extends IDLPPolicyAutoEnforceInfo {
	/**
	 * @return true if SDK app should automatically be done with SSO.
	 */
	boolean shouldAutoEnforceSSO();

	boolean shouldAutoEnforceSelectiveWipe();
}
