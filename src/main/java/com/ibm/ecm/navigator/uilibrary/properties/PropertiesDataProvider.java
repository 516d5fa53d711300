/*
 * Wraps asynchronous content SDK calls used by the properties screens: each method starts one or
 * two repository, class or item requests and forwards the result or the error to the caller's
 * completion handler. retrieveAttributeDefinitions chains a content class lookup into an attribute
 * definition lookup and filters the results into an ordered map, with different rules for CM
 * repositories and other types. retrieveDependentAttributeInfo builds a property set from edited
 * holders, original properties or defaults, asks the content class for dependent definitions and
 * merges the old read-only and required flags into them.
 */
package com.ibm.ecm.navigator.uilibrary.properties;

import android.app.Activity;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionStatus;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.common.AttributeDefinitionContentHolder;
import com.ibm.ecm.navigator.utils.AppConstants;
import com.ibm.ecm.navigator.utils.PropertiesUtil;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMAttributeDefinitionWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesDataProvider extends BrowseBaseDataProvider {

    public static final Logger logger = LoggerFactory.getLogger(PropertiesDataProvider.class);

    /**
     * Forwards the item's categorized attributes unchanged; the activity argument is not used.
     */
    public void retrievePropertiesForItem(Activity activity, final IBMECMContentItem item,
                                             final IBMECMCompletionHandler<IBMECMItemProperties[]> onComplete) {
        
        logger.debug("retrieveCategorizedItemAttributes");
        
        item.retrieveCategorizedItemAttributes(new IBMECMCompletionHandler<IBMECMItemProperties[]>() {
            @Override
            public void onCompleted(final IBMECMItemProperties[] results) {
                onComplete.onCompleted(results);
            }

            @Override
            public void onError(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });
    }

    /**
     * Resolves classId to a content class, then loads its attribute definitions and keeps them
     * keyed by id. When skipNonEditableProperties is false every definition passing the id or
     * support check is kept; otherwise system and hidden attributes (CM) or non-editable ones
     * (other types) are dropped. A failure in either lookup goes to onComplete.onError and no map
     * is delivered.
     */
    public void retrieveAttributeDefinitions(final IBMECMRepository repository, final String classId, final boolean skipNonEditableProperties,
                                                final IBMECMCompletionHandler<Map<String, IBMECMAttributeDefinition>> onComplete) {

        logger.debug("retrieveAttributeDefinitions");
        
        repository.retrieveContentClass(classId, new IBMECMCompletionHandler<IBMECMContentClass>() {
            @Override
            public void onCompleted(final IBMECMContentClass result) {

                result.retrieveContentClassAttributeDefinitions(true,
                                new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {
                    @Override
                    public void onCompleted(List<IBMECMAttributeDefinition> results) {
                        // LinkedHashMap keeps the definitions in the order the server returned
                        // them; a repeated id keeps its first position but holds the later
                        // definition.
                        Map<String, IBMECMAttributeDefinition> attributeDefinitionsMap = new LinkedHashMap<String, IBMECMAttributeDefinition>();
                        
                        // CM repositories filter on the definitions' own system and hidden flags;
                        // every other repository type defers to PropertiesUtil.
                        if(IBMECMRepositoryType.CM.equals(repository.getRepositoryType())){

                        	for (IBMECMAttributeDefinition attribDef : results) {
                        		String attriDefId = attribDef.getId();

                        		// Definitions with a null or empty id are skipped entirely,
                        		// whatever the skip flag.
                        		if (attriDefId != null && attriDefId.length() >= 1) {
                        			if (!skipNonEditableProperties) {
                        				attributeDefinitionsMap.put(attriDefId, attribDef);
                        			} else if (!attribDef.isSystem() && !attribDef.isHidden()) {
                        				attributeDefinitionsMap.put(attriDefId, attribDef);
                        			}
                        		
                        			// Search classes must not expose these properties
                        			if("ICMSearch".equals(classId)){
                        				// Removal runs after each put, so these ids stay out of
                        				// the map whatever position they arrive in; for example,
                        				// with skip false a clbAutoRun definition is added and
                        				// then removed in the same pass.
                        				attributeDefinitionsMap.remove("clbSearchType");
                        				attributeDefinitionsMap.remove("clbAutoRun");
                        				attributeDefinitionsMap.remove("clbShowInTree");
                        				attributeDefinitionsMap.remove("clbSearchingRepositories");
                        			}

                        		}
                        	}
                        	
                        }else{
                        	for (IBMECMAttributeDefinition attribDef : results) {
                        		String attriDefId = attribDef.getId();
                        		// Unsupported properties are dropped whatever the skip flag; a
                        		// supported but non-editable property is kept when skip is false
                        		// and dropped when it is true, since the condition reduces to not
                        		// skipping or being editable.
                        		if (PropertiesUtil.isSupportedProperty(attribDef)){
                        			if(!skipNonEditableProperties || (skipNonEditableProperties && PropertiesUtil.isEditableProperty(attribDef)))
                        				attributeDefinitionsMap.put(attriDefId, attribDef);
                        		}
                        	}

                        }
                        
                        // Delivered once, after the whole list has been filtered.
                        onComplete.onCompleted(attributeDefinitionsMap);
                    }
                    @Override
                    public void onError(IBMECMRuntimeException exp) {
                        onComplete.onError(exp);
                    }
                });

            }
            @Override
            public void onError(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });
    }

    /**
     * Looks up the item's version series by its VS id and asks for the INPROCESS version, passing
     * the result or error straight through.
     */
    public void retrieveLatestContentItemVersion(final IBMECMRepository repository, final IBMECMContentItem contentItem,
                                                    final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {

        repository.retrieveItemByVsId(contentItem.getVSId(), IBMECMContentItemVersionStatus.INPROCESS,
                new IBMECMCompletionHandler<IBMECMContentItem>() {
                    @Override
                    public void onCompleted(final IBMECMContentItem result) {
                        onComplete.onCompleted(result);
                    }

                    @Override
                    public void onError(IBMECMRuntimeException exp) {
                            onComplete.onError(exp);
                    }
                });
    }

    /**
     * Saves the given properties on the item and hands back the item the SDK returns.
     */
    public void saveProperties(IBMECMContentItem contentItem, IBMECMItemProperties itemProperties,
                                  final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {

        contentItem.saveAttributes(itemProperties, new IBMECMCompletionHandler<IBMECMContentItem>() {
            @Override
            public void onCompleted(final IBMECMContentItem result) {
                 onComplete.onCompleted(result);
            }

            @Override
            public void onError(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });
    }

    public void retrieveContentClass(IBMECMContentItem contentItem,
                                        final IBMECMCompletionHandler<IBMECMContentClass> onComplete) {
        // The caller's handler is passed straight to the item, so results and errors reach it
        // unchanged.
        contentItem.retrieveContentClass(onComplete);
    }

    /**
     * Sends the current property values for an action to the content class and returns its
     * dependent attribute definitions, each wrapped and merged with the flags of the matching
     * definition in attrDefinitionList. Values come from the first available source: edited
     * holders, then originItemProperties for edit-properties and check-in actions, then non-empty
     * defaults.
     */
    public void retrieveDependentAttributeInfo(final String action, final IBMECMContentClass contentClass
                                                  ,final List<IBMECMAttributeDefinition> attrDefinitionList
                                                  ,final List<AttributeDefinitionContentHolder> holderList
                                                  ,IBMECMItemProperties originItemProperties
                                                  ,final IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> onComplete) {

        IBMECMItemProperties properties = IBMECMFactory.getInstance().getIBMECMItemProperties();
        if(holderList != null && holderList.size() > 0) {
            for (AttributeDefinitionContentHolder holder : holderList){
                IBMECMAttributeDefinition attribute = holder.getAttributeDefinition();
                // Only the first updated value is sent, cast to String; each holder needs at least
                // one value and a String first value, or the get or cast throws. For example, a
                // holder for Title with updated values ["Report"] adds Title=Report.
                String attributeValue = (String) holder.getUpdatedValue().get(0);
                properties.add(attribute.getId(), attributeValue);
            }
        }else if(originItemProperties != null && originItemProperties.size() > 0
                && (action.equals(AppConstants.ACTION_EDIT_PROPERTIES) || action.equals(AppConstants.ACTION_CHECKIN))){
            // Original values are reused only when no holders were given and the action is
            // edit-properties or check-in.
            properties.add(originItemProperties);
        }
        else{
              for (IBMECMAttributeDefinition attribute : attrDefinitionList) {
                    Object attributeValue = attribute.getDefaultValue();
                    // Null defaults and defaults whose string form is empty are left out of the
                    // request.
                    if (attributeValue != null && !"".equals(attributeValue.toString())) {
                        properties.add(attribute.getId(), attributeValue);
                    }
              }
        }

        contentClass.retrieveDependentAttributeInfo(action, properties, attrDefinitionList
            ,new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {
            @Override
            public void onCompleted(List<IBMECMAttributeDefinition> newAttributeDefinitions) {
                if(newAttributeDefinitions != null) {
                    List<IBMECMAttributeDefinition> attributeResults = new ArrayList<IBMECMAttributeDefinition>();
                    for (IBMECMAttributeDefinition newAttribute : newAttributeDefinitions) {
                        // Each returned definition is wrapped so its value and read-only and
                        // required flags can be set below.
                        IBMECMAttributeDefinitionWrapper newAttributeDefinition = new IBMECMAttributeDefinitionWrapper(newAttribute);
                        Iterator iterator = attrDefinitionList.iterator();
                        while (iterator.hasNext()) {
                            IBMECMAttributeDefinition oldAttributeDefinition = (IBMECMAttributeDefinition) iterator.next();
                            String oldAttributeDefinitionId = oldAttributeDefinition.getId();
                            String newAttributeDefinitionId = newAttributeDefinition.getId();
                            // This placeholder stays when no holder matches; it is non-null and
                            // its toString is not empty, so the choice-list check below still
                            // runs.
                            Object updatedAttributeDefinitionValue = new Object();
                            if(oldAttributeDefinitionId.equals(newAttributeDefinitionId)){
                                if (holderList != null && holderList.size() > 0) {
                                    // The iterator variable is reused for the holder scan; the
                                    // break after the match block leaves the definition loop, so
                                    // the old iterator is not read again.
                                    iterator = holderList.iterator();
                                    while (iterator.hasNext()) {
                                        AttributeDefinitionContentHolder holder = (AttributeDefinitionContentHolder) iterator.next();
                                        if(holder.getAttributeDefinition().getId().equals(oldAttributeDefinitionId)){
                                            updatedAttributeDefinitionValue = holder.getUpdatedValue().get(0);
                                            break;
                                        }
                                    }
                                }
                                // Only definitions with both a choice list and a default value are
                                // checked: if the default is not among the leaf choice values, the
                                // value is cleared. For example, choices {A, B} with default C
                                // sets the value to an empty string.
                                if(updatedAttributeDefinitionValue != null && !updatedAttributeDefinitionValue.toString().equals("")
                                        && newAttributeDefinition.getDefaultValue() != null
                                        && newAttributeDefinition.getIBMECMChoiceList() != null) {
                                    List<IBMECMChoiceItem> choiceItems = newAttributeDefinition.getIBMECMChoiceList().getLeafChoiceItems();
                                    Set<Object> choiceItemValueSet = new HashSet<Object>();
                                    Iterator it = choiceItems.iterator();
                                    while(it.hasNext()){
                                        IBMECMChoiceItem choiceItem = (IBMECMChoiceItem) it.next();
                                        choiceItemValueSet.add(choiceItem.getChoiceItemValue());
                                    }
                                    if(!choiceItemValueSet.contains(newAttributeDefinition.getDefaultValue())){
                                        newAttributeDefinition.setValue("");
                                    }
                                }
                                // Flags carry over only when set: a definition that was read-only
                                // or required stays so, and a new definition's own read-only or
                                // required flag is never cleared here.
                                if(oldAttributeDefinition.isReadOnly()) {
                                    newAttributeDefinition.setReadOnly(true);
                                }
                                if(oldAttributeDefinition.isRequired()) {
                                    newAttributeDefinition.setRequired(true);
                                }
                                break;
                            }
                        }
                        // Every dependent definition is returned in the server's order; those with
                        // no matching old id are only wrapped.
                        attributeResults.add(newAttributeDefinition);
                    }
                	onComplete.onCompleted(attributeResults);
				}
            }
            @Override
            public void onError(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });

    }

}
