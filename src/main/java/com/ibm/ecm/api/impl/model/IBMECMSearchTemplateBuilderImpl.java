/*
 * Builds a search request by writing repository, folder, class, criteria, text search and result
 * display settings into one ResponseP8OpenSearchTemplate stub, with each fluent method returning
 * the builder so calls can be chained. inRepository creates the search template object around that
 * stub, using a CM-specific class for CM repositories, and getSearchTemplate returns it. Until
 * inRepository runs, either directly or through inFolder, the template is null. select relies on
 * that template when it is given a positive page size, so in that case inRepository or inFolder
 * must be called first.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchPredicatesRelation;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplateBuilder;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.impl.model.cm.IBMECMSearchTemplateCMImpl;
import com.ibm.ecm.api.impl.stub.SearchClass;
import com.ibm.ecm.api.impl.stub.SearchCriteria;
import com.ibm.ecm.api.impl.stub.SearchFolder;
import com.ibm.ecm.api.impl.stub.SearchObjectstore;
import com.ibm.ecm.api.impl.stub.SearchResultsDisplay;
import com.ibm.ecm.api.impl.stub.TextSearchCriteria;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenSearchTemplate;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementation of search template builder, builds a search template with search criteria.
 */
public class IBMECMSearchTemplateBuilderImpl implements IBMECMSearchTemplateBuilder{

	/**
	 * Null until inRepository runs; each later inRepository call replaces it with a new template
	 * object.
	 */
	private IBMECMSearchTemplateImpl searchTemplate;
	/**
	 * The single stub that every builder method writes into; inRepository passes it to the
	 * template constructor.
	 */
	private final ResponseP8OpenSearchTemplate searchTemplateStub;

	public IBMECMSearchTemplateBuilderImpl(){
		this(true);
	}
	
	/**
	 * Ad-hoc builders start with an empty id and a placeholder name; otherwise id and name are
	 * left as the new stub has them.
	 */
	public IBMECMSearchTemplateBuilderImpl(boolean isAdHocSearchBuilder){
		searchTemplateStub = new ResponseP8OpenSearchTemplate();
		searchTemplateStub.setAdHocSearch(isAdHocSearchBuilder);
		
		if(isAdHocSearchBuilder){
			searchTemplateStub.setId("");
			//give a default search name: the real value will be given by user.
			searchTemplateStub.setName("New Search");
		}
	}
	
	/**
	 * Wraps an existing template stub and marks it ad hoc, so no id or name defaults are applied
	 * here.
	 */
	public IBMECMSearchTemplateBuilderImpl(ResponseP8OpenSearchTemplate searchTemplateStub){
		this.searchTemplateStub = searchTemplateStub;
		this.searchTemplateStub.setAdHocSearch(true);
	}

	@Override
	public IBMECMSearchTemplate getSearchTemplate() {
		return searchTemplate;
	}

