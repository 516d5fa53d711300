/*
 * Static helpers that read values from SDK model objects and build search predicates from them.
 * The methods keep no state and do not call one another. One decides whether a content item runs
 * automatically, and the rule depends on the repository type. Others pick a class name for a
 * search template, a display name for a search criterion and a default role name for a teamspace.
 * convertToBundle and convertFromBundle move choice items into and out of an Android Bundle, and
 * both depend on the same key for the nested layout. The operator-switching builders return null
 * when no branch produces a predicate.
 */
package com.ibm.ecm.navigator.utils;

import android.os.Bundle;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchEditProperty;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicateBuilder;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicateBuilder;
import com.ibm.ecm.api.coresdk.model.IBMECMUserRole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Class IBMECMModelUtils.
 */
public class IBMECMModelUtils {

    /**
     * is auto run search template.
     *
     * @param baseItem The IBMECMItem object
     * @return boolean The boolean value
     */
    public static boolean isAutoRunSearchTemplate(IBMECMItem baseItem) {
        // The result stays false in several cases: a null item, an item that is not a content
        // item, null properties, and an auto-run property that is missing or has a null value.
        boolean autoRun = false;
        if (baseItem != null) {
            IBMECMRepository repository = baseItem.getRepository();
            if (baseItem instanceof IBMECMContentItem) {
                IBMECMItemProperties properties = ((IBMECMContentItem)baseItem).getProperties();
                if (properties != null) {
                    // CM repositories store the flag as an Integer under "clbAutoRun", and only 1
                    // counts as true, so 0 or 2 give false. Other repository types store a Boolean
                    // under "IcnAutoRun".
                    if (repository.getRepositoryType() == IBMECMRepositoryType.CM) {
                        IBMECMItemProperty autoRunPty = properties.get("clbAutoRun");
                        if (autoRunPty != null && autoRunPty.getValue() != null) {
                            // The cast requires the stored value to be an Integer; a value of any
                            // other type throws ClassCastException here.
                            if ( ((Integer)autoRunPty.getValue()).intValue() == 1) {
                                autoRun = true;
                            } else {
                                autoRun = false;
                            }
                        }
                    } else {
                        IBMECMItemProperty autoRunPty = properties.get("IcnAutoRun");
                        if (autoRunPty != null && autoRunPty.getValue() != null) {
                            // The value is cast and unboxed as a Boolean, so a value of another
                            // type throws ClassCastException.
                            autoRun = (Boolean)autoRunPty.getValue();
                        }
                    }
                }
            }
        }
        return autoRun;
    }

    /**
     * get search class name
     * @param searchTemplate
     * @return search class name
     */
    public static String getSearchClassName(IBMECMSearchTemplate searchTemplate) {
        // Sources are tried in order: the first search class, then the template's own class name
        // if it is non-empty, then a name taken from the object type. "Document" remains when none
        // of these applies. Example: classes {"Invoice","Memo"} give "Invoice"; no classes, an
        // empty class name and FOLDER give "Folder".
        String className = "Document";
        String[] searchClasses = searchTemplate.getSearchClasses();
        if (searchClasses != null && searchClasses.length > 0) {
            className = searchClasses[0];
        }
        else {
            String searchTemplateName = searchTemplate.getClassName();
            if (null != searchTemplateName && !searchTemplateName.isEmpty()) {
                // If
                // there
                // is a
                // class
                // name,
                // use
                // it.
                className = searchTemplateName;
            }
            else {
                IBMECMObjectType objectType = searchTemplate.getObjectType();
                // The object type must be non-null here, because switching on a null enum throws
                // NullPointerException. Any type other than DOCUMENT or FOLDER keeps the
                // "Document" default.
                switch (objectType) {
                    case DOCUMENT:
                        // set
                        // document
                        // as
                        // default
                        className = "Document";
                        break;
                    case FOLDER:
                        className = "Folder";
                        break;
                    default:
                        break;
                }
            }
        }
        return className;
    }

    /**
     * get search criteria object's property display name
     * @param searchCriteria
     * @param visibleAttributeDefinitions
     * @return search criteria's property display name
     */
    public static String getSearchCriteriaDisplayName(IBMECMSearchCriteria searchCriteria, Map<String, IBMECMAttributeDefinition> visibleAttributeDefinitions) {
        // The criterion name is used as the map key. The criterion's own name is returned when the
        // map is null or has no entry for that key; otherwise the definition's name replaces it.
        String displayName = searchCriteria.getName();
        if (visibleAttributeDefinitions != null) {
            IBMECMAttributeDefinition attributeDefinition = visibleAttributeDefinitions.get(searchCriteria.getName());
            if (attributeDefinition != null) {
                displayName = attributeDefinition.getName();
            }
        }
        return displayName;
    }

