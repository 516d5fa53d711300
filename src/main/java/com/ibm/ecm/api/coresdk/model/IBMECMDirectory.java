/*
 * A directory as a base object, with a principal category and a symbolic name.
 */
package com.ibm.ecm.api.coresdk.model;

/**
 * Directory.
 * 
 */
public interface IBMECMDirectory extends IBMECMBaseObject
{
    String getPrincipalCategory();
    String getSymbolicName();
}
