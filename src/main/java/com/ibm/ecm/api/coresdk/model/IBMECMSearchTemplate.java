package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemPermissions;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMSearchResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequest;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This interface provides a search template, also known as a saved search.
 */
public interface IBMECMSearchTemplate extends IBMECMBaseObject, Serializable {
	
	/**
	 * This method converts the current IBMECMSearchTemplate object to a saved search.
	 * @return A Java dictionary of the search template.
	 */
	public Map<String, Object> toJsonDictionary();

	/**
	 * This method retrieves permissions of the search template.
	 * @return An IBMECMItemPermissions object.
	 */
	public IBMECMItemPermissions getPermissions();

	/**
	 * This method returns a Boolean value indicating whether the search template is modifiable. 
	 * @return true If the search template is modifiable; otherwise, false.
	 */
	public boolean isEditable();

	/**
	 * This method gets the class identifier of the search template.
	 * @return A string representing the class identifier.
	 */
	public String getClassId();

	/**
	 * This method adds the search template as a favorite.
	 * @param folderId A string representing the parent folder identifier.
	 * @param handler An IBMECMCompletionHandler object representing a completion handler.
	 */
	public void addToFavorite(String folderId, IBMECMCompletionHandler<IBMECMFavorite> handler);

	/**
	 * This method gets the saved search identifiers. 
	 * @return An array of strings representing the saved search identifiers.
	 */
	public String[] getSearchClasses();

	/**
	 * This method returns a Boolean value indicating the search of sub classes.
	 * @return true If the search class and its subclasses are searched; otherwise, false.
	 */
	public boolean willSearchSubclasses();

	/**
	 * This method gets the result display setting of the search template.
	 * @return An IBMECMSearchResultDisplaySetting object.
	 */
	public IBMECMSearchResultDisplaySetting getResultsDisplay();

	/**
	 * This method gets the IBMECM object type of the search template objects.
	 * @return An IBMECMObjectType object.
	 */
	public IBMECMObjectType getObjectType();

	/**
	 * This method returns a Boolean value indicating whether the search template has dependent attributes.
	 * @return true If the search template has dependent attributes; otherwise, false.
	 */
	public boolean hasDependentAttributes();

	/**
	 * This method gets the search template description.
	 * @return A string representing the search template description.
	 */
	public String getDescription();

	/**
	 * This method gets the folder identifier of the parent folder of the search template.
	 * @return A string representing the parent folder identifier.
	 */
	public String getParentFolderId();

	/**
	 * This method returns a Boolean value indicating whether the search is automatically started when the user selects the IBMECMSearchTemplate object in the result search bar.
	 * @return true If the search is automatically started; otherwise, false.
	 */
	public boolean isAutoRun();
	
	/**
	 * Get attributes which have the dependent attributes
	 * @param attrProps
	 * @param handler
	 */
	public void retrieveDependentAttributeInfo(IBMECMItemProperties attrProps, IBMECMCompletionHandler<IBMECMSearchCriteria[]> handler);
	
	/**
	 * Get attributes which have the dependent attributes
	 * @param attrProps
	 * @param attributeDefinitions
	 * @param handler
	 */
	public void retrieveDependentAttributeInfo(IBMECMItemProperties attrProps, List<IBMECMAttributeDefinition> attributeDefinitions, IBMECMCompletionHandler<IBMECMSearchCriteria[]> handler);

	/**
	 * Specifies additional search options to restrict or expand the query scope. This method cannot appear with the autoRun parameter, and so your application should set the autoRun parameter to false when using this method.
	 * The following value is supported:
	 * <ul>
	 * <li>Macros: The moreOptions parameter supports the variable fields. Your application can set the values of the macros and the application will resolve and replace the macros with corresponding values automatically when running the search. Your application should use a string which is delimited by open curly braces and close curly braces (e.g. {FieldName}) to identify variable fields and use the ‘Map’ object to set their values. There are three reserved macros will be resolved automatically by server.
	 * <ul>
	 * <li>{currentuser}: user short name</li>
	 * <li>{currentdate}: the current date and the time is expressed as Greenwich Mean Time (GMT). The date format is YYYY-MM-DDTHH:MM:SS where the DD is day, MM is month, YYYY is year, and HH:MM:SS is hours, minutes, and seconds.</li>
	 * <li>{startdate}: a date in the past before the current date.</li>
	 * </ul>
	 * </li>
	 * </ul>
	 * @return A set of options for the search.
	 */
	public Map<String,Object> getMoreOptions();