    /**
     * get initial user roles of the teamspace
     * @param teamspace
     * @return user role name
     */
    public static String getInitialUserRoles(IBMECMTeamspace teamspace) {
        // Roles are scanned in list order, and a member role overrides any owner role. The result
        // is the last member role's name; if there is no member role, it is the last owner role's
        // name; if there is neither, it is the empty string. Example: roles [OwnerA, MemberB,
        // OwnerC] give "MemberB", because OwnerC comes after a member was seen.
        String userRoles = "";
        boolean noMember = true;
        for (IBMECMUserRole r : teamspace.getRoles()) {
            if (r.isOwnerRole() && noMember) {
                userRoles = r.getName();
            }
            if (r.isMemberRole()) {
                userRoles = r.getName();
                noMember = false;
            }
        }
        return userRoles;
    }
    
    /**
     * convert List<IBMECMChoiceItem> to Bundle object 
     * @param choiceItems the choice items list
     * @return Bundle object
     */
    public static Bundle convertToBundle(List<IBMECMChoiceItem> choiceItems) {
        // A null or empty list gives null rather than an empty Bundle. convertFromBundle turns a
        // null Bundle back into null, so the two ends agree.
        if (choiceItems == null || choiceItems.size() <= 0) {
            return null;
        }
        Bundle bundle = new Bundle();
        // A single item with children anywhere in the list switches the whole list to the nested
        // layout.
        boolean hasChildChoiceItems = false;
        for (IBMECMChoiceItem ci : choiceItems) {
            if (ci.hasChildChoiceItem()) {
                hasChildChoiceItems = true;
                break;
            }
        }
        // In the flat layout each item is stored under its own name with a put that matches its
        // value type. Items with a null value, or with a value that none of the checks match, are
        // dropped. A repeated name overwrites the earlier entry.
        if (!hasChildChoiceItems) {
            for (IBMECMChoiceItem choiceItem : choiceItems) {
                Object value = choiceItem.getChoiceItemValue();
                if (value != null) {
                    if (value instanceof String) {
                        bundle.putString(choiceItem.getChoiceItemName(), (String)value);
                    }
                    else if (value instanceof Integer) {
                        bundle.putInt(choiceItem.getChoiceItemName(), (Integer)value);
                    }
                    else if (value instanceof Double) {
                        bundle.putDouble(choiceItem.getChoiceItemName(), (Double)value);
                    }
                    else if (value instanceof Long) {
                        bundle.putLong(choiceItem.getChoiceItemName(), (Long)value);
                    }
                    else if (value instanceof Boolean) {
                        bundle.putBoolean(choiceItem.getChoiceItemName(), (Boolean)value);
                    }
                    else if (value instanceof Serializable) {
                        bundle.putSerializable(choiceItem.getChoiceItemName(), (Serializable)value);
                    }
                }
            }
        }
        else {
            // The whole list is stored under one key, which is the key convertFromBundle looks
            // for. The cast requires the List implementation to be Serializable; otherwise it
            // throws ClassCastException.
            bundle.putSerializable("com.intent.choiceItems", (Serializable)choiceItems);
        }
        return bundle;
    }

    /**
     * convert Bundle object to IBMECMChoiceItem[] object 
     * @param bundle Bundle object 
     * @return IBMECMChoiceItem[] object
     */
    public static IBMECMChoiceItem[] convertFromBundle(Bundle bundle) {
        IBMECMChoiceItem[] choiceItems = null;
        // A null or empty bundle gives null.
        if (bundle != null && bundle.size() > 0) {
            List<IBMECMChoiceItem> choiceItemList = new ArrayList<IBMECMChoiceItem>();
            // When the list key is absent, the bundle is read as the flat layout. Each key becomes
            // one choice item holding its stored value, in the order keySet returns.
            if (bundle.getSerializable("com.intent.choiceItems") == null) {
                for (String choiceName : bundle.keySet()) {
                    IBMECMChoiceItem item = new IBMECMChoiceItem(choiceName, bundle.get(choiceName));
                    choiceItemList.add(item);
                }
                choiceItems = new IBMECMChoiceItem[choiceItemList.size()];
                choiceItemList.toArray(choiceItems);
            } else {
                @SuppressWarnings("unchecked")
                List<IBMECMChoiceItem> choiceItemsList = (List<IBMECMChoiceItem>)bundle.getSerializable("com.intent.choiceItems");
                int size = choiceItemsList.size();
                // An empty stored list gives null rather than an empty array.
                if (size > 0) {
                    choiceItems = (IBMECMChoiceItem[])choiceItemsList.toArray(new IBMECMChoiceItem[size]);
                }
            }
        }
        return choiceItems;
    }

