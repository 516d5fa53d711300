/*
 * Holds four nullable values, including a list of Integer ids, as a Gson-mapped bean reachable
 * through typed accessors or by JSON key through get and set. set dispatches to declaredProperty,
 * which checks the value's runtime type before calling a setter. get reads through
 * declaredPropertyOrNotFound and rejects unknown keys by comparing against a shared sentinel.
 * equals and hashCode use all four fields.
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

public class SyncInfo implements Serializable
{

    /**
     * Sentinel compared by identity so that get can tell an unknown key from a field that is null.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();
    @SerializedName("subscriptionId")
    @Expose
    private String subscriptionId;
    @SerializedName("marker")
    @Expose
    private Integer marker;
    @SerializedName("lastUpdateId")
    @Expose
    private Integer lastUpdateId;
    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null. It stays
     * that way until setRegistrationIds or set("registrationIds", ...) replaces it, and either may
     * store null.
     */
    @SerializedName("registrationIds")
    @Expose
    private List<Integer> registrationIds = new ArrayList<Integer>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public SyncInfo() {
    }

    /**
     * 
     * @return
     *     The subscriptionId
     */
    public String getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * 
     * @param subscriptionId
     *     The subscriptionId
     */
    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * 
     * @return
     *     The marker
     */
    public Integer getMarker() {
        return marker;
    }

    /**
     * 
     * @param marker
     *     The marker
     */
    public void setMarker(Integer marker) {
        this.marker = marker;
    }

    /**
     * 
     * @return
     *     The lastUpdateId
     */
    public Integer getLastUpdateId() {
        return lastUpdateId;
    }

    /**
     * 
     * @param lastUpdateId
     *     The lastUpdateId
     */
    public void setLastUpdateId(Integer lastUpdateId) {
        this.lastUpdateId = lastUpdateId;
    }

    /**
     * 
     * @return
     *     The registrationIds
     */
    public List<Integer> getRegistrationIds() {
        // Returns the held list itself, so adding or removing ids through it changes this object
        // and its equals and hashCode.
        return registrationIds;
    }

    /**
     * 
     * @param registrationIds
     *     The registrationIds
     */
    public void setRegistrationIds(List<Integer> registrationIds) {
        // Keeps the caller's list reference as is, so later changes the caller makes to that list
        // show up here.
        this.registrationIds = registrationIds;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Returns false for unknown keys and throws for a wrong type; null is stored. The registrationIds
     * value is not checked beyond being a List, so the element types are not verified.
     */
    protected boolean declaredProperty(String name, Object value) {
        if ("subscriptionId".equals(name)) {
            if (value == null || value instanceof String) {
                setSubscriptionId(((String) value));
                return true;
            }
            throw new IllegalArgumentException("property \"subscriptionId\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
        }
        if ("marker".equals(name)) {
            if (value == null || value instanceof Integer) {
                setMarker(((Integer) value));
                return true;
            }
            throw new IllegalArgumentException("property \"marker\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
        }
        if ("lastUpdateId".equals(name)) {
            if (value == null || value instanceof Integer) {
                setLastUpdateId(((Integer) value));
                return true;
            }
            throw new IllegalArgumentException("property \"lastUpdateId\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
        }
        if ("registrationIds".equals(name)) {
            // Because only List is tested, a List<String> passes and is stored. The failure then
            // appears as a ClassCastException when code later reads an element as Integer.
            if (value == null || value instanceof List) {
                setRegistrationIds(((List<Integer> ) value));
                return true;
            }
            throw new IllegalArgumentException("property \"registrationIds\" is of type \"java.util.List<java.lang.Integer>\", but got "+ value.getClass().toString());
        }
        return false;
    }

    /**
     * Returns the getter's value, which for registrationIds is the live list, or notFoundValue for
     * any key not among the four.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("subscriptionId".equals(name)) {
            return getSubscriptionId();
        }
        if ("marker".equals(name)) {
            return getMarker();
        }
        if ("lastUpdateId".equals(name)) {
            return getLastUpdateId();
        }
        if ("registrationIds".equals(name)) {
            return getRegistrationIds();
        }
        return notFoundValue;
    }

    /**
     * Throws IllegalArgumentException for an unknown key and returns null for a known, unset one.
     * The unchecked cast leaves a wrong T to fail as ClassCastException in the caller.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
        return ((T) value);
    }

    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
    }

    /**
     * Hashes the same four fields as equals, so a change to the list after insertion into a
     * hash-based collection changes the object's hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(subscriptionId)
            .append(marker)
            .append(lastUpdateId)
            .append(registrationIds)
            .toHashCode();
    }

    /**
     * List comparison goes element by element and is order-sensitive, so [1, 2] and [2, 1] differ.
     * An empty list and null also differ.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SyncInfo) == false) {
            return false;
        }
        SyncInfo rhs = ((SyncInfo) other);
        return new EqualsBuilder()
            .append(subscriptionId, rhs.subscriptionId)
            .append(marker, rhs.marker)
            .append(lastUpdateId, rhs.lastUpdateId)
            .append(registrationIds, rhs.registrationIds)
            .isEquals();
    }

}
