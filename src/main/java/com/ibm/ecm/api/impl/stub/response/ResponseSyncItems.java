package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.SyncItem;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Defines the ResponseSyncItems type: the sync items after a sync change.
 */
public class ResponseSyncItems implements Serializable {

	@Expose
	@SerializedName("list")
	private List<SyncItem> list;

	public List<SyncItem> getList() { return list; }
	public void setList(List<SyncItem> list) { this.list = list; }

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
