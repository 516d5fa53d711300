/*
 * Holds a social-data response: a page size, a continuationData object of any type, a setType
 * string, a message list with a messagesEncoded flag, and two separate MySocialDatum lists, rows
 * and mySocialData. Each field has a typed getter and setter and can also be reached by its JSON
 * key through get and set. get and set rely on declaredPropertyOrNotFound and declaredProperty.
 * equals and hashCode use all seven fields in one shared order. Unlike the content-item versions
 * response, it does not implement Serializable.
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

public class ResponseP8RetrieveSocialDatum {
    /**
     * Identity sentinel returned by declaredPropertyOrNotFound, which lets get tell an unknown
     * name apart from a property that holds null.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

    /**
     * Declared as Object, so it keeps whatever structure Gson builds from the JSON value, and set
     * accepts any type for it.
     */
    @SerializedName("continuationData")
    @Expose
    private Object continuationData;
    @SerializedName("messagesEncoded")
    @Expose
    private Boolean messagesEncoded;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("setType")
    @Expose
    private String setType;
    /**
     * rows and mySocialData share an element type but are separate lists, and each starts empty.
     * Both are returned and stored by reference, so changes made outside alter equals and
     * hashCode.
     */
    @SerializedName("rows")
    @Expose
    private List<MySocialDatum> rows = new ArrayList<MySocialDatum>();
    @SerializedName("messages")
    @Expose
    private List<Message> messages = new ArrayList<Message>();
    @SerializedName("mySocialData")
    @Expose
    private List<MySocialDatum> mySocialData = new ArrayList<MySocialDatum>();

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Object getContinuationData() {
        return continuationData;
    }

    public void setContinuationData(Object continuationData) {
        this.continuationData = continuationData;
    }

    public Boolean getMessagesEncoded() {
        return messagesEncoded;
    }

    public void setMessagesEncoded(Boolean messagesEncoded) {
        this.messagesEncoded = messagesEncoded;
    }

    public List<MySocialDatum> getRows() {
        return rows;
    }

    public void setRows(List<MySocialDatum> rows) {
        this.rows = rows;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public String getSetType() {
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public List<MySocialDatum> getMySocialData() {
        return mySocialData;
    }

    public void setMySocialData(List<MySocialDatum> mySocialData) {
        this.mySocialData = mySocialData;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Sets a property by name after a runtime type check. Returns false for an unknown name; a
     * wrong type throws IllegalArgumentException. A null value passes the type check, so null can be
     * stored here as well as through the typed setters.
     */
    protected boolean declaredProperty(String name, Object value) {
        // Keys are tried in a fixed chain, and a null or unmatched name falls through to return
        // false. In this class every JSON key equals the Java field name.
        if ("pageSize".equals(name)) {
            if (value == null || value instanceof Integer) {
                setPageSize(((Integer) value));
            } else {
                throw new IllegalArgumentException(("property \"pageSize\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString()));
            }
        } else {
            if ("continuationData".equals(name)) {
                // Every value, null included, passes, so continuationData accepts any type.
                if (value == null || value instanceof Object) {
                    setContinuationData((value));
                } else {
                    throw new IllegalArgumentException(("property \"continuationData\" is of type \"java.lang.Object\", but got "+ value.getClass().toString()));
                }
            } else {
                if ("messagesEncoded".equals(name)) {
                    if (value == null || value instanceof Boolean) {
                        setMessagesEncoded(((Boolean) value));
                    } else {
                        throw new IllegalArgumentException(("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
                    }
                } else {
                    if ("rows".equals(name)) {
                        // The three list branches check only for List. The element cast is
                        // unchecked, so elements are stored as given.
                        if (value == null || value instanceof List) {
                            setRows(((List<MySocialDatum> ) value));
                        } else {
                            throw new IllegalArgumentException(("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.Row>\", but got "+ value.getClass().toString()));
                        }
                    } else {
                        if ("messages".equals(name)) {
                            if (value == null || value instanceof List) {
                                setMessages(((List<Message> ) value));
                            } else {
                                throw new IllegalArgumentException(("property \"messages\" is of type \"java.util.List<com.ibm.ecm.api.generated.Message>\", but got "+ value.getClass().toString()));
                            }
                        } else {
                            if ("setType".equals(name)) {
                                if (value == null || value instanceof String) {
                                    setSetType(((String) value));
                                } else {
                                    throw new IllegalArgumentException(("property \"setType\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                }
                            } else {
                                if ("mySocialData".equals(name)) {
                                    if (value == null || value instanceof List) {
                                        setMySocialData(((List<MySocialDatum> ) value));
                                    } else {
                                        throw new IllegalArgumentException(("property \"mySocialData\" is of type \"java.util.List<com.ibm.ecm.api.generated.MySocialDatum>\", but got "+ value.getClass().toString()));
                                    }
                                } else {
                                    // Signals an unknown name, which set converts into an
                                    // IllegalArgumentException.
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the named property, or the caller's marker when the name is unknown. A property
     * holding null returns null, which differs from the marker.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("pageSize".equals(name)) {
            return getPageSize();
        } else {
            if ("continuationData".equals(name)) {
                return getContinuationData();
            } else {
                if ("messagesEncoded".equals(name)) {
                    return getMessagesEncoded();
                } else {
                    if ("rows".equals(name)) {
                        return getRows();
                    } else {
                        if ("messages".equals(name)) {
                            return getMessages();
                        } else {
                            if ("setType".equals(name)) {
                                return getSetType();
                            } else {
                                if ("mySocialData".equals(name)) {
                                    return getMySocialData();
                                }
                            }
                        }
                    }
                }
            }
        }
        return notFoundValue;
    }

    /**
     * Unchecked cast to the caller's inferred type. List<Message> m = get("messages") works, while
     * assigning the same result to a String throws ClassCastException at the call site.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException(("property \""+ name +"\" is not defined"));
        }
        return ((T) value);
    }

    /**
     * Unknown names throw here. Known names with a wrong value type throw inside declaredProperty
     * before any field changes.
     */
    public void set(String name, Object value) {
        if (declaredProperty(name, value)) {
        } else {
            throw new IllegalArgumentException(("property \""+ name +"\" is not defined"));
        }
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals, so equal objects hash alike.
        return new HashCodeBuilder().append(pageSize).
                append(continuationData).
                append(messagesEncoded).
                append(rows).
                append(messages).
                append(setType).
                append(mySocialData).
                toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if ((other == this)) {
            return true;
        }
        if ((other instanceof ResponseP8RetrieveSocialDatum) == false) {
            return false;
        }
        ResponseP8RetrieveSocialDatum rhs = ((ResponseP8RetrieveSocialDatum) other);
        // Compares each field with null-safe equality. The three lists compare element by element,
        // in order.
        return new EqualsBuilder().
                append(pageSize, rhs.pageSize).
                append(continuationData, rhs.continuationData).
                append(messagesEncoded, rhs.messagesEncoded).
                append(rows, rhs.rows).
                append(messages, rhs.messages).
                append(setType, rhs.setType).
                append(mySocialData, rhs.mySocialData).
                isEquals();
    }

}
