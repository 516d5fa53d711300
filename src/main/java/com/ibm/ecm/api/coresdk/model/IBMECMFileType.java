/*
 * A named file type with an id, a description and a list of content types; it is Serializable on
 * its own rather than extending IBMECMBaseObject.
 */
package com.ibm.ecm.api.coresdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * File Type.
 * 
 */
public interface IBMECMFileType extends Serializable
{
    String getId();
    String getName();
    String getDescription();
    List<String> getContentTypes();
    String getOnlyUseInETAssociations();
}
