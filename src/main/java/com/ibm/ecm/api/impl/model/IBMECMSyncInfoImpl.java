/*
 * Keeps only the SyncInfo part of a register-object response and reads the subscription id and the
 * registration ids from it.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMSyncInfo;
import com.ibm.ecm.api.impl.stub.SyncInfo;
import com.ibm.ecm.api.impl.stub.response.ResponseRegisterObject;

import java.io.Serializable;
import java.util.List;

/**
 * Implementation of a sync subscription object.
 */
public class IBMECMSyncInfoImpl implements IBMECMSyncInfo, Serializable{

	
	private SyncInfo syncInfoStub;
	
	/**
	 * A null response, or one without sync info, leaves the stub null, and both getters then
	 * return null.
	 */
	public IBMECMSyncInfoImpl(ResponseRegisterObject registerObjStub){
		if(registerObjStub != null)
			this.syncInfoStub = registerObjStub.getSyncInfo();
	}
	
	@Override
	public String getId() {
		return (syncInfoStub != null)? syncInfoStub.getSubscriptionId() : null;
	}

	@Override
	public List<Integer> getRegistrationIds() {
		return (syncInfoStub != null)? syncInfoStub.getRegistrationIds(): null;
	}

}
