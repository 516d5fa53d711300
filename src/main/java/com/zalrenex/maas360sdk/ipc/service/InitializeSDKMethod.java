/*
 * Runs after the base class has authenticated. It fetches the MaaS360 context first, and only when
 * that is non-null fetches each of the other data sets in a fixed order, notifying listeners right
 * after each fetch. It then stores the container lock state and calls onSDKActivated as the very
 * last step.
 */
package com.zalrenex.maas360sdk.ipc.service;

import com.zalrenex.maas360.android.ipc.aidl.MaaS360RemoteService;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.util.MaaS360IPCUtils;

/**
 * Initialize SDK. Updates the context for the target app. Updates the listeners as well.
 */
public class InitializeSDKMethod extends MaaS360RemoteMethod {

	@Override
	protected void executeRemoteMethod(MaaS360SDKContextWrapper sdkContext,
			String sharedSecret, MaaS360RemoteService aidlInterface) throws Exception {

		MaaS360Context maaS360Context = MaaS360IPCUtils.getMaaS360Context(aidlInterface, sharedSecret);
		// Listeners hear about the context even when it is null, because this happens before the
		// check below.
		MaaS360IPCUtils.notifyListener(maaS360Context, Event.CONTEXT_CHANGE);

		// A null context skips every remaining fetch, and onSDKActivated is never called, so the
		// SDK stays inactive.
		if (maaS360Context != null) {
			// The fetches run in sequence. If any one throws, the rest are skipped, onSDKActivated
			// is not reached, and the base class reports the failure.
			MaaS360FirstPartyAppContext maaS360FirstPartyAppContext = MaaS360IPCUtils.getFirstPartyAppContext(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(maaS360FirstPartyAppContext, Event.FIRST_PARTY_APP_CONTEXT_CHANGE);

			MaaS360SelectiveWipeStatus status = MaaS360IPCUtils.getSelectiveWipeStatus(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(status, Event.SELECTIVE_WIPE_STATUS_CHANGE);

			MaaS360DeviceSecurityInfo complianceStatus = MaaS360IPCUtils.getDeviceSecurityInfo(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(complianceStatus, Event.DEVICE_SECURITY_INFO_CHANGE);
			
			MaaS360Policy maaS360Policy = MaaS360IPCUtils.getMaaS360Policy(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(maaS360Policy, Event.POLICY_CHANGE);
			
			MaaS360UserInfo groupInfo = MaaS360IPCUtils.getUserGroupInfo(aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(groupInfo, Event.USER_INFO_CHANGE);
			
			MaaS360DeviceIdentityAttributes maaS360DeviceIdentityAttributes = MaaS360IPCUtils.getDeviceIdentityAttributes(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(maaS360DeviceIdentityAttributes, Event.DEVICE_IDENTITY_ATTRIBUTE_CHANGE);
			
			MaaS360AppConfig maas360AppUpdate =  MaaS360IPCUtils.getAppConfiguration(aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(maas360AppUpdate, Event.APP_CONFIG_UPDATE);
			
			boolean containerStatus = MaaS360IPCUtils.getContainerLockStatus(aidlInterface, sharedSecret);
			// The lock state is set before activation, so it is already in place when
			// onSDKActivated runs.
			sdkContext.setContainerLockStatus(containerStatus);
			sdkContext.onSDKActivated();
		}
	}

	@Override
	protected Event getRemoteEvent() {
		// INIT_SDK matches neither case the base class tolerates, so any failed authentication
		// status aborts initialization.
		return Event.INIT_SDK;
	}	
}
