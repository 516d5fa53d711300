package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemPermissions;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemVersionSeries;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.collection.IBMECMSyncChangesList;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentClassFilterType;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionStatus;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.constants.IBMECMEntryTemplateFilterType;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;

import java.io.File;
import java.io.InputStream;
import java.net.CookieManager;
import java.util.List;

/**
 * This interface provides methods to interact with a repository.
 */
public interface IBMECMRepository extends IBMECMBaseObject {

	/**
	 * This method returns the user identifier that connects to the repository.
	 * @return A string representing a user id.
	 */
	public String getUserId();
	
	/**
	 * This method returns the user name that connects to the repository.
	 * @return A string representing a user name.
	 */
	public String getUserDisplayName();
	
	/**
	 * This method returns a Boolean value indicating whether the repository connection is established or not.
	 * @return true If a repository connection is established, otherwise it returns false.
	 */
	public boolean isConnected();
	
	/**
	 * This method returns the desktop of the repository.
	 * @return An IBMECMDesktop object.
	 */
	public IBMECMDesktop getDesktop();
	
	/**
	 * This method returns a page size for the repository browser.
	 * @return A page size for the repository browser.
	 */
	public int getPageSize();
	
	/**
	 * This method returns the object store identifier.
	 * @return A string representing an object store identifier. 
	 */
	public String getObjectStoreId();
	
	/**
	 * This method returns the object store name.
	 * @return A string representing an object store name. 
	 */
	public String getObjectStoreName();
	
	/**
	 * This method returns the object store display name.
	 * @return A string representing an object store name. 
	 */
	public String getObjectStoreDisplayName();
	
	/**
	 * This method returns the host name for the repository.
	 * @return A string representing a host name for a repository connection.
	 */
	public String getHostName();
	
	/**
	 * This method returns a Boolean value indicating whether the repository supports synchronization or not.
	 * @return true if the repository supports synchronization, otherwise it returns false.
	 */
	public boolean isSyncEnabled();
	
	/**
	 * This method returns a Boolean value indicating whether the repository supports full text search or not.
	 * @return true if the repository supports full text search, otherwise it returns false.
	 */
	public boolean isTextSearchEnabled();
	
	/**
	 * This method returns an IBMECMRepositoryType value indicating the repository type.
	 * @return an IBMECMRepositoryType value indicating the repository type.
	 */
	public IBMECMRepositoryType getRepositoryType();
	
	/**
	 * This method returns the cookie manager used for the repository connection.
	 * @return A CookieManager object.
	 */
	public CookieManager getCookieManager();
	
	/**
	 * This method connects to a repository.
	 * @param userId A string representing a user identifier.
	 * @param credential A string representing a password.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void connectToRepository(String userId, String credential, IBMECMCompletionHandler<Boolean> handler);
	
	/**
	 * This method retrieves a list of entry templates.
	 * @param filterType An IBMECMEntryTemplateFilterType value indicating the kind of type of the entry template to be filtered.
	 * @param targetClassId A string representing a target class identifier. It is used to filter entry templates based on permitted classes.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveEntryTemplates(IBMECMEntryTemplateFilterType filterType, String targetClassId, IBMECMCompletionHandler<IBMECMEntryTemplate[]> handler);
	
	/**
	 * This method gets the property identifier which represents the document name property.
	 * @return A string representing a document name property.
	 */
	public String getDocumentNameProperty();
	
	/**
	 * This method gets the property identifier which represents the folder name property.
	 * @return A string representing a folder name property.
	 */
	public String getFolderNameProperty();
	
	/**
	 * This method gets the connection point.
	 * @return A string representing a connection point.
	 */
	public String getConnectionPoint();
	
	/**
	 * This method retrieves a Connections team space from a folder.
	 * @param folderId A string representing a folder identifier.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveCMTeamspaceByItemId(String folderId, IBMECMCompletionHandler<IBMECMTeamspace> handler);
	
	/**
	 * This method retrieves a team space by its identifier.
	 * @param teamspaceId A string representing a team space identifier.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveTeamspaceById(String teamspaceId, IBMECMCompletionHandler<IBMECMTeamspace> handler);
	
	/**
	 * This method moves an item, or items, to a folder.
	 * @param sourceFolderId A string representing a source folder identifier.
	 * @param targetFolderId A string representing a target folder identifier.
	 * @param items An array of IBMECMContentItem objects to be moved.
	 * @param extendCurrentFolders A Boolean value indicating whether current folders should be extended.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void moveToFolder(String sourceFolderId, String targetFolderId, IBMECMContentItem[] items, boolean extendCurrentFolders, IBMECMCompletionHandler<Boolean> handler);
	
	/**
	 * This method moves an item, or items, to a folder.
	 * @param sourceFolderId A string representing a source folder identifier.
	 * @param targetFolderId A string representing a target folder identifier.
	 * @param items An array of IBMECMContentItem objects to be moved.
	 * @param extendCurrentFolders A Boolean value indicating whether current folders should be extended.
	 */
	public void moveToFolder(String sourceFolderId, String targetFolderId, IBMECMContentItem[] items, boolean extendCurrentFolders);
		
