/*
 * Holds four nullable Boolean privilege flags that Gson maps to JSON keys of the same names. Each
 * flag can be reached through its typed getter and setter, or by its string key through get and
 * set. get dispatches through declaredPropertyOrNotFound and set through declaredProperty, and
 * each compares the key against all four names, so a new flag needs a branch in both methods.
 * equals, hashCode and toString take every flag into account.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

@SuppressWarnings("all")
public class Privileges implements Serializable {
    /**
     * Marker for an unknown key. No getter can return it, since each returns a Boolean field, so
     * get can tell an unknown key from a flag that is merely null.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

    /**
     * Boolean rather than boolean, so null (never set) stays distinct from false.
     */
    @Expose
    @SerializedName("privAddContent")
  private Boolean privAddContent;
    @Expose
    @SerializedName("privAddDoc")
  private Boolean privAddDoc;
    @Expose
    @SerializedName("privAddItem")
  private Boolean privAddItem;
    @Expose
    @SerializedName("privChangeClass")
  private Boolean privChangeClass;

    public Boolean getPrivAddDoc() {
      return privAddDoc;
    }

    public void setPrivAddDoc(Boolean privAddDoc) {
      this.privAddDoc = privAddDoc;
    }

    public Boolean getPrivChangeClass() {
      return privChangeClass;
    }

    public void setPrivChangeClass(Boolean privChangeClass) {
      this.privChangeClass = privChangeClass;
    }

    public Boolean getPrivAddContent() {
      return privAddContent;
    }

    public void setPrivAddContent(Boolean privAddContent) {
      this.privAddContent = privAddContent;
    }

    public Boolean getPrivAddItem() {
      return privAddItem;
    }

    public void setPrivAddItem(Boolean privAddItem) {
      this.privAddItem = privAddItem;
    }


    public java.lang.String toString() {
      return ToStringBuilder.reflectionToString(this);
    }
    

  /**
   * Returns false only for an unknown name. A known name with a value of the wrong type throws
   * instead. A null value passes the type check and is stored as given.
   * As a result, a flag can be cleared to null through set.
   */
  protected boolean declaredProperty(java.lang.String name, Object value) {
		boolean result = true;
		if ("privAddDoc".equals(name)) {
			// The null test comes first, so value.getClass() in the message is only reached for a
			// non-null value. For example, set("privAddDoc", "yes") fails here with a message
			// ending in "class java.lang.String".
			if (value != null && !(value instanceof Boolean)) {
				throw new IllegalArgumentException("property \"privAddDoc\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
			}
			setPrivAddDoc(((Boolean) value));
		} else {
			if ("privChangeClass".equals(name)) {
				if (value != null && !(value instanceof Boolean)) {
					throw new IllegalArgumentException("property \"privChangeClass\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
				}
				setPrivChangeClass(((Boolean) value));
			} else {
				if ("privAddContent".equals(name)) {
					if (value != null && !(value instanceof Boolean)) {
						throw new IllegalArgumentException("property \"privAddContent\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
					}
					setPrivAddContent(((Boolean) value));
				} else {
					if ("privAddItem".equals(name)) {
						if (value != null && !(value instanceof Boolean)) {
							throw new IllegalArgumentException("property \"privAddItem\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
						}
						setPrivAddItem(((Boolean) value));
					} else {
						// An unknown key is reported by returning false rather than throwing,
						// which leaves set to raise the error.
						result = false;
					}
				}
			}
		}
		return result;
	}

  /**
   * Returns the caller's marker for an unknown key rather than null, because a known flag may
   * legitimately hold null.
   */
  protected Object declaredPropertyOrNotFound(java.lang.String name, Object notFoundValue) {
		if ("privAddDoc".equals(name)) {
			return getPrivAddDoc();
		}
		if ("privChangeClass".equals(name)) {
			return getPrivChangeClass();
		}
		if ("privAddContent".equals(name)) {
			return getPrivAddContent();
		}
		if ("privAddItem".equals(name)) {
			return getPrivAddItem();
		}
		return notFoundValue;
	}

  /**
   * The cast to T is unchecked, so asking for the wrong type fails with a ClassCastException where
   * the caller assigns the result, not here. On a new object, get("privAddItem") returns null,
   * while get("other") throws IllegalArgumentException.
   */
  public <T >T get(java.lang.String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException("property \""+ name+"\" is not defined");
		}
		return ((T) value);
	}

  public void set(java.lang.String name, Object value) {
		if (declaredProperty(name, value)) {
			;
		} else {
			throw new IllegalArgumentException("property \""+ name +"\" is not defined");
		}
	}

  /**
   * Hashes the same four fields that equals compares, so equal objects get equal hash codes.
   * Changing a flag after the object is put in a hash set or map changes its hash.
   */
  public int hashCode() {
		return new HashCodeBuilder().append(privAddDoc).append(privChangeClass).append(privAddContent).append(privAddItem).toHashCode();
	}

  /**
   * The same instance is equal at once, and any other type is unequal. Otherwise each flag is
   * compared in turn, with two nulls counted as equal and null unequal to false.
   */
  public boolean equals(Object other) {
		return  ((other == this)?  
					true: 
					((!(other instanceof  com.ibm.ecm.api.impl.stub.Privileges))?
						false: new EqualsBuilder().append(privAddDoc, (( com.ibm.ecm.api.impl.stub.Privileges) other).privAddDoc).append(privChangeClass, (( com.ibm.ecm.api.impl.stub.Privileges) other).privChangeClass).append(privAddContent, (( com.ibm.ecm.api.impl.stub.Privileges) other).privAddContent).append(privAddItem, (( com.ibm.ecm.api.impl.stub.Privileges) other).privAddItem).isEquals()));
	}




}
