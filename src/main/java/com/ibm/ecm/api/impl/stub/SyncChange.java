/*
 * Holds five nullable properties that Gson binds to JSON keys through @SerializedName, and lets
 * callers reach them either through typed getters and setters or by key string. set passes a key
 * and value to declaredProperty, which type-checks the value and calls the matching setter. get
 * asks declaredPropertyOrNotFound for the matching getter's value and treats the shared sentinel
 * as an unknown key. equals and hashCode both use all five fields, and toString prints them by
 * reflection.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SyncChange implements Serializable
{

    /**
     * Marker object that no getter can return, compared with == only. It lets get tell an unknown
     * key apart from a known key whose field is null, and get throws rather than ever returning
     * it.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();
    @SerializedName("attributes")
    @Expose
    private Map<String, Object> attributes;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Typed as Object, so set("id", ...) accepts any value, and equals compares it using the
     * stored object's own equals.
     */
    @SerializedName("id")
    @Expose
    private Object id;
    @SerializedName("isSyncItemChange")
    @Expose
    private Boolean isSyncItemChange;
    @SerializedName("objectId")
    @Expose
    private String objectId;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SyncChange() {
    }

    /**
     * 
     * @return
     *     The attributes
     */
    public Map<String, Object> getAttributes() {
        // Returns the stored map itself, so edits made through it change this object and its
        // equals and hashCode results.
        return attributes;
    }

    /**
     * 
     * @param attributes
     *     The attributes
     */
    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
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
     *     The id
     */
    public Object getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Object id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The isSyncItemChange
     */
    public Boolean getIsSyncItemChange() {
        return isSyncItemChange;
    }

    /**
     * 
     * @param isSyncItemChange
     *     The isSyncItemChange
     */
    public void setIsSyncItemChange(Boolean isSyncItemChange) {
        this.isSyncItemChange = isSyncItemChange;
    }

    /**
     * 
     * @return
     *     The objectId
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * 
     * @param objectId
     *     The objectId
     */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Reads fields by reflection, so a field added later shows up here without changing this
     * method.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Sets a property by its JSON key and returns false only when the key is not one of the five
     * declared. A known key with a value of the wrong type throws IllegalArgumentException, and a
     * null value passes the check and is stored.
     */
    protected boolean declaredProperty(String name, Object value) {
        if ("attributes".equals(name)) {
            if (value == null || value instanceof Map) {
                setAttributes(((Map) value));
                return true;
            }
            throw new IllegalArgumentException("property \"attributes\" is of type \"com.ibm.ecm.api.generated.Attributes\", but got "+ value.getClass().toString());
        }
        if ("name".equals(name)) {
            if (value == null || value instanceof String) {
                setName(((String) value));
                return true;
            }
            throw new IllegalArgumentException("property \"name\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
        }
        if ("id".equals(name)) {
            // Every value, null included, passes this test, so the throw below is never reached.
            if (value == null || value instanceof Object) {
                setId(value);
                return true;
            }
            throw new IllegalArgumentException("property \"id\" is of type \"java.lang.Object\", but got "+ value.getClass().toString());
        }
        if ("isSyncItemChange".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setIsSyncItemChange(((Boolean) value));
                return true;
            }
            throw new IllegalArgumentException("property \"isSyncItemChange\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
        }
        if ("objectId".equals(name)) {
            if (value == null || value instanceof String) {
                setObjectId(((String) value));
                return true;
            }
            throw new IllegalArgumentException("property \"objectId\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
        }
        return false;
    }

    /**
     * Maps a JSON key to its getter. A known key whose field is null returns null, and any other
     * key, null included, returns the caller's notFoundValue. Matching is case-sensitive:
     * ("objectId", X) returns getObjectId(), while ("objectID", X) returns X.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("attributes".equals(name)) {
            return getAttributes();
        }
        if ("name".equals(name)) {
            return getName();
        }
        if ("id".equals(name)) {
            return getId();
        }
        if ("isSyncItemChange".equals(name)) {
            return getIsSyncItemChange();
        }
        if ("objectId".equals(name)) {
            return getObjectId();
        }
        return notFoundValue;
    }

    /**
     * Throws IllegalArgumentException for an unknown key but returns null for a known, unset one.
     * The cast to T is unchecked, so a wrong T fails later with ClassCastException where the
     * caller uses the value, as in Integer n = get("name") while name holds a String.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
        return ((T) value);
    }

    /**
     * A wrong-typed value for a known key throws from declaredProperty before this check. Either
     * way the field keeps its old value, because the setter is never reached.
     */
    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
    }

    /**
     * Appends the same five fields as equals, so objects that are equal hash alike. A change to
     * any field after the object is stored in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(attributes)
            .append(name)
            .append(id)
            .append(isSyncItemChange)
            .append(objectId)
            .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SyncChange) == false) {
            return false;
        }
        SyncChange rhs = ((SyncChange) other);
        return new EqualsBuilder()
            .append(attributes, rhs.attributes)
            .append(name, rhs.name)
            .append(id, rhs.id)
            .append(isSyncItemChange, rhs.isSyncItemChange)
            .append(objectId, rhs.objectId)
            .isEquals();
    }

}
