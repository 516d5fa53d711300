/*
 * Describes a role whose assignees are base users, so users or groups, with privileges held as
 * strings and member, owner and predefined flags.
 */
package com.ibm.ecm.api.coresdk.model;

import java.util.List;

public interface IBMECMUserRole extends IBMECMBaseObject
{
    List<IBMECMBaseUser> getAssignees();

    List<String> getCurrentUserPrivileges();
    
    List<String> getPrivileges();

    String getRoleDescription();

    boolean isMemberRole();

    boolean isOwnerRole();

    boolean isPreDefined();
    
}