	/**
	 * This method retrieves explored items.
	 * @param itemId A string representing an item identifier that you can obtain by the {@link com.ibm.ecm.api.coresdk.collection.IBMECMSyncChangesList} object.
	 * @return An IBMECMContentItem object.
	 */
	public IBMECMContentItem retrieveItem(String itemId);
	
	/**
	 * This method retrieves explored items.
	 * @param itemId A string representing an item identifier that you can obtain by an {@link IBMECMContentItem} object.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveItem(String itemId, IBMECMCompletionHandler<IBMECMContentItem> handler);
	
	/**
	 * This method retrieves an item whose version series identifier matches the specified identifier.
	 * @param vsId A string representing a version series identifier for an item. 
	 * @param vsStatus An IBMECMContentItemVersionStatus value indicating the version status of the item to be retrieved.
	 * @return An IBMECMContentItem object.
	 */
	public IBMECMContentItem retrieveItemByVsId(String vsId, IBMECMContentItemVersionStatus vsStatus);

	/**
	 * This method retrieves an item whose version series identifier matches the specified identifier.
	 * @param vsId A string representing a version series identifier for an item. 
	 * @param vsStatus An IBMECMContentItemVersionStatus value indicating the version status of the item to be retrieved.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveItemByVsId(String vsId, IBMECMContentItemVersionStatus vsStatus, IBMECMCompletionHandler<IBMECMContentItem> handler);

	/**
	 * This method retrieves items which match the specified identifiers. 
	 * @param vsIds An array of item identifiers.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveMultiItems(String[] vsIds, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> handler);
	
	/**
	 * This method retrieves explored items and the item's attributes.
	 * @param itemId A string representing an item identifier that you can obtain by the {@link com.ibm.ecm.api.coresdk.collection.IBMECMSyncChangesList} object.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveItemWithAttributes(String itemId, IBMECMCompletionHandler<IBMECMContentItem> handler);
			
	/**
	 * This method retrieves multiple items with specified version series identifiers.
	 * @param versionSeriesList An array of {@link com.ibm.ecm.api.coresdk.collection.IBMECMItemVersionSeries} objects each representing a version series identifier for an item. 
	 * @param attributeNames An array of strings representing attribute names.
	 * @param filter A string representing a filter.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveMultiItemsByVsIds(IBMECMItemVersionSeries[] versionSeriesList, String[] attributeNames, String filter, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> handler);

	/**
	 * This method retrieves all content item versions from an item whose item identifier matches the specified identifier.
	 * @param itemId A string representing an item identifier that you can obtain by the {@link IBMECMContentItem} object.
	 * @return An IBMECMResultSet object with the {@link IBMECMContentItem} object. The {@link IBMECMResultSet} object returned represents
	 * the results that match the specified item identifier. 
	 */
	public IBMECMResultSet<IBMECMContentItem> retrieveContentItemAllVersions(String itemId);
	
	/**
	 * This method retrieves all content item versions from an item whose item identifier matches the specified identifier.
	 * @param itemId A string representing an item identifier that you can obtain by the {@link IBMECMContentItem} object.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveContentItemAllVersions(String itemId, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> handler);
	
	/**
	 * This method retrieves the folders in which an item is filed.
	 * @param itemId A string representing an item identifier.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveFoldersFiledIn(String itemId, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> handler);
	
	/**
	 * This method retrieves the folders in which an item is filed.
	 * @param vsId A string representing an item identifier.
	 * @return An IBMECMResultSet object with the folders in which the item is filed.
	 */
	public IBMECMResultSet<IBMECMContentItem> retrieveFoldersFiledIn(String vsId);
	
