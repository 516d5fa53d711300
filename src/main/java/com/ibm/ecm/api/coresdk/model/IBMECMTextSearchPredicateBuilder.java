package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchEditProperty;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;

/**
 * Instances of this type allow for the generation of {@link IBMECMTextSearchPredicate}s.
 */
public interface IBMECMTextSearchPredicateBuilder {

    /**
     * Creates a predicate for the given piece of text with the corresponding search criteria.
     * @param text The piece of text to put in the search criteria
     * @param editProperty Which edit property to use
     */
    public IBMECMTextSearchPredicate CM(String text, IBMECMTextSearchEditProperty editProperty);

    /**
     * Creates a predicate for the given piece of text with the corresponding search criteria.
     * @param text The piece of text to put in the search criteria
     * @param type Which type of search to use
     */
    public IBMECMTextSearchPredicate advanced(String text, IBMECMTextSearchType type);
    
    /**
     * Creates a predicate for the given piece of text with the corresponding search criteria.
     * @param text The piece of text to put in the search criteria
     * @param type Which type of search to use
     */
    public IBMECMTextSearchPredicate all(String text, IBMECMTextSearchType type);
    
    /**
     * Creates a predicate for the given piece of text with the corresponding search criteria.
     * @param text The piece of text to put in the search criteria
     * @param type Which type of search to use
     */
    public IBMECMTextSearchPredicate any(String text, IBMECMTextSearchType type);

    /**
     * Creates a predicate for the given piece of text with the corresponding search criteria.
     * @param text The piece of text to put in the search criteria
     * @param type Which type of search to use
     * @param proximityDistance how far away each word can be from one another
     */
    public IBMECMTextSearchPredicate withinWords(String text, IBMECMTextSearchType type, Integer proximityDistance);

}
