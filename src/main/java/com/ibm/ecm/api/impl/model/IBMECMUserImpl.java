/*
 * User view over either a full User stub or a Member stub plus the roles it may reference,
 * following the same pattern as IBMECMUserGroupImpl. The id and name are copied into the base
 * object at construction. Getters prefer the User, fall back to the Member for short and display
 * names and role ids, and otherwise return null or false. toString and toJsonElement expose
 * whichever stub backs the object, so their output shape depends on the constructor used.
 */
package com.ibm.ecm.api.impl.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessGranteeType;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.coresdk.model.IBMECMUserRole;
import com.ibm.ecm.api.impl.serializer.IBMECMSerializer;
import com.ibm.ecm.api.impl.stub.Member;
import com.ibm.ecm.api.impl.stub.Role;
import com.ibm.ecm.api.impl.stub.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IBMECMUserImpl extends IBMECMBaseObjectImpl implements IBMECMUser, IBMECMSerializer, Serializable {
	
	private Member member;
	private User user;
	/**
	 * Maps role id to role and is filled only by the Member constructor; when two roles share an
	 * id, the later one wins.
	 */
	private Map<String, Role> rolesMapping = new HashMap<String, Role>();

	public IBMECMUserImpl(Member member, List<Role> roles) {
		super();
		this.member = member;
		if (member != null) {
			this.setId(member.getId());
			this.setName(member.getName());
		}
		// roles is iterated directly, so it must be non-null even when member is null.
		for (Role r : roles) 
		    rolesMapping.put(r.getId(),r);	
	}

	public IBMECMUserImpl(User user) {
		super();
		this.user = user;
		if (user != null) {
			this.setId(user.getId());
			this.setName(user.getName());
		}
	}

	
	@Override
	public String getEmailAddress()  {
		return (user != null) ? (String) user.getEmailAddress() : null;
	}
	
	@Override
	public boolean isOwner() {
		return (user != null) ? user.getIsOwner() : false;
	}
	
	@Override
	public String getShortName(){
		return (user != null) ? (String) user.getShortName() : ( (member != null) ? member.getShortName() : null);
	}
	
	@Override
	public String getDisplayName() {
		return (user != null) ? (String) user.getDisplayName() : ( (member != null) ? member.getDisplayName() : null);
	}
	
	@Override
	public String getDistinguishedName() {
		return (user != null) ? user.getDistinguishedName() : null;
	}

	@Override
	public List<String> getMaxPrivs() {
		return (user != null) ? user.getMaxPrivs() : null;
	}
	
	@Override
	public IBMECMAccessGranteeType getTypeOf(){
		return IBMECMAccessGranteeType.USER;
	}
	
	@Override
	public IBMECMUserRole[] getRoles() {
		if (user != null) {
		    List<Role> roles = user.getRoles();
		    if (roles != null && roles.size() > 0) {
			    // Each Role gets its own wrapper; a null or empty list falls through to null
			    // rather than giving an empty array.
			    IBMECMUserRoleImpl[] roleImpls = new IBMECMUserRoleImpl[roles.size()];
			    for (int i = 0; i < roles.size(); i++) {
				    roleImpls[i] = new IBMECMUserRoleImpl(roles.get(i));
			    }
			    return roleImpls;
		    }
		} else if (member != null) {
		    // members only carry role ids; resolve them through the roles passed to the constructor
		    List<String> roleIDs = member.getRoles();
		    if (roleIDs != null && roleIDs.size() > 0) {
			    IBMECMUserRoleImpl[] roleImpls = new IBMECMUserRoleImpl[roleIDs.size()];
			    for (int i = 0; i < roleIDs.size(); i++) {
				    // A role id not found among the constructor's roles produces a wrapper around
				    // null, with unset id and name.
				    roleImpls[i] = new IBMECMUserRoleImpl(rolesMapping.get(roleIDs.get(i)));
			    }
			    return roleImpls;				
		    }
		}
		return null;
	}

	@Override
	public String toString() {
	    // Returns the empty string when neither stub is present.
	    return (user != null) ? user.toString() : (member != null) ? member.toString() : "";
	}
	
	@Override
	public JsonElement toJsonElement() {
	    JsonElement jsonElement = null;
	    // A new pretty-printing Gson is built on each call; pretty printing affects only string
	    // output, not the returned tree.
	    Gson gson = new GsonBuilder().setPrettyPrinting().create();
        if (user != null) {
			jsonElement = gson.toJsonTree(user);
		} else if (member != null) {
			jsonElement = gson.toJsonTree(member);
		}

		// Null when neither stub is set.
		return jsonElement;
	}
}
