package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A content class record mapped by Gson, with snake_case JSON names such as template_label kept as
 * the property names for get and set.
 */
public class ContentClass implements Serializable {

    /**
     * The same sentinel role as in the other stubs: it separates an unknown property name from a
     * declared property that holds null.
     */
    protected final static Object NOT_FOUND_VALUE = new Object();
    /**
     * A flag indicates if class is dedicated to folders
     * <p>
     * 
     * 
     */
    @SerializedName("forFoldersOnly")
    @Expose
    private Boolean forFoldersOnly;
    /**
     * A template label
     * <p>
     * 
     * 
     */
    @SerializedName("template_label")
    @Expose
    private String templateLabel;
    /**
     * A identifier of template
     * <p>
     * 
     * 
     */
    @SerializedName("template_id")
    @Expose
    private String templateId;
    /**
     * A value indicating if instances are allowed
     * <p>
     * 
     * 
     */
    @SerializedName("allowsInstances")
    @Expose
    private String allowsInstances;
    /**
     * A flag indicates if store content
     * <p>
     * 
     */
    @SerializedName("storesContent")
    @Expose
    private Boolean storesContent;
    @SerializedName("privileges")
    @Expose
    private Privileges privileges;
    /**
     * A flag indicates if hierarchical
     * <p>
     * 
     */
    @SerializedName("hierarchical")
    @Expose
    private Boolean hierarchical;
    /**
     * An classification
     * <p>
     * 
     */
    @SerializedName("classification")
    @Expose
    private String classification;
    /**
     * A name of template
     * <p>
     * 
     * 
     */
    @SerializedName("template_name")
    @Expose
    private String templateName;
    /**
     * A parent class identifier
     * <p>
     * 
     */
    @SerializedName("parentClassId")
    @Expose
    private String parentClassId;
    /**
     * A list of permissions descriptions
     * <p>
     * 
     * 
     */
    @SerializedName("permissions_desc")
    @Expose
    private List<PermissionsDesc> permissionsDesc = new ArrayList<PermissionsDesc>();
    /**
     * A description of template
     * <p>
     * 
     * 
     */
    @SerializedName("template_desc")
    @Expose
    private String templateDesc;
    /**
     * A flag indicates not intended to be used for folders
     * <p>
     * 
     * 
     */
    @SerializedName("notForFolders")
    @Expose
    private Boolean notForFolders;
    /**
     * A name of class
     * <p>
     * 
     */
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A identifier of class
     * <p>
     * 
     */
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * A flag indicates if class is dedicated to folders
     * <p>
     * 
     * 
     * @return
     *     The forFoldersOnly
     */
    public Boolean getForFoldersOnly() {
        return forFoldersOnly;
    }

    /**
     * A flag indicates if class is dedicated to folders
     * <p>
     * 
     * 
     * @param forFoldersOnly
     *     The forFoldersOnly
     */
    public void setForFoldersOnly(Boolean forFoldersOnly) {
        this.forFoldersOnly = forFoldersOnly;
    }

    /**
     * A template label
     * <p>
     * 
     * 
     * @return
     *     The templateLabel
     */
    public String getTemplateLabel() {
        return templateLabel;
    }

    /**
     * A template label
     * <p>
     * 
     * 
     * @param templateLabel
     *     The template_label
     */
    public void setTemplateLabel(String templateLabel) {
        this.templateLabel = templateLabel;
    }

    /**
     * A identifier of template
     * <p>
     * 
     * 
     * @return
     *     The templateId
     */
    public String getTemplateId() {
        return templateId;
    }

    /**
     * A identifier of template
     * <p>
     * 
     * 
     * @param templateId
     *     The template_id
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * A value indicating if instances are allowed
     * <p>
     * 
     * 
     * @return
     *     The allowsInstances
     */
    public String getAllowsInstances() {
        return allowsInstances;
    }

    /**
     * A value indicating if instances are allowed
     * <p>
     * 
     * 
     * @param allowsInstances
     *     The allowsInstances
     */
    public void setAllowsInstances(String allowsInstances) {
        this.allowsInstances = allowsInstances;
    }

    /**
     * A flag indicates if store content
     * <p>
     * 
     * @return
     *     The storesContent
     */
    public Boolean getStoresContent() {
        return storesContent;
    }

    /**
     * A flag indicates if store content
     * <p>
     * 
     * @param storesContent
     *     The storesContent
     */
    public void setStoresContent(Boolean storesContent) {
        this.storesContent = storesContent;
    }

    /**
     * @return
     *     The privileges
     */
    public Privileges getPrivileges() {
        return privileges;
    }

    /**
     * @param privileges
     *     The privileges
     */
    public void setPrivileges(Privileges privileges) {
        this.privileges = privileges;
    }

