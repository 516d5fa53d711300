/*
 * Holds eight nullable settings, mostly under dotted "manage." JSON keys, as a Gson-mapped bean
 * that can be read and written through typed accessors or by key string. set sends a key and value
 * to declaredProperty, which checks the value's runtime type and calls the matching setter. get
 * reads through declaredPropertyOrNotFound and uses the shared sentinel to reject unknown keys.
 * The key strings in both dispatch methods match the @SerializedName values, so the string API
 * takes JSON keys, not Java field names. equals and hashCode both cover all eight fields.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SyncConfig implements Serializable
{

    /**
     * Sentinel compared only by identity. It separates "no such key" from a known setting that is
     * null, since a null field value would otherwise look the same.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();
    /**
     * Gson treats each dotted name as one flat key, not as a nested "manage" object. So the JSON
     * must carry "manage.schedule" itself as a member name.
     */
    @SerializedName("manage.schedule")
    @Expose
    private Boolean manageSchedule;
    /**
     * Boxed types let an absent setting stay null instead of defaulting to 0 or false, and get
     * returns that null as is.
     */
    @SerializedName("manage.scheduleEveryNumber")
    @Expose
    private Integer manageScheduleEveryNumber;
    @SerializedName("manage.subfolderLevels")
    @Expose
    private Boolean manageSubfolderLevels;
    @SerializedName("manage.scheduleEveryTime")
    @Expose
    private String manageScheduleEveryTime;
    @SerializedName("manage.subfolderLevelType")
    @Expose
    private String manageSubfolderLevelType;
    @SerializedName("manage.scheduleType")
    @Expose
    private String manageScheduleType;
    /**
     * The only key here without the "manage." prefix. set requires a String for it, not a number.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("manage.subfolderLevelNoMoreNumber")
    @Expose
    private Integer manageSubfolderLevelNoMoreNumber;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SyncConfig() {
    }

    /**
     * 
     * @return
     *     The manageSchedule
     */
    public Boolean getManageSchedule() {
        return manageSchedule;
    }

    /**
     * 
     * @param manageSchedule
     *     The manageSchedule
     */
    public void setManageSchedule(Boolean manageSchedule) {
        this.manageSchedule = manageSchedule;
    }

    /**
     * 
     * @return
     *     The manageScheduleEveryNumber
     */
    public Integer getManageScheduleEveryNumber() {
        return manageScheduleEveryNumber;
    }

    /**
     * 
     * @param manageScheduleEveryNumber
     *     The manageScheduleEveryNumber
     */
    public void setManageScheduleEveryNumber(Integer manageScheduleEveryNumber) {
        this.manageScheduleEveryNumber = manageScheduleEveryNumber;
    }

    /**
     * 
     * @return
     *     The manageSubfolderLevels
     */
    public Boolean getManageSubfolderLevels() {
        return manageSubfolderLevels;
    }

    /**
     * 
     * @param manageSubfolderLevels
     *     The manageSubfolderLevels
     */
    public void setManageSubfolderLevels(Boolean manageSubfolderLevels) {
        this.manageSubfolderLevels = manageSubfolderLevels;
    }

    /**
     * 
     * @return
     *     The manageScheduleEveryTime
     */
    public String getManageScheduleEveryTime() {
        return manageScheduleEveryTime;
    }

    /**
     * 
     * @param manageScheduleEveryTime
     *     The manageScheduleEveryTime
     */
    public void setManageScheduleEveryTime(String manageScheduleEveryTime) {
        this.manageScheduleEveryTime = manageScheduleEveryTime;
    }

    /**
     * 
     * @return
     *     The manageSubfolderLevelType
     */
    public String getManageSubfolderLevelType() {
        return manageSubfolderLevelType;
    }

    /**
     * 
     * @param manageSubfolderLevelType
     *     The manageSubfolderLevelType
     */
    public void setManageSubfolderLevelType(String manageSubfolderLevelType) {
        this.manageSubfolderLevelType = manageSubfolderLevelType;
    }

    /**
     * 
     * @return
     *     The manageScheduleType
     */
    public String getManageScheduleType() {
        return manageScheduleType;
    }

    /**
     * 
     * @param manageScheduleType
     *     The manageScheduleType
     */
    public void setManageScheduleType(String manageScheduleType) {
        this.manageScheduleType = manageScheduleType;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The manageSubfolderLevelNoMoreNumber
     */
    public Integer getManageSubfolderLevelNoMoreNumber() {
        return manageSubfolderLevelNoMoreNumber;
    }

    /**
     * 
     * @param manageSubfolderLevelNoMoreNumber
     *     The manageSubfolderLevelNoMoreNumber
     */
    public void setManageSubfolderLevelNoMoreNumber(Integer manageSubfolderLevelNoMoreNumber) {
        this.manageSubfolderLevelNoMoreNumber = manageSubfolderLevelNoMoreNumber;
    }

    /**
     * Builds the text by reflection over the fields, so new fields appear without editing this
     * method.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Sets a property from its dotted JSON key and returns false for any key not listed. A wrong
     * value type throws IllegalArgumentException, and null passes the check and is
     * stored.
     */
    protected boolean declaredProperty(String name, Object value) {
        // Each branch tests one distinct key, so at most one branch matches and the branch order
        // does not change the result. A key outside these eight, or null, reaches the final false.
        if ("manage.schedule".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setManageSchedule(((Boolean) value));
                return true;
            }
            throw new IllegalArgumentException("property \"manage.schedule\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
        }
        if ("manage.scheduleEveryNumber".equals(name)) {
            // Only an Integer passes, with no widening or parsing.
            // set("manage.scheduleEveryNumber", 5) autoboxes and stores 5, while 5L or "5" fails
            // the test and throws.
            if (value == null || value instanceof Integer) {
                setManageScheduleEveryNumber(((Integer) value));
                return true;
            }
            throw new IllegalArgumentException("property \"manage.scheduleEveryNumber\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
        }
        if ("manage.subfolderLevels".equals(name)) {
            if (value == null || value instanceof Boolean) {
                setManageSubfolderLevels(((Boolean) value));
                return true;
            }
            throw new IllegalArgumentException("property \"manage.subfolderLevels\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
        }
        if ("manage.scheduleEveryTime".equals(name)) {
            // The string is stored as given; nothing here checks its format or content.
            if (value == null || value instanceof String) {
                setManageScheduleEveryTime(((String) value));
                return true;
            }
            throw new IllegalArgumentException("property \"manage.scheduleEveryTime\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
        }
        if ("manage.subfolderLevelType".equals(name)) {
            if (value == null || value instanceof String) {
                setManageSubfolderLevelType(((String) value));
                return true;
            }
            throw new IllegalArgumentException("property \"manage.subfolderLevelType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
        }
        if ("manage.scheduleType".equals(name)) {
            if (value == null || value instanceof String) {
                setManageScheduleType(((String) value));
                return true;
            }
            throw new IllegalArgumentException("property \"manage.scheduleType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
        }
        if ("id".equals(name)) {
            if (value == null || value instanceof String) {
                setId(((String) value));
                return true;
            }
            throw new IllegalArgumentException("property \"id\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
        }
        if ("manage.subfolderLevelNoMoreNumber".equals(name)) {
            // As with the other Integer key, a Long or Double holding a whole number, such as 3L
            // or 3.0, throws here instead of being converted.
            if (value == null || value instanceof Integer) {
                setManageSubfolderLevelNoMoreNumber(((Integer) value));
                return true;
            }
            throw new IllegalArgumentException("property \"manage.subfolderLevelNoMoreNumber\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
        }
        return false;
    }

    /**
     * Returns the getter's value for each of the eight keys, which may be null. Any other key,
     * including one that differs only in case or in a missing "manage." prefix, returns
     * notFoundValue unchanged.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("manage.schedule".equals(name)) {
            return getManageSchedule();
        }
        if ("manage.scheduleEveryNumber".equals(name)) {
            return getManageScheduleEveryNumber();
        }
        if ("manage.subfolderLevels".equals(name)) {
            return getManageSubfolderLevels();
        }
        if ("manage.scheduleEveryTime".equals(name)) {
            return getManageScheduleEveryTime();
        }
        if ("manage.subfolderLevelType".equals(name)) {
            return getManageSubfolderLevelType();
        }
        if ("manage.scheduleType".equals(name)) {
            return getManageScheduleType();
        }
        if ("id".equals(name)) {
            return getId();
        }
        if ("manage.subfolderLevelNoMoreNumber".equals(name)) {
            return getManageSubfolderLevelNoMoreNumber();
        }
        return notFoundValue;
    }

    /**
     * An unknown key throws IllegalArgumentException, while a known, unset key returns null. The
     * unchecked cast means a wrong T, for example Boolean for "manage.scheduleType", surfaces as
     * ClassCastException in the caller, not here.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
        return ((T) value);
    }

    /**
     * Two failures are possible, both IllegalArgumentException: "not defined" for an unknown key,
     * or a message naming the expected type for a wrong value. In both cases the field keeps its
     * previous value.
     */
    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
    }

    /**
     * Covers the same eight fields as equals, so equal configs give equal hashes. Changing a field
     * after the object is used as a map key or set member changes its hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(manageSchedule)
            .append(manageScheduleEveryNumber)
            .append(manageSubfolderLevels)
            .append(manageScheduleEveryTime)
            .append(manageSubfolderLevelType)
            .append(manageScheduleType)
            .append(id)
            .append(manageSubfolderLevelNoMoreNumber)
            .toHashCode();
    }

    /**
     * The instanceof test also returns false for null. An instance of a subclass compares equal
     * when all eight fields match.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SyncConfig) == false) {
            return false;
        }
        SyncConfig rhs = ((SyncConfig) other);
        return new EqualsBuilder()
            .append(manageSchedule, rhs.manageSchedule)
            .append(manageScheduleEveryNumber, rhs.manageScheduleEveryNumber)
            .append(manageSubfolderLevels, rhs.manageSubfolderLevels)
            .append(manageScheduleEveryTime, rhs.manageScheduleEveryTime)
            .append(manageSubfolderLevelType, rhs.manageSubfolderLevelType)
            .append(manageScheduleType, rhs.manageScheduleType)
            .append(id, rhs.id)
            .append(manageSubfolderLevelNoMoreNumber, rhs.manageSubfolderLevelNoMoreNumber)
            .isEquals();
    }

}
