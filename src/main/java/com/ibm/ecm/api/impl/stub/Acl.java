/*
 * Holds one access-control entry as nine nullable fields that Gson maps to JSON keys of the same
 * names. Besides the typed getters and setters, it offers access by JSON name. set hands the name
 * and value to declaredProperty, which type-checks the value and calls the matching setter. get
 * asks declaredPropertyOrNotFound for the matching getter's value. Each lookup reports an unknown
 * name out of band, declaredProperty by returning false and declaredPropertyOrNotFound by
 * returning the NOT_FOUND_VALUE marker, so a stored null stays distinct from a missing property.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Acl
    implements Serializable
{

    /**
     * access mask for permissions
     */
    @Expose
    @SerializedName("accessMask")
    private Integer accessMask;
    /**
     * grantee type
     */
    @Expose
    @SerializedName("granteeType")
    private Integer granteeType;
    /**
     * grantee name
     */
    @Expose
    @SerializedName("granteeName")
    private String granteeName;
    /**
     * email address
     */
    @Expose
    @SerializedName("emailAddress")
    private String emailAddress;
    /**
     * permission source type
     */
    @Expose
    @SerializedName("permissionSource")
    private Integer permissionSource;
    /**
     * identifier of acl
     */
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * display name of the grantee
     */
    @Expose
    @SerializedName("displayName")
    private String displayName;
    /**
     * inheritable depth of the acl
     */
    @Expose
    @SerializedName("inheritableDepth")
    private Integer inheritableDepth;
    /**
     * access type of acl
     */
    @Expose
    @SerializedName("accessType")
    private Integer accessType;
    /**
     * A fresh Object that no Integer or String getter can ever return, so an identity test against
     * it separates an unknown name from any stored value, null included.
     */
    protected final static Object NOT_FOUND_VALUE = new Object();

    /**
     * access mask for permissions
     */
    public Integer getAccessMask() {
        return accessMask;
    }

    /**
     * access mask for permissions
     */
    public void setAccessMask(Integer accessMask) {
        this.accessMask = accessMask;
    }

    /**
     * grantee type
     */
    public Integer getGranteeType() {
        return granteeType;
    }

    /**
     * grantee type
     */
    public void setGranteeType(Integer granteeType) {
        this.granteeType = granteeType;
    }

    /**
     * grantee name
     */
    public String getGranteeName() {
        return granteeName;
    }

    /**
     * grantee name
     */
    public void setGranteeName(String granteeName) {
        this.granteeName = granteeName;
    }

    /**
     * email address
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * email address
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * permission source type
     */
    public Integer getPermissionSource() {
        return permissionSource;
    }

    /**
     * permission source type
     */
    public void setPermissionSource(Integer permissionSource) {
        this.permissionSource = permissionSource;
    }

    /**
     * identifier of acl
     */
    public String getId() {
        return id;
    }

    /**
     * identifier of acl
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * display name of the grantee
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * display name of the grantee
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * inheritable depth of the acl
     */
    public Integer getInheritableDepth() {
        return inheritableDepth;
    }

    /**
     * inheritable depth of the acl
     */
    public void setInheritableDepth(Integer inheritableDepth) {
        this.inheritableDepth = inheritableDepth;
    }

    /**
     * access type of acl
     */
    public Integer getAccessType() {
        return accessType;
    }

    /**
     * access type of acl
     */
    public void setAccessType(Integer accessType) {
        this.accessType = accessType;
    }

    public String toString() {
        // Reflection lists each instance field by name, with nulls shown as <null>. The static
        // marker is not listed.
        return (ToStringBuilder.reflectionToString(this));
    }

    /**
     * Sets a property by its JSON name and returns false for an unknown name. A value of the wrong
     * type throws, while a null value passes the check and is stored, which clears the
     * property.
     */
    protected boolean declaredProperty(String name, Object value) {
        if ("accessMask".equals(name)) {
            // The null test must come first because null instanceof Integer is false. Without it,
            // clearing a property would fall into the throw and call getClass on null.
            if (value == null || value instanceof Integer) {
                setAccessMask(((Integer) value));
            } else {
                // value is known non-null here, so getClass cannot fail. Only Integer passes the
                // check, so a Long 5L is rejected even though it fits, and the message ends in
                // class java.lang.Long.
                throw new IllegalArgumentException(("property \"accessMask\" is of type \"java.lang.Integer\", but got " + value.getClass().toString()));
            }
        } else {
            if ("granteeType".equals(name)) {
                if (value == null || value instanceof Integer) {
                    setGranteeType(((Integer) value));
                } else {
                    throw new IllegalArgumentException(("property \"granteeType\" is of type \"java.lang.Integer\", but got " + value.getClass().toString()));
                }
            } else {
                if ("granteeName".equals(name)) {
                    if (value == null || value instanceof String) {
                        setGranteeName(((String) value));
                    } else {
                        throw new IllegalArgumentException(("property \"granteeName\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
                    }
                } else {
                    if ("emailAddress".equals(name)) {
                        if (value == null || value instanceof String) {
                            setEmailAddress(((String) value));
                        } else {
                            throw new IllegalArgumentException(("property \"emailAddress\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
                        }
                    } else {
                        if ("permissionSource".equals(name)) {
                            if (value == null || value instanceof Integer) {
                                setPermissionSource(((Integer) value));
                            } else {
                                throw new IllegalArgumentException(("property \"permissionSource\" is of type \"java.lang.Integer\", but got " + value.getClass().toString()));
                            }
                        } else {
                            if ("id".equals(name)) {
                                if (value == null || value instanceof String) {
                                    setId(((String) value));
                                } else {
                                    throw new IllegalArgumentException(("property \"id\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
                                }
                            } else {
                                if ("displayName".equals(name)) {
                                    if (value == null || value instanceof String) {
                                        setDisplayName(((String) value));
                                    } else {
                                        throw new IllegalArgumentException(("property \"displayName\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
                                    }
                                } else {
                                    if ("inheritableDepth".equals(name)) {
                                        if (value == null || value instanceof Integer) {
                                            setInheritableDepth(((Integer) value));
                                        } else {
                                            throw new IllegalArgumentException(("property \"inheritableDepth\" is of type \"java.lang.Integer\", but got " + value.getClass().toString()));
                                        }
                                    } else {
                                        if ("accessType".equals(name)) {
                                            if (value == null || value instanceof Integer) {
                                                setAccessType(((Integer) value));
                                            } else {
                                                throw new IllegalArgumentException(("property \"accessType\" is of type \"java.lang.Integer\", but got " + value.getClass().toString()));
                                            }
                                        } else {
                                            // An unmatched name returns false before any setter
                                            // runs, so every field keeps its value; set turns this
                                            // into an exception.
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a matching setter has stored the value, since each type-mismatch
        // branch throws instead.
        return true;
    }

    /**
     * Checks the same names, with the same case-sensitive String.equals, as declaredProperty and
     * returns the first matching getter's value. A stored null comes back as null, and only an
     * unmatched name yields notFoundValue. Callers therefore pass a marker that no property can
     * hold. For example, "AccessMask" or a null name matches nothing and returns notFoundValue.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("accessMask".equals(name)) {
            return getAccessMask();
        } else {
            if ("granteeType".equals(name)) {
                return getGranteeType();
            } else {
                if ("granteeName".equals(name)) {
                    return getGranteeName();
                } else {
                    if ("emailAddress".equals(name)) {
                        return getEmailAddress();
                    } else {
                        if ("permissionSource".equals(name)) {
                            return getPermissionSource();
                        } else {
                            if ("id".equals(name)) {
                                return getId();
                            } else {
                                if ("displayName".equals(name)) {
                                    return getDisplayName();
                                } else {
                                    if ("inheritableDepth".equals(name)) {
                                        return getInheritableDepth();
                                    } else {
                                        if ("accessType".equals(name)) {
                                            return getAccessType();
                                        } else {
                                            return notFoundValue;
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

    /**
     * Returns the stored value, possibly null, or throws for an unknown name. The cast to T is
     * unchecked, so T is whatever the caller's context asks for. A mismatch, such as reading the
     * Integer accessMask into a String, fails with ClassCastException at the caller, not inside
     * this method.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        // Identity comparison, not equals, so only the marker itself counts as missing. For
        // example, get(null) matches no name and throws with the message property "null" is not
        // defined.
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
        }
        return ((T) value);
    }

    /**
     * Sets a property by JSON name; an unknown name throws IllegalArgumentException, as does a
     * wrong-typed value; a null value clears the property.
     */
    public void set(String name, Object value) {
        // False comes back only for an unknown name. A wrong-typed value has already thrown inside
        // declaredProperty, so the two failures carry different messages.
        if (declaredProperty(name, value) == false) {
            throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
        }
    }

    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal Acls hash equally, and null
        // fields are accepted. Changing any field changes the hash, so an Acl must not be mutated
        // while it is held in a HashSet or used as a map key.
        return new HashCodeBuilder().append(accessMask).append(granteeType).append(granteeName).append(emailAddress).append(permissionSource).append(id).append(displayName).append(inheritableDepth).append(accessType).toHashCode();
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // A null argument fails instanceof and returns false. An instance of a subclass passes and
        // is then compared on these nine fields.
        if ((other instanceof Acl) == false) {
            return false;
        }
        Acl rhs = ((Acl) other);
        // EqualsBuilder compares each field with equals, counting two nulls as equal. For example,
        // two distinct Integer objects holding 1 are equal.
        return new EqualsBuilder().append(accessMask, rhs.accessMask).append(granteeType, rhs.granteeType).append(granteeName, rhs.granteeName).append(emailAddress, rhs.emailAddress).append(permissionSource, rhs.permissionSource).append(id, rhs.id).append(displayName, rhs.displayName).append(inheritableDepth, rhs.inheritableDepth).append(accessType, rhs.accessType).isEquals();
    }

}