	/**
	 * This method retrieves Connections team space folders from the repository.
	 * @param maxResults An integer representing a maximum number of results to be returned.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveTeamspaceFolders(int maxResults, IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>> handler);
	
	/**
	 * This method retrieves Connections team space folders from the repository.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveTeamspaceFolders(IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>> handler);
	
	/**
	 * This method retrieves the default instance permission information for a given class defined in the repository.
	 * @param classId A string representing a repository class identifier.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveDefaultInstancePermissions(String classId, IBMECMCompletionHandler<List<IBMECMAccessControlEntry>> handler);
		
	/**
	 * This method retrieves a list of directories.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveDirectories(IBMECMCompletionHandler<IBMECMResultSet<IBMECMDirectory>> handler);
	
	/**
	 * This method returns the identifier of folder class which is the default for add operations to the repository.
	 * @return A string representing the identifier of a folder class.
	 */
	public String getDefaultFolderClassForAdd();
		
	/**
	 * This method adds a folder item to the content repository with the name of the parent folder specified by the specified entry template object and authorization criteria to a folder that is represented by the specified parameters.
	 * @param entryTemplate An {@link IBMECMEntryTemplate} object.
	 * @param value A String value which contains a string representing a folder name.
	 * @param pathName A string specifying a path of the folder item. Set it to null to use a default path.
	 * @param attributes An {@link IBMECMItemProperties} object specifying attributes.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void addFolderItem(IBMECMEntryTemplate entryTemplate, String value, String pathName, IBMECMItemProperties attributes, IBMECMCompletionHandler<IBMECMContentItem> handler);
	
	/**
	 * This method adds a folder item to the content repository with the name of the parent folder specified by the specified class identifier and authorization criteria to a folder that is represented by the specified parameters.
	 * @param classId A string representing a class identifier.
	 * @param value A String value which contains a string representing a folder name.
	 * @param pathName A string specifying a path of the folder item. Set it to null to use a default path.
	 * @param attributes An {@link com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties} object specifying attributes.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void addFolderItem(String classId, String value, String pathName, IBMECMItemProperties attributes, IBMECMCompletionHandler<IBMECMContentItem> handler);
	
	/**
	 * This method adds a folder item to the content repository with the name of the parent folder specified by the specified class identifier and authorization criteria to a folder that is represented by the specified parameters.
	 * @param classId A string representing a class identifier.
	 * @param value A String value which contains a string representing a folder name.
	 * @param pathName A string specifying a path of the folder item. Set it to null to use a default path.
	 * @param attributes An {@link com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties} object specifying attributes.
	 * @return An {@link IBMECMContentItem} object that represents the folder added to the repository. The IBMECMContentItem type is defined in the com.ibm.ecm.api.coresdk.model package.
	 */
	public IBMECMContentItem addFolderItem(String classId, String value, String pathName, IBMECMItemProperties attributes);
	
	/**
	 * This method deletes a set of specified items in an asynchronous manner. 
	 * @param items An array of items.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void deleteItems (IBMECMContentItem[] items, IBMECMCompletionHandler<Boolean> handler);
	
	/**
	 * This method adds a document item to the content repository by using the specified parameters.
	 * @param value A String value which contains a string representing a document name.
	 * @param pathName A string specifying a path of the document item.
	 * @param entryTemplate An {@link IBMECMEntryTemplate} object.
	 * @param sourceCode An {@link IBMECMContentSourceType} object indicating a source code type.
	 * @param attributes An {@link com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties} object.
	 * @param comment A comment.
	 * @param mimeType A string representing a MIME type.
	 * @param content A file object.
	 * @param majorVersion A Boolean value indicating true if the new item must be a major version; otherwise, false.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 * @param listener An {@link IBMECMProgressListener} object.
	 */
	public void addDocumentItem(String value, String pathName, IBMECMEntryTemplate entryTemplate, IBMECMContentSourceType sourceCode, IBMECMItemProperties attributes, String comment, String mimeType, File content, boolean majorVersion, IBMECMCompletionHandler<IBMECMContentItem> handler, IBMECMProgressListener listener);
	
	/**
	 * This method adds a document item to the content repository by using the specified parameters.
	 * @param classId A string representing a class identifier.
	 * @param value A String value which contains a string representing a document name.
	 * @param pathName A string specifying a path of the document item.
	 * @param sourceCode An {@link IBMECMContentSourceType} object indicating a source code type.
	 * @param attributes An {@link com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties} object.
	 * @param comment A comment.
	 * @param mimeType A string representing a MIME type.
	 * @param content A file object.
	 * @param majorVersion A Boolean value indicating true if the new item must be a major version; otherwise, false.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 * @param listener An {@link IBMECMProgressListener} object.
	 */
	public void addDocumentItem(String classId, String value, String pathName, IBMECMContentSourceType sourceCode, IBMECMItemProperties attributes, String comment, String mimeType, File content, boolean majorVersion, IBMECMCompletionHandler<IBMECMContentItem> handler, IBMECMProgressListener listener);
	
