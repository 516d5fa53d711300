/*
 * Holds a reply describing content classes for one repository: a template count, a flag, the
 * repository id, a datastore object and a parent class object, each bound to a JSON key for Gson.
 * Besides the typed accessors, set and get reach the same five fields by JSON key. set goes
 * through the type check in declaredProperty, and get goes through declaredPropertyOrNotFound with
 * a sentinel that separates unknown keys from null values. equals and hashCode cover all five
 * fields.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.ContentClass;
import com.ibm.ecm.api.impl.stub.ContentClassDatastore;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The response has 5 properties/attributes
 * datastore: This is an object.
 * parentclass: This is an object.
 * num_templates: This is an integer.
 * messagesEncoded: This is a boolean.  
 * repositoryId: This is a string type.
 */

public class ResponseP8GetContentClasses implements Serializable 
{
	/**
	 * Compared by reference in get. Only an unmatched key leaves it in place, so a known key whose
	 * field is null returns null.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

	@Expose
	@SerializedName("num_templates")
	private Integer numTemplates;
	@Expose
	@SerializedName("messagesEncoded")
	private Boolean messagesEncoded;
	@Expose
	@SerializedName("repositoryId")
	private String repositoryId;
	/**
	 * Nested objects are held by reference, so changes made through the returned object alter this
	 * response's equals and hashCode.
	 */
	@Expose
	@SerializedName("datastore")
	private ContentClassDatastore datastore;
	@Expose
	@SerializedName("parentclass")
	private ContentClass parentclass;
	
	public Integer getNumTemplates() {
		return numTemplates;
	}

	public void setNumTemplates(Integer numTemplates) {
		this.numTemplates = numTemplates;
	}

	public Boolean getMessagesEncoded() {
		return messagesEncoded;
	}

	public void setMessagesEncoded(Boolean messagesEncoded) {
		this.messagesEncoded = messagesEncoded;
	}

	
	public String getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	public ContentClassDatastore getDatastore() {
		return datastore;
	}

	public void setDatastore(ContentClassDatastore datastore) {
		this.datastore = datastore;
	}

	public ContentClass getParentclass() {
		return parentclass;
	}

	public void setParentclass(ContentClass parentclass) {
		this.parentclass = parentclass;
	}

		
	@Override
	public String toString() {	
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Type-checked setter keyed by JSON name. Returns false for an unknown name, and a null value
	 * for a known name passes the type check and is stored. The check for
	 * parentclass is against ContentClass, although the message names another type.
	 */
	protected boolean declaredProperty(String name, Object value) {
		// Set to false only by the last else, when name matches none of the five keys or is null.
		boolean result = true;
		if ("num_templates".equals(name)) {
			if (value != null && !(value instanceof Integer)) {				
				throw new IllegalArgumentException("property \"num_templates\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
			}
			setNumTemplates(((Integer) value));
		} else {
			if ("messagesEncoded".equals(name)) {
				if (value != null && !(value instanceof Boolean)) {
					throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
				}
				setMessagesEncoded(((Boolean) value));
			} else {
				if ("repositoryId".equals(name)) {
					if (value != null && !(value instanceof String)) {
						throw new IllegalArgumentException("property \"repositoryId\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
					}
					setRepositoryId(((String) value));
				}
				else {
					if ("datastore".equals(name)) {
						// instanceof also accepts subclasses of ContentClassDatastore, but a Map
						// of the same data, as a generic JSON parse would give, is rejected.
						if (value != null && !(value instanceof ContentClassDatastore)) {
							throw new IllegalArgumentException("property \"datastore\" is of type \"com.ibm.ecm.api.generated.ContentClassDatastore\", but got "	+ value.getClass().toString());
						}
						setDatastore(((ContentClassDatastore) value));
					} else {
						if ("parentclass".equals(name)) {
							if (value != null && !(value instanceof ContentClass)) {
								throw new IllegalArgumentException("property \"parentclass\" is of type \"com.ibm.ecm.api.generated.ContentClassParent\", but got "+ value.getClass().toString());
							}
							setParentclass(((ContentClass) value));
						} else {
							result = false;
						}
					}
				}
			}
				}
		return result;
	}

	/**
	 * A matched key replaces the argument with the getter's value, null included; any other key
	 * returns the argument as passed.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if ("num_templates".equals(name)) {
			notFoundValue = getNumTemplates();
		} else {
			if ("messagesEncoded".equals(name)) {
				notFoundValue = getMessagesEncoded();
			} else {
				if ("repositoryId".equals(name)) {
					notFoundValue = getRepositoryId();
				}
				else {
					if ("datastore".equals(name)) {
						notFoundValue = getDatastore();
					} else {
						if ("parentclass".equals(name)) {
							notFoundValue = getParentclass();
						}
					}
				}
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

	/**
	 * Turns an unknown key into an exception; type errors for known keys already throw inside
	 * declaredProperty.
	 */
	public void set(String name, Object value) {
		if (!declaredProperty(name, value)) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
	}

	/**
	 * Covers the same five fields as equals; keep both in step when adding a field.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().		
				append(numTemplates).
				append(messagesEncoded).
				append(repositoryId).
				append(datastore).
				append(parentclass).
				toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		boolean result;
		if (other == this) {
			result = true;
		} else {
			// Subclass instances pass this check and may equal a base instance.
			if (!(other instanceof ResponseP8GetContentClasses)) {
				result = false;
			} else {
				ResponseP8GetContentClasses rhs = ((ResponseP8GetContentClasses) other);
				result = new EqualsBuilder().
						append(numTemplates, rhs.numTemplates).
						append(messagesEncoded, rhs.messagesEncoded).
						append(repositoryId, rhs.repositoryId).
						append(datastore, rhs.datastore).
						append(parentclass, rhs.parentclass).
						isEquals();
			}
		}
		return result;
	}

}
