/*
 * Holds the workspace list (as Teamspace entries) and messages of a get-workspaces response, along
 * with continuation data, sort index and direction, and a flag about message encoding. Gson maps
 * each field to the JSON key named in its @SerializedName. Besides the typed getters and setters,
 * the generic get and set look a property up by that key through declaredPropertyOrNotFound and
 * declaredProperty, which route to the same typed accessors. equals and hashCode work over all six
 * fields, and toString prints them by reflection.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.Message;
import com.ibm.ecm.api.impl.stub.Teamspace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Defines the ResponseGetWorkspaces type.
 */
public class ResponseGetWorkspaces implements Serializable {

	/**
	 * Sentinel passed to declaredPropertyOrNotFound so that get can tell an unknown name apart
	 * from a known property whose value is null; it is only ever compared by identity.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

	/**
	 * Getter for continuationData
	 */
	public String getContinuationData() {
		return continuationData;
	}
	/**
	 * Setter for continuationData
	 */
	public void setContinuationData(String continuationData) {
		this.continuationData = continuationData;
	}
	@Expose
	@SerializedName("continuationData")
	private String continuationData;
	
	/**
	 * Getter for sortDirection
	 */
	public Integer getSortDirection() {
		return sortDirection;
	}
	/**
	 * Setter for sortDirection
	 */
	public void setSortDirection(Integer sortDirection) {
		this.sortDirection = sortDirection;
	}
	@Expose
	@SerializedName("sortDirection")
	private Integer sortDirection;
	
	/**
	 * Getter for messagesEncoded
	 */
	public Boolean getMessagesEncoded() {
		return messagesEncoded;
	}
	/**
	 * Setter for messagesEncoded
	 */
	public void setMessagesEncoded(Boolean messagesEncoded) {
		this.messagesEncoded = messagesEncoded;
	}
	@Expose
	@SerializedName("messagesEncoded")
	private Boolean messagesEncoded;
	
