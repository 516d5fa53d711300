package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;

/**
 * Encapsulates a piece of text as well as the search settings that should
 * be used to search for that piece of text.
 */
public interface IBMECMTextSearchPredicate {

    /**
     * @return The piece of text that should be included as part of the search criteria.
     */
    public String getSearchText();

    /**
     * @return The text search type to be used when searching for the corresponding piece of text.
     */
    public IBMECMTextSearchType getSearchType();

    /**
     * @return The criteria of the text search.
     */
    public IBMECMTextSearchCriteria getTextSearchCriteria();
    
    /**
     * @return The operator between this item all other neighbors.
     */
    public IBMECMTextSearchOperator getTextSearchOperator();

}
