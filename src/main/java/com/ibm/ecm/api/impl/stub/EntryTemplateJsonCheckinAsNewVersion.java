/*
 * Holds three settings bound to the JSON keys readOnly, hidden and on, where only readOnly is
 * typed and hidden and on take any value. Access goes through the typed getters and setters or
 * through get and set by key, which use declaredPropertyOrNotFound and declaredProperty and throw
 * IllegalArgumentException for unknown keys. equals and hashCode cover all three fields.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class EntryTemplateJsonCheckinAsNewVersion
    implements Serializable
{

    /**
     * Identity sentinel for get; a stored null in any field still reads back as null, not as this
     * object.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();
    /**
     * A Boolean wrapper with three states: true, false, and null when never set.
     */
    @Expose
    @SerializedName("readOnly")
    private Boolean readOnly;
    /**
     * Untyped, so these hold whatever a deserializer or caller stores, and readers must check the
     * runtime type themselves.
     */
    @Expose
    @SerializedName("hidden")
    private Object hidden;
    @Expose
    @SerializedName("on")
    private Object on;

    public Boolean getReadOnly()
    {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public Object getHidden()
    {
        return hidden;
    }

    public void setHidden(Object hidden)
    {
        this.hidden = hidden;
    }

    public Object getOn()
    {
        return on;
    }

    public void setOn(Object on)
    {
        this.on = on;
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * readOnly must be a Boolean or null. hidden and on accept any value, null included, so their
     * error branches never run. Unknown keys return false.
     */
    protected boolean declaredProperty(String name, Object value)
    {
        if ("readOnly".equals(name)) {
            if ((value == null || value instanceof Boolean)) {
                setReadOnly(((Boolean) value));
                return true;
            } else {
                throw new IllegalArgumentException((("property \"readOnly\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString())));
            }
        } else {
            if ("hidden".equals(name)) {
                if ((value == null || value instanceof Object)) {
                    setHidden(value);
                    return true;
                } else {
                    throw new IllegalArgumentException((("property \"hidden\" is of type \"java.lang.Object\", but got "+ value.getClass().toString())));
                }
            } else {
                if ("on".equals(name)) {
                    if ((value == null || value instanceof Object)) {
                        setOn(value);
                        return true;
                    } else {
                        throw new IllegalArgumentException((("property \"on\" is of type \"java.lang.Object\", but got "+ value.getClass().toString())));
                    }
                } else {
                    // Unknown and null names return false here; only set turns that into an
                    // exception.
                    return false;
                }
            }
        }
    }

    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue)
    {
        if ("readOnly".equals(name)) {
            return getReadOnly();
        } else {
            if ("hidden".equals(name)) {
                return getHidden();
            } else {
                if ("on".equals(name)) {
                    return getOn();
                } else {
                    return notFoundValue;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public<T >T get(String name)
    {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
        // Unchecked cast: the result of get("on") can be assigned to any type, and a mismatch
        // shows up as ClassCastException in the caller.
        return ((T) value);
    }

    public void set(String name, Object value)
    {
        // set("readOnly", "yes") throws from declaredProperty with a type message, while
        // set("ReadOnly", true) throws here because keys are case-sensitive.
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
    }

    @Override
    public int hashCode()
    {
        // hidden and on contribute the hash code of whatever they hold, element by element when
        // that is an array.
        return new HashCodeBuilder().append(readOnly).append(hidden).append(on).toHashCode();
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        } else {
            if (!(other instanceof EntryTemplateJsonCheckinAsNewVersion)) {
                return false;
            } else {
                EntryTemplateJsonCheckinAsNewVersion rhs = ((EntryTemplateJsonCheckinAsNewVersion) other);
                // Compares readOnly by value and hidden and on with their own equals, or element
                // by element for arrays; two nulls compare equal.
                return new EqualsBuilder().append(readOnly, rhs.readOnly).append(hidden, rhs.hidden).append(on, rhs.on).isEquals();
            }
        }
    }

}
