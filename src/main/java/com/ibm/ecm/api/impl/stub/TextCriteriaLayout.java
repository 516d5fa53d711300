/*
 * Holds a text criteria layout as a Gson-mapped bean with two exposed fields, a join string and a
 * list of item id strings. Access by key goes through declaredProperty for set and
 * declaredPropertyOrNotFound for get, each matching the exact, case-sensitive key and throwing
 * IllegalArgumentException for any other. equals and hashCode both use the same two fields.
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
 * textCriteriaLayout
 */
public class TextCriteriaLayout implements Serializable
{

    /**
     * Identity sentinel: get compares against it with ==, so criteriaLayoutJoin being null still
     * counts as found.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

		/**
	 * criteriaLayoutJoin
	 */
    @SerializedName(value = "criteriaLayoutJoin")
    @Expose()
    private String criteriaLayoutJoin;

		/**
	 * criteriaLayoutItemIds
	 */
    @SerializedName(value = "criteriaLayoutItemIds")
    @Expose()
    private List<String> criteriaLayoutItemIds = new ArrayList<String>();

	

    /**
     * @return The criteriaLayoutJoin
     */
    public String getCriteriaLayoutJoin()
    {
	    return criteriaLayoutJoin;
	}

    /**
     * @param criteriaLayoutJoin
     *            The criteriaLayoutJoin
     */
    public void setCriteriaLayoutJoin(String criteriaLayoutJoin)
    {
	    this.criteriaLayoutJoin = criteriaLayoutJoin;
	}

    /**
     * @return The criteriaLayoutItemIds
     */
    public List<String> getCriteriaLayoutItemIds()
    {
	    // Returns the stored list, empty on a fresh instance, so the caller's changes change this
	    // object.
	    return criteriaLayoutItemIds;
	}

    /**
     * @param criteriaLayoutItemIds
     *            The criteriaLayoutItemIds
     */
    public void setCriteriaLayoutItemIds(List<String> criteriaLayoutItemIds)
    {
	    // Keeps the given reference, null included, and shares it with the caller.
	    this.criteriaLayoutItemIds = criteriaLayoutItemIds;
	}

    @Override
    public String toString()
    {
	    return ToStringBuilder.reflectionToString(this);
	}

    /**
     * Returns true after assigning a known property, and false for an unknown name. A null value
     * for a known name passes the check and is stored.
     */
    protected boolean declaredProperty(String name, Object value)
    {
	    if (("criteriaLayoutJoin".equals(name)))
        {
			    if ((value == null || value instanceof String))
            {
				    setCriteriaLayoutJoin(((String) value));
				    return true;
			    }
                else
                {
				    throw new IllegalArgumentException(
 (
				        "property \"criteriaLayoutJoin\" is of type \"java.lang.String\", but got " + value.getClass()
				            .toString()));
			    }
		    }
	    if (("criteriaLayoutItemIds".equals(name)))
        {
			    if ((value == null || value instanceof List))
                {
				    // The cast to List<String> is unchecked, so a list holding non-String elements
				    // is stored as given and fails only when an element is read as a String.
				    setCriteriaLayoutItemIds(((List<String>) value));
				    return true;
			    }
                else
                {
				    throw new IllegalArgumentException(
 (
 
				        "property \"criteriaLayoutItemIds\" is of type \"java.util.List<java.lang.String>\", but got " + value.getClass()
				            .toString()));
			    }
		    }
	    // Also reached for a null name, as each test calls equals on the literal.
	    return false;
	}

    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue)
    {
	    if (("criteriaLayoutJoin".equals(name)))
        {
		    return getCriteriaLayoutJoin();
	    }
	    if (("criteriaLayoutItemIds".equals(name)))
        {
		    return getCriteriaLayoutItemIds();
	    }
	    return notFoundValue;
	}

    /**
     * Example: on a fresh instance get("criteriaLayoutJoin") returns null and
     * get("criteriaLayoutItemIds") returns an empty list, while get("join") throws.
     */
    public <T > T get(String name)
    {
	    Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
	    if ((NOT_FOUND_VALUE) == value)
        {
			    throw new IllegalArgumentException(("property \"" + name) + "\" is not defined");
		    }
        else
        {
			    // Unchecked cast; a wrong T surfaces as a ClassCastException at the caller.
			    return ((T) value);
		    }
	}

    /**
     * An unknown name throws here; a known name with the wrong value type throws inside
     * declaredProperty.
     */
    public void set(String name, Object value)
    {
	    if (!declaredProperty(name, value))
        {
			    throw new IllegalArgumentException(("property \"" + name) + "\" is not defined");
		    }
	}

    /**
     * Uses the same two fields as equals; element order in the id list counts for both.
     */
    @Override
    public int hashCode()
    {
	    return new HashCodeBuilder().append(criteriaLayoutJoin)
	        .append(criteriaLayoutItemIds)
	        .toHashCode();
	}

    @Override
    public boolean equals(Object other)
    {
	    boolean result;
	    if ((other == this))
        {
			    result = true;
		    }
        else
        {
			    if ((other instanceof TextCriteriaLayout) == false)
                {
				    result = false;
			    }
                else
                {
				    TextCriteriaLayout rhs = ((TextCriteriaLayout) other);
				    result = new EqualsBuilder().append(criteriaLayoutJoin, rhs.criteriaLayoutJoin)
				        .append(criteriaLayoutItemIds, rhs.criteriaLayoutItemIds)
				        .isEquals();
			    }
		    }
	    return result;
	}

}
