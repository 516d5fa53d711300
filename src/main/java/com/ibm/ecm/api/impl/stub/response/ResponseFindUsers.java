package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.Message;
import com.ibm.ecm.api.impl.stub.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson bean for a find-users response, with the same three fields and name-based access as the
 * groups response, typed for User items.
 */
public class ResponseFindUsers implements Serializable {


    
    @Expose
    @SerializedName("messagesEncoded")
    private Boolean messagesEncoded;
    @Expose
    @SerializedName("items")
    private List<User> items = new ArrayList<User>();
    @Expose
    @SerializedName("messages")
    private List<Message> messages = new ArrayList<Message>();

    /**
     * 
     * @return
     *     The items
     */
    public List<User> getItems() {
        return items;
    }

    /**
     * 
     * @param items
     *     The items
     */
    public void setItems(List<User> items) {
        // Stores the given reference without copying; null is accepted here, and
        // set("items", null) accepts it too.
        this.items = items;
    }

    /**
     * 
     * @return
     *     The messagesEncoded
     */
    public Boolean getMessagesEncoded() {
        return messagesEncoded;
    }

    /**
     * 
     * @param messagesEncoded
     *     The messagesEncoded
     */
    public void setMessagesEncoded(Boolean messagesEncoded) {
        this.messagesEncoded = messagesEncoded;
    }

    /**
     * 
     * @return
     *     The messages
     */
    public List<Message> getMessages() {
        return messages;
    }

    /**
     * 
     * @param messages
     *     The messages
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
      return ToStringBuilder.reflectionToString(this);
    }

    /** returned by <code>declaredPropertyOrNotFound</code> when the named property is not defined. */
    protected static final Object NOT_FOUND_VALUE = new Object();

    /**
    * Sets the named property on this object to the specified value.
    *
    * @param name the property to set
    * @param value the value to set on the property
    *
    * @return true if the named property is defined by this class, otherwise false.
    */
    protected boolean declaredProperty(String name, Object value) {
        // False means the name matched no property; a wrong value type throws rather than
        // returning false.
        boolean result = true;
        if ("items".equals(name)) {
            if (value == null || value instanceof List) {
                // Only List is checked, so the element type is not verified and a wrong element
                // shows up later as ClassCastException.
                setItems(((List<User>) value));
            } else {
                // Only a non-null value of another type gets here, so value.getClass() is
                // safe when this message is built.
                throw new IllegalArgumentException("property \"items\" is of type \"java.util.List<com.ibm.ecm.api.generated.Item_>\", but got " + value.getClass().toString());

            }
        } else if ("messagesEncoded".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setMessagesEncoded(((Boolean) value));
            } else {
                throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());

            }
        } else if ("messages".equals(name)) {
            if (value == null || value instanceof List) {
                setMessages(((List<Message>) value));
            } else {
                throw new IllegalArgumentException("property \"messages\" is of type \"java.util.List<com.ibm.ecm.api.generated.Message>\", but got " + value.getClass().toString());

            }
        } else {
            result = false;
        }
        return result;
    }

    /**
    * Gets the named property for this object or the supplied value if the
    * named property is not declared by this class.
    *
    * @param name the named property
    * @param notFoundValue returned if the named property is not declared by this class.
    *
    * @return the value of the named property or the supplied value if named property is not declared.
    */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("items".equals(name)) {
            notFoundValue = getItems();
        } else     if ("messagesEncoded".equals(name)) {
            notFoundValue = getMessagesEncoded();
        } else     if ("messages".equals(name)) {
            notFoundValue = getMessages();
        }
        return notFoundValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        // Passing the sentinel as the fallback lets a missing name be told apart from a null
        // field.
        Object valueOrNotFound = declaredPropertyOrNotFound(name, ResponseFindUsers.NOT_FOUND_VALUE);
        if (ResponseFindUsers.NOT_FOUND_VALUE == valueOrNotFound) {
            throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
        }
        // Unchecked cast; a mismatch with T fails at the caller's assignment.
        return ((T) valueOrNotFound);
    }

    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
        }
    }

    @Override
    public int hashCode() {
        // Field order and set match equals, so objects that are equal get equal hash codes.
        return new HashCodeBuilder()
            .append(items)
            .append(messagesEncoded)
            .append(messages)
        .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ResponseFindUsers)) {
            return false;
        }
        ResponseFindUsers rhs = ((ResponseFindUsers) other);
        return new EqualsBuilder()
            .append(items, rhs.items)
            .append(messagesEncoded, rhs.messagesEncoded)
            .append(messages, rhs.messages)
        .isEquals();
    }


}