	/**
	 * Getter for sortIndex
	 */
	public Integer getSortIndex() {
		return sortIndex;
	}
	/**
	 * Setter for sortIndex
	 */
	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}
	@Expose
	@SerializedName("sortIndex")
	private Integer sortIndex;
	
	/**
	 * Getter for messages
	 */
	public List<Message> getMessages() {
		return messages;
	}
	/**
	 * Setter for messages
	 */
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
	/**
	 * Starts as an empty list rather than null, so a new instance reports no messages; setMessages
	 * can still replace it, including with null.
	 */
	@Expose
	@SerializedName("messages")
	private List<Message> messages = new ArrayList<Message>();
	
	/**
	 * Getter for workspaces
	 */
	public List<Teamspace> getWorkspaces() {
		return workspaces;
	}
	/**
	 * Setter for workspaces
	 */
	public void setWorkspaces(List<Teamspace> workspaces) {
		this.workspaces = workspaces;
	}
	@Expose
	@SerializedName("workspaces")
	private List<Teamspace> workspaces = new ArrayList<Teamspace>();
	
	@Override
	public String toString() {
		// Lists the instance fields by reflection, so the static sentinel is not printed.
		return ToStringBuilder.reflectionToString(this);
	}
	
	/**
	 * Type-checked write by JSON key: it stores the value through the matching setter and returns
	 * true, returns false when the name is none of the six keys, and throws
	 * IllegalArgumentException when the value's class does not fit. Null is accepted for every key
	 * and clears the field.
	 */
	protected boolean declaredProperty(String name, Object value) {
		
		boolean handled = true;
		
			if ("continuationData".equals(name)) {
				if (value == null || value instanceof String)
					setContinuationData((String)value);
				else
					throw new IllegalArgumentException("property \"continuationData\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			} else if ("sortDirection".equals(name)) {
				if (value == null || value instanceof Integer)
					setSortDirection((Integer)value);
				else
					throw new IllegalArgumentException("property \"sortDirection\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			} else if ("messagesEncoded".equals(name)) {
				if (value == null || value instanceof Boolean)
					setMessagesEncoded((Boolean)value);
				else
					throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			} else if ("sortIndex".equals(name)) {
				if (value == null || value instanceof Integer)
					setSortIndex((Integer)value);
				else
					throw new IllegalArgumentException("property \"sortIndex\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			} else if ("messages".equals(name)) {
				// Only the outer List type is checked; the cast to List<Message> is unchecked, so
				// element types are not inspected when the list is stored.
				if (value == null || value instanceof List)
					setMessages((List<Message>)value);
				else
					throw new IllegalArgumentException("property \"messages\" is of type \"java.util.List<com.ibm.ecm.api.generated.Message>\", but got " + value.getClass().toString());
			} else if ("workspaces".equals(name)) {
				if (value == null || value instanceof List)
					setWorkspaces((List<Teamspace>)value);
				else
					throw new IllegalArgumentException("property \"workspaces\" is of type \"java.util.List<com.ibm.ecm.api.generated.Workspace>\", but got " + value.getClass().toString());
			} else {
				// Unknown names are reported back instead of thrown so that set decides how to
				// fail.
				handled = false;
			}
		
		return handled;
	}
	
	/**
	 * Read counterpart of declaredProperty: returns the current field value for a known key, which
	 * may itself be null, or the caller's notFoundValue for any other name, a null name included.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
				
			if ("continuationData".equals(name)) {
				return getContinuationData();
			} else if ("sortDirection".equals(name)) {
				return getSortDirection();
			} else if ("messagesEncoded".equals(name)) {
				return getMessagesEncoded();
			} else if ("sortIndex".equals(name)) {
				return getSortIndex();
			} else if ("messages".equals(name)) {
				return getMessages();
			} else if ("workspaces".equals(name)) {
				return getWorkspaces();
			}
			
		return notFoundValue;
	}
	
	/**
	 * T is inferred at the call site and the cast is unchecked, so a wrong target type only shows
	 * up as a ClassCastException where the result is used. For example, get("sortIndex") on a new
	 * instance returns null, while get("pageSize") throws IllegalArgumentException.
	 */
	public <T extends Object> T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		// Identity comparison with the sentinel keeps a field that is legitimately null from being
		// taken for an unknown property.
		if (NOT_FOUND_VALUE == value)
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		@SuppressWarnings({ "cast", "unchecked" })
		T result = (T)value;
		return result;
	}
	
	/**
	 * Type mismatches throw inside declaredProperty; only unknown names reach the throw below.
	 */
	public void set(String name, Object value) {
		if (declaredProperty(name, value))
			return;
		throw new IllegalArgumentException("property \"" + name + "\" is not defined");
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
    public int hashCode() {
        // Combines the same six fields that equals compares, so equal instances get equal hash
        // codes; the lists contribute through their own hashCode, so element order matters.
        return new HashCodeBuilder().append(continuationData).append(sortDirection).append(messagesEncoded).append(sortIndex).append(messages).append(workspaces).toHashCode();
    }

	/**
	 * {@inheritDoc} 
	 */
	@Override
    public boolean equals(Object rhs) {
		boolean result;
		
        if (rhs == this) {
            result = true;
        } else if (!(rhs instanceof ResponseGetWorkspaces)) {
            result = false;
        } else {
			ResponseGetWorkspaces other = (ResponseGetWorkspaces)rhs;
		
			// Each field is compared with equals, with null matching null, and the lists must hold
			// equal elements in the same order. The instanceof test above also lets a subclass
			// instance compare equal.
			result = new EqualsBuilder()
				.append(continuationData, other.continuationData).append(sortDirection, other.sortDirection).append(messagesEncoded, other.messagesEncoded).append(sortIndex, other.sortIndex).append(messages, other.messages).append(workspaces, other.workspaces)
				.isEquals();
		}
        return result;
    }
}
