/*
 * Holds the properties of a teamspace as a Gson-mapped bean, where each exposed field is read and
 * written under the JSON key given in its @SerializedName annotation. Alongside the typed getters
 * and setters, it offers access by key. set passes the key and value to declaredProperty, which
 * matches the key, checks the value's runtime type and calls the typed setter. get asks
 * declaredPropertyOrNotFound, which returns the getter's value or the NOT_FOUND_VALUE sentinel,
 * and both set and get throw IllegalArgumentException for a key that matches no field. equals and
 * hashCode cover the same sixteen fields, so equal instances hash alike.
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

/**
 * Top level data object holding the properties of a teamspace.
 */
public class TeamspaceProperties implements Serializable {

    /**
     * A fresh Object that equals only itself; get compares against it by identity, so a known
     * property whose value is null still counts as found rather than undefined.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

    /**
     * permissions
     */
    @SerializedName(value="permissions")
    @Expose()
    private List<Object> permissions;

    /**
     * TemplateName
     */
    @SerializedName(value="templateName")
    @Expose()
    private String templateName;

    /**
     * folders
     */
    @SerializedName(value="folders")
    @Expose()
    private List<Object> folders;

    /**
     * entryTemplates
     */
    @SerializedName(value="entryTemplates")
    @Expose()
    private List<Object> entryTemplates;

    /**
     * columnProperties
     */
    @SerializedName(value="columnProperties")
    @Expose()
    private Object columnProperties;

    /**
     * name
     */
    @SerializedName(value="name")
    @Expose()
    private String name;

    /**
     * contentClasses
     */
    @SerializedName(value="contentClasses")
    @Expose()
    private List<ContentClass> contentClasses;

    /**
     * state
     */
    @SerializedName(value="state")
    @Expose()
    private String state;

    /**
     * desc
     */
    @SerializedName(value="desc")
    @Expose()
    private String desc;

    /**
     * dataModelVersion
     */
    @SerializedName(value="dataModelVersion")
    @Expose()
    private String dataModelVersion;


    /**
     * members
     */
    @SerializedName(value="members")
    @Expose()
    private ArrayList<Member> members;

    /**
     * type
     */
    @SerializedName(value="type")
    @Expose()
    private String type;

    /**
     * usesClasses
     */
    @SerializedName(value="usesClasses")
    @Expose()
    private String usesClasses;


    /**
     * id
     */
    @SerializedName(value="id")
    @Expose()
    private String id;

    /**
     * SearchTemplates
     */
    @SerializedName(value="searchTemplates")
    @Expose()
    private List<SearchTemplate> searchTemplates;

    /**
     * roles
     */
    @SerializedName(value="roles")
    @Expose()
    private List<Role> roles;

    /**
     * Every list field starts as an empty list, so a fresh instance's list getters can be iterated
     * at once; templateName, the other String fields and columnProperties stay null until set.
     */
    public TeamspaceProperties() {
        this.permissions = ( new ArrayList<Object>() );
        this.folders = ( new ArrayList<Object>() );
        this.entryTemplates = ( new ArrayList<Object>() );
        this.contentClasses = (new ArrayList<ContentClass>());
        this.searchTemplates = (new ArrayList<SearchTemplate>());
        // members gets a plain ArrayList here, the same type setMembers keeps when it copies.
        this.members = (new ArrayList<Member>());
        this.roles =(new ArrayList<Role>());
    }

    /**
     * @return The permissions
     */
    public List<Object> getPermissions() {
        // Returns the stored list itself, as every list getter here does, so changes the caller
        // makes to it change this object, its equals result and its hash code.
        return permissions;
    }

    /**
     * @param permissions The permissions
     */
    public void setPermissions(List<Object> permissions) {
        // Keeps the given reference, null included; after setPermissions(null), getPermissions
        // returns null although a fresh instance returns an empty list. The same holds for the
        // other list setters except setMembers.
        this.permissions = permissions;
    }

    /**
     * @return The templateName
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * @param templateName The templateName
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * @return The folders
     */
    public List<Object> getFolders() {
        return folders;
    }

    /**
     * @param folders The folders
     */
    public void setFolders(List<Object> folders) {
        this.folders = folders;
    }

    /**
     * @return The entryTemplates
     */
    public List<Object> getEntryTemplates() {
        return entryTemplates;
    }

    /**
     * @param entryTemplates The entryTemplates
     */
    public void setEntryTemplates(List<Object> entryTemplates) {
        this.entryTemplates = entryTemplates;
    }

    /**
     * @return The columnProperties
     */
    public Object getColumnProperties() {
        return columnProperties;
    }

