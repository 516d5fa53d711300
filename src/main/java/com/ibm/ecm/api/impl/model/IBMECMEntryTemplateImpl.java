/*
 * Wraps an entry template built from one of two server stubs: a list entry (EntryTemplate) or an
 * opened detail response (ResponseP8OpenEntryTemplate). Each constructor stores only one stub, so
 * every getter checks which stub is present and falls back to the other, or returns null or false.
 * Most flags are read from the detail stub's JSON block and pass through getBooleanValue, so a
 * missing stub, JSON block or flag reads as false. The property list starts null and is filled or
 * updated by combineAttributeDefinictions, which retrieveDependentAttributeInfo calls with the
 * definitions returned by the content class. Callers set the content class and repository after
 * construction.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMEntryTemplateType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMAccessControlEntry;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.impl.stub.Acl;
import com.ibm.ecm.api.impl.stub.AttributeDefinition;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.EntryTemplate;
import com.ibm.ecm.api.impl.stub.EntryTemplateJsonFolder;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenEntryTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IBMECMEntryTemplateImpl extends IBMECMBaseObjectImpl implements
		IBMECMEntryTemplate {
	/**
	 * Set only by the detail constructor; stays null for instances built from a list stub.
	 */
	private ResponseP8OpenEntryTemplate entryTemplateDetailStub;
	/**
	 * Set only by the list constructor; stays null for instances built from a detail stub.
	 */
	private EntryTemplate entryTemplateStub;
	/**
	 * Null until combineAttributeDefinictions builds it from the JSON properties options; later
	 * calls replace entries in place.
	 */
	private List<IBMECMAttributeDefinition> properties;
	private String itemId;
	private IBMECMContentClass contentClass;
	private List<IBMECMAccessControlEntry> permissions;
	private IBMECMContentItem saveInFolder;
	/**
	 * Taken from the list stub's default flag at init; it stays false for detail-built instances
	 * unless setIsDefeault is called.
	 */
	private boolean isDefeault = false;
	/**
	 * Not set by either constructor; getShortEntryTemplateId dereferences it, so it must be set
	 * before that call.
	 */
	protected IBMECMRepository repository;

	public IBMECMEntryTemplateImpl(EntryTemplate entryTemplateStub) {
		init(entryTemplateStub);
	}

	public IBMECMEntryTemplateImpl(
			ResponseP8OpenEntryTemplate entryTemplateDetailStub) {
		init(entryTemplateDetailStub);
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getVSId() {
		// The list stub's version series id wins when present. The detail stub is used when the
		// list stub is absent or has no id.
		return (entryTemplateStub != null && entryTemplateStub.getVsId() != null) ? entryTemplateStub
				.getVsId() : (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getVsId() != null) ? entryTemplateDetailStub.getVsId() : null;
	}

	public IBMECMEntryTemplateType getType() {
		// Both stubs hold the type as a raw value, which IBMECMEntryTemplateType.get maps to the
		// enum. The list stub is tried first.
		return (entryTemplateStub != null && entryTemplateStub.getType() != null) ? IBMECMEntryTemplateType
				.get(entryTemplateStub.getType())
				: (entryTemplateDetailStub != null && entryTemplateDetailStub
						.getEntrytemplateType() != null) ? IBMECMEntryTemplateType
						.get(entryTemplateDetailStub.getEntrytemplateType())
						: null;
	}

	public String getMimetype() {
		return (entryTemplateDetailStub != null) ? entryTemplateDetailStub
				.getMimetype() : null;
	}

	public String getDescription() {
		// There is no null fallback here: a present list stub wins even when its description is
		// null.
		return (entryTemplateStub != null) ? entryTemplateStub
				.getTemplateDesc()
				: (entryTemplateDetailStub != null) ? entryTemplateDetailStub
						.getDescription() : null;
	}

	public boolean isCurrentFolderAsParent() {
		// Only the list stub carries this flag, so detail-built instances always return false.
		return (entryTemplateStub != null) ? getBooleanValue(entryTemplateStub
				.getCurrentFolderAsParent()) : false;
	}

	public IBMECMRepository getRepository() {
		return repository;
	}

	public IBMECMContentClass getContentClass() {
		return contentClass;
	}

	public void setContentClass(IBMECMContentClass contentClass) {
		this.contentClass = contentClass;
	}

	public boolean isUsedForDocumentInformationProperties() {
		// This null-guard pattern is shared by the JSON-backed flag getters below: a missing
		// detail stub, JSON block or flag value all read as false.
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getUseForDocumentInformationProperties()) : false;
	}

	public boolean isAllowUserSelectSaveChoice() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAllowUserSelectSaveChoice()) : false;
	}

	public boolean isInheritingSecurityFromParentFolder() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getInheritSecurityFromParentFolder()) : false;
	}

	public boolean isUsedForViewerProperties() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getUseForViewerProperties()) : false;
	}

	public List<IBMECMAttributeDefinition> getProperties() {
		return properties;
	}

	public boolean isAllowUserSelectFolder() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAllowUserSelectFolder()) : false;
	}

	public boolean isUsedForCheckin() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getUseForCheckin()) : false;
	}

	public boolean isUsedForProperties() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getUseForProperties()) : false;
	}

	public boolean isAllowNoFolderSelected() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAllowNoFolderSelected()) : false;
	}

	public List<IBMECMAccessControlEntry> getPermissions() {
		return permissions;
	}

	public String getAddClassName() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? entryTemplateDetailStub.getJson()
				.getAddClassName() : null;
	}

	public boolean isAllowSaveLocalDocument() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAllowSaveLocalDocument()) : false;
	}

	/**
	 * Writes into the detail stub's JSON, so isAllowSaveLocalDocument reads the new value back. On
	 * a list-built instance, or when JSON is absent, the call does nothing.
	 */
	public void setAllowSaveLocalDocument(boolean allowSaveLocalDocument) {
		if (entryTemplateDetailStub != null
				&& entryTemplateDetailStub.getJson() != null) {
			entryTemplateDetailStub.getJson().setAllowSaveLocalDocument(
					allowSaveLocalDocument);
		}
	}

	public boolean isAllowDuplicateFileNames() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAllowDuplicateFileNames()) : false;
	}

	public boolean isAllowUserSelectFile() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAllowUserSelectFile()) : false;
	}

	public String getSecurityPolicy() {
		return null;
	}

	public boolean isAllowUserSetPropertyValues() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAllowUserSetPropertyValues()) : false;
	}

	/**
	 * Unlike the plain flags, this reads a nested object's getOn(); a missing nested object reads
	 * as false.
	 */
	public boolean isEnabledCompoundDocuments() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null && entryTemplateDetailStub.getJson()
				.getEnableCompoundDocuments() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getEnableCompoundDocuments().getOn()) : false;
	}

	public boolean isAllowSavePropertiesOnly() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAllowSavePropertiesOnly()) : false;
	}

	public String getTemplatePermissions() {
		return null;
	}

	public String getTeamspaceDefault() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? entryTemplateDetailStub.getJson()
				.getTeamspaceDefault() : null;
	}

	public boolean isOverrideClassSecurity() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getOverrideClassSecurity()) : false;
	}

	public boolean isAllowUserSetSecurity() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAllowUserSetSecurity()) : false;
	}

	public String getTargetRepositoryId() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? entryTemplateDetailStub.getJson()
				.getTargetRepositoryId() : null;
	}

	public boolean isAutoClassify() {
		// Like compound documents, auto-classify is a nested object read through getOn(). A
		// missing object reads as false.
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null && entryTemplateDetailStub.getJson()
				.getAutoClassify() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAutoClassify().getOn()) : false;
	}

	public boolean isSaveToFolderInheritParentSecurity() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getSaveToFolderInheritParentSecurity()) : false;
	}

	public boolean isRestrictToSelectedFolderOrDescendant() {
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson()
				.getRestrictToSelectedFolderOrDescendant()) : false;
	}

	public String[] getFileTypesFilter() {
		// The list stub's file types may arrive as a List or as a single scalar. For example, a
		// list ["pdf","doc"] gives a two-element array, "pdf" gives {"pdf"}, and a blank string or
		// a missing value gives null.
		Object fileTypesObj = (entryTemplateStub != null) ? entryTemplateStub.getFileTypes() : null;
		if (fileTypesObj != null) {
			if (fileTypesObj instanceof List) {
				String[] rvalues = new String[((List<?>) fileTypesObj).size()];
				// toArray into a String[] throws ArrayStoreException if any element is not a
				// String.
				rvalues = (String[]) ((List<?>) fileTypesObj).toArray(rvalues);
				return (String[]) rvalues;
			} else if (fileTypesObj.toString().trim().length() > 0) {
				String[] rvalues = new String[1];
				rvalues[0] = fileTypesObj.toString();
				return (String[]) rvalues;
			}
		}
		return null;
	}

	public boolean isDefault() {
		return isDefeault;
	}

	public void setIsDefeault(boolean isDefeault) {
		this.isDefeault = isDefeault;
	}

	public IBMECMContentItem getSaveInFolder() {
		return saveInFolder;
	}

	public void setSaveInFolder(IBMECMContentItem saveInFolder) {
		this.saveInFolder = saveInFolder;
	}

	public boolean isAsMinorVersion() {
		// The minor-version setting is nested and read through getOn(), the same way as
		// auto-classify.
		return (entryTemplateDetailStub != null && entryTemplateDetailStub
				.getJson() != null && entryTemplateDetailStub.getJson()
				.getAsMinorVersion() != null) ? getBooleanValue(entryTemplateDetailStub
				.getJson().getAsMinorVersion().getOn()) : false;
	}

	public String getObjectStoreId() {
		return null;
	}

	public void setRepository(IBMECMRepository repository) {
		this.repository = repository;
	}

	/**
	 * Merges definitions into the property list by mutating it, and returns this for chaining. If
	 * properties already exist, each is replaced in place by the first definition whose id
	 * equals the property's id. Properties with no match keep their current value.
	 */
	public IBMECMEntryTemplate combineAttributeDefinictions(
			List<IBMECMAttributeDefinition> attributeDefinitions) {
		if (properties != null && properties.size() > 0) {
			for (int i = 0; i < properties.size(); i++) {
				IBMECMAttributeDefinition property = properties.get(i);
				IBMECMAttributeDefinition attributeDef = null;
				for (int j = 0; j < attributeDefinitions.size(); j++) {
					// Objects.equals lets two null ids match, so a property with a null id can be
					// replaced by a definition with a null id.
					if (Objects.equals(property.getId(), attributeDefinitions.get(j)
							.getId())) {
						attributeDef = attributeDefinitions.get(j);
						break;
					}
				}
				if (attributeDef != null) {
					properties.set(i, attributeDef);
				}
			}
		} else if (entryTemplateDetailStub != null
				&& entryTemplateDetailStub.getJson() != null
				&& entryTemplateDetailStub.getJson().getPropertiesOptions() != null) {
			// First fill: properties follow the order of the JSON properties options, and only
			// options with a matching definition are kept. The option's readOnly, required, hidden
			// and default values override the matched definition by mutating it.
			List<AttributeDefinition> propsStub = entryTemplateDetailStub
					.getJson().getPropertiesOptions();
			for (int i = 0; i < propsStub.size(); i++) {
				// The list is created lazily at the first option. No options leaves properties
				// null, and no matches leaves it empty; either way a later call comes back through
				// this branch and appends again.
				if (properties == null) {
					properties = new ArrayList<IBMECMAttributeDefinition>(
							propsStub.size());
				}
				AttributeDefinition attributeDefinitionStub = propsStub.get(i);
				IBMECMAttributeDefinitionImpl attributeDef = null;
				for (int j = 0; j < attributeDefinitions.size(); j++) {
					// Unlike the replace branch, this calls getId() on the stub directly, so each
					// option must carry a non-null id.
					if (attributeDefinitionStub.getId().equals(
							attributeDefinitions.get(j).getId())) {
						// The cast requires every matched definition to be an
						// IBMECMAttributeDefinitionImpl; any other type throws ClassCastException.
						attributeDef = (IBMECMAttributeDefinitionImpl) attributeDefinitions
								.get(j);
						break;
					}
				}
				if (attributeDef != null) {
					if (attributeDefinitionStub.getReadOnly() != null) {
						attributeDef.setReadOnly(attributeDefinitionStub
								.getReadOnly());
					}
					if (attributeDefinitionStub.getRequired() != null) {
						attributeDef.setRequired(attributeDefinitionStub
								.getRequired());
					}
					if (attributeDefinitionStub.getHidden() != null) {
						attributeDef.setHidden(attributeDefinitionStub
								.getHidden());
					}
					if (attributeDefinitionStub.getDefaultValue() != null) {
						// For a List default, only the first element is used. For example,
						// ["A","B"] gives "A", and an empty list gives null. A null or
						// empty-string result leaves the definition's own default unchanged.
						Object objValue = getDefaultValues(attributeDefinitionStub
								.getDefaultValue());
						if (objValue != null && objValue.toString().length() > 0) {
							attributeDef.setDefaultValue(objValue);
						}
					}
					properties.add(attributeDef);
				}
			}
		}
		return this;
	}

	public String getShortEntryTemplateId() {
		String s = null;
		// Throws if getId() is null. For P8, the id is cut from its last "{". For example,
		// "abc,{1234}" gives "{1234}". An id without "{" makes substring(-1) throw. For any other
		// repository type the result stays null.
		if(this.getId().length() > 0){
			String id = this.getId();			
			if(repository.isP8Repository()){
				int index = id.lastIndexOf("{");
				s = id.substring(index);
			}else if(repository.isCMRepository()){
				
			}			
		}
		return s;
	}

	public boolean hasDependentAttributes() {
		boolean hasDependentAttributes = false;
		// Stops at the first property that reports dependents. A null or empty list gives false.
		if (properties != null && properties.size() > 0) {
			for (int i = 0; i < properties.size(); i++) {
				if (properties.get(i).hasDependentAttributes()) {
					hasDependentAttributes = true;
					break;
				}
			}
		}
		return hasDependentAttributes;
	}

	public void retrieveDependentAttributeInfo(String action,
			IBMECMItemProperties properties,
			List<IBMECMAttributeDefinition> attributeDefinitions,
			final IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> onComplete) {
		// When no content class is set, onComplete is never invoked.
		if (contentClass != null) {
			// Here the properties argument is the item-properties parameter, which shadows the
			// field. The anonymous handler's getProperties() still reads the field.
			contentClass.retrieveDependentAttributeInfo(action, properties,
					attributeDefinitions,
					new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {
						public void onCompleted(
								List<IBMECMAttributeDefinition> attrList) {
							if (attrList != null) {
								// The returned definitions are merged into this template's
								// properties, and the merged list is passed on. A null result
								// passes the current properties on unchanged.
								IBMECMEntryTemplate updataEntryTemplate = combineAttributeDefinictions(attrList);
								onComplete.onCompleted(updataEntryTemplate
										.getProperties());
							} else {
								onComplete.onCompleted(getProperties());
							}
						}

						public void onError(IBMECMRuntimeException exp) {
							onComplete.onError(exp);
						}
					});
		}
	}

	/**
	 * Id, name and item id come from the list stub. A null default flag reads as false.
	 */
	private void init(EntryTemplate entryTemplateStub) {
		this.entryTemplateStub = entryTemplateStub;
		// In a list stub, the template name serves as the id and the label as the display name.
		this.setId(entryTemplateStub.getTemplateName());
		this.setName(entryTemplateStub.getTemplateLabel());
		this.setItemId(entryTemplateStub.getItemId());
		isDefeault = getBooleanValue(entryTemplateStub.getIsDefault());
	}

	private void init(ResponseP8OpenEntryTemplate entryTemplateDetailStub) {
		this.entryTemplateDetailStub = entryTemplateDetailStub;
		// The detail response supplies its own id and display name. Its item id is kept separately
		// for getItemId.
		this.setId(entryTemplateDetailStub.getId());
		this.setName(entryTemplateDetailStub.getDisplayName());
		this.setItemId(entryTemplateDetailStub.getItemId());
		// The destination folder and permissions exist only in the JSON block. The permissions
		// list may be missing. Permissions stay null when the list is missing or empty.
		if (entryTemplateDetailStub.getJson() != null) {
			EntryTemplateJsonFolder jsonFolder = entryTemplateDetailStub
					.getJson().getDestinationFolder();
			ContentItem selected = (jsonFolder != null) ? jsonFolder
					.getSelected() : null;
			if (selected != null) {
				saveInFolder = new IBMECMContentItemImpl(selected);
			}
			List<Acl> stubPermissions = entryTemplateDetailStub.getJson()
					.getPermissions();
			// The loop condition also covers a null permissions list, so no separate null check is
			// needed.
			for (int i = 0; stubPermissions != null && i < stubPermissions.size(); i++) {
				if (permissions == null) {
					permissions = new ArrayList<IBMECMAccessControlEntry>(
							stubPermissions.size());
				}
				permissions.add(new IBMECMAccessControlEntryImpl(stubPermissions
						.get(i)));
			}
		}
	}

	private boolean getBooleanValue(Boolean obj) {
		// Treats a missing Boolean as false, so absent flags never throw on unboxing.
		return (obj == null) ? false : obj.booleanValue();
	}

	private int getIntValue(Integer integer) {
		return (integer == null) ? 0 : integer.intValue();
	}

	private Object getDefaultValues(Object o) {
		if (o != null) {
			if (o instanceof List) {
				Object[] rvalues = new Object[((List<?>) o).size()];
				rvalues = ((List<?>) o).toArray(rvalues);
				if (rvalues.length > 0) {
					return rvalues[0];
				}
			} else {
				return o;
			}
		}
		return null;
	}
}
