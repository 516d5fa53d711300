/*
 * Adds an email address and an ownership flag to the base user.
 */
package com.ibm.ecm.api.coresdk.model;

public interface IBMECMUser extends IBMECMBaseUser
{
    String getEmailAddress();
    
    boolean isOwner();
}
