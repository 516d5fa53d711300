/*
 * Lists privileges as single-bit flags in a long, each constant a distinct power of two so several
 * can share one mask, and get finds the constant for one exact flag value through a static map
 * built from values().
 */
package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the IBM ECM privilege.
 * 
 *
 */
public enum IBMECMPrivilege {
	/**
	 * The last constant is -2147483648L (Integer.MIN_VALUE), not 2147483648L, so it equals bit 31
	 * of a 32-bit int mask once that int is sign-extended to long.
	 */
	EDIT_PROPERTIES(1L), EDIT_DOC(2L), VIEW_NOTES(4L), ADD_DOC(8L), ADD_ITEM(16L), EMAIL_DOC(32L), EXPORT(
			64L), ADD_TO_FOLDER(128L), REMOVE_FROM_FOLDER(
					256L), ADD_LINK(512L), REMOVE_LINK(1024L), DELEGATE(2048L), ADD_NOTES(4096L), PRINT_NOTES(
							8192L), PRINT_DOC(16384L), CHECK_IN_OUT_DOC(32768L), CHECK_IN_DOC(
									65536L), CHECKOUT_DOC(131072L), CANCEL_CHECKOUT_DOC(
											262144L), VIEW_ANNOTATION(524288L), EDIT_ANNOTATION(1048576L), VIEW_DOC(
													2097152L), DELETE(4194304L), START_WORKFLOW(
															8388608L), HOLD(16777216L), MOVE_TO_FOLDER(
																	33554432L), CHANGE_CLASS(
																			67108864L), MAJOR_VERSION(
																					134217728L), MINOR_VERSION(
																							268435456L), RECORD_DECLARE(
																									536870912L), MODIFY_NOTES(
																											1073741824L), MODIFY_PERMISSIONS(
																													-2147483648L);

	private static Map<Long, IBMECMPrivilege> mapping;
	static {
		// Filled once during class initialization; every value is distinct, so no entry overwrites
		// another.
		mapping = new HashMap<Long, IBMECMPrivilege>();

		for (IBMECMPrivilege type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private long value;

	private IBMECMPrivilege(long value) {
		this.value = value;
	}

	public long getValue() {
		return this.value;
	}

	/**
	 * Gets enumerator by it's value.
	 * 
	 * @param value enumerator value
	 * @return enumerator
	 */
	public static IBMECMPrivilege get(long value) {
		// Only single flag values match: a combined mask such as 3 (EDIT_PROPERTIES plus EDIT_DOC)
		// returns null, as does any value with no constant.
		return mapping.get(value);
	}

}