    /**
     * A flag indicates if hierarchical
     * <p>
     * 
     * @return
     *     The hierarchical
     */
    public Boolean getHierarchical() {
        return hierarchical;
    }

    /**
     * A flag indicates if hierarchical
     * <p>
     * 
     * @param hierarchical
     *     The hierarchical
     */
    public void setHierarchical(Boolean hierarchical) {
        this.hierarchical = hierarchical;
    }

    /**
     * An classification
     * <p>
     * 
     * @return
     *     The classification
     */
    public String getClassification() {
        return classification;
    }

    /**
     * An classification
     * <p>
     * 
     * @param classification
     *     The classification
     */
    public void setClassification(String classification) {
        this.classification = classification;
    }

    /**
     * A name of template
     * <p>
     * 
     * 
     * @return
     *     The templateName
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * A name of template
     * <p>
     * 
     * 
     * @param templateName
     *     The template_name
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * A parent class identifier
     * <p>
     * 
     * @return
     *     The parentClassId
     */
    public String getParentClassId() {
        return parentClassId;
    }

    /**
     * A parent class identifier
     * <p>
     * 
     * @param parentClassId
     *     The parentClassId
     */
    public void setParentClassId(String parentClassId) {
        this.parentClassId = parentClassId;
    }

    /**
     * A list of permissions descriptions
     * <p>
     * 
     * 
     * @return
     *     The permissionsDesc
     */
    public List<PermissionsDesc> getPermissionsDesc() {
        return permissionsDesc;
    }

    /**
     * A list of permissions descriptions
     * <p>
     * 
     * 
     * @param permissionsDesc
     *     The permissions_desc
     */
    public void setPermissionsDesc(List<PermissionsDesc> permissionsDesc) {
        this.permissionsDesc = permissionsDesc;
    }

    /**
     * A description of template
     * <p>
     * 
     * 
     * @return
     *     The templateDesc
     */
    public String getTemplateDesc() {
        return templateDesc;
    }

