/*
 * Wraps asynchronous repository and search-template calls for a UI browse layer, and relays each
 * result or error to a completion handler the caller supplies. Listing and paging hand back result
 * sets. Running a template executes its query, filters the items by MIME type, and fetches one
 * more page when the filter reports it needs more. Building attribute definitions produces an
 * ordered map, adding a "{NAME}" alias on CM repositories. Dependent attribute info merges newly
 * computed criteria with the caller's old ones, and each nested request starts only inside the
 * callback of the request before it.
 */
package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.collection.IBMECMSearchResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchMoreOptions;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.filter.ContentItemMIMETypeFilter;
import com.ibm.ecm.navigator.utils.PropertiesUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.FilteredIBMECMSearchResultSet;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMSearchCriteriaWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state, so its methods can be called independently and in any order; it
 * overrides the base provider's paging.
 */
public class SearchTemplateDataProvider extends BrowseBaseDataProvider {
	public static final Logger logger = LoggerFactory.getLogger(SearchTemplateDataProvider.class);

	/**
	 * Retrieves list of searches for specified repository/desktop
	 * 
	 * @param desktop
	 * @param repository
	 * @param onComplete
	 */

	public void retrieveSearchList(final IBMECMDesktop desktop, final IBMECMRepository repository,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
		// Results come back through the UI variant of the handler, onCompletedUI and onErrorUI,
		// rather than through the plain onCompleted.
		repository.retrieveSearchTemplates(new UICompletionHandler<IBMECMContentItem[]>() {
			@Override
			public void onCompletedUI(IBMECMContentItem[] items) {
				// A null array reaches the caller as a null result set, not an empty one, so
				// callers must check for null.
				if (items == null) {
					onComplete.onCompleted(null);
				} else {
					// Arrays.asList gives a fixed-size list backed by the returned array, so the
					// result set's items cannot be added to or removed.
					List<IBMECMContentItem> list = Arrays.asList(items);
					IBMECMResultSet<IBMECMContentItem> rs = IBMECMFactory.getInstance().getIBMECMResultSet();
					rs.setItems(list);
					onComplete.onCompleted(rs);
				}
			}

			@Override
			public void onErrorUI(IBMECMRuntimeException exp) {
				onComplete.onError(exp);
			}
		});
	}

