/*
 * Read-only view of one access control entry: the grantee's id, names and grantee type, the int
 * access mask and access type granted, the inheritable depth, and the source the permission comes
 * from.
 */
package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlSource;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlType;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessGranteeType;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessInheritableDepth;

/**
 * Access Control Entry
 *
 */
public interface IBMECMAccessControlEntry {
	String getGranteeId();
	String getGranteeName();
	String getGranteeDisplayName();
	int getAccessMask();
	IBMECMAccessControlType getAccessType();
	IBMECMAccessGranteeType getGranteeType();
	IBMECMAccessInheritableDepth getInheritableDepth();
    IBMECMAccessControlSource getPermissionSource();
}
