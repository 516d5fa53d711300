package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.SyncInfo;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Defines the ResponseRegisterObject type: the sync information of a registered object.
 */
public class ResponseRegisterObject implements Serializable {

	@Expose
	@SerializedName("syncInfo")
	private SyncInfo syncInfo;

	public SyncInfo getSyncInfo() { return syncInfo; }
	public void setSyncInfo(SyncInfo syncInfo) { this.syncInfo = syncInfo; }

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
