/*
 * Provides static string helpers for joining lists, parsing and formatting server dates,
 * describing elapsed time, escaping percent signs and quotes, rendering a throwable chain as text
 * and skipping leading bidi marks. The two date formatters are created lazily and shared, so the
 * methods that use them are synchronized on the class.
 */
package com.ibm.ecm.navigator.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StringUtils {
	public static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	public static String SHORT_DATE_FORMAT = "dd.MM.yy HH:mm:ss";
	public static SimpleDateFormat formatter;
	public static SimpleDateFormat short_formatter;

	public static String join(List<String> list, String delim) {

		StringBuilder sb = new StringBuilder();
		// The delimiter starts empty and is set after the first element, so it falls only between
		// items: ["a","b"] with "," gives "a,b", and an empty list gives "".
		String loopDelim = "";

		for (String s : list) {
			sb.append(loopDelim);
			sb.append(s);
			loopDelim = delim;
		}
		return sb.toString();
	}

	public static synchronized Date stringToFormatedDate(String s) throws ParseException {
		Date date = null;
		// Null or empty input returns null instead of throwing, and the shared formatter is built
		// only on first real use.
		if (s != null && !s.isEmpty()) {
			if (formatter == null)
				formatter = new SimpleDateFormat(DATE_FORMAT, Locale
						.getDefault());
			date = formatter.parse(s);
		}
		return date;
	}

	/**
	 * Null or empty input yields "" rather than null; otherwise the parsed date is reformatted in
	 * the device's SHORT date and time style.
	 */
	public static String serverDateToShortLocaleDateFormat(String s)
			throws ParseException {
		// Date is in ISO format, see DATE_FORMAT
		return s != null && !s.isEmpty() ? DateFormat.getDateTimeInstance(
				DateFormat.SHORT, DateFormat.SHORT).format(
				stringToFormatedDate(s))
				: "";
	}

	public static synchronized String getCurrentDateInShortFormat(Date date) {
		if (short_formatter == null)
			short_formatter = new SimpleDateFormat(SHORT_DATE_FORMAT, Locale
					.getDefault());
		short_formatter.format(Calendar.getInstance().getTime());
		return short_formatter.format(date);

	}

	// Function to take a date as parameter and return readable String like : 3
	// days ago, 1 hour ago
	public final static List<Long> times = Arrays.asList(
			TimeUnit.DAYS.toMillis(365), TimeUnit.DAYS.toMillis(30),
			TimeUnit.DAYS.toMillis(7), TimeUnit.DAYS.toMillis(1),
			TimeUnit.HOURS.toMillis(1), TimeUnit.MINUTES.toMillis(1),
			TimeUnit.SECONDS.toMillis(1));
	public static final List<String> timesString = Arrays.asList("year",
			"month", "week", "day", "hour", "minute", "second");

	public static String durationFromNow(Date date) {
		long duration = new Date().getTime() - date.getTime();

		long temp = 0;
		StringBuffer res = new StringBuffer();
		// Units run from largest to smallest, so the first nonzero quotient wins: 90 minutes is
		// 5,400,000 ms, which is 0 days but 1 hour, giving "1 hour ago".
		for (int i = 0; i < times.size(); i++) {
			Long current = times.get(i);
			temp = duration / current;
			if (temp > 0) {
				res
						.append(temp)
						.append(" ")
						.append(timesString.get(i))
						.append(temp > 1 ? "s" : "").append(" ago");
				break;
			}
		}
		// Nothing is appended when less than a second has passed or the date is in the future,
		// because every quotient is then zero or negative.
		if ("".equals(res.toString()))
			return "just now";
		else
			return res.toString();
	}

	// Escape each percent sign by doubling it.
	public static String escapePercentByDoubleSign(String str) {
		return str.replaceAll("%", "%%");
	}

	public static String escapeSpecialCharacters(String str) {
		// Double percent signs and escape single quotes
		String newStr = str.replaceAll("%", "%%").replaceAll("'", "\\\\'");
		return newStr;
	}

	public static String escapePercentBySignleSign(String str) {
		// Reverses the doubling, so "50%%" becomes "50%".
		return str.replaceAll("%%", "%");
	}

	public static String stackTraceToString(Throwable e) {
		StringBuilder sb = new StringBuilder();
		sb.append(e + "\n");
		if (e != null) {
			Throwable cause = e.getCause();
			if (cause != null) {
				// Each level writes its header, then its cause's full text, then its header again
				// with its frames, so inner frames print before outer ones.
				sb.append(stackTraceToString(cause));
			}

			// Normal Stack Trace
			sb.append(e);
			sb.append("\n");

			StackTraceElement[] trace = e.getStackTrace();
			for (StackTraceElement traceElement : trace) {
				sb.append(traceElement.toString());
				sb.append("\n");
			}
			return sb.toString();
		}
		// A null throwable yields just "null\n".
		return sb.toString();
	}

	// The name may start with Unicode bidi marks, which could interfere with
	// string comparison, so remove them
	public static String removeBidiChar(String s) {
		String name = new String(s);
		// Strips every leading left-to-right or right-to-left mark, however many there are.
		while (name.startsWith("\u200E") || name.startsWith("\u200F")) {
			name = name.substring(1);
		}
		return name;
	}

	public static boolean bidiNameStartWith(String origName, String filterPattern) {
		boolean startWithPattern = origName.startsWith(filterPattern);
		if (!startWithPattern) {
			// Only a single leading mark is skipped before matching again.
			if (origName.startsWith("\u200E") || origName.startsWith("\u200F")) {
				startWithPattern = origName.startsWith(filterPattern, 1);
			}
		}
		return startWithPattern;
	}
}
