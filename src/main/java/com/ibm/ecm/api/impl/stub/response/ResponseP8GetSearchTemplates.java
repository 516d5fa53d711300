/*
 * Holds one response object made of a list of ContentItem rows, a list of ContentClass templates
 * and a set of integer, string and boolean values, as fields Gson maps to JSON keys through
 * @SerializedName. Callers can use the typed getters and setters or the string-keyed set and get.
 * Those go through declaredProperty and declaredPropertyOrNotFound, which walk the same chain of
 * thirteen key names and call the matching setter or getter. The keys are the JSON names:
 * camelCase keys such as pageSize equal the field names, but template_label, template_name and
 * num_results do not. Adding or removing a property means changing both key chains, hashCode and
 * equals together.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.ContentClass;
import com.ibm.ecm.api.impl.stub.ContentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseP8GetSearchTemplates implements Serializable
{
    /**
     * Sentinel compared by identity in get, so a known property whose value is null is told apart
     * from a name that matches nothing.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

	@Expose
	@SerializedName(value = "sortDirection")
	private Integer sortDirection;
	@Expose
	@SerializedName(value = "totalCountType")
	private String totalCountType;
	@Expose
	@SerializedName(value = "repositoryId")
	private String repositoryId;
	/**
	 * Held independently of numResults and of rows.size(); no method here derives one from
	 * another.
	 */
	@Expose
	@SerializedName(value = "totalCount")
	private Integer totalCount;
	/**
	 * Typed Object, so set accepts any value for it and callers of getTemplateLabel must check the
	 * runtime type. In ResponseP8GetSearchDependentAttributeInfo the types are the other way
	 * round: template_label is a String there and template_name an Object.
	 */
	@Expose
	@SerializedName(value = "template_label")
	private Object templateLabel;
	/**
	 * Boxed Integer, so null means no value; set("pageSize", 20L) throws because a Long is not an
	 * Integer.
	 */
	@Expose
	@SerializedName(value = "pageSize")
	private Integer pageSize;
	@Expose
	@SerializedName(value = "template_name")
	private String templateName;
	/**
	 * Boxed Boolean with three states: true, false and null when no value was given.
	 */
	@Expose
	@SerializedName(value = "showLocation")
	private Boolean showLocation;
	/**
	 * Stored as received; no range is checked against rows, templates or any other field.
	 */
	@Expose
	@SerializedName(value = "sortIndex")
	private Integer sortIndex;
	@Expose
	@SerializedName(value = "repositoryRecordType")
	private String repositoryRecordType;
	/**
	 * Starts as an empty list, so a new instance returns an empty list rather than null until
	 * something replaces it; set("rows", null) does store null.
	 */
	@Expose
	@SerializedName(value = "rows")
	private List<ContentItem> rows = new ArrayList<ContentItem>();
	/**
	 * Same empty-list default as rows, and likewise replaceable by null.
	 */
	@Expose
	@SerializedName(value = "templates")
	private List<ContentClass> templates = new ArrayList<ContentClass>();
	/**
	 * Its key is num_results, so set and get must use that spelling; "numResults" matches no
	 * property.
	 */
	@Expose
	@SerializedName(value = "num_results")
	private Integer numResults;

	/**
	 * 
	 * @return The sortDirection
	 */
	public Integer getSortDirection() {
		return sortDirection;
	}

	/**
	 * 
	 * @param sortDirection
	 *            The sortDirection
	 */
	public void setSortDirection(Integer sortDirection) {
		this.sortDirection = sortDirection;
	}

	/**
	 * 
	 * @return The totalCountType
	 */
	public String getTotalCountType() {
		return totalCountType;
	}

	/**
	 * 
	 * @param totalCountType
	 *            The totalCountType
	 */
	public void setTotalCountType(String totalCountType) {
		this.totalCountType = totalCountType;
	}

	/**
	 * 
	 * @return The repositoryId
	 */
	public String getRepositoryId() {
		return repositoryId;
	}

	/**
	 * 
	 * @param repositoryId
	 *            The repositoryId
	 */
	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	/**
	 * 
	 * @return The totalCount
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * 
	 * @param totalCount
	 *            The totalCount
	 */
	public void setTotalCount(Integer totalCount) {
		// Plain assignment: no check that the count is non-negative or agrees with numResults.
		this.totalCount = totalCount;
	}

	/**
	 * 
	 * @return The templateLabel
	 */
	public Object getTemplateLabel() {
		return templateLabel;
	}

	/**
	 * 
	 * @param templateLabel
	 *            The template_label
	 */
	public void setTemplateLabel(Object templateLabel) {
		// Accepts any object, including maps or lists produced by Gson for this key.
		this.templateLabel = templateLabel;
	}

	/**
	 * 
	 * @return The pageSize
	 */
	public Integer getPageSize() {
		return pageSize;
	}

	/**
	 * 
	 * @param pageSize
	 *            The pageSize
	 */
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 
	 * @return The templateName
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * 
	 * @param templateName
	 *            The template_name
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * 
	 * @return The showLocation
	 */
	public Boolean getShowLocation() {
		return showLocation;
	}

	/**
	 * 
	 * @param showLocation
	 *            The showLocation
	 */
	public void setShowLocation(Boolean showLocation) {
		this.showLocation = showLocation;
	}

	/**
	 * 
	 * @return The sortIndex
	 */
	public Integer getSortIndex() {
		return sortIndex;
	}

	/**
	 * 
	 * @param sortIndex
	 *            The sortIndex
	 */
	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}

	/**
	 * 
	 * @return The repositoryRecordType
	 */
	public String getRepositoryRecordType() {
		return repositoryRecordType;
	}

	/**
	 * 
	 * @param repositoryRecordType
	 *            The repositoryRecordType
	 */
	public void setRepositoryRecordType(String repositoryRecordType) {
		this.repositoryRecordType = repositoryRecordType;
	}

	/**
	 * 
	 * @return The rows
	 */
	public List<ContentItem> getRows() {
		// Returns the stored list itself, so changes made through it alter this object's state,
		// equals and hashCode.
		return rows;
	}

	/**
	 * 
	 * @param rows
	 *            The rows
	 */
	public void setRows(List<ContentItem> rows) {
		// Keeps the caller's reference without copying; later changes to that list show through
		// getRows.
		this.rows = rows;
	}

	/**
	 * 
	 * @return The templates
	 */
	public List<ContentClass> getTemplates() {
		return templates;
	}

	/**
	 * 
	 * @param templates
	 *            The templates
	 */
	public void setTemplates(List<ContentClass> templates) {
		this.templates = templates;
	}

	/**
	 * 
	 * @return The numResults
	 */
	public Integer getNumResults() {
		return numResults;
	}

	/**
	 * 
	 * @param numResults
	 *            The num_results
	 */
	public void setNumResults(Integer numResults) {
		this.numResults = numResults;
	}

	@Override
	public String toString() {
		// Reflection prints the thirteen instance fields by name; static fields such as
		// NOT_FOUND_VALUE are left out by default.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Returns true when name matches one of the thirteen keys and the value was stored, and false
	 * for any other name, leaving the object unchanged. The first matching branch wins; because
	 * the keys are all distinct, their order only affects how many comparisons are made. Example:
	 * declaredProperty("num_results", 5L) throws IllegalArgumentException with a message ending in
	 * "got class java.lang.Long", while declaredProperty("num_results", 5) stores 5.
	 */
	protected boolean declaredProperty(String name, Object value) {
        boolean _processed = true;
        if ("sortDirection".equals(name)) {
            // A null value passes this pattern of check in every branch, so set(name, null) clears
            // any property.
            if ((value!= null)&&(!(value instanceof Integer))) {
                throw new IllegalArgumentException("property \"sortDirection\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
            }
            setSortDirection(((Integer) value));
        } else {
            if ("totalCountType".equals(name)) {
                if ((value!= null)&&(!(value instanceof String))) {
                    throw new IllegalArgumentException("property \"totalCountType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
                }
                setTotalCountType(((String) value));
            } else {
                if ("repositoryId".equals(name)) {
                    if ((value!= null)&&(!(value instanceof String))) {
                        throw new IllegalArgumentException("property \"repositoryId\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
                    }
                    setRepositoryId(((String) value));
                } else {
                    if ("totalCount".equals(name)) {
                        if ((value!= null)&&(!(value instanceof Integer))) {
                            throw new IllegalArgumentException("property \"totalCount\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
                        }
                        setTotalCount(((Integer) value));
                    } else {
                        if ("template_label".equals(name)) {
                            // Every value is an Object or null, so this check for template_label
                            // always passes.
                            if ((value!= null)&&(!(value instanceof Object))) {
                                throw new IllegalArgumentException("property \"template_label\" is of type \"java.lang.Object\", but got "+ value.getClass().toString());
                            }
                            setTemplateLabel(value);
                        } else {
                            if ("pageSize".equals(name)) {
                                if ((value!= null)&&(!(value instanceof Integer))) {
                                    throw new IllegalArgumentException("property \"pageSize\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
                                }
                                setPageSize(((Integer) value));
                            } else {
                                if ("template_name".equals(name)) {
                                    if ((value!= null)&&(!(value instanceof String))) {
                                        throw new IllegalArgumentException("property \"template_name\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
                                    }
                                    setTemplateName(((String) value));
                                } else {
                                    if ("showLocation".equals(name)) {
                                        if ((value!= null)&&(!(value instanceof Boolean))) {
                                            throw new IllegalArgumentException("property \"showLocation\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
                                        }
                                        setShowLocation(((Boolean) value));
                                    } else {
                                        if ("sortIndex".equals(name)) {
                                            if ((value!= null)&&(!(value instanceof Integer))) {
                                                throw new IllegalArgumentException("property \"sortIndex\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
                                            }
                                            setSortIndex(((Integer) value));
                                        } else {
                                            if ("repositoryRecordType".equals(name)) {
                                                if ((value!= null)&&(!(value instanceof String))) {
                                                    throw new IllegalArgumentException("property \"repositoryRecordType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
                                                }
                                                setRepositoryRecordType(((String) value));
                                            } else {
                                                if ("rows".equals(name)) {
                                                    // Only the outer List type is tested here; the
                                                    // element types are not inspected before the
                                                    // unchecked cast.
                                                    if ((value!= null)&&(!(value instanceof List))) {
                                                        throw new IllegalArgumentException("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.Row______>\", but got "+ value.getClass().toString());
                                                    }
                                                    setRows(((List<ContentItem> ) value));
                                                } else {
                                                    if ("templates".equals(name)) {
                                                        // Same outer-List-only test as rows.
                                                        if ((value!= null)&&(!(value instanceof List))) {
                                                            throw new IllegalArgumentException("property \"templates\" is of type \"java.util.List<com.ibm.ecm.api.generated.Template___>\", but got "+ value.getClass().toString());
                                                        }
                                                        setTemplates(((List<ContentClass> ) value));
                                                    } else {
                                                        if ("num_results".equals(name)) {
                                                            if ((value!= null)&&(!(value instanceof Integer))) {
                                                                throw new IllegalArgumentException("property \"num_results\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
                                                            }
                                                            setNumResults(((Integer) value));
                                                        } else {
                                                            // Unknown name: nothing is stored, and the false
                                                            // result lets set raise its own error.
                                                            _processed = false;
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
        return _processed;
    }

    /**
     * Walks the same thirteen keys as declaredProperty but reads instead of writes. A known key
     * returns its getter's value even when that value is null; only an unmatched name falls
     * through to notFoundValue.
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
                                                if ("rows".equals(name)) {
                                                    return getRows();
                                                } else {
                                                    if ("templates".equals(name)) {
                                                        return getTemplates();
                                                    } else {
                                                        if ("num_results".equals(name)) {
                                                            return getNumResults();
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
        return notFoundValue;
    }

    /**
     * T is inferred from the caller's target type, and because of erasure the cast below checks
     * nothing. A wrong T therefore surfaces as ClassCastException where the result is assigned.
     * Example: Integer n = get("num_results") yields the value or null, while get("numResults")
     * throws IllegalArgumentException.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, ResponseP8GetSearchTemplates.NOT_FOUND_VALUE);
        if (ResponseP8GetSearchTemplates.NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
        return ((T) value);
    }

    /**
     * Values of the wrong type already throw inside declaredProperty; this step adds the error for
     * names that match no property.
     */
    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
    }

    @Override
	public int hashCode() {
		// Hashes the same thirteen fields that equals compares, so equal objects hash alike. The
		// result depends on append order, and lists contribute through their element-based
		// hashCode.
		return new HashCodeBuilder().append(sortDirection).append(totalCountType).append(repositoryId)
				.append(totalCount).append(templateLabel).append(pageSize).append(templateName)
				.append(showLocation).append(sortIndex).append(repositoryRecordType).append(rows)
				.append(templates).append(numResults).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		// The instanceof test rejects null and admits subclasses.
		if ((other instanceof ResponseP8GetSearchTemplates) == false) {
			return false;
		}
		ResponseP8GetSearchTemplates rhs = ((ResponseP8GetSearchTemplates) other);
		// EqualsBuilder stops comparing once a pair differs; lists compare element by element and
		// in order, through their own equals.
		return new EqualsBuilder().append(sortDirection, rhs.sortDirection)
				.append(totalCountType, rhs.totalCountType).append(repositoryId, rhs.repositoryId)
				.append(totalCount, rhs.totalCount).append(templateLabel, rhs.templateLabel)
				.append(pageSize, rhs.pageSize).append(templateName, rhs.templateName)
				.append(showLocation, rhs.showLocation).append(sortIndex, rhs.sortIndex)
				.append(repositoryRecordType, rhs.repositoryRecordType).append(rows, rhs.rows)
				.append(templates, rhs.templates).append(numResults, rhs.numResults).isEquals();
	}

}