    /**
     * A description of template
     * <p>
     * 
     * 
     * @param templateDesc
     *     The template_desc
     */
    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }

    /**
     * A flag indicates not intended to be used for folders
     * <p>
     * 
     * 
     * @return
     *     The notForFolders
     */
    public Boolean getNotForFolders() {
        return notForFolders;
    }

    /**
     * A flag indicates not intended to be used for folders
     * <p>
     * 
     * 
     * @param notForFolders
     *     The notForFolders
     */
    public void setNotForFolders(Boolean notForFolders) {
        this.notForFolders = notForFolders;
    }

    /**
     * A name of class
     * <p>
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * A name of class
     * <p>
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * A identifier of class
     * <p>
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * A identifier of class
     * <p>
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * only declared properties are accepted
     * 
     * @returns true if declared property is set, false when no such property exists
     */
    protected boolean declaredProperty(String name, Object value) {
        // The names matched here are the JSON names, for example "template_label" rather than
        // "templateLabel". A camelCase field name such as templateLabel is not declared and makes
        // set throw.
        if ("storesContent".equals(name)) {
            // A null value passes the check and is stored, and this holds for every branch in the
            // method.
            if (value != null && !(value instanceof Boolean)) {
                throw (new IllegalArgumentException("property \"storesContent\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString()));
            }
            setStoresContent(((Boolean) value));
            return true;
        }
        if ("privileges".equals(name)) {
            if (value != null && !(value instanceof Privileges)) {
                throw (new IllegalArgumentException("property \"privileges\" is of type \"com.ibm.ecm.api.generated.Privileges\", but got " + value.getClass().toString()));
            }
            setPrivileges(((Privileges) value));
            return true;
        }
        if ("hierarchical".equals(name)) {
            if (value != null && !(value instanceof Boolean)) {
                throw (new IllegalArgumentException("property \"hierarchical\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString()));
            }
            setHierarchical(((Boolean) value));
            return true;
        }
        if ("classification".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"classification\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setClassification(((String) value));
            return true;
        }
        if ("forFoldersOnly".equals(name)) {
            if (value != null && !(value instanceof Boolean)) {
                throw (new IllegalArgumentException("property \"forFoldersOnly\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString()));
            }
            setForFoldersOnly(((Boolean) value));
            return true;
        }
        if ("template_label".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"template_label\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setTemplateLabel(((String) value));
            return true;
        }
        if ("allowsInstances".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"allowsInstances\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setAllowsInstances(((String) value));
            return true;
        }
        if ("template_name".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"template_name\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setTemplateName(((String) value));
            return true;
        }
        if ("parentClassId".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"parentClassId\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setParentClassId(((String) value));
            return true;
        }
        if ("permissions_desc".equals(name)) {
            // Only the raw List type is checked, so a list of any element type is accepted and a
            // wrong element shows up later as a ClassCastException when it is read.
            if (value != null && !(value instanceof List)) {
                throw (new IllegalArgumentException("property \"permissions_desc\" is of type \"java.util.List<com.ibm.ecm.api.generated.PermissionsDesc_>\", but got " + value.getClass().toString()));
            }
            // The list is stored by reference, so later changes the caller makes to that list show
            // up in this object.
            setPermissionsDesc(((List<PermissionsDesc> ) value));
            return true;
        }
        if ("template_desc".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"template_desc\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setTemplateDesc(((String) value));
            return true;
        }
        if ("notForFolders".equals(name)) {
            if (value != null && !(value instanceof Boolean)) {
                throw (new IllegalArgumentException("property \"notForFolders\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString()));
            }
            setNotForFolders(((Boolean) value));
            return true;
        }
        if ("name".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"name\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setName(((String) value));
            return true;
        }
        if ("id".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"id\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setId(((String) value));
            return true;
        }
        if ("template_id".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"template_id\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setTemplateId(((String) value));
            return true;
        }
        return false;
    }

    /**
     * only declared properties are accepted
     * 
     * @returns found property value or notFoundValue if no such property exists
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        // These keys must match those in declaredProperty so that get and set accept the same
        // names; a name added to only one of them works in one direction only.
        if ("storesContent".equals(name)) {
            return getStoresContent();
        }
        if ("privileges".equals(name)) {
            return getPrivileges();
        }
        if ("hierarchical".equals(name)) {
            return getHierarchical();
        }
        if ("classification".equals(name)) {
            return getClassification();
        }
        if ("forFoldersOnly".equals(name)) {
            return getForFoldersOnly();
        }
        if ("template_label".equals(name)) {
            return getTemplateLabel();
        }
        if ("allowsInstances".equals(name)) {
            return getAllowsInstances();
        }
        if ("template_name".equals(name)) {
            return getTemplateName();
        }
        if ("parentClassId".equals(name)) {
            return getParentClassId();
        }
        if ("permissions_desc".equals(name)) {
            return getPermissionsDesc();
        }
        if ("template_desc".equals(name)) {
            return getTemplateDesc();
        }
        if ("notForFolders".equals(name)) {
            return getNotForFolders();
        }
        if ("name".equals(name)) {
            return getName();
        }
        if ("id".equals(name)) {
            return getId();
        }
        if ("template_id".equals(name)) {
            return getTemplateId();
        }
        return notFoundValue;
    }

    /**
     * returns value of a declared property
     * 
     * 
     * @returns property's value
     * @throws java.lang.IllegalArgumentException if property is not declared
     */
    @SuppressWarnings("unchecked")
    public<T >T get(String name) {
        // A declared but unset property returns null here and does not throw; only names not
        // listed above throw.
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw (new IllegalArgumentException((("property \""+name)+"\" is not defined")));
        }
        return ((T) value);
    }

    /**
     * sets value of a declared property
     * 
     * 
     * @throws java.lang.IllegalArgumentException if property is not declared or assigned value is of unexpected type
     */
    public void set(String name, Object value) {
        // Reports an undeclared name; a wrong value type has already thrown from declaredProperty
        // with a different message.
        if (!declaredProperty(name, value)) {
            throw (new IllegalArgumentException((("property \""+name)+"\" is not defined")));
        }
    }

    @Override
    public int hashCode() {
        // Includes every declared field. Any field added here must also be added to equals, and the
        // reverse.
        return new HashCodeBuilder().append(storesContent).append(privileges).append(hierarchical).append(classification).append(forFoldersOnly).append(templateLabel).append(allowsInstances).append(templateName).append(parentClassId).append(permissionsDesc).append(templateDesc).append(notForFolders).append(name).append(id).append(templateId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof ContentClass) == false) {
            return false;
        }
        ContentClass rhs = ((ContentClass) other);
        // Compares the same fifteen fields as hashCode, so the two stay consistent. The list
        // comparison follows List.equals, which is ordered and element by element.
        return new EqualsBuilder().append(storesContent, rhs.storesContent).append(privileges, rhs.privileges).append(hierarchical, rhs.hierarchical).append(classification, rhs.classification).append(forFoldersOnly, rhs.forFoldersOnly).append(templateLabel, rhs.templateLabel).append(allowsInstances, rhs.allowsInstances).append(templateName, rhs.templateName).append(parentClassId, rhs.parentClassId).append(permissionsDesc, rhs.permissionsDesc).append(templateDesc, rhs.templateDesc).append(notForFolders, rhs.notForFolders).append(name, rhs.name).append(id, rhs.id).append(templateId, rhs.templateId).isEquals();
    }

}
