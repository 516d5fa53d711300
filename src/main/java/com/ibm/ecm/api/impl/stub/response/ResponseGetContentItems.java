/*
 * Holds one page of content-item results as a Gson-mapped bean, where each field is bound to a
 * JSON key by @SerializedName and read or written through plain getters and setters. Alongside the
 * typed accessors, get and set give access by JSON key string. They route through
 * declaredPropertyOrNotFound and declaredProperty, which test the name against each key in turn
 * and type-check values before calling the matching setter. equals and hashCode cover the same
 * eighteen fields, so instances holding equal values compare equal and hash alike. The three list
 * fields start as empty ArrayLists, but their setters accept null.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Java serialization of an instance succeeds only if the values held in the Object-typed and list
 * fields are serializable as well, since those fields may hold any object.
 */
public class ResponseGetContentItems implements Serializable {

	@Expose
    @SerializedName("sortDirection")
    private Integer sortDirection;
    @Expose
    @SerializedName("messagesEncoded")
    private Boolean messagesEncoded;
    @Expose
    @SerializedName("totalCountType")
    private String totalCountType;
    @Expose
    @SerializedName("repositoryId")
    private Object repositoryId;
    @Expose
    @SerializedName("totalCount")
    private Integer totalCount;
    @Expose
    @SerializedName("messages")
    private List<Message> messages = new ArrayList<Message>();
    @Expose
    @SerializedName("template_label")
    private Object templateLabel;
    @Expose
    @SerializedName("pageSize")
    private Integer pageSize;
    @Expose
    @SerializedName("template_name")
    private String templateName;
    @Expose
    @SerializedName("showLocation")
    private Boolean showLocation;
    @Expose
    @SerializedName("sortIndex")
    private Integer sortIndex;
    @Expose
    @SerializedName("repositoryRecordType")
    private String repositoryRecordType;
    @Expose
    @SerializedName("printersConfigured")
    private Boolean printersConfigured;
    @Expose
    @SerializedName("rows")
    private List<ContentItem> rows = new ArrayList<ContentItem>();
    @Expose
    @SerializedName("showNotesIcon")
    private Boolean showNotesIcon;
    @Expose
    @SerializedName("num_results")
    private Integer numResults;
    @Expose
    @SerializedName("continuationData")
    private String continuationData;
    @Expose
    @SerializedName("acl")
    private List<Object> acl = new ArrayList<Object>();
    /**
     * No args constructor
     * 
     */
    public ResponseGetContentItems() {
    }
    /**
     * 
     * @return
     *     The sortDirection
     */
    public Integer getSortDirection() {
        return sortDirection;
    }

    /**
     * 
     * @param sortDirection
     *     The sortDirection
     */
    public void setSortDirection(Integer sortDirection) {
        this.sortDirection = sortDirection;
    }

    /**
     * 
     * @return
     *     The messagesEncoded
     */
    public Boolean getMessagesEncoded() {
        return messagesEncoded;
    }

    /**
     * 
     * @param messagesEncoded
     *     The messagesEncoded
     */
    public void setMessagesEncoded(Boolean messagesEncoded) {
        this.messagesEncoded = messagesEncoded;
    }

    /**
     * 
     * @return
     *     The totalCountType
     */
    public String getTotalCountType() {
        return totalCountType;
    }

    /**
     * 
     * @param totalCountType
     *     The totalCountType
     */
    public void setTotalCountType(String totalCountType) {
        this.totalCountType = totalCountType;
    }

    /**
     * 
     * @return
     *     The repositoryId
     */
    public Object getRepositoryId() {
        return repositoryId;
    }

    /**
     * 
     * @param repositoryId
     *     The repositoryId
     */
    public void setRepositoryId(Object repositoryId) {
        this.repositoryId = repositoryId;
    }

    /**
     * 
     * @return
     *     The totalCount
     */
    public Integer getTotalCount() {
        return totalCount;
    }

    /**
     * 
     * @param totalCount
     *     The totalCount
     */
    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 
     * @return
     *     The messages
     */
    public List<Message> getMessages() {
        // Returns the live list, not a copy, so adding to it changes this object and its equals
        // and hashCode results.
        return messages;
    }

    /**
     * 
     * @param messages
     *     The messages
     */
    public void setMessages(List<Message> messages) {
        // Stores the given reference as is, so later changes the caller makes to that list show
        // through this object.
        this.messages = messages;
    }

