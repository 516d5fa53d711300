/*
 * A repository content class: naming and template metadata, its parent class id and subclasses,
 * flags for what it stores and allows, and access to its attribute definitions. Definitions come
 * either through a handler-based retrieve, with or without a refresh flag, or through a blocking
 * overload that returns the list directly.
 */
package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;

import java.util.List;

/**
 * Content Class 
 * 
 */
public interface IBMECMContentClass extends IBMECMBaseObject
{
    String getNameAttribute();
    String getClassification();
    String getRepositoryId();
    String getTemplateLabel();
    void retrieveContentClassAttributeDefinitions(
            IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> completionHandler );
    void retrieveContentClassAttributeDefinitions(
            boolean refresh, IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> completionHandler);
    List<IBMECMContentClass> getSubClasses();
	/**
	 * Takes an id, the current item properties and an initial list of definitions, and delivers a
	 * definition list through the handler; IBMECMEntryTemplate declares the same signature.
	 */
	void retrieveDependentAttributeInfo(
			String id,
			IBMECMItemProperties itemProperties,
			List<IBMECMAttributeDefinition> firstAttributes,
			IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> completionHandler);
    String getDescription();
    String getTemplateDesc();
    String getParentClassId();
    boolean isStoresContent();
    boolean isAllowInstances();
    boolean isHierarchical();
    boolean hasDependentAttributes();
    boolean isForFolderOnly();
    boolean isPsuedoClass();
	IBMECMRepository getRepository();
	List<IBMECMAttributeDefinition> retrieveContentClassAttributeDefinitions(
			boolean refresh);
}
