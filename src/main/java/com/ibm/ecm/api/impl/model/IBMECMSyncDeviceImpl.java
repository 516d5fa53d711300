/*
 * Wraps a SyncDevice stub, exposing its device id as the object id and passing its registration id
 * through unchanged.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMSyncDevice;
import com.ibm.ecm.api.impl.stub.SyncDevice;

import java.io.Serializable;

/**
 * Implementation of a sync device object.
 */
public class IBMECMSyncDeviceImpl implements IBMECMSyncDevice, Serializable{
 
	private SyncDevice deviceStub;
	
	public IBMECMSyncDeviceImpl(SyncDevice deviceStub){
		this.deviceStub = deviceStub;
	}
	
	@Override
	public String getId() {
		return deviceStub.getDeviceId();
	}

	@Override
	public int getRegistrationId() {
		return deviceStub.getRegistrationId();
	}

}