	/**
	 * This method adds a document item to the content repository held by the specified parameters.
	 * @param classId A string representing a class identifier.
	 * @param value A String value which contains a string representing a document name.
	 * @param pathName A string specifying a path of the document item.
	 * @param sourceCode An {@link IBMECMContentSourceType} object indicating a source code type.
	 * @param attributes An {@link com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties} object.
	 * @param comment A comment.
	 * @param mimeType A string representing a MIME type.
	 * @param content An input stream object representing the item's content.
	 * @param majorVersion A Boolean value indicating true if the new item must be a major version; otherwise, false.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 * @param listener An {@link IBMECMProgressListener} object.
	 */
	public void addDocumentItem(String classId, String value, String pathName, IBMECMContentSourceType sourceCode, IBMECMItemProperties attributes, String comment, String mimeType, InputStream content, boolean majorVersion, IBMECMCompletionHandler<IBMECMContentItem> handler, IBMECMProgressListener listener);

		
	/**
	 * This method adds a document item to the content repository by using the specified parameters. 
	 * @param classId A string representing a class identifier.
	 * @param value A String value which contains a string representing a document name.
	 * @param pathName A string specifying a path of the document item.
	 * @param sourceCode An {@link IBMECMContentSourceType} object indicating a source code type.
	 * @param attributes An {@link com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties} object.
	 * @param comment A comment.
	 * @param mimeType A string representing a MIME type.
	 * @param content A file object representing the item's content.
	 * @param majorVersion A Boolean value indicating true if the new item must be a major version; otherwise, false.
	 * @return An {@link IBMECMContentItem} object representing the document that was added to the repository.
	 */
	public IBMECMContentItem addDocumentItem(String classId, String value, String pathName, IBMECMContentSourceType sourceCode, IBMECMItemProperties attributes, String comment, String mimeType, File content, boolean majorVersion);
	
	/**
	 * This method adds a document item to the content repository held by the specified parameters. 
	 * @param classId A string representing a class identifier.
	 * @param value A String value which contains a string representing a document name.
	 * @param pathName A string specifying a path of the document item.
	 * @param sourceCode An {@link IBMECMContentSourceType} object indicating a source code type.
	 * @param attributes An {@link com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties} object.
	 * @param comment A comment.
	 * @param mimeType A string representing a MIME type.
	 * @param content An input stream object representing the item's content.
	 * @param majorVersion A Boolean value indicating true if the new item must be a major version; otherwise, false.
	 * @return An {@link IBMECMContentItem} object representing the document that was added to the repository.
	 */
	public IBMECMContentItem addDocumentItem(String classId, String value, String pathName, IBMECMContentSourceType sourceCode, IBMECMItemProperties attributes, String comment, String mimeType, InputStream content, boolean majorVersion);
	
