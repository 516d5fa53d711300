/*
 * Describes a teamspace item. Getters expose its members, roles, team, template, folder structure,
 * properties, search templates and content classes. Editing the template, listing folder content
 * and fetching the current user's permissions run asynchronously and deliver their results only
 * through an IBMECMCompletionHandler callback.
 */
package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMTeamspaceState;
import com.ibm.ecm.api.coresdk.constants.IBMECMTeamspaceType;

public interface IBMECMTeamspace extends IBMECMItem
{
    /**
     * Takes the new members and roles together, and the callback receives the outcome as a result
     * set of teamspaces rather than a single teamspace.
     */
    void editTeamspaceTemplate(IBMECMUser[] members, IBMECMUserRole[] roles, IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>> callback);
    
    long[] getCurrentUserPrivileges();
    
    String getDefaultClassId();
    String getDefaultEntryTemplateId();
    String getDescription();
    IBMECMAttributeDefinition[] getFoldersStructure();
    String getLastModifiedDate();
    IBMECMUser getLastModifiedUser();
    String getLastModifiedUserId();
    IBMECMUser[] getMembers();
    IBMECMAttributeDefinition[] getProperties();
    IBMECMUserRole[] getRoles();
    IBMECMSearchTemplate[] getSearchTemplates();
    IBMECMContentClass[] getSelectedContentClasses();
    IBMECMTeamspaceState getState();
    IBMECMBaseUser[] getTeam();
    String getTemplateId();
    String getTemplateName();
    IBMECMTeamspaceType getType();
    IBMECMUser getUser();
    
    boolean isCurrentUserOwner();

    /**
     * Shorter form of the overload below that takes no sort order, folder inclusion, page size or
     * filter.
     */
    void retrieveFolderContent(IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> callback);
    
    void retrieveFolderContent(boolean sortDescending, String sortBy, boolean includeFolders, int pageSize, String filter, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> callback);
    
    /**
     * Retrieves the current user's permissions on this Teamspace.
     * @param callback the callback that will be notified when the data is retrieved
     */
    void retrieveUserPermissions(IBMECMCompletionHandler<IBMECMTeamspaceUserPermissions> callback);
    
    String toJson();
    
    boolean usesClasses();
    

}