    /**
     * 
     * @return
     *     The templateLabel
     */
    public Object getTemplateLabel() {
        return templateLabel;
    }

    /**
     * 
     * @param templateLabel
     *     The template_label
     */
    public void setTemplateLabel(Object templateLabel) {
        this.templateLabel = templateLabel;
    }

    /**
     * 
     * @return
     *     The pageSize
     */
    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * 
     * @param pageSize
     *     The pageSize
     */
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 
     * @return
     *     The templateName
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * 
     * @param templateName
     *     The template_name
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * 
     * @return
     *     The showLocation
     */
    public Boolean getShowLocation() {
        return showLocation;
    }

    /**
     * 
     * @param showLocation
     *     The showLocation
     */
    public void setShowLocation(Boolean showLocation) {
        this.showLocation = showLocation;
    }

    /**
     * 
     * @return
     *     The sortIndex
     */
    public Integer getSortIndex() {
        return sortIndex;
    }

    /**
     * 
     * @param sortIndex
     *     The sortIndex
     */
    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * 
     * @return
     *     The repositoryRecordType
     */
    public String getRepositoryRecordType() {
        return repositoryRecordType;
    }

    /**
     * 
     * @param repositoryRecordType
     *     The repositoryRecordType
     */
    public void setRepositoryRecordType(String repositoryRecordType) {
        this.repositoryRecordType = repositoryRecordType;
    }

    /**
     * 
     * @return
     *     The printersConfigured
     */
    public Boolean getPrintersConfigured() {
        return printersConfigured;
    }

    /**
     * 
     * @param printersConfigured
     *     The printersConfigured
     */
    public void setPrintersConfigured(Boolean printersConfigured) {
        this.printersConfigured = printersConfigured;
    }

    /**
     * 
     * @return
     *     The rows
     */
    public List<ContentItem> getRows() {
        return rows;
    }

    /**
     * 
     * @param rows
     *     The rows
     */
    public void setRows(List<ContentItem> rows) {
        // Like setMessages, this keeps the caller's list rather than copying it.
        this.rows = rows;
    }

    /**
     * 
     * @return
     *     The showNotesIcon
     */
    public Boolean getShowNotesIcon() {
        return showNotesIcon;
    }

    /**
     * 
     * @param showNotesIcon
     *     The showNotesIcon
     */
    public void setShowNotesIcon(Boolean showNotesIcon) {
        this.showNotesIcon = showNotesIcon;
    }

    /**
     * 
     * @return
     *     The numResults
     */
    public Integer getNumResults() {
        return numResults;
    }

    /**
     * 
     * @param numResults
     *     The num_results
     */
    public void setNumResults(Integer numResults) {
        this.numResults = numResults;
    }

    /**
     * 
     * @return
     *     The continuationData
     */
    public String getContinuationData() {
        return continuationData;
    }

    /**
     * 
     * @param continuationData
     *     The continuationData
     */
    public void setContinuationData(String continuationData) {
        this.continuationData = continuationData;
    }

    /**
     * 
     * @return
     *     The acl
     */
    public List<Object> getAcl() {
        return acl;
    }