	/**
	 * This method returns a Boolean value indicating a search is ad hoc search.
	 * @return A Boolean value indicating a search is ad hoc search.
	 */
	public boolean isAdHocSearch();

	/**
	 * This method returns a Boolean value indicating whether a searches should show in the Favorites pane of the results search area.
	 * @return A Boolean value indicating whether a searches should show in the Favorites pane of the results search area.
	 */
	public boolean isShowInTree();

	/**
	 * This method gets whether the autosearch folder location was resolved.
	 * @return A Boolean value which represents that an autosearch folder location resolved or not.
	 */
	public boolean isAutoResolved();

	/**
	 * This method gets the search criteria that defines each attribute of the search template.
	 * @return An array of IBMECMSearchCriteria objects.
	 */
	public IBMECMSearchCriteria[] getSearchCriterias();

	/**
	 * This method gets the text search criteria for a full-text search template.
	 * @return An IBMECMTextSearchCriteria object.
	 */
	public IBMECMTextSearchCriteria getTextSearchCriteria();

	/**
	 * This method executes a search template.
	 * @param predicates An array of IBMECMSearchPredicate objects.
	 * @param textPredicates An IBMECMTextSearchPredicate object.
	 * @param isAndSearch A Boolean representing specifying whether predicates are AND-ed together or OR-ed together.
	 * @param autoRunActions A string value.
	 * @param autoRunOptions A Boolean value.
	 * @param moreOptions options for the search.
	 * @param maxResults limit returned number of results.
	 * @param handler An IBMECMCompletionHandler object.
	 * @return An IBMECMRequest object.
	 */
	public IBMECMRequest executeQuery(IBMECMSearchPredicate[] predicates, IBMECMTextSearchPredicate textPredicates, boolean isAndSearch, String autoRunActions, boolean autoRunOptions, IBMECMSearchMoreOptions moreOptions, int maxResults, IBMECMCompletionHandler<IBMECMSearchResultSet<IBMECMContentItem>> handler);
	
	/**
	 * This method executes a search template.
	 * @param predicates An array of IBMECMSearchPredicate objects.
	 * @param textPredicates An IBMECMTextSearchPredicate object.
	 * @param autoRunActions A string value.
	 * @param autoRunOptions A Boolean value.
	 * @param maxResults limit returned number of results.
	 * @param handler An IBMECMCompletionHandler object.
	 * @return An IBMECMRequest object.
	 */
	public IBMECMRequest executeQuery(IBMECMSearchPredicate[] predicates, IBMECMTextSearchPredicate textPredicates, String autoRunActions, boolean autoRunOptions, int maxResults, IBMECMCompletionHandler<IBMECMSearchResultSet<IBMECMContentItem>> handler);

	/**
	 * @hide
	 * This method returns an IBMECMSearchRepository object instance.
	 * @return An IBMECMSearchRepository object instance.
	 */
	public IBMECMSearchRepository[] getSearchObjectStores();

	/**
	 * This method gets the folder settings of the search template.
	 * @return An array of IBMECMSearchFolderSetting objects.
	 */
	public IBMECMSearchFolderSetting[] getSearchFolders();

	/**
	 * This method returns a Boolean value indicating whether the search uses AND or OR to concatenate multiple search properties.
	 * @return A Boolean value indicating whether the search uses AND or OR to concatenate multiple properties properly.
	 */
	public boolean isAndSearch();

	/**
	 * This method returns a text search type parameter.
	 * @return A text search type parameter.
	 */
	public IBMECMTextSearchType getTextSearchType();

	/**
	 * This method returns the page size for each result.
	 * @return A page size for each result.
	 */
	public int getPageSize();

	/**
	 * This method gets the names of the search class names in the search template. 
	 * @return A string representing search class names.
	 */
	public String[] getSearchClassDisplayNames();

	/**
	 * This method gets the name of the search template class.
	 * @return A string representing the class name.
	 */
	public String getClassName();
}
