/*
 * Holds one decoded JSON response with a list of Teamspace objects, sort settings, a session limit
 * and messages. Gson fills the annotated fields by their serialized names. Besides the typed
 * getters and setters, fields can be read and written by key: get goes through
 * declaredPropertyOrNotFound and set goes through declaredProperty, and both match the same six
 * JSON keys. equals and hashCode use those same six fields.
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

public class ResponseCMRetrieveItemTeamspace  implements Serializable
{

	/**
	 * Unique sentinel that get compares by identity. A known property holding null comes back as
	 * null, while an unknown name returns this object and so throws.
	 */
	protected final static Object NOT_FOUND_VALUE = new Object();
	@Expose
	@SerializedName("sortDirection")
	private Integer sortDirection;
	@Expose
	@SerializedName("messagesEncoded")
	private Boolean messagesEncoded;
	@Expose
	@SerializedName("sortIndex")
	private Integer sortIndex;
	@Expose
	@SerializedName("sessioninactivelimit")
	private Integer sessioninactivelimit;
	/**
	 * Starts as an empty list, so getMessages returns an empty list until it is replaced.
	 * setMessages(null) can still leave it null.
	 */
	@Expose
	@SerializedName("messages")
	private List<Message> messages = new ArrayList<Message>();
	@Expose
	@SerializedName("workspaces")
	private List<Teamspace> workspaces = new ArrayList<Teamspace>();

	/**
	 * 
	 * @return
	 *     The sortDirection
	 */
	public Integer getSortDirection() {
		return sortDirection;
	}

	/**
	 * 
	 * @param sortDirection
	 *     The sortDirection
	 */
	public void setSortDirection(Integer sortDirection) {
		this.sortDirection = sortDirection;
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
	
	 public Integer getSortIndex() {
			return sortIndex;
		}

		public void setSortIndex(Integer sortIndex) {
			this.sortIndex = sortIndex;
		}

		public Integer getSessioninactivelimit() {
			return sessioninactivelimit;
		}

		public void setSessioninactivelimit(Integer sessioninactivelimit) {
			this.sessioninactivelimit = sessioninactivelimit;
		}

	/**
	 * 
	 * @return
	 *     The messages
	 */
	public List<Message> getMessages() {
		// Returns the stored list itself, not a copy, so changes the caller makes show up in this
		// object and in equals and hashCode.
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

	/**
	 * 
	 * @return
	 *     The teamspaces
	 */
	public List<Teamspace> getWorkspaces() {
		return workspaces;
	}

	/**
	 * 
	 * @param workspaces
	 *     The teamspaces
	 */
	public void setWorkspaces(List<Teamspace> workspaces) {
		this.workspaces = workspaces;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this) ;
	}

	/**
	 * Sets one property by its JSON key. Returns true after storing the value and false for an
	 * unknown name, leaving every field unchanged. Null is accepted for each key; a non-null value
	 * of the wrong class throws IllegalArgumentException naming that class. For example, sortIndex
	 * with Integer 5 is stored, but with Long 5L it throws.
	 */
	protected boolean declaredProperty(String name, Object value) {
		if ("sortDirection".equals(name)) {
			if ((value == null) || (value instanceof Integer)) {
				setSortDirection(((Integer) value));
			} else {
				throw new IllegalArgumentException("property \"sortDirection\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			}
		} else {
			if ("messagesEncoded".equals(name)) {
				if ((value == null) || (value instanceof Boolean)) {
					setMessagesEncoded(((Boolean) value));
				} else {
					throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
				}
			} else {
				if ("sortIndex".equals(name)) {
					if ((value == null) || (value instanceof Integer)) {
						setSortIndex(((Integer) value));
					} else {
						throw new IllegalArgumentException("property \"sortIndex\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
					}
				} else {
					if ("sessioninactivelimit".equals(name)) {
						if ((value == null) || (value instanceof Integer)) {
							setSessioninactivelimit(((Integer) value));
						} else {
							throw new IllegalArgumentException("property \"sessioninactivelimit\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
						}
					} else {
						if ("messages".equals(name)) {
							// Only the raw List type is tested; the elements are not inspected
							// before the list is stored.
							if ((value == null) || (value instanceof List)) {
								setMessages(((List<Message> ) value));
							} else {
								throw new IllegalArgumentException("property \"messages\" is of type \"java.util.List<com.ibm.ecm.api.generated.Message>\", but got " + value.getClass().toString());
							}
						} else {
							if ("workspaces".equals(name)) {
								if ((value == null) || (value instanceof List)) {
									setWorkspaces(((List<Teamspace> ) value));
								} else {
									throw new IllegalArgumentException("property \"workspaces\" is of type \"java.util.List<com.ibm.ecm.api.generated.Workspace>\", but got " + value.getClass().toString());
								}
							} else {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Names are matched with String.equals, so matching is case-sensitive. A null name matches
	 * nothing and gets notFoundValue back.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if ("sortDirection".equals(name)) {
			return getSortDirection();
		} else {
			if ("messagesEncoded".equals(name)) {
				return getMessagesEncoded();
			} else {
				if ("sortIndex".equals(name)) {
					return getSortIndex();
				} else {
					if ("sessioninactivelimit".equals(name)) {
						return getSessioninactivelimit();
					} else {
						if ("messages".equals(name)) {
							return getMessages();
						} else {
							if ("workspaces".equals(name)) {
								return getWorkspaces();
							} else {
								return notFoundValue;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The cast to T is unchecked, so a wrong T shows up as a ClassCastException where the caller
	 * uses the result. For example, with sortIndex unset, get("sortIndex") returns null, while
	 * get("SortIndex") throws.
	 */
	public<T >T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
		}
		return ((T) value);
	}

	/**
	 * An unknown name throws here with "is not defined". A known name with a wrongly typed value
	 * has already thrown inside declaredProperty.
	 */
	public void set(String name, Object value) {
		if (!declaredProperty(name, value)) {
			throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
		}
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, so equal objects get equal hash codes.
		// Each list contributes through its own hashCode, so element order matters.
		return new HashCodeBuilder().append(sortDirection).append(messagesEncoded).append(sortIndex).append(sessioninactivelimit).append(messages).append(workspaces).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		boolean result;
		if (other == this) {
			result = true;
		} else {
			// A null argument also lands here and gives false.
			if ((other instanceof ResponseCMRetrieveItemTeamspace) == false) {
				result = false;
			} else {
				ResponseCMRetrieveItemTeamspace rhs = ((ResponseCMRetrieveItemTeamspace) other);
				result = new EqualsBuilder().append(sortDirection, rhs.sortDirection).append(messagesEncoded, rhs.messagesEncoded).append(sortIndex, rhs.sortIndex).append(sessioninactivelimit, rhs.sessioninactivelimit).append(messages, rhs.messages).append(workspaces, rhs.workspaces).isEquals();
			}
		}
		return result;
	}
}
