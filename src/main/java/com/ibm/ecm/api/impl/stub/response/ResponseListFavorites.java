/*
 * Carries one page of favorites as a list of Favorite rows plus the page size reported with it,
 * mapped to JSON keys by Gson annotations. The generic get and set resolve the keys pageSize and
 * rows through declaredPropertyOrNotFound and declaredProperty, which call the typed accessors.
 * equals, hashCode and toString all work over both fields.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.Favorite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Defines the ResponseListFavorites type.
 */
public class ResponseListFavorites implements Serializable {

	/**
	 * Identity-only sentinel that lets get tell an unknown key from a pageSize that is simply
	 * null.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

	/**
	 * Getter for pageSize
	 */
	public Integer getPageSize() {
		return pageSize;
	}
	/**
	 * Setter for pageSize
	 */
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	@Expose
	@SerializedName("pageSize")
	private Integer pageSize;
	
	/**
	 * Getter for rows
	 */
	public List<Favorite> getRows() {
		return rows;
	}
	/**
	 * Setter for rows
	 */
	public void setRows(List<Favorite> rows) {
		this.rows = rows;
	}
	/**
	 * Initialized to an empty list so a fresh instance has no rows instead of null.
	 */
	@Expose
	@SerializedName("rows")
	private List<Favorite> rows = new ArrayList<Favorite>();
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	/**
	 * Returns false for keys other than pageSize and rows; for those two it stores null or a value
	 * of the right outer type, and throws IllegalArgumentException for any other value.
	 */
	protected boolean declaredProperty(String name, Object value) {
		
		boolean handled = true;
		
			if ("pageSize".equals(name)) {
				if (value == null || value instanceof Integer)
					setPageSize((Integer)value);
				else
					throw new IllegalArgumentException("property \"pageSize\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			} else if ("rows".equals(name)) {
				// Any List is accepted and cast unchecked; the Favorite element type is not
				// verified here.
				if (value == null || value instanceof List)
					setRows(((List<Favorite>)value));
				else
					throw new IllegalArgumentException("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.Favorite>\", but got " + value.getClass().toString());
			} else {
				handled = false;
			}
		
		return handled;
	}
	
	/**
	 * Returns the field for a known key, possibly null, and the caller's notFoundValue otherwise.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
				
			if ("pageSize".equals(name)) {
				return getPageSize();
			} else if ("rows".equals(name)) {
				return getRows();
			}
			
		return notFoundValue;
	}
	
	/**
	 * For example, get("rows") on a new instance returns the empty list, while get("rowCount")
	 * throws IllegalArgumentException.
	 */
	public <T extends Object> T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value)
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		@SuppressWarnings({ "cast", "unchecked" })
		T result = (T)value;
		return result;
	}
	
	public void set(String name, Object value) {
		if (declaredProperty(name, value))
			return;
		throw new IllegalArgumentException("property \"" + name + "\" is not defined");
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects hash alike.
        return new HashCodeBuilder().append(pageSize).append(rows).toHashCode();
    }

	/**
	 * {@inheritDoc} 
	 */
	@Override
    public boolean equals(Object rhs) {
		boolean result;
		
        if (rhs == this) {
            result = true;
        } else if (!(rhs instanceof ResponseListFavorites)) {
            result = false;
        } else {
			ResponseListFavorites other = (ResponseListFavorites)rhs;
		
			result = new EqualsBuilder()
				.append(pageSize, other.pageSize).append(rows, other.rows)
				.isEquals();
		}
        return result;
    }
}
