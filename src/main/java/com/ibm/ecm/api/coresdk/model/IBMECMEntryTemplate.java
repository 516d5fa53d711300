/*
 * Settings of an entry template: target repository and content class, save-in folder, folder and
 * file selection rules, security inheritance and permissions, version choice, and a file type
 * filter. The content class, save-in folder, local-save flag and default flag have setters;
 * everything else is read-only. Attribute definitions are held as a list, and dependent attribute
 * info is fetched through a completion handler.
 */
package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMEntryTemplateType;

import java.util.List;

/**
 * Entry Template.
 * 
 */
public interface IBMECMEntryTemplate extends IBMECMBaseObject
{
    IBMECMEntryTemplateType  getType();
    String getVSId();
    String getDescription();
    String getObjectStoreId();
    IBMECMContentClass getContentClass();
    void setContentClass( IBMECMContentClass contentClass );
    /**
     * Definitions come directly as a List here, unlike IBMECMContentClass, which fetches them
     * through retrieve calls.
     */
    List<IBMECMAttributeDefinition> getProperties();
    boolean isEnabledCompoundDocuments();
    String getItemId();
    IBMECMContentItem getSaveInFolder();
    void setSaveInFolder( IBMECMContentItem selectedFolder );
    boolean isAllowUserSelectFolder();
	String getTargetRepositoryId();
    boolean isAllowNoFolderSelected();
    boolean isAllowUserSelectFile();
    boolean isAllowUserSelectSaveChoice();
    void setAllowSaveLocalDocument( boolean selected );
    boolean isAllowSaveLocalDocument();
    boolean isAllowSavePropertiesOnly();
    boolean isAutoClassify();
    boolean isAsMinorVersion();
    String getMimetype();
    IBMECMRepository getRepository();
    boolean isUsedForProperties();
    boolean isUsedForViewerProperties();
    boolean isUsedForDocumentInformationProperties();
	/**
	 * Security is described by several separate flags: inheritance from the parent folder,
	 * user-set security, save-to-folder inheritance and class-security override, plus a security
	 * policy String.
	 */
	boolean isInheritingSecurityFromParentFolder();
	boolean isAllowUserSetSecurity();
	boolean isAllowUserSetPropertyValues();
	boolean isSaveToFolderInheritParentSecurity();
	String getSecurityPolicy();
	boolean isDefault();
	void setIsDefeault(boolean isDefault);
	boolean isCurrentFolderAsParent();
	boolean isRestrictToSelectedFolderOrDescendant();
	boolean isOverrideClassSecurity();
	/**
	 * Takes a list of attribute definitions and returns an IBMECMEntryTemplate rather than void.
	 */
	IBMECMEntryTemplate combineAttributeDefinictions(
			List<IBMECMAttributeDefinition> attributeDefinitions);
	/**
	 * Same signature as on IBMECMContentClass: an id, the current item properties and the first
	 * definitions go in, and a definition list comes out through the handler.
	 */
	void retrieveDependentAttributeInfo(
			String id,
			IBMECMItemProperties itemProperties,
			List<IBMECMAttributeDefinition> firstAttributes,
			IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> completionHandler);
	String getShortEntryTemplateId();
	boolean hasDependentAttributes();
	boolean isAllowDuplicateFileNames();
	String getAddClassName();
	boolean isUsedForCheckin();
	/**
	 * Permissions are exposed twice: as a String from getTemplatePermissions and as
	 * IBMECMAccessControlEntry objects from getPermissions.
	 */
	String getTemplatePermissions();
	List<IBMECMAccessControlEntry> getPermissions();
	String getTeamspaceDefault();
	String[] getFileTypesFilter();
}
