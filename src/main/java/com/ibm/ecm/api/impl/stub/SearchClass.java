/*
 * Holds six fields: name, display name, object type, edit property, an untyped item id and a
 * subclass-search flag. Gson maps each field to a JSON key of the same name. Each field can be
 * used through typed accessors or by string key through get and set. These dispatch through
 * declaredPropertyOrNotFound and declaredProperty, and each tests the key against all six names,
 * so a new field needs a branch in both. equals, hashCode and toString cover all six fields.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

@SuppressWarnings("all")
public class SearchClass implements Serializable {
    /**
     * Marker for an unknown key. No getter returns this object, so get can tell a missing key
     * apart from a field that holds null.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

    @Expose
    @SerializedName("displayName")
  private String displayName;
    @Expose
    @SerializedName("editProperty")
  private String editProperty;
    /**
     * Typed as Object, so itemId holds any value. When Gson reads it from JSON, it picks a general
     * type such as String, Double, a list or a map.
     */
    @Expose
    @SerializedName("itemId")
  private Object itemId;
    @Expose
    @SerializedName("name")
  private String name;
    @Expose
    @SerializedName("objectType")
  private String objectType;
    /**
     * A Boolean object, so null (never set) is distinct from false.
     */
    @Expose
    @SerializedName("searchSubclasses")
  private Boolean searchSubclasses;

    public String getObjectType() {
      return objectType;
    }

    public void setObjectType(String objectType) {
      this.objectType = objectType;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getDisplayName() {
      return displayName;
    }

    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }

    public Object getItemId() {
      return itemId;
    }

    /**
     * Accepts any value, including null, with no check.
     */
    public void setItemId(Object itemId) {
      this.itemId = itemId;
    }

    public Boolean getSearchSubclasses() {
      return searchSubclasses;
    }

    public void setSearchSubclasses(Boolean searchSubclasses) {
      this.searchSubclasses = searchSubclasses;
    }

    public String getEditProperty() {
      return editProperty;
    }

    public void setEditProperty(String editProperty) {
      this.editProperty = editProperty;
    }


    public java.lang.String toString() {
      return ToStringBuilder.reflectionToString(this);
    }
    

  /**
   * Returns false only for an unknown name. A wrong type throws. A null value passes
   * the type check, so fields can be nulled by name.
   */
  protected boolean declaredProperty(java.lang.String name, Object value) {
		boolean result = true;
		if ("objectType".equals(name)) {
			// The null test comes first, so value.getClass() runs only for a non-null value. For
			// example, set("objectType", 5) fails with a message ending in "class
			// java.lang.Integer".
			if (value != null && !(value instanceof String)) {
				throw new IllegalArgumentException("property \"objectType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
			}
			setObjectType(((String) value));
		} else {
			if ("name".equals(name)) {
				if (value != null && !(value instanceof String)) {
					throw new IllegalArgumentException("property \"name\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
				}
				setName(((String) value));
			} else {
				if ("displayName".equals(name)) {
					if (value != null && !(value instanceof String)) {
						throw new IllegalArgumentException("property \"displayName\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
					}
					setDisplayName(((String) value));
				} else {
					if ("itemId".equals(name)) {
						// This check always passes: every object is an Object, and null is let
						// through as well. So the throw below is never reached.
						if (value != null && !(value instanceof Object)) {
							throw new IllegalArgumentException("property \"itemId\" is of type \"java.lang.Object\", but got "+ value.getClass().toString());
						}
						// Stored whatever its runtime type. itemId is the only key for which set
						// never rejects a value by type.
						setItemId(value);
					} else {
						if ("searchSubclasses".equals(name)) {
							if (value != null && !(value instanceof Boolean)) {
								throw new IllegalArgumentException("property \"searchSubclasses\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
							}
							setSearchSubclasses(((Boolean) value));
						} else {
							if ("editProperty".equals(name)) {
								if (value != null && !(value instanceof String)) {
									throw new IllegalArgumentException("property \"editProperty\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
								}
								setEditProperty(((String) value));
							} else {
								// An unknown key makes this return false, which leaves set to
								// throw.
								result = false;
							}
						}
					}
				}
			}
		}
		return result;
	}

  /**
   * Tests the same six names that declaredProperty accepts, so get can read every key that set
   * writes. Any other key yields the caller's marker rather than null.
   */
  protected Object declaredPropertyOrNotFound(java.lang.String name, Object notFoundValue) {
		if ("objectType".equals(name)) {
			return getObjectType();
		}
		if ("name".equals(name)) {
			return getName();
		}
		if ("displayName".equals(name)) {
			return getDisplayName();
		}
		if ("itemId".equals(name)) {
			return getItemId();
		}
		if ("searchSubclasses".equals(name)) {
			return getSearchSubclasses();
		}
		if ("editProperty".equals(name)) {
			return getEditProperty();
		}
		return notFoundValue;
	}

  /**
   * The cast to T is unchecked, so a wrong expected type fails only where the caller assigns the
   * result. On a new object, get("searchSubclasses") returns null, while get("query") throws
   * IllegalArgumentException.
   */
  public <T >T get(java.lang.String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException("property \""+ name+"\" is not defined");
		}
		return ((T) value);
	}

  public void set(java.lang.String name, Object value) {
		// A known key has already been stored by declaredProperty, so this branch does nothing.
		if (declaredProperty(name, value)) {
			;
		} else {
			throw new IllegalArgumentException("property \""+ name +"\" is not defined");
		}
	}

  /**
   * Hashes the same six fields that equals compares. If itemId holds an array, HashCodeBuilder
   * hashes its elements rather than its identity.
   */
  public int hashCode() {
		return new HashCodeBuilder().append(objectType).append(name).append(displayName).append(itemId).append(searchSubclasses).append(editProperty).toHashCode();
	}

  /**
   * The same instance is equal at once, and any other type is unequal. Otherwise the fields are
   * compared in turn, with two nulls counted as equal. An array in itemId is compared element by
   * element by EqualsBuilder.
   */
  public boolean equals(Object other) {
		return  ((other == this)?  
					true: 
					((!(other instanceof  com.ibm.ecm.api.impl.stub.SearchClass))?
						false: new EqualsBuilder().append(objectType, (( com.ibm.ecm.api.impl.stub.SearchClass) other).objectType).append(name, (( com.ibm.ecm.api.impl.stub.SearchClass) other).name).append(displayName, (( com.ibm.ecm.api.impl.stub.SearchClass) other).displayName).append(itemId, (( com.ibm.ecm.api.impl.stub.SearchClass) other).itemId).append(searchSubclasses, (( com.ibm.ecm.api.impl.stub.SearchClass) other).searchSubclasses).append(editProperty, (( com.ibm.ecm.api.impl.stub.SearchClass) other).editProperty).isEquals()));
	}




}
