/*
 * Holds a record of ten Gson-mapped fields and exposes them two ways: typed getters and setters,
 * and a string-keyed get/set pair for callers that choose a property by name at run time. set
 * hands the name and value to declaredProperty, which checks the value's runtime type and calls
 * the matching setter. get asks declaredPropertyOrNotFound for the field and treats the shared
 * NOT_FOUND_VALUE sentinel as an unknown name. Both paths use the same fields, so a value written
 * through one is read back through the other.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class User implements Serializable {

    /**
     * Compared only by identity in get, so it stays distinct from every stored value, null
     * included; that is how get tells a property holding null apart from a name that does not
     * exist.
     */
    protected final static Object NOT_FOUND_VALUE = new Object();

    @Expose
    @SerializedName("displayName")
    private Object displayName;
    @Expose
    @SerializedName("distinguishedName")
    private String distinguishedName;
    @Expose
    @SerializedName("emailAddress")
    private Object emailAddress;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("isOwner")
    private Boolean isOwner;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("shortName")
    private Object shortName;
    @Expose
    @SerializedName("type")
    private Integer type;
    /**
     * Starts as an empty list, so a new instance returns a non-null list until setMaxPrivs or set
     * stores null.
     */
    @Expose
    @SerializedName("maxPrivs")
    private List<String> maxPrivs = new ArrayList<String>();
    /**
     * Starts empty like maxPrivs; the name-keyed setter checks only that a value is a List, so the
     * element type is not enforced on that path.
     */
    @Expose
    @SerializedName("roles")
    private List<Role> roles = new ArrayList<Role>();

    /**
     * Gets maxPrivs
     *
     * @return maxPrivs
     */
    public List<String>  getMaxPrivs(){
        // Returns the stored list itself, so adding to it changes this object's state, its equals
        // result and its hash code.
        return this.maxPrivs;
    }

    /**
     * Sets maxPrivs
     *
     * @param maxPrivs maxPrivs to set
     */
    public void  setMaxPrivs(List<String> maxPrivs){
        // Stores the caller's reference as is; null is accepted, and get("maxPrivs") then returns
        // null rather than throwing.
        this.maxPrivs = maxPrivs;
    }

    /**
     * Gets shortName
     *
     * @return shortName
     */
    public Object  getShortName(){
        return this.shortName;
    }

    /**
     * Sets shortName
     *
     * @param shortName shortName to set
     */
    public void  setShortName(Object shortName){
        this.shortName = shortName;
    }

    /**
     * Gets distinguishedName
     *
     * @return distinguishedName
     */
    public String  getDistinguishedName(){
        return this.distinguishedName;
    }

    /**
     * Sets distinguishedName
     *
     * @param distinguishedName distinguishedName to set
     */
    public void  setDistinguishedName(String distinguishedName){
        this.distinguishedName = distinguishedName;
    }

    /**
     * Gets emailAddress
     *
     * @return emailAddress
     */
    public Object  getEmailAddress(){
        return this.emailAddress;
    }

    /**
     * Sets emailAddress
     *
     * @param emailAddress emailAddress to set
     */
    public void  setEmailAddress(Object emailAddress){
        this.emailAddress = emailAddress;
    }

    /**
     * Gets isOwner
     *
     * @return isOwner
     */
    public Boolean  getIsOwner(){
        return this.isOwner;
    }

    /**
     * Sets isOwner
     *
     * @param isOwner isOwner to set
     */
    public void  setIsOwner(Boolean isOwner){
        this.isOwner = isOwner;
    }

    /**
     * Gets type
     *
     * @return type
     */
    public Integer  getType(){
        return this.type;
    }

    /**
     * Sets type
     *
     * @param type type to set
     */
    public void  setType(Integer type){
        this.type = type;
    }

    /**
     * Gets name
     *
     * @return name
     */
    public String  getName(){
        return this.name;
    }

    /**
     * Sets name
     *
     * @param name name to set
     */
    public void  setName(String name){
        this.name = name;
    }

    /**
     * Gets id
     *
     * @return id
     */
    public String  getId(){
        return this.id;
    }

    /**
     * Sets id
     *
     * @param id id to set
     */
    public void  setId(String id){
        this.id = id;
    }

    /**
     * Gets roles
     *
     * @return roles
     */
    public List<Role>  getRoles(){
        return this.roles;
    }

    /**
     * Sets roles
     *
     * @param roles roles to set
     */
    public void  setRoles(List<Role> roles){
        this.roles = roles;
    }

    /**
     * Gets displayName
     *
     * @return displayName
     */
    public Object  getDisplayName(){
        return this.displayName;
    }

    /**
     * Sets displayName
     *
     * @param displayName displayName to set
     */
    public void  setDisplayName(Object displayName){
        this.displayName = displayName;
    }

    /**
     * String representation of this object.
     *
     */
    public String toString() {
        // Builds the text by reflection over this object's fields, so a field added later appears
        // without editing this method.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Writes one property by name: the name is matched case-sensitively against the ten field
     * names in a fixed chain, the value's runtime type is checked, and the matching setter is
     * called. It returns true after a write and false when no name matches, a null name included.
     * It throws IllegalArgumentException when the name matches but the type does not, and the
     * field is then left unchanged.
     */
    protected boolean declaredProperty(String name, Object value) {
        if ("maxPrivs".equals(name)) {
            // Null always passes, so any property can be cleared; only the outer List type is
            // checked, so a list of Integer elements is stored without complaint.
            if (value == null || value instanceof List) {
                this.setMaxPrivs(((List) value));
                return true;
            } else {
                // value cannot be null on this branch, because null took the branch above; for a
                // String value the message ends with "but got class java.lang.String".
                throw new IllegalArgumentException(((("property \"maxPrivs\" is of type \"java.util.List<java.lang.String>\", but got ")+value.getClass())+""));
            }
        } else {
            if ("shortName".equals(name)) {
                // Any value, null included, passes this check, since the field is typed Object.
                if (value == null || value instanceof Object) {
                    this.setShortName(value);
                    return true;
                } else {
                    throw new IllegalArgumentException(((("property \"shortName\" is of type \"java.lang.Object\", but got ")+value.getClass())+""));
                }
            } else {
                if ("distinguishedName".equals(name)) {
                    if (value == null || value instanceof String) {
                        this.setDistinguishedName(((String) value));
                        return true;
                    } else {
                        throw new IllegalArgumentException(((("property \"distinguishedName\" is of type \"java.lang.String\", but got ")+value.getClass())+""));
                    }
                } else {
                    if ("emailAddress".equals(name)) {
                        // The Object check admits every value, so this property holds whatever the
                        // caller passed, whether a String or any other type.
                        if (value == null || value instanceof Object) {
                            this.setEmailAddress(value);
                            return true;
                        } else {
                            throw new IllegalArgumentException(((("property \"emailAddress\" is of type \"java.lang.Object\", but got ")+value.getClass())+""));
                        }
                    } else {
                        if ("isOwner".equals(name)) {
                            // Only a Boolean passes: the String "true" or the Integer 1 throws
                            // instead of being converted.
                            if (value == null || value instanceof Boolean) {
                                this.setIsOwner(((Boolean) value));
                                return true;
                            } else {
                                throw new IllegalArgumentException(((("property \"isOwner\" is of type \"java.lang.Boolean\", but got ")+value.getClass())+""));
                            }
                        } else {
                            if ("type".equals(name)) {
                                // The exact wrapper type is required: Integer.valueOf(3) is
                                // stored, but a Long 3L or a Double 3.0 throws, because no numeric
                                // conversion takes place.
                                if (value == null || value instanceof Integer) {
                                    this.setType(((Integer) value));
                                    return true;
                                } else {
                                    throw new IllegalArgumentException(((("property \"type\" is of type \"java.lang.Integer\", but got ")+value.getClass())+""));
                                }
                            } else {
                                if ("name".equals(name)) {
                                    if (value == null || value instanceof String) {
                                        this.setName(((String) value));
                                        return true;
                                    } else {
                                        throw new IllegalArgumentException(((("property \"name\" is of type \"java.lang.String\", but got ")+value.getClass())+""));
                                    }
                                } else {
                                    if ("id".equals(name)) {
                                        if (value == null || value instanceof String) {
                                            this.setId(((String) value));
                                            return true;
                                        } else {
                                            throw new IllegalArgumentException(((("property \"id\" is of type \"java.lang.String\", but got ")+value.getClass())+""));
                                        }
                                    } else {
                                        if ("roles".equals(name)) {
                                            // Same outer-only check as maxPrivs: any List becomes
                                            // the roles list, whatever its elements.
                                            if (value == null || value instanceof List) {
                                                this.setRoles(((List) value));
                                                return true;
                                            } else {
                                                throw new IllegalArgumentException(((("property \"roles\" is of type \"java.util.List<com.ibm.ecm.api.generated.Role>\", but got ")+value.getClass())+""));
                                            }
                                        } else {
                                            if ("displayName".equals(name)) {
                                                if (value == null || value instanceof Object) {
                                                    this.setDisplayName(value);
                                                    return true;
                                                } else {
                                                    throw new IllegalArgumentException(((("property \"displayName\" is of type \"java.lang.Object\", but got ")+value.getClass())+""));
                                                }
                                            } else {
                                                // Returns false rather than throwing, so set decides
                                                // how an unknown name is reported.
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
        }
    }

    /**
     * Reads one property by name through the same ten-name chain as declaredProperty and returns
     * the getter's result. For any other name, null included, it returns the caller's value
     * argument unchanged and never inspects it. get passes NOT_FOUND_VALUE there, so only that
     * fallback signals an unknown name; a stored null comes back as null.
     */
    protected Object declaredPropertyOrNotFound(String name, Object value) {
        if ("maxPrivs".equals(name)) {
            return this.getMaxPrivs();
        } else {
            if ("shortName".equals(name)) {
                return this.getShortName();
            } else {
                if ("distinguishedName".equals(name)) {
                    return this.getDistinguishedName();
                } else {
                    if ("emailAddress".equals(name)) {
                        return this.getEmailAddress();
                    } else {
                        if ("isOwner".equals(name)) {
                            return this.getIsOwner();
                        } else {
                            if ("type".equals(name)) {
                                return this.getType();
                            } else {
                                if ("name".equals(name)) {
                                    return this.getName();
                                } else {
                                    if ("id".equals(name)) {
                                        return this.getId();
                                    } else {
                                        if ("roles".equals(name)) {
                                            return this.getRoles();
                                        } else {
                                            if ("displayName".equals(name)) {
                                                return this.getDisplayName();
                                            } else {
                                                return value;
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
    }

    /**
     * Gets a property on this object.
     *
     * @param name of the property to get
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        // For example, get("name") on a new instance returns null, while get("nickname") gets the
        // sentinel back and throws below.
        Object _property_ = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == _property_) {
            throw new IllegalArgumentException(((("property \"")+name)+"\" is not defined"));
        }
        // The cast is unchecked because T is erased, so a mismatch surfaces where the caller
        // assigns the result: Integer t = user.get("name") throws ClassCastException once name
        // holds a String.
        return ((T) _property_);
    }

    /**
     * Sets a property.
     *
     * @param name of the property to set
     * @param value to set the property to
     */
    public void set(String name, Object value) {
        // Wrong value types already throw inside declaredProperty, so only an unknown name reaches
        // this check; both failures are IllegalArgumentException, each with its own message.
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException(((("property \"")+name)+"\" is not defined"));
        }
    }

    public int hashCode() {
        // Folds in the same ten fields that equals compares, so equal objects get equal hash
        // codes. Every field is mutable, so the hash changes after any setter call or list edit,
        // which matters when an instance is a key in a hash-based collection.
        return new HashCodeBuilder().append(maxPrivs).append(shortName).append(distinguishedName).append(emailAddress).append(isOwner).append(type).append(name).append(id).append(roles).append(displayName).toHashCode();
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // A subclass instance can pass this test and compare equal; null fails it and returns
        // false.
        if ((other instanceof User) == false) {
            return false;
        }
        User rhs = ((User) other);
        // Each pair is compared with its equals method, so the same roles in a different order
        // make two objects unequal.
        return new EqualsBuilder().append(maxPrivs, rhs.maxPrivs).append(shortName, rhs.shortName).append(distinguishedName, rhs.distinguishedName).append(emailAddress, rhs.emailAddress).append(isOwner, rhs.isOwner).append(type, rhs.type).append(name, rhs.name).append(id, rhs.id).append(roles, rhs.roles).append(displayName, rhs.displayName).isEquals();
    }

}