    /**
     * build searchPredicate by searchOperator
     * @param predicateBuilder
     * @param searchOperator
     * @param propertyId
     * @param propertyDataType
     * @param propertyCardinality
     * @param formattedFormField
     * @return IBMECMSearchPredicate object
     */
    public static IBMECMSearchPredicate buildIBMECMSearchPredicate(IBMECMSearchPredicateBuilder predicateBuilder, IBMECMSearchOperator searchOperator,
                String propertyId, IBMECMPropertyDataType propertyDataType, IBMECMPropertyCardinality propertyCardinality, Object[] formattedFormField) {
        // Operators that take values pass the whole formatted array to the builder. Null and
        // NotNull ignore the array. Between and NotBetween use only its first two entries as the
        // bounds. The result stays null for operators that fall to the default branch, and for a
        // Between pair given fewer than two values.
        IBMECMSearchPredicate searchPredicate = null;
        switch (searchOperator) {
            case Contains:
                searchPredicate = predicateBuilder.Contains(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case StartsWith:
                searchPredicate = predicateBuilder.StartsWith(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case EndsWith:
                searchPredicate = predicateBuilder.EndsWith(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case Like:
                searchPredicate = predicateBuilder.Like(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case NotLike:
                searchPredicate = predicateBuilder.NotLike(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case Equal:
                searchPredicate = predicateBuilder.Equal(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case NotEqual:
                searchPredicate = predicateBuilder.NotEqual(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case Less:
                searchPredicate = predicateBuilder.Less(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case LessOrEqual:
                searchPredicate = predicateBuilder.LessOrEqual(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case Greater:
                searchPredicate = predicateBuilder.Greater(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case GreaterOrEqual:
                searchPredicate = predicateBuilder.GreaterOrEqual(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case In:
                searchPredicate = predicateBuilder.In(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case InAny:
                searchPredicate = predicateBuilder.InAny(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case NotIn:
                searchPredicate = predicateBuilder.NotIn(propertyId, propertyDataType, propertyCardinality, formattedFormField);
                break;
            case Null:
                searchPredicate = predicateBuilder.IsNull(propertyId, propertyDataType, propertyCardinality);
                break;
            case NotNull:
                searchPredicate = predicateBuilder.NotNull(propertyId, propertyDataType, propertyCardinality);
                break;
            case Between:
                // Example: {10, 20} calls Between with 10 and 20. {10, 20, 30} ignores 30. {10} or
                // null leaves the result null.
                if ((formattedFormField != null) && (formattedFormField.length >= 2)) {
                    searchPredicate = predicateBuilder.Between(propertyId, propertyDataType, propertyCardinality, formattedFormField[0], formattedFormField[1]);
                }
                break;
            case NotBetween:
                if ((formattedFormField != null) && (formattedFormField.length >= 2)) {
                    searchPredicate = predicateBuilder.NotBetween(propertyId, propertyDataType, propertyCardinality, formattedFormField[0], formattedFormField[1]);
                }
                break;
            default:
                break;
        }
        return searchPredicate;
    }

    /**
     * build text searchPredicate by searchOperator
     * @param predicateBuilder
     * @param searchOperator
     * @param text
     * @param searchType
     * @param proximityDistance
     * @return IBMECMTextSearchPredicate object
     */
    public static IBMECMTextSearchPredicate buildIBMECMTextSearchPredicate(IBMECMTextSearchPredicateBuilder predicateBuilder,
            IBMECMTextSearchOperator searchOperator, String text, IBMECMTextSearchType searchType, Integer proximityDistance) {
        // Only WithinWords passes proximityDistance; the other operators pass just the text and
        // search type. Unlisted operators give null, and a null operator throws
        // NullPointerException at the switch.
        IBMECMTextSearchPredicate textSearchPredicate = null;
        switch (searchOperator) {
        case Any:
            textSearchPredicate = predicateBuilder.any(text, searchType);
            break;
        case All:
            textSearchPredicate = predicateBuilder.all(text, searchType);
            break;
        case Advanced:
            textSearchPredicate = predicateBuilder.advanced(text, searchType);
            break;
        case WithinWords:
            textSearchPredicate = predicateBuilder.withinWords(text, searchType, proximityDistance);
            break;
        default:
            break;
        }
        return textSearchPredicate;
    }
    
    /**
     * The CM text search takes no operator; it passes the text and edit property straight to the
     * builder's CM method.
     */
    public static IBMECMTextSearchPredicate buildIBMECMTextSearchPredicateCM(IBMECMTextSearchPredicateBuilder predicateBuilder, String text, IBMECMTextSearchEditProperty editProperty) {
        IBMECMTextSearchPredicate textSearchPredicate = predicateBuilder.CM(text, editProperty);
        return textSearchPredicate;
    }
    
}
