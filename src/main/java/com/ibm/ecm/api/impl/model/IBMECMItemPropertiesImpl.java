/*
 * Keeps an ordered map from property ids to internal holders of name, value, data type and
 * read-only and required flags. Fresh property objects are built from those holders on get and
 * during iteration. Adding under an id that is already present replaces the earlier holder but
 * keeps its original position in the order. When no data type is given, it is inferred from the
 * value's runtime class. The iterator walks the map's key set, so removing through it also removes
 * the entry from this collection.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implement the IBMECMItemProperties interface.
 * 
 */
public class IBMECMItemPropertiesImpl implements IBMECMItemProperties, Serializable
{
	/**
	 * LinkedHashMap keeps insertion order, so iteration returns properties in the order their ids
	 * were first added.
	 */
	private final Map<String, PropertyObject> properties = new LinkedHashMap<String, PropertyObject>();

	@Override
	public void add(String id, Object value) 
	{
		// Both short overloads pass a null name, so properties added through them report a null
		// name.
		this.add(id, null, value);
	}

	@Override
	public void add(String id, Object value, IBMECMPropertyDataType dataType)
	{
		this.add(id, null, value, dataType);
	}
	
	
	@Override
	public void add(String id, String name, Object value)
	{	
		// For example, add("size", null, 42) infers INTEGER because 42 is boxed as an Integer.
		IBMECMPropertyDataType dataType = inferDateType(value);
		add(id, name, value, dataType);
	}
	
	@Override
	public void add(String id, String name, Object value, IBMECMPropertyDataType dataType)
	{	
		// Properties added without flags are stored as neither read-only nor required.
		this.properties.put(id, new PropertyObject(name, value, dataType, false, false));
	}
	
	@Override
	public void add(String id, String name, Object value, IBMECMPropertyDataType dataType, boolean isReadOnly, boolean isRequired)
	{	
		this.properties.put(id, new PropertyObject(name, value, dataType, isReadOnly, isRequired));
	}
	
	@Override
	public void add(IBMECMItemProperty property) 
	{
		// A null property is ignored; otherwise its id, name, value, type and flags are copied
		// into a new holder.
		if (property != null)
		{		
			this.properties.put(property.getId(),  new PropertyObject(property.getName(), 
					property.getValue(), property.getValueType(), property.isReadOnly(), property.isRequired()));
		}
	}
	
	@Override
	public void add(IBMECMItemProperties properties)
	{
		// A null or empty source collection is ignored; otherwise each of its properties goes
		// through the single-property add.
		if (properties != null && properties.size() > 0)
		{
			for (IBMECMItemProperty property : properties)			
				add(property);
		}
	}
	
	@Override
	public boolean isPropertyPresent(String id)
	{
		return this.properties.containsKey(id);
	}

	@Override
	public void remove(String id)
	{
		this.properties.remove(id);
	}

	@Override
	public int size()
	{
		return this.properties.size();
	}

	@Override
	public IBMECMItemProperty get(String id)
	{
		IBMECMItemPropertyImpl impl;
		// A new object is built on each call, so calling setReadOnly or setRequired on the result
		// leaves the stored flags unchanged.
		if (isPropertyPresent(id))
		{
			PropertyObject propertyObj = this.properties.get(id);
			impl = new IBMECMItemPropertyImpl(id, propertyObj.getName(), 
					propertyObj.getValue(), propertyObj.getValueType(), propertyObj.isReadOnly(), propertyObj.isRequired());

		}
		else
		{
			impl = null;
		}
		
		return impl;
	}

	@Override
	public Iterator<IBMECMItemProperty> iterator()
	{
		return new IBMECMItemPropertiesIteratorImpl(this.properties);
	}
	
	/**
	 * Checks run in the order shown and the first match wins; null and values of any other class,
	 * such as Float, give UNKNOWN.
	 */
	private IBMECMPropertyDataType inferDateType(Object value)
	{
		IBMECMPropertyDataType dataType = IBMECMPropertyDataType.UNKNOWN;
		
		if (value != null)
		{
			if (value instanceof String)
			{
				dataType = IBMECMPropertyDataType.STRING;
			}
			else if (value instanceof Boolean)
			{
				dataType = IBMECMPropertyDataType.BOOLEAN;
			}
			else if (value instanceof Short)
			{
				dataType = IBMECMPropertyDataType.SHORT;
			}
			else if (value instanceof Integer)
			{
				dataType = IBMECMPropertyDataType.INTEGER;
			}
			else if (value instanceof Long)
			{
				dataType = IBMECMPropertyDataType.LONG;
			}
			else if (value instanceof Double)
			{
				dataType = IBMECMPropertyDataType.DOUBLE;
			}
			else if (value instanceof Date)
			{
				dataType = IBMECMPropertyDataType.DATE;
			}
			else if (value instanceof Time)
			{
				dataType = IBMECMPropertyDataType.TIME;
			}
		}
		
		return dataType;
	}
	
	
	//Internal properties holder
	private static class PropertyObject implements Serializable
	{
		/**
		 * Holder stored as a map value; the property id is the map key and is not kept here.
		 */
		private Object value;
		private String name;
		private IBMECMPropertyDataType valueType;
		private boolean readOnly, required;
		
		public PropertyObject (String name, Object value, IBMECMPropertyDataType valueType,
				boolean isReadOnly, boolean isRequired)
		{
			this.value = value;
			this.name = name;
			this.valueType = valueType;
			this.readOnly = isReadOnly;
			this.required = isRequired;
		}
		
		public String getName() 
		{ 
			return this.name; 
		}
		
		public Object getValue() 
		{ 
			return this.value; 
		}
		
		public boolean isReadOnly()
		{ 
			return this.readOnly; 
		}
		
		public boolean isRequired() 
		{ 
			return this.required; 
		}

		public IBMECMPropertyDataType getValueType() 
		{ 
			return this.valueType; 
		}
	}
	
	
	//Iterator over the properties of this class
	private static class IBMECMItemPropertiesIteratorImpl implements Iterator<IBMECMItemProperty>
	{
		/**
		 * Key last returned by next; null before the first call.
		 */
		private String currentKey = null;
		private Map<String, PropertyObject> properties;
		private Iterator<String> keyIterator;
		
		IBMECMItemPropertiesIteratorImpl(Map<String, PropertyObject> properties)
		{
			// The iterator reads the live map, so changing the collection by other means during
			// iteration makes the key iterator throw ConcurrentModificationException on its next
			// use.
			this.properties = properties;
			
			//This iterator only contains references to the keys
			this.keyIterator = properties.keySet().iterator();
		}
		
		@Override
		public boolean hasNext() 
		{
			return this.keyIterator.hasNext();
		}

		@Override
		public IBMECMItemProperty next()
		{
			this.currentKey = this.keyIterator.next();
			final PropertyObject propertyObj = this.properties.get(this.currentKey);
			
			return new IBMECMItemPropertyImpl(this.currentKey,
					propertyObj.getName(),
					propertyObj.getValue(), 
					propertyObj.getValueType(),
					propertyObj.isReadOnly(),
					propertyObj.isRequired());
		}

		/**
		 * Removes the current property from the underlying properties.
		 */
		@Override
		public void remove() 
		{
			// Removing through the key set iterator also removes the entry from the backing map;
			// calling this before next, or twice in a row, throws IllegalStateException from that
			// iterator.
			this.keyIterator.remove();
			
			if (this.currentKey != null)
				this.properties.remove(this.currentKey);
		}
	};
}
