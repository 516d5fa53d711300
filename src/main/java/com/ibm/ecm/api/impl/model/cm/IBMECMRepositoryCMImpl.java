/*
 * Runs an ad hoc search against this repository. It first checks that a desktop is loaded, then
 * turns the folder, classes, predicates, text predicate and sort options into a search template
 * through the factory's builder. The template's JSON dictionary becomes a search request, and the
 * reply is converted by handleSearchResponse and handed to onComplete. Nothing is returned
 * directly: every outcome, including a missing desktop, arrives through the handler.
 */
package com.ibm.ecm.api.impl.model.cm;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchPredicatesRelation;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplateBuilder;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.model.IBMECMRepositoryImpl;
import com.ibm.ecm.api.impl.stub.Server;
import com.ibm.ecm.api.impl.stub.response.ResponseP8Search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class IBMECMRepositoryCMImpl extends IBMECMRepositoryImpl {

	public IBMECMRepositoryCMImpl(Server repositoryStub) {
		super(repositoryStub);
	}
	

	@Override
	public void searchAdHoc(String searchFolderId, String teamspaceId,
			String[] searchClasses, IBMECMObjectType objectType,
			IBMECMSearchPredicate[] searchPredicates,
			IBMECMTextSearchPredicate textSearchPredicate, String orderBy,
			boolean descending, int pageSize,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
		
		IBMECMDesktop desktop = getDesktop();
		// Without a desktop there is no desktop id for the request, so the handler gets
		// DESKTOP_NOT_LOADED and no request is made.
		if(desktop == null){
			// Desktop is not loaded.
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		// Get a IBMECMSearchTemplateBuilder
		IBMECMFactory factory = IBMECMFactory.getInstance();
		
		
		// Copies the predicates into a list, so that a null or empty array becomes an empty list
		// rather than a null reference.
		List<IBMECMSearchPredicate> searchPredicateList = new ArrayList<IBMECMSearchPredicate>();
		if(searchPredicates != null && searchPredicates.length > 0){
			searchPredicateList.addAll(Arrays.asList(searchPredicates));
		}
		

			// The array is sized exactly to the list: three predicates give a three-element array,
			// and with none it is empty.
			IBMECMSearchPredicate[] mergedSearchPredicates = searchPredicateList
					.toArray(new IBMECMSearchPredicate[searchPredicateList.size()]);
			IBMECMSearchTemplateBuilder searchTemplateBuilder = factory.getIBMECMSearchTemplateBuilder();

			// The folder id is wrapped in a one-element array even when it is null. select takes
			// an ascending flag, so descending=true passes false. The predicates are joined with
			// AND, and the text predicate is added after them.
			searchTemplateBuilder
					.inRepository(this)
					.inFolder(this, new String[] { searchFolderId }, true)
					.select(null, orderBy, !descending, pageSize)
					.from(searchClasses, true, objectType)
					.where(mergedSearchPredicates,
							IBMECMSearchPredicatesRelation.And)
					.where(textSearchPredicate);
			IBMECMSearchTemplate searchTemplate = searchTemplateBuilder
					.getSearchTemplate();

			// The search request needs both parts of the template dictionary: the flat criteria
			// list under criterias and the full template body under json_post. A missing key
			// yields null here.
			Map<String, Object> jsonDict = searchTemplate.toJsonDictionary();
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> criteriaList =(List<Map<String, Object>>) jsonDict.get("criterias");
			@SuppressWarnings("unchecked")
			Map<String, Object> jsonPost = (Map<String, Object>) jsonDict.get("json_post");
		
				
			// orderBy and descending are sent directly with the request, in addition to having
			// been given to the builder.
			ServerRequest request = RequestHelper.prepareSearch(
					desktop.getId(),
					getId(),
					teamspaceId,
					criteriaList,
					searchTemplate.getId(),
					jsonPost,
					orderBy,
					descending,
					getRepositorySessionManager());

			request.submit(new IBMECMResponseCallBack() {

				@Override
				public void onFailure(IBMECMRuntimeException exception) {
					onComplete.onError(exception);
				}

				@Override
				public void onSuccess(IBMECMResponse response) {
					// The reply is parsed as a search response and converted by the inherited
					// handleSearchResponse before the handler is called.
					ResponseP8Search searchResultStub = response
							.getModel(ResponseP8Search.class);
					IBMECMResultSet<IBMECMContentItem> resultSet = IBMECMRepositoryCMImpl.this
							.handleSearchResponse(searchResultStub);
					onComplete.onCompleted(resultSet);
				}

			});
	}

}
