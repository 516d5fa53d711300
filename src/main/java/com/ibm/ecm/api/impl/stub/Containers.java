package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Holds the user id, connection flag and desktop string, with Gson field names and a name-based
 * get/set accessor that accepts only these three properties.
 */
public class Containers implements Serializable {

    /**
     * A private sentinel that no property value can ever equal, so get can tell an unknown name
     * apart from a declared property whose value is null.
     */
    protected final static Object NOT_FOUND_VALUE = new Object();
    /**
     * A user id
     * <p>
     * 
     * 
     */
    @SerializedName("userID")
    @Expose
    private String userID;
    /**
     * A flag which indicates if the user is connected
     * <p>
     * 
     * 
     */
    @SerializedName("connected")
    @Expose
    private Boolean connected;
    /**
     * A desktop string
     * <p>
     * 
     * 
     */
    @SerializedName("desktop")
    @Expose
    private String desktop;

    /**
     * A user id
     * <p>
     * 
     * 
     * @return
     *     The userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * A user id
     * <p>
     * 
     * 
     * @param userID
     *     The userID
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * A flag which indicates if the user is connected
     * <p>
     * 
     * 
     * @return
     *     The connected
     */
    public Boolean getConnected() {
        return connected;
    }

    /**
     * A flag which indicates if the user is connected
     * <p>
     * 
     * 
     * @param connected
     *     The connected
     */
    public void setConnected(Boolean connected) {
        this.connected = connected;
    }

    /**
     * A desktop string
     * <p>
     * 
     * 
     * @return
     *     The desktop
     */
    public String getDesktop() {
        return desktop;
    }

    /**
     * A desktop string
     * <p>
     * 
     * 
     * @param desktop
     *     The desktop
     */
    public void setDesktop(String desktop) {
        this.desktop = desktop;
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
        // A null value passes every check here and is stored as given, so set can clear a
        // property to null.
        if ("userID".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"userID\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setUserID(((String) value));
            return true;
        }
        if ("connected".equals(name)) {
            if (value != null && !(value instanceof Boolean)) {
                throw (new IllegalArgumentException("property \"connected\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString()));
            }
            setConnected(((Boolean) value));
            return true;
        }
        if ("desktop".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"desktop\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setDesktop(((String) value));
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
        // Returns null for a declared property that is unset, which is why callers pass a sentinel
        // rather than null as notFoundValue.
        if ("userID".equals(name)) {
            return getUserID();
        }
        if ("connected".equals(name)) {
            return getConnected();
        }
        if ("desktop".equals(name)) {
            return getDesktop();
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
        // The identity check against the sentinel lets a null value come back as a normal result,
        // while an unknown name throws.
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw (new IllegalArgumentException((("property \""+name)+"\" is not defined")));
        }
        // The cast is unchecked, so asking for get("connected") as a String compiles and then
        // fails with ClassCastException at the caller.
        return ((T) value);
    }

    /**
     * sets value of a declared property
     * 
     * 
     * @throws java.lang.IllegalArgumentException if property is not declared or assigned value is of unexpected type
     */
    public void set(String name, Object value) {
        // Type mismatches throw inside declaredProperty, so this check only covers names that are
        // not declared.
        if (!declaredProperty(name, value)) {
            throw (new IllegalArgumentException((("property \""+name)+"\" is not defined")));
        }
    }

    @Override
    public int hashCode() {
        // Covers the same three fields as equals, which keeps equal instances hashing alike.
        return new HashCodeBuilder().append(userID).append(connected).append(desktop).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Containers) == false) {
            return false;
        }
        Containers rhs = ((Containers) other);
        return new EqualsBuilder().append(userID, rhs.userID).append(connected, rhs.connected).append(desktop, rhs.desktop).isEquals();
    }

}
