/*
 * Wraps a Role stub as an SDK user role, copying its id and name into the base object and
 * answering queries from the stub. Each accessor accepts a null stub and then returns null, false
 * or an empty string, so a role resolved from an unknown id behaves as an empty role.
 */
package com.ibm.ecm.api.impl.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.ibm.ecm.api.coresdk.model.IBMECMBaseUser;
import com.ibm.ecm.api.coresdk.model.IBMECMUserRole;
import com.ibm.ecm.api.impl.serializer.IBMECMSerializer;
import com.ibm.ecm.api.impl.stub.Role;

import java.io.Serializable;
import java.util.List;

public class IBMECMUserRoleImpl extends IBMECMBaseObjectImpl implements IBMECMUserRole, IBMECMSerializer, Serializable{
	
	private final Role roleStub;

	public IBMECMUserRoleImpl(Role role) {
		super();
		roleStub = role;
		if (role != null) {
		    this.setId(role.getId());
		    this.setName(role.getName());
		}
	}

	@Override
	public List<String> getPrivileges(){
		return (roleStub != null) ? roleStub.getPrivileges() : null;
	}
	
	@Override
	public boolean isMemberRole(){
		boolean isMemberRole = false;
		if (roleStub != null) {
		    String messageID = roleStub.getMessageId();
		    // A role counts as the member role only when its message id equals "roles.member"
		    // exactly; a null message id gives false.
		    if (messageID != null && messageID.equals("roles.member"))
			    isMemberRole = true;
		} 
		return isMemberRole;
	}
	
	@Override
	public boolean isOwnerRole(){
		return (roleStub != null) ? roleStub.getOwner() : false;
	}
	
	@Override
	public String getRoleDescription(){
		return (roleStub != null) ? roleStub.getDescription() : null;
	}
	
	@Override
	public boolean isPreDefined(){
		return (roleStub != null) ? roleStub.getPreDefined() : false;
	}
	
	@Override
	public List<IBMECMBaseUser> getAssignees() {
		if (roleStub != null) {
		}
		return null;
	}

	@Override
	public List<String> getCurrentUserPrivileges() {
		return (roleStub != null) ? roleStub.getCurrentUserPrivileges() : null;
	}

	@Override
	public String toString() {
	    return (roleStub != null) ? roleStub.toString() : "";
	}
	
	@Override
	public JsonElement toJsonElement() {
	    JsonElement jsonElement = null;
        // Gson and the tree are built only when a stub exists; otherwise null is returned.
        if (roleStub != null) {
    	     Gson gson = new GsonBuilder().setPrettyPrinting().create();
	         jsonElement = gson.toJsonTree(roleStub);
        }
		return jsonElement;
	}

}
