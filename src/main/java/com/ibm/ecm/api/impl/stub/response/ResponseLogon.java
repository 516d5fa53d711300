/*
 * Holds the result of a logon: the servers, containers, user id and display name, security token,
 * task security roles, linked repositories and messages, each bound to a JSON key through Gson
 * annotations. Two keys, user_displayname and security_token, differ from their Java field names,
 * and the generic get and set take the JSON key, not the field name. get goes through
 * declaredPropertyOrNotFound and set through declaredProperty, both dispatching to the typed
 * accessors. equals and hashCode cover all nine fields.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.Containers;
import com.ibm.ecm.api.impl.stub.LogonServer;
import com.ibm.ecm.api.impl.stub.Message;
import com.ibm.ecm.api.impl.stub.TaskSecurityRoles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Defines the ResponseLogon type.
 */
public class ResponseLogon implements Serializable {

	/**
	 * Sentinel compared by identity in get, so a known property that is null is not reported as
	 * undefined.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

	/**
	 * Getter for servers
	 */
	public List<LogonServer> getServers() {
		return servers;
	}
	/**
	 * Setter for servers
	 */
	public void setServers(List<LogonServer> servers) {
		this.servers = servers;
	}
	/**
	 * Starts empty instead of null so a new instance lists no servers; the setter can still
	 * replace it with any list or null.
	 */
	@Expose
	@SerializedName("servers")
	private List<LogonServer> servers = new ArrayList<LogonServer>();
	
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
	 * Getter for containers
	 */
	public Containers getContainers() {
		return containers;
	}
	/**
	 * Setter for containers
	 */
	public void setContainers(Containers containers) {
		this.containers = containers;
	}
	/**
	 * Single-object fields such as this one stay null until a setter or deserialization fills
	 * them.
	 */
	@Expose
	@SerializedName("containers")
	private Containers containers;
	
	/**
	 * Getter for userid
	 */
	public String getUserid() {
		return userid;
	}
	/**
	 * Setter for userid
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
	@Expose
	@SerializedName("userid")
	private String userid;
	
	/**
	 * Getter for taskSecurityRoles
	 */
	public TaskSecurityRoles getTaskSecurityRoles() {
		return taskSecurityRoles;
	}
	/**
	 * Setter for taskSecurityRoles
	 */
	public void setTaskSecurityRoles(TaskSecurityRoles taskSecurityRoles) {
		this.taskSecurityRoles = taskSecurityRoles;
	}
	@Expose
	@SerializedName("taskSecurityRoles")
	private TaskSecurityRoles taskSecurityRoles;
	
	/**
	 * Getter for userDisplayname
	 */
	public String getUserDisplayname() {
		return userDisplayname;
	}
	/**
	 * Setter for userDisplayname
	 */
	public void setUserDisplayname(String userDisplayname) {
		this.userDisplayname = userDisplayname;
	}
	/**
	 * The JSON key is user_displayname, and get and set accept only that spelling;
	 * get("userDisplayname") throws IllegalArgumentException.
	 */
	@Expose
	@SerializedName("user_displayname")
	private String userDisplayname;
	