	/**
	 * This method adds a search template (also called a saved search) to the content repository held by the specified parameters. Supports asynchronous function.
	 * @param name A string specifying a saved search name.
	 * @param predicates An array of {@link IBMECMSearchPredicate} objects.
	 * @param permissions An array of access control entries .
	 * @param description A string representing a saved search description.
	 * @param classNames An array of strings representing class names.
	 * @param objectType An {@link IBMECMObjectType} object indicating object type.
	 * @param textPredicate An {@link IBMECMTextSearchPredicate} representing a text predicate.
	 * @param parentPathName A string representing a saved search parent path name.
	 * @param autoRun A Boolean value indicating a saved search auto run flag.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void addSearchTemplate(String name, IBMECMItemPermissions permissions, String description, String[] classNames, IBMECMObjectType objectType, IBMECMSearchPredicate[] predicates, IBMECMTextSearchPredicate textPredicate, String parentPathName, boolean autoRun, IBMECMCompletionHandler<IBMECMContentItem> handler);
	
	/**
	 * This method adds a search template (also called a saved search) to the content repository held by the specified parameters. Supports asynchronous function.
	 * @param name A string specifying a saved search name.
	 * @param permissions An array of access control entries .
	 * @param template An {@link IBMECMSearchTemplate} object.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void addSearchTemplate(String name, IBMECMItemPermissions permissions, IBMECMSearchTemplate template, IBMECMCompletionHandler<IBMECMContentItem> handler);
	
	/**
	 * This method retrieves a search template (also called a saved search) using the search template identifier held by the specified parameters. Supports asynchronous function.
	 * @param searchTemplateId A string representing a search template (also called a saved search) identifier.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveSearchTemplate(String searchTemplateId, IBMECMCompletionHandler<IBMECMSearchTemplate> handler);
	
	/**
	 * This method retrieves a released search template (also called a saved search) using the search template identifier held by the specified parameters. Supports asynchronous function.
	 * @param searchTemplateId A string representing a search template (also called a saved search) identifier.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveReleasedSearchTemplate(String searchTemplateId, IBMECMCompletionHandler<IBMECMSearchTemplate> handler);
	
	/**
	 * This method retrieves a list of search templates (also called saved searches). Supports asynchronous function.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveSearchTemplates(IBMECMCompletionHandler<IBMECMContentItem[]> handler);
	
	/**
	 * This method queries the repository to search for the objects described by the specified ad-hoc search parameters and then retrieve the results. Supports asynchronous function.
	 * @param classId A string identifying the class identifier.
	 * @param parentFolderId A string identifying the parent folder identifier.
	 * @param predicates An array of strings.
	 * @param objectType An {@link IBMECMObjectType} objects.
	 * @param predicate An array of {@link IBMECMSearchPredicate} objects.
	 * @param textPredicate An {@link IBMECMTextSearchPredicate} object.
	 * @param description A string representing a description.
	 * @param searchSubclasses A Boolean value indicating whether to search subclasses.
	 * @param maxResults An integer representing a maximum results to return.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void searchAdHoc(String classId, String parentFolderId, String[] predicates, IBMECMObjectType objectType, IBMECMSearchPredicate[] predicate, IBMECMTextSearchPredicate textPredicate, String description, boolean searchSubclasses, int maxResults, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> handler);

	/**
	 * This method appends a specified parameter to the searchTemplate. Supports asynchronous function.
	 * @param searchTemplate An {@link IBMECMSearchTemplate} object.
	 * @param parentFolderId A string identifying the parent folder identifier.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void searchAdHoc(IBMECMSearchTemplate searchTemplate, String parentFolderId, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> handler);

	/**
	 * This method finds users, based on the search text.
	 * @param directory A {@link IBMECMDirectory} object instance representing a directory.
	 * @param findText A string representing the search text to find users.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void findUsers(IBMECMDirectory directory, String findText, IBMECMCompletionHandler<IBMECMResultSet<IBMECMUser>> handler);

	/**
	 * This method finds groups, based on the search text.
	 * @param directory A {@link IBMECMDirectory} object instance representing a directory.
	 * @param findText A string representing the search text.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void findGroups(IBMECMDirectory directory, String findText, IBMECMCompletionHandler<IBMECMResultSet<IBMECMUserGroup>> handler);

	/**
	 * This method retrieves a list of permissions assigned to an item in the content repository. Supports asynchronous function.
	 * @param itemId The item identifier of the item for which to retrieve permissions.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrievePermissions(String itemId, IBMECMCompletionHandler<List<IBMECMAccessControlEntry>> handler);

	/**
	 * This method retrieves a list of changes to a given remote data service source. Supports asynchronous function.
	 * @param timeout An integer representing time out.
	 * @param changeToken A long representing a change token.
	 * @param sinceStamp A long representing a time stamp.
	 * @param changeType A long representing a change type.
	 * @param pageSize An integer representing a page size.
	 * @param filterTypes An array of integers representing filter types.
	 * @param completionHandler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveChangesList(int timeout, long changeToken,
			long sinceStamp, long changeType, int pageSize, int[] filterTypes,
			IBMECMCompletionHandler<IBMECMSyncChangesList> completionHandler);
	
	/**
	 * This method retrieves a list of changes to a given remote data service source.
	 * @param timeout An integer representing time out.
	 * @param changeToken A long representing a change token.
	 * @param sinceStamp A long representing a time stamp.
	 * @param changeType A long representing a change type.
	 * @param pageSize An integer representing a page size.
	 * @param filterTypes An array of integers representing filter types.
	 * @return An {@link IBMECMSyncChangesList} object instance.
	 */
	public IBMECMSyncChangesList retrieveChangesList(int timeout,
			long changeToken, long sinceStamp, long changeType, int pageSize,
			int[] filterTypes);

