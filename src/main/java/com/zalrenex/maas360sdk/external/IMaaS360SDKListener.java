package com.zalrenex.maas360sdk.external;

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

/**
 * Callbacks the host app passes to initSDK to learn about activation and changes to MaaS360 state.
 */
public interface IMaaS360SDKListener {

	/**
	 * Called when SDK is activated successfully
	 */
	void onActivationSuccess();

	/**
	 * Called when SDK activation fails with AuthenticationStatus
	 * @param reason
	 */
	void onActivationFailed(AuthenticationStatus reason);

	/**
	 * Called when device is deactivated
	 * @param context
	 */
	void onMaaSDeactivated(DeactivationReason context);

	/**
	 * Called when the selective wipe status changes; while a wipe is enforced, the launch helpers
	 * in MaaS360SDK refuse to start.
	 */
	void onSelectiveWipeStatusChange(
			MaaS360SelectiveWipeStatus selectiveWipeStatus);

	/**
	 * Called with the new device security info when it changes.
	 */
	void onDeviceSecurityInfoChange(
			MaaS360DeviceSecurityInfo newDeviceSecurityInfo);

	/**
	 * Called with the new policy; the secure app checks in MaaS360SDK read the policy on each
	 * call, so they follow the change.
	 */
	void onPolicyChange(MaaS360Policy newMaaS360Policy);

	/**
	 * Called with the new user info when it changes.
	 */
	void onUserInfoChange(MaaS360UserInfo newUserInfo);

	/**
	 * Called with the new device identity attributes when they change.
	 */
	void onDeviceIdentityAttributesChange(
			MaaS360DeviceIdentityAttributes newDeviceIdentityAttributes);

	/**
	 * Called when the application configuration is updated.
	 * 
	 * @param newAppConfig
	 */
	void onAppConfigUpdate(MaaS360AppConfig newAppConfig);

	/**
	 * Called with the new context; its on-prem flag selects which secure app packages are
	 * targeted.
	 */
	void onContextChange(MaaS360Context newContext);

	/**
	 * Called when the Enterprise Gateway service state is updated.
	 * 
	 * @param newEnterpriseGatewayServiceState
	 */
	void onEnterpriseGatewayStateUpdated(
			EnterpriseGatewayServiceState newEnterpriseGatewayServiceState);

	/**
	 * Callback to indicate if the container has been locked/unlocked.
	 *
	 * @param isContainerLocked True to indicate that the container has been locked, False, if it is unlocked.
	 *
	 */
	void onContainerLockUpdate(boolean isContainerLocked);
}
