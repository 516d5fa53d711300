package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.Acl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The response has one property name acl
 * acl: This property holds the list of ACL objects.
 * 
 * **/
public class ResponseP8GetDefaultInstancePermissions implements Serializable 
{
	/**
	 * Identity sentinel, so a null acl is still reported as present by get.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();
	
	
	/**
	 * Starts empty so getAcl is non-null until replaced by setAcl or deserialization.
	 */
	@Expose
	@SerializedName("acl")
	private List<Acl> acl = new ArrayList<Acl>();

	public List<Acl> getAcl() {
		return acl;
	}

	public void setAcl(List<Acl> acl) {
		this.acl = acl;
	}
	@Override
	public String toString() {	
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Only "acl" is accepted. The value is checked only to be a List, its elements are not
	 * checked, and it is stored without copying. A null value passes the check and is stored,
	 * which clears the list.
	 */
	protected boolean declaredProperty(String name, Object value) {
		boolean result = true;
		
		{
			if ("acl".equals(name)) {
				if (value != null && !(value instanceof List)) {				
					throw new IllegalArgumentException("property \"acl\" is of type \"java.util.List<com.ibm.ecm.api.generated.Acl>\", but got "	+ value.getClass().toString());
				}
				setAcl(((List) value));
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns getAcl for "acl" and notFoundValue for every other name, including null.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		{
			if ("acl".equals(name)) {
				notFoundValue = getAcl();
			} 
		}
		return notFoundValue;
	}

	@SuppressWarnings("unchecked")
	public<T>T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
		return ((T) value);
	}

	public void set(String name, Object value) {
		if (!declaredProperty(name, value)) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().
				append(acl).
				toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		boolean result;
		if (other == this) {
			result = true;
		} else {
			if (!(other instanceof ResponseP8GetDefaultInstancePermissions)) {
				result = false;
			} else {
				ResponseP8GetDefaultInstancePermissions rhs = ((ResponseP8GetDefaultInstancePermissions) other);
				result = (new EqualsBuilder()).
						append(acl, rhs.acl).
						isEquals();
			}
		}
		return result;
	}

}
