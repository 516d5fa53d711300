/*
 * A principal as a base object, with display, short and distinguished names, its roles, its
 * maximum privileges as strings, and its grantee type.
 */
package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMAccessGranteeType;

import java.util.List;

/**
 * Base use interface.
 * 
 */
public interface IBMECMBaseUser extends IBMECMBaseObject {
	String getDisplayName();
	String getShortName();
	String getDistinguishedName();
	IBMECMUserRole[] getRoles();
	List<String> getMaxPrivs();
	IBMECMAccessGranteeType getTypeOf();
}
