package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchEditProperty;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;

import java.io.Serializable;

/**
 * Represents the Criteria for a Text Search.
 */
public interface IBMECMTextSearchCriteria extends Serializable
{
    /**
     * This property is meant to be used for Around searches only. It kinds of determines how close or
     * how far does the words need to be.
     */
    public int getProximityDistance();
    
    /**
     * Gets the text to find
     */
    public String getText();

    /**
     * This property is meant to be used for OnClause and Social searches only.
     */
    public IBMECMTextSearchEditProperty getTextSearchEditProperty();
    
    /**
     * Which operator to use for figuring out how to find the text
     */
    public IBMECMTextSearchOperator getTextSearchOperator();
    
    /**
     * Which search type to use
     */
    public IBMECMTextSearchType getTextSearchType();
}
