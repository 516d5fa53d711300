/*
 * Holds one JSON response as a plain bean: each private field is bound to a JSON key by
 * @SerializedName, and rows carries the returned ContentItem list. Besides the typed getters and
 * setters, set and get reach the same fields by their JSON key string. set goes through
 * declaredProperty, which type-checks the value before storing it, and get goes through
 * declaredPropertyOrNotFound, which hands back a sentinel for an unknown key so get can throw.
 * equals and hashCode cover the same twelve fields, so a field added here must also be added to
 * both key chains, equals and hashCode.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.ContentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseP8AddItem implements Serializable {
    /**
     * Sentinel compared by identity in get. A getter returns null for a field that was never set,
     * so null cannot signal an unknown key.
     */
    protected final static Object NOT_FOUND_VALUE = new Object();
    @SerializedName("sortDirection")
    @Expose
    private Integer sortDirection;
    @SerializedName("totalCountType")
    @Expose
    private String totalCountType;
    @SerializedName("repositoryId")
    @Expose
    private String repositoryId;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;
    /**
     * Declared as Object rather than a fixed type, so Gson fills it with whatever JSON shape
     * arrives, such as a string or a nested map.
     */
    @SerializedName("template_label")
    @Expose
    private Object templateLabel;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("template_name")
    @Expose
    private String templateName;
    @SerializedName("showLocation")
    @Expose
    private Boolean showLocation;
    @SerializedName("sortIndex")
    @Expose
    private Integer sortIndex;
    @SerializedName("repositoryRecordType")
    @Expose
    private String repositoryRecordType;
    /**
     * Starts as an empty list, so getRows returns a non-null list on a new instance until
     * setRows(null) or set("rows", null) clears it.
     */
    @SerializedName("rows")
    @Expose
    private List<ContentItem> rows = new ArrayList<ContentItem>();
    /**
     * Bound to the JSON key num_results, and get and set use that key as well, so
     * get("numResults") throws as an unknown property.
     */
    @SerializedName("num_results")
    @Expose
    private Integer numResults;

    public Integer getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(Integer sortDirection) {
        this.sortDirection = sortDirection;
    }

    public String getTotalCountType() {
        return totalCountType;
    }

    public void setTotalCountType(String totalCountType) {
        this.totalCountType = totalCountType;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Object getTemplateLabel() {
        return templateLabel;
    }

    public void setTemplateLabel(Object templateLabel) {
        this.templateLabel = templateLabel;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public Boolean getShowLocation() {
        return showLocation;
    }

    public void setShowLocation(Boolean showLocation) {
        this.showLocation = showLocation;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getRepositoryRecordType() {
        return repositoryRecordType;
    }

    public void setRepositoryRecordType(String repositoryRecordType) {
        this.repositoryRecordType = repositoryRecordType;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object's equality
     * and hash code.
     */
    public List<ContentItem> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show through this
     * object.
     */
    public void setRows(List<ContentItem> rows) {
        this.rows = rows;
    }

    public Integer getNumResults() {
        return numResults;
    }

    public void setNumResults(Integer numResults) {
        this.numResults = numResults;
    }

    @Override
    public String toString() {
        // Built by reflection over the instance's fields, so a new field appears in the output
        // without any change here.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Stores a value under its JSON key, such as "template_label" or "num_results", not the Java
     * field name. Returns false for an unknown name and changes nothing. A value of the wrong type
     * throws IllegalArgumentException before any field is written. A null value skips the type
     * check and reaches the setter, so the field is cleared.
     */
    protected boolean declaredProperty(String name, Object value) {
        // Starts true and is cleared only in the final else, so any matched key returns true, even
        // when the value stored is null.
        boolean found = true;
        if ("sortDirection".equals(name)) {
            if (value != null && !(value instanceof Integer)) {
                throw new IllegalArgumentException("property \"sortDirection\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
            }
            setSortDirection(((Integer) value));
        } else if ("totalCountType".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"totalCountType\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setTotalCountType(((String) value));
        } else if ("repositoryId".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"repositoryId\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setRepositoryId(((String) value));
        } else if ("totalCount".equals(name)) {
            if (value != null && !(value instanceof Integer)) {
                throw new IllegalArgumentException("property \"totalCount\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
            }
            setTotalCount(((Integer) value));
        } else if ("template_label".equals(name)) {
            // For any value, null included, this check always passes, so any object can be
            // stored as the label.
            if (value != null && !(value instanceof Object)) {
                throw new IllegalArgumentException("property \"template_label\" is of type \"java.lang.Object\", but got " + value.getClass().toString());
            }
            setTemplateLabel(value);
        } else if ("pageSize".equals(name)) {
            if (value != null && !(value instanceof Integer)) {
                throw new IllegalArgumentException("property \"pageSize\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
            }
            setPageSize(((Integer) value));
        } else if ("template_name".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"template_name\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setTemplateName(((String) value));
        } else if ("showLocation".equals(name)) {
            if (value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"showLocation\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setShowLocation(((Boolean) value));
        } else if ("sortIndex".equals(name)) {
            if (value != null && !(value instanceof Integer)) {
                throw new IllegalArgumentException("property \"sortIndex\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
            }
            setSortIndex(((Integer) value));
        } else if ("repositoryRecordType".equals(name)) {
            if (value != null && !(value instanceof String)) {
                throw new IllegalArgumentException("property \"repositoryRecordType\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setRepositoryRecordType(((String) value));
        } else if ("rows".equals(name)) {
            // Only the value itself is checked to be a List. Its elements are not checked, so the
            // raw cast stores a list of any element type as given.
            if (value != null && !(value instanceof List)) {
                throw new IllegalArgumentException("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.Row_>\", but got " + value.getClass().toString());
            }
            setRows(((List) value));
        } else if ("num_results".equals(name)) {
            if (value != null && !(value instanceof Integer)) {
                throw new IllegalArgumentException("property \"num_results\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
            }
            setNumResults(((Integer) value));
        } else {
            found = false;
        }
        return found;
    }

    /**
     * Looks up a field by its JSON key and reuses notFoundValue as the result. A matched key
     * overwrites it with the getter's value, and an unmatched key returns it unchanged. For
     * example, on a new instance "pageSize" returns null, while "page_size" returns the argument
     * itself.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("sortDirection".equals(name)) {
            notFoundValue = getSortDirection();
        } else if ("totalCountType".equals(name)) {
            notFoundValue = getTotalCountType();
        } else if ("repositoryId".equals(name)) {
            notFoundValue = getRepositoryId();
        } else if ("totalCount".equals(name)) {
            notFoundValue = getTotalCount();
        } else if ("template_label".equals(name)) {
            notFoundValue = getTemplateLabel();
        } else if ("pageSize".equals(name)) {
            notFoundValue = getPageSize();
        } else if ("template_name".equals(name)) {
            notFoundValue = getTemplateName();
        } else if ("showLocation".equals(name)) {
            notFoundValue = getShowLocation();
        } else if ("sortIndex".equals(name)) {
            notFoundValue = getSortIndex();
        } else if ("repositoryRecordType".equals(name)) {
            notFoundValue = getRepositoryRecordType();
        } else if ("rows".equals(name)) {
            notFoundValue = getRows();
        } else if ("num_results".equals(name)) {
            notFoundValue = getNumResults();
        }
        return notFoundValue;
    }

    /**
     * A known key whose field is null returns null; only an unknown key, which leaves the sentinel
     * in place, throws. The cast to T is unchecked and erased, so a mismatch fails as
     * ClassCastException at the caller's assignment, not here. For example, String s =
     * get("totalCount") with totalCount set to 5 throws at that assignment.
     */
    public<T> T get(String name) {
        Object result;
        result = this.declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        if (NOT_FOUND_VALUE == result) {
            throw new IllegalArgumentException("property \"" + name + "\" is not defined");
        }
        return ((T) result);
    }

    /**
     * Turns declaredProperty's false for an unknown key into an exception. A known key with a
     * wrong-typed value has already thrown inside declaredProperty, so neither failure stores
     * anything.
     */
    public void set(String name, Object value) {
        boolean found;
        found = this.declaredProperty(name, value);
        if (!found) {
            throw new IllegalArgumentException("property \"" + name + "\" is not defined");
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, which keeps equal objects at equal
        // hash codes. rows adds its list hash, so the result changes whenever the list's contents
        // change.
        return new HashCodeBuilder().append(sortDirection).append(totalCountType).append(repositoryId).append(totalCount).append(templateLabel).append(pageSize).append(templateName).append(showLocation).append(sortIndex).append(repositoryRecordType).append(rows).append(numResults).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Uses instanceof, so null gives false and an instance of a subclass is compared field by
        // field like this class.
        if ((other instanceof ResponseP8AddItem) == false) {
            return false;
        }
        ResponseP8AddItem rhs = ((ResponseP8AddItem) other);
        // Compares each field with its own equals. rows matches when both lists hold equal items
        // in the same order, and a null field matches only another null.
        return new EqualsBuilder().append(sortDirection, rhs.sortDirection).append(totalCountType, rhs.totalCountType).append(repositoryId, rhs.repositoryId).append(totalCount, rhs.totalCount).append(templateLabel, rhs.templateLabel).append(pageSize, rhs.pageSize).append(templateName, rhs.templateName).append(showLocation, rhs.showLocation).append(sortIndex, rhs.sortIndex).append(repositoryRecordType, rhs.repositoryRecordType).append(rows, rhs.rows).append(numResults, rhs.numResults).isEquals();
    }

}
