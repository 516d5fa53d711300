/*
 * Holds a list of entry templates together with a label and an identifier, bound to the JSON keys
 * items, label and identifier. Like EntryTemplate, it offers typed accessors plus get and set by
 * JSON key, routed through declaredPropertyOrNotFound and declaredProperty, with unknown keys
 * ending as IllegalArgumentException. equals and hashCode cover the list and both strings.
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

public class EntryTemplateDatastore
    implements Serializable
{

    /**
     * Identity sentinel for get; this class has its own instance, separate from the one in
     * EntryTemplate.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();
    /**
     * Starts as an empty ArrayList, so a fresh instance returns an empty list rather than null;
     * setItems(null) or set("items", null) replaces it with null.
     */
    @Expose
    @SerializedName("items")
    private List<EntryTemplate> items = new ArrayList<EntryTemplate>();
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("identifier")
    private String identifier;

    public List<EntryTemplate> getItems() {
        // Returns the stored list itself, so adding or removing elements changes this object and
        // its hash code.
        return items;
    }

    public void setItems(List<EntryTemplate> items) {
        this.items = items;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Only the raw List type is checked, not the element types. A list holding other objects is
     * stored and fails with ClassCastException only when an element is read as EntryTemplate. A
     * null value passes the check and is stored.
     */
    @SuppressWarnings("unchecked")
    protected boolean declaredProperty(String name, Object value) {
        if ("items".equals(name)) {
            if ((value == null || value instanceof List)) {
                setItems(((List<EntryTemplate> ) value));
                return true;
            } else {
                throw new IllegalArgumentException((("property \"items\" is of type \"java.util.List<com.ibm.ecm.api.generated.Item>\", but got "+ value.getClass().toString())));
            }
        } else {
            if ("label".equals(name)) {
                if ((value == null || value instanceof String)) {
                    setLabel(((String) value));
                    return true;
                } else {
                    throw new IllegalArgumentException((("property \"label\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
                }
            } else {
                if ("identifier".equals(name)) {
                    if ((value == null || value instanceof String)) {
                        setIdentifier(((String) value));
                        return true;
                    } else {
                        throw new IllegalArgumentException((("property \"identifier\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
                    }
                } else {
                    // Unknown or null names return false, which set reports as "is not defined".
                    return false;
                }
            }
        }
    }

    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("items".equals(name)) {
            return getItems();
        } else {
            if ("label".equals(name)) {
                return getLabel();
            } else {
                if ("identifier".equals(name)) {
                    return getIdentifier();
                } else {
                    return notFoundValue;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public<T >T get(String name) {
        // get("items") returns the same live list as getItems, not a copy.
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
        return ((T) value);
    }

    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
    }

    @Override
    public int hashCode() {
        // A List's hash code is built from its elements' hash codes in order, so it depends on
        // every EntryTemplate field and on element order.
        return new HashCodeBuilder().append(items).append(label).append(identifier).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            if (!(other instanceof EntryTemplateDatastore)) {
                return false;
            } else {
                EntryTemplateDatastore rhs = ((EntryTemplateDatastore) other);
                // List equality needs the same elements in the same order, each compared with
                // EntryTemplate.equals; an empty list and a null list are not equal.
                return new EqualsBuilder().append(items, rhs.items).append(label, rhs.label).append(identifier, rhs.identifier).isEquals();
            }
        }
    }

}
