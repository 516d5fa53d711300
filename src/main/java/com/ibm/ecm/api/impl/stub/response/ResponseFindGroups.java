package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.Message;
import com.ibm.ecm.api.impl.stub.UserGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson bean for a find-groups response; only fields marked with Expose take part when the Gson
 * instance excludes fields without that annotation.
 */
public class ResponseFindGroups implements Serializable {


    
    @Expose
    @SerializedName("messagesEncoded")
    private Boolean messagesEncoded;
    @Expose
    @SerializedName("items")
    private List<UserGroup> items = new ArrayList<UserGroup>();
    @Expose
    @SerializedName("messages")
    private List<Message> messages = new ArrayList<Message>();

    /**
     * 
     * @return
     *     The items
     */
    public List<UserGroup> getItems() {
        return items;
    }

    /**
     * 
     * @param items
     *     The items
     */
    public void setItems(List<UserGroup> items) {
        // Keeps the caller's list as given, so later changes to that list show through this
        // object.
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
      // Reflection lists every field, including the full items and messages lists, so the output
      // grows with the response size.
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
        // Returns false only for an unknown name; a known name with a value of the wrong type
        // throws instead of returning false.
        boolean result = true;
        if ("items".equals(name)) {
            if (value == null || value instanceof List) {
                // Only the List type is checked, not its elements, so a list of other objects is
                // stored and fails later when read as UserGroup.
                setItems(((List<UserGroup>) value));
            } else {
                // A null value passes the test above and never reaches this branch, so these
                // properties can be cleared through set.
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
        // A null stored value is returned as null; only the sentinel means the name is unknown.
        Object valueOrNotFound = declaredPropertyOrNotFound(name, ResponseFindGroups.NOT_FOUND_VALUE);
        if (ResponseFindGroups.NOT_FOUND_VALUE == valueOrNotFound) {
            throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
        }
        // The cast is unchecked, so a wrong T surfaces as ClassCastException at the caller's
        // assignment, not here.
        return ((T) valueOrNotFound);
    }

    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping equal objects at equal
        // hashes.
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
        if (!(other instanceof ResponseFindGroups)) {
            return false;
        }
        ResponseFindGroups rhs = ((ResponseFindGroups) other);
        return new EqualsBuilder()
            .append(items, rhs.items)
            .append(messagesEncoded, rhs.messagesEncoded)
            .append(messages, rhs.messages)
        .isEquals();
    }


}
