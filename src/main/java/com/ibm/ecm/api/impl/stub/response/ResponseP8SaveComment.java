/*
 * Holds a save-comment response: the saved MySocialDatum, a list of messages and a messagesEncoded
 * flag. The fields can be reached through typed accessors or by JSON key via get and set, which
 * delegate to declaredPropertyOrNotFound and declaredProperty. equals and hashCode cover the three
 * fields in the same order.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.Message;
import com.ibm.ecm.api.impl.stub.MySocialDatum;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseP8SaveComment {
    /**
     * Sentinel that get checks by identity, so a null savedComment comes back as null rather than
     * as an undefined property.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

    @SerializedName("messagesEncoded")
    @Expose
    private Boolean messagesEncoded;
    /**
     * Unlike messages, which starts as an empty list, savedComment stays null until JSON or a
     * setter fills it.
     */
    @SerializedName("savedComment")
    @Expose
    private MySocialDatum savedComment;
    @SerializedName("messages")
    @Expose
    private List<Message> messages = new ArrayList<Message>();

    public Boolean getMessagesEncoded() {
        return messagesEncoded;
    }

    public void setMessagesEncoded(Boolean messagesEncoded) {
        this.messagesEncoded = messagesEncoded;
    }

    public MySocialDatum getSavedComment() {
        return savedComment;
    }

    public void setSavedComment(MySocialDatum savedComment) {
        this.savedComment = savedComment;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Type-checked assignment by JSON name. Returns false only for an unknown name. A null value
     * passes the type check and is stored, so each of these properties can be cleared through
     * set.
     */
    protected boolean declaredProperty(String name, Object value) {
        if ("messagesEncoded".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setMessagesEncoded(((Boolean) value));
            } else {
                throw new IllegalArgumentException(("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
            }
        } else {
            if ("savedComment".equals(name)) {
                // This branch checks against MySocialDatum by instanceof, so an instance of any
                // subclass passes as well.
                if (value == null || value instanceof MySocialDatum) {
                    setSavedComment(((MySocialDatum) value));
                } else {
                    throw new IllegalArgumentException(("property \"savedComment\" is of type \"com.ibm.ecm.api.impl.stub.MySocialDatum\", but got "+ value.getClass().toString()));
                }
            } else {
                if ("messages".equals(name)) {
                    if (value == null || value instanceof List) {
                        setMessages(((List<Message> ) value));
                    } else {
                        throw new IllegalArgumentException(("property \"messages\" is of type \"java.util.List<com.ibm.ecm.api.generated.Message>\", but got "+ value.getClass().toString()));
                    }
                } else {
                    // Only unknown or null names reach this point, and set reports them as not
                    // defined.
                    return false;
                }
            }
        }
        return true;
    }

    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("messagesEncoded".equals(name)) {
            return getMessagesEncoded();
        } else {
            if ("savedComment".equals(name)) {
                return getSavedComment();
            } else {
                if ("messages".equals(name)) {
                    return getMessages();
                }
            }
        }
        return notFoundValue;
    }

    /**
     * MySocialDatum c = get("savedComment") returns the stored object. An unknown key throws
     * IllegalArgumentException, and a mismatched target type throws ClassCastException at the
     * caller.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException(("property \""+ name +"\" is not defined"));
        }
        return ((T) value);
    }

    /**
     * A wrong-typed value throws from declaredProperty with a type message and leaves the field
     * unchanged.
     */
    public void set(String name, Object value) {
        if (declaredProperty(name, value)) {
        } else {
            throw new IllegalArgumentException(("property \""+ name +"\" is not defined"));
        }
    }

    @Override
    public int hashCode() {
        // Field order matches equals, which keeps equal objects on equal hashes.
        return new HashCodeBuilder().append(messagesEncoded).
                append(savedComment).
                append(messages).
                toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if ((other == this)) {
            return true;
        }
        if ((other instanceof ResponseP8SaveComment) == false) {
            return false;
        }
        ResponseP8SaveComment rhs = ((ResponseP8SaveComment) other);
        // Compares each field with null-safe equality. messages is compared in order through
        // List.equals, and savedComment through its own equals.
        return new EqualsBuilder().
                append(messagesEncoded, rhs.messagesEncoded).
                append(savedComment, rhs.savedComment).
                append(messages, rhs.messages).
                isEquals();
    }

}
