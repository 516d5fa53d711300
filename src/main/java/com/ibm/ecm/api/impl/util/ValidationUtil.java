package com.ibm.ecm.api.impl.util;

public class ValidationUtil {

	/**
	 * checks every String in args and return true if one of them is null or empty
	 * 
	 * @param args to check
	 * @return true if at least one argument is null or empty or args is null, else false
	 */
	public static boolean isEmpty(String... args) {
		boolean empty;

		// A null varargs array counts as empty; a zero-length array counts as not empty.
		if (args == null) {
			empty = true;

		} else {
			empty = false;
			if (args != null) {
				for (String arg : args) {
					if (arg == null || arg.isEmpty()) {
						empty = true;
						break;
					}
				}
			}
		}

		return empty;
	}

}
