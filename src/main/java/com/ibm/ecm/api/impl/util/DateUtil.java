package com.ibm.ecm.api.impl.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * Tried in this order; the first that parses wins, so a shorter pattern must not come before
	 * a longer one it would accept.
	 */
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
			"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss'Z'",
			"yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm", "MMM dd, yyyy" };

	/**
	 * Parses a server date string and shifts it by the local zone offset (daylight saving
	 * included), or returns null if no known format matches.
	 */
	public static Date stringToLocalAdjustedDate(String dateStr) {
		for (String format : DATE_FORMATS) {
			try {
				Date date = new SimpleDateFormat(format).parse(dateStr);
				TimeZone zone = TimeZone.getDefault();
				long offset = zone.getRawOffset();
				if (zone.useDaylightTime() && zone.inDaylightTime(date)) {
					offset += zone.getDSTSavings();
				}
				return new Date(date.getTime() + offset);
			} catch (Exception e) {
				// not this format; try the next one
			}
		}
		return null;
	}
}
