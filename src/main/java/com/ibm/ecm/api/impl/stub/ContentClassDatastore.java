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
 * A datastore entry holding a label, an identifier and its list of content classes, with
 * name-based access limited to those three properties.
 */
public class ContentClassDatastore implements Serializable {

    /**
     * The sentinel lets get return a null label or identifier normally and still throw for a name
     * that is not declared.
     */
    protected final static Object NOT_FOUND_VALUE = new Object();
    /**
     * A list of content classes
     * <p>
     * 
     * 
     */
    @SerializedName("items")
    @Expose
    private List<ContentClass> items = new ArrayList<ContentClass>();
    /**
     * A label
     * <p>
     * 
     * 
     */
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * An identifier
     * <p>
     * 
     * 
     */
    @SerializedName("identifier")
    @Expose
    private String identifier;

    /**
     * A list of content classes
     * <p>
     * 
     * 
     * @return
     *     The items
     */
    public List<ContentClass> getItems() {
        return items;
    }

    /**
     * A list of content classes
     * <p>
     * 
     * 
     * @param items
     *     The items
     */
    public void setItems(List<ContentClass> items) {
        // Stores the caller's list itself, so changes the caller makes to that list afterwards are
        // visible here.
        this.items = items;
    }

    /**
     * A label
     * <p>
     * 
     * 
     * @return
     *     The label
     */
    public String getLabel() {
        return label;
    }

    /**
     * A label
     * <p>
     * 
     * 
     * @param label
     *     The label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * An identifier
     * <p>
     * 
     * 
     * @return
     *     The identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * An identifier
     * <p>
     * 
     * 
     * @param identifier
     *     The identifier
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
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
        if ("items".equals(name)) {
            // Only the raw List type is checked, so element types are not verified; a null value
            // passes and is stored.
            if (value != null && !(value instanceof List)) {
                throw (new IllegalArgumentException("property \"items\" is of type \"java.util.List<com.ibm.ecm.api.generated.ContentClass>\", but got " + value.getClass().toString()));
            }
            setItems(((List<ContentClass> ) value));
            return true;
        }
        if ("label".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"label\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setLabel(((String) value));
            return true;
        }
        if ("identifier".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw (new IllegalArgumentException("property \"identifier\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
            }
            setIdentifier(((String) value));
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
        if ("items".equals(name)) {
            return getItems();
        }
        if ("label".equals(name)) {
            return getLabel();
        }
        if ("identifier".equals(name)) {
            return getIdentifier();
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
        // A null value counts as found; only the sentinel marks an unknown name, which then leads
        // to IllegalArgumentException.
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
        if (!declaredProperty(name, value)) {
            throw (new IllegalArgumentException((("property \""+name)+"\" is not defined")));
        }
    }

    @Override
    public int hashCode() {
        // Hashes the whole items list, so every ContentClass in it affects the hash through its
        // own hashCode. Changing the list after this object is in a hash set or map key will
        // strand that entry.
        return new HashCodeBuilder().append(items).append(label).append(identifier).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof ContentClassDatastore) == false) {
            return false;
        }
        ContentClassDatastore rhs = ((ContentClassDatastore) other);
        // Equality includes items compared in order, so the same classes in a different order are
        // not equal.
        return new EqualsBuilder().append(items, rhs.items).append(label, rhs.label).append(identifier, rhs.identifier).isEquals();
    }

}
