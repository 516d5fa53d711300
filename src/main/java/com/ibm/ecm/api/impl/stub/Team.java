/*
 * Holds a team record as a Gson-mapped bean: three name strings, an id, an owner flag, a numeric
 * type, a list of privilege strings and a list of Role objects. Fields can be read and written
 * through typed accessors, or by JSON key through get and set, which route through
 * declaredPropertyOrNotFound and declaredProperty. The NOT_FOUND_VALUE marker lets get tell an
 * unknown key from a null field. equals and hashCode cover all eight fields, including the
 * contents and order of both lists.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Team implements Serializable {

    /**
     * Fresh object compared by identity, so no field value, null included, can be mistaken for it.
     * Being static, it is skipped by serialization and reflectionToString.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

    /**
     * Starts as an empty list, so a new team returns an empty list rather than null. Only
     * setMaxPrivs(null) or set("maxPrivs", null) makes it null.
     */
    @SerializedName("maxPrivs")
    @Expose
    private List<String> maxPrivs = new ArrayList<String>();
    @SerializedName("shortName")
    @Expose
    private String shortName;
    @SerializedName("isOwner")
    @Expose
    private Boolean isOwner;
    /**
     * Boxed Integer, so it stays null when unset.
     */
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Like maxPrivs, this starts empty, so a new team has no roles rather than a null list.
     */
    @SerializedName("roles")
    @Expose
    private List<Role> roles = new ArrayList<Role>();
    @SerializedName("displayName")
    @Expose
    private String displayName;

    /**
     * 
     * @return
     *     The maxPrivs
     */
    public List<String> getMaxPrivs() {
        // Returns the stored list itself, not a copy, so changing it changes this team's equals
        // and hashCode results.
        return maxPrivs;
    }

    /**
     * 
     * @param maxPrivs
     *     The maxPrivs
     */
    public void setMaxPrivs(List<String> maxPrivs) {
        this.maxPrivs = maxPrivs;
    }

    /**
     * 
     * @return
     *     The shortName
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * 
     * @param shortName
     *     The shortName
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * 
     * @return
     *     The isOwner
     */
    public Boolean getIsOwner() {
        return isOwner;
    }

    /**
     * 
     * @param isOwner
     *     The isOwner
     */
    public void setIsOwner(Boolean isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * 
     * @return
     *     The type
     */
    public Integer getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(Integer type) {
        this.type = type;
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
     *     The roles
     */
    public List<Role> getRoles() {
        return roles;
    }

    /**
     * 
     * @param roles
     *     The roles
     */
    public void setRoles(List<Role> roles) {
        // Keeps the given list by reference, with no copy and no null check.
        this.roles = roles;
    }

    /**
     * 
     * @return
     *     The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 
     * @param displayName
     *     The displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        // Prints the class name, the identity hash and each instance field by reflection.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Sets a field by name; false for an unknown name, IllegalArgumentException for a wrong type,
     * while a null value passes the check and is stored.
     */
    protected boolean declaredProperty(String name, Object value) { 
        // Only the List type is checked. Elements are not inspected, so any list is stored as
        // given.
        if ("maxPrivs".equals(name)) { 
            if (value == null || value instanceof List) {
                setMaxPrivs(((List<String> ) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"maxPrivs\" is of type \"java.util.List<java.lang.String>\", but got "+ value.getClass().toString()));
            }
        }
        if ("shortName".equals(name)) { 
            if (value == null || value instanceof String) {
                setShortName(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"shortName\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("isOwner".equals(name)) { 
            if (value == null || value instanceof Boolean) {
                setIsOwner(((Boolean) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"isOwner\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
            }
        }
        // Only an Integer passes. set("type", 2) is autoboxed to Integer and stored, while
        // set("type", 2L) throws because 2L boxes to Long.
        if ("type".equals(name)) { 
            if (value == null || value instanceof Integer) {
                setType(((Integer) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"type\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString()));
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
        if ("id".equals(name)) { 
            if (value == null || value instanceof String) {
                setId(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"id\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        if ("roles".equals(name)) { 
            if (value == null || value instanceof List) {
                setRoles(((List<com.ibm.ecm.api.impl.stub.Role> ) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"roles\" is of type \"java.util.List<com.ibm.ecm.api.generated.Role>\", but got "+ value.getClass().toString()));
            }
        }
        if ("displayName".equals(name)) { 
            if (value == null || value instanceof String) {
                setDisplayName(((String) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"displayName\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
            }
        }
        // No name matched, and a null name never matches. set turns this false into an
        // IllegalArgumentException.
        return false;
    }

    /**
     * Returns the matched field, null included, or notFoundValue when no key matches.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) { 
        if ("maxPrivs".equals(name)) {
            return getMaxPrivs();
        }
        if ("shortName".equals(name)) {
            return getShortName();
        }
        if ("isOwner".equals(name)) {
            return getIsOwner();
        }
        if ("type".equals(name)) {
            return getType();
        }
        if ("name".equals(name)) {
            return getName();
        }
        if ("id".equals(name)) {
            return getId();
        }
        if ("roles".equals(name)) {
            return getRoles();
        }
        if ("displayName".equals(name)) {
            return getDisplayName();
        }
        return notFoundValue;
    }

    /**
     * The cast is unchecked. List<Role> r = team.get("roles") compiles and works, but assigning
     * the same call to a String fails with ClassCastException at the caller. An unknown name
     * throws IllegalArgumentException instead of returning null.
     */
    @SuppressWarnings("unchecked")
    public<T >T get(String name) { 
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
        return ((T) value);
    }

    /**
     * Rejects an unknown name. declaredProperty has already rejected a wrong type for a known one.
     */
    public void set(String name, Object value) { 
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
    }

    @Override
    public int hashCode() {
        // Hashes the eight fields in the same order that equals compares them. The list fields
        // hash by their elements, so editing a list changes the result.
        return new HashCodeBuilder().append(maxPrivs).append(shortName).append(isOwner).append(type).append(name).append(id).append(roles).append(displayName).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null and true for subclasses, so equals(null) returns false.
        if ((other instanceof Team) == false) {
            return false;
        }
        Team rhs = ((Team) other);
        // Field-by-field comparison. maxPrivs ["a","b"] and ["b","a"] are not equal because list
        // equality depends on order, and an empty list differs from null.
        return new EqualsBuilder().append(maxPrivs, rhs.maxPrivs).append(shortName, rhs.shortName).append(isOwner, rhs.isOwner).append(type, rhs.type).append(name, rhs.name).append(id, rhs.id).append(roles, rhs.roles).append(displayName, rhs.displayName).isEquals();
    }

}
