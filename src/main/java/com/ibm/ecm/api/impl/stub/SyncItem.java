/*
 * Holds one sync item record as a mutable bean whose fields map one-to-one onto JSON keys through
 * the Gson annotations, so Gson can build it from JSON or write it out. Besides the typed getters
 * and setters, get and set reach the same fields by JSON key: set runs through declaredProperty,
 * which type-checks the value, and get runs through declaredPropertyOrNotFound. The
 * NOT_FOUND_VALUE marker lets get tell an unknown key apart from a field that is merely null.
 * equals and hashCode both cover all sixteen instance fields in the same order, so items with
 * equal field values compare equal and hash alike.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SyncItem implements Serializable {

    /**
     * Marker returned by declaredPropertyOrNotFound when a name matches no field. It is a fresh
     * Object compared with ==, so no stored value can ever match it, and a null field still reads
     * back as null rather than as not found. Being static, it is left out of Java serialization,
     * reflectionToString, equals and hashCode.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

    @SerializedName("repositoryId")
    @Expose
    private String repositoryId;
    @SerializedName("syncEnabled")
    @Expose
    private Boolean syncEnabled;
    @SerializedName("syncItemId")
    @Expose
    private String syncItemId;
    @SerializedName("hidden")
    @Expose
    private Boolean hidden;
    @SerializedName("repositoryLabel")
    @Expose
    private String repositoryLabel;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("hasContentFlag")
    @Expose
    private Boolean hasContentFlag;
    @SerializedName("mimetype")
    @Expose
    private String mimetype;
    @SerializedName("syncId")
    @Expose
    private Integer syncId;
    /**
     * Map from attribute name to its list of string values. It has no initializer, so it is null
     * until it is set or deserialized.
     */
    @SerializedName("attributes")
    @Expose
    private Map<String, List<String>> attributes;
    @SerializedName("vsId")
    @Expose
    private String vsId;
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("subType")
    @Expose
    private String subType;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("itemId")
    @Expose
    private String itemId;
    /**
     * Starts as an empty list, so getSyncDevices on a new item returns an empty list rather than
     * null. setSyncDevices(null) or set("syncDevices", null) can still make it null.
     */
    @SerializedName("syncDevices")
    @Expose
    private List<SyncDevice> syncDevices = new ArrayList<SyncDevice>();

    /**
     * 
     * @return
     *     The repositoryId
     */
    public String getRepositoryId() {
        return repositoryId;
    }

    /**
     * 
     * @param repositoryId
     *     The repositoryId
     */
    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    /**
     * 
     * @return
     *     The syncEnabled
     */
    public Boolean getSyncEnabled() {
        return syncEnabled;
    }

    /**
     * 
     * @param syncEnabled
     *     The syncEnabled
     */
    public void setSyncEnabled(Boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /**
     * 
     * @return
     *     The syncItemId
     */
    public String getSyncItemId() {
        return syncItemId;
    }

    /**
     * 
     * @param syncItemId
     *     The syncItemId
     */
    public void setSyncItemId(String syncItemId) {
        this.syncItemId = syncItemId;
    }

    /**
     * 
     * @return
     *     The itemId
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * 
     * @param itemId
     *     The itemId
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * 
     * @return
     *     The hidden
     */
    public Boolean getHidden() {
        return hidden;
    }

    /**
     * 
     * @param hidden
     *     The hidden
     */
    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * 
     * @return
     *     The repositoryLabel
     */
    public String getRepositoryLabel() {
        return repositoryLabel;
    }

    /**
     * 
     * @param repositoryLabel
     *     The repositoryLabel
     */
    public void setRepositoryLabel(String repositoryLabel) {
        this.repositoryLabel = repositoryLabel;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The hasContentFlag
     */
    public Boolean getHasContentFlag() {
        return hasContentFlag;
    }

    /**
     * 
     * @param hasContentFlag
     *     The hasContentFlag
     */
    public void setHasContentFlag(Boolean hasContentFlag) {
        this.hasContentFlag = hasContentFlag;
    }

    /**
     * 
     * @return
     *     The mimetype
     */
    public String getMimetype() {
        return mimetype;
    }

    /**
     * 
     * @param mimetype
     *     The mimetype
     */
    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    /**
     * 
     * @return
     *     The syncId
     */
    public Integer getSyncId() {
        return syncId;
    }

    /**
     * 
     * @param syncId
     *     The syncId
     */
    public void setSyncId(Integer syncId) {
        this.syncId = syncId;
    }

    /**
     * 
     * @return
     *     The attributes
     */
    public Map<String, List<String>> getAttributes() {
        // Returns the live map, not a copy, so changes the caller makes alter this item and its
        // hashCode.
        return attributes;
    }

    /**
     * 
     * @param attributes
     *     The attributes
     */
    public void setAttributes(Map<String, List<String>>  attributes) {
        this.attributes = attributes;
    }

    /**
     * 
     * @return
     *     The vsId
     */
    public String getVsId() {
        return vsId;
    }

    /**
     * 
     * @param vsId
     *     The vsId
     */
    public void setVsId(String vsId) {
        this.vsId = vsId;
    }

    /**
     * 
     * @return
     *     The template
     */
    public String getTemplate() {
        return template;
    }

    /**
     * 
     * @param template
     *     The template
     */
    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * 
     * @return
     *     The subType
     */
    public String getSubType() {
        return subType;
    }

    /**
     * 
     * @param subType
     *     The subType
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The syncDevices
     */
    public List<SyncDevice> getSyncDevices() {
        // Returns the stored list itself, so adding or removing devices through it changes this
        // item directly.
        return syncDevices;
    }

    /**
     * 
     * @param syncDevices
     *     The syncDevices
     */
    public void setSyncDevices(List<SyncDevice> syncDevices) {
        // Stores the caller's list by reference, so later changes to that list show up in this
        // item.
        this.syncDevices = syncDevices;
    }

    @Override
    public String toString() {
        // Prints the class name, the identity hash and every instance field by reflection. The
        // static marker is not included.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Sets a field from its JSON name. Returns false only for an unknown name; a known name with a
     * value of the wrong type throws IllegalArgumentException. A null value passes the
     * check and is stored, so set can clear fields just as the typed setters can.
     */
    protected boolean declaredProperty(String name, Object value) { 
        // Names are matched exactly and case-sensitively, with the literal on the left, so a null
        // name matches no branch and reaches the final return false.
        if ("repositoryId".equals(name)) { 
            if (value == null || value instanceof String) {
                setRepositoryId(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"repositoryId\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("syncEnabled".equals(name)) { 
            if (value == null || value instanceof Boolean) {
                setSyncEnabled(((Boolean) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"syncEnabled\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
            }
        }
        if ("syncItemId".equals(name)) { 
            if (value == null || value instanceof String) {
                setSyncItemId(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"syncItemId\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("hidden".equals(name)) { 
            if (value == null || value instanceof Boolean) {
                setHidden(((Boolean) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"hidden\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
            }
        }
        if ("repositoryLabel".equals(name)) { 
            if (value == null || value instanceof String) {
                setRepositoryLabel(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"repositoryLabel\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("name".equals(name)) { 
            if (value == null || value instanceof String) {
                setName(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"name\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("hasContentFlag".equals(name)) { 
            if (value == null || value instanceof Boolean) {
                setHasContentFlag(((Boolean) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"hasContentFlag\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
            }
        }
        if ("mimetype".equals(name)) { 
            if (value == null || value instanceof String) {
                setMimetype(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"mimetype\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("syncId".equals(name)) { 
            // Only an Integer passes here. A Long such as 5L or a String such as "5" throws, even
            // though it holds a whole number.
            if (value == null || value instanceof Integer) {
                setSyncId(((Integer) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"syncId\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString()));
            }
        }
        if ("attributes".equals(name)) { 
            // Any Map passes this check. Key and value types are not inspected, and the map is
            // stored by reference as given.
            if (value == null || value instanceof Map) {
            	setAttributes(((Map) value));
                return true;
            } else {
                throw new IllegalArgumentException(("property \"attributes\" is of type \"com.ibm.ecm.api.generated.Attributes_\", but got "+ value.getClass().toString()));
            }
        }
        if ("vsId".equals(name)) { 
            if (value == null || value instanceof String) {
                setVsId(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"vsId\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("template".equals(name)) { 
            if (value == null || value instanceof String) {
                setTemplate(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"template\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("subType".equals(name)) { 
            if (value == null || value instanceof String) {
                setSubType(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"subType\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("id".equals(name)) { 
            if (value == null || value instanceof String) {
                setId(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"id\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("itemId".equals(name)) { 
        	if (value == null || value instanceof String) {
                setItemId(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"itemId\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("syncDevices".equals(name)) { 
            // Only the List type is checked. Elements are not inspected, and the list is stored by
            // reference.
            if (value == null || value instanceof List) {
                setSyncDevices(((List<com.ibm.ecm.api.impl.stub.SyncDevice> ) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"syncDevices\" is of type \"java.util.List<com.ibm.ecm.api.generated.SyncDevice>\", but got "+ value.getClass().toString()));
            }
        }
        // Reached only when no key matched. set turns this false into an IllegalArgumentException.
        return false;
    }

    /**
     * Reads a field by JSON key and returns notFoundValue only when no key matches. A matched
     * field that holds null returns null, so callers pass a distinct marker object rather than
     * null as notFoundValue.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) { 
        if ("repositoryId".equals(name)) {
            return getRepositoryId();
        }
        if ("syncEnabled".equals(name)) {
            return getSyncEnabled();
        }
        if ("syncItemId".equals(name)) {
            return getSyncItemId();
        }
        if ("hidden".equals(name)) {
            return getHidden();
        }
        if ("repositoryLabel".equals(name)) {
            return getRepositoryLabel();
        }
        if ("name".equals(name)) {
            return getName();
        }
        if ("hasContentFlag".equals(name)) {
            return getHasContentFlag();
        }
        if ("mimetype".equals(name)) {
            return getMimetype();
        }
        if ("syncId".equals(name)) {
            return getSyncId();
        }
        if ("attributes".equals(name)) {
            return getAttributes();
        }
        if ("vsId".equals(name)) {
            return getVsId();
        }
        if ("template".equals(name)) {
            return getTemplate();
        }
        if ("subType".equals(name)) {
            return getSubType();
        }
        if ("id".equals(name)) {
            return getId();
        }
        if ("itemId".equals(name)) {
            return getItemId();
        }
        if ("syncDevices".equals(name)) {
            return getSyncDevices();
        }
        return notFoundValue;
    }

    /**
     * Returns a field by JSON key, cast to whatever type the caller assigns it to. Because of
     * erasure the cast here checks nothing, so a mismatch surfaces as a ClassCastException at the
     * caller. For example, Integer n = item.get("name") fails there once name holds a String. A
     * known but unset field yields null, while an unknown or null name throws
     * IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public<T >T get(String name) { 
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        // The identity test against the marker cannot be confused with any stored value, including
        // null.
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
        return ((T) value);
    }

    /**
     * Writes a field by JSON key. Only the unknown-key case is handled here, so a misspelt key
     * such as "syncid" fails loudly instead of being ignored.
     */
    public void set(String name, Object value) { 
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
    }

    /**
     * Combines the same sixteen fields, in the same order that equals compares them, so equal
     * items get equal hash codes. The lists and the map contribute their own hashCode. Changing a
     * field or a collection's contents after storing the item in a HashSet, or using it as a
     * HashMap key, leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(repositoryId).append(syncEnabled).append(syncItemId).append(hidden).append(repositoryLabel).append(name).append(hasContentFlag).append(mimetype).append(syncId).append(attributes).append(vsId).append(template).append(subType).append(id).append(itemId).append(syncDevices).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof also admits subclasses and is false for null, so equals(null) returns false
        // without a separate check.
        if ((other instanceof SyncItem) == false) {
            return false;
        }
        SyncItem rhs = ((SyncItem) other);
        // Compares every field with equals semantics, where null matches only null. Lists match
        // only when they hold equal elements in the same order.
        return new EqualsBuilder().append(repositoryId, rhs.repositoryId).append(syncEnabled, rhs.syncEnabled).append(syncItemId, rhs.syncItemId).append(hidden, rhs.hidden).append(repositoryLabel, rhs.repositoryLabel).append(name, rhs.name).append(hasContentFlag, rhs.hasContentFlag).append(mimetype, rhs.mimetype).append(syncId, rhs.syncId).append(attributes, rhs.attributes).append(vsId, rhs.vsId).append(template, rhs.template).append(subType, rhs.subType).append(id, rhs.id).append(itemId, rhs.itemId).append(syncDevices, rhs.syncDevices).isEquals();
    }

}
