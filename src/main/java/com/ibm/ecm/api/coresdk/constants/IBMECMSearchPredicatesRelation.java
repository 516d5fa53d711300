package com.ibm.ecm.api.coresdk.constants;

/**
 * The possible values of the search criteria parameter for the IBM ECM search
 * service.
 * 
 *
 */
public enum IBMECMSearchPredicatesRelation {
	/**
	 * No string value or lookup is given; the constants are used by name, so renaming them changes
	 * anything that depends on name().
	 */
	And, Or
}
