/*
 * Holds a user-permissions response as a Gson-mapped bean with five fields, one of them a list of
 * permission strings bound to the user_permissions key. get and set give name-based access through
 * declaredPropertyOrNotFound and declaredProperty, and a sentinel object tells unknown names apart
 * from properties whose value is null. equals and hashCode cover all five fields, so they stay
 * consistent with each other.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseGetUserPermissions implements Serializable {

	/**
	 * Name-based access uses the JSON key user_permissions, not the Java field name, so
	 * get("userPermissions") throws.
	 */
	@Expose
    @SerializedName("user_permissions")
    private List<String> userPermissions = new ArrayList<String>();
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("currentUserIsOwner")
    private Boolean currentUserIsOwner;
    @Expose
    @SerializedName("syncEnabled")
    private Boolean syncEnabled;
    @Expose
    @SerializedName("useClasses")
    private String useClasses;

    /**
     * No args constructor
     * 
     */
    public ResponseGetUserPermissions() {
    }
  
    /**
     * 
     * @return
     *     The userPermissions
     */
    public List<String> getUserPermissions() {
        // Returns the live list, so changes made through it alter this object's equality and hash.
        return userPermissions;
    }

    /**
     * 
     * @param userPermissions
     *     The user_permissions
     */
    public void setUserPermissions(List<String> userPermissions) {
        // Keeps the caller's reference and accepts null, which replaces the initial empty list.
        this.userPermissions = userPermissions;
    }

    /**
     * 
     * @return
     *     The state
     */
    public String getState() {
        return state;
    }

    /**
     * 
     * @param state
     *     The state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * 
     * @return
     *     The currentUserIsOwner
     */
    public Boolean getCurrentUserIsOwner() {
        return currentUserIsOwner;
    }

    /**
     * 
     * @param currentUserIsOwner
     *     The currentUserIsOwner
     */
    public void setCurrentUserIsOwner(Boolean currentUserIsOwner) {
        this.currentUserIsOwner = currentUserIsOwner;
    }

    /**
     * 
     * @return
     *     The syncEnabled
     */
    public Boolean getSyncEnabled() {
        return syncEnabled;
    }

    /**
     * 
     * @param syncEnabled
     *     The syncEnabled
     */
    public void setSyncEnabled(Boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /**
     * 
     * @return
     *     The useClasses
     */
    public String getUseClasses() {
        return useClasses;
    }

    /**
     * 
     * @param useClasses
     *     The useClasses
     */
    public void setUseClasses(String useClasses) {
        this.useClasses = useClasses;
    }
    
    
    @Override
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}

    
  	/**
  	 * Compared by reference only, so a known property holding null still counts as found.
  	 */
  	protected static final Object NOT_FOUND_VALUE = new Object();

  	/**
  	 * Sets a property by its JSON key, with an exact match, and returns false for unknown names. A
  	 * null value passes the type check and is stored, so a field can be cleared through this
  	 * path.
  	 */
  	protected boolean declaredProperty(String name, Object value) {
    	// Keys are matched exactly, and a null name matches none of them, so the method returns
    	// false rather than throwing.
    	if ("user_permissions".equals(name)) {
    		// Only the raw List type is checked; the elements are not checked to be Strings.
    		if (value == null || value instanceof List) {
    			setUserPermissions(((List<String> ) value));
    		} else {
    			throw new IllegalArgumentException("property \"user_permissions\" is of type \"java.util.List<java.lang.String>\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("state".equals(name)) {
    		if (value == null || value instanceof String) {
    			setState(((String)value));
    		} else {
    			throw new IllegalArgumentException("property \"state\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("currentUserIsOwner".equals(name)) {
    		if (value == null || value instanceof Boolean) {
    			setCurrentUserIsOwner(((Boolean)value));
    		} else {
    			throw new IllegalArgumentException("property \"currentUserIsOwner\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("syncEnabled".equals(name)) {
    		if (value == null || value instanceof Boolean) {
    			setSyncEnabled(((Boolean)value));
    		} else {
    			throw new IllegalArgumentException("property \"syncEnabled\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("useClasses".equals(name)) {
    		if (value == null || value instanceof String) {
    			setUseClasses(((String)value));
    		} else {
    			throw new IllegalArgumentException("property \"useClasses\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	return false;
    
    }
    
    /**
     * Returns the getter's value, possibly null, for a known key and notFoundValue for any other
     * name.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
    	if ("user_permissions".equals(name)) {
    		return this.getUserPermissions();
    	}
    	if ("state".equals(name)) {
    		return this.getState();
    	}
    	if ("currentUserIsOwner".equals(name)) {
    		return this.getCurrentUserIsOwner();
    	}
    	if ("syncEnabled".equals(name)) {
    		return this.getSyncEnabled();
    	}
    	if ("useClasses".equals(name)) {
    		return this.getUseClasses();
    	}
    	return notFoundValue;
    
    }
    
    /**
     * Unchecked cast: List<String> p = get("state") compiles, but throws ClassCastException at the
     * assignment when a String is stored.
     */
    public<T >T get(String name) {
    	Object value = this.declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
    	if (NOT_FOUND_VALUE!= value) {
    		return ((T)value);
    	} else {
    		throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
    	}
    }
    
    /**
     * Unknown names and type mismatches both end in IllegalArgumentException and differ only in
     * the message.
     */
    public void set(String name, Object value) {
    	boolean found = declaredProperty(name, value);
    	if (!found) {
    		throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
    	}
    }
    
    @Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, with the list hashed by content.
		return new HashCodeBuilder().append(userPermissions).append(state).append(currentUserIsOwner).append(syncEnabled).append(useClasses).toHashCode();
	}
    
    @Override
	public boolean equals(Object other) {
		boolean result;
		if ((other == this)) {
			// check for reference equality.
			result = true;
		}else {
			if ((other instanceof ResponseGetUserPermissions) == false) {
				// check for type before cast.
				result = false;
			}else {
				ResponseGetUserPermissions rhs = ((ResponseGetUserPermissions) other);
				// Compares all five fields null-safely, and the permission list in element order.
				result = new EqualsBuilder().append(userPermissions, rhs.userPermissions).append(state, rhs.state).append(currentUserIsOwner, rhs.currentUserIsOwner).append(syncEnabled, rhs.syncEnabled).append(useClasses, rhs.useClasses).isEquals();
			}
		}
		return result;
	}
}
