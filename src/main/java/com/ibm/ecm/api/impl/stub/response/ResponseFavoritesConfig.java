/*
 * Holds a favorites-configuration response as a serializable bean with three Gson-mapped fields:
 * an encoding flag, a Favorite configuration and a list of messages. As in the other response
 * beans, the string-keyed set validates the runtime class and forwards to a typed setter, and get
 * uses a shared sentinel to tell an unknown name from a null value. equals, hashCode and toString
 * come from Commons Lang builders over the three fields.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.Favorite;
import com.ibm.ecm.api.impl.stub.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseFavoritesConfig implements Serializable
{

    /**
     * Sentinel that get compares by identity, so a null property value is returned as null while
     * an unknown name throws.
     */
    static protected final Object NOT_FOUND_VALUE = new Object();

    /**
     * This is a Boolean wrapper, so a missing key leaves it null rather than false.
     */
    @Expose
    @SerializedName ("messagesEncoded")
    private Boolean messagesEncoded;

    @Expose
    @SerializedName ("configuration")
    private Favorite configuration;

    /**
     * The list starts empty, and Gson builds one Message per array element when the key is
     * present.
     */
    @Expose
    @SerializedName ("messages")
    private List<Message> messages = new ArrayList<Message>();

    /**
     * @return The messagesEncoded
     */

    public Boolean getMessagesEncoded()
    {
        return messagesEncoded;
    }

    /**
     * @param messagesEncoded The messagesEncoded
     */

    public void setMessagesEncoded(Boolean messagesEncoded)
    {
        this.messagesEncoded = messagesEncoded;
    }

    /**
     * @return The configuration
     */

    public Favorite getConfiguration()
    {
        return configuration;
    }

    /**
     * @param configuration The configuration
     */

    public void setConfiguration(Favorite configuration)
    {
        this.configuration = configuration;
    }

    /**
     * @return The messages
     */

    public List<Message> getMessages()
    {
        return messages;
    }

    /**
     * @param messages The messages
     */

    public void setMessages(List<Message> messages)
    {
        this.messages = messages;
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Matches one of the three JSON keys and returns false for any other name. A non-null value of
     * the wrong class throws IllegalArgumentException, and null clears the field. For "messages"
     * only the List class is checked; element types are not.
     */
    protected boolean declaredProperty(String name, Object value)
    {
        boolean handled = true;
        if ("messagesEncoded".equals(name))
        {
            if (value != null && (value instanceof Boolean) == false)
            {
                throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setMessagesEncoded(((Boolean) value));
        }
        else
            if ("configuration".equals(name))
            {
                if (value != null && (value instanceof Favorite) == false)
                {
                    throw new IllegalArgumentException("property \"configuration\" is of type \"com.ibm.ecm.api.generated.Configuration\", but got " + value.getClass().toString());
                }
                setConfiguration(((Favorite) value));
            }
            else
                if ("messages".equals(name))
                {
                    if (value != null && (value instanceof List) == false)
                    {
                        throw new IllegalArgumentException("property \"messages\" is of type \"java.util.List<com.ibm.ecm.api.generated.Message>\", but got " + value.getClass().toString());
                    }
                    setMessages(((List) value));
                }
                else
                {
                    handled = false;
                }
        return handled;
    }

    /**
     * Returns the matched getter's value, which may be null, or the caller's notFoundValue
     * unchanged when the name is none of the three keys.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue)
    {
        if ("messagesEncoded".equals(name))
        {
            notFoundValue = getMessagesEncoded();
        }
        else
            if ("configuration".equals(name))
            {
                notFoundValue = getConfiguration();
            }
            else
                if ("messages".equals(name))
                {
                    notFoundValue = getMessages();
                }
        return notFoundValue;
    }

    /**
     * The unchecked cast to T is erased, so a wrong target type fails with a ClassCastException at
     * the caller.
     */
    @SuppressWarnings("unchecked")
    public<T >T get(String name)
    {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value)
        {
            throw new IllegalArgumentException("property \"" + name + "\" is not defined");
        }
        return ((T) value);
    }

    /**
     * An unknown name throws here, and a type mismatch throws from declaredProperty.
     */
    public void set(String name, Object value)
    {
        if (declaredProperty(name, value) == false)
        {
            throw new IllegalArgumentException("property \"" + name + "\" is not defined");
        }
    }

    @Override
    public int hashCode()
    {
        // Combines the three fields in order, starting at 17 and multiplying by 37 before each,
        // with null contributing 0.
        return new HashCodeBuilder().append(messagesEncoded).append(configuration).append(messages).toHashCode();
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result;
        if (other == this)
        {
            result = true;
        }
        else
            if ((other instanceof ResponseFavoritesConfig) == false)
            {
                result = false;
            }
            else
            {
                ResponseFavoritesConfig rhs = ((ResponseFavoritesConfig) other);
                // Each field is compared with equals. The messages lists must hold equal elements
                // in the same order.
                result = new EqualsBuilder().append(messagesEncoded, rhs.messagesEncoded).append(configuration, rhs.configuration).append(messages, rhs.messages).isEquals();
            }
        return result;
    }

}
