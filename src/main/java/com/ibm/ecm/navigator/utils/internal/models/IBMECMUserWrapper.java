/*
 * Wraps an IBMECMUser and copies its id, name, display name and short name into plain fields, so
 * those four survive when the transient wrapped user is lost. Each getter prefers the wrapped user
 * and falls back to the copied field, or to null or false for values that have no copy.
 * toJsonElement turns the wrapper into JSON with Gson, and compareTo orders wrappers by name
 * regardless of case.
 */
package com.ibm.ecm.navigator.utils.internal.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessGranteeType;
import com.ibm.ecm.api.coresdk.model.IBMECMBaseObject;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.coresdk.model.IBMECMUserRole;
import com.ibm.ecm.api.impl.serializer.IBMECMSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class to decorate the returned {@link IBMECMUser} object with some additional helper functions.<p>
 * 
 *
 */
public class IBMECMUserWrapper implements IBMECMUser, IBMECMSerializer, Serializable {

	/**
	 * This field is transient, so neither Java serialization nor Gson's default settings write it.
	 * The copied fields below carry the identity instead.
	 */
	protected transient IBMECMUser user;

	protected final String type = "USER";
	protected String id;
	protected String name;
	protected String displayName;
	protected String shortName;
	/**
	 * getRoles never reads this list; it returns the wrapped user's IBMECMUserRole array. The list
	 * is carried only as a field, for example into the JSON from toJsonElement.
	 */
	protected List<String> roles = new ArrayList<String>();

	public IBMECMUserWrapper() {
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param iUser {@link IBMECMUser} object being wrapped.
	 */
	public IBMECMUserWrapper(IBMECMUser iUser) {
		// iUser must not be null, because the calls below dereference it. The copies are taken
		// once, so later changes on the user show only while it is still wrapped.
		super();
		setUser(iUser);
		setName(iUser.getName());
		setDisplayName(iUser.getDisplayName());
		setId(iUser.getId());
		setShortName(iUser.getShortName());
	}

	public IBMECMUser getUser() {
		return user;
	}

	public void setUser(IBMECMUser user) {
		this.user = user;
	}

	public void setId(String id) {
        this.id = id;
    }

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public void setShortName(String shortName) {
        this.shortName = shortName;
    }

	/**
	 * The argument is ignored, so type stays "USER".
	 */
	public void setType(String type){}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	@Override
	public String getId() {
		return user != null ? user.getId() : id;
	}

	@Override
    public String getEmailAddress() {
        return user != null ? user.getEmailAddress() : null;
    }

	@Override
    public boolean isOwner() {
        return user != null ? user.isOwner() : false;
    }

	@Override
	public String getShortName() {
	    return user != null ? user.getShortName() : shortName;
	}

	@Override
	public String getDisplayName() {
		return user != null ? user.getDisplayName() : displayName;
	}

	@Override
    public String getDistinguishedName() {
        return user != null ? user.getDistinguishedName() : null;
    }

	@Override
	public List<String> getMaxPrivs() {
		return user != null ? user.getMaxPrivs() : null;
	}

	@Override
	public IBMECMAccessGranteeType getTypeOf() {
	    return user != null ? user.getTypeOf() : null;
	}

	@Override
    public IBMECMUserRole[] getRoles() {
        return user != null ? user.getRoles() : null;
    }

	@Override
	public String toString() {
		// Returns null, not a default text, when no user is wrapped.
		return user != null ? user.toString() : null;
	}

	@Override
	public void setCacheProperty(String iBMECMProperty, Object obj) {
		if( user != null ) {
			user.setCacheProperty(iBMECMProperty, obj);
		}
	}

	@Override
	public Object getCacheProperty(String iBMECMProperty) {
		if( user != null ) {
			Object obj = user.getCacheProperty(iBMECMProperty);
			if ( obj != null ) {
				return obj;
			}
		}
		return null;
	}

    @Override
    public String getName() {
        return user != null ? user.getName() : name;
    }

	/**
	 * Method overridden from IBMECMSerializer to serialize and/or deserialize this object
	 * 
	 * @return {@link JsonElement} the element to be persisted
	 */
	@Override
	public JsonElement toJsonElement() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJsonTree(this);
	}


	@Override
	public int compareTo(IBMECMBaseObject another) {
		// Names are ordered case-insensitively. For example, "alice" sorts before "Bob" because
		// "alice".compareToIgnoreCase("Bob") is negative. A null name on this wrapper throws
		// NullPointerException.
		return this.getName().compareToIgnoreCase(another.getName());
	}
}
