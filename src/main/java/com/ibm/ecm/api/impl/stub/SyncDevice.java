/*
 * Holds two nullable device properties bound to JSON keys by Gson annotations, readable and
 * writable through typed accessors or by key through get and set. set type-checks via
 * declaredProperty, and get looks up via declaredPropertyOrNotFound, using a shared sentinel to
 * reject unknown keys. equals and hashCode use both fields.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SyncDevice implements Serializable
{

    /**
     * Identity-compared marker that lets get tell an unknown key from a known field that is null.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    /**
     * Only an Integer is accepted through set, so a Long such as 7L throws instead of being
     * stored.
     */
    @SerializedName("registrationId")
    @Expose
    private Integer registrationId;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SyncDevice() {
    }

    /**
     * 
     * @return
     *     The deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 
     * @param deviceId
     *     The deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 
     * @return
     *     The registrationId
     */
    public Integer getRegistrationId() {
        return registrationId;
    }

    /**
     * 
     * @param registrationId
     *     The registrationId
     */
    public void setRegistrationId(Integer registrationId) {
        this.registrationId = registrationId;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Returns false for unknown keys and throws IllegalArgumentException for a wrong type. A null
     * value passes the check and is stored, so either field can be cleared through set().
     */
    protected boolean declaredProperty(String name, Object value) {
        if ("deviceId".equals(name)) {
            if (value == null || value instanceof String) {
                setDeviceId(((String) value));
                return true;
            }
            throw new IllegalArgumentException("property \"deviceId\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
        }
        if ("registrationId".equals(name)) {
            if (value == null || value instanceof Integer) {
                setRegistrationId(((Integer) value));
                return true;
            }
            throw new IllegalArgumentException("property \"registrationId\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
        }
        return false;
    }

    /**
     * Returns the getter's value, possibly null, for the two known keys, and notFoundValue for any
     * other key, null included.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("deviceId".equals(name)) {
            return getDeviceId();
        }
        if ("registrationId".equals(name)) {
            return getRegistrationId();
        }
        return notFoundValue;
    }

    /**
     * Throws IllegalArgumentException for an unknown key. The cast to T is unchecked, so asking
     * for the wrong type fails with ClassCastException where the caller uses the result.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
        return ((T) value);
    }

    /**
     * Wrong-typed values throw from declaredProperty first. Unknown keys throw here, and neither
     * case changes a field.
     */
    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
    }

    /**
     * Uses the same two fields as equals, so equal devices hash alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(deviceId)
            .append(registrationId)
            .toHashCode();
    }

    /**
     * A null argument fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SyncDevice) == false) {
            return false;
        }
        SyncDevice rhs = ((SyncDevice) other);
        return new EqualsBuilder()
            .append(deviceId, rhs.deviceId)
            .append(registrationId, rhs.registrationId)
            .isEquals();
    }

}
