/*
 * Describes a group as a base user that also lists its member users.
 */
package com.ibm.ecm.api.coresdk.model;

public interface IBMECMUserGroup extends IBMECMBaseUser {
	IBMECMUser[] getUsers();
}
