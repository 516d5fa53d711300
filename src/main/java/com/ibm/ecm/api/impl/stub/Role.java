/*
 * Holds a role's text fields, two flags, a numeric type and three lists, which Gson maps to JSON
 * keys of the same names. Each field can be used through typed accessors or by string key through
 * get and set. The lists start as empty ArrayLists, so a new Role yields empty lists rather than
 * null until a setter replaces them. get dispatches through declaredPropertyOrNotFound and set
 * through declaredProperty, and each tests the key against all ten names, so a new field needs a
 * branch in both. equals, hashCode and toString cover all ten fields, the lists included.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

@SuppressWarnings("all")
public class Role implements Serializable {
    /**
     * Marker for an unknown key. No getter can return this object, so get can tell a missing key
     * apart from a field that holds null.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

    @Expose
    @SerializedName("description")
  private String description;
    @Expose
    @SerializedName("id")
  private String id;
    @Expose
    @SerializedName("messageId")
  private String messageId;
    @Expose
    @SerializedName("name")
  private String name;
    /**
     * owner and preDefined are Boolean objects and type is an Integer, so each may be null, which
     * is distinct from false or zero.
     */
    @Expose
    @SerializedName("owner")
  private Boolean owner;
    @Expose
    @SerializedName("preDefined")
  private Boolean preDefined;
    @Expose
    @SerializedName("type")
  private Integer type;
    /**
     * Starts empty rather than null, so a caller can add to the list of a new Role without a null
     * check.
     */
    @Expose
    @SerializedName("privileges")
  private java.util.List<String> privileges = new ArrayList<String>();
    /**
     * Each assignee is a loose map from key to value rather than a typed object, so nothing here
     * checks which keys it carries.
     */
    @Expose
    @SerializedName("assignees")
  private java.util.List<java.util.Map<java.lang.String, Object>> assignees = new ArrayList<java.util.Map<java.lang.String, Object>>();
    @Expose
    @SerializedName("currentUserPrivileges")
  private java.util.List<String> currentUserPrivileges = new ArrayList<String>();

    /**
     * Returns the held list itself, not a copy. Changes made through it alter this Role, including
     * its equals and hashCode results.
     */
    public java.util.List<String> getPrivileges() {
      return privileges;
    }

    /**
     * Stores the given list as is, including null. After a null is stored, getPrivileges returns
     * null instead of an empty list.
     */
    public void setPrivileges(java.util.List<String> privileges) {
      this.privileges = privileges;
    }

    public String getMessageId() {
      return messageId;
    }

    public void setMessageId(String messageId) {
      this.messageId = messageId;
    }

    public Boolean getOwner() {
      return owner;
    }

    public void setOwner(Boolean owner) {
      this.owner = owner;
    }

    public java.util.List<java.util.Map<java.lang.String, Object>> getAssignees() {
      return assignees;
    }

    public void setAssignees(java.util.List<java.util.Map<java.lang.String, Object>> assignees) {
      this.assignees = assignees;
    }

    public java.util.List<String> getCurrentUserPrivileges() {
      return currentUserPrivileges;
    }

    public void setCurrentUserPrivileges(java.util.List<String> currentUserPrivileges) {
      this.currentUserPrivileges = currentUserPrivileges;
    }

    public Boolean getPreDefined() {
      return preDefined;
    }

    public void setPreDefined(Boolean preDefined) {
      this.preDefined = preDefined;
    }

    public Integer getType() {
      return type;
    }

    public void setType(Integer type) {
      this.type = type;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
    }


    public java.lang.String toString() {
      return ToStringBuilder.reflectionToString(this);
    }
    

  /**
   * Returns false only for an unknown name. A wrong type throws. A null value passes
   * the type check, so any field can be set to null by name.
   */
  protected boolean declaredProperty(java.lang.String name, Object value) {
		boolean result = true;
		if ("privileges".equals(name)) {
			// instanceof sees only the raw List type, so element types go unchecked. A list of
			// Integer passes here and only fails with a ClassCastException when an element is
			// later read as a String.
			if (value != null && !(value instanceof List)) {
				throw new IllegalArgumentException("property \"privileges\" is of type \"java.util.List<java.lang.String>\", but got "+ value.getClass().toString());
			}
			setPrivileges(((List<String>) value));
		} else {
			if ("messageId".equals(name)) {
				if (value != null && !(value instanceof String)) {
					throw new IllegalArgumentException("property \"messageId\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
				}
				setMessageId(((String) value));
			} else {
				if ("owner".equals(name)) {
					if (value != null && !(value instanceof Boolean)) {
						throw new IllegalArgumentException("property \"owner\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
					}
					setOwner(((Boolean) value));
				} else {
					if ("assignees".equals(name)) {
						// As with privileges, only the outer List is checked, not the maps inside
						// it.
						if (value != null && !(value instanceof List)) {
							throw new IllegalArgumentException("property \"assignees\" is of type \"java.util.List<com.ibm.ecm.api.generated.Assignee>\", but got "+ value.getClass().toString());
						}
						setAssignees(((List<Map<java.lang.String, Object>>) value));
					} else {
						if ("currentUserPrivileges".equals(name)) {
							if (value != null && !(value instanceof List)) {
								throw new IllegalArgumentException("property \"currentUserPrivileges\" is of type \"java.util.List<java.lang.String>\", but got "+ value.getClass().toString());
							}
							setCurrentUserPrivileges(((List<String>) value));
						} else {
							if ("preDefined".equals(name)) {
								if (value != null && !(value instanceof Boolean)) {
									throw new IllegalArgumentException("property \"preDefined\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
								}
								setPreDefined(((Boolean) value));
							} else {
								if ("type".equals(name)) {
									// Only an Integer passes, and other Number types throw. For
									// example, set("type", 2L) fails with a message ending in
									// "class java.lang.Long".
									if (value != null && !(value instanceof Integer)) {
										throw new IllegalArgumentException("property \"type\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
									}
									setType(((Integer) value));
								} else {
									if ("name".equals(name)) {
										if (value != null && !(value instanceof String)) {
											throw new IllegalArgumentException("property \"name\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
										}
										setName(((String) value));
									} else {
										if ("id".equals(name)) {
											if (value != null && !(value instanceof String)) {
												throw new IllegalArgumentException("property \"id\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
											}
											setId(((String) value));
										} else {
											if ("description".equals(name)) {
												if (value != null && !(value instanceof String)) {
													throw new IllegalArgumentException("property \"description\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
												}
												setDescription(((String) value));
											} else {
												// An unknown key makes this return false, which
												// leaves set to throw.
												result = false;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

  /**
   * Tests the same ten names that declaredProperty accepts, so any key that set can write, get can
   * read. Any other key yields the caller's marker, never null, because a known field may hold
   * null.
   */
  protected Object declaredPropertyOrNotFound(java.lang.String name, Object notFoundValue) {
		if ("privileges".equals(name)) {
			return getPrivileges();
		}
		if ("messageId".equals(name)) {
			return getMessageId();
		}
		if ("owner".equals(name)) {
			return getOwner();
		}
		if ("assignees".equals(name)) {
			return getAssignees();
		}
		if ("currentUserPrivileges".equals(name)) {
			return getCurrentUserPrivileges();
		}
		if ("preDefined".equals(name)) {
			return getPreDefined();
		}
		if ("type".equals(name)) {
			return getType();
		}
		if ("name".equals(name)) {
			return getName();
		}
		if ("id".equals(name)) {
			return getId();
		}
		if ("description".equals(name)) {
			return getDescription();
		}
		return notFoundValue;
	}

  /**
   * The cast to T is unchecked, so a wrong expected type fails with a ClassCastException at the
   * caller's assignment. get("privileges") returns the live list, not a copy, while get("role")
   * throws IllegalArgumentException.
   */
  public <T >T get(java.lang.String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException("property \""+ name+"\" is not defined");
		}
		return ((T) value);
	}

  public void set(java.lang.String name, Object value) {
		// declaredProperty has already stored the value for a known key, so this branch has
		// nothing left to do.
		if (declaredProperty(name, value)) {
			;
		} else {
			throw new IllegalArgumentException("property \""+ name +"\" is not defined");
		}
	}

  /**
   * Hashes the same ten fields that equals compares, lists included. Adding to a list obtained
   * from a getter therefore changes the hash of a Role already held in a hash set or map.
   */
  public int hashCode() {
		return new HashCodeBuilder().append(privileges).append(messageId).append(owner).append(assignees).append(currentUserPrivileges).append(preDefined).append(type).append(name).append(id).append(description).toHashCode();
	}

  /**
   * Lists are compared through their own equals, so they match only with equal elements in the
   * same order. Each assignee map is compared by its entries, and two null fields count as equal.
   */
  public boolean equals(Object other) {
		return  ((other == this)?  
					true: 
					((!(other instanceof  com.ibm.ecm.api.impl.stub.Role))?
						false: new EqualsBuilder().append(privileges, (( com.ibm.ecm.api.impl.stub.Role) other).privileges).append(messageId, (( com.ibm.ecm.api.impl.stub.Role) other).messageId).append(owner, (( com.ibm.ecm.api.impl.stub.Role) other).owner).append(assignees, (( com.ibm.ecm.api.impl.stub.Role) other).assignees).append(currentUserPrivileges, (( com.ibm.ecm.api.impl.stub.Role) other).currentUserPrivileges).append(preDefined, (( com.ibm.ecm.api.impl.stub.Role) other).preDefined).append(type, (( com.ibm.ecm.api.impl.stub.Role) other).type).append(name, (( com.ibm.ecm.api.impl.stub.Role) other).name).append(id, (( com.ibm.ecm.api.impl.stub.Role) other).id).append(description, (( com.ibm.ecm.api.impl.stub.Role) other).description).isEquals()));
	}




}
