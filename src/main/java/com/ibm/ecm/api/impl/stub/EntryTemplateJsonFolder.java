/*
 * Wraps one ContentItem under the JSON key selected, with a typed getter and setter plus key-based
 * get and set that follow the same lookup pattern as the other beans in this package. equals and
 * hashCode depend only on selected, so they rely on ContentItem's own equals and hashCode.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class EntryTemplateJsonFolder
    implements Serializable
{

    /**
     * Identity sentinel for get, so a null selection reads back as null rather than as "not
     * defined".
     */
    protected static final Object NOT_FOUND_VALUE = new Object();
    @Expose
    @SerializedName("selected")
    private ContentItem selected;

    public ContentItem getSelected()
    {
        return selected;
    }

    public void setSelected(ContentItem selected)
    {
        this.selected = selected;
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Accepts ContentItem or any subclass. Any other type throws IllegalArgumentException, and
     * null is stored, which clears the selection. A key other than "selected" returns
     * false, which set turns into IllegalArgumentException.
     */
    protected boolean declaredProperty(String name, Object value)
    {
        if ("selected".equals(name)) {
            if ((value == null || value instanceof ContentItem)) {
                setSelected(((ContentItem) value));
                return true;
            } else {
                throw new IllegalArgumentException((("property \"selected\" is of type \"com.ibm.ecm.api.generated.Selected\", but got "+ value.getClass().toString())));
            }
        } else {
            return false;
        }
    }

    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue)
    {
        // A null name, or any key other than "selected", returns notFoundValue.
        if ("selected".equals(name)) {
            return getSelected();
        } else {
            return notFoundValue;
        }
    }

    @SuppressWarnings("unchecked")
    public<T >T get(String name)
    {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
        // get("selected") returns null when nothing is selected; only other keys throw.
        return ((T) value);
    }

    public void set(String name, Object value)
    {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
    }

    @Override
    public int hashCode()
    {
        // The hash follows selected's own hashCode, and a null selection always yields the same
        // constant.
        return new HashCodeBuilder().append(selected).toHashCode();
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        } else {
            if (!(other instanceof EntryTemplateJsonFolder)) {
                return false;
            } else {
                EntryTemplateJsonFolder rhs = ((EntryTemplateJsonFolder) other);
                // Two instances are equal when both selections are null or the selections' equals
                // returns true.
                return new EqualsBuilder().append(selected, rhs.selected).isEquals();
            }
        }
    }

}
