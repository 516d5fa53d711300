/*
 * Wraps a server description of a saved search template, exposes its settings through read
 * accessors, and turns those settings plus caller-supplied predicates into the request body for
 * running a search. executeQuery first stores the AND flag, page size and more-options on the
 * instance. toJsonDictionary then builds the "json_post" and "criterias" maps that
 * RequestHelper.prepareSearch sends, and handleSearchResponse wraps the returned rows in a result
 * set. retrieveDependentAttributeInfo posts current attribute values and merges the returned
 * criteria back over the template's own criteria by name. The remote operations need setRepository
 * called first with a repository that has a desktop; otherwise the handler receives a
 * REPOSITORY_NOT_LOADED error.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemPermissions;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMSearchResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchResultCountType;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchFolderSetting;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchMoreOptions;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchResultDisplaySetting;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequest;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.SearchClass;
import com.ibm.ecm.api.impl.stub.SearchCriteria;
import com.ibm.ecm.api.impl.stub.SearchFolder;
import com.ibm.ecm.api.impl.stub.SearchMoreOptions;
import com.ibm.ecm.api.impl.stub.SearchObjectstore;
import com.ibm.ecm.api.impl.stub.SearchResultsDisplay;
import com.ibm.ecm.api.impl.stub.TextSearchCriteria;
import com.ibm.ecm.api.impl.stub.response.ResponseFavoritesConfig;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetSearchDependentAttributeInfo;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenSearchTemplate;
import com.ibm.ecm.api.impl.stub.response.ResponseP8Search;
import com.ibm.ecm.api.impl.util.ItemPropertiesUtil;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IBMECMSearchTemplateImpl extends IBMECMBaseObjectImpl implements IBMECMSearchTemplate {
	
	/**
	 * Property ids whose criteria getSearchCriterias retypes as user-valued; it reads them through
	 * getUserProfiles, so a subclass can supply a different list.
	 */
	static String[] userProfiles = {"Creator", "LastModifier", "Owner"};

	/**
	 * Set through setRepository; while it is null, every remote method reports
	 * REPOSITORY_NOT_LOADED to its handler instead of sending a request.
	 */
	protected IBMECMRepository repository;
	
	private IBMECMItemPermissions permissions = null;
	/**
	 * -1 means no page size has been chosen; executeQuery overwrites it only with positive values,
	 * and toJsonDictionary sends it as "pageSize".
	 */
	private int pageSize = -1;
	
	/**
	 * Starts from the stub's andSearch flag and is overwritten by every executeQuery call before
	 * the request body is built.
	 */
	private boolean isAndSearch = true;
	
	/**
	 * Null until executeQuery stores the caller's options; while null, toJsonDictionary sends the
	 * stub's own more-options instead of a map built from this field.
	 */
	protected IBMECMSearchMoreOptions moreOptions = null;
	
	private IBMECMContentClass contentClass = null;
	
	/**
	 * Most accessors read straight from this stub, but it is also written to: getSearchCriterias
	 * changes criterion data types, the predicate overload of toJsonDictionary may store a text
	 * search type, and the last overload normalizes criterion ids, operators and values in place.
	 */
	protected final ResponseP8OpenSearchTemplate searchTemplateStub;
	
	/**
	 * A missing andSearch flag in the stub counts as an AND search, and a null stub leaves the
	 * default of true.
	 */
	public IBMECMSearchTemplateImpl(ResponseP8OpenSearchTemplate searchTemplateStub) {
		this.searchTemplateStub = searchTemplateStub; 
		if (this.searchTemplateStub != null) {
			Boolean isAnd = this.searchTemplateStub.getAndSearch();
			isAndSearch = (isAnd != null? isAnd.booleanValue() : true);
		}
	}
	
	public void setRepository(IBMECMRepository repository) {
		this.repository = repository;		
	}
	
	public IBMECMRepository getRepository() {
		return this.repository;
	}

	@Override
	public String getId() {
		return searchTemplateStub.getId();
	}

	@Override
	public String getName() {
		return searchTemplateStub.getName();
	}

	@Override
	public String getDescription() {
		// A null description becomes "" so the JSON body always carries a string for
		// "description".
		String description = searchTemplateStub.getDescription();
		if (description == null){
			description = "";
		}
		return description;
	}

	@Override
	public boolean isAndSearch() {
		return isAndSearch;
	}
	
	private void setIsAndSearch(boolean isAnd) {
		this.isAndSearch = isAnd;
	}
	
	@Override
	public boolean isAutoResolved() {
		// A null flag in the stub reads as false; the other Boolean accessors below follow the
		// same rule.
		Boolean isAuto = searchTemplateStub.getAutoResolved();
		return isAuto==null?false:isAuto.booleanValue();
	}
	
	@Override
	public boolean isAutoRun() {
		Boolean isAuto = searchTemplateStub.getAutoRun();
		return isAuto==null?false:isAuto.booleanValue();
	}
	
	@Override
	public boolean isAdHocSearch() {
		Boolean isAdHoc = searchTemplateStub.getAdHocSearch();
		return isAdHoc==null?false:isAdHoc.booleanValue();
	}
	
	@Override
	public IBMECMSearchCriteria[] getSearchCriterias() {
		// Builds a fresh wrapper array on each call over the stub's own criterion objects, so the
		// USER data type set below sticks to the stub. Returns null rather than an empty array
		// when the template has no criteria.
		String[] userProfiles = getUserProfiles();
		
		List<SearchCriteria> searchCriteriaList = searchTemplateStub.getCriterias();
		IBMECMSearchCriteria[] criterias = null; 
		if (searchCriteriaList != null && searchCriteriaList.size() > 0) {
			criterias = new IBMECMSearchCriteria[searchCriteriaList.size()];
			for (int i = 0; i < criterias.length; i++) {
				SearchCriteria searchCriteria = searchCriteriaList.get(i);
				// A criterion is matched by id, falling back to its name when the id is null; for
				// example, a criterion with a null id and name "Owner" still gets the USER data
				// type.
				String scid = searchCriteria.getId();
				if (scid == null)
					scid = searchCriteria.getName();
				
				for (String userProfile : userProfiles) {
					if (scid != null && scid.equals(userProfile)){
						searchCriteria.setDataType(IBMECMPropertyDataType.USER.getValue());
						break;
					}
				}
				criterias[i] = new IBMECMSearchCriteriaImpl(searchCriteria);
			}
		}
		
		return criterias;
	}
	@Override
	public Map<String, Object> getMoreOptions() {
		// Reads the stub's options, not the moreOptions field set by executeQuery, and returns an
		// unmodifiable copy, so callers cannot change the template through it.
		SearchMoreOptions moreOptionsStub = searchTemplateStub.getMoreOptions();
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("propertyTextAnded", moreOptionsStub.getPropertyTextAnded());
		map.put("macros", moreOptionsStub.getMacros());
		map.put("versionOption", moreOptionsStub.getVersionOption());
		return Collections.unmodifiableMap(map);
	}
	
	private void setMoreOptions(IBMECMSearchMoreOptions moreOptions) {
		this.moreOptions = moreOptions;
	}
	
	@Override
	public IBMECMSearchResultDisplaySetting getResultsDisplay() {
		SearchResultsDisplay resultsDisplay = searchTemplateStub.getResultsDisplay();
		// Wraps whatever the stub holds, including null, so the returned setting object is never
		// null.
		return new IBMECMSearchResultDisplaySettingImpl(resultsDisplay);
	}

	@Override
	public String[] getSearchClasses() {
		
		List<SearchClass> searchClassList = searchTemplateStub.getSearchClasses();
		String[] ss = null;
		
		// Returns null, not an empty array, when the template names no classes.
		if (searchClassList != null && !searchClassList.isEmpty()) {
			ss = new String[searchClassList.size()];
			for (int i=0; i< ss.length; i++) {
				ss[i] = searchClassList.get(i).getName();
			}
		}
		return ss;
	}
	
	@Override
	public String[] getSearchClassDisplayNames() {
		List<SearchClass> searchClassList = searchTemplateStub.getSearchClasses();
		String[] ss = null;
		
		if (searchClassList != null && !searchClassList.isEmpty()) {
			ss = new String[searchClassList.size()];
			for (int i=0; i< ss.length; i++) {
				String displayName = searchClassList.get(i).getDisplayName();
				// A null or empty display name falls back to the class name; for example, display
				// name "" with name "Email" yields "Email".
				if(displayName == null || displayName.length() < 1) {
					displayName = searchClassList.get(i).getName();
				}
				ss[i] = displayName;
			}
		}
		return ss;
	}
	
	@Override
	public IBMECMSearchRepository[] getSearchObjectStores() {
		List<SearchObjectstore> searchObjectStores = searchTemplateStub.getSearchObjectstores();
		IBMECMSearchRepository[] repositorys = null;

		// Returns null when the template names no object stores; otherwise one wrapper per stub
		// entry, in order.
		if (searchObjectStores != null && !searchObjectStores.isEmpty()) {
			repositorys = new IBMECMSearchRepository[searchObjectStores.size()];
			for (int i=0; i< repositorys.length; i++) {
				repositorys[i] = new IBMECMSearchRepositoryImpl(searchObjectStores.get(i));
			}
		}
		return repositorys;
	}

	@Override
	public boolean willSearchSubclasses() {
		Boolean searchSubClasses = searchTemplateStub.getSearchSubclasses();
		return searchSubClasses==null ? false : searchSubClasses.booleanValue();
	}

	@Override
	public String getClassId() {
		// Id and name both return the stub's template name; getClassName is what the
		// dependent-attribute and favorites requests send, and getClassId is what the content
		// class lookup uses.
		return searchTemplateStub.getTemplateName();
	}

	@Override
	public String getClassName() {
		return searchTemplateStub.getTemplateName();
	}

	@Override
	public IBMECMTextSearchType getTextSearchType() {
		return IBMECMTextSearchType.get(searchTemplateStub.getTextSearchType());
	}

	@Override
	public IBMECMTextSearchCriteria getTextSearchCriteria() {
		TextSearchCriteria textSearchCriteria = searchTemplateStub.getTextSearchCriteria();
		// The stub's text search type is handed to the wrapper along with the criteria; returns
		// null when the template has no text criteria.
		return textSearchCriteria != null ?  new IBMECMTextSearchCriteriaImpl(textSearchCriteria, searchTemplateStub.getTextSearchType()) : null;
	}

	@Override
	public String getParentFolderId() {
		List<SearchFolder> searchFolderList = searchTemplateStub.getSearchFolders();
		// Only the first search folder's id is used; null when there are no folders.
		return searchFolderList != null && !searchFolderList.isEmpty() ? searchFolderList.get(0).getId() : null;
	}

	@Override
	public IBMECMObjectType getObjectType() {
		return IBMECMObjectType.get(searchTemplateStub.getObjectType());
	}

	@Override
	public boolean isEditable() {
		// Always false, and toJsonDictionary sends it as "editable".
		return false;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public IBMECMItemPermissions getPermissions() {
		return this.permissions;
	}

	@Override
	public IBMECMSearchFolderSetting[] getSearchFolders() {
		List<SearchFolder> searchFolderList = searchTemplateStub.getSearchFolders();
		IBMECMSearchFolderSetting[] settings = null;

		// Returns null when the template names no folders, else one setting wrapper per folder in
		// stub order.
		if (searchFolderList != null && !searchFolderList.isEmpty()) {
			settings = new IBMECMSearchFolderSetting[searchFolderList.size()];
			for (int i=0; i< settings.length; i++) {
				settings[i] = new IBMECMSearchFolderSettingImpl(searchFolderList.get(i));
			}
		}
		return settings;
	}

	@Override
	public boolean isShowInTree() {
		Boolean isShow = searchTemplateStub.getShowInTree();
		return isShow==null?false:isShow.booleanValue();
	}
	
	/**
	 * Supplies result columns when the template defines none. A null object type is treated as
	 * DOCUMENT; any type other than DOCUMENT or FOLDER gets an empty display object with no
	 * columns or sort set.
	 */
	protected SearchResultsDisplay getDefaultResultDisplaySettings(){
		IBMECMObjectType objectType = this.getObjectType();
		if (objectType == null) {
			objectType = IBMECMObjectType.DOCUMENT;	// default object type
		}
		SearchResultsDisplay searchResultsDisplay = new SearchResultsDisplay();
		if (objectType == IBMECMObjectType.DOCUMENT) {
			List<String> columns = new ArrayList<String>();
			columns.add("DocumentTitle");
			columns.add("DateLastModified");
			columns.add("LastModifier");
			columns.add("MajorVersionNumber");
			columns.add("ContentSize");
			
			searchResultsDisplay.setColumns(columns);
			searchResultsDisplay.setSortBy("DocumentTitle");
			searchResultsDisplay.setSortAsc(true);
		} else if (objectType == IBMECMObjectType.FOLDER) {
			List<String> columns = new ArrayList<String>();
			columns.add("FolderName");
			columns.add("DateLastModified");
			columns.add("LastModifier");
			
			searchResultsDisplay.setColumns(columns);
			searchResultsDisplay.setSortBy("FolderName");
			searchResultsDisplay.setSortAsc(true);
		}
		return searchResultsDisplay;	
	}
	
	/**
	 * calculate the JSON object to post using the current search criterias
	 * @return {json_post} and {criterias}
	 */
	@Override
	public Map<String, Object> toJsonDictionary() {

		// Uses the template's own criteria and text criteria, so the body reflects the template as
		// stored, including any in-place changes made by earlier calls.
		return toJsonDictionary(getSearchCriterias(), getTextSearchCriteria());
	}
	
	/**
	 * calculate the JSON object to post using the provided predicates
	 * @param searchPredicates search predicates to be used
	 * @param textSearchPredicate text search predicate to be used
	 * @return {json_post} and {criterias}
	 */
	public Map<String, Object> toJsonDictionary(IBMECMSearchPredicate[] searchPredicates, IBMECMTextSearchPredicate textSearchPredicate) {
		IBMECMSearchCriteria[] curSearchCriterias;
		// Non-empty predicates replace the template's criteria entirely; a null or empty array
		// falls back to the template's criteria. Each predicate's criteria must be an
		// IBMECMSearchCriteriaImpl because of the cast below.
		if (searchPredicates != null && searchPredicates.length > 0) {
			curSearchCriterias = new IBMECMSearchCriteria[searchPredicates.length];
			IBMECMSearchCriteria[] oldSearchCriterias = getSearchCriterias();
			for (int i = 0; i < searchPredicates.length; i++) {
				IBMECMSearchCriteriaImpl searchCriteria = (IBMECMSearchCriteriaImpl)searchPredicates[i].getSearchCriteria();
				// Copies the cardinality of the template criterion with the same id onto the
				// predicate's criterion, first match wins; a predicate with no matching id keeps
				// its own cardinality.
				if (oldSearchCriterias != null && oldSearchCriterias.length > 0) {
					for (IBMECMSearchCriteria oldSearchCriteria:oldSearchCriterias) {
						if (oldSearchCriteria.getId().equals(searchCriteria.getId())) {
							searchCriteria.setCardinality(oldSearchCriteria.getCardinality());
							break;
						}
					}
				}
				curSearchCriterias[i] = searchCriteria;
			}
		} else {
			curSearchCriterias = getSearchCriterias();
		}
		IBMECMTextSearchCriteria curTextSearchCriteria;
		if (textSearchPredicate != null) {
			curTextSearchCriteria = textSearchPredicate.getTextSearchCriteria();
			// The predicate's search type is written into the stub only when the template has
			// none, so the final overload's getTextSearchType call sees it; an existing template
			// type is never overridden.
			if (getTextSearchType() == null) {
				IBMECMTextSearchType textsearchType = textSearchPredicate.getSearchType();
				if (textsearchType != null) {
					searchTemplateStub.setTextSearchType(textsearchType.getValue());
				}
			}
		} else {
			// With no text predicate, the template's own text criteria (possibly null) are used.
			curTextSearchCriteria = getTextSearchCriteria();
		}
		return toJsonDictionary(curSearchCriterias, curTextSearchCriteria);
	}
	
	/**
	 * calculate the JSON object to post using the provided latest search criterias
	 * @return {json_post} and {criterias}
	 */
	public Map<String, Object> toJsonDictionary(IBMECMSearchCriteria[] searchCriterias, IBMECMTextSearchCriteria textSearchCriteria) {
		// Builds two maps: "json_post" describes the whole template, holding stub objects as
		// values, and "criterias" is a simplified list with name, values and operator per
		// criterion. Criteria must be IBMECMSearchCriteriaImpl and text criteria
		// IBMECMTextSearchCriteriaImpl because of the casts below.
		Map<String, Object> result = new HashMap<String, Object>();
		Map<String, Object> templateJson = new HashMap<String, Object>();
		templateJson.put("andSearch", isAndSearch());
		templateJson.put("id", getId());
		templateJson.put("name", getName());
		templateJson.put("objectType", getObjectType().getValue());
		templateJson.put("searchSubclasses", willSearchSubclasses());
		templateJson.put("description", getDescription());
		templateJson.put("autoRun", isAutoRun());
		templateJson.put("showInTree", isShowInTree());
		templateJson.put("adhoc", isAdHocSearch());
		templateJson.put("editable", isEditable());
		templateJson.put("pageSize", getPageSize());
		templateJson.put("search_objectstores", searchTemplateStub.getSearchObjectstores());
		// Permissions are always sent as an empty array.
		templateJson.put("permissions", new Object[0]);
		if (textSearchCriteria != null) {
			TextSearchCriteria textSearchCriteriaStub = ((IBMECMTextSearchCriteriaImpl)textSearchCriteria).getTextSearchCriteriaStub();
			// The same text criteria stub is placed under two keys, once alone and once as a
			// one-element array; the type falls back to "" when unknown.
			templateJson.put("textSearchCriteria", textSearchCriteriaStub);
			templateJson.put("search_text_criteria", new Object[]{textSearchCriteriaStub});
			IBMECMTextSearchType textSearchType = getTextSearchType();
			templateJson.put("textSearchType", textSearchType != null ?textSearchType.getValue() : "");
		} else {
			templateJson.put("textSearchType", "");
		}
		List<SearchClass> searchClassList = searchTemplateStub.getSearchClasses();
		templateJson.put("search_classes", searchClassList);
		// Both "template_name" and "template_label" take the first search class's name and are
		// left out when there are no classes.
		if (searchClassList != null && searchClassList.size() > 0) {
			templateJson.put("template_name", searchClassList.get(0).getName());
			templateJson.put("template_label", searchClassList.get(0).getName());
		}
		
		List<SearchFolder> searchFolderList = searchTemplateStub.getSearchFolders();
		// "search_folders" is omitted when the stub has none, while "parentFolderId" is always
		// put, null when there are no folders.
		if (searchFolderList != null) {
			templateJson.put("search_folders", searchFolderList);
		}
		templateJson.put("parentFolderId", getParentFolderId());

		// Options stored by executeQuery take precedence; otherwise the stub's own options object
		// is sent as is.
		if (this.moreOptions == null) {
			templateJson.put("moreOptions", searchTemplateStub.getMoreOptions());
		}
		else {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("propertyTextAnded", moreOptions.getPropertyTextAnded());
			map.put("macros", moreOptions.getMacros());
			map.put("versionOption", moreOptions.getVersionOption());
			templateJson.put("moreOptions", map);
		}

		SearchResultsDisplay searchResultsDisplay = searchTemplateStub.getResultsDisplay();
		// A display with null or empty columns is replaced by the object-type default, so the body
		// always carries a results display.
		if (searchResultsDisplay != null) {
			List<String> columns = searchResultsDisplay.getColumns();
			if (columns != null && columns.size() > 0) {
				templateJson.put("resultsDisplay", searchResultsDisplay);
			} else {
				templateJson.put("resultsDisplay",this.getDefaultResultDisplaySettings());	// use default display settings
			}
		} else {
			templateJson.put("resultsDisplay",this.getDefaultResultDisplaySettings());	// use default display settings
		}
		
		List<Map<String, Object>> criterias = new ArrayList<Map<String, Object>>();
		// Each criterion stub is normalized in place before sending: a blank id takes the name, a
		// blank selected operator takes the default, and values are made into an array. For
		// example, null values become "" and then new String[]{""}, and "abc" becomes {"abc"};
		// non-String values are left as they are.
		if (searchCriterias != null && searchCriterias.length > 0) {
			SearchCriteria[] searchCriteriaStubs = new SearchCriteria[searchCriterias.length];
			
			for (int i = 0; i < searchCriterias.length; i++) {
				searchCriteriaStubs[i] = ((IBMECMSearchCriteriaImpl)searchCriterias[i]).getSearchCriteriaStub();
				String propertyId = searchCriteriaStubs[i].getId();
				if (propertyId == null || propertyId.isEmpty()) {
					searchCriteriaStubs[i].setId(searchCriteriaStubs[i].getName());
				}
				
				String selectedOperator = searchCriteriaStubs[i].getSelectedOperator();
				if (selectedOperator == null || selectedOperator.isEmpty()) {
					searchCriteriaStubs[i].setSelectedOperator(searchCriteriaStubs[i].getDefaultOperator());					
				}
				
				Object values = searchCriteriaStubs[i].getValues();
				if (values == null) {
					values = "";
				}
				if (values instanceof String) {
					searchCriteriaStubs[i].setValues(new String[]{(String)values});
				}
				
				Map<String, Object> criteria = new HashMap<String, Object>();
				// The simplified entry's operator comes from the wrapper, preferring the selected
				// operator, then the default, else "".
				String operator = "";
				if (searchCriterias[i].getSelectedOperator() != null) {
					operator = searchCriterias[i].getSelectedOperator()
							.getValue();
				} else if (searchCriterias[i].getDefaultOperator() != null) {
					operator = searchCriterias[i].getDefaultOperator()
							.getValue();
				}
				criteria.put("name", searchCriterias[i].getId());
				criteria.put("values", searchCriterias[i].getValues());
				criteria.put("operator", operator);
				criterias.add(criteria);
			}
			// "searchCriteria" is absent from the body when there are no criteria, though
			// "criterias" is always an empty or filled list.
			templateJson.put("searchCriteria", searchCriteriaStubs);
		}
		
		result.put("json_post", templateJson);
		result.put("criterias", criterias);
		
		return result;
	}
	
	@Override
	public void retrieveDependentAttributeInfo(IBMECMItemProperties attributes, IBMECMCompletionHandler<IBMECMSearchCriteria[]> onComplete) {
		// Runs three steps in order: posts the attribute values with a search context, then loads
		// the content class for getClassId, then its attribute definitions. Only then is the
		// response merged. A failure at any step goes to onComplete.onError.
		if (repository != null) {
			IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {
				Map<String, Object> properties = ItemPropertiesUtil.toMap(attributes);
				Map<String, String> context = new HashMap<String, String>();
				context.put("action", "search");
				context.put("searchTemplateId", this.getId());
				context.put("searchTemplateName", this.getName());
				
				RequestHelper.prepareRetrieveDependentAttributeInfo(desktop.getId(), repository.getId(), repository.getObjectStoreId(), getClassName(), context, properties, getRepositorySessionManager(repository)).submit(new IBMECMResponseCallBack() {

					@Override
					public void onFailure(IBMECMRuntimeException exception) {
						onComplete.onError(exception);	
					}

					@Override
					public void onSuccess(IBMECMResponse response) {
						repository.retrieveContentClass(getClassId(), new IBMECMCompletionHandler<IBMECMContentClass>() {
							@Override
							public void onCompleted(IBMECMContentClass contentClass){
								// If the content class is null, onError is called.
								if (contentClass == null) {
									// A missing content class is reported with the same
									// REPOSITORY_NOT_LOADED error as a missing repository.
									onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
								} else {
									contentClass.retrieveContentClassAttributeDefinitions(false, new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {
										
										@Override
										public void onCompleted(List<IBMECMAttributeDefinition> attributeDefinitions) {
											ResponseP8GetSearchDependentAttributeInfo getDepAttrInfoStub = response.getModel(ResponseP8GetSearchDependentAttributeInfo.class);
											List<SearchCriteria> searchCriteriaStubList = getDepAttrInfoStub.getCriterias();
											List<IBMECMSearchCriteria> filteredSearchCriteriaList = new ArrayList<IBMECMSearchCriteria>();
											// The merge keeps the template's criteria order,
											// replacing each with the returned criterion of the
											// same name, first match wins, and keeping unmatched
											// ones; for example, template A, B, C with response B
											// gives A, B', C. If the response has no criteria, the
											// result is an empty array.
											if (searchCriteriaStubList != null && searchCriteriaStubList.size() > 0) {
												IBMECMSearchCriteria[] oldSearchCriterias = getSearchCriterias();
												for (IBMECMSearchCriteria oldSearchCriteria:oldSearchCriterias) {
													boolean updated = false;
													for (SearchCriteria searchCriteria: searchCriteriaStubList) {
														if (oldSearchCriteria.getName().equals(searchCriteria.getName())) {
															filteredSearchCriteriaList.add(new IBMECMSearchCriteriaImpl(searchCriteria));
															updated = true;
															break;
														}
													}
													if (!updated) {
														filteredSearchCriteriaList.add(oldSearchCriteria);
													}
												}
											}
											onComplete.onCompleted(filteredSearchCriteriaList.toArray(new IBMECMSearchCriteria[filteredSearchCriteriaList.size()]));
										}
										
										@Override
										public void onError(IBMECMRuntimeException exception) {
											onComplete.onError(exception);	
										}
									});
								}
							}
							@Override
							public void onError(IBMECMRuntimeException exception) {
								onComplete.onError(exception);	
							}
						});
					}
				});
				// Returning here keeps the request path from falling through to the error call
				// below.
				return;
			}
		}
		// Reached only when there is no repository or its desktop is null.
		onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));		
	}

	@Override
	public void retrieveDependentAttributeInfo(IBMECMItemProperties attributes, final List<IBMECMAttributeDefinition> attributeDefinitions, final IBMECMCompletionHandler<IBMECMSearchCriteria[]> onComplete) {
		if (repository != null) {
			IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {
				Map<String, Object> properties = ItemPropertiesUtil.toMap(attributes);
				Map<String, String> context = new HashMap<String, String>();
				context.put("action", "search");
				context.put("searchTemplateId", this.getId());
				context.put("searchTemplateName", this.getName());
				
				RequestHelper.prepareRetrieveDependentAttributeInfo(desktop.getId(), repository.getId(), repository.getObjectStoreId(), getClassName(), context, properties, getRepositorySessionManager(repository)).submit(new IBMECMResponseCallBack() {

					@Override
					public void onFailure(IBMECMRuntimeException exception) {
						onComplete.onError(exception);	
					}

					@Override
					public void onSuccess(IBMECMResponse response) {
						ResponseP8GetSearchDependentAttributeInfo getDepAttrInfoStub = response.getModel(ResponseP8GetSearchDependentAttributeInfo.class);
						List<SearchCriteria> searchCriteriaStubList = getDepAttrInfoStub.getCriterias();
						List<IBMECMSearchCriteria> filteredSearchCriteriaList = new ArrayList<IBMECMSearchCriteria>();
						if (searchCriteriaStubList != null && searchCriteriaStubList.size() > 0) {
							IBMECMSearchCriteria[] oldSearchCriterias = getSearchCriterias();
							for (IBMECMSearchCriteria oldSearchCriteria:oldSearchCriterias) {
								boolean updated = false;
								
								String oldSearchCriteriaName; // empty string when null, so that equals can be called on it below
								if (oldSearchCriteria.getName() == null) {
									oldSearchCriteriaName = "";
								}
								else {
									oldSearchCriteriaName = oldSearchCriteria.getName();
								}
								for (SearchCriteria searchCriteria: searchCriteriaStubList) {
									if (oldSearchCriteriaName.equals(searchCriteria.getName())) {											
										Object choiceList = searchCriteria.getChoiceList();
										// A null choice list and the marker string "@NOTEXIST@",
										// compared ignoring case, both count as having no list;
										// the first definition whose id equals the criterion id
										// supplies it.
										if ((choiceList == null) || ((choiceList instanceof String) && ((String)choiceList).equalsIgnoreCase("@NOTEXIST@"))) {
											// no choice list in the response: take it from the matching attribute definition
											for (IBMECMAttributeDefinition attributeDefinition: attributeDefinitions) {
												if (attributeDefinition != null) {
													String attributeId = attributeDefinition.getId();
													if ((attributeId != null) && (attributeId.equals(searchCriteria.getId()))) {
														searchCriteria.setChoiceList(attributeDefinition.getChoiceList());
														break;
													}
												}
											}	
										}
										// unless the response flags it, take the dependent-attribute flag from the existing criteria
										if ((searchCriteria.getUpdatedHasDependentAttributes() == null) || (searchCriteria.getUpdatedHasDependentAttributes() == false)) {
											// For example, a response flag of false with a
											// template criterion that has dependents ends up true,
											// while a response flag of true is kept.
											searchCriteria.setUpdatedHasDependentAttributes(oldSearchCriteria.hasDependentAttributes());
										}
										if (searchCriteria.getHasDependentAttributes() == null) {
											// keep the existing dependent-attribute flag when the response has none
											searchCriteria.setHasDependentAttributes(oldSearchCriteria.hasDependentAttributes());
										}											
										filteredSearchCriteriaList.add(new IBMECMSearchCriteriaImpl(searchCriteria));
										updated = true;
										break;
									}
								}
								// Template criteria without a same-named match in the response are
								// kept unchanged, so the result has one entry per template
								// criterion.
								if (!updated) {
									filteredSearchCriteriaList.add(oldSearchCriteria);
								}
							}
						}
						onComplete.onCompleted(filteredSearchCriteriaList.toArray(new IBMECMSearchCriteria[filteredSearchCriteriaList.size()]));
					}
				});
				return;
			}
		}
		onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));		
	}
	
	@Override
	public boolean hasDependentAttributes() {
		// Returns true at the first criterion that reports dependents; false when there are none
		// or the template has no criteria.
		boolean hasDependentAttributes = false;
		IBMECMSearchCriteria[] searchCriterias = getSearchCriterias();
		if (searchCriterias != null) {
			for (int i=0; i<searchCriterias.length; i++) {
				IBMECMSearchCriteria searchCriteria = searchCriterias[i];
				if (searchCriteria.hasDependentAttributes()) {
					return true;
				}
			}
		}
		return hasDependentAttributes;
	}
	
	@Override
	public IBMECMRequest executeQuery(IBMECMSearchPredicate[] searchPredicates, IBMECMTextSearchPredicate textSearchPredicate, boolean isAndSearch, String orderBy, boolean sortDescending,
			IBMECMSearchMoreOptions moreOptions, int pageSize, final IBMECMCompletionHandler<IBMECMSearchResultSet<IBMECMContentItem>> onComplete) {
		if (repository != null) {
			IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {
				// State is stored before toJsonDictionary runs because it reads isAndSearch,
				// pageSize and moreOptions from the instance; a pageSize of zero or less keeps the
				// previous value, and null options clear any stored ones.
				setIsAndSearch(isAndSearch);
				if (pageSize > 0) {
					setPageSize(pageSize);
				}
				setMoreOptions(moreOptions);
				Map<String,Object> jsonDict = toJsonDictionary(searchPredicates, textSearchPredicate);
				// These casts match the keys and value types put by the three-argument
				// toJsonDictionary.
				List<Map<String,Object>> criteriaList = (List<Map<String,Object>>)jsonDict.get("criterias");
				Map<String,Object> jsonPost = (Map<String,Object>)jsonDict.get("json_post");
				IBMECMRequest request = RequestHelper.prepareSearch(desktop.getId(), repository.getId(), null, criteriaList, getId(), jsonPost, orderBy, sortDescending, getRepositorySessionManager(repository));
				request.submit(new IBMECMResponseCallBack() {
					@Override
					public void onFailure(IBMECMRuntimeException exception) {
						onComplete.onError(exception);

					}
					@Override
					public void onSuccess(IBMECMResponse response) {
						ResponseP8Search searchResultStub = response.getModel(ResponseP8Search.class);
						IBMECMSearchResultSet<IBMECMContentItem> resultSet = handleSearchResponse(searchResultStub);
						onComplete.onCompleted(resultSet);
					}
				});
				// The submitted request is returned to the caller; on a missing repository or
				// desktop the handler gets the error first and null is returned.
				return request;
			}
		}
		onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		return null;
	}
	
	@Override
	public IBMECMRequest executeQuery(IBMECMSearchPredicate[] searchPredicates, IBMECMTextSearchPredicate textSearchPredicate, String orderBy, boolean sortDescending,
										int pageSize, final IBMECMCompletionHandler<IBMECMSearchResultSet<IBMECMContentItem>> onComplete) {
		// Delegates with the instance's current AND flag and null options, which clears options
		// stored by an earlier executeQuery call.
		IBMECMRequest request = executeQuery(searchPredicates, textSearchPredicate, this.isAndSearch, orderBy, sortDescending, null, pageSize, onComplete);
		return request;
	}
	
	@Override
	public void addToFavorite(String favoriteName, final IBMECMCompletionHandler<IBMECMFavorite> onComplete) {
		if (repository != null) {
			final IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {
				String s = favoriteName;
				// A null or empty favorite name falls back to the template name.
				if (s == null || s.equals("")) {
					s = getName();
				}
				
				String itemType = "search";
				String vsId = "";
				// Fixed values describe the favorite as a search template, and an empty version
				// series id is sent.
				String mimeType = "application/x-filenet-searchtemplate";
				ServerRequest request = RequestHelper.prepareAddToFavorites(repository.getId(), desktop.getId(), repository.getUserId(), getId(), s, vsId, mimeType, getClassName(), itemType, false, getRepositorySessionManager(repository));
				request.submit(new IBMECMResponseCallBack() {

					@Override
					public void onFailure(IBMECMRuntimeException exception) {
						onComplete.onError(exception);						
					}

					@Override
					public void onSuccess(IBMECMResponse response) {
						ResponseFavoritesConfig responseFavoriteConfigStub = response.getModel(ResponseFavoritesConfig.class);
						// The returned configuration is wrapped and given this template's
						// repository before the handler receives it.
						IBMECMFavoriteImpl favorite = new IBMECMFavoriteImpl(responseFavoriteConfigStub.getConfiguration(), true);
						favorite.setRepository(repository);
						onComplete.onCompleted(favorite);
					}
				});				
				return;
			}
		}
		
		onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
	}
	
	private IBMECMSearchResultSet<IBMECMContentItem> handleSearchResponse(ResponseP8Search searchResponse){
		// Missing page size and total count both become -1, and the total count type is looked up
		// from the response's string.
		List<ContentItem> contentItemListStub = searchResponse.getRows();
		int pageSize;
		if (searchResponse.getPageSize() != null){
			pageSize = searchResponse.getPageSize();
		}else{
			pageSize = -1;
		}
		
		// page continuation
		String continuationData = searchResponse.getContinuationData();
		IBMECMSearchResultCountType searchResultCountType = IBMECMSearchResultCountType.get(searchResponse.getTotalCountType());
		long totalCount;
		if (searchResponse.getTotalCount() == null){
			totalCount = -1;
		}else{
			totalCount = searchResponse.getTotalCount().intValue();
		}
		IBMECMSearchResultSetImpl resultSet = new IBMECMSearchResultSetImpl(contentItemListStub, pageSize, continuationData, searchResultCountType, totalCount);
		resultSet.setRepository(repository);
		return resultSet;
	}

	/**
	 * Lets subclasses supply different user-valued property ids to getSearchCriterias.
	 */
	protected String[] getUserProfiles() {
		return IBMECMSearchTemplateImpl.userProfiles;
	}
}
