package com.zalrenex.maas360sdk.ipc.service;

import android.os.RemoteException;

import com.zalrenex.maas360.android.ipc.aidl.MaaS360RemoteService;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SSOTime;
import com.zalrenex.maas360.android.ipc.util.Utils;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;

/**
 * Sends an SSO check with the current time to the MaaS360 app and records
 * that time as the last SSO check.
 */
public class CheckForSSOMethod extends MaaS360RemoteMethod {

	@Override
	protected void executeRemoteMethod(MaaS360SDKContextWrapper sdkContext,
			String sharedSecret, MaaS360RemoteService aidlInterface) throws RemoteException {
		// The same timestamp is sent and recorded, so the stored last check matches what the
		// MaaS360 app received.
		long currentTime = System.currentTimeMillis();
		MaaS360SSOTime ssoTime = new MaaS360SSOTime(currentTime);
		aidlInterface.checkForSSO(Utils.writeToParcel(
				sharedSecret, ssoTime));
		// This is only reached if checkForSSO did not throw; a failed call leaves the previous
		// check time in place.
		sdkContext.updateLastSSOCheckTime(currentTime);
	}

	@Override
	protected Event getRemoteEvent() {
		return Event.CHECK_FOR_SSO;
	}

}
