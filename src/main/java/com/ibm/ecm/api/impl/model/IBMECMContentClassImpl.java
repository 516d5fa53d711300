/*
 * Wraps a content-class stub from the server as an IBMECMContentClass, deriving its id, name and
 * flags from the stub and fetching attribute definitions from the repository on demand. Attribute
 * definitions, default permissions and subclasses are stored through the inherited cache under
 * keys made of a fixed prefix plus the repository id, so the repository set through setRepository
 * decides which entry every read and write touches. Attribute definitions are fetched either
 * blocking or through a completion handler. Only the blocking path follows up with a
 * dependent-attribute request when the cached definitions flag dependents. A null repository or
 * desktop yields REPOSITORY_NOT_LOADED: the blocking methods throw it and the handler methods pass
 * it to onError.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.stub.AttributeDefinition;
import com.ibm.ecm.api.impl.stub.ContentClass;
import com.ibm.ecm.api.impl.stub.Privileges;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetDependentAttributeInfo;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenContentClass;
import com.ibm.ecm.api.impl.util.ItemPropertiesUtil;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IBMECMContentClassImpl extends IBMECMBaseObjectImpl implements IBMECMContentClass, Serializable {
	/**
	 * Cache-key prefixes, each followed by the repository id; for a repository id "os1" the
	 * subclasses key is "internal_subclassesos1", and with no repository the key ends in "null".
	 */
	private static final String ATTRIBUTE_DEFINITIONS = "internal_attributeDefinitions";

	private static final String DEFAULT_PERMISSIONS = "internal_defaultPermissions";

	private static final String SUBCLASSES = "internal_subclasses";

	/**
	 * Assigned after construction through setRepository; while null, every server request reports
	 * REPOSITORY_NOT_LOADED and the cache keys use "null" as their suffix.
	 */
	private IBMECMRepository repository;

	/**
	 * Filled only by the success path of the handler-based attribute retrieval; null until that
	 * reply arrives.
	 */
	private String templateDesc;

	private String templateLabel;

	/**
	 * May be null; most accessors then return false or null instead of reading it.
	 */
	private final ContentClass contentClassStub;

	/**
	 * Raw subclass stubs, wrapped lazily by getSubClasses; may be null or empty.
	 */
	private final List<ContentClass> subContentClassesStub;

	/**
	 * Set from the reply of either attribute-definition retrieval; null until one of them
	 * succeeds.
	 */
	private String nameAttribute;

	public IBMECMContentClassImpl(final ContentClass contentClassStub, final List<ContentClass> subContentClassesStub) {
		this.contentClassStub = contentClassStub;
		this.subContentClassesStub = subContentClassesStub;
		if (contentClassStub != null) {
			// Id and name are derived only when a stub is present; the id falls back to the
			// template name and the name to the template label and then the id.
			setId(getClassId());
			setName(getInternalName());
		}
		this.nameAttribute = null;
	}

	public String getDescription() {
		return contentClassStub.getTemplateDesc();
	}

	public String getRepositoryId() {
		return repository != null ? repository.getId() : null;
	}

	public boolean isPsuedoClass() {
		return false;
	}

	/**
	 * An allowsInstances string on the stub decides when present: "true" or "1" in any letter case
	 * gives true, any other text such as "yes" gives false. Only when that string is null does the
	 * add-item privilege decide, and a null stub or null privileges give false.
	 */
	public boolean isAllowInstances() {
		boolean result = false;
		if (contentClassStub != null) {
			result = false;
			final String allowInstances = contentClassStub.getAllowsInstances();
			if (allowInstances != null) {
				if (allowInstances.equalsIgnoreCase("true") || allowInstances.equalsIgnoreCase("1")) {
					result = true;
				} else {
					result = false;
				}
			} else {
				final Privileges privileges = contentClassStub.getPrivileges();
				if (privileges != null) {
					final Boolean privAddItem = privileges.getPrivAddItem();
					if (privAddItem != null && privAddItem) {
						result = true;
					} else {
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * A null stub or a null flag gives false, so only an explicit TRUE yields true.
	 */
	public boolean isStoresContent() {

		boolean storesContent = false;
		if (contentClassStub != null) {
			final Boolean result = contentClassStub.getStoresContent();
			if (result != null && result) {
				storesContent = true;
			} else {
				storesContent = false;
			}
		}
		return storesContent;

	}

	/**
	 * Same rule as isStoresContent: only an explicit TRUE on a present stub yields true.
	 */
	public boolean isHierarchical() {

		boolean hierarchical = false;
		if (contentClassStub != null) {
			final Boolean result = contentClassStub.getHierarchical();
			if (result != null && result) {
				hierarchical = true;
			} else {
				hierarchical = false;
			}
		}
		return hierarchical;
	}

	public String getClassification() {

		return contentClassStub == null ? null : contentClassStub.getClassification();
	}

	public String getParentClassId() {

		return contentClassStub == null ? null : contentClassStub.getParentClassId();
	}

	/**
	 * Stored under the repository-scoped key, so a later getDefaultPermissions only sees this
	 * value if the same repository is set at both calls.
	 */
	public void setDefaultPermissions(final List<Map<String, Object>> defaultPermissions) {
		setCacheProperty(new StringBuilder().append(DEFAULT_PERMISSIONS).append(getRepositoryId()).toString(),
				defaultPermissions);
	}

	public List<Map<String, Object>> getDefaultPermissions() {
		return (List<Map<String, Object>>) getCacheProperty(
				new StringBuilder().append(DEFAULT_PERMISSIONS).append(getRepositoryId()).toString());
	}

	/**
	 * Reads the cache first; on a miss it wraps each subclass stub in a new instance sharing this
	 * repository and caches the result through setSubClasses. A null or empty stub list caches
	 * null, so every later call misses and tries again. The returned list comes from Arrays.asList
	 * and is fixed-size.
	 */
	public List<IBMECMContentClass> getSubClasses() {
		List<IBMECMContentClass> subContentClasses = (List<IBMECMContentClass>) getCacheProperty(
				new StringBuilder().append(SUBCLASSES).append(getRepositoryId()).toString());
		if (subContentClasses == null) {
			IBMECMContentClass[] tempSubClasses = null;
			if (subContentClassesStub != null && !subContentClassesStub.isEmpty() && subContentClassesStub.size() > 0) {
				tempSubClasses = new IBMECMContentClassImpl[subContentClassesStub.size()];
				for (int i = 0; i < subContentClassesStub.size(); i++) {
					// Child wrappers get null subclass stubs, so on a cache miss they report no
					// subclasses of their own.
					tempSubClasses[i] = new IBMECMContentClassImpl(subContentClassesStub.get(i), null);
					((IBMECMContentClassImpl) tempSubClasses[i]).setRepository(repository);
				}
			}
			if (tempSubClasses != null) {
				subContentClasses = Arrays.asList(tempSubClasses);
			}
			setSubClasses(subContentClasses);
		}
		return subContentClasses;
	}

	/**
	 * An absent flag counts as false.
	 */
	public boolean isForFolderOnly() {

		return (contentClassStub != null) ? Boolean.TRUE.equals(contentClassStub.getForFoldersOnly()) : false;
	}

	public String getNameAttribute() {

		return nameAttribute;
	}

	public String getTemplateLabel() {

		return templateLabel;
	}

	public String getTemplateDesc() {

		return templateDesc;
	}

	public IBMECMRepository getRepository() {
		return repository;
	}

	public void setRepository(final IBMECMRepository repository) {
		this.repository = repository;
	}

	/**
	 * Same as the two-argument form with system attributes included.
	 */
	public void retrieveContentClassAttributeDefinitions(
			final IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> onComplete) {
		retrieveContentClassAttributeDefinitions(true, onComplete);
	}

	/**
	 * Returns the array exactly as stored, or null when nothing is cached for the current
	 * repository id.
	 */
	private IBMECMAttributeDefinition[] getAttributeDefinitions() {
		return (IBMECMAttributeDefinition[]) getCacheProperty(
				new StringBuilder().append(ATTRIBUTE_DEFINITIONS).append(getRepositoryId()).toString());
	}

	/**
	 * Stores the full, unfiltered array; the withSystem filter is applied on each read instead.
	 */
	private void setAttributeDefinitions(final IBMECMAttributeDefinition[] attributeDefinitions) {
		setCacheProperty(
				new StringBuilder().append(ATTRIBUTE_DEFINITIONS).append(getRepositoryId()).toString(),
				attributeDefinitions);
	}

	/**
	 * Sends the class request and, on success, records the name attribute, template label and
	 * template description from the reply. It wraps each criteria entry, caches all of them and
	 * hands the handler an unmodifiable list filtered by withSystem. When the reply has no
	 * criteria the handler receives null and the cache is left as it was. No dependent-attribute
	 * follow-up is made here.
	 */
	public void retrieveContentClassAttributeDefinitions(
			final boolean withSystem,
			final IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> onComplete) {
		// Filled inside the success callback, which captures this list.
		final List<IBMECMAttributeDefinition> attributeDefinitionList = new ArrayList<IBMECMAttributeDefinition>();

		// the cached definitions are not used here; the server is always asked
		final IBMECMAttributeDefinition[] attributeDefinitions = null;
		if (attributeDefinitions != null && attributeDefinitions.length > 0) {
			for (int i = 0; i < attributeDefinitions.length; i++) {
				if (withSystem) {
					attributeDefinitionList.add(attributeDefinitions[i]);
				} else if (!attributeDefinitions[i].isSystem()) {
					attributeDefinitionList.add(attributeDefinitions[i]);
				}
			}
			onComplete.onCompleted(attributeDefinitionList);
		} else {
			// Without a repository or a desktop no request is sent and the handler gets
			// REPOSITORY_NOT_LOADED.
			if (repository != null) {
				final IBMECMDesktop desktop = repository.getDesktop();
				if (desktop != null) {
					RequestHelper.prepareRetrieveClassAttributeDefinitions(
							desktop.getId(),
							repository.getId(),
							repository.getObjectStoreId(),
							getId(),
							withSystem,
							getRepositorySessionManager(repository)).submit(new IBMECMResponseCallBack() {
						@Override
						public void onFailure(final IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}

						@Override
						public void onSuccess(final IBMECMResponse response) {
							final ResponseP8OpenContentClass openContentClassStub = response
									.getModel(ResponseP8OpenContentClass.class);

							nameAttribute = openContentClassStub.getParmNameAttribute();
							templateLabel = openContentClassStub.getTemplateLabel();
							templateDesc = openContentClassStub.getTemplateDesc();

							final List<AttributeDefinition> attributeDefinitionsStub = openContentClassStub
									.getCriterias();

							if (attributeDefinitionsStub != null && !attributeDefinitionsStub.isEmpty()
									&& attributeDefinitionsStub.size() > 0) {
								// For three criteria of which one is a system attribute, all three
								// are cached while the handler receives two when withSystem is
								// false.
								final IBMECMAttributeDefinition[] attributeDefinitions = new IBMECMAttributeDefinitionImpl[attributeDefinitionsStub
										.size()];

								for (int i = 0; i < attributeDefinitionsStub.size(); i++) {
									attributeDefinitions[i] = new IBMECMAttributeDefinitionImpl(
											attributeDefinitionsStub.get(i));

									if (withSystem) {
										attributeDefinitionList.add(attributeDefinitions[i]);
									} else if (!attributeDefinitions[i].isSystem()) {
										attributeDefinitionList.add(attributeDefinitions[i]);
									}
								}

								// Caching happens before the handler runs, so a handler that reads
								// the definitions through this object sees the new array.
								setAttributeDefinitions(attributeDefinitions);
								onComplete.onCompleted(Collections.unmodifiableList(attributeDefinitionList));
							} else {
								onComplete.onCompleted(null);
							}
						}
					});
				} else {
					onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider
							.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
				}
			} else {
				onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider
						.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
			}
		}
	}

	/**
	 * Same as the one-argument form with system attributes included.
	 */
	public List<IBMECMAttributeDefinition> retrieveContentClassAttributeDefinitions() {
		return retrieveContentClassAttributeDefinitions(true);
	}

	/**
	 * A non-empty cached array is filtered by withSystem without contacting the server. Otherwise
	 * the class request is sent and its criteria are wrapped, cached and filtered. When dependents
	 * are flagged, a dependent-attribute request follows. Returns null when the reply has no
	 * criteria, and throws REPOSITORY_NOT_LOADED without a repository or desktop.
	 */
	public List<IBMECMAttributeDefinition> retrieveContentClassAttributeDefinitions(final boolean withSystem) {
		final List<IBMECMAttributeDefinition> attributeDefinitionList = new ArrayList<IBMECMAttributeDefinition>();

		// An empty cached array counts as a miss, just like null.
		IBMECMAttributeDefinition[] attributeDefinitions = getAttributeDefinitions();
		if (attributeDefinitions != null && attributeDefinitions.length > 0) {
			for (int i = 0; i < attributeDefinitions.length; i++) {
				if (withSystem) {
					attributeDefinitionList.add(attributeDefinitions[i]);
				} else if (!attributeDefinitions[i].isSystem()) {
					attributeDefinitionList.add(attributeDefinitions[i]);
				}
			}
		} else {
			if (repository != null) {
				final IBMECMDesktop desktop = repository.getDesktop();
				if (desktop != null) {
					final ServerRequest request = RequestHelper.prepareRetrieveClassAttributeDefinitions(
							desktop.getId(),
							repository.getId(),
							repository.getObjectStoreId(),
							getId(),
							withSystem,
							getRepositorySessionManager(repository));
					final IBMECMResponse response = request.submit();
					final ResponseP8OpenContentClass openContentClassStub = response
							.getModel(ResponseP8OpenContentClass.class);

					// Only the name attribute is refreshed on this path; the template label and
					// description keep their earlier values.
					nameAttribute = openContentClassStub.getParmNameAttribute();

					final List<AttributeDefinition> attributeDefinitionsStub = openContentClassStub.getCriterias();

					if (attributeDefinitionsStub != null && !attributeDefinitionsStub.isEmpty()
							&& attributeDefinitionsStub.size() > 0) {
						attributeDefinitions = new IBMECMAttributeDefinitionImpl[attributeDefinitionsStub.size()];

						for (int i = 0; i < attributeDefinitionsStub.size(); i++) {
							attributeDefinitions[i] = new IBMECMAttributeDefinitionImpl(attributeDefinitionsStub.get(i));

							if (withSystem) {
								attributeDefinitionList.add(attributeDefinitions[i]);
							} else if (!attributeDefinitions[i].isSystem()) {
								attributeDefinitionList.add(attributeDefinitions[i]);
							}
						}

						// Must come before hasDependentAttributes and getAttributesWithDependency,
						// which both read the cache; with nothing cached hasDependentAttributes
						// would return true for any reply.
						setAttributeDefinitions(attributeDefinitions);
						// When any definition has dependents, a second request fetches the
						// dependent-attribute info. Its result replaces the cache and is returned
						// filtered by withSystem like the first reply.
						if (hasDependentAttributes()) {
							attributeDefinitionList.clear();
							// The properties sent are built from the cached definitions that have
							// dependents, and the request uses the fixed action "addItem".
							for (IBMECMAttributeDefinition definition : retrieveDependentAttributeInfo(getAttributesWithDependency())) {
								if (withSystem || !definition.isSystem()) {
									attributeDefinitionList.add(definition);
								}
							}
						}
						return Collections.unmodifiableList(attributeDefinitionList);
					}
					// Reached when the reply has no criteria; the cache is not touched in that
					// case.
					return null;
				} else {
					throw new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
							.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
				}
			} else {
				throw new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
						.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
			}
		}

		return Collections.unmodifiableList(attributeDefinitionList);
	}

	/**
	 * Builds the same key as getSubClasses, so a list set here is returned by the next
	 * getSubClasses call under the same repository.
	 */
	public void setSubClasses(final List<IBMECMContentClass> subContentClasses) {
		setCacheProperty(SUBCLASSES + getRepositoryId(), subContentClasses);
	}

	/**
	 * Uses the stub id, falling back to the template name when the id is null or empty; returns
	 * null without a stub.
	 */
	private String getClassId() {
		String id;

		if (contentClassStub == null) {
			id = null;
		} else {
			id = contentClassStub.getId();
			if (id == null || id.isEmpty()) {
				id = contentClassStub.getTemplateName();
			}
		}

		return id;
	}

	/**
	 * Tries the stub name, then the template label, then the class id, each skipped when null or
	 * empty; for example, a name of "" and a null label give getClassId().
	 */
	private String getInternalName() {
		String name;

		if (contentClassStub == null) {
			name = null;
		} else {
			name = contentClassStub.getName();
			if (name == null || name.isEmpty()) {
				name = contentClassStub.getTemplateLabel();
				if (name == null || name.isEmpty()) {
					name = getClassId();
				}
			}
		}

		return name;
	}

	/**
	 * Scans the cached definitions and stops at the first one that reports dependents; a cached
	 * empty array returns false.
	 */
	@Override
	public boolean hasDependentAttributes() {
		final IBMECMAttributeDefinition[] attributeDefinitions = getAttributeDefinitions();
		if (attributeDefinitions != null) {

			boolean dependent = false;
			for (final IBMECMAttributeDefinition attributeDefinition : attributeDefinitions) {
				if (attributeDefinition.hasDependentAttributes()) {
					dependent = true;
					break;
				}
			}
			return dependent;
		} else {
			// attribute definitions not yet retrieved
			// return true to let the server find the dependent attributes if any
			return true;
		}
	}

	/**
	 * Sends the caller's properties with the given action as context, then merges the reply into
	 * the list passed as AttributeDefinitions. An entry whose id equals a reply entry's name is
	 * rebuilt from that reply entry; any other entry is kept unchanged, and the caller's order is
	 * preserved. The cache is not updated on this path. Without dependents, the handler gets the
	 * cached array rather than the caller's list, or null.
	 */
	@Override
	public void retrieveDependentAttributeInfo(
			final String action,
			final IBMECMItemProperties properties,
			final List<IBMECMAttributeDefinition> AttributeDefinitions,
			final IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> onComplete) {
		if (repository != null) {
			final IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {

				final Map<String, Object> attributes = ItemPropertiesUtil.toMap(properties);
				final Map<String, String> context = new HashMap<String, String>();
				context.put("action", action);

				// Read before the request is made; used only in the branch without dependents.
				final IBMECMAttributeDefinition[] attributeDefinitions = getAttributeDefinitions();

				if (hasDependentAttributes()) {

					RequestHelper.prepareRetrieveDependentAttributeInfo(
							desktop.getId(),
							repository.getId(),
							repository.getObjectStoreId(),
							getId(),
							context,
							attributes,
							getRepositorySessionManager(repository)).submit(new IBMECMResponseCallBack() {

						@Override
						public void onFailure(final IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}

						@Override
						public void onSuccess(final IBMECMResponse response) {

							final ResponseP8GetDependentAttributeInfo getDepAttrInfoStub = response
									.getModel(ResponseP8GetDependentAttributeInfo.class);
							// A reply without a criteria list updates nothing; each caller entry is kept.
							final List<AttributeDefinition> attributeDefinitionsStub = getDepAttrInfoStub.getCriterias() != null
									? getDepAttrInfoStub.getCriterias() : new ArrayList<AttributeDefinition>();

							final List<IBMECMAttributeDefinition> filteredAttributeDefinitionList = new ArrayList<IBMECMAttributeDefinition>();

							// now update the attribute definitions from the server
							// with the original list of attribute definitions
							for (final IBMECMAttributeDefinition attributeDefinition : (List<IBMECMAttributeDefinition>) AttributeDefinitions) {
								boolean updated = false;

								for (AttributeDefinition newAttributeDefinition : attributeDefinitionsStub) {
									// The first reply entry whose name matches the caller's id
									// wins; the loop stops there.
									if (attributeDefinition.getId().equals(newAttributeDefinition.getName())) {
										final IBMECMAttributeDefinition newIBMECMAttributeDefinition = new IBMECMAttributeDefinitionImpl(
												newAttributeDefinition);
										// The wrapper built just above only answers this check.
										// When it asks for the default choice list, the caller's
										// choice list is copied into the reply stub before the
										// kept wrapper is built.
										if (newIBMECMAttributeDefinition.useDefaultChoiceList()) {
											newAttributeDefinition.setChoiceList(attributeDefinition.getChoiceList());
										}
										// The caller's dependency flag replaces the reply's value
										// unless the reply's updated flag is TRUE. For example, an
										// updated flag of null with a caller flag of true leaves
										// the entry marked as having dependents.
										if (newAttributeDefinition.getUpdatedHasDependentAttributes() == null
												|| !newAttributeDefinition.getUpdatedHasDependentAttributes()) {
											newAttributeDefinition.setHasDependentAttributes(attributeDefinition
													.hasDependentAttributes());
										}

										// Built after the stub has been adjusted, so this wrapper
										// carries the copied choice list and the dependency flag.
										filteredAttributeDefinitionList.add(new IBMECMAttributeDefinitionImpl(
												newAttributeDefinition));
										updated = true;
										break;
									}
								}

								if (!updated) {
									filteredAttributeDefinitionList.add(attributeDefinition);
								}
							}

							onComplete.onCompleted(Collections.unmodifiableList(filteredAttributeDefinitionList));
						}
					});

				} else {
					// no dependent attributes
					if (attributeDefinitions != null) {
						// Arrays.asList gives a fixed-size list backed by the cached array itself.
						onComplete.onCompleted(Arrays.asList(attributeDefinitions));
					} else {
						onComplete.onCompleted(null);
					}
				}
			} else {
				onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider
						.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
			}
		} else {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		}
	}

	/**
	 * Blocking counterpart that always uses the action "addItem" and replaces the cache with the
	 * reply's definitions. It returns an unmodifiable list, which is empty rather than null when
	 * the reply has no criteria. Without dependents it returns the cached array as a list, or
	 * null.
	 */
	private List<IBMECMAttributeDefinition> retrieveDependentAttributeInfo(final IBMECMItemProperties properties) {
		if (repository != null) {
			final IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {

				final Map<String, Object> attributes = ItemPropertiesUtil.toMap(properties);

				final Map<String, String> context = new HashMap<String, String>();
				context.put("action", "addItem");

				final IBMECMAttributeDefinition[] attributeDefinitions = getAttributeDefinitions();

				if (hasDependentAttributes()) {

					final ServerRequest request = RequestHelper.prepareRetrieveDependentAttributeInfo(
							desktop.getId(),
							repository.getId(),
							repository.getObjectStoreId(),
							getId(),
							context,
							attributes,
							getRepositorySessionManager(repository));
					final IBMECMResponse response = request.submit();
					final ResponseP8GetDependentAttributeInfo getDepAttrInfoStub = response
							.getModel(ResponseP8GetDependentAttributeInfo.class);
					final List<AttributeDefinition> attributeDefinitionsStub = getDepAttrInfoStub.getCriterias();

					final List<IBMECMAttributeDefinition> attributeDefinitionList = new ArrayList<IBMECMAttributeDefinition>();
					if (attributeDefinitionsStub != null && !attributeDefinitionsStub.isEmpty()
							&& attributeDefinitionsStub.size() > 0) {
						for (final AttributeDefinition attributeDefinition : attributeDefinitionsStub) {

							attributeDefinitionList.add(new IBMECMAttributeDefinitionImpl(attributeDefinition));
						}
						// Replacing the cache means later hasDependentAttributes and
						// getAttributesWithDependency calls read the flags from this reply; an
						// empty reply leaves the cache as it was.
						setAttributeDefinitions(attributeDefinitionList
								.toArray(new IBMECMAttributeDefinition[attributeDefinitionsStub
										.size()]));
					}

					return Collections.unmodifiableList(attributeDefinitionList);

				} else {
					// no dependent attributes; the cached attribute definitions are returned
					return attributeDefinitions != null ? Arrays.asList(attributeDefinitions) : null;
				}
			} else {
				throw new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
						.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
			}
		} else {
			throw new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
		}
	}

	/**
	 * Builds one property for each cached definition that has dependents, passing its id twice
	 * along with its default value, data type, read-only flag and required flag. The result is
	 * empty when nothing is cached or no definition has dependents.
	 */
	private IBMECMItemProperties getAttributesWithDependency() {
		final IBMECMItemProperties properties = new IBMECMItemPropertiesImpl();

		final IBMECMAttributeDefinition[] attributeDefinitions = getAttributeDefinitions();
		if (attributeDefinitions != null) {

			for (final IBMECMAttributeDefinition attrDef : attributeDefinitions) {
				if (attrDef.hasDependentAttributes()) {
					properties.add(new IBMECMItemPropertyImpl(attrDef.getId(), attrDef.getId(), attrDef
							.getDefaultValue(), attrDef.getDataType(),
							attrDef.isReadOnly(), attrDef.isRequired()));
				}
			}
		}
		return properties;
	}
}
