package com.ibm.ecm.api.coresdk.constants;

/**
 * The possible values of the Access Control Type parameter for the IBM ECM
 * security in security with AccessEntry.
 * 
 *
 */
public enum IBMECMAccessControlType {
	ALLOW(1), // Allow corresponds to the AccessRight value: ACCESS_ALLOW 0x00000001
	DENY(2), // Deny corresponds to the AccessRight value: ACCESS_DENY 0x00000002
	DELEGATE(3); // Delegate corresponds to the AccessRight value:
					// ACCESS_SECURITY_DELEGATE
					// 0x00000003

	private int value;

	private IBMECMAccessControlType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Maps a raw access type back to its constant; there is no zero case, so 0 is rejected like
	 * any other unlisted value.
	 */
	public static IBMECMAccessControlType get(int accessControlType) {
		IBMECMAccessControlType type;

		switch (accessControlType) {
		case 1:
			type = ALLOW;
			break;
		case 2:
			type = DENY;
			break;
		case 3:
			type = DELEGATE;
			break;
		default:
			// Unknown values throw rather than defaulting to ALLOW or DENY.
			throw new IllegalArgumentException();
		}

		return type;
	}
}
