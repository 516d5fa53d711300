/*
 * Holds one text search criterion as a Gson-mapped bean with six exposed fields, all null until
 * set, since no constructor assigns them. Access by key goes through declaredProperty for set,
 * which checks the value's runtime type before calling the typed setter. For get it goes through
 * declaredPropertyOrNotFound, which returns the getter's value or the NOT_FOUND_VALUE sentinel. A
 * key that matches no field makes either set or get throw IllegalArgumentException, and equals and
 * hashCode use the same six fields.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * textSearchCriteria
 */
public class TextSearchCriteria implements Serializable
{

    /**
     * Compared by identity in get, so a known property holding null is told apart from an unknown
     * key.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();

		/**
	 * contentTypes
	 */
    @SerializedName(value = "contentTypes")
    @Expose()
    private Object contentTypes;

		/**
	 * proximityDistance
	 */
    @SerializedName(value = "proximityDistance")
    @Expose()
    private Integer proximityDistance;

		/**
	 * operator
	 */
    @SerializedName(value = "operator")
    @Expose()
    private String operator;

		/**
	 * text
	 */
    @SerializedName(value = "text")
    @Expose()
    private String text;

		/**
	 * itemId
	 */
    @SerializedName(value = "itemId")
    @Expose()
    private String itemId;


	   /**
	 * editProperty
	 */
        @SerializedName(value = "editProperty")
        @Expose()
        private String editProperty;

		
    /**
     * @return The contentTypes
     */
    public Object getContentTypes()
    {
	    // Typed only as Object, so callers must know the stored value's actual type before casting
	    // it.
	    return contentTypes;
	}

    /**
     * @param contentTypes
     *            The contentTypes
     */
    public void setContentTypes(Object contentTypes)
    {
	    this.contentTypes = contentTypes;
	}

    /**
     * @return The proximityDistance
     */
    public Integer getProximityDistance()
    {
	    // May be null, and is null on a fresh instance; unboxing it to int, as in int d =
	    // getProximityDistance(), then throws NullPointerException.
	    return proximityDistance;
	}

    /**
     * @param proximityDistance
     *            The proximityDistance
     */
    public void setProximityDistance(Integer proximityDistance)
    {
	    this.proximityDistance = proximityDistance;
	}

    /**
     * @return The operator
     */
    public String getOperator()
    {
	    return operator;
	}

    /**
     * @param operator
     *            The operator
     */
    public void setOperator(String operator)
    {
	    this.operator = operator;
	}

    /**
     * @return The text
     */
    public String getText()
    {
	    return text;
	}

    /**
     * @param text
     *            The text
     */
    public void setText(String text)
    {
	    this.text = text;
	}

    /**
     * @return The itemId
     */
    public String getItemId()
    {
	    return itemId;
	}

    /**
     * @param itemId
     *            The itemId
     */
    public void setItemId(String itemId)
    {
	    this.itemId = itemId;
	}

  /**
   * Plain accessor for editProperty, which set and get also reach by the key "editProperty" and
   * which takes part in equals and hashCode.
   */
  public String getEditProperty()
        {
            return editProperty;
        }

  public void setEditProperty(String editProperty)
        {
            this.editProperty = editProperty;
        }

    @Override
    public String toString()
    {
	    return ToStringBuilder.reflectionToString(this);
	}