    /**
     * 
     * @param acl
     *     The acl
     */
    public void setAcl(List<Object> acl) {
        this.acl = acl;
    }
    
    
    @Override
	public String toString(){
		// Builds the text by reflection over the instance fields, so fields added later appear
		// without changing this method.
		return ToStringBuilder.reflectionToString(this);
	}

    
    /**
     * Sentinel compared by reference, never by equals, so that get can tell a known property whose
     * value is null from a name that matches no property.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();
    
    /**
     * Sets a property by its JSON key and returns false if the name is unknown. Names are matched
     * exactly and are case-sensitive, so "template_label" works and "templateLabel" does not. A
     * null value passes the type check and never reaches the else branch, so any property can be
     * cleared this way.
     */
    protected boolean declaredProperty(String name, Object value) {
    	// Each key is tested with the literal on the left, so a null name matches nothing, raises
    	// no NullPointerException, and falls through to return false.
    	if ("sortDirection".equals(name)) {
    		// Example: set("sortDirection", 1) autoboxes to Integer and passes. Passing 1L gives a
    		// Long, which fails instanceof Integer, so the method throws with "but got class
    		// java.lang.Long" and the field is left unchanged.
    		if (value == null || value instanceof Integer) {
    			setSortDirection(((Integer)value));
    		} else {
    			throw new IllegalArgumentException("property \"sortDirection\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("messagesEncoded".equals(name)) {
    		if (value == null || value instanceof Boolean) {
    			setMessagesEncoded(((Boolean)value));
    		} else {
    			throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("totalCountType".equals(name)) {
    		if (value == null || value instanceof String) {
    			setTotalCountType(((String)value));
    		} else {
    			throw new IllegalArgumentException("property \"totalCountType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("repositoryId".equals(name)) {
    		// Any value, null included, passes this check, so the else branch below never
    		// runs.
    		if (value == null || value instanceof Object) {
    			setRepositoryId(value);
    		} else {
    			throw new IllegalArgumentException("property \"repositoryId\" is of type \"java.lang.Object\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("totalCount".equals(name)) {
    		if (value == null || value instanceof Integer) {
    			setTotalCount(((Integer)value));
    		} else {
    			throw new IllegalArgumentException("property \"totalCount\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("messages".equals(name)) {
    		// Only the raw List type is checked and the elements are not inspected, so a list of
    		// any element type is stored; an element of the wrong type surfaces only as a
    		// ClassCastException when it is later read as a Message.
    		if (value == null || value instanceof List) {
    			setMessages(((List<Message> ) value));
    		} else {
    			throw new IllegalArgumentException("property \"messages\" is of type \"java.util.List<com.ibm.ecm.api.generated.Message>\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("template_label".equals(name)) {
    		// As with repositoryId, this check accepts every value.
    		if (value == null || value instanceof Object) {
    			setTemplateLabel(value);
    		} else {
    			throw new IllegalArgumentException("property \"template_label\" is of type \"java.lang.Object\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("pageSize".equals(name)) {
    		if (value == null || value instanceof Integer) {
    			setPageSize(((Integer)value));
    		} else {
    			throw new IllegalArgumentException("property \"pageSize\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("template_name".equals(name)) {
    		if (value == null || value instanceof String) {
    			setTemplateName(((String)value));
    		} else {
    			throw new IllegalArgumentException("property \"template_name\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("showLocation".equals(name)) {
    		if (value == null || value instanceof Boolean) {
    			setShowLocation(((Boolean)value));
    		} else {
    			throw new IllegalArgumentException("property \"showLocation\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("sortIndex".equals(name)) {
    		if (value == null || value instanceof Integer) {
    			setSortIndex(((Integer)value));
    		} else {
    			throw new IllegalArgumentException("property \"sortIndex\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("repositoryRecordType".equals(name)) {
    		if (value == null || value instanceof String) {
    			setRepositoryRecordType(((String)value));
    		} else {
    			throw new IllegalArgumentException("property \"repositoryRecordType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("printersConfigured".equals(name)) {
    		if (value == null || value instanceof Boolean) {
    			setPrintersConfigured(((Boolean)value));
    		} else {
    			throw new IllegalArgumentException("property \"printersConfigured\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("rows".equals(name)) {
    		// Like messages, only the List type is checked here, not the ContentItem elements.
    		if (value == null || value instanceof List) {
    			setRows(((List<ContentItem> ) value));
    		} else {
    			throw new IllegalArgumentException("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.Row>\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("showNotesIcon".equals(name)) {
    		if (value == null || value instanceof Boolean) {
    			setShowNotesIcon(((Boolean)value));
    		} else {
    			throw new IllegalArgumentException("property \"showNotesIcon\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("num_results".equals(name)) {
    		if (value == null || value instanceof Integer) {
    			setNumResults(((Integer)value));
    		} else {
    			throw new IllegalArgumentException("property \"num_results\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("continuationData".equals(name)) {
    		if (value == null || value instanceof String) {
    			setContinuationData(((String)value));
    		} else {
    			throw new IllegalArgumentException("property \"continuationData\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	if ("acl".equals(name)) {
    		// Same raw List check, which matches the declared List<Object> element type.
    		if (value == null || value instanceof List) {
    			setAcl(((List<Object> ) value));
    		} else {
    			throw new IllegalArgumentException("property \"acl\" is of type \"java.util.List<java.lang.Object>\", but got "+ value.getClass().toString());
    		}
    		return true;
    	}
    	
    	// Reached only when no key matched, because a type mismatch throws above instead; false
    	// therefore always means an unknown name.
    	return false;
    
    }
    
    /**
     * Read-side twin of declaredProperty with the same keys. For a known key it returns the
     * getter's value, which may be null; for any other name, null included, it returns the
     * caller's notFoundValue.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
    	if ("sortDirection".equals(name)) {
    		return this.getSortDirection();
    	}
    	if ("messagesEncoded".equals(name)) {
    		return this.getMessagesEncoded();
    	}
    	if ("totalCountType".equals(name)) {
    		return this.getTotalCountType();
    	}
    	if ("repositoryId".equals(name)) {
    		return this.getRepositoryId();
    	}
    	if ("totalCount".equals(name)) {
    		return this.getTotalCount();
    	}
    	if ("messages".equals(name)) {
    		return this.getMessages();
    	}
    	if ("template_label".equals(name)) {
    		return this.getTemplateLabel();
    	}
    	if ("pageSize".equals(name)) {
    		return this.getPageSize();
    	}
    	if ("template_name".equals(name)) {
    		return this.getTemplateName();
    	}
    	if ("showLocation".equals(name)) {
    		return this.getShowLocation();
    	}
    	if ("sortIndex".equals(name)) {
    		return this.getSortIndex();
    	}
    	if ("repositoryRecordType".equals(name)) {
    		return this.getRepositoryRecordType();
    	}
    	if ("printersConfigured".equals(name)) {
    		return this.getPrintersConfigured();
    	}
    	if ("rows".equals(name)) {
    		return this.getRows();
    	}
    	if ("showNotesIcon".equals(name)) {
    		return this.getShowNotesIcon();
    	}
    	if ("num_results".equals(name)) {
    		return this.getNumResults();
    	}
    	if ("continuationData".equals(name)) {
    		return this.getContinuationData();
    	}
    	if ("acl".equals(name)) {
    		return this.getAcl();
    	}
    	
    	return notFoundValue;
    
    }
    
    /**
     * The cast to T is unchecked and erased, so a wrong target type fails at the caller's
     * assignment, not here. For example, Integer n = get("totalCountType") compiles but throws
     * ClassCastException once a String is stored there.
     */
    public<T >T get(String name) {
    	Object value = this.declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
    	// On a fresh instance, get("pageSize") returns null because the key is known, while
    	// get("page_size") gets the sentinel back and throws.
    	if (NOT_FOUND_VALUE!= value) {
    		return ((T)value);
    	} else {
    		throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
    	}
    }
    
    /**
     * An unknown name throws rather than being ignored, and a type mismatch from declaredProperty
     * propagates as the same exception type. Callers can tell the two apart only by the message.
     */
    public void set(String name, Object value) {
    	boolean found = declaredProperty(name, value);
    	if (!found) {
    		throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
    	}
    }

    
    @Override
	public int hashCode() {
		// Hashes the same eighteen fields that equals compares, so equal instances hash alike.
		// Lists hash by content, so an instance used as a hash key must not be changed, including
		// through a list returned by a getter.
		return new HashCodeBuilder().append(continuationData).append(sortDirection).append(messagesEncoded).append(totalCountType).append(repositoryId).append(totalCount).append(messages).append(templateLabel).append(pageSize).append(templateName).append(showLocation).append(sortIndex).append(repositoryRecordType).append(printersConfigured).append(rows).append(showNotesIcon).append(numResults).append(acl).toHashCode();
	}
    
    @Override
	public boolean equals(Object other) {
		boolean result;
		if ((other == this)) {
			// check for reference equality.
			result = true;
		}else {
			if ((other instanceof ResponseGetContentItems) == false) {
				// check for type before cast.
				result = false;
			}else {
				ResponseGetContentItems rhs = ((ResponseGetContentItems) other);
				// Every field is compared null-safely with equals, and lists compare element by
				// element in order. A single difference in any field makes the result false.
				result = new EqualsBuilder().append(continuationData, rhs.continuationData).append(sortDirection, rhs.sortDirection).append(messagesEncoded, rhs.messagesEncoded).append(totalCountType, rhs.totalCountType).append(repositoryId, rhs.repositoryId).append(totalCount, rhs.totalCount).append(messages, rhs.messages).append(templateLabel, rhs.templateLabel).append(pageSize, rhs.pageSize).append(templateName, rhs.templateName).append(showLocation, rhs.showLocation).append(sortIndex, rhs.sortIndex).append(repositoryRecordType, rhs.repositoryRecordType).append(printersConfigured, rhs.printersConfigured).append(rows, rhs.rows).append(showNotesIcon, rhs.showNotesIcon).append(numResults, rhs.numResults).append(acl, rhs.acl).isEquals();
			}
		}
		return result;
	}
}
