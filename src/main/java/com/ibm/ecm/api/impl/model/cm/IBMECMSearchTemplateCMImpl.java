/*
 * Serializes a search template into the request body used for searches and supplies its defaults.
 * The predicate-based toJsonDictionary decides which criteria and text criteria to use, falling
 * back to the template's own. It passes them to the criteria-based overload, which returns a map
 * with two keys: json_post, the full template body, and criterias, a flat list of name, values and
 * operator maps. Building the body also writes default ids and operators back into the criteria
 * stubs. When the stored results display has no columns, a default column set is chosen by object
 * type. addToFavorite saves the template as a favorite through a separate request.
 */
package com.ibm.ecm.api.impl.model.cm;

import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.model.IBMECMFavoriteImpl;
import com.ibm.ecm.api.impl.model.IBMECMSearchCriteriaImpl;
import com.ibm.ecm.api.impl.model.IBMECMSearchTemplateImpl;
import com.ibm.ecm.api.impl.model.IBMECMTextSearchCriteriaImpl;
import com.ibm.ecm.api.impl.stub.SearchClass;
import com.ibm.ecm.api.impl.stub.SearchCriteria;
import com.ibm.ecm.api.impl.stub.SearchFolder;
import com.ibm.ecm.api.impl.stub.SearchResultsDisplay;
import com.ibm.ecm.api.impl.stub.TextSearchCriteria;
import com.ibm.ecm.api.impl.stub.response.ResponseFavoritesConfig;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenSearchTemplate;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IBMECMSearchTemplateCMImpl extends IBMECMSearchTemplateImpl {

	
	
	public IBMECMSearchTemplateCMImpl(
			ResponseP8OpenSearchTemplate searchTemplateStub) {
		super(searchTemplateStub);
	}
	
	/**
	 * Uses the given criteria exactly as passed, with no fallback to the template's stored
	 * criteria; that fallback happens in the predicate overload.
	 */
	@Override
	public Map<String, Object> toJsonDictionary(
			IBMECMSearchCriteria[] searchCriterias,
			IBMECMTextSearchCriteria textSearchCriteria) {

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
		templateJson.put("search_objectstores", super.searchTemplateStub.getSearchObjectstores());
		// Permissions are always sent as an empty array.
		templateJson.put("permissions", new Object[0]);
		
		// With text criteria, the same stub is sent twice: once as textSearchCriteria and once as
		// a one-element search_text_criteria array. textSearchType becomes an empty string when
		// the template has no type, and also when there are no text criteria at all.
		if (textSearchCriteria != null ) {

			// The cast needs the SDK's own implementation class; any other
			// IBMECMTextSearchCriteria fails with ClassCastException.
			TextSearchCriteria textSearchCriteriaStub = ((IBMECMTextSearchCriteriaImpl) textSearchCriteria)
					.getTextSearchCriteriaStub();
			templateJson.put("textSearchCriteria", textSearchCriteriaStub);
			templateJson.put("search_text_criteria", new Object[]{textSearchCriteriaStub});
			IBMECMTextSearchType textSearchType = getTextSearchType();
			templateJson.put("textSearchType", textSearchType != null ? textSearchType.getValue(): "");
		}
		else {
			templateJson.put("textSearchType", "");
		}
		
		List<SearchClass> searchClassList = super.searchTemplateStub.getSearchClasses();
		templateJson.put("search_classes", searchClassList);
		// template_name and template_label both take the first search class's name. With a null or
		// empty class list these two keys are left out.
		if(searchClassList != null && searchClassList.size() > 0){
			templateJson.put("template_name", searchClassList.get(0).getName());
			templateJson.put("template_label", searchClassList.get(0).getName());
		}
		List<SearchFolder> searchFolderList = super.searchTemplateStub.getSearchFolders();
		// search_folders is written only when the stub has a folder list, so a null list omits the
		// key rather than sending null.
		if(searchFolderList != null)
			templateJson.put("search_folders", searchFolderList);
		templateJson.put("parentFolderId", getParentFolderId());
		
		// A moreOptions object set on this template wins over the stub's stored options. It is
		// flattened into a map holding only its three fields.
		if (moreOptions == null){
			templateJson.put("moreOptions", super.searchTemplateStub.getMoreOptions());
		}else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("propertyTextAnded", moreOptions.getPropertyTextAnded());
			map.put("macros", moreOptions.getMacros());
			map.put("versionOption", moreOptions.getVersionOption());
			templateJson.put("moreOptions", map);
		}
		
		
		SearchResultsDisplay searchResultsDisplay = super.searchTemplateStub.getResultsDisplay();
		// The stored display is kept only if it lists at least one column. A missing display or an
		// empty column list falls back to getDefaultResultDisplaySettings.
		if(searchResultsDisplay != null){
			List<String> columns = searchResultsDisplay.getColumns();
			if(columns != null && columns.size() > 0){
				templateJson.put("resultsDisplay", searchResultsDisplay);
			}else{
				templateJson.put("resultsDisplay", getDefaultResultDisplaySettings());
			}
		}else{
			templateJson.put("resultsDisplay", getDefaultResultDisplaySettings());
		}
		
		
		// Build the search criteria
		List<Map<String, Object>> criterias = new ArrayList<Map<String, Object>>();
		// With null or empty criteria the searchCriteria key is not written, and criterias stays
		// an empty list.
		if (searchCriterias != null && searchCriterias.length > 0) {

			SearchCriteria[] searchCriteriaStubs = new SearchCriteria[searchCriterias.length];
			for (int i = 0; i < searchCriterias.length; i++) {
				// Each criterion must be an IBMECMSearchCriteriaImpl for this cast to succeed.
				searchCriteriaStubs[i] = ((IBMECMSearchCriteriaImpl) searchCriterias[i])
						.getSearchCriteriaStub();

				// A blank id is replaced by the criterion's name, and a blank selected operator by
				// its default operator, before the stubs are sent under searchCriteria.
				String propertyId = searchCriteriaStubs[i].getId();
				if (propertyId == null || propertyId.isEmpty())
					searchCriteriaStubs[i].setId(searchCriteriaStubs[i]
							.getName());
				String selectedOperator = searchCriteriaStubs[i]
						.getSelectedOperator();
				if (selectedOperator == null || selectedOperator.isEmpty()) {
					searchCriteriaStubs[i]
							.setSelectedOperator(searchCriteriaStubs[i]
									.getDefaultOperator());
				}

				// The flat entry takes its operator from the selected operator, else from the
				// default operator, else uses an empty string. For example, a criterion with only
				// a default operator sends that operator's value.
				String operator = "";
				if (searchCriterias[i].getSelectedOperator() != null) {
					operator = searchCriterias[i].getSelectedOperator()
							.getValue();
				} else if (searchCriterias[i].getDefaultOperator() != null) {
					operator = searchCriterias[i].getDefaultOperator()
							.getValue();
				}

				Map<String, Object> criteria = new HashMap<String, Object>();
				criteria.put("name", searchCriterias[i].getId());
				criteria.put("values", searchCriterias[i].getValues());
				criteria.put("operator", operator);
				criterias.add(criteria);

			}

			templateJson.put("searchCriteria", searchCriteriaStubs);
		}

		// These are the two keys that the repository's ad hoc search reads back from this map.
		result.put("json_post", templateJson);
		result.put("criterias", criterias);
		return result;
	}
	
	@Override
	public Map<String, Object> toJsonDictionary(
			IBMECMSearchPredicate[] searchPredicates,
			IBMECMTextSearchPredicate textSearchPredicate) {

		// Predicates, when given, replace the template's stored criteria entirely, each
		// contributing its own criteria in the same order. With null or no predicates,
		// getSearchCriterias() is used instead.
		IBMECMSearchCriteria[] curSearchCriterias = null;

		/*
		 * Create curSearchCriterias
		 */
		if (searchPredicates != null && searchPredicates.length > 0) {
			curSearchCriterias = new IBMECMSearchCriteria[searchPredicates.length];
			for (int i = 0; i < searchPredicates.length; i++) {
				IBMECMSearchCriteriaImpl searchCriteria = (IBMECMSearchCriteriaImpl) searchPredicates[i]
						.getSearchCriteria();

				curSearchCriterias[i] = searchCriteria;
			}
		} else {
			curSearchCriterias = getSearchCriterias();
		}

		/*
		 * Create curTextSearchCriteria
		 */
		IBMECMTextSearchCriteria curTextSearchCriteria = null;

		if (textSearchPredicate != null) {
			curTextSearchCriteria = textSearchPredicate.getTextSearchCriteria();
			// A text search type already on the template wins. Only when it is null is the
			// predicate's type copied into the stub, and that write stays on the template for
			// later calls.
			if (getTextSearchType() == null) {
				IBMECMTextSearchType textSearchType = textSearchPredicate
						.getSearchType();
				if (textSearchType != null) {
					searchTemplateStub
							.setTextSearchType(textSearchType.getValue());
				}
			}
		} else {
			// Without a text predicate, the template's own text criteria are passed on, possibly
			// null.
			curTextSearchCriteria = getTextSearchCriteria();
		}

		return toJsonDictionary(curSearchCriterias, curTextSearchCriteria);
	}
	
	@Override
	protected SearchResultsDisplay getDefaultResultDisplaySettings() {
		IBMECMObjectType objectType = getObjectType();
		// A template with no object type gets the document column set.
		if(objectType == null){
			// Default to document search when no object type is set.
			objectType = IBMECMObjectType.DOCUMENT;
		}
		
		
		SearchResultsDisplay searchResultsDisplay = new SearchResultsDisplay();
		
		// Documents get five columns and folders get three, both sorted ascending by ICM$NAME. Any
		// other object type gets a display with no columns or sort set here.
		if(objectType == IBMECMObjectType.DOCUMENT){
			List<String> columns = new ArrayList<String>();
			columns.add("ICM$NAME");
			columns.add("modifiedTimestamp");
			columns.add("LastModifier");
			columns.add("MajorVersionNumber");
			columns.add("ContentSize");
			searchResultsDisplay.setColumns(columns);
			
			searchResultsDisplay.setSortBy("ICM$NAME");
			searchResultsDisplay.setSortAsc(true);
		}else if(objectType == IBMECMObjectType.FOLDER){
			List<String> columns = new ArrayList<String>();
			columns.add("ICM$NAME");
			columns.add("modifiedTimestamp");
			columns.add("LastModifier");
			searchResultsDisplay.setColumns(columns);
			
			searchResultsDisplay.setSortBy("ICM$NAME");
			searchResultsDisplay.setSortAsc(true);
		}
		
		return searchResultsDisplay;
	}

	/**
	 * Add this search template to favorites
	 * 
	 * @param favoriteName
	 *            The name of the new favorite
	 * @param onComplete
	 *            The completion handler implemented by client application.
	 */
	@Override
	public void addToFavorite(String favoriteName, final IBMECMCompletionHandler<IBMECMFavorite> onComplete) {
		// A missing repository and a missing desktop both end in the REPOSITORY_NOT_LOADED error
		// below.
		if (repository != null) {
			IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {
				// A null or empty favorite name falls back to the template's own name.
				String s = (favoriteName == null || favoriteName.equals("")) ? getName()
						: favoriteName;
				// The favorite is sent as item type search, with the search-template MIME type and
				// an empty vsId.
				String itemType = "search";
				String vsId = "";
				String mimeType = "application/x-searchtemplate";

				ServerRequest request = RequestHelper.prepareAddToFavorites(
						repository.getId(), desktop.getId(), repository.getUserId(),
						getId(), s, vsId, mimeType, getClassName(), itemType,
						false, getRepositorySessionManager(repository));

				request.submit(new IBMECMResponseCallBack() {

					@Override
					public void onFailure(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
						
					}

					@Override
					public void onSuccess(IBMECMResponse response) {
						ResponseFavoritesConfig responseFavoriteConfigStub = response
								.getModel(ResponseFavoritesConfig.class);
						// The favorite is built from the configuration in the reply and given this
						// template's repository before the handler is called.
						IBMECMFavoriteImpl favorite = new IBMECMFavoriteImpl(
								responseFavoriteConfigStub.getConfiguration(), true);
						favorite.setRepository(repository);
						onComplete.onCompleted(favorite);
					}

				});
				// Returning here means the not-loaded error below is sent only when no request was
				// submitted.
				return;

			}
		}
		onComplete.onError(new IBMECMRuntimeException(
				IBMECMErrorCode.REPOSITORY_NOT_LOADED,ApiStringProvider.NLS().getLocalizedString(
						MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
	}
	
	
	/**
	 * One static array is shared by every instance and returned as is by getUserProfiles, so a
	 * change to its elements is seen by all templates.
	 */
	static String[] userProfiles = new String[]{"createdBy", "modifiedBy"};
	@Override
	protected String[] getUserProfiles() {
		return userProfiles;
	}

}