    /**
     * @param columnProperties The columnProperties
     */
    public void setColumnProperties(Object columnProperties) {
        // Takes any Object, while set("columnProperties", value) accepts only a String or null.
        this.columnProperties = columnProperties;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return contentClasses
     */
    public List<ContentClass> getContentClasses(){return contentClasses;}

    /**
     * @param contentClasses
     */
    public void setContentClasses(List<ContentClass> contentClasses){this.contentClasses=contentClasses;}

    /**
     * @return The state
     */
    public String getState() {
        return state;
    }

    /**
     * @param state The state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return The desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc The desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return The searchTemplates
     */
    public List<SearchTemplate> getSearchTemplates(){
            return searchTemplates;
    }

    /**
     * @param searchTemplates
     */
    public void setSearchTemplates(List<SearchTemplate> searchTemplates){
            this.searchTemplates= searchTemplates;
    }

    /**
     * @return The dataModelVersion
     */
    public String getDataModelVersion(){
        return dataModelVersion;
    }

    /**
     * @param dataModelVersion
     */
    public void setDataModelVersion(String dataModelVersion){
        this.dataModelVersion=dataModelVersion;
    }


    /**
     * @return The members
     */
    public List<Member> getMembers() {
        // Returns the copy made by setMembers, or the constructor's empty list, never the list a
        // caller passed to setMembers.
        return members;
    }

    /**
     * @param members The members
     */
    public void setMembers(List<Member> members) {
        // Copying keeps the field an ArrayList whatever List type is passed, and later changes to
        // the caller's list don't reach this object; a null argument makes the ArrayList
        // constructor throw NullPointerException.
        this.members = new ArrayList<Member>(members);
    }


    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return The usesClasses
     */
    public String getUsesClasses() {
        return usesClasses;
    }

    /**
     * @param usesClasses The usesClasses
     */
    public void setUsesClasses(String usesClasses) {
        this.usesClasses = usesClasses;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The roles
     */
    public List<Role> getRoles() {
        return roles;
    }

    /**
     * @param roles The roles
     */
    public void setRoles(List<Role> roles) {
        // Unlike setMembers, keeps the caller's list itself, so the caller and this object share
        // it.
        this.roles = roles;
    }

    @Override
    public String toString() {
        // Text is built by reflection over the instance fields, so a field added to the class
        // appears in the output without any change here.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Assigns the named property after a runtime type check and returns true, or returns false
     * when the name matches no property. Matching is exact and case-sensitive. A null value passes
     * every type check and is stored, except for members, where it fails the check and
     * value.getClass() throws NullPointerException, not IllegalArgumentException.
     */
    protected boolean declaredProperty(String name, Object value) {
        // Each branch tests one exact, case-sensitive key; a match either stores the value and
        // returns true or throws, so no value is ever checked against two properties.
        if (("permissions".equals(name))) {
                if ((value == null || value instanceof List)) {
                        // Only the List type is checked, and the raw cast lets a list of any
                        // element type through; the same holds for each list property below,
                        // contentClasses, searchTemplates and roles included.
                        setPermissions(((List) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"permissions\" is of type \"java.util.List<java.lang.Object>\", but got "+ value.getClass().toString()));
                                }
        }
        if (("templateName".equals(name))) {
                if ((value == null || value instanceof String)) {
                        setTemplateName(((String) value));
                        return true;
                } else {
                        // The message names the value's class, for example class java.lang.Integer
                        // for set("templateName", 5).
                        throw new IllegalArgumentException(("property \"templateName\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                }
        }
        if (("folders".equals(name))) {
                if ((value == null || value instanceof List)) {
                        setFolders(((List) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"folders\" is of type \"java.util.List<java.lang.Object>\", but got "+ value.getClass().toString()));
                                }
        }
        if (("entryTemplates".equals(name))) {
                if ((value == null || value instanceof List)) {
                        setEntryTemplates(((List) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"entryTemplates\" is of type \"java.util.List<java.lang.Object>\", but got "+ value.getClass().toString()));
                                }
        }
        if (("columnProperties".equals(name))) {
                if ((value == null || value instanceof String)) {
                        // Only a String or null passes here; a Map or any other type throws,
                        // although setColumnProperties itself would take it.
                        setColumnProperties(((String) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"columnProperties\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                }
        }
        if (("name".equals(name))) {
                if ((value == null || value instanceof String)) {
                        setName(((String) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"name\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                }
        }
        if (("contentClasses".equals(name))) {
               if ((value == null || value instanceof List)) {
                    setContentClasses(((List) value));
                return true;
               } else {
                   throw new IllegalArgumentException(("property \"contentClasses\" is of type \"java.util.List<java.lang.Object>\", but got "+ value.getClass().toString()));
               }
        }
        if (("state".equals(name))) {
                if ((value == null || value instanceof String)) {
                        setState(((String) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"state\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                }
        }
        if (("desc".equals(name))) {
                if ((value == null || value instanceof String)) {
                        setDesc(((String) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"desc\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                }
        }
        if (("searchTemplates".equals(name))) {
               if ((value == null || value instanceof List)) {
                setSearchTemplates(((List) value));
                return true;
               } else {
                   throw new IllegalArgumentException(("property \"searchTemplates\" is of type \"java.util.List<java.lang.Object>\", but got "+ value.getClass().toString()));
                 }
            }
        if (("dataModelVersion".equals(name))) {
                if ((value == null || value instanceof String)) {
                        setDataModelVersion(((String) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"dataModelVersion\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                }
         }
        if (("members".equals(name))) {
                if ((value instanceof List)) {
                        // setMembers copies the list, so the List passed to set is not the one
                        // stored, and a LinkedList, for instance, ends up as an ArrayList.
                        setMembers(((List) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"members\" is of type \"java.util.List<com.ibm.ecm.api.generated.Member>\", but got "+ value.getClass().toString()));
                                }
        }

        if (("type".equals(name))) {
                if ((value == null || value instanceof String)) {
                        setType(((String) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"type\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                }
        }
        if (("usesClasses".equals(name))) {
                if ((value == null || value instanceof String)) {
                        setUsesClasses(((String) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"usesClasses\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                }
        }
        if (("id".equals(name))) {
                if ((value == null || value instanceof String)) {
                        setId(((String) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"id\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                }
        }
        if (("roles".equals(name))) {
                if ((value == null || value instanceof List)) {
                        setRoles(((List) value));
                        return true;
                } else {
                        throw new IllegalArgumentException(("property \"roles\" is of type \"java.util.List<com.ibm.ecm.api.generated.Role>\", but got "+ value.getClass().toString()));
                                }
        }
        // Reached when no key matched, a null name included, since each test calls equals on the
        // literal; set turns this false into an IllegalArgumentException.
        return false;
    }

    /**
     * Returns the matching getter's value, which may be null, or notFoundValue when the name
     * matches none; callers tell the two apart by identity, which is why a sentinel is passed in
     * rather than null.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if (("permissions".equals(name))) {
                return getPermissions();
        }
        if (("templateName".equals(name))) {
                return getTemplateName();
        }
        if (("folders".equals(name))) {
                return getFolders();
        }
        if (("entryTemplates".equals(name))) {
                return getEntryTemplates();
        }
        if (("columnProperties".equals(name))) {
                return getColumnProperties();
        }
        if (("name".equals(name))) {
                return getName();
        }
        if (("contentClasses".equals(name))) {
            return getContentClasses();
        }
        if (("state".equals(name))) {
                return getState();
        }
        if (("desc".equals(name))) {
                return getDesc();
        }
        if (("searchTemplates".equals(name))) {
            return getSearchTemplates();
        }
        if (("dataModelVersion".equals(name))) {
                return getDataModelVersion();
        }
        if (("members".equals(name))) {
                return getMembers();
        }
        if (("type".equals(name))) {
                return getType();
        }
        if (("usesClasses".equals(name))) {
                return getUsesClasses();
        }
        if (("id".equals(name))) {
                return getId();
        }
        if (("roles".equals(name))) {
                return getRoles();
        }
        // A null name falls through every test to here as well.
        return notFoundValue;
    }

    /**
     * Example: on a fresh instance get("state") returns null, because state is known but unset,
     * get("roles") returns an empty list, and get("State") throws, because matching is
     * case-sensitive.
     */
    public <T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if ((NOT_FOUND_VALUE) == value) {
                throw new IllegalArgumentException(("property \""+ name +"\" is not defined"));
        } else {
                // The cast to T is unchecked, so a caller expecting the wrong type gets a
                // ClassCastException where it uses the result, not here.
                return ((T) value);
        }
    }

    /**
     * An unknown name throws here; a known name with a value of the wrong type throws earlier,
     * inside declaredProperty, with a message naming the expected type.
     */
    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
                throw new IllegalArgumentException(("property \""+ name +"\" is not defined"));
        }
    }

    /**
     * Combines all sixteen fields; each list adds its own hash code, so both contents and element
     * order count. A field added here must also be added to equals, and the other way round, or
     * equal objects could hash differently.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(permissions).append(templateName).append(folders).append(entryTemplates).append(columnProperties).append(name).append(contentClasses).append(state).append(desc).append(searchTemplates).append(dataModelVersion).append(members).append(type).append(usesClasses).append(id).append(roles).toHashCode();
    }

    /**
     * Fields are appended in a different order than in hashCode, which doesn't change the outcome;
     * lists are compared with equals, so the same elements in another order make two instances
     * unequal.
     */
    @Override
    public boolean equals(Object other) {
        boolean result;
        // The same instance gives true without comparing any field.
        if ((other == this)) {
                result = true;
        } else {
                // instanceof is false for null, so equals(null) returns false without reaching the
                // field comparisons.
                if ((other instanceof TeamspaceProperties)== false) {
                        result = false;
                } else {
                        TeamspaceProperties rhs = ((TeamspaceProperties) other);
                        // A pair of nulls counts as equal here, so two fresh instances, with all
                        // lists empty and all other fields null, are equal.
                        result = new EqualsBuilder().append(permissions, rhs.permissions).append(templateName, rhs.templateName).append(folders, rhs.folders).append(entryTemplates, rhs.entryTemplates).append(columnProperties, rhs.columnProperties).append(name, rhs.name).append(contentClasses, rhs.contentClasses).append(state, rhs.state).append(desc, rhs.desc).append(dataModelVersion, rhs.dataModelVersion).append(searchTemplates,rhs.searchTemplates).append(members, rhs.members).append(type, rhs.type).append(usesClasses, rhs.usesClasses).append(id, rhs.id).append(roles, rhs.roles).isEquals();
                               }
        }
        return result;
    }
}
