/*
 * Holds one nullable Integer that Gson maps to and from the JSON key cn=P8Admin,o=sample. That key
 * is not a valid Java identifier, so the value lives under a different field name. Name-based get
 * and set work as in Acl and recognise only that exact key, reporting any other name through false
 * or the NOT_FOUND_VALUE marker.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Assignee
    implements Serializable
{

    /**
     * Gson, declaredProperty and declaredPropertyOrNotFound all use this key string, so changing
     * it means changing all three places together.
     */
    @Expose
    @SerializedName("cn=P8Admin,o=sample")
    private Integer cnP8AdminOSample;
    /**
     * Compared by identity in get, so a stored null is not mistaken for an unknown key.
     */
    protected final static Object NOT_FOUND_VALUE = new Object();

    public Integer getCnP8AdminOSample() {
        return cnP8AdminOSample;
    }

    public void setCnP8AdminOSample(Integer cnP8AdminOSample) {
        this.cnP8AdminOSample = cnP8AdminOSample;
    }

    public String toString() {
        return (ToStringBuilder.reflectionToString(this));
    }

    /**
     * Only the exact key string matches, and any other name returns false. A non-Integer value
     * throws; null is stored.
     */
    protected boolean declaredProperty(String name, Object value) {
        if ("cn=P8Admin,o=sample".equals(name)) {
            if (value == null || value instanceof Integer) {
                setCnP8AdminOSample(((Integer) value));
            } else {
                throw new IllegalArgumentException(("property \"cn=P8Admin,o=sample\" is of type \"java.lang.Integer\", but got " + value.getClass().toString()));
            }
        } else {
            return false;
        }
        return true;
    }

    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("cn=P8Admin,o=sample".equals(name)) {
            return getCnP8AdminOSample();
        } else {
            return notFoundValue;
        }
    }

    /**
     * The cast is unchecked. For example, reading the value into a String fails with
     * ClassCastException at the caller.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
        }
        return ((T) value);
    }

    public void set(String name, Object value) {
        if (declaredProperty(name, value) == false) {
            throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
        }
    }

    /**
     * hashCode and equals both use only this one field, keeping the hashes of equal objects equal.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(cnP8AdminOSample).toHashCode();
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Assignee) == false) {
            return false;
        }
        Assignee rhs = ((Assignee) other);
        return new EqualsBuilder().append(cnP8AdminOSample, rhs.cnP8AdminOSample).isEquals();
    }

}
