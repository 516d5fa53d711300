/*
 * Group view over one of two sources: a full UserGroup stub, or a Member stub plus a list of
 * roles. The id and name are copied into the base object at construction. Each getter prefers the
 * UserGroup, falls back to the Member where it reads that field, and otherwise returns null or
 * false. Roles come straight from the UserGroup, or, for a Member, are looked up by id in a map
 * built from the roles given to the constructor.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMAccessGranteeType;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.coresdk.model.IBMECMUserGroup;
import com.ibm.ecm.api.coresdk.model.IBMECMUserRole;
import com.ibm.ecm.api.impl.stub.Member;
import com.ibm.ecm.api.impl.stub.Role;
import com.ibm.ecm.api.impl.stub.UserGroup;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IBMECMUserGroupImpl extends IBMECMBaseObjectImpl implements IBMECMUserGroup, Serializable {
	private Member member;
	private UserGroup ugroup;
	/**
	 * Maps role id to role and is filled only by the Member constructor; when two roles share an
	 * id, the later one wins.
	 */
	private Map<String, Role> rolesMapping = new HashMap<String, Role>();
	
	public IBMECMUserGroupImpl(Member member, List<Role> roles) {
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

	public IBMECMUserGroupImpl(UserGroup ugroup) {
		super();
		this.ugroup = ugroup;
		if (ugroup != null) {
			this.setId(ugroup.getId());
			this.setName(ugroup.getName());
		}
	}


	@Override
	public IBMECMUser[] getUsers() {
		return null;
	}
	
	public String getEmailAddress()  {
		return (ugroup != null) ? (String) ugroup.getEmailAddress() : null;
	}
	
	public boolean isOwner() {
		return (ugroup != null) ? ugroup.getIsOwner() : false;
	}
	
	@Override
	public String getShortName() {
		// Only the short and display names fall back to the Member; the email, owner,
		// distinguished name and max-privilege getters read the UserGroup alone.
		return (ugroup != null) ? (String) ugroup.getShortName() : ( (member != null) ? member.getShortName() : null);

	}

	@Override
	public String getDisplayName() {
		return (ugroup != null) ? (String) ugroup.getDisplayName() : ( (member != null) ? member.getDisplayName() : null);
	}

	@Override
	public String getDistinguishedName() {
		return (ugroup != null) ? ugroup.getDistinguishedName() : null;
	}

	@Override
	public List<String> getMaxPrivs() {
		return (ugroup != null) ? ugroup.getMaxPrivs() : null;
	}

	@Override
	public IBMECMAccessGranteeType getTypeOf(){
		return IBMECMAccessGranteeType.GROUP;
	}
	
	@Override
	public IBMECMUserRole[] getRoles() {
		if (ugroup != null) {
		    List<Role> roles = ugroup.getRoles();
		    // A null or empty role list falls through to the final null rather than giving an
		    // empty array.
		    if (roles != null && roles.size() > 0) {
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
				    // An id missing from the constructor's roles maps to null, which gives a role
				    // wrapper with unset id and name whose getters return null or false.
				    roleImpls[i] = new IBMECMUserRoleImpl(rolesMapping.get(roleIDs.get(i)));
			    }
			    return roleImpls;				
		    }
		}
		return null;	
	}

}
