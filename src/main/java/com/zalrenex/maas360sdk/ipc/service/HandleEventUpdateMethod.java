/*
 * Handles a single update that was pushed for one event. The event is fixed at construction. After
 * the base class has authenticated and settled the shared secret, it calls executeRemoteMethod.
 * That call fetches only the data matching the event through MaaS360IPCUtils and passes it to
 * notifyListener, tagged with the same event. The container lock state is the one exception: it is
 * stored on the SDK context instead of being sent to listeners. getRemoteEvent returns the stored
 * event, and the base class uses it to decide whether a blocked-container or not-enrolled
 * authentication result can be let through.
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
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360RemoveMDMControlStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.util.MaaS360IPCUtils;

/**
 * Fetches the data for a single event from the MaaS360 app and passes it
 * on to the listeners or the SDK context.
 */
public class HandleEventUpdateMethod extends MaaS360RemoteMethod {
	/**
	 * Final, so the event that chooses the fetch and the event the base class checks during
	 * authentication are always the same.
	 */
	private final Event mEvent;

	public HandleEventUpdateMethod(Event event) {
		mEvent = event;
	}

	@Override
	protected void executeRemoteMethod(MaaS360SDKContextWrapper sdkContext,
			String sharedSecret, MaaS360RemoteService aidlInterface)
			throws Exception {
		// A null event makes the switch throw a NullPointerException. The base class catches it as
		// a general Exception and reports UNKNOWN_ERROR.
		switch (mEvent) {
		case USER_INFO_CHANGE:
			// Each case makes one fetch and forwards the result exactly as returned; there is no
			// null check here.
			MaaS360UserInfo groupInfo = MaaS360IPCUtils.getUserGroupInfo(aidlInterface,
					sharedSecret);
			MaaS360IPCUtils.notifyListener(groupInfo, mEvent);
			break;
		case DEVICE_SECURITY_INFO_CHANGE:
			MaaS360DeviceSecurityInfo complianceStatus = MaaS360IPCUtils.getDeviceSecurityInfo(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(complianceStatus, mEvent);
			break;
		case CONTEXT_CHANGE:
			MaaS360Context maaS360Context = MaaS360IPCUtils.getMaaS360Context(aidlInterface,
					sharedSecret);
			MaaS360IPCUtils.notifyListener(maaS360Context, mEvent);
			break;
		case SELECTIVE_WIPE_STATUS_CHANGE:
			MaaS360SelectiveWipeStatus wipeStatus = MaaS360IPCUtils.getSelectiveWipeStatus(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(wipeStatus, mEvent);
			break;
		case POLICY_CHANGE:
			MaaS360Policy maaS360Policy = MaaS360IPCUtils.getMaaS360Policy(aidlInterface,
					sharedSecret);
			MaaS360IPCUtils.notifyListener(maaS360Policy, mEvent);
			break;
		case REMOVE_MDM_CONTROL:
			MaaS360RemoveMDMControlStatus status = MaaS360IPCUtils.getRemoveMDMControlStatus(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(status, mEvent);
			break;
		case DEVICE_IDENTITY_ATTRIBUTE_CHANGE:
			MaaS360DeviceIdentityAttributes maaS360DeviceIdentityAttributes = MaaS360IPCUtils.getDeviceIdentityAttributes(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(maaS360DeviceIdentityAttributes,
					mEvent);
			break;
		case APP_CONFIG_UPDATE:
			MaaS360AppConfig maas360AppUpdate = MaaS360IPCUtils.getAppConfiguration(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(maas360AppUpdate, mEvent);
			break;
		case FIRST_PARTY_APP_CONTEXT_CHANGE:
			MaaS360FirstPartyAppContext fpaContext = MaaS360IPCUtils.getFirstPartyAppContext(
					aidlInterface, sharedSecret);
			MaaS360IPCUtils.notifyListener(fpaContext, mEvent);
			break;
		case CONTAINER_SSO_LOCK_UPDATE:
			// This result is a plain boolean. It updates the SDK context's lock state and is not
			// passed to any listener.
			boolean containerStatus = MaaS360IPCUtils.getContainerLockStatus(aidlInterface, sharedSecret);
			sdkContext.setContainerLockStatus(containerStatus);
			break;
		// Events with no case, such as INIT_SDK or CHECK_FOR_SSO, fetch nothing, so the connection
		// ends after authentication alone.
		default:
			break;
		}
	}

	@Override
	protected Event getRemoteEvent() {
		// The base class compares this with SELECTIVE_WIPE_STATUS_CHANGE and REMOVE_MDM_CONTROL to
		// let some authentication failures through.
		return mEvent;
	}
}