	/**
	 * Getter for securityToken
	 */
	public String getSecurityToken() {
		return securityToken;
	}
	/**
	 * Setter for securityToken
	 */
	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}
	/**
	 * Likewise mapped to the JSON key security_token, which is also the only name the generic
	 * accessors know.
	 */
	@Expose
	@SerializedName("security_token")
	private String securityToken;
	
	/**
	 * Getter for linkedBoxRepositories
	 */
	public List<Object> getLinkedBoxRepositories() {
		return linkedBoxRepositories;
	}
	/**
	 * Setter for linkedBoxRepositories
	 */
	public void setLinkedBoxRepositories(List<Object> linkedBoxRepositories) {
		this.linkedBoxRepositories = linkedBoxRepositories;
	}
	/**
	 * Elements are held as plain Object, so callers must check each element's type before using
	 * it.
	 */
	@Expose
	@SerializedName("linkedBoxRepositories")
	private List<Object> linkedBoxRepositories = new ArrayList<Object>();
	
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
	@Expose
	@SerializedName("messages")
	private List<Message> messages = new ArrayList<Message>();
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	/**
	 * For each of the nine JSON keys it stores null or a value of the expected class through the
	 * setter and returns true; any other name returns false, and a mismatched value throws
	 * IllegalArgumentException naming the expected type.
	 */
	protected boolean declaredProperty(String name, Object value) {
		
		boolean handled = true;
		
			if ("servers".equals(name)) {
				if (value == null || value instanceof List)
					setServers((List<LogonServer>)value);
				else
					throw new IllegalArgumentException("property \"servers\" is of type \"java.util.List<com.ibm.ecm.api.generated.LogonServer>\", but got " + value.getClass().toString());
			} else if ("messagesEncoded".equals(name)) {
				if (value == null || value instanceof Boolean)
					setMessagesEncoded((Boolean)value);
				else
					throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			} else if ("containers".equals(name)) {
				// instanceof also admits subclasses of Containers, and the same holds for
				// TaskSecurityRoles below.
				if (value == null || value instanceof Containers)
					setContainers((Containers)value);
				else
					throw new IllegalArgumentException("property \"containers\" is of type \"com.ibm.ecm.api.generated.Containers\", but got " + value.getClass().toString());
			} else if ("userid".equals(name)) {
				if (value == null || value instanceof String)
					setUserid((String)value);
				else
					throw new IllegalArgumentException("property \"userid\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			} else if ("taskSecurityRoles".equals(name)) {
				if (value == null || value instanceof TaskSecurityRoles)
					setTaskSecurityRoles((TaskSecurityRoles)value);
				else
					throw new IllegalArgumentException("property \"taskSecurityRoles\" is of type \"com.ibm.ecm.api.generated.TaskSecurityRoles\", but got " + value.getClass().toString());
			} else if ("user_displayname".equals(name)) {
				// Matched on the JSON key, then stored through the differently named setter.
				if (value == null || value instanceof String)
					setUserDisplayname((String)value);
				else
					throw new IllegalArgumentException("property \"user_displayname\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			} else if ("security_token".equals(name)) {
				if (value == null || value instanceof String)
					setSecurityToken((String)value);
				else
					throw new IllegalArgumentException("property \"security_token\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			} else if ("linkedBoxRepositories".equals(name)) {
				// Any List passes here, since the declared element type is Object.
				if (value == null || value instanceof List)
					setLinkedBoxRepositories(((List<Object>)value));
				else
					throw new IllegalArgumentException("property \"linkedBoxRepositories\" is of type \"java.util.List<java.lang.Object>\", but got " + value.getClass().toString());
			} else if ("messages".equals(name)) {
				// As with the other list keys, only the outer List type is checked before the
				// unchecked cast.
				if (value == null || value instanceof List)
					setMessages((List<Message>)value);
				else
					throw new IllegalArgumentException("property \"messages\" is of type \"java.util.List<com.ibm.ecm.api.generated.Message_>\", but got " + value.getClass().toString());
			} else {
				handled = false;
			}
		
		return handled;
	}
	
	/**
	 * Returns the current value for any of the nine JSON keys, which may be null, or notFoundValue
	 * for any other name.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
				
			if ("servers".equals(name)) {
				return getServers();
			} else if ("messagesEncoded".equals(name)) {
				return getMessagesEncoded();
			} else if ("containers".equals(name)) {
				return getContainers();
			} else if ("userid".equals(name)) {
				return getUserid();
			} else if ("taskSecurityRoles".equals(name)) {
				return getTaskSecurityRoles();
			} else if ("user_displayname".equals(name)) {
				return getUserDisplayname();
			} else if ("security_token".equals(name)) {
				return getSecurityToken();
			} else if ("linkedBoxRepositories".equals(name)) {
				return getLinkedBoxRepositories();
			} else if ("messages".equals(name)) {
				return getMessages();
			}
			
		return notFoundValue;
	}
	
	/**
	 * The result is cast unchecked to whatever T the caller expects; for example,
	 * get("security_token") returns the token string or null, while get("securityToken") throws
	 * IllegalArgumentException.
	 */
	public <T extends Object> T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value)
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		@SuppressWarnings({ "cast", "unchecked" })
		T result = (T)value;
		return result;
	}
	
	/**
	 * Unknown keys throw here; known keys with values of the wrong type have already thrown in
	 * declaredProperty.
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
        // Hashes the same nine fields, in a fixed order, that equals compares, so equal instances
        // hash alike.
        return new HashCodeBuilder().append(servers).append(messagesEncoded).append(containers).append(userid).append(taskSecurityRoles).append(userDisplayname).append(securityToken).append(linkedBoxRepositories).append(messages).toHashCode();
    }

	/**
	 * {@inheritDoc} 
	 */
	@Override
    public boolean equals(Object rhs) {
		boolean result;
		
        if (rhs == this) {
            result = true;
        } else if (!(rhs instanceof ResponseLogon)) {
            result = false;
        } else {
			ResponseLogon other = (ResponseLogon)rhs;
		
			// Every field must match by equals, with null matching null, and lists must match
			// element by element in order.
			result = new EqualsBuilder()
				.append(servers, other.servers).append(messagesEncoded, other.messagesEncoded).append(containers, other.containers).append(userid, other.userid).append(taskSecurityRoles, other.taskSecurityRoles).append(userDisplayname, other.userDisplayname).append(securityToken, other.securityToken).append(linkedBoxRepositories, other.linkedBoxRepositories).append(messages, other.messages)
				.isEquals();
		}
        return result;
    }
}