	@Override
	public IBMECMSearchTemplateBuilder inRepository(IBMECMRepository repository){
		// A null repository is rejected before the stub is touched.
		if(repository == null){
			throw new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, 
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INVALID_ARGUMENT_0));
		}

		// Replaces any earlier object store list with exactly one entry. Its id and name both take
		// the repository's object store name, while repositoryId takes the repository's own id.
		List<SearchObjectstore> searchObjectstoreList = new ArrayList<SearchObjectstore>(); 
		SearchObjectstore searchObjectstore  = new SearchObjectstore();
		searchObjectstore.setId(repository.getObjectStoreName());
		searchObjectstore.setName(repository.getObjectStoreName());
		searchObjectstore.setDisplayName(repository.getObjectStoreDisplayName());
		searchObjectstore.setRepositoryId(repository.getId());
		searchObjectstoreList.add(searchObjectstore);
		searchTemplateStub.setSearchObjectstores(searchObjectstoreList);

		IBMECMRepositoryType repType = repository.getRepositoryType();
		
		// CM repositories get the CM template class; P8 and every other repository type get the
		// base template.
		switch(repType){
			case CM:
				searchTemplate = new IBMECMSearchTemplateCMImpl(searchTemplateStub);
				break;
			case P8:
				searchTemplate = new IBMECMSearchTemplateImpl(searchTemplateStub);
				break;
			default:
				searchTemplate = new IBMECMSearchTemplateImpl(searchTemplateStub);
				break;
		}
		
		//Associate the template with the repository.
		searchTemplate.setRepository(repository);
		
		return this;
	}

	@Override
	public IBMECMSearchTemplateBuilder inFolder(IBMECMRepository repository,
			String[] folderIds, boolean searchSubfolders){

		// Folders need an object store, so when none is set yet the repository is applied first; a
		// null repository then fails inside inRepository.
		List<SearchObjectstore> searchObjectstoreList = searchTemplateStub.getSearchObjectstores();
		if(searchObjectstoreList == null || searchObjectstoreList.size() == 0){
			inRepository(repository);
		}

		// New folders are appended to any that are already present. For example, one existing
		// folder plus folderIds of length 2 leaves three folders.
		List<SearchFolder> searchFolderList = new ArrayList<SearchFolder>();
		List<SearchFolder> existingSearchFolders =  searchTemplateStub.getSearchFolders();
		if(existingSearchFolders != null && existingSearchFolders.size() > 0)
			searchFolderList.addAll(existingSearchFolders);

		// Null or empty folderIds still rewrites the folder list with the existing entries. Each
		// new folder gets the same searchSubfolders flag, the repository's object store name for
		// both store fields, and an empty path and item id.
		if(folderIds != null && folderIds.length > 0){
			for(int i = 0; i < folderIds.length; i++){
				SearchFolder searchFolder = new SearchFolder();
				searchFolder.setId(folderIds[i]);
				searchFolder.setSearchSubfolders(searchSubfolders);
				searchFolder.setObjectStoreId(repository.getObjectStoreName());
				searchFolder.setObjectStoreName(repository.getObjectStoreName());
				searchFolder.setPathName("");
				searchFolder.setItemId("");
				searchFolder.setView("editable");
				
				searchFolderList.add(searchFolder);
			}
		}

		searchTemplateStub.setSearchFolders(searchFolderList);

		return this;
	}

	@Override
	public IBMECMSearchTemplateBuilder select(String[] columns,
			String sortBy, boolean sortAscending, int pageSize) {
		SearchResultsDisplay searchResultsDisplay = new SearchResultsDisplay();
		// A null sortBy is stored as an empty string, and null or empty columns as an empty list.
		// A non-empty array is wrapped by Arrays.asList, which gives a fixed-size list backed by
		// the caller's array.
		searchResultsDisplay.setSortBy((sortBy == null)? "" : sortBy);
		searchResultsDisplay.setSortAsc(sortAscending);
		searchResultsDisplay.setColumns((columns == null || columns.length == 0)? new ArrayList<String>()
																				:Arrays.asList(columns));
		searchTemplateStub.setResultsDisplay(searchResultsDisplay);
		
		// A page size of zero or below leaves the template's page size as it was; a positive one
		// needs searchTemplate to exist already.
		if(pageSize > 0)
			searchTemplate.setPageSize(pageSize);
		
		return this;
	}

	@Override
	public IBMECMSearchTemplateBuilder from(String[] classes,
			boolean includeSubClasses, IBMECMObjectType objectType) {
		
		// objectType is required even when no classes are given, because its value is used in both
		// branches.
		if(objectType == null){
			throw new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, 
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INVALID_ARGUMENT_0));
		}
		
		// With classes, each name becomes a SearchClass with the same object type and subclass
		// flag, and the new list replaces any earlier one.
		if(classes != null && classes.length > 0){
			List<SearchClass> searchClassList = new ArrayList<SearchClass>();

			for(String className : classes){
				SearchClass searchClass = new SearchClass();
				searchClass.setObjectType(objectType.getValue());
				searchClass.setName(className);
				searchClass.setSearchSubclasses(includeSubClasses);

				searchClassList.add(searchClass);
			}
			
			searchTemplateStub.setSearchClasses(searchClassList);
			searchTemplateStub.setSearchSubclasses(includeSubClasses);
			searchTemplateStub.setObjectType(objectType.getValue());
		}else{
			//The object type will be used as the template name in case the class is not selected for search.
			searchTemplateStub.setTemplateName(objectType.getValue());
			searchTemplateStub.setTemplateLabel(objectType.getValue());
		}
		
		return this;
	}

	@Override
	public IBMECMSearchTemplateBuilder where(IBMECMSearchPredicate[] searchPredicates, IBMECMSearchPredicatesRelation relation) {
		
		if(relation == null){
			throw new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, 
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INVALID_ARGUMENT_0));
		}
		
		// And sets an AND search and Or sets an OR search; any other relation leaves the stub's
		// current flag unchanged.
		switch(relation){
		case And:
			searchTemplateStub.setAndSearch(true);
			break;
		case Or:
			searchTemplateStub.setAndSearch(false);
			break;
		default:
			break;
		}
		
		// Null or empty predicates keep the earlier criteria; otherwise the new list replaces
		// them. Each predicate must be an IBMECMSearchPredicateImpl, because the cast takes its
		// criteria stub directly.
		if(searchPredicates != null && searchPredicates.length > 0){
			List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
			
			for(IBMECMSearchPredicate searchPredicate : searchPredicates){
				IBMECMSearchPredicateImpl searchPredicateImpl = (IBMECMSearchPredicateImpl)searchPredicate;
				searchCriteriaList.add(searchPredicateImpl.getSearchCriteriaStub());
			}
			
			searchTemplateStub.setCriterias(searchCriteriaList);
		}
		
		return this;
	}

	@Override
	public IBMECMSearchTemplateBuilder where(
			IBMECMTextSearchPredicate textSearchPredicate) {
		
		// A null predicate clears only the text search type; any earlier text criteria object
		// stays on the stub.
		if(textSearchPredicate != null){
			TextSearchCriteria textSearchCriteria = new TextSearchCriteria();
			textSearchCriteria.setText(textSearchPredicate.getSearchText());
			textSearchCriteria.setOperator(textSearchPredicate.getTextSearchOperator().getValue());
			// The proximity distance is fixed at 1024 here rather than taken from the predicate.
			textSearchCriteria.setProximityDistance(1024);
			
			searchTemplateStub.setTextSearchCriteria(textSearchCriteria);
			searchTemplateStub.setTextSearchType(textSearchPredicate.getSearchType().getValue());
		}else{
			searchTemplateStub.setTextSearchType("");
		}
		
		return this;
	}

	/**
	 * Unlike the predicate overload, this one has no null branch: the operator and the search type
	 * are both read through getValue, so neither may be null.
	 */
	@Override
	public IBMECMSearchTemplateBuilder where(String text, IBMECMTextSearchOperator textSearchOperator, IBMECMTextSearchType textSearchType) {
		
		TextSearchCriteria textSearchCriteria = new TextSearchCriteria();
		textSearchCriteria.setText(text);
		textSearchCriteria.setOperator(textSearchOperator.getValue());
		textSearchCriteria.setProximityDistance(1024);
		
		searchTemplateStub.setTextSearchCriteria(textSearchCriteria);
		searchTemplateStub.setTextSearchType(textSearchType.getValue());
		return this;
	}

	
}
