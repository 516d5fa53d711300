/*
 * Holds a paged list of ContentItem rows together with paging, sorting, count, template,
 * repository and display flags, with Gson annotations mapping each field to its JSON key. Each
 * field can be reached in two ways: through its typed getter and setter, or through the
 * string-keyed get and set. The string-keyed path uses the JSON key names and goes through
 * declaredPropertyOrNotFound and declaredProperty. equals and hashCode append all fourteen fields
 * in one shared order, and toString prints them by reflection. The object is mutable, and both the
 * setters and the live rows list change its equality and hash.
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

public class ResponseP8RetrieveContentItemAllVersions implements Serializable {
    /**
     * Sentinel that get compares by identity. No getter returns this object, so a property holding
     * null still comes back as null from get instead of being reported as undefined.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

    @SerializedName("num_results")
    @Expose
    private Integer numResults;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("printersConfigured")
    @Expose
    private Boolean printersConfigured;
    /**
     * Typed as Object, so it holds whatever structure Gson builds from the JSON value, and the
     * string-keyed set accepts any value for it.
     */
    @SerializedName("repositoryId")
    @Expose
    private Object repositoryId;
    @SerializedName("repositoryRecordType")
    @Expose
    private String repositoryRecordType;
    @SerializedName("showLocation")
    @Expose
    private Boolean showLocation;
    @SerializedName("showNotesIcon")
    @Expose
    private Boolean showNotesIcon;
    @SerializedName("sortDirection")
    @Expose
    private Integer sortDirection;
    @SerializedName("sortIndex")
    @Expose
    private Integer sortIndex;
    @SerializedName("template_label")
    @Expose
    private String templateLabel;
    @SerializedName("template_name")
    @Expose
    private String templateName;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("totalCountType")
    @Expose
    private String totalCountType;
    /**
     * Starts as an empty list, so a directly constructed response has non-null rows. setRows(null)
     * or set("rows", null) can still make it null, which equals and hashCode handle through the
     * builders' null-safe appends.
     */
    @SerializedName("rows")
    @Expose
    private List<ContentItem> rows = new ArrayList<ContentItem>();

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

    public Object getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(Object repositoryId) {
        this.repositoryId = repositoryId;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public String getTemplateLabel() {
        return templateLabel;
    }

    public void setTemplateLabel(String templateLabel) {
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

    public Boolean getPrintersConfigured() {
        return printersConfigured;
    }

    public void setPrintersConfigured(Boolean printersConfigured) {
        this.printersConfigured = printersConfigured;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through it changes this
     * object's equals and hashCode results.
     */
    public List<ContentItem> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here.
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

    public Boolean getShowNotesIcon() {
        return showNotesIcon;
    }

    public void setShowNotesIcon(Boolean showNotesIcon) {
        this.showNotesIcon = showNotesIcon;
    }

    @Override
    public String toString() {
        // Builds the text by reflection over the instance fields, so new fields appear without
        // edits here. The static sentinel is left out because reflectionToString skips static
        // fields.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Assigns a property by its JSON name after checking the value's runtime type. Returns false
     * only when no property has that name, which lets set report the name. A known name with the
     * wrong type throws IllegalArgumentException instead. A null value passes every type check
     * and is stored, so any property can be cleared through this path, just as with the plain
     * setters, which accept null.
     */
    protected boolean declaredProperty(String name, Object value) {
        // Names are tried in a fixed chain and the first match wins. A null name matches no branch
        // and ends at return false. Each branch tests null before instanceof, so the cast that
        // follows never meets a wrong type.
        if ("sortDirection".equals(name)) {
            if (value == null || value instanceof Integer) {
                setSortDirection(((Integer) value));
            } else {
                throw new IllegalArgumentException(("property \"sortDirection\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString()));
            }
        } else {
            if ("totalCountType".equals(name)) {
                if (value == null || value instanceof String) {
                    setTotalCountType(((String) value));
                } else {
                    throw new IllegalArgumentException(("property \"totalCountType\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                }
            } else {
                if ("repositoryId".equals(name)) {
                    // Every value, null included, passes this test, so repositoryId takes any object
                    // type.
                    if (value == null || value instanceof Object) {
                        setRepositoryId((value));
                    } else {
                        throw new IllegalArgumentException(("property \"repositoryId\" is of type \"java.lang.Object\", but got "+ value.getClass().toString()));
                    }
                } else {
                    if ("totalCount".equals(name)) {
                        if (value == null || value instanceof Integer) {
                            setTotalCount(((Integer) value));
                        } else {
                            throw new IllegalArgumentException(("property \"totalCount\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString()));
                        }
                    } else {
                        if ("template_label".equals(name)) {
                            if (value == null || value instanceof String) {
                                setTemplateLabel(((String) value));
                            } else {
                                throw new IllegalArgumentException(("property \"template_label\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                            }
                        } else {
                            if ("pageSize".equals(name)) {
                                if (value == null || value instanceof Integer) {
                                    setPageSize(((Integer) value));
                                } else {
                                    throw new IllegalArgumentException(("property \"pageSize\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString()));
                                }
                            } else {
                                if ("template_name".equals(name)) {
                                    if (value == null || value instanceof String) {
                                        setTemplateName(((String) value));
                                    } else {
                                        throw new IllegalArgumentException(("property \"template_name\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                    }
                                } else {
                                    if ("showLocation".equals(name)) {
                                        if (value == null || value instanceof Boolean) {
                                            setShowLocation(((Boolean) value));
                                        } else {
                                            throw new IllegalArgumentException(("property \"showLocation\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
                                        }
                                    } else {
                                        if ("sortIndex".equals(name)) {
                                            if (value == null || value instanceof Integer) {
                                                setSortIndex(((Integer) value));
                                            } else {
                                                throw new IllegalArgumentException(("property \"sortIndex\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString()));
                                            }
                                        } else {
                                            if ("repositoryRecordType".equals(name)) {
                                                if (value == null || value instanceof String) {
                                                    setRepositoryRecordType(((String) value));
                                                } else {
                                                    throw new IllegalArgumentException(("property \"repositoryRecordType\" is of type \"java.lang.String\", but got "+ value.getClass().toString()));
                                                }
                                            } else {
                                                if ("printersConfigured".equals(name)) {
                                                    if (value == null || value instanceof Boolean) {
                                                        setPrintersConfigured(((Boolean) value));
                                                    } else {
                                                        throw new IllegalArgumentException(("property \"printersConfigured\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
                                                    }
                                                } else {
                                                    if ("rows".equals(name)) {
                                                        // Only the List type itself is checked here. The
                                                        // cast to List<ContentItem> is unchecked, so the
                                                        // elements are stored exactly as given.
                                                        if (value == null || value instanceof List) {
                                                            setRows(((List<ContentItem> ) value));
                                                        } else {
                                                            throw new IllegalArgumentException(("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.ContentItem>\", but got "+ value.getClass().toString()));
                                                        }
                                                    } else {
                                                        if ("num_results".equals(name)) {
                                                            if (value == null || value instanceof Integer) {
                                                                setNumResults(((Integer) value));
                                                            } else {
                                                                throw new IllegalArgumentException(("property \"num_results\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString()));
                                                            }
                                                        } else {
                                                            if ("showNotesIcon".equals(name)) {
                                                                if (value == null || value instanceof Boolean) {
                                                                    setShowNotesIcon(((Boolean) value));
                                                                } else {
                                                                    throw new IllegalArgumentException(("property \"showNotesIcon\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString()));
                                                                }
                                                            } else {
                                                                // Reached only when the name matches none of the
                                                                // fourteen JSON keys. set turns this result into its
                                                                // "not defined" exception.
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
                }
            }
        }
        // Reached after any matched branch that did not throw, which means the value has been
        // stored.
        return true;
    }

    /**
     * Reads a property by JSON key and returns the caller's notFoundValue when the name is
     * unknown. Because the caller supplies that marker, a null property and an unknown name stay
     * distinguishable: on a fresh object get("pageSize") yields null, while get("page") yields the
     * marker.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("sortDirection".equals(name)) {
            return getSortDirection();
        } else {
            if ("totalCountType".equals(name)) {
                return getTotalCountType();
            } else {
                if ("repositoryId".equals(name)) {
                    return getRepositoryId();
                } else {
                    if ("totalCount".equals(name)) {
                        return getTotalCount();
                    } else {
                        if ("template_label".equals(name)) {
                            return getTemplateLabel();
                        } else {
                            if ("pageSize".equals(name)) {
                                return getPageSize();
                            } else {
                                if ("template_name".equals(name)) {
                                    return getTemplateName();
                                } else {
                                    if ("showLocation".equals(name)) {
                                        return getShowLocation();
                                    } else {
                                        if ("sortIndex".equals(name)) {
                                            return getSortIndex();
                                        } else {
                                            if ("repositoryRecordType".equals(name)) {
                                                return getRepositoryRecordType();
                                            } else {
                                                if ("printersConfigured".equals(name)) {
                                                    return getPrintersConfigured();
                                                } else {
                                                    if ("rows".equals(name)) {
                                                        return getRows();
                                                    } else {
                                                        if ("num_results".equals(name)) {
                                                            return getNumResults();
                                                        } else {
                                                            if ("showNotesIcon".equals(name)) {
                                                                return getShowNotesIcon();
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
                }
            }
        }
        // Also the result for a null name, since none of the equals tests above matches null.
        return notFoundValue;
    }

    /**
     * The result type is inferred from the call site and the cast is unchecked, so a mismatch
     * fails at the caller's assignment. Integer n = get("pageSize") works, while String s =
     * get("pageSize") throws ClassCastException there whenever the value is non-null.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        // Uses an identity test rather than equals, so no stored value can be mistaken for the
        // sentinel.
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException(("property \""+ name +"\" is not defined"));
        }
        return ((T) value);
    }

    /**
     * Fails in two ways, both with IllegalArgumentException. set("page", 20) reports the name as
     * not defined, while set("pageSize", "20") fails inside declaredProperty with a type message
     * and leaves the field unchanged.
     */
    public void set(String name, Object value) {
        // The success branch is empty because the value is already stored; only the false result
        // needs handling.
        if (declaredProperty(name, value)) {
        } else {
            throw new IllegalArgumentException(("property \""+ name +"\" is not defined"));
        }
    }

    @Override
    public int hashCode() {
        // Appends the same fields in the same order as equals, so equal objects get equal hashes.
        // Every field is mutable, so an instance used as a hash key must not change afterwards.
        return new HashCodeBuilder().append(sortDirection).
                append(totalCountType).
                append(repositoryId).
                append(totalCount).
                append(templateLabel).
                append(pageSize).
                append(templateName).
                append(showLocation).
                append(sortIndex).
                append(repositoryRecordType).
                append(printersConfigured).
                append(rows).
                append(numResults).
                append(showNotesIcon).
                toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Returns early for the same instance, skipping the field-by-field comparison.
        if ((other == this)) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if ((other instanceof ResponseP8RetrieveContentItemAllVersions) == false) {
            return false;
        }
        ResponseP8RetrieveContentItemAllVersions rhs = ((ResponseP8RetrieveContentItemAllVersions) other);
        // Compares each field with null-safe equality. rows is compared element by element through
        // List.equals, so element order matters.
        return new EqualsBuilder().
                append(sortDirection, rhs.sortDirection).
                append(totalCountType, rhs.totalCountType).
                append(repositoryId, rhs.repositoryId).
                append(totalCount, rhs.totalCount).
                append(templateLabel, rhs.templateLabel).
                append(pageSize, rhs.pageSize).
                append(templateName, rhs.templateName).
                append(showLocation, rhs.showLocation).
                append(sortIndex, rhs.sortIndex).
                append(repositoryRecordType, rhs.repositoryRecordType).
                append(printersConfigured, rhs.printersConfigured).
                append(rows, rhs.rows).
                append(numResults, rhs.numResults).
                append(showNotesIcon, rhs.showNotesIcon).
                isEquals();
    }

}
