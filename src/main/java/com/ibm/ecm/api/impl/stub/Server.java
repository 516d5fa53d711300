package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Server implements Serializable
{

    // sentinel returned by declaredPropertyOrNotFound when the property name is unknown
    protected static final Object NOT_FOUND_VALUE = new Object();

    @Expose
    @SerializedName("repositoryId")
    private String repositoryId;
    /**
     * Flags are Boolean wrappers, so null means the key was absent or set to null. Unboxing one
     * straight into a boolean throws NullPointerException when it is null.
     */
    @Expose
    @SerializedName("useSSO")
    private Boolean useSSO;
    @Expose
    @SerializedName("connected")
    private Boolean connected;
    @Expose
    @SerializedName("privFindUsersAndGroups")
    private Boolean privFindUsersAndGroups;
    @Expose
    @SerializedName("folderNameProperty")
    private String folderNameProperty;
    @Expose
    @SerializedName("textSearchType")
    private String textSearchType;
    @Expose
    @SerializedName("showInSearchView")
    private Boolean showInSearchView;
    @Expose
    @SerializedName("delimiterForOfficeProperty")
    private String delimiterForOfficeProperty;
    /**
     * Typed as Object, so Gson keeps whatever JSON shape arrives: a string, a number, a map or
     * null. Callers must check the runtime type before casting.
     */
    @Expose
    @SerializedName("shareAdminUserId")
    private Object shareAdminUserId;
    @Expose
    @SerializedName("teamspacesEnabled")
    private Boolean teamspacesEnabled;
    @Expose
    @SerializedName("unifiedSearchesEnabled")
    private Boolean unifiedSearchesEnabled;
    @Expose
    @SerializedName("objectStoreId")
    private String objectStoreId;
    @Expose
    @SerializedName("defaultFolderClassForAdd")
    private String defaultFolderClassForAdd;
    @Expose
    @SerializedName("defaultSearchType")
    private String defaultSearchType;
    /**
     * Starts as an empty list, so the getter never returns null unless the setter or deserialized
     * JSON stores null. Gson runs this initializer through the no-arg constructor, so an absent
     * key keeps the empty list and an explicit JSON null replaces it with null.
     */
    @Expose
    @SerializedName("searchDefaultColumns")
    private List<String> searchDefaultColumns = new ArrayList<String>();
    /**
     * The JSON key is "userID" with a capital D. It is matched exactly here and in the name-based
     * lookups.
     */
    @Expose
    @SerializedName("userID")
    private String userID;
    @Expose
    @SerializedName("includeFormTemplate")
    private Boolean includeFormTemplate;
    @Expose
    @SerializedName("syncEnabled")
    private Boolean syncEnabled;
    @Expose
    @SerializedName("capabilityComment")
    private String capabilityComment;
    @Expose
    @SerializedName("rootFolderId")
    private Object rootFolderId;
    @Expose
    @SerializedName("objectStoreDisplayName")
    private String objectStoreDisplayName;
    @Expose
    @SerializedName("showInTeamspaceView")
    private Boolean showInTeamspaceView;
    /**
     * Integer rather than int, so an absent pageSize stays null instead of becoming zero. The
     * name-based setter accepts only an Integer instance, so a Long or Double value is rejected
     * even when numerically equal.
     */
    @Expose
    @SerializedName("pageSize")
    private Integer pageSize;
    /**
     * The name-based setter checks against this class. Its error message names the type as
     * com.ibm.ecm.api.generated.SearchFilteredOperators, which is not the package this file sits
     * in.
     */
    @Expose
    @SerializedName("searchFilteredOperators")
    private SearchFilteredOperators searchFilteredOperators;
    @Expose
    @SerializedName("addAsMajorVersion")
    private Boolean addAsMajorVersion;
    @Expose
    @SerializedName("compoundDocumentsEnabled")
    private Boolean compoundDocumentsEnabled;
    @Expose
    @SerializedName("externalUser")
    private Boolean externalUser;
    /**
     * The JSON key is snake case ("priv_addTeamspace") while the Java field is camel case. get and
     * set accept only the JSON key, so "privAddTeamspace" is reported as not defined.
     */
    @Expose
    @SerializedName("priv_addTeamspace")
    private Boolean privAddTeamspace;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("includeWorkflowDefinition")
    private Boolean includeWorkflowDefinition;
    /**
     * The JSON key is "admin_user". That is the only spelling get and set recognise for this
     * property, not "adminUser".
     */
    @Expose
    @SerializedName("admin_user")
    private Boolean adminUser;
    @Expose
    @SerializedName("documentNameProperty")
    private String documentNameProperty;
    @Expose
    @SerializedName("restrictedSearchFoldersType")
    private Boolean restrictedSearchFoldersType;
    @Expose
    @SerializedName("checkinAsMajorVersion")
    private Boolean checkinAsMajorVersion;
    @Expose
    @SerializedName("searchFilteredFolderProperties")
    private List<Object> searchFilteredFolderProperties = new ArrayList<Object>();
    @Expose
    @SerializedName("boxCopyEnabled")
    private Boolean boxCopyEnabled;
    @Expose
    @SerializedName("supportsDownloadCount")
    private Boolean supportsDownloadCount;
    @Expose
    @SerializedName("priv_addItem")
    private Boolean privAddItem;
    @Expose
    @SerializedName("docNamePropSetWithFileName")
    private Boolean docNamePropSetWithFileName;
    @Expose
    @SerializedName("taskManagerProxyUserId")
    private String taskManagerProxyUserId;
    @Expose
    @SerializedName("boxShareEnabled")
    private Boolean boxShareEnabled;
    @Expose
    @SerializedName("defaultSearchVersion")
    private String defaultSearchVersion;
    @Expose
    @SerializedName("folderSystemProperties")
    private List<String> folderSystemProperties = new ArrayList<String>();
    @Expose
    @SerializedName("priv_addTeamspaceTemplate")
    private Boolean privAddTeamspaceTemplate;
    @Expose
    @SerializedName("connectionPoint")
    private String connectionPoint;
    @Expose
    @SerializedName("searchFilteredSearchTypes")
    private List<Object> searchFilteredSearchTypes = new ArrayList<Object>();
    @Expose
    @SerializedName("hostName")
    private String hostName;
    @Expose
    @SerializedName("defaultEmailClassForAdd")
    private String defaultEmailClassForAdd;
    @Expose
    @SerializedName("searchMagazineDefaultColumns")
    private List<String> searchMagazineDefaultColumns = new ArrayList<String>();
    /**
     * The JSON key is "user_displayname". get and set accept that exact spelling, not
     * "userDisplayname" or "user_displayName".
     */
    @Expose
    @SerializedName("user_displayname")
    private String userDisplayname;
    @Expose
    @SerializedName("entryTemplatesEnabled")
    private Boolean entryTemplatesEnabled;
    @Expose
    @SerializedName("supportsRecommendation")
    private Boolean supportsRecommendation;
    @Expose
    @SerializedName("objectStore")
    private String objectStore;
    @Expose
    @SerializedName("searchMatchAll")
    private Boolean searchMatchAll;
    @Expose
    @SerializedName("priv_addDoc")
    private Boolean privAddDoc;
    @Expose
    @SerializedName("displayName")
    private String displayName;
    @Expose
    @SerializedName("searchFilteredDocumentProperties")
    private List<Object> searchFilteredDocumentProperties = new ArrayList<Object>();
    @Expose
    @SerializedName("folderingEnabled")
    private Boolean folderingEnabled;
    @Expose
    @SerializedName("showInEntryTemplateView")
    private Boolean showInEntryTemplateView;
    @Expose
    @SerializedName("restrictedSearchDocumentsType")
    private Boolean restrictedSearchDocumentsType;
    @Expose
    @SerializedName("showInBrowseView")
    private Boolean showInBrowseView;
    @Expose
    @SerializedName("teamspaceTaskEnabled")
    private Boolean teamspaceTaskEnabled;
    @Expose
    @SerializedName("priv_addModifyTeamRoles")
    private Boolean privAddModifyTeamRoles;
    @Expose
    @SerializedName("supportsTag")
    private Boolean supportsTag;
    /**
     * Typed as Object like shareAdminUserId. Whatever the JSON carries is kept as-is.
     */
    @Expose
    @SerializedName("taskManagerProxyPwd")
    private Object taskManagerProxyPwd;
    @Expose
    @SerializedName("supportsBoxShare")
    private Boolean supportsBoxShare;
    @Expose
    @SerializedName("showInWorkView")
    private Boolean showInWorkView;
    @Expose
    @SerializedName("documentSystemProperties")
    private List<String> documentSystemProperties = new ArrayList<String>();
    @Expose
    @SerializedName("domainId")
    private String domainId;

    /**
     * @return the repositoryId
     */
    public String getRepositoryId()
    {
        // Returns the stored reference itself. Mutating a returned list changes this object's
        // state and its hashCode.
        return repositoryId;
    }

    /**
     * @param repositoryId the repositoryId to set
     */
    public void setRepositoryId(String repositoryId)
    {
        this.repositoryId = repositoryId;
    }

    /**
     * @return the useSSO
     */
    public Boolean getUseSSO()
    {
        return useSSO;
    }

    /**
     * @param useSSO the useSSO to set
     */
    public void setUseSSO(Boolean useSSO)
    {
        this.useSSO = useSSO;
    }

    /**
     * @return the connected
     */
    public Boolean getConnected()
    {
        return connected;
    }

    /**
     * @param connected the connected to set
     */
    public void setConnected(Boolean connected)
    {
        this.connected = connected;
    }

    /**
     * @return the privFindUsersAndGroups
     */
    public Boolean getPrivFindUsersAndGroups()
    {
        return privFindUsersAndGroups;
    }

    /**
     * @param privFindUsersAndGroups the privFindUsersAndGroups to set
     */
    public void setPrivFindUsersAndGroups(Boolean privFindUsersAndGroups)
    {
        this.privFindUsersAndGroups = privFindUsersAndGroups;
    }

    /**
     * @return the folderNameProperty
     */
    public String getFolderNameProperty()
    {
        return folderNameProperty;
    }

    /**
     * @param folderNameProperty the folderNameProperty to set
     */
    public void setFolderNameProperty(String folderNameProperty)
    {
        this.folderNameProperty = folderNameProperty;
    }

    /**
     * @return the textSearchType
     */
    public String getTextSearchType()
    {
        return textSearchType;
    }

    /**
     * @param textSearchType the textSearchType to set
     */
    public void setTextSearchType(String textSearchType)
    {
        this.textSearchType = textSearchType;
    }

    /**
     * @return the showInSearchView
     */
    public Boolean getShowInSearchView()
    {
        return showInSearchView;
    }

    /**
     * @param showInSearchView the showInSearchView to set
     */
    public void setShowInSearchView(Boolean showInSearchView)
    {
        this.showInSearchView = showInSearchView;
    }

    /**
     * @return the delimiterForOfficeProperty
     */
    public String getDelimiterForOfficeProperty()
    {
        return delimiterForOfficeProperty;
    }

    /**
     * @param delimiterForOfficeProperty the delimiterForOfficeProperty to set
     */
    public void setDelimiterForOfficeProperty(String delimiterForOfficeProperty)
    {
        this.delimiterForOfficeProperty = delimiterForOfficeProperty;
    }

    /**
     * @return the shareAdminUserId
     */
    public Object getShareAdminUserId()
    {
        return shareAdminUserId;
    }

    /**
     * @param shareAdminUserId the shareAdminUserId to set
     */
    public void setShareAdminUserId(Object shareAdminUserId)
    {
        this.shareAdminUserId = shareAdminUserId;
    }

    /**
     * @return the teamspacesEnabled
     */
    public Boolean getTeamspacesEnabled()
    {
        return teamspacesEnabled;
    }

    /**
     * @param teamspacesEnabled the teamspacesEnabled to set
     */
    public void setTeamspacesEnabled(Boolean teamspacesEnabled)
    {
        this.teamspacesEnabled = teamspacesEnabled;
    }

    /**
     * @return the unifiedSearchesEnabled
     */
    public Boolean getUnifiedSearchesEnabled()
    {
        return unifiedSearchesEnabled;
    }

    /**
     * @param unifiedSearchesEnabled the unifiedSearchesEnabled to set
     */
    public void setUnifiedSearchesEnabled(Boolean unifiedSearchesEnabled)
    {
        this.unifiedSearchesEnabled = unifiedSearchesEnabled;
    }

    /**
     * @return the objectStoreId
     */
    public String getObjectStoreId()
    {
        return objectStoreId;
    }

    /**
     * @param objectStoreId the objectStoreId to set
     */
    public void setObjectStoreId(String objectStoreId)
    {
        this.objectStoreId = objectStoreId;
    }

    /**
     * @return the defaultFolderClassForAdd
     */
    public String getDefaultFolderClassForAdd()
    {
        return defaultFolderClassForAdd;
    }

    /**
     * @param defaultFolderClassForAdd the defaultFolderClassForAdd to set
     */
    public void setDefaultFolderClassForAdd(String defaultFolderClassForAdd)
    {
        this.defaultFolderClassForAdd = defaultFolderClassForAdd;
    }

    /**
     * @return the defaultSearchType
     */
    public String getDefaultSearchType()
    {
        return defaultSearchType;
    }

    /**
     * @param defaultSearchType the defaultSearchType to set
     */
    public void setDefaultSearchType(String defaultSearchType)
    {
        this.defaultSearchType = defaultSearchType;
    }

    /**
     * @return the searchDefaultColumns
     */
    public List<String> getSearchDefaultColumns()
    {
        return searchDefaultColumns;
    }

    /**
     * @param searchDefaultColumns the searchDefaultColumns to set
     */
    public void setSearchDefaultColumns(List<String> searchDefaultColumns)
    {
        // Stores the caller's list reference without copying it. Later changes the caller makes to
        // that list show up here.
        this.searchDefaultColumns = searchDefaultColumns;
    }

    /**
     * @return the userID
     */
    public String getUserID()
    {
        return userID;
    }

    /**
     * @param userID the userID to set
     */
    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    /**
     * @return the includeFormTemplate
     */
    public Boolean getIncludeFormTemplate()
    {
        return includeFormTemplate;
    }

    /**
     * @param includeFormTemplate the includeFormTemplate to set
     */
    public void setIncludeFormTemplate(Boolean includeFormTemplate)
    {
        this.includeFormTemplate = includeFormTemplate;
    }

    /**
     * @return the syncEnabled
     */
    public Boolean getSyncEnabled()
    {
        return syncEnabled;
    }

    /**
     * @param syncEnabled the syncEnabled to set
     */
    public void setSyncEnabled(Boolean syncEnabled)
    {
        this.syncEnabled = syncEnabled;
    }

    /**
     * @return the capabilityComment
     */
    public String getCapabilityComment()
    {
        return capabilityComment;
    }

    /**
     * @param capabilityComment the capabilityComment to set
     */
    public void setCapabilityComment(String capabilityComment)
    {
        this.capabilityComment = capabilityComment;
    }

    /**
     * @return the rootFolderId
     */
    public Object getRootFolderId()
    {
        return rootFolderId;
    }

    /**
     * @param rootFolderId the rootFolderId to set
     */
    public void setRootFolderId(Object rootFolderId)
    {
        this.rootFolderId = rootFolderId;
    }

    /**
     * @return the objectStoreDisplayName
     */
    public String getObjectStoreDisplayName()
    {
        return objectStoreDisplayName;
    }

    /**
     * @param objectStoreDisplayName the objectStoreDisplayName to set
     */
    public void setObjectStoreDisplayName(String objectStoreDisplayName)
    {
        this.objectStoreDisplayName = objectStoreDisplayName;
    }

    /**
     * @return the showInTeamspaceView
     */
    public Boolean getShowInTeamspaceView()
    {
        return showInTeamspaceView;
    }

    /**
     * @param showInTeamspaceView the showInTeamspaceView to set
     */
    public void setShowInTeamspaceView(Boolean showInTeamspaceView)
    {
        this.showInTeamspaceView = showInTeamspaceView;
    }

    /**
     * @return the pageSize
     */
    public Integer getPageSize()
    {
        return pageSize;
    }

    /**
     * @param pageSize the pageSize to set
     */
    public void setPageSize(Integer pageSize)
    {
        this.pageSize = pageSize;
    }

    /**
     * @return the searchFilteredOperators
     */
    public SearchFilteredOperators getSearchFilteredOperators()
    {
        return searchFilteredOperators;
    }

    /**
     * @param searchFilteredOperators the searchFilteredOperators to set
     */
    public void setSearchFilteredOperators(SearchFilteredOperators searchFilteredOperators)
    {
        this.searchFilteredOperators = searchFilteredOperators;
    }

    /**
     * @return the addAsMajorVersion
     */
    public Boolean getAddAsMajorVersion()
    {
        return addAsMajorVersion;
    }

    /**
     * @param addAsMajorVersion the addAsMajorVersion to set
     */
    public void setAddAsMajorVersion(Boolean addAsMajorVersion)
    {
        this.addAsMajorVersion = addAsMajorVersion;
    }

    /**
     * @return the compoundDocumentsEnabled
     */
    public Boolean getCompoundDocumentsEnabled()
    {
        return compoundDocumentsEnabled;
    }

    /**
     * @param compoundDocumentsEnabled the compoundDocumentsEnabled to set
     */
    public void setCompoundDocumentsEnabled(Boolean compoundDocumentsEnabled)
    {
        this.compoundDocumentsEnabled = compoundDocumentsEnabled;
    }

    /**
     * @return the externalUser
     */
    public Boolean getExternalUser()
    {
        return externalUser;
    }

    /**
     * @param externalUser the externalUser to set
     */
    public void setExternalUser(Boolean externalUser)
    {
        this.externalUser = externalUser;
    }

    /**
     * @return the privAddTeamspace
     */
    public Boolean getPrivAddTeamspace()
    {
        return privAddTeamspace;
    }

    /**
     * @param privAddTeamspace the privAddTeamspace to set
     */
    public void setPrivAddTeamspace(Boolean privAddTeamspace)
    {
        this.privAddTeamspace = privAddTeamspace;
    }

    /**
     * @return the type
     */
    public String getType()
    {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * @return the includeWorkflowDefinition
     */
    public Boolean getIncludeWorkflowDefinition()
    {
        return includeWorkflowDefinition;
    }

    /**
     * @param includeWorkflowDefinition the includeWorkflowDefinition to set
     */
    public void setIncludeWorkflowDefinition(Boolean includeWorkflowDefinition)
    {
        this.includeWorkflowDefinition = includeWorkflowDefinition;
    }

    /**
     * @return the adminUser
     */
    public Boolean getAdminUser()
    {
        return adminUser;
    }

    /**
     * @param adminUser the adminUser to set
     */
    public void setAdminUser(Boolean adminUser)
    {
        this.adminUser = adminUser;
    }

    /**
     * @return the documentNameProperty
     */
    public String getDocumentNameProperty()
    {
        return documentNameProperty;
    }

    /**
     * @param documentNameProperty the documentNameProperty to set
     */
    public void setDocumentNameProperty(String documentNameProperty)
    {
        this.documentNameProperty = documentNameProperty;
    }

    /**
     * @return the restrictedSearchFoldersType
     */
    public Boolean getRestrictedSearchFoldersType()
    {
        return restrictedSearchFoldersType;
    }

    /**
     * @param restrictedSearchFoldersType the restrictedSearchFoldersType to set
     */
    public void setRestrictedSearchFoldersType(Boolean restrictedSearchFoldersType)
    {
        this.restrictedSearchFoldersType = restrictedSearchFoldersType;
    }

    /**
     * @return the checkinAsMajorVersion
     */
    public Boolean getCheckinAsMajorVersion()
    {
        return checkinAsMajorVersion;
    }

    /**
     * @param checkinAsMajorVersion the checkinAsMajorVersion to set
     */
    public void setCheckinAsMajorVersion(Boolean checkinAsMajorVersion)
    {
        this.checkinAsMajorVersion = checkinAsMajorVersion;
    }

    /**
     * @return the searchFilteredFolderProperties
     */
    public List<Object> getSearchFilteredFolderProperties()
    {
        return searchFilteredFolderProperties;
    }

    /**
     * @param searchFilteredFolderProperties the searchFilteredFolderProperties to set
     */
    public void setSearchFilteredFolderProperties(List<Object> searchFilteredFolderProperties)
    {
        this.searchFilteredFolderProperties = searchFilteredFolderProperties;
    }

    /**
     * @return the boxCopyEnabled
     */
    public Boolean getBoxCopyEnabled()
    {
        return boxCopyEnabled;
    }

    /**
     * @param boxCopyEnabled the boxCopyEnabled to set
     */
    public void setBoxCopyEnabled(Boolean boxCopyEnabled)
    {
        this.boxCopyEnabled = boxCopyEnabled;
    }

    /**
     * @return the supportsDownloadCount
     */
    public Boolean getSupportsDownloadCount()
    {
        return supportsDownloadCount;
    }

    /**
     * @param supportsDownloadCount the supportsDownloadCount to set
     */
    public void setSupportsDownloadCount(Boolean supportsDownloadCount)
    {
        this.supportsDownloadCount = supportsDownloadCount;
    }

    /**
     * @return the privAddItem
     */
    public Boolean getPrivAddItem()
    {
        return privAddItem;
    }

    /**
     * @param privAddItem the privAddItem to set
     */
    public void setPrivAddItem(Boolean privAddItem)
    {
        this.privAddItem = privAddItem;
    }

    /**
     * @return the docNamePropSetWithFileName
     */
    public Boolean getDocNamePropSetWithFileName()
    {
        return docNamePropSetWithFileName;
    }

    /**
     * @param docNamePropSetWithFileName the docNamePropSetWithFileName to set
     */
    public void setDocNamePropSetWithFileName(Boolean docNamePropSetWithFileName)
    {
        this.docNamePropSetWithFileName = docNamePropSetWithFileName;
    }

    /**
     * @return the taskManagerProxyUserId
     */
    public String getTaskManagerProxyUserId()
    {
        return taskManagerProxyUserId;
    }

    /**
     * @param taskManagerProxyUserId the taskManagerProxyUserId to set
     */
    public void setTaskManagerProxyUserId(String taskManagerProxyUserId)
    {
        this.taskManagerProxyUserId = taskManagerProxyUserId;
    }

    /**
     * @return the boxShareEnabled
     */
    public Boolean getBoxShareEnabled()
    {
        return boxShareEnabled;
    }

    /**
     * @param boxShareEnabled the boxShareEnabled to set
     */
    public void setBoxShareEnabled(Boolean boxShareEnabled)
    {
        this.boxShareEnabled = boxShareEnabled;
    }

    /**
     * @return the defaultSearchVersion
     */
    public String getDefaultSearchVersion()
    {
        return defaultSearchVersion;
    }

    /**
     * @param defaultSearchVersion the defaultSearchVersion to set
     */
    public void setDefaultSearchVersion(String defaultSearchVersion)
    {
        this.defaultSearchVersion = defaultSearchVersion;
    }

    /**
     * @return the folderSystemProperties
     */
    public List<String> getFolderSystemProperties()
    {
        return folderSystemProperties;
    }

    /**
     * @param folderSystemProperties the folderSystemProperties to set
     */
    public void setFolderSystemProperties(List<String> folderSystemProperties)
    {
        this.folderSystemProperties = folderSystemProperties;
    }

    /**
     * @return the privAddTeamspaceTemplate
     */
    public Boolean getPrivAddTeamspaceTemplate()
    {
        return privAddTeamspaceTemplate;
    }

    /**
     * @param privAddTeamspaceTemplate the privAddTeamspaceTemplate to set
     */
    public void setPrivAddTeamspaceTemplate(Boolean privAddTeamspaceTemplate)
    {
        this.privAddTeamspaceTemplate = privAddTeamspaceTemplate;
    }

    /**
     * @return the connectionPoint
     */
    public String getConnectionPoint()
    {
        return connectionPoint;
    }

    /**
     * @param connectionPoint the connectionPoint to set
     */
    public void setConnectionPoint(String connectionPoint)
    {
        this.connectionPoint = connectionPoint;
    }

    /**
     * @return the searchFilteredSearchTypes
     */
    public List<Object> getSearchFilteredSearchTypes()
    {
        return searchFilteredSearchTypes;
    }

    /**
     * @param searchFilteredSearchTypes the searchFilteredSearchTypes to set
     */
    public void setSearchFilteredSearchTypes(List<Object> searchFilteredSearchTypes)
    {
        this.searchFilteredSearchTypes = searchFilteredSearchTypes;
    }

    /**
     * @return the hostName
     */
    public String getHostName()
    {
        return hostName;
    }

    /**
     * @param hostName the hostName to set
     */
    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }

    /**
     * @return the defaultEmailClassForAdd
     */
    public String getDefaultEmailClassForAdd()
    {
        return defaultEmailClassForAdd;
    }

    /**
     * @param defaultEmailClassForAdd the defaultEmailClassForAdd to set
     */
    public void setDefaultEmailClassForAdd(String defaultEmailClassForAdd)
    {
        this.defaultEmailClassForAdd = defaultEmailClassForAdd;
    }

    /**
     * @return the searchMagazineDefaultColumns
     */
    public List<String> getSearchMagazineDefaultColumns()
    {
        return searchMagazineDefaultColumns;
    }

    /**
     * @param searchMagazineDefaultColumns the searchMagazineDefaultColumns to set
     */
    public void setSearchMagazineDefaultColumns(List<String> searchMagazineDefaultColumns)
    {
        this.searchMagazineDefaultColumns = searchMagazineDefaultColumns;
    }

    /**
     * @return the userDisplayname
     */
    public String getUserDisplayname()
    {
        return userDisplayname;
    }

    /**
     * @param userDisplayname the userDisplayname to set
     */
    public void setUserDisplayname(String userDisplayname)
    {
        this.userDisplayname = userDisplayname;
    }

    /**
     * @return the entryTemplatesEnabled
     */
    public Boolean getEntryTemplatesEnabled()
    {
        return entryTemplatesEnabled;
    }

    /**
     * @param entryTemplatesEnabled the entryTemplatesEnabled to set
     */
    public void setEntryTemplatesEnabled(Boolean entryTemplatesEnabled)
    {
        this.entryTemplatesEnabled = entryTemplatesEnabled;
    }

    /**
     * @return the supportsRecommendation
     */
    public Boolean getSupportsRecommendation()
    {
        return supportsRecommendation;
    }

    /**
     * @param supportsRecommendation the supportsRecommendation to set
     */
    public void setSupportsRecommendation(Boolean supportsRecommendation)
    {
        this.supportsRecommendation = supportsRecommendation;
    }

    /**
     * @return the objectStore
     */
    public String getObjectStore()
    {
        return objectStore;
    }

    /**
     * @param objectStore the objectStore to set
     */
    public void setObjectStore(String objectStore)
    {
        this.objectStore = objectStore;
    }

    /**
     * @return the searchMatchAll
     */
    public Boolean getSearchMatchAll()
    {
        return searchMatchAll;
    }

    /**
     * @param searchMatchAll the searchMatchAll to set
     */
    public void setSearchMatchAll(Boolean searchMatchAll)
    {
        this.searchMatchAll = searchMatchAll;
    }

    /**
     * @return the privAddDoc
     */
    public Boolean getPrivAddDoc()
    {
        return privAddDoc;
    }

    /**
     * @param privAddDoc the privAddDoc to set
     */
    public void setPrivAddDoc(Boolean privAddDoc)
    {
        this.privAddDoc = privAddDoc;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * @param displayName the displayName to set
     */
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    /**
     * @return the searchFilteredDocumentProperties
     */
    public List<Object> getSearchFilteredDocumentProperties()
    {
        return searchFilteredDocumentProperties;
    }

    /**
     * @param searchFilteredDocumentProperties the searchFilteredDocumentProperties to set
     */
    public void setSearchFilteredDocumentProperties(List<Object> searchFilteredDocumentProperties)
    {
        this.searchFilteredDocumentProperties = searchFilteredDocumentProperties;
    }

    /**
     * @return the folderingEnabled
     */
    public Boolean getFolderingEnabled()
    {
        return folderingEnabled;
    }

    /**
     * @param folderingEnabled the folderingEnabled to set
     */
    public void setFolderingEnabled(Boolean folderingEnabled)
    {
        this.folderingEnabled = folderingEnabled;
    }

    /**
     * @return the showInEntryTemplateView
     */
    public Boolean getShowInEntryTemplateView()
    {
        return showInEntryTemplateView;
    }

    /**
     * @param showInEntryTemplateView the showInEntryTemplateView to set
     */
    public void setShowInEntryTemplateView(Boolean showInEntryTemplateView)
    {
        this.showInEntryTemplateView = showInEntryTemplateView;
    }

    /**
     * @return the restrictedSearchDocumentsType
     */
    public Boolean getRestrictedSearchDocumentsType()
    {
        return restrictedSearchDocumentsType;
    }

    /**
     * @param restrictedSearchDocumentsType the restrictedSearchDocumentsType to set
     */
    public void setRestrictedSearchDocumentsType(Boolean restrictedSearchDocumentsType)
    {
        this.restrictedSearchDocumentsType = restrictedSearchDocumentsType;
    }

    /**
     * @return the showInBrowseView
     */
    public Boolean getShowInBrowseView()
    {
        return showInBrowseView;
    }

    /**
     * @param showInBrowseView the showInBrowseView to set
     */
    public void setShowInBrowseView(Boolean showInBrowseView)
    {
        this.showInBrowseView = showInBrowseView;
    }

    /**
     * @return the teamspaceTaskEnabled
     */
    public Boolean getTeamspaceTaskEnabled()
    {
        return teamspaceTaskEnabled;
    }

    /**
     * @param teamspaceTaskEnabled the teamspaceTaskEnabled to set
     */
    public void setTeamspaceTaskEnabled(Boolean teamspaceTaskEnabled)
    {
        this.teamspaceTaskEnabled = teamspaceTaskEnabled;
    }

    /**
     * @return the privAddModifyTeamRoles
     */
    public Boolean getPrivAddModifyTeamRoles()
    {
        return privAddModifyTeamRoles;
    }

    /**
     * @param privAddModifyTeamRoles the privAddModifyTeamRoles to set
     */
    public void setPrivAddModifyTeamRoles(Boolean privAddModifyTeamRoles)
    {
        this.privAddModifyTeamRoles = privAddModifyTeamRoles;
    }

    /**
     * @return the supportsTag
     */
    public Boolean getSupportsTag()
    {
        return supportsTag;
    }

    /**
     * @param supportsTag the supportsTag to set
     */
    public void setSupportsTag(Boolean supportsTag)
    {
        this.supportsTag = supportsTag;
    }

    /**
     * @return the taskManagerProxyPwd
     */
    public Object getTaskManagerProxyPwd()
    {
        return taskManagerProxyPwd;
    }

    /**
     * @param taskManagerProxyPwd the taskManagerProxyPwd to set
     */
    public void setTaskManagerProxyPwd(Object taskManagerProxyPwd)
    {
        this.taskManagerProxyPwd = taskManagerProxyPwd;
    }

    /**
     * @return the supportsBoxShare
     */
    public Boolean getSupportsBoxShare()
    {
        return supportsBoxShare;
    }

    /**
     * @param supportsBoxShare the supportsBoxShare to set
     */
    public void setSupportsBoxShare(Boolean supportsBoxShare)
    {
        this.supportsBoxShare = supportsBoxShare;
    }

    /**
     * @return the showInWorkView
     */
    public Boolean getShowInWorkView()
    {
        return showInWorkView;
    }

    /**
     * @param showInWorkView the showInWorkView to set
     */
    public void setShowInWorkView(Boolean showInWorkView)
    {
        this.showInWorkView = showInWorkView;
    }

    /**
     * @return the documentSystemProperties
     */
    public List<String> getDocumentSystemProperties()
    {
        return documentSystemProperties;
    }

    /**
     * @param documentSystemProperties the documentSystemProperties to set
     */
    public void setDocumentSystemProperties(List<String> documentSystemProperties)
    {
        this.documentSystemProperties = documentSystemProperties;
    }

    /**
     * @return the domainId
     */
    public String getDomainId()
    {
        return domainId;
    }

    /**
     * @param domainId the domainId to set
     */
    public void setDomainId(String domainId)
    {
        this.domainId = domainId;
    }

    @Override
    public String toString()
    {
        // Reflection walks every declared field of this object, including lists, so the output
        // grows with the list contents.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * @param name may be {@code Camel} or {@code Snake} case
     * @param value the value to set
     * @return {@code true} if {@code name} property exists, {@code false} otherwise
     */
    protected boolean declaredProperty(String name, Object value)
    {
        // Stays true unless no name matches. A match whose value has the wrong type throws instead
        // of returning false, so false always means "unknown name" and never "bad value".
        boolean result = true;
        // Names are matched exactly and case-sensitively against the JSON key spellings. Comparing
        // on the literal means a null name matches nothing and falls through to false without
        // throwing.
        if("repositoryId".equals(name))
        {
            // The type is checked before the setter is called. A rejected value therefore leaves
            // the field unchanged.
            if(value != null && !(value instanceof String))
            {
                throw new IllegalArgumentException("property \"repositoryId\" is of type \"java.lang.String\", but got "
                    + value.getClass().toString());
            }
            setRepositoryId((String) value);
        }
        else
        {
            // The branches are tried in field-declaration order and the first exact match wins.
            // Each name appears only once, so the order does not change which setter runs.
            if("useSSO".equals(name))
            {
                if(value != null && !(value instanceof Boolean))
                {
                    throw new IllegalArgumentException("property \"useSSO\" is of type \"java.lang.Boolean\", but got "
                        + value.getClass().toString());
                }
                setUseSSO((Boolean) value);
            }
            else
            {
                if("connected".equals(name))
                {
                    if(value != null && !(value instanceof Boolean))
                    {
                        throw new IllegalArgumentException("property \"connected\" is of type \"java.lang.Boolean\", but got "
                            + value.getClass().toString());
                    }
                    setConnected((Boolean) value);
                }
                else
                {
                    if("privFindUsersAndGroups".equals(name))
                    {
                        if(value != null && !(value instanceof Boolean))
                        {
                            throw new IllegalArgumentException("property \"privFindUsersAndGroups\" is of type \"java.lang.Boolean\", but got "
                                + value.getClass().toString());
                        }
                        setPrivFindUsersAndGroups((Boolean) value);
                    }
                    else
                    {
                        if("folderNameProperty".equals(name))
                        {
                            if(value != null && !(value instanceof String))
                            {
                                throw new IllegalArgumentException("property \"folderNameProperty\" is of type \"java.lang.String\", but got "
                                    + value.getClass().toString());
                            }
                            setFolderNameProperty((String) value);
                        }
                        else
                        {
                            if("textSearchType".equals(name))
                            {
                                if(value != null && !(value instanceof String))
                                {
                                    throw new IllegalArgumentException("property \"textSearchType\" is of type \"java.lang.String\", but got "
                                        + value.getClass().toString());
                                }
                                setTextSearchType((String) value);
                            }
                            else
                            {
                                if("showInSearchView".equals(name))
                                {
                                    if(value != null && !(value instanceof Boolean))
                                    {
                                        throw new IllegalArgumentException("property \"showInSearchView\" is of type \"java.lang.Boolean\", but got "
                                            + value.getClass().toString());
                                    }
                                    setShowInSearchView((Boolean) value);
                                }
                                else
                                {
                                    if("delimiterForOfficeProperty".equals(name))
                                    {
                                        if(value != null && !(value instanceof String))
                                        {
                                            throw new IllegalArgumentException("property \"delimiterForOfficeProperty\" is of type \"java.lang.String\", but got "
                                                + value.getClass().toString());
                                        }
                                        setDelimiterForOfficeProperty((String) value);
                                    }
                                    else
                                    {
                                        if("shareAdminUserId".equals(name))
                                        {
                                            // Any value is an Object or null, so for this
                                            // Object-typed property the check accepts every
                                            // value, null included.
                                            if(value != null && !(value instanceof Object))
                                            {
                                                throw new IllegalArgumentException("property \"shareAdminUserId\" is of type \"java.lang.Object\", but got "
                                                    + value.getClass().toString());
                                            }
                                            setShareAdminUserId(value);
                                        }
                                        else
                                        {
                                            if("teamspacesEnabled".equals(name))
                                            {
                                                if(value != null && !(value instanceof Boolean))
                                                {
                                                    throw new IllegalArgumentException("property \"teamspacesEnabled\" is of type \"java.lang.Boolean\", but got "
                                                        + value.getClass().toString());
                                                }
                                                setTeamspacesEnabled((Boolean) value);
                                            }
                                            else
                                            {
                                                if("unifiedSearchesEnabled".equals(name))
                                                {
                                                    if(value != null && !(value instanceof Boolean))
                                                    {
                                                        throw new IllegalArgumentException("property \"unifiedSearchesEnabled\" is of type \"java.lang.Boolean\", but got "
                                                            + value.getClass().toString());
                                                    }
                                                    setUnifiedSearchesEnabled((Boolean) value);
                                                }
                                                else
                                                {
                                                    if("objectStoreId".equals(name))
                                                    {
                                                        if(value != null && !(value instanceof String))
                                                        {
                                                            throw new IllegalArgumentException("property \"objectStoreId\" is of type \"java.lang.String\", but got "
                                                                + value.getClass().toString());
                                                        }
                                                        setObjectStoreId((String) value);
                                                    }
                                                    else
                                                    {
                                                        if("defaultFolderClassForAdd".equals(name))
                                                        {
                                                            if(value != null && !(value instanceof String))
                                                            {
                                                                throw new IllegalArgumentException("property \"defaultFolderClassForAdd\" is of type \"java.lang.String\", but got "
                                                                    + value.getClass().toString());
                                                            }
                                                            setDefaultFolderClassForAdd((String) value);
                                                        }
                                                        else
                                                        {
                                                            if("defaultSearchType".equals(name))
                                                            {
                                                                if(value != null && !(value instanceof String))
                                                                {
                                                                    throw new IllegalArgumentException("property \"defaultSearchType\" is of type \"java.lang.String\", but got "
                                                                        + value.getClass().toString());
                                                                }
                                                                setDefaultSearchType((String) value);
                                                            }
                                                            else
                                                            {
                                                                if("searchDefaultColumns".equals(name))
                                                                {
                                                                    // Only the raw List type is checked. The element
                                                                    // types are never inspected, so a list holding
                                                                    // non-String elements is stored and only fails
                                                                    // later, when an element is read as a String.
                                                                    if(value != null && !(value instanceof List))
                                                                    {
                                                                        throw new IllegalArgumentException("property \"searchDefaultColumns\" is of type \"java.util.List<java.lang.String>\", but got "
                                                                            + value.getClass().toString());
                                                                    }
                                                                    // The cast is unchecked for the element type, for
                                                                    // the same reason as the raw List check above.
                                                                    setSearchDefaultColumns((List<String>) value);
                                                                }
                                                                else
                                                                {
                                                                    if("userID".equals(name))
                                                                    {
                                                                        if(value != null && !(value instanceof String))
                                                                        {
                                                                            throw new IllegalArgumentException("property \"userID\" is of type \"java.lang.String\", but got "
                                                                                + value.getClass().toString());
                                                                        }
                                                                        setUserID((String) value);
                                                                    }
                                                                    else
                                                                    {
                                                                        if("includeFormTemplate".equals(
                                                                            name))
                                                                        {
                                                                            if(value != null && !(value instanceof Boolean))
                                                                            {
                                                                                throw new IllegalArgumentException("property \"includeFormTemplate\" is of type \"java.lang.Boolean\", but got "
                                                                                    + value.getClass().toString());
                                                                            }
                                                                            setIncludeFormTemplate(
                                                                                (Boolean) value);
                                                                        }
                                                                        else
                                                                        {
                                                                            if("syncEnabled".equals(
                                                                                name))
                                                                            {
                                                                                if(value != null && !(value instanceof Boolean))
                                                                                {
                                                                                    throw new IllegalArgumentException("property \"syncEnabled\" is of type \"java.lang.Boolean\", but got "
                                                                                        + value.getClass().toString());
                                                                                }
                                                                                setSyncEnabled((Boolean) value);
                                                                            }
                                                                            else
                                                                            {
                                                                                if("capabilityComment"
                                                                                    .equals(name))
                                                                                {
                                                                                    if(value != null && !(value instanceof String))
                                                                                    {
                                                                                        throw new IllegalArgumentException("property \"capabilityComment\" is of type \"java.lang.String\", but got "
                                                                                            + value.getClass().toString());
                                                                                    }
                                                                                    setCapabilityComment(
                                                                                        (String) value);
                                                                                }
                                                                                else
                                                                                {
                                                                                    if("rootFolderId"
                                                                                        .equals(name))
                                                                                    {
                                                                                        if(value != null && !(value instanceof Object))
                                                                                        {
                                                                                            throw new IllegalArgumentException("property \"rootFolderId\" is of type \"java.lang.Object\", but got "
                                                                                                + value.getClass().toString());
                                                                                        }
                                                                                        setRootFolderId(
                                                                                            value);
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        if("objectStoreDisplayName"
                                                                                            .equals(name))
                                                                                        {
                                                                                            if(value != null && !(value instanceof String))
                                                                                            {
                                                                                                throw new IllegalArgumentException("property \"objectStoreDisplayName\" is of type \"java.lang.String\", but got "
                                                                                                    + value.getClass().toString());
                                                                                            }
                                                                                            setObjectStoreDisplayName(
                                                                                                (String) value);
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            if("showInTeamspaceView"
                                                                                                .equals(
                                                                                                    name))
                                                                                            {
                                                                                                if(value != null && !(value instanceof Boolean))
                                                                                                {
                                                                                                    throw new IllegalArgumentException("property \"showInTeamspaceView\" is of type \"java.lang.Boolean\", but got "
                                                                                                        + value.getClass().toString());
                                                                                                }
                                                                                                setShowInTeamspaceView(
                                                                                                    (Boolean) value);
                                                                                            }
                                                                                            else
                                                                                            {
                                                                                                // pageSize is the only Integer-typed property. An
                                                                                                // exact Integer instance is required, so a Long such
                                                                                                // as 50L fails the check.
                                                                                                if("pageSize"
                                                                                                    .equals(
                                                                                                        name))
                                                                                                {
                                                                                                    if(value != null && !(value instanceof Integer))
                                                                                                    {
                                                                                                        throw new IllegalArgumentException("property \"pageSize\" is of type \"java.lang.Integer\", but got "
                                                                                                            + value.getClass().toString());
                                                                                                    }
                                                                                                    setPageSize(
                                                                                                        (Integer) value);
                                                                                                }
                                                                                                else
                                                                                                {
                                                                                                    // Accepts the SearchFilteredOperators type resolved
                                                                                                    // in this package. Its subclasses also pass the
                                                                                                    // instanceof check.
                                                                                                    if("searchFilteredOperators"
                                                                                                        .equals(
                                                                                                            name))
                                                                                                    {
                                                                                                        if(value != null && !(value instanceof SearchFilteredOperators))
                                                                                                        {
                                                                                                            throw new IllegalArgumentException("property \"searchFilteredOperators\" is of type \"com.ibm.ecm.api.generated.SearchFilteredOperators\", but got "
                                                                                                                + value.getClass().toString());
                                                                                                        }
                                                                                                        setSearchFilteredOperators(
                                                                                                            (SearchFilteredOperators) value);
                                                                                                    }
                                                                                                    else
                                                                                                    {
                                                                                                        if("addAsMajorVersion"
                                                                                                            .equals(
                                                                                                                name))
                                                                                                        {
                                                                                                            if(value != null && !(value instanceof Boolean))
                                                                                                            {
                                                                                                                throw new IllegalArgumentException("property \"addAsMajorVersion\" is of type \"java.lang.Boolean\", but got "
                                                                                                                    + value.getClass().toString());
                                                                                                            }
                                                                                                            setAddAsMajorVersion(
                                                                                                                (Boolean) value);
                                                                                                        }
                                                                                                        else
                                                                                                        {
                                                                                                            if("compoundDocumentsEnabled"
                                                                                                                .equals(
                                                                                                                    name))
                                                                                                            {
                                                                                                                if(value != null && !(value instanceof Boolean))
                                                                                                                {
                                                                                                                    throw new IllegalArgumentException("property \"compoundDocumentsEnabled\" is of type \"java.lang.Boolean\", but got "
                                                                                                                        + value.getClass().toString());
                                                                                                                }
                                                                                                                setCompoundDocumentsEnabled(
                                                                                                                    (Boolean) value);
                                                                                                            }
                                                                                                            else
                                                                                                            {
                                                                                                                if("externalUser"
                                                                                                                    .equals(
                                                                                                                        name))
                                                                                                                {
                                                                                                                    if(value != null && !(value instanceof Boolean))
                                                                                                                    {
                                                                                                                        throw new IllegalArgumentException("property \"externalUser\" is of type \"java.lang.Boolean\", but got "
                                                                                                                            + value.getClass().toString());
                                                                                                                    }
                                                                                                                    setExternalUser(
                                                                                                                        (Boolean) value);
                                                                                                                }
                                                                                                                else
                                                                                                                {
                                                                                                                    // Snake-case key, matching the @SerializedName. The
                                                                                                                    // camel-case field name is not an accepted alias.
                                                                                                                    if("priv_addTeamspace"
                                                                                                                        .equals(
                                                                                                                            name))
                                                                                                                    {
                                                                                                                        if(value != null && !(value instanceof Boolean))
                                                                                                                        {
                                                                                                                            throw new IllegalArgumentException("property \"priv_addTeamspace\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                + value.getClass().toString());
                                                                                                                        }
                                                                                                                        setPrivAddTeamspace(
                                                                                                                            (Boolean) value);
                                                                                                                    }
                                                                                                                    else
                                                                                                                    {
                                                                                                                        if("type"
                                                                                                                            .equals(
                                                                                                                                name))
                                                                                                                        {
                                                                                                                            if(value != null && !(value instanceof String))
                                                                                                                            {
                                                                                                                                throw new IllegalArgumentException("property \"type\" is of type \"java.lang.String\", but got "
                                                                                                                                    + value.getClass().toString());
                                                                                                                            }
                                                                                                                            setType(
                                                                                                                                (String) value);
                                                                                                                        }
                                                                                                                        else
                                                                                                                        {
                                                                                                                            if("includeWorkflowDefinition"
                                                                                                                                .equals(
                                                                                                                                    name))
                                                                                                                            {
                                                                                                                                if(value != null && !(value instanceof Boolean))
                                                                                                                                {
                                                                                                                                    throw new IllegalArgumentException("property \"includeWorkflowDefinition\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                        + value.getClass().toString());
                                                                                                                                }
                                                                                                                                setIncludeWorkflowDefinition(
                                                                                                                                    (Boolean) value);
                                                                                                                            }
                                                                                                                            else
                                                                                                                            {
                                                                                                                                // Snake-case key "admin_user"; "adminUser" falls
                                                                                                                                // through to not-found.
                                                                                                                                if("admin_user"
                                                                                                                                    .equals(
                                                                                                                                        name))
                                                                                                                                {
                                                                                                                                    if(value != null && !(value instanceof Boolean))
                                                                                                                                    {
                                                                                                                                        throw new IllegalArgumentException("property \"admin_user\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                            + value.getClass().toString());
                                                                                                                                    }
                                                                                                                                    setAdminUser(
                                                                                                                                        (Boolean) value);
                                                                                                                                }
                                                                                                                                else
                                                                                                                                {
                                                                                                                                    if("documentNameProperty"
                                                                                                                                        .equals(
                                                                                                                                            name))
                                                                                                                                    {
                                                                                                                                        if(value != null && !(value instanceof String))
                                                                                                                                        {
                                                                                                                                            throw new IllegalArgumentException("property \"documentNameProperty\" is of type \"java.lang.String\", but got "
                                                                                                                                                + value.getClass().toString());
                                                                                                                                        }
                                                                                                                                        setDocumentNameProperty(
                                                                                                                                            (String) value);
                                                                                                                                    }
                                                                                                                                    else
                                                                                                                                    {
                                                                                                                                        if("restrictedSearchFoldersType"
                                                                                                                                            .equals(
                                                                                                                                                name))
                                                                                                                                        {
                                                                                                                                            if(value != null && !(value instanceof Boolean))
                                                                                                                                            {
                                                                                                                                                throw new IllegalArgumentException("property \"restrictedSearchFoldersType\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                    + value.getClass().toString());
                                                                                                                                            }
                                                                                                                                            setRestrictedSearchFoldersType(
                                                                                                                                                (Boolean) value);
                                                                                                                                        }
                                                                                                                                        else
                                                                                                                                        {
                                                                                                                                            if("checkinAsMajorVersion"
                                                                                                                                                .equals(
                                                                                                                                                    name))
                                                                                                                                            {
                                                                                                                                                if(value != null && !(value instanceof Boolean))
                                                                                                                                                {
                                                                                                                                                    throw new IllegalArgumentException("property \"checkinAsMajorVersion\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                        + value.getClass().toString());
                                                                                                                                                }
                                                                                                                                                setCheckinAsMajorVersion(
                                                                                                                                                    (Boolean) value);
                                                                                                                                            }
                                                                                                                                            else
                                                                                                                                            {
                                                                                                                                                if("searchFilteredFolderProperties"
                                                                                                                                                    .equals(
                                                                                                                                                        name))
                                                                                                                                                {
                                                                                                                                                    if(value != null && !(value instanceof List))
                                                                                                                                                    {
                                                                                                                                                        throw new IllegalArgumentException("property \"searchFilteredFolderProperties\" is of type \"java.util.List<java.lang.Object>\", but got "
                                                                                                                                                            + value.getClass().toString());
                                                                                                                                                    }
                                                                                                                                                    setSearchFilteredFolderProperties(
                                                                                                                                                        (List<Object>) value);
                                                                                                                                                }
                                                                                                                                                else
                                                                                                                                                {
                                                                                                                                                    if("boxCopyEnabled"
                                                                                                                                                        .equals(
                                                                                                                                                            name))
                                                                                                                                                    {
                                                                                                                                                        if(value != null && !(value instanceof Boolean))
                                                                                                                                                        {
                                                                                                                                                            throw new IllegalArgumentException("property \"boxCopyEnabled\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                + value.getClass().toString());
                                                                                                                                                        }
                                                                                                                                                        setBoxCopyEnabled(
                                                                                                                                                            (Boolean) value);
                                                                                                                                                    }
                                                                                                                                                    else
                                                                                                                                                    {
                                                                                                                                                        if("supportsDownloadCount"
                                                                                                                                                            .equals(
                                                                                                                                                                name))
                                                                                                                                                        {
                                                                                                                                                            if(value != null && !(value instanceof Boolean))
                                                                                                                                                            {
                                                                                                                                                                throw new IllegalArgumentException("property \"supportsDownloadCount\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                    + value.getClass().toString());
                                                                                                                                                            }
                                                                                                                                                            setSupportsDownloadCount(
                                                                                                                                                                (Boolean) value);
                                                                                                                                                        }
                                                                                                                                                        else
                                                                                                                                                        {
                                                                                                                                                            if("priv_addItem"
                                                                                                                                                                .equals(
                                                                                                                                                                    name))
                                                                                                                                                            {
                                                                                                                                                                if(value != null && !(value instanceof Boolean))
                                                                                                                                                                {
                                                                                                                                                                    throw new IllegalArgumentException("property \"priv_addItem\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                        + value.getClass().toString());
                                                                                                                                                                }
                                                                                                                                                                setPrivAddItem(
                                                                                                                                                                    (Boolean) value);
                                                                                                                                                            }
                                                                                                                                                            else
                                                                                                                                                            {
                                                                                                                                                                if("docNamePropSetWithFileName"
                                                                                                                                                                    .equals(
                                                                                                                                                                        name))
                                                                                                                                                                {
                                                                                                                                                                    if(value != null && !(value instanceof Boolean))
                                                                                                                                                                    {
                                                                                                                                                                        throw new IllegalArgumentException("property \"docNamePropSetWithFileName\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                            + value.getClass().toString());
                                                                                                                                                                    }
                                                                                                                                                                    setDocNamePropSetWithFileName(
                                                                                                                                                                        (Boolean) value);
                                                                                                                                                                }
                                                                                                                                                                else
                                                                                                                                                                {
                                                                                                                                                                    if("taskManagerProxyUserId"
                                                                                                                                                                        .equals(
                                                                                                                                                                            name))
                                                                                                                                                                    {
                                                                                                                                                                        if(value != null && !(value instanceof String))
                                                                                                                                                                        {
                                                                                                                                                                            throw new IllegalArgumentException("property \"taskManagerProxyUserId\" is of type \"java.lang.String\", but got "
                                                                                                                                                                                + value.getClass().toString());
                                                                                                                                                                        }
                                                                                                                                                                        setTaskManagerProxyUserId(
                                                                                                                                                                            (String) value);
                                                                                                                                                                    }
                                                                                                                                                                    else
                                                                                                                                                                    {
                                                                                                                                                                        if("boxShareEnabled"
                                                                                                                                                                            .equals(
                                                                                                                                                                                name))
                                                                                                                                                                        {
                                                                                                                                                                            if(value != null && !(value instanceof Boolean))
                                                                                                                                                                            {
                                                                                                                                                                                throw new IllegalArgumentException("property \"boxShareEnabled\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                    + value.getClass().toString());
                                                                                                                                                                            }
                                                                                                                                                                            setBoxShareEnabled(
                                                                                                                                                                                (Boolean) value);
                                                                                                                                                                        }
                                                                                                                                                                        else
                                                                                                                                                                        {
                                                                                                                                                                            if("defaultSearchVersion"
                                                                                                                                                                                .equals(
                                                                                                                                                                                    name))
                                                                                                                                                                            {
                                                                                                                                                                                if(value != null && !(value instanceof String))
                                                                                                                                                                                {
                                                                                                                                                                                    throw new IllegalArgumentException("property \"defaultSearchVersion\" is of type \"java.lang.String\", but got "
                                                                                                                                                                                        + value.getClass().toString());
                                                                                                                                                                                }
                                                                                                                                                                                setDefaultSearchVersion(
                                                                                                                                                                                    (String) value);
                                                                                                                                                                            }
                                                                                                                                                                            else
                                                                                                                                                                            {
                                                                                                                                                                                if("folderSystemProperties"
                                                                                                                                                                                    .equals(
                                                                                                                                                                                        name))
                                                                                                                                                                                {
                                                                                                                                                                                    if(value != null && !(value instanceof List))
                                                                                                                                                                                    {
                                                                                                                                                                                        throw new IllegalArgumentException("property \"folderSystemProperties\" is of type \"java.util.List<java.lang.String>\", but got "
                                                                                                                                                                                            + value.getClass().toString());
                                                                                                                                                                                    }
                                                                                                                                                                                    setFolderSystemProperties(
                                                                                                                                                                                        (List<String>) value);
                                                                                                                                                                                }
                                                                                                                                                                                else
                                                                                                                                                                                {
                                                                                                                                                                                    if("priv_addTeamspaceTemplate"
                                                                                                                                                                                        .equals(
                                                                                                                                                                                            name))
                                                                                                                                                                                    {
                                                                                                                                                                                        if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                        {
                                                                                                                                                                                            throw new IllegalArgumentException("property \"priv_addTeamspaceTemplate\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                + value.getClass().toString());
                                                                                                                                                                                        }
                                                                                                                                                                                        setPrivAddTeamspaceTemplate(
                                                                                                                                                                                            (Boolean) value);
                                                                                                                                                                                    }
                                                                                                                                                                                    else
                                                                                                                                                                                    {
                                                                                                                                                                                        if("connectionPoint"
                                                                                                                                                                                            .equals(
                                                                                                                                                                                                name))
                                                                                                                                                                                        {
                                                                                                                                                                                            if(value != null && !(value instanceof String))
                                                                                                                                                                                            {
                                                                                                                                                                                                throw new IllegalArgumentException("property \"connectionPoint\" is of type \"java.lang.String\", but got "
                                                                                                                                                                                                    + value.getClass().toString());
                                                                                                                                                                                            }
                                                                                                                                                                                            setConnectionPoint(
                                                                                                                                                                                                (String) value);
                                                                                                                                                                                        }
                                                                                                                                                                                        else
                                                                                                                                                                                        {
                                                                                                                                                                                            if("searchFilteredSearchTypes"
                                                                                                                                                                                                .equals(
                                                                                                                                                                                                    name))
                                                                                                                                                                                            {
                                                                                                                                                                                                if(value != null && !(value instanceof List))
                                                                                                                                                                                                {
                                                                                                                                                                                                    throw new IllegalArgumentException("property \"searchFilteredSearchTypes\" is of type \"java.util.List<java.lang.Object>\", but got "
                                                                                                                                                                                                        + value.getClass().toString());
                                                                                                                                                                                                }
                                                                                                                                                                                                setSearchFilteredSearchTypes(
                                                                                                                                                                                                    (List<Object>) value);
                                                                                                                                                                                            }
                                                                                                                                                                                            else
                                                                                                                                                                                            {
                                                                                                                                                                                                if("hostName"
                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                        name))
                                                                                                                                                                                                {
                                                                                                                                                                                                    if(value != null && !(value instanceof String))
                                                                                                                                                                                                    {
                                                                                                                                                                                                        throw new IllegalArgumentException("property \"hostName\" is of type \"java.lang.String\", but got "
                                                                                                                                                                                                            + value.getClass().toString());
                                                                                                                                                                                                    }
                                                                                                                                                                                                    setHostName(
                                                                                                                                                                                                        (String) value);
                                                                                                                                                                                                }
                                                                                                                                                                                                else
                                                                                                                                                                                                {
                                                                                                                                                                                                    if("defaultEmailClassForAdd"
                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                            name))
                                                                                                                                                                                                    {
                                                                                                                                                                                                        if(value != null && !(value instanceof String))
                                                                                                                                                                                                        {
                                                                                                                                                                                                            throw new IllegalArgumentException("property \"defaultEmailClassForAdd\" is of type \"java.lang.String\", but got "
                                                                                                                                                                                                                + value.getClass().toString());
                                                                                                                                                                                                        }
                                                                                                                                                                                                        setDefaultEmailClassForAdd(
                                                                                                                                                                                                            (String) value);
                                                                                                                                                                                                    }
                                                                                                                                                                                                    else
                                                                                                                                                                                                    {
                                                                                                                                                                                                        if("searchMagazineDefaultColumns"
                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                name))
                                                                                                                                                                                                        {
                                                                                                                                                                                                            if(value != null && !(value instanceof List))
                                                                                                                                                                                                            {
                                                                                                                                                                                                                throw new IllegalArgumentException("property \"searchMagazineDefaultColumns\" is of type \"java.util.List<java.lang.String>\", but got "
                                                                                                                                                                                                                    + value.getClass().toString());
                                                                                                                                                                                                            }
                                                                                                                                                                                                            setSearchMagazineDefaultColumns(
                                                                                                                                                                                                                (List<String>) value);
                                                                                                                                                                                                        }
                                                                                                                                                                                                        else
                                                                                                                                                                                                        {
                                                                                                                                                                                                            // Snake-case key "user_displayname", as in the JSON.
                                                                                                                                                                                                            if("user_displayname"
                                                                                                                                                                                                                .equals(
                                                                                                                                                                                                                    name))
                                                                                                                                                                                                            {
                                                                                                                                                                                                                if(value != null && !(value instanceof String))
                                                                                                                                                                                                                {
                                                                                                                                                                                                                    throw new IllegalArgumentException("property \"user_displayname\" is of type \"java.lang.String\", but got "
                                                                                                                                                                                                                        + value.getClass().toString());
                                                                                                                                                                                                                }
                                                                                                                                                                                                                setUserDisplayname(
                                                                                                                                                                                                                    (String) value);
                                                                                                                                                                                                            }
                                                                                                                                                                                                            else
                                                                                                                                                                                                            {
                                                                                                                                                                                                                if("entryTemplatesEnabled"
                                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                                        name))
                                                                                                                                                                                                                {
                                                                                                                                                                                                                    if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                    {
                                                                                                                                                                                                                        throw new IllegalArgumentException("property \"entryTemplatesEnabled\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                            + value.getClass().toString());
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                    setEntryTemplatesEnabled(
                                                                                                                                                                                                                        (Boolean) value);
                                                                                                                                                                                                                }
                                                                                                                                                                                                                else
                                                                                                                                                                                                                {
                                                                                                                                                                                                                    if("supportsRecommendation"
                                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                                            name))
                                                                                                                                                                                                                    {
                                                                                                                                                                                                                        if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                        {
                                                                                                                                                                                                                            throw new IllegalArgumentException("property \"supportsRecommendation\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                + value.getClass().toString());
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                        setSupportsRecommendation(
                                                                                                                                                                                                                            (Boolean) value);
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                    else
                                                                                                                                                                                                                    {
                                                                                                                                                                                                                        if("objectStore"
                                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                                name))
                                                                                                                                                                                                                        {
                                                                                                                                                                                                                            if(value != null && !(value instanceof String))
                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                throw new IllegalArgumentException("property \"objectStore\" is of type \"java.lang.String\", but got "
                                                                                                                                                                                                                                    + value.getClass().toString());
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                            setObjectStore(
                                                                                                                                                                                                                                (String) value);
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                        else
                                                                                                                                                                                                                        {
                                                                                                                                                                                                                            if("searchMatchAll"
                                                                                                                                                                                                                                .equals(
                                                                                                                                                                                                                                    name))
                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                    throw new IllegalArgumentException("property \"searchMatchAll\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                        + value.getClass().toString());
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                setSearchMatchAll(
                                                                                                                                                                                                                                    (Boolean) value);
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                            else
                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                if("priv_addDoc"
                                                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                                                        name))
                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                    if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                        throw new IllegalArgumentException("property \"priv_addDoc\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                            + value.getClass().toString());
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                    setPrivAddDoc(
                                                                                                                                                                                                                                        (Boolean) value);
                                                                                                                                                                                                                                } else
                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                    if("displayName"
                                                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                                                            name))
                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                        if(value != null && !(value instanceof String))
                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                            throw new IllegalArgumentException("property \"displayName\" is of type \"java.lang.String\", but got "
                                                                                                                                                                                                                                                + value.getClass().toString());
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                        setDisplayName(
                                                                                                                                                                                                                                            (String) value);
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                        if("searchFilteredDocumentProperties"
                                                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                                                name))
                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                            if(value != null && !(value instanceof List))
                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                throw new IllegalArgumentException("property \"searchFilteredDocumentProperties\" is of type \"java.util.List<java.lang.Object>\", but got "
                                                                                                                                                                                                                                                    + value.getClass().toString());
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                            setSearchFilteredDocumentProperties(
                                                                                                                                                                                                                                                (List<Object>) value);
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                            if("folderingEnabled"
                                                                                                                                                                                                                                                .equals(
                                                                                                                                                                                                                                                    name))
                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                    throw new IllegalArgumentException("property \"folderingEnabled\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                                        + value.getClass().toString());
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                setFolderingEnabled(
                                                                                                                                                                                                                                                    (Boolean) value);
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                            else
                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                if("showInEntryTemplateView"
                                                                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                                                                        name))
                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                    if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                        throw new IllegalArgumentException("property \"showInEntryTemplateView\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                                            + value.getClass().toString());
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                    setShowInEntryTemplateView(
                                                                                                                                                                                                                                                        (Boolean) value);
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                else
                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                    if("restrictedSearchDocumentsType"
                                                                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                                                                            name))
                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                        if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                            throw new IllegalArgumentException("property \"restrictedSearchDocumentsType\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                                                + value.getClass().toString());
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                        setRestrictedSearchDocumentsType(
                                                                                                                                                                                                                                                            (Boolean) value);
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                        if("showInBrowseView"
                                                                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                                                                name))
                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                            if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                throw new IllegalArgumentException("property \"showInBrowseView\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                                                    + value.getClass().toString());
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                            setShowInBrowseView(
                                                                                                                                                                                                                                                                (Boolean) value);
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                            if("teamspaceTaskEnabled"
                                                                                                                                                                                                                                                                .equals(
                                                                                                                                                                                                                                                                    name))
                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                    throw new IllegalArgumentException("property \"teamspaceTaskEnabled\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                                                        + value.getClass().toString());
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                setTeamspaceTaskEnabled(
                                                                                                                                                                                                                                                                    (Boolean) value);
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                            else
                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                if("priv_addModifyTeamRoles"
                                                                                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                                                                                        name))
                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                    if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                        throw new IllegalArgumentException("property \"priv_addModifyTeamRoles\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                                                            + value.getClass().toString());
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                    setPrivAddModifyTeamRoles(
                                                                                                                                                                                                                                                                        (Boolean) value);
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                else
                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                    if("supportsTag"
                                                                                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                                                                                            name))
                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                        if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                            throw new IllegalArgumentException("property \"supportsTag\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                                                                + value.getClass().toString());
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                        setSupportsTag(
                                                                                                                                                                                                                                                                            (Boolean) value);
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                        if("taskManagerProxyPwd"
                                                                                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                                                                                name))
                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                            if(value != null && !(value instanceof Object))
                                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                                throw new IllegalArgumentException("property \"taskManagerProxyPwd\" is of type \"java.lang.Object\", but got "
                                                                                                                                                                                                                                                                                    + value.getClass().toString());
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                            setTaskManagerProxyPwd(
                                                                                                                                                                                                                                                                                value);
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                            if("supportsBoxShare"
                                                                                                                                                                                                                                                                                .equals(
                                                                                                                                                                                                                                                                                    name))
                                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                                if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                                    throw new IllegalArgumentException("property \"supportsBoxShare\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                                                                        + value.getClass().toString());
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                setSupportsBoxShare(
                                                                                                                                                                                                                                                                                    (Boolean) value);
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                            else
                                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                                if("showInWorkView"
                                                                                                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                                                                                                        name))
                                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                                    if(value != null && !(value instanceof Boolean))
                                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                                        throw new IllegalArgumentException("property \"showInWorkView\" is of type \"java.lang.Boolean\", but got "
                                                                                                                                                                                                                                                                                            + value.getClass().toString());
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                    setShowInWorkView(
                                                                                                                                                                                                                                                                                        (Boolean) value);
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                else
                                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                                    if("documentSystemProperties"
                                                                                                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                                                                                                            name))
                                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                                        if(value != null && !(value instanceof List))
                                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                                            throw new IllegalArgumentException("property \"documentSystemProperties\" is of type \"java.util.List<java.lang.String>\", but got "
                                                                                                                                                                                                                                                                                                + value.getClass().toString());
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                        setDocumentSystemProperties(
                                                                                                                                                                                                                                                                                            (List<String>) value);
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                                        // This is the last known name. The else below it is
                                                                                                                                                                                                                                                                                        // the only path that reports an unknown property.
                                                                                                                                                                                                                                                                                        if("domainId"
                                                                                                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                                                                                                name))
                                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                                            if(value != null && !(value instanceof String))
                                                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                                                throw new IllegalArgumentException("property \"domainId\" is of type \"java.lang.String\", but got "
                                                                                                                                                                                                                                                                                                    + value.getClass().toString());
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                            setDomainId(
                                                                                                                                                                                                                                                                                                (String) value);
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                                            // Reached only when no name matched. Nothing has
                                                                                                                                                                                                                                                                                            // been changed at this point, so the caller can
                                                                                                                                                                                                                                                                                            // reject the name without any partial update.
                                                                                                                                                                                                                                                                                            result = false;
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns true for every known name whose value passed its type check.
        return result;
    }

    /**
     * @param name may be {@code Camel} or {@code Snake} case
     * @return the property value if {@code name} property exists, {@code notFoundValue} otherwise
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue)
    {
        // Uses the same exact, case-sensitive names as declaredProperty. A name that one method
        // accepts and the other rejects would let set succeed while get fails.
        if("repositoryId".equals(name))
        {
            // A known property whose field is null overwrites notFoundValue with null. Callers
            // therefore get null for "known but unset" and the sentinel only for "unknown name".
            notFoundValue = getRepositoryId();
        }
        else
        {
            // The chain has no side effects; only the matching getter is called.
            if("useSSO".equals(name))
            {
                notFoundValue = getUseSSO();
            }
            else
            {
                if("connected".equals(name))
                {
                    notFoundValue = getConnected();
                }
                else
                {
                    if("privFindUsersAndGroups".equals(name))
                    {
                        notFoundValue = getPrivFindUsersAndGroups();
                    }
                    else
                    {
                        if("folderNameProperty".equals(name))
                        {
                            notFoundValue = getFolderNameProperty();
                        }
                        else
                        {
                            if("textSearchType".equals(name))
                            {
                                notFoundValue = getTextSearchType();
                            }
                            else
                            {
                                if("showInSearchView".equals(name))
                                {
                                    notFoundValue = getShowInSearchView();
                                }
                                else
                                {
                                    if("delimiterForOfficeProperty".equals(name))
                                    {
                                        notFoundValue = getDelimiterForOfficeProperty();
                                    }
                                    else
                                    {
                                        if("shareAdminUserId".equals(name))
                                        {
                                            notFoundValue = getShareAdminUserId();
                                        }
                                        else
                                        {
                                            if("teamspacesEnabled".equals(name))
                                            {
                                                notFoundValue = getTeamspacesEnabled();
                                            }
                                            else
                                            {
                                                if("unifiedSearchesEnabled".equals(name))
                                                {
                                                    notFoundValue = getUnifiedSearchesEnabled();
                                                }
                                                else
                                                {
                                                    if("objectStoreId".equals(name))
                                                    {
                                                        notFoundValue = getObjectStoreId();
                                                    }
                                                    else
                                                    {
                                                        if("defaultFolderClassForAdd".equals(name))
                                                        {
                                                            notFoundValue = getDefaultFolderClassForAdd();
                                                        }
                                                        else
                                                        {
                                                            if("defaultSearchType".equals(name))
                                                            {
                                                                notFoundValue = getDefaultSearchType();
                                                            }
                                                            else
                                                            {
                                                                if("searchDefaultColumns".equals(name))
                                                                {
                                                                    notFoundValue = getSearchDefaultColumns();
                                                                }
                                                                else
                                                                {
                                                                    if("userID".equals(name))
                                                                    {
                                                                        notFoundValue = getUserID();
                                                                    }
                                                                    else
                                                                    {
                                                                        if("includeFormTemplate".equals(
                                                                            name))
                                                                        {
                                                                            notFoundValue = getIncludeFormTemplate();
                                                                        }
                                                                        else
                                                                        {
                                                                            if("syncEnabled".equals(
                                                                                name))
                                                                            {
                                                                                notFoundValue = getSyncEnabled();
                                                                            }
                                                                            else
                                                                            {
                                                                                if("capabilityComment"
                                                                                    .equals(name))
                                                                                {
                                                                                    notFoundValue = getCapabilityComment();
                                                                                }
                                                                                else
                                                                                {
                                                                                    if("rootFolderId"
                                                                                        .equals(name))
                                                                                    {
                                                                                        notFoundValue = getRootFolderId();
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        if("objectStoreDisplayName"
                                                                                            .equals(name))
                                                                                        {
                                                                                            notFoundValue = getObjectStoreDisplayName();
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            if("showInTeamspaceView"
                                                                                                .equals(
                                                                                                    name))
                                                                                            {
                                                                                                notFoundValue = getShowInTeamspaceView();
                                                                                            }
                                                                                            else
                                                                                            {
                                                                                                if("pageSize"
                                                                                                    .equals(
                                                                                                        name))
                                                                                                {
                                                                                                    notFoundValue = getPageSize();
                                                                                                }
                                                                                                else
                                                                                                {
                                                                                                    if("searchFilteredOperators"
                                                                                                        .equals(
                                                                                                            name))
                                                                                                    {
                                                                                                        notFoundValue = getSearchFilteredOperators();
                                                                                                    }
                                                                                                    else
                                                                                                    {
                                                                                                        if("addAsMajorVersion"
                                                                                                            .equals(
                                                                                                                name))
                                                                                                        {
                                                                                                            notFoundValue = getAddAsMajorVersion();
                                                                                                        }
                                                                                                        else
                                                                                                        {
                                                                                                            if("compoundDocumentsEnabled"
                                                                                                                .equals(
                                                                                                                    name))
                                                                                                            {
                                                                                                                notFoundValue = getCompoundDocumentsEnabled();
                                                                                                            }
                                                                                                            else
                                                                                                            {
                                                                                                                if("externalUser"
                                                                                                                    .equals(
                                                                                                                        name))
                                                                                                                {
                                                                                                                    notFoundValue = getExternalUser();
                                                                                                                }
                                                                                                                else
                                                                                                                {
                                                                                                                    if("priv_addTeamspace"
                                                                                                                        .equals(
                                                                                                                            name))
                                                                                                                    {
                                                                                                                        notFoundValue = getPrivAddTeamspace();
                                                                                                                    }
                                                                                                                    else
                                                                                                                    {
                                                                                                                        if("type"
                                                                                                                            .equals(
                                                                                                                                name))
                                                                                                                        {
                                                                                                                            notFoundValue = getType();
                                                                                                                        }
                                                                                                                        else
                                                                                                                        {
                                                                                                                            if("includeWorkflowDefinition"
                                                                                                                                .equals(
                                                                                                                                    name))
                                                                                                                            {
                                                                                                                                notFoundValue = getIncludeWorkflowDefinition();
                                                                                                                            }
                                                                                                                            else
                                                                                                                            {
                                                                                                                                if("admin_user"
                                                                                                                                    .equals(
                                                                                                                                        name))
                                                                                                                                {
                                                                                                                                    notFoundValue = getAdminUser();
                                                                                                                                }
                                                                                                                                else
                                                                                                                                {
                                                                                                                                    if("documentNameProperty"
                                                                                                                                        .equals(
                                                                                                                                            name))
                                                                                                                                    {
                                                                                                                                        notFoundValue = getDocumentNameProperty();
                                                                                                                                    }
                                                                                                                                    else
                                                                                                                                    {
                                                                                                                                        if("restrictedSearchFoldersType"
                                                                                                                                            .equals(
                                                                                                                                                name))
                                                                                                                                        {
                                                                                                                                            notFoundValue = getRestrictedSearchFoldersType();
                                                                                                                                        }
                                                                                                                                        else
                                                                                                                                        {
                                                                                                                                            if("checkinAsMajorVersion"
                                                                                                                                                .equals(
                                                                                                                                                    name))
                                                                                                                                            {
                                                                                                                                                notFoundValue = getCheckinAsMajorVersion();
                                                                                                                                            }
                                                                                                                                            else
                                                                                                                                            {
                                                                                                                                                if("searchFilteredFolderProperties"
                                                                                                                                                    .equals(
                                                                                                                                                        name))
                                                                                                                                                {
                                                                                                                                                    notFoundValue = getSearchFilteredFolderProperties();
                                                                                                                                                }
                                                                                                                                                else
                                                                                                                                                {
                                                                                                                                                    if("boxCopyEnabled"
                                                                                                                                                        .equals(
                                                                                                                                                            name))
                                                                                                                                                    {
                                                                                                                                                        notFoundValue = getBoxCopyEnabled();
                                                                                                                                                    }
                                                                                                                                                    else
                                                                                                                                                    {
                                                                                                                                                        if("supportsDownloadCount"
                                                                                                                                                            .equals(
                                                                                                                                                                name))
                                                                                                                                                        {
                                                                                                                                                            notFoundValue = getSupportsDownloadCount();
                                                                                                                                                        }
                                                                                                                                                        else
                                                                                                                                                        {
                                                                                                                                                            if("priv_addItem"
                                                                                                                                                                .equals(
                                                                                                                                                                    name))
                                                                                                                                                            {
                                                                                                                                                                notFoundValue = getPrivAddItem();
                                                                                                                                                            }
                                                                                                                                                            else
                                                                                                                                                            {
                                                                                                                                                                if("docNamePropSetWithFileName"
                                                                                                                                                                    .equals(
                                                                                                                                                                        name))
                                                                                                                                                                {
                                                                                                                                                                    notFoundValue = getDocNamePropSetWithFileName();
                                                                                                                                                                }
                                                                                                                                                                else
                                                                                                                                                                {
                                                                                                                                                                    if("taskManagerProxyUserId"
                                                                                                                                                                        .equals(
                                                                                                                                                                            name))
                                                                                                                                                                    {
                                                                                                                                                                        notFoundValue = getTaskManagerProxyUserId();
                                                                                                                                                                    }
                                                                                                                                                                    else
                                                                                                                                                                    {
                                                                                                                                                                        if("boxShareEnabled"
                                                                                                                                                                            .equals(
                                                                                                                                                                                name))
                                                                                                                                                                        {
                                                                                                                                                                            notFoundValue = getBoxShareEnabled();
                                                                                                                                                                        }
                                                                                                                                                                        else
                                                                                                                                                                        {
                                                                                                                                                                            if("defaultSearchVersion"
                                                                                                                                                                                .equals(
                                                                                                                                                                                    name))
                                                                                                                                                                            {
                                                                                                                                                                                notFoundValue = getDefaultSearchVersion();
                                                                                                                                                                            }
                                                                                                                                                                            else
                                                                                                                                                                            {
                                                                                                                                                                                if("folderSystemProperties"
                                                                                                                                                                                    .equals(
                                                                                                                                                                                        name))
                                                                                                                                                                                {
                                                                                                                                                                                    notFoundValue = getFolderSystemProperties();
                                                                                                                                                                                }
                                                                                                                                                                                else
                                                                                                                                                                                {
                                                                                                                                                                                    if("priv_addTeamspaceTemplate"
                                                                                                                                                                                        .equals(
                                                                                                                                                                                            name))
                                                                                                                                                                                    {
                                                                                                                                                                                        notFoundValue = getPrivAddTeamspaceTemplate();
                                                                                                                                                                                    }
                                                                                                                                                                                    else
                                                                                                                                                                                    {
                                                                                                                                                                                        if("connectionPoint"
                                                                                                                                                                                            .equals(
                                                                                                                                                                                                name))
                                                                                                                                                                                        {
                                                                                                                                                                                            notFoundValue = getConnectionPoint();
                                                                                                                                                                                        }
                                                                                                                                                                                        else
                                                                                                                                                                                        {
                                                                                                                                                                                            if("searchFilteredSearchTypes"
                                                                                                                                                                                                .equals(
                                                                                                                                                                                                    name))
                                                                                                                                                                                            {
                                                                                                                                                                                                notFoundValue = getSearchFilteredSearchTypes();
                                                                                                                                                                                            }
                                                                                                                                                                                            else
                                                                                                                                                                                            {
                                                                                                                                                                                                if("hostName"
                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                        name))
                                                                                                                                                                                                {
                                                                                                                                                                                                    notFoundValue = getHostName();
                                                                                                                                                                                                }
                                                                                                                                                                                                else
                                                                                                                                                                                                {
                                                                                                                                                                                                    if("defaultEmailClassForAdd"
                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                            name))
                                                                                                                                                                                                    {
                                                                                                                                                                                                        notFoundValue = getDefaultEmailClassForAdd();
                                                                                                                                                                                                    }
                                                                                                                                                                                                    else
                                                                                                                                                                                                    {
                                                                                                                                                                                                        if("searchMagazineDefaultColumns"
                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                name))
                                                                                                                                                                                                        {
                                                                                                                                                                                                            notFoundValue = getSearchMagazineDefaultColumns();
                                                                                                                                                                                                        }
                                                                                                                                                                                                        else
                                                                                                                                                                                                        {
                                                                                                                                                                                                            if("user_displayname"
                                                                                                                                                                                                                .equals(
                                                                                                                                                                                                                    name))
                                                                                                                                                                                                            {
                                                                                                                                                                                                                notFoundValue = getUserDisplayname();
                                                                                                                                                                                                            }
                                                                                                                                                                                                            else
                                                                                                                                                                                                            {
                                                                                                                                                                                                                if("entryTemplatesEnabled"
                                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                                        name))
                                                                                                                                                                                                                {
                                                                                                                                                                                                                    notFoundValue = getEntryTemplatesEnabled();
                                                                                                                                                                                                                }
                                                                                                                                                                                                                else
                                                                                                                                                                                                                {
                                                                                                                                                                                                                    if("supportsRecommendation"
                                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                                            name))
                                                                                                                                                                                                                    {
                                                                                                                                                                                                                        notFoundValue = getSupportsRecommendation();
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                    else
                                                                                                                                                                                                                    {
                                                                                                                                                                                                                        if("objectStore"
                                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                                name))
                                                                                                                                                                                                                        {
                                                                                                                                                                                                                            notFoundValue = getObjectStore();
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                        else
                                                                                                                                                                                                                        {
                                                                                                                                                                                                                            if("searchMatchAll"
                                                                                                                                                                                                                                .equals(
                                                                                                                                                                                                                                    name))
                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                notFoundValue = getSearchMatchAll();
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                            else
                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                if("priv_addDoc"
                                                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                                                        name))
                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                    notFoundValue = getPrivAddDoc();
                                                                                                                                                                                                                                } else
                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                    if("displayName"
                                                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                                                            name))
                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                        notFoundValue = getDisplayName();
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                        if("searchFilteredDocumentProperties"
                                                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                                                name))
                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                            notFoundValue = getSearchFilteredDocumentProperties();
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                            if("folderingEnabled"
                                                                                                                                                                                                                                                .equals(
                                                                                                                                                                                                                                                    name))
                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                notFoundValue = getFolderingEnabled();
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                            else
                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                if("showInEntryTemplateView"
                                                                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                                                                        name))
                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                    notFoundValue = getShowInEntryTemplateView();
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                else
                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                    if("restrictedSearchDocumentsType"
                                                                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                                                                            name))
                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                        notFoundValue = getRestrictedSearchDocumentsType();
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                        if("showInBrowseView"
                                                                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                                                                name))
                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                            notFoundValue = getShowInBrowseView();
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                            if("teamspaceTaskEnabled"
                                                                                                                                                                                                                                                                .equals(
                                                                                                                                                                                                                                                                    name))
                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                notFoundValue = getTeamspaceTaskEnabled();
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                            else
                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                if("priv_addModifyTeamRoles"
                                                                                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                                                                                        name))
                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                    notFoundValue = getPrivAddModifyTeamRoles();
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                else
                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                    if("supportsTag"
                                                                                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                                                                                            name))
                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                        notFoundValue = getSupportsTag();
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                        if("taskManagerProxyPwd"
                                                                                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                                                                                name))
                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                            notFoundValue = getTaskManagerProxyPwd();
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                            if("supportsBoxShare"
                                                                                                                                                                                                                                                                                .equals(
                                                                                                                                                                                                                                                                                    name))
                                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                                notFoundValue = getSupportsBoxShare();
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                            else
                                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                                if("showInWorkView"
                                                                                                                                                                                                                                                                                    .equals(
                                                                                                                                                                                                                                                                                        name))
                                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                                    notFoundValue = getShowInWorkView();
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                else
                                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                                    if("documentSystemProperties"
                                                                                                                                                                                                                                                                                        .equals(
                                                                                                                                                                                                                                                                                            name))
                                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                                        notFoundValue = getDocumentSystemProperties();
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                                        if("domainId"
                                                                                                                                                                                                                                                                                            .equals(
                                                                                                                                                                                                                                                                                                name))
                                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                                            // If no branch matched, notFoundValue still holds
                                                                                                                                                                                                                                                                                            // the caller's argument unchanged.
                                                                                                                                                                                                                                                                                            notFoundValue = getDomainId();
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns either the property's current value, which may be null, or the caller's
        // notFoundValue when the name is unknown.
        return notFoundValue;
    }

    /**
     * @param name may be {@code Camel} or {@code Snake} case
     * @return the property value, if defined
     * @throws IllegalArgumentException if no such property is defined
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String name)
    {
        // Passes a private sentinel rather than null so that a property whose value is null can be
        // told apart from an unknown name.
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        // Compares by identity. NOT_FOUND_VALUE is a fresh Object that no getter in this class
        // returns, so only the not-found path can yield it.
        if(NOT_FOUND_VALUE == value)
        {
            // A null name also ends up here, with the message reading: property "null" is not
            // defined.
            throw new IllegalArgumentException("property \"" + name + "\" is not defined");
        }
        // The cast is unchecked and erased at run time. A mismatch between T and the stored type
        // surfaces as a ClassCastException where the caller assigns the result, not inside this
        // method. For example, assigning the result of get("pageSize") to a String fails at the
        // caller.
        return (T)value;
    }

    /**
     * Sets the property value.
     * @param name may be {@code Camel} or {@code Snake} case
     * @param value the property value to set
     * @throws IllegalArgumentException if no such property is defined, or
     * the provided value does not have the declared property type
     */
    public void set(String name, Object value)
    {
        // Unknown names and type mismatches both surface as IllegalArgumentException. The
        // type-mismatch message comes from declaredProperty; this method only adds the
        // unknown-name case.
        if(!declaredProperty(name, value))
        {
            throw new IllegalArgumentException("property \"" + name + "\" is not defined");
        }
    }

    @Override
    public int hashCode()
    {
        // Lists the same fields in the same order as equals, which keeps equal objects hashing
        // equally. Lists contribute through their own hashCode, so element order and contents
        // matter, and mutating a list after the object is placed in a hash set or map key moves it
        // to a different bucket.
        return new HashCodeBuilder()
            .append(repositoryId)
            .append(useSSO)
            .append(connected)
            .append(privFindUsersAndGroups)
            .append(folderNameProperty)
            .append(textSearchType)
            .append(showInSearchView)
            .append(delimiterForOfficeProperty)
            .append(shareAdminUserId)
            .append(teamspacesEnabled)
            .append(unifiedSearchesEnabled)
            .append(objectStoreId)
            .append(defaultFolderClassForAdd)
            .append(defaultSearchType)
            .append(searchDefaultColumns)
            .append(userID)
            .append(includeFormTemplate)
            .append(syncEnabled)
            .append(capabilityComment)
            .append(rootFolderId)
            .append(objectStoreDisplayName)
            .append(showInTeamspaceView)
            .append(pageSize)
            .append(searchFilteredOperators)
            .append(addAsMajorVersion)
            .append(compoundDocumentsEnabled)
            .append(externalUser)
            .append(privAddTeamspace)
            .append(type)
            .append(includeWorkflowDefinition)
            .append(adminUser)
            .append(documentNameProperty)
            .append(restrictedSearchFoldersType)
            .append(checkinAsMajorVersion)
            .append(searchFilteredFolderProperties)
            .append(boxCopyEnabled)
            .append(supportsDownloadCount)
            .append(privAddItem)
            .append(docNamePropSetWithFileName)
            .append(taskManagerProxyUserId)
            .append(boxShareEnabled)
            .append(defaultSearchVersion)
            .append(folderSystemProperties)
            .append(privAddTeamspaceTemplate)
            .append(connectionPoint)
            .append(searchFilteredSearchTypes)
            .append(hostName)
            .append(defaultEmailClassForAdd)
            .append(searchMagazineDefaultColumns)
            .append(userDisplayname)
            .append(entryTemplatesEnabled)
            .append(supportsRecommendation)
            .append(objectStore)
            .append(searchMatchAll)
            .append(privAddDoc)
            .append(displayName)
            .append(searchFilteredDocumentProperties)
            .append(folderingEnabled)
            .append(showInEntryTemplateView)
            .append(restrictedSearchDocumentsType)
            .append(showInBrowseView)
            .append(teamspaceTaskEnabled)
            .append(privAddModifyTeamRoles)
            .append(supportsTag)
            .append(taskManagerProxyPwd)
            .append(supportsBoxShare)
            .append(showInWorkView)
            .append(documentSystemProperties)
            .append(domainId)
            .toHashCode();
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result;
        // Short-circuits comparing an object to itself before the field-by-field walk.
        if(other == this)
        {
            result = true;
        }
        else
        {
            // Uses instanceof, so a subclass instance can compare equal to a Server with the same
            // field values.
            if(!(other instanceof Server))
            {
                result = false;
            }
            else
            {
                Server rhs = (Server) other;
                // Compares fields with null-safe equals. Two nulls are equal, and lists are equal
                // only with the same elements in the same order, for example ["a","b"] versus
                // ["b","a"] is not equal.
                result = new EqualsBuilder()
                    .append(repositoryId, rhs.repositoryId)
                    .append(useSSO, rhs.useSSO)
                    .append(connected, rhs.connected)
                    .append(privFindUsersAndGroups, rhs.privFindUsersAndGroups)
                    .append(folderNameProperty, rhs.folderNameProperty)
                    .append(textSearchType, rhs.textSearchType)
                    .append(showInSearchView, rhs.showInSearchView)
                    .append(delimiterForOfficeProperty, rhs.delimiterForOfficeProperty)
                    .append(shareAdminUserId, rhs.shareAdminUserId)
                    .append(teamspacesEnabled, rhs.teamspacesEnabled)
                    .append(unifiedSearchesEnabled, rhs.unifiedSearchesEnabled)
                    .append(objectStoreId, rhs.objectStoreId)
                    .append(defaultFolderClassForAdd, rhs.defaultFolderClassForAdd)
                    .append(defaultSearchType, rhs.defaultSearchType)
                    .append(searchDefaultColumns, rhs.searchDefaultColumns)
                    .append(userID, rhs.userID)
                    .append(includeFormTemplate, rhs.includeFormTemplate)
                    .append(syncEnabled, rhs.syncEnabled)
                    .append(capabilityComment, rhs.capabilityComment)
                    .append(rootFolderId, rhs.rootFolderId)
                    .append(objectStoreDisplayName, rhs.objectStoreDisplayName)
                    .append(showInTeamspaceView, rhs.showInTeamspaceView)
                    .append(pageSize, rhs.pageSize)
                    .append(searchFilteredOperators, rhs.searchFilteredOperators)
                    .append(addAsMajorVersion, rhs.addAsMajorVersion)
                    .append(compoundDocumentsEnabled, rhs.compoundDocumentsEnabled)
                    .append(externalUser, rhs.externalUser)
                    .append(privAddTeamspace, rhs.privAddTeamspace)
                    .append(type, rhs.type)
                    .append(includeWorkflowDefinition, rhs.includeWorkflowDefinition)
                    .append(adminUser, rhs.adminUser)
                    .append(documentNameProperty, rhs.documentNameProperty)
                    .append(restrictedSearchFoldersType, rhs.restrictedSearchFoldersType)
                    .append(checkinAsMajorVersion, rhs.checkinAsMajorVersion)
                    .append(searchFilteredFolderProperties, rhs.searchFilteredFolderProperties)
                    .append(boxCopyEnabled, rhs.boxCopyEnabled)
                    .append(supportsDownloadCount, rhs.supportsDownloadCount)
                    .append(privAddItem, rhs.privAddItem)
                    .append(docNamePropSetWithFileName, rhs.docNamePropSetWithFileName)
                    .append(taskManagerProxyUserId, rhs.taskManagerProxyUserId)
                    .append(boxShareEnabled, rhs.boxShareEnabled)
                    .append(defaultSearchVersion, rhs.defaultSearchVersion)
                    .append(folderSystemProperties, rhs.folderSystemProperties)
                    .append(privAddTeamspaceTemplate, rhs.privAddTeamspaceTemplate)
                    .append(connectionPoint, rhs.connectionPoint)
                    .append(searchFilteredSearchTypes, rhs.searchFilteredSearchTypes)
                    .append(hostName, rhs.hostName)
                    .append(defaultEmailClassForAdd, rhs.defaultEmailClassForAdd)
                    .append(searchMagazineDefaultColumns, rhs.searchMagazineDefaultColumns)
                    .append(userDisplayname, rhs.userDisplayname)
                    .append(entryTemplatesEnabled, rhs.entryTemplatesEnabled)
                    .append(supportsRecommendation, rhs.supportsRecommendation)
                    .append(objectStore, rhs.objectStore)
                    .append(searchMatchAll, rhs.searchMatchAll)
                    .append(privAddDoc, rhs.privAddDoc)
                    .append(displayName, rhs.displayName)
                    .append(searchFilteredDocumentProperties, rhs.searchFilteredDocumentProperties)
                    .append(folderingEnabled, rhs.folderingEnabled)
                    .append(showInEntryTemplateView, rhs.showInEntryTemplateView)
                    .append(restrictedSearchDocumentsType, rhs.restrictedSearchDocumentsType)
                    .append(showInBrowseView, rhs.showInBrowseView)
                    .append(teamspaceTaskEnabled, rhs.teamspaceTaskEnabled)
                    .append(privAddModifyTeamRoles, rhs.privAddModifyTeamRoles)
                    .append(supportsTag, rhs.supportsTag)
                    .append(taskManagerProxyPwd, rhs.taskManagerProxyPwd)
                    .append(supportsBoxShare, rhs.supportsBoxShare)
                    .append(showInWorkView, rhs.showInWorkView)
                    .append(documentSystemProperties, rhs.documentSystemProperties)
                    .append(domainId, rhs.domainId)
                    .isEquals();
            }
        }
        // Every field takes part. An object whose fields are all null equals any other all-null
        // instance.
        return result;
    }

}
