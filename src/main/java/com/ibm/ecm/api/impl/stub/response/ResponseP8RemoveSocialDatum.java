/*
 * Holds a response made of a list of Message entries and a messagesEncoded flag, each bound to its
 * JSON key through Gson annotations. set and get reach the two fields by key string through
 * declaredProperty and declaredPropertyOrNotFound. The NOT_FOUND_VALUE sentinel separates an
 * unknown key from a field that is null.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseP8RemoveSocialDatum {

	/**
	 * Matched by identity in get only; it is static and unannotated, so Gson skips it.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();
		@Expose
		@SerializedName("messagesEncoded")
		private Boolean messagesEncoded;
		/**
		 * Empty by default, so a body without this key yields an empty list rather than null. The
		 * getter returns this live list, not a copy.
		 */
		@Expose
		@SerializedName("messages")
		private List<Message> messages = new ArrayList<Message>();

		public Boolean getMessagesEncoded() {
		return messagesEncoded;
		}

		public void setMessagesEncoded(Boolean messagesEncoded) {
		this.messagesEncoded = messagesEncoded;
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
	 * Returns false only for an unknown key. A wrong-typed value throws IllegalArgumentException,
	 * and a null value passes the type check and is stored. List elements are not checked
	 * against Message.
	 */
	protected boolean declaredProperty(String name, Object value) {
		boolean result = true;
		if("messagesEncoded".equals(name)) {
			if(value == null || value instanceof Boolean) {
				setMessagesEncoded((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if("messages".equals(name)) {
			if(value == null || value instanceof List) {
				setMessages((List)value);
			} else {
				throw new IllegalArgumentException("property \"messages\" is of type \"java.util.List<com.ibm.ecm.api.generated.Message>\", but got " + value.getClass().toString());
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Returns null for a known but unset field, and notFoundValue only for a key matching neither
	 * name.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if("messagesEncoded".equals(name)) {
			return getMessagesEncoded();
		} else if("messages".equals(name)) {
			return getMessages();
		} else {
			return notFoundValue;
		}
	}

	/**
	 * The cast to T is unchecked. String s = item.get("messages") compiles but throws
	 * ClassCastException at the caller.
	 */
	public <T> T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if(NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		} else {
			return (T)value;
		}
	}
	
	public void set(String name, Object value) {
		if(!declaredProperty(name, value)) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
	}

	/**
	 * Covers the same two fields as equals, keeping equal objects at equal hash codes.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(messagesEncoded).append(messages).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		boolean result;
		if(other == this) {
			result = true;
		} else if(!(other instanceof ResponseP8RemoveSocialDatum)) {
			result = false;
		} else {
			ResponseP8RemoveSocialDatum rhs = ((ResponseP8RemoveSocialDatum) other);
			result = new EqualsBuilder().append(messagesEncoded, rhs.messagesEncoded).append(messages, rhs.messages).isEquals();
		}
		return result;
	}
}
