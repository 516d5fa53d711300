package com.ibm.ecm.api.coresdk.model;

import java.util.List;

/**
 * This class represents the current user's permissions on a Teamspace.  Instances of this type are returned 
 * to an IBMECMCompletionHandler when the method IBMECMTeamspace.retrieveUserPermissions is called.
 *
 */
public interface IBMECMTeamspaceUserPermissions
{
    /**
     * Tells if the current user can use classes inside the Teamspace.
     * @return true if yes, false if no
     */
    public boolean canUseClasses();
    
    /**
     * Permission names granted to the current user, as strings rather than the numeric values of
     * getCurrentUserPrivileges.
     */
    public List<String> getUserPermissions();
    
    /**
     * Tells if the current user is the owner of the Teamspace.
     * @return true if the the current user is the owner, false otherwise
     */
    public boolean isCurrentUserOwner();
    
}
