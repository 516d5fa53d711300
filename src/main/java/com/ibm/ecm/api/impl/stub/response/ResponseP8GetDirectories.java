/*
 * Carries a JSON reply made of a single "directories" list, which Gson binds through its
 * @SerializedName key. get and set reach the list by that key string. declaredPropertyOrNotFound
 * hands back the NOT_FOUND_VALUE sentinel for any other key so that get can throw, and
 * declaredProperty reports an unknown key to set by returning false. equals and hashCode both rest
 * on the list alone.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.Directory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseP8GetDirectories implements Serializable {

	protected static final Object NOT_FOUND_VALUE = new Object();

	@SerializedName("directories")
	@Expose
	private List<Directory> directories = new ArrayList<Directory>();

	/**
	 * 
	 * @return The directories
	 */
	public List<Directory> getDirectories() {
		return directories;
	}

	/**
	 * 
	 * @param directories
	 *            The directories
	 */
	public void setDirectories(List<Directory> directories) {
		this.directories = directories;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Returns false for any key other than directories; a null value passes the type check
	 * and is stored, not rejected.
	 */
	protected boolean declaredProperty(String name, Object value) {
		boolean result = true;
		if ("directories".equals(name)) {
			// Only the List type is checked, so a list with any element type is stored as it is.
			if ((value == null || value instanceof List)) {
				this.setDirectories(((List) value));
			} else {
				throw new IllegalArgumentException("property \"directories\" is of type \"java.util.List<com.ibm.ecm.api.generated.Directory>\", but got " + value.getClass().toString());
			}
		} else {
			result = false;
		}
		return result;
	}

	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if ("directories".equals(name)) {
			// The getter's result replaces the sentinel even when the list is null, so get returns
			// null rather than throwing in that case.
			notFoundValue = this.getDirectories();
		}
		return notFoundValue;
	}

	public<T extends Object> T get(String name) {
		Object value = this.declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
		return ((T) value);
	}

	public void set(String name, Object value) {
		if (!this.declaredProperty(name, value)) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(directories).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		boolean result;
		if (other == this) {
			result = true;
		} else {
			if ((other instanceof ResponseP8GetDirectories) == false) {
				result = false;
			} else {
				ResponseP8GetDirectories rhs = ((ResponseP8GetDirectories) other);
				// Equality follows List.equals, so the same directories in a different order make
				// two replies unequal.
				result = new EqualsBuilder().append(directories, rhs.directories).isEquals();
			}
		}
		return result;
	}

}
