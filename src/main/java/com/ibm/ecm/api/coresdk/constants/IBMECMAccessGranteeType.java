package com.ibm.ecm.api.coresdk.constants;

/**
 * The possible values of the Grantee Type parameter for the IBM ECM security in security with
 * AccessEntry: whether an entry grants access to a single user or to a group.
 */
public enum IBMECMAccessGranteeType {
	USER(1), // a single user
	GROUP(2); // a group of users

	private int value;

	private IBMECMAccessGranteeType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Reverse of getValue: 1 is USER and 2 is GROUP. Any other value throws
	 * IllegalArgumentException with no message.
	 */
	public static IBMECMAccessGranteeType get(int granteeType) {
		IBMECMAccessGranteeType type;

		switch (granteeType) {
		case 1:
			type = USER;
			break;
		case 2:
			type = GROUP;
			break;
		default:
			throw new IllegalArgumentException();
		}

		return type;
	}
}
