/*
 * Holds display settings for search results: sort field and direction, two column lists, and two
 * Boolean flags. The fields map to JSON through Gson annotations and can be read or written by
 * JSON key through get and set. Those go through name dispatchers that type-check values and
 * report unknown names to the caller. get uses the static NOT_FOUND_VALUE sentinel, compared by
 * identity, to tell an unknown key from a field that holds null. equals and hashCode cover all six
 * fields.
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

public class SearchResultsDisplay implements Serializable
{

	/**
	 * The Boolean and String fields start out null, while both column lists start out empty.
	 */
	@Expose
	@SerializedName("honorNameProperty")
	private Boolean honorNameProperty;

	@Expose
	@SerializedName("showContentSummary")
	private Boolean showContentSummary;

	@Expose
	@SerializedName("sortAsc")
	private Boolean sortAsc;

	@Expose
	@SerializedName("sortBy")
	private String sortBy;

	/**
	 * The order of entries matters, because List equality in equals and hashCode compares elements
	 * position by position.
	 */
	@Expose
	@SerializedName("magazineColumns")
	private List<String> magazineColumns = new ArrayList<String>();

	@Expose
	@SerializedName("columns")
	private List<String> columns = new ArrayList<String>();

	public Boolean getSortAsc()
	{
		return sortAsc;
	}

	public void setSortAsc( Boolean sortAsc_ )
	{
		sortAsc = sortAsc_;
	}

	public String getSortBy()
	{
		return sortBy;
	}

	public void setSortBy( String sortBy_ )
	{
		sortBy = sortBy_;
	}

	/**
	 * Returns the stored list, not a copy, so edits made by callers change this object's equality
	 * and hash.
	 */
	public List<String> getMagazineColumns()
	{
		return magazineColumns;
	}

	public void setMagazineColumns( List<String> magazineColumns_ )
	{
		magazineColumns = magazineColumns_;
	}

	public Boolean getShowContentSummary()
	{
		return showContentSummary;
	}

	public void setShowContentSummary( Boolean showContentSummary_ )
	{
		showContentSummary = showContentSummary_;
	}

	public Boolean getHonorNameProperty()
	{
		return honorNameProperty;
	}

	public void setHonorNameProperty( Boolean honorNameProperty_ )
	{
		honorNameProperty = honorNameProperty_;
	}

	public List<String> getColumns()
	{
		return columns;
	}

	public void setColumns( List<String> columns_ )
	{
		columns = columns_;
	}

	public String toString()
	{
		return ToStringBuilder.reflectionToString( this );
	}

	/**
	 * Checks the name against the six keys in turn, then checks the value's runtime type before
	 * calling the matching setter. An unknown or null name returns false and leaves every field
	 * unchanged.
	 */
	protected boolean declaredProperty( String name_, Object value_ )
	{
		boolean result_ = true;
		if ( "sortAsc".equals( name_ ) )
		{
			if ( value_ != null && !( value_ instanceof Boolean ) )
			{
				throw new IllegalArgumentException(
						"property \"sortAsc\" is of type \"java.lang.Boolean\", but got "
								+ value_.getClass().toString() );
			}
			setSortAsc( (Boolean) value_ );
		}
		else
		{
			if ( "sortBy".equals( name_ ) )
			{
				if ( value_ != null && !( value_ instanceof String ) )
				{
					throw new IllegalArgumentException(
							"property \"sortBy\" is of type \"java.lang.String\", but got "
									+ value_.getClass().toString() );
				}
				setSortBy( (String) value_ );
			}
			else
			{
				if ( "magazineColumns".equals( name_ ) )
				{
					// Only the List type can be tested here, so a list of numbers is accepted, and
					// a ClassCastException appears only when an element is later read as a String.
					if ( value_ != null && !( value_ instanceof List<?> ) )
					{
						throw new IllegalArgumentException(
								"property \"magazineColumns\" is of type \"java.util.List<java.lang.String>\", but got "
										+ value_.getClass().toString() );
					}
					setMagazineColumns( (List<String>) value_ );
				}
				else
				{
					if ( "showContentSummary".equals( name_ ) )
					{
						if ( value_ != null && !( value_ instanceof Boolean ) )
						{
							throw new IllegalArgumentException(
									"property \"showContentSummary\" is of type \"java.lang.Boolean\", but got "
											+ value_.getClass().toString() );
						}
						setShowContentSummary( (Boolean) value_ );
					}
					else
					{
						if ( "honorNameProperty".equals( name_ ) )
						{
							if ( value_ != null && !( value_ instanceof Boolean ) )
							{
								throw new IllegalArgumentException(
										"property \"honorNameProperty\" is of type \"java.lang.Boolean\", but got "
												+ value_.getClass().toString() );
							}
							setHonorNameProperty( (Boolean) value_ );
						}
						else
						{
							if ( "columns".equals( name_ ) )
							{
								if ( value_ != null && !( value_ instanceof List<?> ) )
								{
									throw new IllegalArgumentException(
											"property \"columns\" is of type \"java.util.List<java.lang.String>\", but got "
													+ value_.getClass().toString() );
								}
								setColumns( (List<String>) value_ );
							}
							else
							{
								result_ = false;
							}
						}
					}
				}
			}
		}
		return result_;
	}

	/**
	 * A known name returns its getter's value, which may be null or an empty list, and any other
	 * name returns notFound_ as given.
	 */
	protected Object declaredPropertyOrNotFound( String name_, Object notFound_ )
	{
		if ( "sortAsc".equals( name_ ) )
		{
			notFound_ = getSortAsc();
		}
		else
		{
			if ( "sortBy".equals( name_ ) )
			{
				notFound_ = getSortBy();
			}
			else
			{
				if ( "magazineColumns".equals( name_ ) )
				{
					notFound_ = getMagazineColumns();
				}
				else
				{
					if ( "showContentSummary".equals( name_ ) )
					{
						notFound_ = getShowContentSummary();
					}
					else
					{
						if ( "honorNameProperty".equals( name_ ) )
						{
							notFound_ = getHonorNameProperty();
						}
						else
						{
							if ( "columns".equals( name_ ) )
							{
								notFound_ = getColumns();
							}
						}
					}
				}
			}
		}
		return notFound_;
	}

	/**
	 * For example, get("columns") on a new instance returns an empty list, while get("column")
	 * throws because the name is not defined. The cast to T is unchecked, so a wrong target type
	 * fails at the call site.
	 */
	public <T> T get( String name_ )
	{
		Object value_ = declaredPropertyOrNotFound( name_, NOT_FOUND_VALUE );
		if ( NOT_FOUND_VALUE == value_ )
		{
			throw new IllegalArgumentException(
					"property \"" + name_ + "\" is not defined" );
		}
		return (T) value_;
	}

	/**
	 * A value of the wrong type throws from inside declaredProperty, so this check sees only
	 * unknown names.
	 */
	public void set( String name_, Object value_ )
	{
		if ( !declaredProperty( name_, value_ ) )
		{
			throw new IllegalArgumentException(
					"property \"" + name_ + "\" is not defined" );
		}
	}

	/**
	 * Hashes the same six fields that equals compares, so instances that are equal always hash
	 * alike.
	 */
	public int hashCode()
	{
		return new HashCodeBuilder().append( sortAsc )
				.append( sortBy ).append( magazineColumns )
				.append( showContentSummary ).append( honorNameProperty )
				.append( columns ).toHashCode();
	}

	/**
	 * A null argument fails the instanceof test and gives false. Two new instances are equal,
	 * since their flags are null and their lists are empty in both.
	 */
	public boolean equals( Object other_ )
	{
		boolean result_ = false;
		if ( ( other_ == this ) )
		{
			result_ = true;
		}
		else
		{
			if ( !( other_ instanceof SearchResultsDisplay ) )
			{
				result_ = false;
			}
			else
			{
				SearchResultsDisplay rhs_ = ( (SearchResultsDisplay) other_ );
				result_ = new EqualsBuilder().append( sortAsc, rhs_.sortAsc )
						.append( sortBy, rhs_.sortBy )
						.append( magazineColumns, rhs_.magazineColumns )
						.append( showContentSummary, rhs_.showContentSummary )
						.append( honorNameProperty, rhs_.honorNameProperty )
						.append( columns, rhs_.columns ).isEquals();
			}
		}
		return result_;
	}

	/**
	 * A private identity marker: no setter can store it, so an identity match in get can only come
	 * from an unknown name.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

}
