/*
 * Carries three further search options: a macros map, a flag that controls how property text is
 * combined, and a version option string. They map to JSON through Gson annotations and can also be
 * read or written by JSON key through get and set. Those go through the same name-dispatch pattern
 * as the other stubs, with an identity sentinel that marks unknown names.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SearchMoreOptions implements Serializable
{

	/**
	 * Starts out null because there is no initializer, so getMacros returns null until a map is
	 * set.
	 */
	@Expose
	@SerializedName("macros")
	private Map<String, Object> macros;

	@Expose
	@SerializedName("propertyTextAnded")
	private Boolean propertyTextAnded;

	@Expose
	@SerializedName("versionOption")
	private String versionOption;

	public Boolean getPropertyTextAnded()
	{
		return propertyTextAnded;
	}

	public void setPropertyTextAnded( Boolean propertyTextAnded_ )
	{
		propertyTextAnded = propertyTextAnded_;
	}

	public Map<String, Object> getMacros()
	{
		return macros;
	}

	public void setMacros( Map<String, Object> macros_ )
	{
		macros = macros_;
	}

	public String getVersionOption()
	{
		return versionOption;
	}

	public void setVersionOption( String versionOption_ )
	{
		versionOption = versionOption_;
	}

	public String toString()
	{
		return ToStringBuilder.reflectionToString( this );
	}

	protected boolean declaredProperty( String name_, Object value_ )
	{
		boolean result_ = true;
		if ( "propertyTextAnded".equals( name_ ) )
		{
			if ( value_ != null && !( value_ instanceof Boolean ) )
			{
				throw new IllegalArgumentException(
						"property \"propertyTextAnded\" is of type \"java.lang.Boolean\", but got "
								+ value_.getClass().toString() );
			}
			setPropertyTextAnded( (Boolean) value_ );
		}
		else
		{
			if ( "macros".equals( name_ ) )
			{
				// Any Map passes this test, and its keys and values are stored through a raw cast
				// without being inspected.
				if ( value_ != null && !( value_ instanceof Map ) )
				{
					throw new IllegalArgumentException(
							"property \"macros\" is of type \"com.ibm.ecm.api.generated.SearchMacros\", but got "
									+ value_.getClass().toString() );
				}
				setMacros( (Map) value_ );
			}
			else
			{
				if ( "versionOption".equals( name_ ) )
				{
					if ( value_ != null && !( value_ instanceof String ) )
					{
						throw new IllegalArgumentException(
								"property \"versionOption\" is of type \"java.lang.String\", but got "
										+ value_.getClass().toString() );
					}
					setVersionOption( (String) value_ );
				}
				else
				{
					result_ = false;
				}
			}
		}
		return result_;
	}

	/**
	 * A known name yields its getter's value even when that value is null. Any other name returns
	 * the notFound_ argument unchanged.
	 */
	protected Object declaredPropertyOrNotFound( String name_, Object notFound_ )
	{
		if ( "propertyTextAnded".equals( name_ ) )
		{
			notFound_ = getPropertyTextAnded();
		}
		else
		{
			if ( "macros".equals( name_ ) )
			{
				notFound_ = getMacros();
			}
			else
			{
				if ( "versionOption".equals( name_ ) )
				{
					notFound_ = getVersionOption();
				}
			}
		}
		return notFound_;
	}

	/**
	 * For example, get("versionOption") on a new instance returns null, and get("macro") throws
	 * because the name is not defined.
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

	public void set( String name_, Object value_ )
	{
		if ( !declaredProperty( name_, value_ ) )
		{
			throw new IllegalArgumentException(
					"property \"" + name_ + "\" is not defined" );
		}
	}

	/**
	 * Uses the same three fields as equals, in the same order.
	 */
	public int hashCode()
	{
		return new HashCodeBuilder().append( propertyTextAnded )
				.append( macros ).append( versionOption ).toHashCode();
	}

	/**
	 * Map comparison depends only on the entries, so two instances with equal macros, flag and
	 * option are equal whatever Map classes they use.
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
			if ( !( other_ instanceof SearchMoreOptions ) )
			{
				result_ = false;
			}
			else
			{
				SearchMoreOptions rhs_ = ( (SearchMoreOptions) other_ );
				result_ = new EqualsBuilder()
						.append( propertyTextAnded, rhs_.propertyTextAnded )
						.append( macros, rhs_.macros )
						.append( versionOption, rhs_.versionOption ).isEquals();
			}
		}
		return result_;
	}

	/**
	 * Compared only by identity in get. No setter can store it, since each one takes a Boolean, a
	 * Map or a String.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

}
