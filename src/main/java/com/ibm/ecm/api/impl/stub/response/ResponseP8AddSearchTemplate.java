/*
 * Holds one JSON response as a bean whose fields are each tied to a JSON key by @SerializedName.
 * Beside its scalar fields it carries two lists, rows of ContentItem and templates of
 * ContentClass, plus a printersConfigured flag. Typed getters and setters are the direct path,
 * while set and get reach the same fourteen fields by key string. set runs declaredProperty, which
 * type-checks before storing, and get runs declaredPropertyOrNotFound, which returns a sentinel
 * for an unknown key so get can throw. A new field must be added to both key chains, equals and
 * hashCode so they stay consistent.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.ContentClass;
import com.ibm.ecm.api.impl.stub.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseP8AddSearchTemplate {
    /**
     * Compared with == in get, so only this exact object marks a miss. null cannot serve, because
     * the getter of an unset field also returns null.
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
	 * Typed as Object, so Gson stores whatever JSON shape arrives under template_label, for
	 * example a string or a map.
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
	 * Boxed Boolean, so it has three states: true, false, or null when nothing has set it.
	 */
	@SerializedName("printersConfigured")
	@Expose
	private Boolean printersConfigured;
	/**
	 * Starts as an empty list, so getRows gives a non-null list until a setter or set("rows",
	 * null) stores null.
	 */
	@SerializedName("rows")
	@Expose
	private List<ContentItem> rows = new ArrayList<ContentItem>();
	/**
	 * Also starts empty, so get("templates") on a new instance returns an empty list rather than
	 * null.
	 */
	@SerializedName("templates")
	@Expose
	private List<ContentClass> templates = new ArrayList<ContentClass>();
	/**
	 * Reached by get and set only through the key num_results; the Java name numResults is
	 * rejected there as undefined.
	 */
	@SerializedName("num_results")
	@Expose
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
	 * @return The printersConfigured
	 */
	public Boolean getPrintersConfigured() {
		return printersConfigured;
	}

	/**
	 * 
	 * @param printersConfigured
	 *            The printersConfigured
	 */
	public void setPrintersConfigured(Boolean printersConfigured) {
		this.printersConfigured = printersConfigured;
	}

	/**
	 * 
	 * @return The rows
	 */
	public List<ContentItem> getRows() {
		// Hands out the live list, not a copy, so changes made through it alter this object's
		// equals and hashCode results.
		return rows;
	}

	/**
	 * 
	 * @param rows
	 *            The rows
	 */
	public void setRows(List<ContentItem> rows) {
		// Stores the reference without copying, and null is accepted, after which getRows returns
		// null.
		this.rows = rows;
	}

	/**
	 * 
	 * @return The templates
	 */
	public List<ContentClass> getTemplates() {
		// Returns the stored templates list itself, so edits to it are edits to this object.
		return templates;
	}

	/**
	 * 
	 * @param templates
	 *            The templates
	 */
	public void setTemplates(List<ContentClass> templates) {
		// Keeps the given reference, so the caller and this object share one list from then on.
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
		// Builds the text by reflection over the fields, so a field added later shows up with no
		// change here.
		return ToStringBuilder.reflectionToString(this);
	}

    /**
     * Stores a value under its JSON key, such as "template_label", "template_name" or
     * "num_results", not the Java field name. Returns false, with no change, for an unknown name.
     * A value of the wrong type throws IllegalArgumentException before anything is written. Null
     * skips the type check and is stored through this path, which clears the field.
     */
    protected boolean declaredProperty(String name, Object value) {
        // Cleared only when no key matches, so a matched key returns true even if the stored value
        // is null.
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
            // For any value, null included, this check always passes, so the label accepts
            // any object type.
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
        } else if ("printersConfigured".equals(name)) {
            if (value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"printersConfigured\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setPrintersConfigured(((Boolean) value));
        } else if ("rows".equals(name)) {
            // Checks only that the value is a List; its elements are not checked, so the raw cast
            // stores the list as given.
            if (value != null && !(value instanceof List)) {
                throw new IllegalArgumentException("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.Row____>\", but got " + value.getClass().toString());
            }
            setRows(((List) value));
        } else if ("templates".equals(name)) {
            // As with rows, only the outer List type is tested, and the element types are not.
            if (value != null && !(value instanceof List)) {
                throw new IllegalArgumentException("property \"templates\" is of type \"java.util.List<com.ibm.ecm.api.generated.Template_>\", but got " + value.getClass().toString());
            }
            setTemplates(((List) value));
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
     * Uses the second argument as the default result and overwrites it only when a key matches. On
     * a new instance, "printersConfigured" yields null, "templates" an empty list, and an unknown
     * key such as "printers" the argument itself.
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
        } else if ("printersConfigured".equals(name)) {
            notFoundValue = getPrintersConfigured();
        } else if ("rows".equals(name)) {
            notFoundValue = getRows();
        } else if ("templates".equals(name)) {
            notFoundValue = getTemplates();
        } else if ("num_results".equals(name)) {
            notFoundValue = getNumResults();
        }
        return notFoundValue;
    }

    /**
     * Passes the sentinel as the default, so only an unmatched key leaves it in place and throws;
     * a matched key whose field is null returns null. The cast to T is unchecked, so Boolean b =
     * get("template_name") fails with ClassCastException at the caller's assignment, not inside
     * this method.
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
     * Reports an unknown key as an exception. A wrong type for a known key has already thrown in
     * declaredProperty before anything was stored.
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
		// Hashes all fourteen fields that equals compares, so equal objects get equal hash codes.
		// Both lists contribute their content hashes.
		return new HashCodeBuilder().append(sortDirection).append(totalCountType).append(repositoryId).append(totalCount).append(templateLabel).append(pageSize).append(templateName).append(showLocation).append(sortIndex).append(repositoryRecordType).append(printersConfigured).append(rows).append(templates).append(numResults).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof makes null give false and lets an instance of a subclass be compared like
        // this class.
        if ((other instanceof ResponseP8AddSearchTemplate) == false) {
            return false;
        }
		ResponseP8AddSearchTemplate rhs = ((ResponseP8AddSearchTemplate) other);
		// Each field is compared with its own equals. The rows and templates lists must hold equal
		// items in the same order, and a null field matches only another null.
		return new EqualsBuilder().append(sortDirection, rhs.sortDirection).append(totalCountType, rhs.totalCountType).append(repositoryId, rhs.repositoryId).append(totalCount, rhs.totalCount).append(templateLabel, rhs.templateLabel).append(pageSize, rhs.pageSize).append(templateName, rhs.templateName).append(showLocation, rhs.showLocation).append(sortIndex, rhs.sortIndex).append(repositoryRecordType, rhs.repositoryRecordType).append(printersConfigured, rhs.printersConfigured).append(rows, rhs.rows).append(templates, rhs.templates).append(numResults, rhs.numResults).isEquals();
	}

}
