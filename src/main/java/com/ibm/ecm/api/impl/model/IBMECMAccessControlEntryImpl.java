/*
 * Adapts an Acl stub to the access control entry interface as a read-only view. It keeps a final
 * reference to the stub and reads every value from it on each call: mask, grantee name, id and
 * display name pass straight through, and the type, grantee type, source and inheritable depth
 * codes become enum constants through each enum's static get.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlSource;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlType;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessGranteeType;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessInheritableDepth;
import com.ibm.ecm.api.coresdk.model.IBMECMAccessControlEntry;
import com.ibm.ecm.api.impl.stub.Acl;

import java.io.Serializable;

public class IBMECMAccessControlEntryImpl implements IBMECMAccessControlEntry,Serializable {
    private final Acl aclEntyStub;
    
    public IBMECMAccessControlEntryImpl(Acl aclEntyStub){
    	this.aclEntyStub =  aclEntyStub;
    }

	@Override
	public int getAccessMask() {
		return aclEntyStub.getAccessMask();
	}

	@Override
	public IBMECMAccessControlType getAccessType() {
		return IBMECMAccessControlType.get(aclEntyStub.getAccessType());
	}

	@Override
	public String getGranteeName() {
		return aclEntyStub.getGranteeName();
	}

	@Override
	public String getGranteeId(){
		// The grantee id is read from the stub's own id field.
		return aclEntyStub.getId();
	}

	@Override
	public String getGranteeDisplayName() {
		return aclEntyStub.getDisplayName();
	}

	@Override
	public IBMECMAccessGranteeType getGranteeType() {
		return IBMECMAccessGranteeType.get(aclEntyStub.getGranteeType());
	}
	
	@Override
	public IBMECMAccessControlSource getPermissionSource() {
		return IBMECMAccessControlSource.get(aclEntyStub.getPermissionSource());
	}
	
	@Override
	public IBMECMAccessInheritableDepth getInheritableDepth(){
		return IBMECMAccessInheritableDepth.get(aclEntyStub.getInheritableDepth());
	}
}
