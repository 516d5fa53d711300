package com.ibm.ecm.api.coresdk.constants;

/**
 * The possible values of the Inheritable Depth parameter for the IBM ECM
 * security in security with AccessEntry.
 * 
 *
 */
public enum IBMECMAccessInheritableDepth {
	NO_INHERITANCE(0), // No inheritance corresponds to the AccessRight value:
						// INHERITABLE_DEPTH_NO_INHERITANCE 0x0
	THIS_AND_IMMEDIATE(1), // This and immediate children corresponds to the
							// AccessRight value:
							// INHERITABLE_DEPTH_THIS_AND_IMMED_CHILDREN 0x1
	THIS_AND_ALL_CHILDREN(-1), // This and all children corresponds to the
								// AccessRight value:
								// INHERITABLE_DEPTH_THIS_AND_ALL_CHILDREN -1
	ALL_CHILDREN_BUT_NOT_THIS(-2), // All children, but not this corresponds to
									// the AccessRight value:
									// INHERITABLE_DEPTH_ALL_CHILDREN_ONLY -2
	IMMED_CHILDREN_BUT_NOT_THIS(-3); // Immediate children, but not this
										// corresponds to the AccessRight value:
										// INHERITABLE_DEPTH_IMMED_CHILDREN_ONLY
										// -3

	private int value;

	private IBMECMAccessInheritableDepth(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Maps a raw inheritable depth back to its constant. The negative values are distinct settings
	 * rather than counts, so -1 means all children while -3 means immediate children only.
	 */
	public static IBMECMAccessInheritableDepth get(int accessInheritableDepth) {
		IBMECMAccessInheritableDepth depth;

		switch (accessInheritableDepth) {
		case 0:
			depth = NO_INHERITANCE;
			break;
		case 1:
			depth = THIS_AND_IMMEDIATE;
			break;
		case -1:
			depth = THIS_AND_ALL_CHILDREN;
			break;
		case -2:
			depth = ALL_CHILDREN_BUT_NOT_THIS;
			break;
		case -3:
			depth = IMMED_CHILDREN_BUT_NOT_THIS;
			break;
		default:
			// Any depth other than 0, 1, -1, -2 or -3 throws, including 2 or deeper positive
			// depths.
			throw new IllegalArgumentException();
		}

		return depth;
	}
}