    /**
     * Returns true after assigning a known property, and false for an unknown name. For every
     * property, contentTypes included, a null value passes the type check and is
     * stored.
     */
    protected boolean declaredProperty(String name, Object value)
    {
	    if (("contentTypes".equals(name)))
        {
			    // True for every value, null included, so the else branch below is never reached.
			    // A null value is stored as given, like any other.
			    if ((value == null || value instanceof Object))
                {
				    // Whatever type the value has is stored, so a later get with a mismatched T
				    // fails only where the caller uses the result.
				    setContentTypes(value);
				    return true;
			    }
                else
                {
				    throw new IllegalArgumentException(
 (
				        "property \"contentTypes\" is of type \"java.lang.Object\", but got " + value.getClass()
				            .toString()));
			    }
		    }
	    if (("proximityDistance".equals(name)))
        {
			    // Requires an Integer exactly: set("proximityDistance", 5L) throws because a Long
			    // is not an Integer, even though 5 fits, while set("proximityDistance", 5) passes
			    // after autoboxing.
			    if ((value == null || value instanceof Integer))
                {
				    setProximityDistance(((Integer) value));
				    return true;
			    }
                else
                {
				    throw new IllegalArgumentException(
 (
				        "property \"proximityDistance\" is of type \"java.lang.Integer\", but got " + value.getClass()
				            .toString()));
			    }
		    }
	    if (("operator".equals(name)))
        {
			    if ((value == null || value instanceof String))
                {
				    setOperator(((String) value));
				    return true;
			    }
                else
                {
				    throw new IllegalArgumentException(
 (
				        "property \"operator\" is of type \"java.lang.String\", but got " + value.getClass()
				            .toString()));
			    }
		    }
	    if (("text".equals(name)))
        {
			    if ((value == null || value instanceof String))
                {
				    setText(((String) value));
				    return true;
			    }
                else
                {
				    throw new IllegalArgumentException(
 (
				        "property \"text\" is of type \"java.lang.String\", but got " + value.getClass()
				            .toString()));
			    }
		    }
	    if (("itemId".equals(name)))
        {
			    if ((value == null || value instanceof String))
                {
				    setItemId(((String) value));
				    return true;
			    }
                else
                {
				    throw new IllegalArgumentException(
 (
				        "property \"itemId\" is of type \"java.lang.String\", but got " + value.getClass()
				            .toString()));
			    }
		    }
            if (("editProperty".equals(name)))
            {
                            if ((value == null || value instanceof String))
                {
                                    setEditProperty(((String) value));
                                    return true;
                            }
                else
                {
                                    // The message names the value's class, for example class
                                    // java.lang.Boolean for set("editProperty", true).
                                    throw new IllegalArgumentException(
(
                                        "property \"editProperty\" is of type \"java.lang.String\", but got " + value.getClass()
                                            .toString()));
                            }
                    }
	    // Also reached for a null name, since each test calls equals on the literal; set turns
	    // this false into an IllegalArgumentException.
	    return false;
	}

    /**
     * Returns the getter's value, which may be null, or notFoundValue when the name matches none.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue)
    {
	    if (("contentTypes".equals(name)))
        {
		    return getContentTypes();
	    }
	    if (("proximityDistance".equals(name)))
        {
		    return getProximityDistance();
	    }
	    if (("operator".equals(name)))
        {
		    return getOperator();
	    }
	    if (("text".equals(name)))
        {
		    return getText();
	    }
	    if (("itemId".equals(name)))
        {
		    return getItemId();
	    }
            if (("editProperty".equals(name)))
            {
                    return getEditProperty();
            }
	    return notFoundValue;
	}

    /**
     * Example: on a fresh instance get("text") returns null, since text is known but unset, while
     * get("Text") throws; Integer d = get("proximityDistance") gives null, but int d =
     * get("proximityDistance") throws NullPointerException on unboxing.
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
			    // Unchecked cast to T; a wrong type shows up as ClassCastException at the caller,
			    // not here.
			    return ((T) value);
		    }
	}

    /**
     * Unknown names throw here; a known name with the wrong value type throws inside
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
     * Built from the same six fields as equals, in the same order; a field added to one must be
     * added to the other so equal objects keep equal hash codes.
     */
    @Override
    public int hashCode()
    {
	    return new HashCodeBuilder().append(contentTypes)
	        .append(proximityDistance)
	        .append(operator)
	        .append(text)
            .append(itemId)
                    .append(editProperty)
	        .toHashCode();
	}

    /**
     * The same instance gives true at once; anything that is not a TextSearchCriteria, null
     * included, gives false; otherwise every field must be equal, with two nulls counting as
     * equal.
     */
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
			    if ((other instanceof TextSearchCriteria) == false)
                {
				    result = false;
			    }
                else
                {
				    TextSearchCriteria rhs = ((TextSearchCriteria) other);
				    result = new EqualsBuilder().append(contentTypes, rhs.contentTypes)
				        .append(proximityDistance, rhs.proximityDistance)
				        .append(operator, rhs.operator)
				        .append(text, rhs.text)
                        .append(itemId, rhs.itemId)
                                .append(editProperty, rhs.editProperty)
				        .isEquals();
			    }
		    }
	    return result;
	}

}
