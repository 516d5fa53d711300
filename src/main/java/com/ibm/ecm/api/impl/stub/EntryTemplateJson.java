/*
 * Holds an entry template's settings as a bean that Gson maps to and from JSON, with each instance
 * field tied to a JSON key by @SerializedName and marked with @Expose. Besides typed getters and
 * setters, it offers string-keyed access. set(name, value) goes through declaredProperty, which
 * matches the name, checks the value's runtime type and calls the matching setter. get(name) goes
 * through declaredPropertyOrNotFound and uses a sentinel object to tell an unknown name from a
 * property whose value is null. getDestinationFolder turns the untyped folder value into an
 * EntryTemplateJsonFolder by a Gson round trip; equals and hashCode compare one shared field list.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or renaming members changes it. Adding a property means touching the field, its
 * accessors, declaredProperty, declaredPropertyOrNotFound, hashCode and equals, since each lists
 * the properties by hand.
 */
public class EntryTemplateJson
implements Serializable
{
    /** Value object used by <code>get(&lt;property&gt;)</code> to indicate that property was not found. */
    protected final static Object NOT_FOUND_VALUE = new Object();
    /**
     * Boolean fields are wrappers, so they stay null when the JSON lacks the key, giving three
     * states: true, false and absent. Code that unboxes one, as in if (getUseForCheckin()), throws
     * NullPointerException when it is null.
     */
    @SerializedName(value = "useForDocumentInformationProperties")
    @Expose
    private Boolean useForDocumentInformationProperties;
    @SerializedName(value = "allowUserSelectSaveChoice")
    @Expose
    private Boolean allowUserSelectSaveChoice;
    @SerializedName(value = "inheritSecurityFromParentFolder")
    @Expose
    private Boolean inheritSecurityFromParentFolder;
    /**
     * Nested JSON object; Gson builds an EntryTemplateJsonAsMinorVersion for it, and it stays null
     * when the key is absent.
     */
    @SerializedName(value = "asMinorVersion")
    @Expose
    private EntryTemplateJsonAsMinorVersion asMinorVersion;
    @SerializedName(value = "useForViewerProperties")
    @Expose
    private Boolean useForViewerProperties;
    /**
     * Starts as an empty list, so a new instance returns a non-null list; the setter and set() can
     * still replace it with null, so callers that read it after those cannot assume non-null.
     */
    @SerializedName(value = "propertiesOptions")
    @Expose
    private List<AttributeDefinition> propertiesOptions = new ArrayList<AttributeDefinition>();
    @SerializedName(value = "allowUserSelectFolder")
    @Expose
    private Boolean allowUserSelectFolder;
    /**
     * Read and written as a plain string; nothing here checks its value against a fixed set.
     */
    @SerializedName(value = "type")
    @Expose
    private String type;
    @SerializedName(value = "useForCheckin")
    @Expose
    private Boolean useForCheckin;
    @SerializedName(value = "allowNoFolderSelected")
    @Expose
    private Boolean allowNoFolderSelected;
    @SerializedName(value = "id")
    @Expose
    private String id;
    @SerializedName(value = "modelIntegrationClass")
    @Expose
    private String modelIntegrationClass;
    @SerializedName(value = "checkinAsNewVersion")
    @Expose
    private EntryTemplateJsonCheckinAsNewVersion checkinAsNewVersion;
    @SerializedName(value = "useForProperties")
    @Expose
    private Boolean useForProperties;
    @SerializedName(value = "description")
    @Expose
    private String description;
    @SerializedName(value = "declareRecord")
    @Expose
    private String declareRecord;
    @SerializedName(value = "name")
    @Expose
    private String name;
    /**
     * Like propertiesOptions, it starts empty and non-null, but can be set to null afterwards.
     */
    @SerializedName(value = "permissions")
    @Expose
    private List<Acl> permissions = new ArrayList<Acl>();
    @SerializedName(value = "addClassName")
    @Expose
    private String addClassName;
    /**
     * Declared as Object, so Gson gives it whatever shape the JSON has: a map for an object, a
     * list for an array, or a string, number or boolean.
     */
    @SerializedName(value = "saveToFolder")
    @Expose
    private Object saveToFolder;
    @SerializedName(value = "allowSaveLocalDocument")
    @Expose
    private Boolean allowSaveLocalDocument;
    @SerializedName(value = "allowSaveExternalDocumentLink")
    @Expose
    private Boolean allowSaveExternalDocumentLink;
    @SerializedName(value = "allowDuplicateFileNames")
    @Expose
    private Boolean allowDuplicateFileNames;
    @SerializedName(value = "allowUserSelectFile")
    @Expose
    private Boolean allowUserSelectFile;
    /**
     * Untyped like saveToFolder; its structure is left to the code that reads it.
     */
    @SerializedName(value = "securityPolicy")
    @Expose
    private Object securityPolicy;
    @SerializedName(value = "allowUserSetPropertyValues")
    @Expose
    private Boolean allowUserSetPropertyValues;
    @SerializedName(value = "enableCompoundDocuments")
    @Expose
    private EntryTemplateJsonEnableCompoundDocuments enableCompoundDocuments;
    @SerializedName(value = "objectStore")
    @Expose
    private String objectStore;
    @SerializedName(value = "userLaunchesWorkflow")
    @Expose
    private Boolean userLaunchesWorkflow;
    @SerializedName(value = "allowSavePropertiesOnly")
    @Expose
    private Boolean allowSavePropertiesOnly;
    /**
     * Untyped; stored and returned without conversion.
     */
    @SerializedName(value = "templatePermissions")
    @Expose
    private Object templatePermissions;
    @SerializedName(value = "teamspaceDefault")
    @Expose
    private String teamspaceDefault;
    @SerializedName(value = "overrideClassSecurity")
    @Expose
    private Boolean overrideClassSecurity;
    @SerializedName(value = "allowUserSetSecurity")
    @Expose
    private Boolean allowUserSetSecurity;
    /**
     * Untyped, so after deserialization it usually holds Gson's generic map form of the JSON
     * object; getDestinationFolder converts it to a typed object on each call.
     */
    @SerializedName(value = "folder")
    @Expose
    private Object folder;
    @SerializedName(value = "targetRepositoryId")
    @Expose
    private String targetRepositoryId;
    @SerializedName(value = "autoClassify")
    @Expose
    private EntryTemplateJsonAutoClassify autoClassify;
    @SerializedName(value = "saveToFolderInheritParentSecurity")
    @Expose
    private Boolean saveToFolderInheritParentSecurity;
    @SerializedName(value = "restrictToSelectedFolderOrDescendant")
    @Expose
    private Boolean restrictToSelectedFolderOrDescendant;

    /**
     * Getters return the stored value as-is, including null for an absent key.
     */
    public Boolean getUseForDocumentInformationProperties() {
        return useForDocumentInformationProperties;
    }

    /**
     * Setters store the given value directly, null included, with no checks; the type checks live
     * only in declaredProperty.
     */
    public void setUseForDocumentInformationProperties(Boolean useForDocumentInformationProperties) {
        this.useForDocumentInformationProperties = useForDocumentInformationProperties;
    }

    public Boolean getAllowUserSelectSaveChoice() {
        return allowUserSelectSaveChoice;
    }

    public void setAllowUserSelectSaveChoice(Boolean allowUserSelectSaveChoice) {
        this.allowUserSelectSaveChoice = allowUserSelectSaveChoice;
    }

    public Boolean getInheritSecurityFromParentFolder() {
        return inheritSecurityFromParentFolder;
    }

    public void setInheritSecurityFromParentFolder(Boolean inheritSecurityFromParentFolder) {
        this.inheritSecurityFromParentFolder = inheritSecurityFromParentFolder;
    }

    public EntryTemplateJsonAsMinorVersion getAsMinorVersion() {
        return asMinorVersion;
    }

    public void setAsMinorVersion(EntryTemplateJsonAsMinorVersion asMinorVersion) {
        this.asMinorVersion = asMinorVersion;
    }

    public Boolean getUseForViewerProperties() {
        return useForViewerProperties;
    }

    public void setUseForViewerProperties(Boolean useForViewerProperties) {
        this.useForViewerProperties = useForViewerProperties;
    }

    /**
     * Returns the list held by this object, not a copy, so adding to it changes this instance and
     * its hashCode.
     */
    public List<AttributeDefinition> getPropertiesOptions() {
        return propertiesOptions;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setPropertiesOptions(List<AttributeDefinition> propertiesOptions) {
        this.propertiesOptions = propertiesOptions;
    }

    public Boolean getAllowUserSelectFolder() {
        return allowUserSelectFolder;
    }

    public void setAllowUserSelectFolder(Boolean allowUserSelectFolder) {
        this.allowUserSelectFolder = allowUserSelectFolder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getUseForCheckin() {
        return useForCheckin;
    }

    public void setUseForCheckin(Boolean useForCheckin) {
        this.useForCheckin = useForCheckin;
    }

    public Boolean getAllowNoFolderSelected() {
        return allowNoFolderSelected;
    }

    public void setAllowNoFolderSelected(Boolean allowNoFolderSelected) {
        this.allowNoFolderSelected = allowNoFolderSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelIntegrationClass() {
        return modelIntegrationClass;
    }

    public void setModelIntegrationClass(String modelIntegrationClass) {
        this.modelIntegrationClass = modelIntegrationClass;
    }

    public EntryTemplateJsonCheckinAsNewVersion getCheckinAsNewVersion() {
        return checkinAsNewVersion;
    }

    public void setCheckinAsNewVersion(EntryTemplateJsonCheckinAsNewVersion checkinAsNewVersion) {
        this.checkinAsNewVersion = checkinAsNewVersion;
    }

    public Boolean getUseForProperties() {
        return useForProperties;
    }

    public void setUseForProperties(Boolean useForProperties) {
        this.useForProperties = useForProperties;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeclareRecord() {
        return declareRecord;
    }

    public void setDeclareRecord(String declareRecord) {
        this.declareRecord = declareRecord;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list; changes through it affect equals and hashCode.
     */
    public List<Acl> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<Acl> permissions) {
        this.permissions = permissions;
    }

    public String getAddClassName() {
        return addClassName;
    }

    public void setAddClassName(String addClassName) {
        this.addClassName = addClassName;
    }

    /**
     * Returns the raw untyped value; callers must check its runtime type themselves.
     */
    public Object getSaveToFolder() {
        return saveToFolder;
    }

    public void setSaveToFolder(Object saveToFolder) {
        this.saveToFolder = saveToFolder;
    }

    public Boolean getAllowSaveLocalDocument() {
        return allowSaveLocalDocument;
    }

    public void setAllowSaveLocalDocument(Boolean allowSaveLocalDocument) {
        this.allowSaveLocalDocument = allowSaveLocalDocument;
    }

    public Boolean getAllowSaveExternalDocumentLink() {
        return allowSaveExternalDocumentLink;
    }

    public void setAllowSaveExternalDocumentLink(Boolean allowSaveExternalDocumentLink) {
        this.allowSaveExternalDocumentLink = allowSaveExternalDocumentLink;
    }

    public Boolean getAllowDuplicateFileNames() {
        return allowDuplicateFileNames;
    }

    public void setAllowDuplicateFileNames(Boolean allowDuplicateFileNames) {
        this.allowDuplicateFileNames = allowDuplicateFileNames;
    }

    public Boolean getAllowUserSelectFile() {
        return allowUserSelectFile;
    }

    public void setAllowUserSelectFile(Boolean allowUserSelectFile) {
        this.allowUserSelectFile = allowUserSelectFile;
    }

    public Object getSecurityPolicy() {
        return securityPolicy;
    }

    public void setSecurityPolicy(Object securityPolicy) {
        this.securityPolicy = securityPolicy;
    }

    public Boolean getAllowUserSetPropertyValues() {
        return allowUserSetPropertyValues;
    }

    public void setAllowUserSetPropertyValues(Boolean allowUserSetPropertyValues) {
        this.allowUserSetPropertyValues = allowUserSetPropertyValues;
    }

    public EntryTemplateJsonEnableCompoundDocuments getEnableCompoundDocuments() {
        return enableCompoundDocuments;
    }

    public void setEnableCompoundDocuments(EntryTemplateJsonEnableCompoundDocuments enableCompoundDocuments) {
        this.enableCompoundDocuments = enableCompoundDocuments;
    }

    public String getObjectStore() {
        return objectStore;
    }

    public void setObjectStore(String objectStore) {
        this.objectStore = objectStore;
    }

    public Boolean getUserLaunchesWorkflow() {
        return userLaunchesWorkflow;
    }

    public void setUserLaunchesWorkflow(Boolean userLaunchesWorkflow) {
        this.userLaunchesWorkflow = userLaunchesWorkflow;
    }

    public Boolean getAllowSavePropertiesOnly() {
        return allowSavePropertiesOnly;
    }

    public void setAllowSavePropertiesOnly(Boolean allowSavePropertiesOnly) {
        this.allowSavePropertiesOnly = allowSavePropertiesOnly;
    }

    public Object getTemplatePermissions() {
        return templatePermissions;
    }

    public void setTemplatePermissions(Object templatePermissions) {
        this.templatePermissions = templatePermissions;
    }

    public String getTeamspaceDefault() {
        return teamspaceDefault;
    }

    public void setTeamspaceDefault(String teamspaceDefault) {
        this.teamspaceDefault = teamspaceDefault;
    }

    public Boolean getOverrideClassSecurity() {
        return overrideClassSecurity;
    }

    public void setOverrideClassSecurity(Boolean overrideClassSecurity) {
        this.overrideClassSecurity = overrideClassSecurity;
    }

    public Boolean getAllowUserSetSecurity() {
        return allowUserSetSecurity;
    }

    public void setAllowUserSetSecurity(Boolean allowUserSetSecurity) {
        this.allowUserSetSecurity = allowUserSetSecurity;
    }

    /**
     * Returns the untyped value as stored; use getDestinationFolder for the typed view.
     */
    public Object getFolder()
    {
    	return folder;
    }
    
    /**
     * Builds a new EntryTemplateJsonFolder from the folder value on every call and returns null
     * when folder is null or the conversion fails for any reason. Changes to the returned object
     * do not write back into folder.
     */
    public EntryTemplateJsonFolder getDestinationFolder() {
    	EntryTemplateJsonFolder folderObj = null;
    	try
    	{
    		// A null folder skips Gson entirely, so the result is null.
    		if (folder != null)
    		{
				// round-trip the untyped folder value through a JSON tree to get a typed object
				GsonBuilder builder = new GsonBuilder();
				// A Gson with default settings is created per call. It does not filter on @Expose,
				// so fields of the target class are read whether or not they carry that
				// annotation.
				Gson gson = builder.create();
				
				// toJsonTree works on any value, but getAsJsonObject only succeeds when the tree
				// is a JSON object. For example, folder = "Docs" becomes a JSON primitive,
				// getAsJsonObject throws IllegalStateException, and the catch below returns null.
				// A folder that already is an EntryTemplateJsonFolder is serialized and read back,
				// so the result is a new instance, not the same reference.
				JsonObject folderObject = gson.toJsonTree(folder).getAsJsonObject();
						
				// Gson matches JSON keys to the target class's fields by their serialized names
				// and ignores keys that have no matching field.
				folderObj = gson.fromJson(folderObject , EntryTemplateJsonFolder.class);
    		}
    	}
    	catch(Exception ex)
    	{
    		// Every exception ends here, so callers cannot tell an absent folder from one that
    		// could not be converted; both give null.
    		folderObj = null;
    	}
    	return folderObj;
    }
    
    /**
     * Accepts any value without conversion; getDestinationFolder reads it later.
     */
    public void setFolder(Object folder)
    {
        this.folder = folder;
    }

    public String getTargetRepositoryId() {
        return targetRepositoryId;
    }

    public void setTargetRepositoryId(String targetRepositoryId) {
        this.targetRepositoryId = targetRepositoryId;
    }

    public EntryTemplateJsonAutoClassify getAutoClassify() {
        return autoClassify;
    }

    public void setAutoClassify(EntryTemplateJsonAutoClassify autoClassify) {
        this.autoClassify = autoClassify;
    }

    public Boolean getSaveToFolderInheritParentSecurity() {
        return saveToFolderInheritParentSecurity;
    }

    public void setSaveToFolderInheritParentSecurity(Boolean saveToFolderInheritParentSecurity) {
        this.saveToFolderInheritParentSecurity = saveToFolderInheritParentSecurity;
    }

    public Boolean getRestrictToSelectedFolderOrDescendant() {
        return restrictToSelectedFolderOrDescendant;
    }

    public void setRestrictToSelectedFolderOrDescendant(Boolean restrictToSelectedFolderOrDescendant) {
        this.restrictToSelectedFolderOrDescendant = restrictToSelectedFolderOrDescendant;
    }

    @Override
	public String toString() {
        // Lists every instance field through reflection, and nested objects are printed by their
        // own toString.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Set the value of a <code>declared property</code>.
     * @param propertyName Name of declared property.
     * @param value Value to set corresponding property to.
     * @return boolean Returns <code>true</code> if <b>propertyName</b> matches a declared property, otherwise <code>false</code>.
     * @throws IllegalArgumentException Thrown if <b>value</b> is not of a compatible type for the property <b>propertyName</b>.
     */
    protected boolean declaredProperty(String propertyName, Object value) {
        // Starts true, and only the final else clears it, so every matched name returns true
        // whether or not the value was stored.
        boolean found = true;
        // The constant is on the left of equals, so a null propertyName matches no branch and
        // falls through to found = false instead of throwing. Matching is case-sensitive: "Name"
        // does not match "name".
        if("useForDocumentInformationProperties".equals(propertyName)) {
            // A null value passes every test in this method and is stored, so set() can clear a
            // property.
            if(value != null && !(value instanceof Boolean)) {
                // getClass().toString() adds the word "class": set("allowUserSelectSaveChoice",
                // "yes") gives the message ending in but got class java.lang.String. This throw
                // happens before the setter, so the old value is kept.
                throw new IllegalArgumentException("property \"" + "useForDocumentInformationProperties" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            // The cast cannot fail because the test above admits only null or a Boolean.
            this.setUseForDocumentInformationProperties((Boolean)value); 
        }
        else if("allowUserSelectSaveChoice".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "allowUserSelectSaveChoice" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setAllowUserSelectSaveChoice((Boolean)value); 
        }
        else if("inheritSecurityFromParentFolder".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "inheritSecurityFromParentFolder" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setInheritSecurityFromParentFolder((Boolean)value); 
        }
        else if("asMinorVersion".equals(propertyName)) {
            // instanceof also admits subclasses of EntryTemplateJsonAsMinorVersion; a plain map
            // with the same keys is rejected.
            if(value != null && !(value instanceof EntryTemplateJsonAsMinorVersion)) {
                throw new IllegalArgumentException("property \"" + "asMinorVersion" + "\" is of type \"" + "com.ibm.ecm.api.generated.AsMinorVersion" + "\", but got " + value.getClass().toString());
            }
            this.setAsMinorVersion((EntryTemplateJsonAsMinorVersion)value); 
        }
        else if("useForViewerProperties".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "useForViewerProperties" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setUseForViewerProperties((Boolean)value); 
        }
        else if("propertiesOptions".equals(propertyName)) {
            // Because of type erasure only the List type can be checked; the elements are not
            // examined. A List of strings passes here, and the mismatch shows up as a
            // ClassCastException only when an element is later read as AttributeDefinition.
            if(value != null && !(value instanceof List)) {
                throw new IllegalArgumentException("property \"" + "propertiesOptions" + "\" is of type \"" + "java.util.List<com.ibm.ecm.api.generated.PropertiesOption>" + "\", but got " + value.getClass().toString());
            }
            // Raw cast, so the compiler issues no element check; the caller's list reference is
            // stored, not a copy.
            this.setPropertiesOptions((List)value); 
        }
        else if("allowUserSelectFolder".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "allowUserSelectFolder" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setAllowUserSelectFolder((Boolean)value); 
        }
        else if("type".equals(propertyName)) {
            if(value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"" + "type" + "\" is of type \"" + "java.lang.String" + "\", but got " + value.getClass().toString());
            }
            // Any string is stored, the empty string included; only non-String values are
            // rejected.
            this.setType((String)value); 
        }
        else if("useForCheckin".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "useForCheckin" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setUseForCheckin((Boolean)value); 
        }
        else if("allowNoFolderSelected".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "allowNoFolderSelected" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setAllowNoFolderSelected((Boolean)value); 
        }
        else if("id".equals(propertyName)) {
            if(value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"" + "id" + "\" is of type \"" + "java.lang.String" + "\", but got " + value.getClass().toString());
            }
            this.setId((String)value); 
        }
        else if("modelIntegrationClass".equals(propertyName)) {
            if(value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"" + "modelIntegrationClass" + "\" is of type \"" + "java.lang.String" + "\", but got " + value.getClass().toString());
            }
            this.setModelIntegrationClass((String)value); 
        }
        else if("checkinAsNewVersion".equals(propertyName)) {
            // Only an EntryTemplateJsonCheckinAsNewVersion, or a subclass, or null passes.
            if(value != null && !(value instanceof EntryTemplateJsonCheckinAsNewVersion)) {
                throw new IllegalArgumentException("property \"" + "checkinAsNewVersion" + "\" is of type \"" + "com.ibm.ecm.api.generated.CheckinAsNewVersion" + "\", but got " + value.getClass().toString());
            }
            this.setCheckinAsNewVersion((EntryTemplateJsonCheckinAsNewVersion)value); 
        }
        else if("useForProperties".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "useForProperties" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setUseForProperties((Boolean)value); 
        }
        else if("description".equals(propertyName)) {
            if(value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"" + "description" + "\" is of type \"" + "java.lang.String" + "\", but got " + value.getClass().toString());
            }
            this.setDescription((String)value); 
        }
        else if("declareRecord".equals(propertyName)) {
            if(value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"" + "declareRecord" + "\" is of type \"" + "java.lang.String" + "\", but got " + value.getClass().toString());
            }
            this.setDeclareRecord((String)value); 
        }
        else if("name".equals(propertyName)) {
            if(value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"" + "name" + "\" is of type \"" + "java.lang.String" + "\", but got " + value.getClass().toString());
            }
            this.setName((String)value); 
        }
        else if("permissions".equals(propertyName)) {
            // Same erasure limit as propertiesOptions: only the outer List type is verified, not
            // that the elements are Acl.
            if(value != null && !(value instanceof List)) {
                throw new IllegalArgumentException("property \"" + "permissions" + "\" is of type \"" + "java.util.List<com.ibm.ecm.api.generated.Permission>" + "\", but got " + value.getClass().toString());
            }
            // Stores the caller's list reference, so later changes to that list change this
            // object.
            this.setPermissions((List)value); 
        }
        else if("addClassName".equals(propertyName)) {
            if(value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"" + "addClassName" + "\" is of type \"" + "java.lang.String" + "\", but got " + value.getClass().toString());
            }
            this.setAddClassName((String)value); 
        }
        else if("saveToFolder".equals(propertyName)) {
            // Any value, null included, passes this test.
            if(value != null && !(value instanceof Object)) {
                throw new IllegalArgumentException("property \"" + "saveToFolder" + "\" is of type \"" + "java.lang.Object" + "\", but got " + value.getClass().toString());
            }
            // The value is stored unchanged, whatever its type.
            this.setSaveToFolder(value); 
        }
        else if("allowSaveLocalDocument".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "allowSaveLocalDocument" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setAllowSaveLocalDocument((Boolean)value); 
        }
        else if("allowSaveExternalDocumentLink".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "allowSaveExternalDocumentLink" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setAllowSaveExternalDocumentLink((Boolean)value); 
        }
        else if("allowDuplicateFileNames".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "allowDuplicateFileNames" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setAllowDuplicateFileNames((Boolean)value); 
        }
        else if("allowUserSelectFile".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "allowUserSelectFile" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setAllowUserSelectFile((Boolean)value); 
        }
        else if("securityPolicy".equals(propertyName)) {
            // Any value, null included, is accepted.
            if(value != null && !(value instanceof Object)) {
                throw new IllegalArgumentException("property \"" + "securityPolicy" + "\" is of type \"" + "java.lang.Object" + "\", but got " + value.getClass().toString());
            }
            // Stored unchanged, like saveToFolder.
            this.setSecurityPolicy(value); 
        }
        else if("allowUserSetPropertyValues".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "allowUserSetPropertyValues" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setAllowUserSetPropertyValues((Boolean)value); 
        }
        else if("enableCompoundDocuments".equals(propertyName)) {
            // Nested object type; a generic map with the same keys does not pass this test.
            if(value != null && !(value instanceof EntryTemplateJsonEnableCompoundDocuments)) {
                throw new IllegalArgumentException("property \"" + "enableCompoundDocuments" + "\" is of type \"" + "com.ibm.ecm.api.generated.EnableCompoundDocuments" + "\", but got " + value.getClass().toString());
            }
            this.setEnableCompoundDocuments((EntryTemplateJsonEnableCompoundDocuments)value); 
        }
        else if("objectStore".equals(propertyName)) {
            if(value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"" + "objectStore" + "\" is of type \"" + "java.lang.String" + "\", but got " + value.getClass().toString());
            }
            this.setObjectStore((String)value); 
        }
        else if("userLaunchesWorkflow".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "userLaunchesWorkflow" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setUserLaunchesWorkflow((Boolean)value); 
        }
        else if("allowSavePropertiesOnly".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "allowSavePropertiesOnly" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setAllowSavePropertiesOnly((Boolean)value); 
        }
        else if("templatePermissions".equals(propertyName)) {
            // Any value, null included, is accepted.
            if(value != null && !(value instanceof Object)) {
                throw new IllegalArgumentException("property \"" + "templatePermissions" + "\" is of type \"" + "java.lang.Object" + "\", but got " + value.getClass().toString());
            }
            // Stored unchanged; no conversion takes place.
            this.setTemplatePermissions(value); 
        }
        else if("teamspaceDefault".equals(propertyName)) {
            if(value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"" + "teamspaceDefault" + "\" is of type \"" + "java.lang.String" + "\", but got " + value.getClass().toString());
            }
            this.setTeamspaceDefault((String)value); 
        }
        else if("workflow".equals(propertyName)) {
            // accepted as a declared property, but the value is not stored
            if(value != null && !(value instanceof Object)) {
                throw new IllegalArgumentException("property \"" + "workflow" + "\" is of type \"" + "java.lang.Object" + "\", but got " + value.getClass().toString());
            }
        }
        else if("overrideClassSecurity".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "overrideClassSecurity" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setOverrideClassSecurity((Boolean)value); 
        }
        else if("allowUserSetSecurity".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "allowUserSetSecurity" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setAllowUserSetSecurity((Boolean)value); 
        }
        else if("folder".equals(propertyName)) {
            // The test admits any value, null included. It is stored as-is in the untyped
            // field.
            if(value != null && !(value instanceof Object)) {
                throw new IllegalArgumentException("property \"" + "folder" + "\" is of type \"" + "com.ibm.ecm.api.generated.Folder" + "\", but got " + value.getClass().toString());
            }
            // The value is stored as given; getDestinationFolder converts it later, and a value it
            // cannot convert there yields null, not an error here.
            this.setFolder(value); 
        }
        else if("targetRepositoryId".equals(propertyName)) {
            if(value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"" + "targetRepositoryId" + "\" is of type \"" + "java.lang.String" + "\", but got " + value.getClass().toString());
            }
            this.setTargetRepositoryId((String)value); 
        }
        else if("autoClassify".equals(propertyName)) {
            if(value != null && !(value instanceof EntryTemplateJsonAutoClassify)) {
                throw new IllegalArgumentException("property \"" + "autoClassify" + "\" is of type \"" + "com.ibm.ecm.api.generated.AutoClassify" + "\", but got " + value.getClass().toString());
            }
            // Only an EntryTemplateJsonAutoClassify, or a subclass, or null is stored.
            this.setAutoClassify((EntryTemplateJsonAutoClassify)value); 
        }
        else if("saveToFolderInheritParentSecurity".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "saveToFolderInheritParentSecurity" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            this.setSaveToFolderInheritParentSecurity((Boolean)value); 
        }
        else if("restrictToSelectedFolderOrDescendant".equals(propertyName)) {
            if(value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"" + "restrictToSelectedFolderOrDescendant" + "\" is of type \"" + "java.lang.Boolean" + "\", but got " + value.getClass().toString());
            }
            // Last declared name in the chain; a name that matches none of the branches reaches
            // the else.
            this.setRestrictToSelectedFolderOrDescendant((Boolean)value); 
        } else {
            // Reached for unknown names, null and case variants included; set() turns this into an
            // IllegalArgumentException.
            found = false;
        }
        // True means the name was recognised. For "workflow" that is true even though nothing was
        // stored.
        return found;
    }

    /**
     * Get the value of a <code>declared property</code>.
     * @param propertyName Name of declared property.
     * @param notFoundValue Value to return if <b>propertyName</b> is not a declared property.
     * @return <b>notFoundValue</b> if <b>propertyName</b> is not a declared property.
     */
    protected Object declaredPropertyOrNotFound(String propertyName, Object notFoundValue) {
        // Each name returns its getter's value, which may be null. "workflow" has no branch here,
        // so get("workflow") throws even though set("workflow", x) succeeds.
        if("useForDocumentInformationProperties".equals(propertyName)) {
            return this.getUseForDocumentInformationProperties();
        }
        if("allowUserSelectSaveChoice".equals(propertyName)) {
            return this.getAllowUserSelectSaveChoice();
        }
        if("inheritSecurityFromParentFolder".equals(propertyName)) {
            return this.getInheritSecurityFromParentFolder();
        }
        if("asMinorVersion".equals(propertyName)) {
            return this.getAsMinorVersion();
        }
        if("useForViewerProperties".equals(propertyName)) {
            return this.getUseForViewerProperties();
        }
        if("propertiesOptions".equals(propertyName)) {
            // Returns the live list through the getter, so callers of get("propertiesOptions") can
            // change this object.
            return this.getPropertiesOptions();
        }
        if("allowUserSelectFolder".equals(propertyName)) {
            return this.getAllowUserSelectFolder();
        }
        if("type".equals(propertyName)) {
            return this.getType();
        }
        if("useForCheckin".equals(propertyName)) {
            return this.getUseForCheckin();
        }
        if("allowNoFolderSelected".equals(propertyName)) {
            return this.getAllowNoFolderSelected();
        }
        if("id".equals(propertyName)) {
            return this.getId();
        }
        if("modelIntegrationClass".equals(propertyName)) {
            return this.getModelIntegrationClass();
        }
        if("checkinAsNewVersion".equals(propertyName)) {
            return this.getCheckinAsNewVersion();
        }
        if("useForProperties".equals(propertyName)) {
            return this.getUseForProperties();
        }
        if("description".equals(propertyName)) {
            return this.getDescription();
        }
        if("declareRecord".equals(propertyName)) {
            return this.getDeclareRecord();
        }
        if("name".equals(propertyName)) {
            return this.getName();
        }
        if("permissions".equals(propertyName)) {
            // Returns the live list; a raw List comes back to get(), so the element type is not
            // checked when it is cast.
            return this.getPermissions();
        }
        if("addClassName".equals(propertyName)) {
            return this.getAddClassName();
        }
        if("saveToFolder".equals(propertyName)) {
            return this.getSaveToFolder();
        }
        if("allowSaveLocalDocument".equals(propertyName)) {
            return this.getAllowSaveLocalDocument();
        }
        if("allowSaveExternalDocumentLink".equals(propertyName)) {
            return this.getAllowSaveExternalDocumentLink();
        }
        if("allowDuplicateFileNames".equals(propertyName)) {
            return this.getAllowDuplicateFileNames();
        }
        if("allowUserSelectFile".equals(propertyName)) {
            return this.getAllowUserSelectFile();
        }
        if("securityPolicy".equals(propertyName)) {
            return this.getSecurityPolicy();
        }
        if("allowUserSetPropertyValues".equals(propertyName)) {
            return this.getAllowUserSetPropertyValues();
        }
        if("enableCompoundDocuments".equals(propertyName)) {
            return this.getEnableCompoundDocuments();
        }
        if("objectStore".equals(propertyName)) {
            return this.getObjectStore();
        }
        if("userLaunchesWorkflow".equals(propertyName)) {
            return this.getUserLaunchesWorkflow();
        }
        if("allowSavePropertiesOnly".equals(propertyName)) {
            return this.getAllowSavePropertiesOnly();
        }
        if("templatePermissions".equals(propertyName)) {
            return this.getTemplatePermissions();
        }
        if("teamspaceDefault".equals(propertyName)) {
            return this.getTeamspaceDefault();
        }
        if("overrideClassSecurity".equals(propertyName)) {
            return this.getOverrideClassSecurity();
        }
        if("allowUserSetSecurity".equals(propertyName)) {
            return this.getAllowUserSetSecurity();
        }
        if("folder".equals(propertyName)) {
            // Returns the raw untyped folder value, not the converted EntryTemplateJsonFolder.
            return this.getFolder();
        }
        if("targetRepositoryId".equals(propertyName)) {
            return this.getTargetRepositoryId();
        }
        if("autoClassify".equals(propertyName)) {
            return this.getAutoClassify();
        }
        if("saveToFolderInheritParentSecurity".equals(propertyName)) {
            return this.getSaveToFolderInheritParentSecurity();
        }
        if("restrictToSelectedFolderOrDescendant".equals(propertyName)) {
            return this.getRestrictToSelectedFolderOrDescendant();
        }
        // If a caller passes null as notFoundValue, an unknown name and a declared property
        // holding null both return null and cannot be told apart; get() avoids this by passing
        // NOT_FOUND_VALUE.
        return notFoundValue;
    }

    /**
     * Get the value of a <code>declared property</code>.
     * @param propertyName Name of declared property.
     * @return Value of declared property <b>propertyName</b>.
     * @throws IllegalArgumentException Thrown if <b>propertyName</b> is not a declared property.
     */
    @SuppressWarnings("unchecked")
    public<T >T get(String propertyName) {
        // The sentinel is passed so that a null result means "declared but empty", not "unknown".
        Object t = declaredPropertyOrNotFound(propertyName, NOT_FOUND_VALUE);
        // Compared by reference on purpose: no stored property can hold this exact object unless
        // code that can reach the protected field stores it there. A null propertyName also lands
        // here and throws with the text "null" in the message.
        if (NOT_FOUND_VALUE == t) {
            throw new IllegalArgumentException("property \"" + propertyName + "\" is not defined");
        }
        // The cast to T is erased at run time, so a wrong type is not caught here. For example,
        // Boolean b = get("name") with name "X" passes this line and throws ClassCastException at
        // the caller's assignment.
        return (T)t;
    }

    /**
     * Set the value of a <code>declared property</code>.
     * @param propertyName Name of declared property.
     * @param value Value to set corresponding property to.
     * @throws IllegalArgumentException Thrown if <b>value</b> is not of a compatible type for the corresponding property.
     */
    public void set(String propertyName, Object value) {
        // A wrong value type throws from inside declaredProperty before this test, with a message
        // naming the expected type; only an unknown name reaches the throw below. The order
        // matters: a failed type check leaves the property unchanged.
        if (!declaredProperty(propertyName, value)) {
            throw new IllegalArgumentException("property \"" + propertyName + "\" is not defined");
        }
    }

    @Override
	public int hashCode() {
        // Uses the same fields, in the same order, as equals, so equal objects get equal hash
        // codes. Every field is mutable, so changing one after the object is placed in a HashSet
        // or used as a HashMap key leaves it filed under its old hash.
        return new HashCodeBuilder().append(useForDocumentInformationProperties).append(allowUserSelectSaveChoice).append(inheritSecurityFromParentFolder).append(asMinorVersion).append(useForViewerProperties).append(propertiesOptions).append(allowUserSelectFolder).append(type).append(useForCheckin).append(allowNoFolderSelected).append(id).append(modelIntegrationClass).append(checkinAsNewVersion).append(useForProperties).append(description).append(declareRecord).append(name).append(permissions).append(addClassName).append(saveToFolder).append(allowSaveLocalDocument).append(allowSaveExternalDocumentLink).append(allowDuplicateFileNames).append(allowUserSelectFile).append(securityPolicy).append(allowUserSetPropertyValues).append(enableCompoundDocuments).append(objectStore).append(userLaunchesWorkflow).append(allowSavePropertiesOnly).append(templatePermissions).append(teamspaceDefault).append(overrideClassSecurity).append(allowUserSetSecurity).append(folder).append(targetRepositoryId).append(autoClassify).append(saveToFolderInheritParentSecurity).append(restrictToSelectedFolderOrDescendant).toHashCode();
    }

    @Override
	public boolean equals(Object other) {
        boolean equal = false;
        // Same reference is equal without comparing fields.
        if (other == this) {
            equal= true;
        } else {
            // instanceof is false for null, so equals(null) returns false without a null check.
            if (!(other instanceof EntryTemplateJson)) {
                equal= false;
            } else {
                EntryTemplateJson rhs = ((EntryTemplateJson) other);
                // EqualsBuilder compares each pair with the left value's equals, and two nulls
                // count as equal. Lists compare element by element, and the untyped fields compare
                // by their runtime types. A folder held as Gson's map form therefore differs from
                // one held as an EntryTemplateJsonFolder with the same content, since a Map only
                // equals another Map.
                equal= new EqualsBuilder().append(useForDocumentInformationProperties, rhs.useForDocumentInformationProperties).append(allowUserSelectSaveChoice, rhs.allowUserSelectSaveChoice).append(inheritSecurityFromParentFolder, rhs.inheritSecurityFromParentFolder).append(asMinorVersion, rhs.asMinorVersion).append(useForViewerProperties, rhs.useForViewerProperties).append(propertiesOptions, rhs.propertiesOptions).append(allowUserSelectFolder, rhs.allowUserSelectFolder).append(type, rhs.type).append(useForCheckin, rhs.useForCheckin).append(allowNoFolderSelected, rhs.allowNoFolderSelected).append(id, rhs.id).append(modelIntegrationClass, rhs.modelIntegrationClass).append(checkinAsNewVersion, rhs.checkinAsNewVersion).append(useForProperties, rhs.useForProperties).append(description, rhs.description).append(declareRecord, rhs.declareRecord).append(name, rhs.name).append(permissions, rhs.permissions).append(addClassName, rhs.addClassName).append(saveToFolder, rhs.saveToFolder).append(allowSaveLocalDocument, rhs.allowSaveLocalDocument).append(allowSaveExternalDocumentLink, rhs.allowSaveExternalDocumentLink).append(allowDuplicateFileNames, rhs.allowDuplicateFileNames).append(allowUserSelectFile, rhs.allowUserSelectFile).append(securityPolicy, rhs.securityPolicy).append(allowUserSetPropertyValues, rhs.allowUserSetPropertyValues).append(enableCompoundDocuments, rhs.enableCompoundDocuments).append(objectStore, rhs.objectStore).append(userLaunchesWorkflow, rhs.userLaunchesWorkflow).append(allowSavePropertiesOnly, rhs.allowSavePropertiesOnly).append(templatePermissions, rhs.templatePermissions).append(teamspaceDefault, rhs.teamspaceDefault).append(overrideClassSecurity, rhs.overrideClassSecurity).append(allowUserSetSecurity, rhs.allowUserSetSecurity).append(folder, rhs.folder).append(targetRepositoryId, rhs.targetRepositoryId).append(autoClassify, rhs.autoClassify).append(saveToFolderInheritParentSecurity, rhs.saveToFolderInheritParentSecurity).append(restrictToSelectedFolderOrDescendant, rhs.restrictToSelectedFolderOrDescendant).isEquals();
            }
        }
        // Single exit; equal has been set on every path above.
        return equal;
    }

}