	/**
	 * retrieveNextPage gets next page of items for a search list ibm ecm
	 * result set
	 * 
	 * @param repository
	 * @param resultSet
	 * @param onComplete
	 */
	@Override
	public void retrieveNextPage(IBMECMRepository repository, IBMECMResultSet resultSet,
			final IBMECMCompletionHandler onComplete) {
		// A null result set is reported as a successful completion with null rather than as an
		// error.
		if (resultSet != null) {
			// Paging is delegated to the result set itself, which tracks its own position, and
			// both outcomes are passed straight through.
			resultSet.retrieveNextPage(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
				@Override
				public void onCompleted(IBMECMResultSet<IBMECMContentItem> results) {
					onComplete.onCompleted(results);
				}

				@Override
				public void onError(IBMECMRuntimeException exp) {
					onComplete.onError(exp);
				}
			});
		} else {
			onComplete.onCompleted(null);
		}
	}

	public void retrieveSearchTemplate(IBMECMRepository repository, IBMECMContentItem searchTemplateItem,
			final IBMECMCompletionHandler<IBMECMSearchTemplate> onCompletion) {

		// A null callback is thrown synchronously because there is nowhere else to report the
		// problem.
		if (onCompletion == null) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("The onCompletion callback should not be null in async call."));
		}

		// A missing item is reported through onError, and the return keeps the repository from
		// being called with a null id.
		if (searchTemplateItem == null) {
			onCompletion.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("The passed content item for search template should not be null.")));
			return;
		}

		// Only the item's id is sent to the repository, which loads the full template
		// asynchronously.
		repository.retrieveSearchTemplate(searchTemplateItem.getId(),
				new IBMECMCompletionHandler<IBMECMSearchTemplate>() {
					@Override
					public void onCompleted(IBMECMSearchTemplate searchTemplate) {
						if (onCompletion != null) {
							onCompletion.onCompleted(searchTemplate);
						}
					}

					@Override
					public void onError(IBMECMRuntimeException exception) {
						if (onCompletion != null) {
							onCompletion.onError(exception);
						}
					}
				});
	}

	/**
	 * @param searchTemplate
	 * @param searchPredicates
	 * @param textSearchPredicate
	 * @param isAndSearch
	 * @param orderBy
	 * @param sortDescending
	 * @param moreOptions
	 * @param pageSize
	 * @param onCompletion
	 */
	public void execute(final IBMECMSearchTemplate searchTemplate, IBMECMSearchPredicate[] searchPredicates,
			IBMECMTextSearchPredicate textSearchPredicate, boolean isAndSearch, String orderBy,
			boolean sortDescending, IBMECMSearchMoreOptions moreOptions, int pageSize,
			final IBMECMCompletionHandler<IBMECMSearchResultSet<IBMECMContentItem>> onCompletion) {

		// Same contract as retrieveSearchTemplate: a null callback throws, and other bad input is
		// reported through onError.
		if (onCompletion == null) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("The onCompletion callback should not be null in async call."));
		}

		if (searchTemplate == null) {
			onCompletion.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("The passed search template should not be null.")));
			return;
		}

		// All query arguments, including a null predicate array or text predicate, are passed to
		// the template unchanged.
		searchTemplate.executeQuery(searchPredicates, textSearchPredicate, isAndSearch, orderBy, sortDescending,
				moreOptions, pageSize,
				new IBMECMCompletionHandler<IBMECMSearchResultSet<IBMECMContentItem>>() {
					@Override
					public void onCompleted(IBMECMSearchResultSet<IBMECMContentItem> searchResultSet) {
						// The raw page is wrapped so that items rejected by the MIME type filter
						// are dropped before the caller sees them.
						FilteredIBMECMSearchResultSet<IBMECMContentItem> filteredIBMECMResultSet = new FilteredIBMECMSearchResultSet<IBMECMContentItem>(
								searchResultSet, new ContentItemMIMETypeFilter(true));

						// When filtering leaves the page short and more is required, exactly one
						// extra page is fetched before replying. If that page is short too, no
						// further fetch is made here.
						if (filteredIBMECMResultSet.requireMore()) {
							filteredIBMECMResultSet
									.retrieveNextPage(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
										@Override
										public void onCompleted(IBMECMResultSet<IBMECMContentItem> result) {
											// The reply is a fresh filtered set built from the
											// extra page, carrying the original total count type
											// and count plus the first filtered set.
											onCompletion
													.onCompleted(new FilteredIBMECMSearchResultSet<IBMECMContentItem>(
															result, searchResultSet.getTotalCountType(),
															searchResultSet.getTotalCount(), filteredIBMECMResultSet));
										}

										@Override
										public void onError(IBMECMRuntimeException exception) {
											onCompletion.onError(exception);
										}
									});
						} else {
							onCompletion.onCompleted(filteredIBMECMResultSet);
						}
					}

					@Override
					public void onError(IBMECMRuntimeException exception) {
						onCompletion.onError(exception);
					}
				});
	}

	/**
	 * @param repository
	 * @param classId
	 * @param onComplete
	 */
	public void retrieveAttributeDefinitions(IBMECMRepository repository, String classId,
			final IBMECMCompletionHandler<Map<String, IBMECMAttributeDefinition>> onComplete) {

		// Unlike the template methods, bad arguments here throw synchronously instead of going to
		// onComplete.onError.
		if (repository == null) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("The repository should not be null in async call."));
		}

		// An empty class id is rejected the same way as a null one.
		if (classId == null || classId.isEmpty()) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("The class id should not be null in async call."));
		}
		// The type is read once before the asynchronous calls, so the inner callback compares
		// against the repository's type as it was when the call was made.
		final IBMECMRepositoryType repositoryType = repository.getRepositoryType();
		repository.retrieveContentClass(classId, new IBMECMCompletionHandler<IBMECMContentClass>() {
			@Override
			public void onCompleted(final IBMECMContentClass result) {
				result.retrieveContentClassAttributeDefinitions(true,
						new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {
							@Override
							public void onCompleted(List<IBMECMAttributeDefinition> results) {
								// LinkedHashMap keeps the definitions in the order the class
								// returned them. A repeated id replaces the stored value but keeps
								// its first position.
								Map<String, IBMECMAttributeDefinition> attributeDefinitionsMap = new LinkedHashMap<String, IBMECMAttributeDefinition>();
								IBMECMAttributeDefinition firstDef = null;
								String nameAttribute = result.getNameAttribute();
								for (IBMECMAttributeDefinition attribDef : results) {
									// Only supported, orderable attributes enter the map, so the
									// same filter decides both the "{NAME}" alias and firstDef.
									if (PropertiesUtil.isSupportedProperty(attribDef) && attribDef.isOrderable()) {
										String attribId = attribDef.getId();
										attributeDefinitionsMap.put(attribId, attribDef);
										// On CM repositories, the attribute whose id equals the
										// class's name attribute is also stored under "{NAME}".
										// For example, name attribute "Title" with definitions A
										// and Title gives keys A, Title and "{NAME}" pointing to
										// Title.
										if (IBMECMRepositoryType.CM.equals(repositoryType)) {
											if (attribId != null && attribId.equals(nameAttribute)) {
												attributeDefinitionsMap.put("{NAME}", attribDef);
											}
											if (firstDef == null) {
												firstDef = attribDef;
											}
										}
									}
								}

								// With no name attribute on a CM class, "{NAME}" falls back to the
								// first kept definition. If a name attribute is set but no kept
								// definition matches it, no "{NAME}" key is added.
								if (IBMECMRepositoryType.CM.equals(repositoryType)
										&& (nameAttribute == null || nameAttribute.length() < 1) && (firstDef != null)) {
									attributeDefinitionsMap.put("{NAME}", firstDef);
								}

								onComplete.onCompleted(attributeDefinitionsMap);
							}

							@Override
							public void onError(IBMECMRuntimeException exp) {
								onComplete.onError(exp);
							}
						});
			}

			@Override
			public void onError(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}
		});
	}

	/**
	 * @param repository
	 * @param searchTemplate
	 * @param criterias
	 * @param onComplete
	 */
	public void retrieveDependentAttributeInfo(IBMECMRepository repository, final IBMECMSearchTemplate searchTemplate,
			final IBMECMSearchCriteria[] criterias,
			final IBMECMCompletionHandler<IBMECMSearchCriteria[]> onComplete) {
		// The content class comes from the template's class id, so its attribute definitions
		// describe the template's fields.
		repository.retrieveContentClass(searchTemplate.getClassId(),
				new IBMECMCompletionHandler<IBMECMContentClass>() {

					@Override
					public void onCompleted(final IBMECMContentClass contentClass) {
						// A missing class is reported as REPOSITORY_NOT_LOADED, and the return
						// stops the nested lookups.
						if (contentClass == null) {
							onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,
									"The search template's content class could not be retrieved."));
							return;
						}
						contentClass.retrieveContentClassAttributeDefinitions(false,
								new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {

									@Override
									public void onCompleted(final List<IBMECMAttributeDefinition> attributeDefinitions) {

										// The caller's current criteria names and values become
										// item properties, so the template can compute dependent
										// choices from what is already entered.
										IBMECMItemProperties properties = IBMECMFactory.getInstance()
												.getIBMECMItemProperties();
										for (IBMECMSearchCriteria criteria : criterias) {
											properties.add(criteria.getName(), criteria.getValues());
										}
										searchTemplate.retrieveDependentAttributeInfo(properties, attributeDefinitions,
												new IBMECMCompletionHandler<IBMECMSearchCriteria[]>() {

													@Override
													public void onCompleted(
															IBMECMSearchCriteria[] newSearchCriterias) {

														// A null result from the template ends the call
														// without notifying onComplete, so the caller never
														// hears back.
														if (newSearchCriterias == null)
															return;

														// The result has one slot per new criterion, in the
														// template's order, whether or not an old criterion
														// matches.
														final IBMECMSearchCriteria[] result = new IBMECMSearchCriteria[newSearchCriterias.length];
														for (int i = 0; i < newSearchCriterias.length; i++) {
															// Each new criterion is wrapped so its choice list,
															// values, operators and label can be changed before
															// it is returned.
															IBMECMSearchCriteriaWrapper newSearchCriteria = new IBMECMSearchCriteriaWrapper(
																	newSearchCriterias[i]);
															// When the criterion asks for the default list or
															// has none, it takes the choice list of the first
															// definition with the same id. With no matching id,
															// its list is left as it was.
															if (newSearchCriteria.useDefaultChoiceList()
																	|| newSearchCriteria.getChoiceList() == null) {
																for (IBMECMAttributeDefinition attributeDefinition : attributeDefinitions) {
																	if (attributeDefinition.getId()
																			.equals(newSearchCriteria.getName())) {
																		newSearchCriteria.setChoiceList(attributeDefinition
																				.getIBMECMChoiceList());
																		break;
																	}
																}
															}
															// Carry values, operators and label over from the
															// matching old criteria.
															loop: for (IBMECMSearchCriteria oldSearchCriteria : criterias) {
																// Names are compared exactly, and only the first old
																// criterion with the same name is used.
																if (oldSearchCriteria.getName()
																		.equals(newSearchCriteria.getName())) {
																	// Old values are carried over only when the new
																	// criterion has none of its own.
																	if (newSearchCriteria.getValues() == null
																			&& oldSearchCriteria.getValues() != null) {
																		// Safeguard setting values when a new choice
																		// list gets retrieved
																		if (newSearchCriteria
																				.getChoiceList() != null) {
																			// Old values are kept only if they match a leaf
																			// choice value. For example, choices A and B with
																			// old values A and C leave just A, while old value C
																			// alone leaves the values null.
																			List<IBMECMChoiceItem> choiceItems = newSearchCriteria
																					.getChoiceList()
																					.getLeafChoiceItems();
																			Set<Object> choiceItemValueSet = new HashSet<Object>();
																			for (IBMECMChoiceItem choiceItem : choiceItems) {
																				choiceItemValueSet
																						.add(choiceItem
																								.getChoiceItemValue());
																			}
																			List<Object> validValueList = new ArrayList<Object>();
																			for (Object value : oldSearchCriteria
																					.getValues()) {
																				if (choiceItemValueSet
																						.contains(value)) {
																					validValueList.add(value);
																				}
																			}
																			if (validValueList.size() > 0) {
																				Object[] validValues = new Object[validValueList
																						.size()];
																				validValueList.toArray(validValues);
																				newSearchCriteria
																						.setValues(validValues);
																			} else {
																				newSearchCriteria.setValues(null);
																			}
																		} else {
																			// Without a choice list there is nothing to check
																			// against, so the old values are copied as they are.
																			newSearchCriteria.setValues(
																					oldSearchCriteria.getValues());
																		}
																	}
																	IBMECMRepositoryType repositoryType = repository
																			.getRepositoryType();
																	// If this is a P8 attribute with a choice list and
																	// does not use long column, do not select like
																	// operators for that attribute. Select equal.
																	if (repositoryType == IBMECMRepositoryType.P8
																			&& newSearchCriteria
																					.getChoiceList() != null
																			&& !newSearchCriteria.isUsesLongColumn()
																			&& newSearchCriteria
																					.getSelectedOperator() != null
																			&& newSearchCriteria.getSelectedOperator()
																					.isLikeOperator()) {
																		newSearchCriteria.setSelectedOperator(
																				IBMECMSearchOperator.Equal);
																	} else {
																		// Otherwise the old selected operator replaces
																		// whatever the new criterion had, even when the old
																		// one is null.
																		newSearchCriteria.setSelectedOperator(
																				oldSearchCriteria.getSelectedOperator());
																	}
																	// The default operator and label always come from
																	// the old criterion once the names match.
																	newSearchCriteria.setDefaultOperator(
																			oldSearchCriteria.getDefaultOperator());
																	newSearchCriteria
																			.setLabel(oldSearchCriteria.getLabel());
																	break loop;
																}
															}

															// A new criterion with no matching old one is still
															// returned, with only its choice list possibly
															// filled in.
															result[i] = newSearchCriteria;
														}
														onComplete.onCompleted(result);
													}

													@Override
													public void onError(IBMECMRuntimeException exception) {
														onComplete.onError(exception);
													}
												});
									}

									@Override
									public void onError(IBMECMRuntimeException exception) {
										onComplete.onError(exception);
									}
								});
					}

					@Override
					public void onError(IBMECMRuntimeException exception) {
						// Errors from any of the three nested stages (class, definitions,
						// template) reach the same onComplete.onError.
						onComplete.onError(exception);
					}
				});
	}
}
