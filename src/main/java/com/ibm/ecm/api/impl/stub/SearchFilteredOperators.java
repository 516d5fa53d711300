/*
 * Holds eight lists of search operators, grouped by value kind, and maps them to and from JSON
 * through the Gson field annotations. Each list can be read and written through its typed getter
 * and setter, or by its JSON key through get and set. Those two methods go through
 * declaredPropertyOrNotFound and declaredProperty, which compare the key against each known name
 * in turn. get passes the static NOT_FOUND_VALUE sentinel and checks for it by identity to tell an
 * unknown key from a field that holds null. equals and hashCode both cover the same eight lists.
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

public class SearchFilteredOperators implements Serializable
{

	/**
	 * Each of the eight lists starts out empty rather than null, so a new instance returns empty
	 * lists from its getters until a setter, set or Gson replaces them.
	 */
	@Expose
	@SerializedName("datetimeOp")
	private List<Object> datetimeOp = new ArrayList<Object>();
	@Expose
	@SerializedName("floatOp")
	private List<Object> floatOp = new ArrayList<Object>();
	@Expose
	@SerializedName("idOp")
	private List<Object> idOp = new ArrayList<Object>();
	@Expose
	@SerializedName("integerOp")
	private List<Object> integerOp = new ArrayList<Object>();
	@Expose
	@SerializedName("booleanOp")
	private List<Object> booleanOp = new ArrayList<Object>();
	@Expose
	@SerializedName("userOp")
	private List<Object> userOp = new ArrayList<Object>();
	@Expose
	@SerializedName("stringOp")
	private List<Object> stringOp = new ArrayList<Object>();
	@Expose
	@SerializedName("objectOp")
	private List<Object> objectOp = new ArrayList<Object>();

	/**
	 * Returns the stored list itself rather than a copy, so adding to it changes this object's
	 * equals and hashCode results.
	 */
	public List<Object> getDatetimeOp()
	{
		return datetimeOp;
	}

	/**
	 * Stores the caller's reference as it is, and null is accepted, so the getter can return null
	 * afterwards; the same holds for every setter below.
	 */
	public void setDatetimeOp( List<Object> datetimeOp_ )
	{
		datetimeOp = datetimeOp_;
	}

	public List<Object> getFloatOp()
	{
		return floatOp;
	}

	public void setFloatOp( List<Object> floatOp_ )
	{
		floatOp = floatOp_;
	}

	public List<Object> getIdOp()
	{
		return idOp;
	}

	public void setIdOp( List<Object> idOp_ )
	{
		idOp = idOp_;
	}

	public List<Object> getIntegerOp()
	{
		return integerOp;
	}

	public void setIntegerOp( List<Object> integerOp_ )
	{
		integerOp = integerOp_;
	}

	public List<Object> getBooleanOp()
	{
		return booleanOp;
	}

	public void setBooleanOp( List<Object> booleanOp_ )
	{
		booleanOp = booleanOp_;
	}

	public List<Object> getUserOp()
	{
		return userOp;
	}

	public void setUserOp( List<Object> userOp_ )
	{
		userOp = userOp_;
	}

	public List<Object> getStringOp()
	{
		return stringOp;
	}

	public void setStringOp( List<Object> stringOp_ )
	{
		stringOp = stringOp_;
	}

	public List<Object> getObjectOp()
	{
		return objectOp;
	}

	public void setObjectOp( List<Object> objectOp_ )
	{
		objectOp = objectOp_;
	}

	/**
	 * The reflective builder prints the instance fields, and static fields such as NOT_FOUND_VALUE
	 * are left out by default.
	 */
	public String toString()
	{
		return ToStringBuilder.reflectionToString( this );
	}

	/**
	 * Compares the name against each of the eight keys in turn, and at most one branch can match.
	 * A null name matches none of them, because "x".equals(null) is false, so it returns false.
	 * For example, ("floatOp", "abc") throws with "java.lang.String" in the message, while
	 * ("fooOp", list) returns false and changes nothing.
	 */
	protected boolean declaredProperty( String name_, Object value_ )
	{
		boolean result_ = true;
		if ( "datetimeOp".equals( name_ ) )
		{
			// Only the List type is checked here, because instanceof cannot see generic arguments.
			// A null value passes this check and is stored.
			if ( value_ != null && !( value_ instanceof List<?> ) )
			{
				throw new IllegalArgumentException(
						"property \"datetimeOp\" is of type \"java.util.List<java.lang.Object>\", but got "
								+ value_.getClass().toString() );
			}
			// The unchecked cast only satisfies the compiler, and the list's elements are stored
			// without being inspected.
			setDatetimeOp( (List<Object>) value_ );
		}
		else
		{
			if ( "floatOp".equals( name_ ) )
			{
				if ( value_ != null && !( value_ instanceof List<?> ) )
				{
					throw new IllegalArgumentException(
							"property \"floatOp\" is of type \"java.util.List<java.lang.Object>\", but got "
									+ value_.getClass().toString() );
				}
				setFloatOp( (List<Object>) value_ );
			}
			else
			{
				if ( "idOp".equals( name_ ) )
				{
					if ( value_ != null && !( value_ instanceof List<?> ) )
					{
						throw new IllegalArgumentException(
								"property \"idOp\" is of type \"java.util.List<java.lang.Object>\", but got "
										+ value_.getClass().toString() );
					}
					setIdOp( (List<Object>) value_ );
				}
				else
				{
					if ( "integerOp".equals( name_ ) )
					{
						if ( value_ != null && !( value_ instanceof List<?> ) )
						{
							throw new IllegalArgumentException(
									"property \"integerOp\" is of type \"java.util.List<java.lang.Object>\", but got "
											+ value_.getClass().toString() );
						}
						setIntegerOp( (List<Object>) value_ );
					}
					else
					{
						if ( "booleanOp".equals( name_ ) )
						{
							if ( value_ != null && !( value_ instanceof List<?> ) )
							{
								throw new IllegalArgumentException(
										"property \"booleanOp\" is of type \"java.util.List<java.lang.Object>\", but got "
												+ value_.getClass().toString() );
							}
							setBooleanOp( (List<Object>) value_ );
						}
						else
						{
							if ( "userOp".equals( name_ ) )
							{
								if ( value_ != null && !( value_ instanceof List<?> ) )
								{
									throw new IllegalArgumentException(
											"property \"userOp\" is of type \"java.util.List<java.lang.Object>\", but got "
													+ value_.getClass().toString() );
								}
								setUserOp( (List<Object>) value_ );
							}
							else
							{
								if ( "stringOp".equals( name_ ) )
								{
									if ( value_ != null && !( value_ instanceof List<?> ) )
									{
										throw new IllegalArgumentException(
												"property \"stringOp\" is of type \"java.util.List<java.lang.Object>\", but got "
														+ value_.getClass().toString() );
									}
									setStringOp( (List<Object>) value_ );
								}
								else
								{
									if ( "objectOp".equals( name_ ) )
									{
										if ( value_ != null && !( value_ instanceof List<?> ) )
										{
											throw new IllegalArgumentException(
													"property \"objectOp\" is of type \"java.util.List<java.lang.Object>\", but got "
															+ value_.getClass().toString() );
										}
										setObjectOp( (List<Object>) value_ );
									}
									else
									{
										// An unknown name leaves every field unchanged, and the
										// false result lets set turn it into its own "not defined"
										// error.
										result_ = false;
									}
								}
							}
						}
					}
				}
			}
		}
		return result_;
	}

	/**
	 * The notFound_ parameter doubles as the result, so a known name overwrites it with the
	 * getter's value and any other name returns it unchanged. A known field that holds null
	 * therefore returns null, not the caller's sentinel.
	 */
	protected Object declaredPropertyOrNotFound( String name_, Object notFound_ )
	{
		if ( "datetimeOp".equals( name_ ) )
		{
			notFound_ = getDatetimeOp();
		}
		else
		{
			if ( "floatOp".equals( name_ ) )
			{
				notFound_ = getFloatOp();
			}
			else
			{
				if ( "idOp".equals( name_ ) )
				{
					notFound_ = getIdOp();
				}
				else
				{
					if ( "integerOp".equals( name_ ) )
					{
						notFound_ = getIntegerOp();
					}
					else
					{
						if ( "booleanOp".equals( name_ ) )
						{
							notFound_ = getBooleanOp();
						}
						else
						{
							if ( "userOp".equals( name_ ) )
							{
								notFound_ = getUserOp();
							}
							else
							{
								if ( "stringOp".equals( name_ ) )
								{
									notFound_ = getStringOp();
								}
								else
								{
									if ( "objectOp".equals( name_ ) )
									{
										notFound_ = getObjectOp();
									}
								}
							}
						}
					}
				}
			}
		}
		return notFound_;
	}

	/**
	 * Unknown names throw here, but a known field set to null returns null. T is inferred from the
	 * call site, so a wrong target type fails with a ClassCastException in the caller, not in this
	 * method.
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
	 * A value of the wrong runtime type throws from inside declaredProperty before this check
	 * runs, so only unknown names reach this branch.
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
	 * Covers the same eight fields as equals, so equal objects hash alike. List hash codes depend
	 * on their contents, so an instance's hash changes whenever one of its lists is modified.
	 */
	public int hashCode()
	{
		return new HashCodeBuilder().append( datetimeOp )
				.append( floatOp ).append( idOp )
				.append( integerOp ).append( booleanOp )
				.append( userOp ).append( stringOp )
				.append( objectOp ).toHashCode();
	}

	/**
	 * The instanceof test makes a null argument return false and lets subclass instances compare
	 * equal. Two new instances are equal because all of their lists are empty.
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
			if ( !( other_ instanceof SearchFilteredOperators ) )
			{
				result_ = false;
			}
			else
			{
				SearchFilteredOperators rhs_ = ( (SearchFilteredOperators) other_ );
				result_ = new EqualsBuilder()
						.append( datetimeOp, rhs_.datetimeOp )
						.append( floatOp, rhs_.floatOp )
						.append( idOp, rhs_.idOp )
						.append( integerOp, rhs_.integerOp )
						.append( booleanOp, rhs_.booleanOp )
						.append( userOp, rhs_.userOp )
						.append( stringOp, rhs_.stringOp )
						.append( objectOp, rhs_.objectOp )
						.isEquals();
			}
		}
		return result_;
	}

	/**
	 * A private identity marker: no field can hold it, because each setter takes a List, so an
	 * identity match in get can only mean an unknown name.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

}
