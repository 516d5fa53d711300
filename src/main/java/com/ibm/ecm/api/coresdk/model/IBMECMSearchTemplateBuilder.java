package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchPredicatesRelation;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;

/**
 * This interface provides a builder that creates a new IBMECMSearchTemplate object. The builder supports chained syntax.
 */
public interface IBMECMSearchTemplateBuilder {
	/**
	 * This method gets the search object from the search template builder.
	 * @return An IBMECMSearchTemplate object.
	 */
	public IBMECMSearchTemplate getSearchTemplate();

	/**
	 * This method specifies searched predicates. 
	 * @param predicates An array of {@link IBMECMSearchPredicate} objects.
	 * @param predicatesRelation A {@link IBMECMSearchPredicatesRelation} object.
	 * @return The search template builder.
	 */
	public IBMECMSearchTemplateBuilder where(IBMECMSearchPredicate[] predicates, IBMECMSearchPredicatesRelation predicatesRelation);

	/**
	 * This method specifies searched predicates. 
	 * @param phrase A string representing a phrase to be passed to the query.
	 * @param textSearch An {@link IBMECMTextSearchOperator} object.
	 * @param textSearchType An {@link IBMECMTextSearchType} object.
	 * @return The search template builder.
	 */
	public IBMECMSearchTemplateBuilder where(String phrase, IBMECMTextSearchOperator textSearch, IBMECMTextSearchType textSearchType);
	
	/**
	 * This method specifies full-text search predicate.
	 * @param predicate An {@link IBMECMTextSearchPredicate} object.
	 * @return The search template builder.
	 */
	public IBMECMSearchTemplateBuilder where(IBMECMTextSearchPredicate predicate);

	/**
	 * This method specifies searching select parameters.
	 * @param select An array of selected parameters.
	 * @param orderBy An order by condition. 
	 * @param ascending A Boolean value indicating true if the sort order is to be ascending; otherwise, false. 
	 * @param pageSize An integer representing a page size.
	 * @return The search template builder.
	 */
	public IBMECMSearchTemplateBuilder select(String[] select, String orderBy, boolean ascending, int pageSize);

	/**
	 * This method specifies searching from selected parameters.
	 * @param select An array of selected parameters.
	 * @param searchContextFolders A Boolean value used for the search context.
	 * @param searchContext The search context. For example, it can be a document or a folder.
	 * @return The search template builder.
	 */
	public IBMECMSearchTemplateBuilder from(String[] select, boolean searchContextFolders, IBMECMObjectType searchContext);

	/**
	 * This method specifies searching in a repository.
	 * @param ecmRepository An {@link IBMECMRepository} object.
	 * @return The search template builder.
	 */
	public IBMECMSearchTemplateBuilder inRepository(IBMECMRepository ecmRepository);

	/**
	 * This method specifies searching in folders of a repository.
	 * @param ecmRepository An {@link IBMECMRepository} object.
	 * @param folderIds An array of folder identifiers.
	 * @param includeSubfolders A Boolean value indicating whether subfolders are searched.
	 * @return The search template builder.
	 */
	public IBMECMSearchTemplateBuilder inFolder(IBMECMRepository ecmRepository, String[] folderIds, boolean includeSubfolders);
}
