/*
 * Carries three nullable role flags as a Gson-mapped bean. Each flag is reachable through its
 * typed getter and setter, or by JSON key through get and set. set goes through declaredProperty
 * and get through declaredPropertyOrNotFound, whose NOT_FOUND_VALUE marker separates an unknown
 * key from a flag that is still null. equals and hashCode compare the three flags.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class TaskSecurityRoles implements Serializable {

    /**
     * Fresh object compared by identity, so no flag value, null included, can be mistaken for not
     * found.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

    /**
     * Each flag is a Boolean with three states: true, false, or null when the key was absent or
     * the flag was cleared.
     */
    @SerializedName("isTaskAdmin")
    @Expose
    private Boolean isTaskAdmin;
    @SerializedName("isTaskUser")
    @Expose
    private Boolean isTaskUser;
    @SerializedName("isTaskAuditor")
    @Expose
    private Boolean isTaskAuditor;

    /**
     * 
     * @return
     *     The isTaskAdmin
     */
    public Boolean getIsTaskAdmin() {
        return isTaskAdmin;
    }

    /**
     * 
     * @param isTaskAdmin
     *     The isTaskAdmin
     */
    public void setIsTaskAdmin(Boolean isTaskAdmin) {
        this.isTaskAdmin = isTaskAdmin;
    }

    /**
     * 
     * @return
     *     The isTaskUser
     */
    public Boolean getIsTaskUser() {
        return isTaskUser;
    }

    /**
     * 
     * @param isTaskUser
     *     The isTaskUser
     */
    public void setIsTaskUser(Boolean isTaskUser) {
        this.isTaskUser = isTaskUser;
    }

    /**
     * 
     * @return
     *     The isTaskAuditor
     */
    public Boolean getIsTaskAuditor() {
        return isTaskAuditor;
    }

    /**
     * 
     * @param isTaskAuditor
     *     The isTaskAuditor
     */
    public void setIsTaskAuditor(Boolean isTaskAuditor) {
        this.isTaskAuditor = isTaskAuditor;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Sets a flag by name; false for an unknown name. Only Boolean values are accepted, so "true"
     * as a String throws IllegalArgumentException, while null passes the check and clears
     * the flag.
     */
    protected boolean declaredProperty(String name, Object value) { 
        if ("isTaskAdmin".equals(name)) { 
            if (value == null || value instanceof Boolean) {
                setIsTaskAdmin(((Boolean) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"isTaskAdmin\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
            }
        }
        if ("isTaskUser".equals(name)) { 
            if (value == null || value instanceof Boolean) {
                setIsTaskUser(((Boolean) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"isTaskUser\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
            }
        }
        if ("isTaskAuditor".equals(name)) { 
            if (value == null || value instanceof Boolean) {
                setIsTaskAuditor(((Boolean) value)); 
                return true;
            } else {
                throw new IllegalArgumentException(("property \"isTaskAuditor\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
            }
        }
        return false;
    }

    /**
     * Returns the flag for a matching key, which may be null, or notFoundValue for any other name,
     * null included.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) { 
        if ("isTaskAdmin".equals(name)) {
            return getIsTaskAdmin();
        }
        if ("isTaskUser".equals(name)) {
            return getIsTaskUser();
        }
        if ("isTaskAuditor".equals(name)) {
            return getIsTaskAuditor();
        }
        return notFoundValue;
    }

    /**
     * The caller's assignment decides the result type. Boolean b = roles.get("isTaskUser") works,
     * but boolean b = roles.get("isTaskUser") throws NullPointerException on unboxing if the flag
     * was never set. An unknown name throws IllegalArgumentException.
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
     * A known name with a non-Boolean value already throws inside declaredProperty. An unknown
     * name such as "isAdmin" throws here.
     */
    public void set(String name, Object value) { 
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
    }

    @Override
    public int hashCode() {
        // Uses the same three flags, in the same order as equals, so equal objects hash alike.
        return new HashCodeBuilder().append(isTaskAdmin).append(isTaskUser).append(isTaskAuditor).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof TaskSecurityRoles) == false) {
            return false;
        }
        TaskSecurityRoles rhs = ((TaskSecurityRoles) other);
        // Objects are equal when each pair of flags matches, with null equal only to null, so an
        // unset flag differs from false.
        return new EqualsBuilder().append(isTaskAdmin, rhs.isTaskAdmin).append(isTaskUser, rhs.isTaskUser).append(isTaskAuditor, rhs.isTaskAuditor).isEquals();
    }

}
