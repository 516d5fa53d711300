package com.ibm.ecm.api.coresdk.constants;

/**
 * The possible values of the Access Control Source parameter for the IBM ECM
 * security in security with AccessEntry. Defines the source of the access
 * control of a document.
 * 
 *
 */
public enum IBMECMAccessControlSource {
	CLASS(0), // Class corresponds to the AccessRight value: ACCESS_SOURCE_CLASS 0x00000000
	DIRECT(1), // Direct corresponds to the AccessRight value: ACCESS_SOURCE_DIRECT 0x00000001
	POLICY(2), // Policy corresponds to the AccessRight value: ACCESS_SOURCE_POLICY 0x00000002
	INHERITED(3), // Inherited corresponds to the AccessRight value: ACCESS_SOURCE_INHERITED 0x00000003
	SECURITY_PROXY(255); // Security Proxy corresponds to the AccessRight value: ACCESS_SOURCE_SECURITY_PROXY 0x000000FF

	private int value;

	private IBMECMAccessControlSource(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
     * Get an IBMECMAccessControlSource enum depending on the value from a list of IBMECMAccessControlSource.
     * @param accessControlSource the value of a IBMECMAccessControlSource in int
     * @return an IBMECMAccessControlSource or it will throw an IllegalArgumentException if the value is invalid
     */
    public static IBMECMAccessControlSource get(int accessControlSource) {
    	IBMECMAccessControlSource source;

    	// Matches on the raw int rather than looking up getValue(), so a new constant needs a case
    	// added here too. 255 is the only value outside the contiguous run 0 to 3.
    	switch(accessControlSource) {
    		case 0:
    			source = CLASS;
    			break;
    		case 1:
    			source = DIRECT;
    			break;
    		case 2:
    			source = POLICY;
    			break;
    		case 3:
    			source = INHERITED;
    			break;
    		case 255:
    			source = SECURITY_PROXY;
    			break;
    		default:
    			// Any int not listed, such as 4 or -1, is rejected instead of being mapped to a
    			// default, so callers must handle the IllegalArgumentException.
    			throw new IllegalArgumentException();
    	}

    	return source;
    }
}
