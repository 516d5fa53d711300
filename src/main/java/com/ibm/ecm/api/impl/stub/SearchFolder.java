/*
 * Describes a folder to search in: its ids, object store id and name, path, view, and whether
 * subfolders are included. The fields map to JSON through Gson annotations. get and set reach them
 * by JSON key through two name dispatchers, which either throw on unknown names or report them to
 * the caller. get relies on the static NOT_FOUND_VALUE sentinel, compared by identity, to tell an
 * unknown key from a field that holds null. Six of the seven fields are Strings, and
 * searchSubfolders is the only Boolean.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SearchFolder implements Serializable
{

	/**
	 * None of the fields has an initializer, so each one is null until a setter, set or Gson
	 * assigns it.
	 */
	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("itemId")
	private String itemId;

	@Expose
	@SerializedName("objectStoreId")
	private String objectStoreId;

	@Expose
	@SerializedName("objectStoreName")
	private String objectStoreName;

	@Expose
	@SerializedName("pathName")
	private String pathName;

	/**
	 * A Boolean object rather than a primitive, so the field can also be null, meaning it was
	 * never given.
	 */
	@Expose
	@SerializedName("searchSubfolders")
	private Boolean searchSubfolders;

	@Expose
	@SerializedName("view")
	private String view;

	/**
	 * The plain accessors below read and write the fields directly, with no checks or conversions.
	 */
	public String getPathName()
	{
		return pathName;
	}

	public void setPathName( String pathName_ )
	{
		pathName = pathName_;
	}

	public String getView()
	{
		return view;
	}

	public void setView( String view_ )
	{
		view = view_;
	}

	public String getId()
	{
		return id;
	}

	public void setId( String id_ )
	{
		id = id_;
	}

	public String getObjectStoreName()
	{
		return objectStoreName;
	}

	public void setObjectStoreName( String objectStoreName_ )
	{
		objectStoreName = objectStoreName_;
	}

	public String getObjectStoreId()
	{
		return objectStoreId;
	}

	public void setObjectStoreId( String objectStoreId_ )
	{
		objectStoreId = objectStoreId_;
	}

	public Boolean getSearchSubfolders()
	{
		return searchSubfolders;
	}

	public void setSearchSubfolders( Boolean searchSubfolders_ )
	{
		searchSubfolders = searchSubfolders_;
	}

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId( String itemId_ )
	{
		itemId = itemId_;
	}

	/**
	 * Prints each instance field through reflection, and static fields such as NOT_FOUND_VALUE are
	 * left out by default.
	 */
	public String toString()
	{
		return ToStringBuilder.reflectionToString( this );
	}

	/**
	 * Assigns by JSON name. Returns false only for unknown names. A known name with the wrong
	 * runtime type throws instead, while a null value is stored and clears the field.
	 */
	protected boolean declaredProperty( String name_, Object value_ )
	{
		boolean result_ = true;
		if ( "pathName".equals( name_ ) )
		{
			if ( value_ != null && !( value_ instanceof String ) )
			{
				throw new IllegalArgumentException(
						"property \"pathName\" is of type \"java.lang.String\", but got "
								+ value_.getClass().toString() );
			}
			setPathName( (String) value_ );
		}
		else
		{
			if ( "view".equals( name_ ) )
			{
				if ( value_ != null && !( value_ instanceof String ) )
				{
					throw new IllegalArgumentException(
							"property \"view\" is of type \"java.lang.String\", but got "
									+ value_.getClass().toString() );
				}
				setView( (String) value_ );
			}
			else
			{
				if ( "id".equals( name_ ) )
				{
					if ( value_ != null && !( value_ instanceof String ) )
					{
						throw new IllegalArgumentException(
								"property \"id\" is of type \"java.lang.String\", but got "
										+ value_.getClass().toString() );
					}
					setId( (String) value_ );
				}
				else
				{
					if ( "objectStoreName".equals( name_ ) )
					{
						if ( value_ != null && !( value_ instanceof String ) )
						{
							throw new IllegalArgumentException(
									"property \"objectStoreName\" is of type \"java.lang.String\", but got "
											+ value_.getClass().toString() );
						}
						setObjectStoreName( (String) value_ );
					}
					else
					{
						if ( "objectStoreId".equals( name_ ) )
						{
							if ( value_ != null && !( value_ instanceof String ) )
							{
								throw new IllegalArgumentException(
										"property \"objectStoreId\" is of type \"java.lang.String\", but got "
												+ value_.getClass().toString() );
							}
							setObjectStoreId( (String) value_ );
						}
						else
						{
							if ( "searchSubfolders".equals( name_ ) )
							{
								// The only branch that requires a Boolean, so the text "true" is
								// rejected here with an IllegalArgumentException naming
								// java.lang.String.
								if ( value_ != null && !( value_ instanceof Boolean ) )
								{
									throw new IllegalArgumentException(
											"property \"searchSubfolders\" is of type \"java.lang.Boolean\", but got "
													+ value_.getClass().toString() );
								}
								setSearchSubfolders( (Boolean) value_ );
							}
							else
							{
								if ( "itemId".equals( name_ ) )
								{
									if ( value_ != null && !( value_ instanceof String ) )
									{
										throw new IllegalArgumentException(
												"property \"itemId\" is of type \"java.lang.String\", but got "
														+ value_.getClass().toString() );
									}
									setItemId( (String) value_ );
								}
								else
								{
									// Reached for a null name too, because none of the equals
									// checks above can match null.
									result_ = false;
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
	 * Returns the getter's value for a known name, otherwise the notFound_ argument as passed. A
	 * new instance returns null for "view", which the caller can tell apart from its sentinel.
	 */
	protected Object declaredPropertyOrNotFound( String name_, Object notFound_ )
	{
		if ( "pathName".equals( name_ ) )
		{
			notFound_ = getPathName();
		}
		else
		{
			if ( "view".equals( name_ ) )
			{
				notFound_ = getView();
			}
			else
			{
				if ( "id".equals( name_ ) )
				{
					notFound_ = getId();
				}
				else
				{
					if ( "objectStoreName".equals( name_ ) )
					{
						notFound_ = getObjectStoreName();
					}
					else
					{
						if ( "objectStoreId".equals( name_ ) )
						{
							notFound_ = getObjectStoreId();
						}
						else
						{
							if ( "searchSubfolders".equals( name_ ) )
							{
								notFound_ = getSearchSubfolders();
							}
							else
							{
								if ( "itemId".equals( name_ ) )
								{
									notFound_ = getItemId();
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
	 * For example, get("searchSubfolders") on a new instance returns null rather than throwing,
	 * while get("parentId") throws "property \"parentId\" is not defined". The cast to T is
	 * unchecked, so a wrong target type fails in the caller.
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
	 * A type mismatch throws from inside declaredProperty, so only an unknown name reaches this
	 * check.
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
	 * Hashes the same seven fields that equals compares, so equal instances produce equal hash
	 * codes.
	 */
	public int hashCode()
	{
		return new HashCodeBuilder().append( pathName )
				.append( view ).append( id ).append( objectStoreName )
				.append( objectStoreId ).append( searchSubfolders )
				.append( itemId ).toHashCode();
	}

	/**
	 * A null argument fails the instanceof test and yields false. Two new instances are equal,
	 * because every field is null in both.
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
			if ( !( other_ instanceof SearchFolder ) )
			{
				result_ = false;
			}
			else
			{
				SearchFolder rhs_ = ( (SearchFolder) other_ );
				result_ = new EqualsBuilder().append( pathName, rhs_.pathName )
						.append( view, rhs_.view ).append( id, rhs_.id )
						.append( objectStoreName, rhs_.objectStoreName )
						.append( objectStoreId, rhs_.objectStoreId )
						.append( searchSubfolders, rhs_.searchSubfolders )
						.append( itemId, rhs_.itemId ).isEquals();
			}
		}
		return result_;
	}

	/**
	 * A fresh Object used only for the identity test in get. No field can hold it, because every
	 * setter takes a String or a Boolean.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

}
