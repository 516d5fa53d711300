package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.SearchClass;
import com.ibm.ecm.api.impl.stub.SearchCriteria;
import com.ibm.ecm.api.impl.stub.SearchFolder;
import com.ibm.ecm.api.impl.stub.SearchMoreOptions;
import com.ibm.ecm.api.impl.stub.SearchObjectstore;
import com.ibm.ecm.api.impl.stub.SearchResultsDisplay;
import com.ibm.ecm.api.impl.stub.TextCriteriaLayout;
import com.ibm.ecm.api.impl.stub.TextSearchCriteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson data object for an open search template response. Only fields marked Expose take part when
 * Gson is configured to require it. JSON names come from SerializedName, and some are snake_case.
 * Serializable requires the nested stub types to be Serializable too for Java serialization to
 * succeed.
 */
public class ResponseP8OpenSearchTemplate
    implements Serializable
{

    /**
     * Sentinel compared by identity in get. No property value can be this instance, so returning
     * it always means the name was not matched.
     */
    protected final static Object NOT_FOUND_VALUE = new java.lang.Object();
    /**
     * Indicates if this is a thin client or adhoc search.
     * 
     */
    @Expose
    @SerializedName("adHocSearch")
    private Boolean adHocSearch;
    /**
     * Specify if &quot;And&quot; or &quot;Or&quot; for boolean logic.
     * 
     */
    @Expose
    @SerializedName("andSearch")
    private Boolean andSearch;
    /**
     * Indicates if this template has been resolved.
     * 
     */
    @Expose
    @SerializedName("autoResolved")
    private Boolean autoResolved;
    /**
     * Determines if the search is executed automatically
     * 
     */
    @Expose
    @SerializedName("autoRun")
    private Boolean autoRun;
    /**
     * Indicates if criteria relationship should be hidden in the Edit UI.
     * 
     */
    @Expose
    @SerializedName("criteriaRelationshipHidden")
    private Boolean criteriaRelationshipHidden;
    /**
     * Description for this thin client.
     * 
     */
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Unique ID of the thin client.
     * 
     */
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Indicates if a selected class is not valid.
     * 
     */
    @Expose
    @SerializedName("invalidClass")
    private Boolean invalidClass;
    /**
     * Indicates if a selected file type is no longer valid.
     * 
     */
    @Expose
    @SerializedName("invalidFileType")
    private Boolean invalidFileType;
    /**
     * Indicates if a selected folder is not a valid folder.
     * 
     */
    @Expose
    @SerializedName("invalidFolder")
    private Boolean invalidFolder;
    /**
     * Indicates if the property selected for a search is no longer valid.
     * 
     */
    @Expose
    @SerializedName("invalidProperty")
    private Boolean invalidProperty;
    /**
     * Indicates if the user's current repository is not valid.
     * 
     */
    @Expose
    @SerializedName("invalidRepository")
    private Boolean invalidRepository;
    /**
     * Indicates if a text search definition is not valid.
     * 
     */
    @Expose
    @SerializedName("invalidTextSearch")
    private Boolean invalidTextSearch;
    /**
     * An object containing the setting of the search criteria.
     * 
     */
    @Expose
    @SerializedName("moreOptions")
    private SearchMoreOptions moreOptions;
    /**
     * Name of the thin client.
     * 
     */
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Type of object to search.
     * 
     */
    @Expose
    @SerializedName("objectType")
    private String objectType;
    /**
     * Indicates if the operator is hidden in a search definition, and set to use AND, in the search.
     * 
     */
    @Expose
    @SerializedName("operatorHidden")
    private Boolean operatorHidden;
    /**
     * Name of the product for this adhoc search.
     * 
     */
    @Expose
    @SerializedName("productName")
    private String productName;
    /**
     * Determines if this document class is searched by using its document query capability.
     * 
     */
    @Expose
    @SerializedName("query_view")
    private Boolean queryView;
    /**
     * An object containing the setting of the search resuts display.
     * 
     */
    @Expose
    @SerializedName("resultsDisplay")
    private SearchResultsDisplay resultsDisplay;
    /**
     * Indicates if the search will include subclasses.
     * 
     */
    @Expose
    @SerializedName("searchSubclasses")
    private Boolean searchSubclasses;
    /**
     * Indicates if a field hover help is shown.
     * 
     */
    @Expose
    @SerializedName("showFieldHoverHelp")
    private Boolean showFieldHoverHelp;
    /**
     * Indicates if this search template is displayed as a tree view.
     * 
     */
    @Expose
    @SerializedName("showInTree")
    private Boolean showInTree;
    /**
     * The Template Label of the searchTemplate if specified.
     * 
     */
    @Expose
    @SerializedName("template_label")
    private String templateLabel;
    /**
     * The Template Name of the searchTemplate if specified.
     * 
     */
    @Expose
    @SerializedName("template_name")
    private String templateName;
    /**
     * An object containing the setting of the text criteria layout.
     * 
     */
    @Expose
    @SerializedName("textCriteriaLayout")
    private TextCriteriaLayout textCriteriaLayout;
    /**
     * An object containing the setting of the advanced search criteria.
     * 
     */
    @Expose
    @SerializedName("textSearchCriteria")
    private TextSearchCriteria textSearchCriteria;
    /**
     * Type of text search.
     * 
     */
    @Expose
    @SerializedName("textSearchType")
    private String textSearchType;
    /**
     * List of selected classes
     * 
     */
    @Expose
    @SerializedName("search_classes")
    private List<SearchClass> searchClasses = new ArrayList<SearchClass>();
    /**
     * List of selected repositories.
     * 
     */
    @Expose
    @SerializedName("search_objectstores")
    private List<SearchObjectstore> searchObjectstores = new ArrayList<SearchObjectstore>();
    /**
     * List of selected folders
     * 
     */
    @Expose
    @SerializedName("search_folders")
    private List<SearchFolder> searchFolders = new ArrayList<SearchFolder>();
    /**
     * List of search criteria.
     * 
     */
    @Expose
    @SerializedName("criterias")
    private List<SearchCriteria> criterias = new ArrayList<SearchCriteria>();

    /**
     * The no-argument constructor lets Gson create instances with the list fields already
     * initialized.
     */
    public ResponseP8OpenSearchTemplate() {
        super();
    }

    /**
     * You can specify whether this is a thin client or adhoc search.
     * 
     * @return
     *     The adHocSearch
     */
    public Boolean getAdHocSearch() {
        return adHocSearch;
    }

    /**
     * You can specify whether this is a thin client or adhoc search.
     * 
     * @param adHocSearch
     *     The adHocSearch
     */
    public void setAdHocSearch(Boolean adHocSearch) {
        this.adHocSearch = adHocSearch;
    }

    /**
     * You can specify whether this search template is displayed as a tree view.
     * 
     * @return
     *     The showInTree
     */
    public Boolean getShowInTree() {
        return showInTree;
    }

    /**
     * You can specify whether this search template is displayed as a tree view.
     * 
     * @param showInTree
     *     The showInTree
     */
    public void setShowInTree(Boolean showInTree) {
        this.showInTree = showInTree;
    }

    /**
     * You can specify whether a selected class is not valid.
     * 
     * @return
     *     The invalidClass
     */
    public Boolean getInvalidClass() {
        return invalidClass;
    }

    /**
     * You can specify whether a selected class is not valid.
     * 
     * @param invalidClass
     *     The invalidClass
     */
    public void setInvalidClass(Boolean invalidClass) {
        this.invalidClass = invalidClass;
    }

    /**
     * You can specify whether criteria relationship is hidden in the Edit UI.
     * 
     * @return
     *     The criteriaRelationshipHidden
     */
    public Boolean getCriteriaRelationshipHidden() {
        return criteriaRelationshipHidden;
    }

    /**
     * You can specify whether criteria relationship is hidden in the Edit UI.
     * 
     * @param criteriaRelationshipHidden
     *     The criteriaRelationshipHidden
     */
    public void setCriteriaRelationshipHidden(Boolean criteriaRelationshipHidden) {
        this.criteriaRelationshipHidden = criteriaRelationshipHidden;
    }

    /**
     * You can specify whether a selected folder is not a valid folder.
     * 
     * @return
     *     The invalidFolder
     */
    public Boolean getInvalidFolder() {
        return invalidFolder;
    }

    /**
     * You can specify whether a selected folder is not a valid folder.
     * 
     * @param invalidFolder
     *     The invalidFolder
     */
    public void setInvalidFolder(Boolean invalidFolder) {
        this.invalidFolder = invalidFolder;
    }

    /**
     * You can specify whether the template has been resolved.
     * 
     * @return
     *     The autoResolved
     */
    public Boolean getAutoResolved() {
        return autoResolved;
    }

    /**
     * You can specify whether the template has been resolved.
     * 
     * @param autoResolved
     *     The autoResolved
     */
    public void setAutoResolved(Boolean autoResolved) {
        this.autoResolved = autoResolved;
    }

    /**
     * You can specify the setting of the search criteria.
     * 
     * @return
     *     The moreOptions
     */
    public SearchMoreOptions getMoreOptions() {
        return moreOptions;
    }

    /**
     * You can specify the setting of the search criteria.
     * 
     * @param moreOptions
     *     The moreOptions
     */
    public void setMoreOptions(SearchMoreOptions moreOptions) {
        this.moreOptions = moreOptions;
    }

    /**
     * You can specify a name for the thin client.
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * You can specify a name for the thin client.
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * You can specify whether any of the text search definitions are not valid.
     * 
     * @return
     *     The invalidTextSearch
     */
    public Boolean getInvalidTextSearch() {
        return invalidTextSearch;
    }

    /**
     * You can specify whether any of the text search definitions are not valid.
     * 
     * @param invalidTextSearch
     *     The invalidTextSearch
     */
    public void setInvalidTextSearch(Boolean invalidTextSearch) {
        this.invalidTextSearch = invalidTextSearch;
    }

    /**
     * You can specify the list of classes to search.
     * 
     * @return
     *     The searchClasses
     */
    public List<SearchClass> getSearchClasses() {
        return searchClasses;
    }

    /**
     * You can specify the list of classes to search.
     * 
     * @param searchClasses
     *     The searchClasses
     */
    public void setSearchClasses(List<SearchClass> searchClasses) {
        // Keeps the caller's list, not a copy. Null is accepted, and later reads then return null.
        this.searchClasses = searchClasses;
    }

    /**
     * You can specify the type of the text search.
     * 
     * @return
     *     The textSearchType
     */
    public String getTextSearchType() {
        return textSearchType;
    }

    /**
     * You can specify the type of the text search.
     * 
     * @param textSearchType
     *     The textSearchType
     */
    public void setTextSearchType(String textSearchType) {
        this.textSearchType = textSearchType;
    }

    /**
     * You can specify the type of object to search.
     * 
     * @return
     *     The objectType
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * You can specify the type of object to search.
     * 
     * @param objectType
     *     The objectType
     */
    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * Name of the product for this adhoc search.
     * 
     * @return
     *     The productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Name of the product for this adhoc search.
     * 
     * @param productName
     *     The productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Unique ID of the thin client.
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * Unique ID of the thin client.
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * You can specify whether the search will be executed automatically.
     * 
     * @return
     *     The autoRun
     */
    public Boolean getAutoRun() {
        return autoRun;
    }

    /**
     * You can specify whether the search will be executed automatically.
     * 
     * @param autoRun
     *     The autoRun
     */
    public void setAutoRun(Boolean autoRun) {
        this.autoRun = autoRun;
    }

    /**
     * You can specify to search using "And" boolean logic or "Or" boolean logic if more than one search property is defined.
     * 
     * @return
     *     The andSearch
     */
    public Boolean getAndSearch() {
        return andSearch;
    }

    /**
     * You can specify to search using "And" boolean logic or "Or" boolean logic if more than one search property is defined.
     * 
     * @param andSearch
     *     The andSearch
     */
    public void setAndSearch(Boolean andSearch) {
        this.andSearch = andSearch;
    }

    /**
     * You can specify whether a field hover help is shown.
     * 
     * @return
     *     The showFieldHoverHelp
     */
    public Boolean getShowFieldHoverHelp() {
        return showFieldHoverHelp;
    }

    /**
     * You can specify whether a field hover help is shown.
     * 
     * @param showFieldHoverHelp
     *     The showFieldHoverHelp
     */
    public void setShowFieldHoverHelp(Boolean showFieldHoverHelp) {
        this.showFieldHoverHelp = showFieldHoverHelp;
    }

    /**
     * You can specify whether the user's current repository is not valid.
     * 
     * @return
     *     The invalidRepository
     */
    public Boolean getInvalidRepository() {
        return invalidRepository;
    }

    /**
     * You can specify whether the user's current repository is not valid.
     * 
     * @param invalidRepository
     *     The invalidRepository
     */
    public void setInvalidRepository(Boolean invalidRepository) {
        this.invalidRepository = invalidRepository;
    }

    /**
     * You can specify the list of repositories.
     * 
     * @return
     *     The searchObjectstores
     */
    public List<SearchObjectstore> getSearchObjectstores() {
        return searchObjectstores;
    }

    /**
     * You can specify the list of repositories.
     * 
     * @param searchObjectstores
     *     The searchObjectstores
     */
    public void setSearchObjectstores(List<SearchObjectstore> searchObjectstores) {
        // Keeps the caller's list, not a copy. Null is accepted.
        this.searchObjectstores = searchObjectstores;
    }

    /**
     * You can specify whether the property selected for a search is no longer valid.
     * 
     * @return
     *     The invalidProperty
     */
    public Boolean getInvalidProperty() {
        return invalidProperty;
    }

    /**
     * You can specify whether the property selected for a search is no longer valid.
     * 
     * @param invalidProperty
     *     The invalidProperty
     */
    public void setInvalidProperty(Boolean invalidProperty) {
        this.invalidProperty = invalidProperty;
    }

    /**
     * You can specify the setting of the search results display.
     * 
     * @return
     *     The resultsDisplay
     */
    public SearchResultsDisplay getResultsDisplay() {
        return resultsDisplay;
    }

    /**
     * You can specify the setting of the search results display.
     * 
     * @param resultsDisplay
     *     The resultsDisplay
     */
    public void setResultsDisplay(SearchResultsDisplay resultsDisplay) {
        this.resultsDisplay = resultsDisplay;
    }

    /**
     * You can specify whether a selected file type is no longer valid.
     * 
     * @return
     *     The invalidFileType
     */
    public Boolean getInvalidFileType() {
        return invalidFileType;
    }

    /**
     * You can specify whether a selected file type is no longer valid.
     * 
     * @param invalidFileType
     *     The invalidFileType
     */
    public void setInvalidFileType(Boolean invalidFileType) {
        this.invalidFileType = invalidFileType;
    }

    /**
     * You can specify the list of folders to search.
     * 
     * @return
     *     The searchFolders
     */
    public List<SearchFolder> getSearchFolders() {
        return searchFolders;
    }

    /**
     * You can specify the list of folders to search.
     * 
     * @param searchFolders
     *     The searchFolders
     */
    public void setSearchFolders(List<SearchFolder> searchFolders) {
        // Keeps the caller's list, not a copy. Null is accepted.
        this.searchFolders = searchFolders;
    }

    /**
     * You can specify whether the search will include subclasses.
     * 
     * @return
     *     The searchSubclasses
     */
    public Boolean getSearchSubclasses() {
        return searchSubclasses;
    }

    /**
     * You can specify whether the search will include subclasses.
     * 
     * @param searchSubclasses
     *     The searchSubclasses
     */
    public void setSearchSubclasses(Boolean searchSubclasses) {
        this.searchSubclasses = searchSubclasses;
    }

    /**
     * You can specify whether the operator is hidden in a search definition, and set to use AND, in the search.
     * 
     * @return
     *     The operatorHidden
     */
    public Boolean getOperatorHidden() {
        return operatorHidden;
    }

    /**
     * You can specify whether the operator is hidden in a search definition, and set to use AND, in the search.
     * 
     * @param operatorHidden
     *     The operatorHidden
     */
    public void setOperatorHidden(Boolean operatorHidden) {
        this.operatorHidden = operatorHidden;
    }

    /**
     * You can specify the Template Label of the searchTemplate if specified.
     * 
     * @return
     *     The templateLabel
     */
    public String getTemplateLabel() {
        return templateLabel;
    }

    /**
     * You can specify the Template Label of the searchTemplate if specified.
     * 
     * @param templateLabel
     *     The templateLabel
     */
    public void setTemplateLabel(String templateLabel) {
        this.templateLabel = templateLabel;
    }

    /**
     * You can specify the Template Name of the searchTemplate if specified.
     * 
     * @return
     *     The templateName
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * You can specify the Template Name of the searchTemplate if specified.
     * 
     * @param templateName
     *     The templateName
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * You can specify the list of search criteria.
     * 
     * @return
     *     The criterias
     */
    public List<SearchCriteria> getCriterias() {
        return criterias;
    }

    /**
     * You can specify the list of search criteria.
     * 
     * @param criterias
     *     The criterias
     */
    public void setCriterias(List<SearchCriteria> criterias) {
        // Keeps the caller's list, not a copy. Null is accepted.
        this.criterias = criterias;
    }

    /**
     * You can specify immediate text search criteria.
     * 
     * @return
     *     The textSearchCriteria
     */
    public TextSearchCriteria getTextSearchCriteria() {
        return textSearchCriteria;
    }

    /**
     * You can specify immediate text search criteria.
     * 
     * @param textSearchCriteria
     *     The textSearchCriteria
     */
    public void setTextSearchCriteria(TextSearchCriteria textSearchCriteria) {
        this.textSearchCriteria = textSearchCriteria;
    }

    /**
     * You can specify the layout of the text criteria.
     * 
     * @return
     *     The textCriteriaLayout
     */
    public TextCriteriaLayout getTextCriteriaLayout() {
        return textCriteriaLayout;
    }

    /**
     * You can specify the layout of the text criteria.
     * 
     * @param textCriteriaLayout
     *     The textCriteriaLayout
     */
    public void setTextCriteriaLayout(TextCriteriaLayout textCriteriaLayout) {
        this.textCriteriaLayout = textCriteriaLayout;
    }

    /**
     * You can specify if the specified document class is searched by using its document query capability.
     * 
     * @return
     *     The queryView
     */
    public Boolean getQueryView() {
        return queryView;
    }

    /**
     * You can specify if the specified document class is searched by using its document query capability.
     * 
     * @param queryView
     *     The queryView
     */
    public void setQueryView(Boolean queryView) {
        this.queryView = queryView;
    }

    /**
     * You can specify a description for this thin client.
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * You can specify a description for this thin client.
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Built by reflection over all fields, including nested objects and lists, so its cost and
     * length grow with the criteria held.
     */
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Routes a write to the setter whose key equals name and returns true. It returns false only
     * when no key matches. Keys follow the SerializedName values, so "template_label" works here
     * and "templateLabel" does not. A matching key with a value of another type throws
     * IllegalArgumentException. A null value is stored as null.
     */
    protected boolean declaredProperty(String name, Object value) {
        if ("adHocSearch".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setAdHocSearch(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"adHocSearch\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("showInTree".equals(name)) {
            if (value == null || value instanceof Boolean) {
                // Boolean wrappers allow null to be stored through the setter, and this path
                // stores null too.
                setShowInTree(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"showInTree\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("invalidClass".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setInvalidClass(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"invalidClass\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("criteriaRelationshipHidden".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setCriteriaRelationshipHidden(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"criteriaRelationshipHidden\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("invalidFolder".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setInvalidFolder(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"invalidFolder\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("autoResolved".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setAutoResolved(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"autoResolved\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("moreOptions".equals(name)) {
            if (value == null || value instanceof SearchMoreOptions) {
                setMoreOptions(((SearchMoreOptions) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"moreOptions\" is of type \"com.ibm.ecm.api.generated.SearchMoreOptions\", but got "+ value.getClass().toString());
            }
        }
        if ("name".equals(name)) {
            if (value == null || value instanceof String) {
                setName(((String) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"name\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
            }
        }
        if ("invalidTextSearch".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setInvalidTextSearch(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"invalidTextSearch\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        // Only the outer type is checked. The elements of the list are not inspected, and the list
        // is stored as given, so later reads may meet elements of another type.
        if ("search_classes".equals(name)) {
            if (value == null || value instanceof List) {
                setSearchClasses(((List<SearchClass> ) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"search_classes\" is of type \"java.util.List<com.ibm.ecm.api.generated.SearchClass>\", but got "+ value.getClass().toString());
            }
        }
        if ("textSearchType".equals(name)) {
            if (value == null || value instanceof String) {
                setTextSearchType(((String) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"textSearchType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
            }
        }
        if ("objectType".equals(name)) {
            if (value == null || value instanceof String) {
                setObjectType(((String) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"objectType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
            }
        }
        if ("productName".equals(name)) {
            if (value == null || value instanceof String) {
                setProductName(((String) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"productName\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
            }
        }
        if ("id".equals(name)) {
            if (value == null || value instanceof String) {
                setId(((String) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"id\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
            }
        }
        if ("autoRun".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setAutoRun(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"autoRun\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("andSearch".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setAndSearch(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"andSearch\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("showFieldHoverHelp".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setShowFieldHoverHelp(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"showFieldHoverHelp\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("invalidRepository".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setInvalidRepository(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"invalidRepository\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        // As with search_classes, the element type is not checked and the caller's list instance
        // is kept.
        if ("search_objectstores".equals(name)) {
            if (value == null || value instanceof List) {
                setSearchObjectstores(((List<SearchObjectstore> ) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"search_objectstores\" is of type \"java.util.List<com.ibm.ecm.api.generated.SearchObjectstore>\", but got "+ value.getClass().toString());
            }
        }
        if ("invalidProperty".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setInvalidProperty(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"invalidProperty\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("resultsDisplay".equals(name)) {
            if (value == null || value instanceof SearchResultsDisplay) {
                setResultsDisplay(((SearchResultsDisplay) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"resultsDisplay\" is of type \"com.ibm.ecm.api.generated.SearchResultsDisplay\", but got "+ value.getClass().toString());
            }
        }
        if ("invalidFileType".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setInvalidFileType(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"invalidFileType\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        // As with search_classes, the element type is not checked and the caller's list instance
        // is kept.
        if ("search_folders".equals(name)) {
            if (value == null || value instanceof List) {
                setSearchFolders(((List<SearchFolder> ) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"search_folders\" is of type \"java.util.List<com.ibm.ecm.api.generated.SearchFolder>\", but got "+ value.getClass().toString());
            }
        }
        if ("searchSubclasses".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setSearchSubclasses(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"searchSubclasses\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("operatorHidden".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setOperatorHidden(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"operatorHidden\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("template_label".equals(name)) {
            if (value == null || value instanceof String) {
                setTemplateLabel(((String) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"template_label\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
            }
        }
        if ("template_name".equals(name)) {
            if (value == null || value instanceof String) {
                setTemplateName(((String) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"template_name\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
            }
        }
        // As with search_classes, the element type is not checked and the caller's list instance
        // is kept.
        if ("criterias".equals(name)) {
            if (value == null || value instanceof List) {
                setCriterias(((List<SearchCriteria> ) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"criterias\" is of type \"java.util.List<com.ibm.ecm.api.generated.SearchCriteria>\", but got "+ value.getClass().toString());
            }
        }
        if ("textSearchCriteria".equals(name)) {
            if (value == null || value instanceof TextSearchCriteria) {
                setTextSearchCriteria(((TextSearchCriteria) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"textSearchCriteria\" is of type \"com.ibm.ecm.api.generated.TextSearchCriteria\", but got "+ value.getClass().toString());
            }
        }
        if ("textCriteriaLayout".equals(name)) {
            if (value == null || value instanceof TextCriteriaLayout) {
                setTextCriteriaLayout(((TextCriteriaLayout) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"textCriteriaLayout\" is of type \"com.ibm.ecm.api.generated.TextCriteriaLayout\", but got "+ value.getClass().toString());
            }
        }
        // The key is "query_view", as in the JSON, while the field and accessors are named
        // queryView.
        if ("query_view".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setQueryView(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"query_view\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
        }
        if ("description".equals(name)) {
            if (value == null || value instanceof String) {
                setDescription(((String) value));
                return true;
            } else {
                throw new IllegalArgumentException("property \"description\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
            }
        }
        return false;
    }

    /**
     * Read counterpart of declaredProperty, using the same JSON keys. It returns notFound when no
     * key matches, so the caller picks the sentinel that marks an unknown name.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFound) {
        if ("adHocSearch".equals(name)) {
            return getAdHocSearch();
        }
        if ("showInTree".equals(name)) {
            return getShowInTree();
        }
        if ("invalidClass".equals(name)) {
            return getInvalidClass();
        }
        if ("criteriaRelationshipHidden".equals(name)) {
            return getCriteriaRelationshipHidden();
        }
        if ("invalidFolder".equals(name)) {
            return getInvalidFolder();
        }
        if ("autoResolved".equals(name)) {
            return getAutoResolved();
        }
        if ("moreOptions".equals(name)) {
            return getMoreOptions();
        }
        if ("name".equals(name)) {
            return getName();
        }
        if ("invalidTextSearch".equals(name)) {
            return getInvalidTextSearch();
        }
        // Returns the live list held by this object. Changes made through it alter this template,
        // and also its hashCode and equals.
        if ("search_classes".equals(name)) {
            return getSearchClasses();
        }
        if ("textSearchType".equals(name)) {
            return getTextSearchType();
        }
        if ("objectType".equals(name)) {
            return getObjectType();
        }
        if ("productName".equals(name)) {
            return getProductName();
        }
        if ("id".equals(name)) {
            return getId();
        }
        if ("autoRun".equals(name)) {
            return getAutoRun();
        }
        if ("andSearch".equals(name)) {
            return getAndSearch();
        }
        if ("showFieldHoverHelp".equals(name)) {
            return getShowFieldHoverHelp();
        }
        if ("invalidRepository".equals(name)) {
            return getInvalidRepository();
        }
        if ("search_objectstores".equals(name)) {
            return getSearchObjectstores();
        }
        if ("invalidProperty".equals(name)) {
            return getInvalidProperty();
        }
        if ("resultsDisplay".equals(name)) {
            return getResultsDisplay();
        }
        if ("invalidFileType".equals(name)) {
            return getInvalidFileType();
        }
        if ("search_folders".equals(name)) {
            return getSearchFolders();
        }
        if ("searchSubclasses".equals(name)) {
            return getSearchSubclasses();
        }
        if ("operatorHidden".equals(name)) {
            return getOperatorHidden();
        }
        if ("template_label".equals(name)) {
            return getTemplateLabel();
        }
        if ("template_name".equals(name)) {
            return getTemplateName();
        }
        if ("criterias".equals(name)) {
            return getCriterias();
        }
        if ("textSearchCriteria".equals(name)) {
            return getTextSearchCriteria();
        }
        if ("textCriteriaLayout".equals(name)) {
            return getTextCriteriaLayout();
        }
        if ("query_view".equals(name)) {
            return getQueryView();
        }
        if ("description".equals(name)) {
            return getDescription();
        }
        // Reached only when no key matched. A declared property that is null returned earlier.
        return notFound;
    }

    /**
     * Looks up a property by its JSON key, such as "search_classes" or "query_view", not by its
     * Java field name. The cast to T is unchecked, so a wrong type argument fails with a
     * ClassCastException at the caller's assignment, not here.
     */
    public<T >T get(String name) {
        // The private sentinel instance is passed as the fallback so a missing name can be told
        // apart from a declared property whose value is null. Comparing against null alone could
        // not do this.
        Object value = this.declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            // Raised only when the name matches none of the keys in declaredPropertyOrNotFound. A
            // known property whose value is null returns null rather than throwing.
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        } else {
            // Null values of declared properties pass through this cast unchanged.
            return ((T) value);
        }
    }

    /**
     * Writes a property by its JSON key through the matching setter. An unknown name throws
     * IllegalArgumentException. A known name with a value of the wrong type also throws, from
     * declaredProperty.
     */
    public void set(String name, Object value) {
        // A true result means a setter ran. A false result only means no key matched, since type
        // mismatches throw before returning.
        if (this.declaredProperty(name, value) == false) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
    }

    public int hashCode() {
        // Uses every field, in the same order as equals, so equal objects give equal hashes. Any
        // field added to equals must be added here too. Nested objects and lists contribute
        // through their own hashCode.
        return new HashCodeBuilder().append(adHocSearch).append(showInTree).append(invalidClass).append(criteriaRelationshipHidden).append(invalidFolder).append(autoResolved).append(moreOptions).append(name).append(invalidTextSearch).append(searchClasses).append(textSearchType).append(objectType).append(productName).append(id).append(autoRun).append(andSearch).append(showFieldHoverHelp).append(invalidRepository).append(searchObjectstores).append(invalidProperty).append(resultsDisplay).append(invalidFileType).append(searchFolders).append(searchSubclasses).append(operatorHidden).append(templateLabel).append(templateName).append(criterias).append(textSearchCriteria).append(textCriteriaLayout).append(queryView).append(description).toHashCode();
    }

    /**
     * Compares all fields by value. Null fields are equal only to null, so a null list and an
     * empty list differ.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof also accepts subclasses. A subclass instance with equal fields compares equal
        // to a plain instance.
        if ((other instanceof ResponseP8OpenSearchTemplate) == false) {
            return false;
        }
        ResponseP8OpenSearchTemplate rhs = ((ResponseP8OpenSearchTemplate) other);
        // Lists compare through List.equals, so element order matters.
        return new EqualsBuilder().append(adHocSearch, rhs.adHocSearch).append(showInTree, rhs.showInTree).append(invalidClass, rhs.invalidClass).append(criteriaRelationshipHidden, rhs.criteriaRelationshipHidden).append(invalidFolder, rhs.invalidFolder).append(autoResolved, rhs.autoResolved).append(moreOptions, rhs.moreOptions).append(name, rhs.name).append(invalidTextSearch, rhs.invalidTextSearch).append(searchClasses, rhs.searchClasses).append(textSearchType, rhs.textSearchType).append(objectType, rhs.objectType).append(productName, rhs.productName).append(id, rhs.id).append(autoRun, rhs.autoRun).append(andSearch, rhs.andSearch).append(showFieldHoverHelp, rhs.showFieldHoverHelp).append(invalidRepository, rhs.invalidRepository).append(searchObjectstores, rhs.searchObjectstores).append(invalidProperty, rhs.invalidProperty).append(resultsDisplay, rhs.resultsDisplay).append(invalidFileType, rhs.invalidFileType).append(searchFolders, rhs.searchFolders).append(searchSubclasses, rhs.searchSubclasses).append(operatorHidden, rhs.operatorHidden).append(templateLabel, rhs.templateLabel).append(templateName, rhs.templateName).append(criterias, rhs.criterias).append(textSearchCriteria, rhs.textSearchCriteria).append(textCriteriaLayout, rhs.textCriteriaLayout).append(queryView, rhs.queryView).append(description, rhs.description).isEquals();
    }

}