	/**
	 * This method retrieves root items from the content repository. Supports asynchronous function.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveRootItem(IBMECMCompletionHandler<IBMECMContentItem> handler);
	
	/**
	 * This method retrieves root items from the content repository.
	 * @return An IBMECMContentItem object representing the root item. The IBMECMContentItem type is defined in the com.ibm.ecm.api.coresdk.model package.
	 */
	public IBMECMContentItem retrieveRootItem();
	
	/**
	 * This method gets a Boolean value indicating whether the repository is an IBMECMCMRepository object.
	 * @return true If the repository is an IBMECMCMRepository object; otherwise, false.
	 */
	public boolean isCMRepository();
	
	/**
	 * This method gets a Boolean value indicating whether the repository is an IBMECMP8Repository object.
	 * @return true If the repository is an IBMECMP8Repository object; otherwise, false.
	 */
	public boolean isP8Repository();
	
	/**
	 * This method gets the target class of the repository and the response is returned asynchronously. Supports asynchronous function.
	 * @param classId A string representing a class identifier.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveContentClass(String classId, IBMECMCompletionHandler<IBMECMContentClass> handler);
	
	/**
	 * This method gets the target class of the repository and the response is returned synchronously.
	 * @param classId A string representing a class identifier.
	 * @return An IBMECMContentClass object.
	 */
	public IBMECMContentClass retrieveContentClass(String classId);
	
	/**
	 * This method gets the permitted classes that are defined by the container class. You can use this API to manage the intermediate class hierarchy. Supports asynchronous function.
	 * @param classId A string representing a class identifier. If you set the value to null, the root level classes are returned.
	 * @param filterType An IBMECMContentClassFilterType object representing a kind of classes to be filtered.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveContentClasses(String classId, IBMECMContentClassFilterType filterType, IBMECMCompletionHandler<List<IBMECMContentClass>> handler);
	
	/**
	 * This method gets the permitted classes that are defined by the root class. You can use this API to find a class hierarchy from the root class. Supports asynchronous function.
	 * @param filterType An IBMECMContentClassFilterType object representing a kind of classes to be filtered.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveContentClasses(IBMECMContentClassFilterType filterType, IBMECMCompletionHandler<List<IBMECMContentClass>> handler);
	
	/**
	 * This method gets the permitted classes that are defined by the container class. You can use this API to manage the intermediate class hierarchy.
	 * @param classId A string representing a class identifier. If you set the value to null, the root level classes are returned.
	 * @param filterType An IBMECMContentClassFilterType object representing a kind of classes to be filtered.
	 * @return A list of IBMECMContentClass objects.
	 */
	public List<IBMECMContentClass> retrieveContentClasses(String classId, IBMECMContentClassFilterType filterType);
	
	/**
	 * This method checks whether the repository is enabled for the indexing service.
	 * @return true If the repository is enabled for the indexing service; otherwise, false.
	 */
	public boolean isEnabledForTextSearch();
	
	/**
	 * This method gets the object store domain identifier.
	 * @return The string value representing the domain identifier.
	 */
	public String getServerDomainId();
	
	/**
	 * This method gets a Boolean value indicating specifying whether to use the single sign-on feature in the current environment.
	 * @return true If you can use the single sign-on feature; otherwise, false.
	 */
	public boolean isUseSSO();
	
	/**
	 * This method retrieves categorized attributes of a document item from the content repository.
	 * @param docId The document identifier.
	 * @return An array of IBMECMItemProperties objects.
	 */
	public IBMECMItemProperties[] retrieveCategorizedItemAttributes(String docId);
	
	/**
	 * This method retrieves categorized attributes of a document item from the content repository held by the specified parameters.
	 * @param classId The string value representing the class identifier.
	 * @param templateId The document identifier.
	 * @param handler An IBMECMCompletionHandler object specifying a list of the categorized attributes of a document item.
	 */
	public void retrieveCategorizedItemAttributes(String classId, String templateId, IBMECMCompletionHandler<IBMECMItemProperties[]> handler);
	
	/**
	 * This method retrieves a subtemplate of an application provided by the Entry template and the response is retuned asynchronously. Supports asynchronous function.
	 * @param templateId A string representing an entry template.
	 * @param value A string representing a folder name.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void retrieveEntryTemplateContent(String templateId, String value, IBMECMCompletionHandler<IBMECMEntryTemplate> handler);
}
