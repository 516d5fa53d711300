/*
 * Common root of the model objects: each has a name and an id, is Serializable and comparable with
 * other base objects, and has a string-keyed cache for arbitrary property values.
 */
package com.ibm.ecm.api.coresdk.model;

import java.io.Serializable;

/**
 * 
 * Base Object Interface
 *
 */
public interface IBMECMBaseObject extends Serializable, Comparable<IBMECMBaseObject>
{
    String getName();
    String getId();
	void setCacheProperty( String propertyName, Object value );
	Object getCacheProperty( String propertyName );
}
