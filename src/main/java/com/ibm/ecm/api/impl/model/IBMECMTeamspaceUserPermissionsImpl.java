/*
 * Exposes a server permissions reply for the current user, giving null or false defaults when no
 * reply stub is held.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMTeamspaceUserPermissions;
import com.ibm.ecm.api.impl.stub.response.ResponseGetUserPermissions;

import java.io.Serializable;
import java.util.List;

public class IBMECMTeamspaceUserPermissionsImpl implements IBMECMTeamspaceUserPermissions, 
														   Serializable {
	
	
	private ResponseGetUserPermissions userPermissionsStub;
	
	public IBMECMTeamspaceUserPermissionsImpl(ResponseGetUserPermissions permissionsStub) {
		this.userPermissionsStub = permissionsStub;
	}
	
	public List<String> getUserPermissions() {
		return this.userPermissionsStub != null ? this.userPermissionsStub.getUserPermissions() : null;
	}

	public boolean isCurrentUserOwner() {
		// The stub's owner flag is unboxed with booleanValue; false is returned only when there is
		// no stub.
		return this.userPermissionsStub != null ? this.userPermissionsStub.getCurrentUserIsOwner()
				.booleanValue() : false;
	}

	@Override
	public boolean canUseClasses() {
		if (this.userPermissionsStub != null) {
			String usesClasses = this.userPermissionsStub.getUseClasses();
			// Only a case-insensitive "true" string enables classes; null or any other value gives
			// false.
			if (usesClasses != null && usesClasses.equalsIgnoreCase("true")) //$NON-NLS-1$
				return true;
		}
		return false;
	}

}
