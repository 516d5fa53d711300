package com.ibm.ecm.navigator.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Class DateFormatter contains utility functions to manage date format
 */
public class DateFormatter
{

	// date formats that are used by the product
	public static String date_format = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
	public static String date_formatNoZone = "yyyy'-'MM'-'dd'T'HH':'mm':'ss"; 
	public static String date_format_ms = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.SSSZ";
	public static String date_format_msNoZone = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.SSS";
	public static String date_format1 = "yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'"; // analog of date_format but without timezone
	public static String date_format1NoZone = "yyyy'-'MM'-'dd'T'HH':'mm':'ss"; 
	public static String date_format1_ms = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.SSS'Z'";
	public static String date_format1_msNoZone = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.SSS";
	public static String date_short_format = "dd/MM/yyyy HH:mm";
	public static String date_format_dateOnly = "MMM dd, yyyy";
	public static String time_only_format = "HH:mm:ss";

	/**
	 * Tries the known formats in array order and returns the first successful parse shifted by the
	 * local zone offset, or null if none match or dateStr is null.
	 */
	public static Date dateFromString(String dateStr)
	{
		Date d = null;

		// built on each call so that changes to the public format fields are picked up
		String[] basicDateFormats = { 
			StringUtils.DATE_FORMAT, 
			date_format, 
			date_formatNoZone, 
			date_format_ms, 
			date_format_msNoZone,  
			date_format1, 
			date_format1NoZone,  
			date_format1_ms,  
			date_format1_msNoZone, 
			date_short_format, 
			date_format_dateOnly};

		// Order matters: with lenient parsing a shorter pattern earlier in the list can accept
		// input meant for a later one, so reordering can change the result.
		for(String curFormat : basicDateFormats)
		{
			try
			{
				// A new SimpleDateFormat per attempt, since instances are not thread-safe and
				// these methods are static.
				DateFormat myFormat = new SimpleDateFormat(curFormat);
				// parse throws ParseException on a mismatch; the empty catch moves on to the next
				// format.
				Date curDate = myFormat.parse(dateStr);
				TimeZone localtimeZone = TimeZone.getDefault();
				// Raw offset only; daylight saving is added below, judged at the parsed instant.
				long localOffset = TimeZone.getDefault().getRawOffset();
				if (localtimeZone.useDaylightTime() && localtimeZone.inDaylightTime(curDate)){
					localOffset += localtimeZone.getDSTSavings();
				}
				// Shifts the instant by the local offset; with a default zone of UTC+2 in summer,
				// 10:00 UTC becomes 12:00 UTC, so formatting in GMT shows the local wall-clock
				// time.
				d = new Date(curDate.getTime() + localOffset);
				// Stops at the first format that parses, so later formats are never tried.
				break;
			}
			catch(Exception e)
			{
			}
		}

		return d;
	}

	/**
	 * Same shift as the no-format overload but with one caller-given pattern; any failure,
	 * including a null or bad pattern, yields null.
	 */
	public static Date dateFromString(String dateStr, String format)
	{
		Date d = null;

		try
		{
			DateFormat myFormat = new SimpleDateFormat(format);
			Date curDate = myFormat.parse(dateStr);
			TimeZone localtimeZone = TimeZone.getDefault();
			long localOffset = TimeZone.getDefault().getRawOffset();
			if (localtimeZone.useDaylightTime() && localtimeZone.inDaylightTime(curDate)){
				localOffset += localtimeZone.getDSTSavings();
			}
			d = new Date(curDate.getTime() + localOffset);
		}
		catch(Exception e)
		{
		}
		return d;
	}

	/**
	 * Returns a date parsed with the first of the known formats that matches the input.
	 * If calculateTimeZone is set, the local time zone offset (including daylight saving) is added.
	 * @param dateStr - input string
	 * @param calculateTimeZone - whether to add the local time zone offset
	 * @return date, or null if no format matches
	 */
	public static Date dateFromString(String dateStr, boolean calculateTimeZone)
	{
		// Same search as dateFromString(String); the local offset is applied only when
		// calculateTimeZone is true, otherwise the parsed instant is returned as is.
		Date d = null;

		// built on each call so that changes to the public format fields are picked up
		String[] basicDateFormats = { 
			StringUtils.DATE_FORMAT, 
			date_format, 
			date_formatNoZone, 
			date_format_ms, 
			date_format_msNoZone,  
			date_format1, 
			date_format1NoZone,  
			date_format1_ms,  
			date_format1_msNoZone, 
			date_short_format, 
			date_format_dateOnly};

		for(String curFormat : basicDateFormats)
		{
			try
			{
				DateFormat myFormat = new SimpleDateFormat(curFormat);
				Date curDate = myFormat.parse(dateStr);
				if (calculateTimeZone){
					TimeZone localtimeZone = TimeZone.getDefault();
					long localOffset = TimeZone.getDefault().getRawOffset();
					if (localtimeZone.useDaylightTime() && localtimeZone.inDaylightTime(curDate)){
						localOffset += localtimeZone.getDSTSavings();
					}
					d = new Date(curDate.getTime() + localOffset);
				}
				else {
					d = curDate;
				}
				break;
			}
			catch(Exception e)
			{
			}
		}

		return d;
	}
	
	/**
	 * stringFromDateGMT: Returns a string for the date formatted in GMT
	 * 
	 * @param Date
	 * @return String
	 */
	public static String stringFromDateGMT(Date d)
	{
		// Uses StringUtils.DATE_FORMAT, the same pattern tried first when parsing, in the fixed
		// GMT zone, so the output does not depend on the device zone.
		return stringFromDate(d, StringUtils.DATE_FORMAT, TimeZone.getTimeZone("GMT"));
	}
	
	/**
	 * stringFromDate: Returns a string for the date formatted in the default time zone
	 * 
	 * @param Date
	 * @return String
	 */
	public static String stringFromDate(Date d, String format)
	{
		SimpleDateFormat myFormat = new SimpleDateFormat(format);
		TimeZone timeZone = TimeZone.getDefault();
		myFormat.setTimeZone(timeZone);
		return myFormat.format(d);
	}
	
	/**
	 * stringFromDate: Returns a string for the date formatted in the given time zone
	 * 
	 * @param Date
	 * @return String
	 */
	public static String stringFromDate(Date d, String format, TimeZone timeZone)
	{
		SimpleDateFormat myFormat = new SimpleDateFormat(format);
		myFormat.setTimeZone(timeZone);
		return myFormat.format(d);
	}

	
	/**
	 * Returns a date given a string and format
	 * @param dateStr - input string
	 * @return date
	 */
	public static Date getDateFromString(String dateStr, String format) throws ParseException {
		// Unlike dateFromString, no offset shift is applied and a ParseException reaches the
		// caller instead of returning null.
		SimpleDateFormat myFormat = new SimpleDateFormat(format);
		return myFormat.parse(dateStr);
	}

	/**
	 * stringFromDate: Returns a string given a date and format
	 * 
	 * @param year,month,day,hours,min,sec
	 * @return String
	 */
	public static String stringFromDate(int year, int month, int day, int hours, int min, int sec, String format)
	{
		java.util.Calendar c = java.util.Calendar.getInstance();
		// month is zero-based, as in Calendar, so 0 is January; fields not set here keep the
		// current time, so milliseconds come from the clock.
		c.set(year, month, day, hours, min, sec);
		SimpleDateFormat myFormat = new SimpleDateFormat(format);
		return myFormat.format(c.getTime());
	}
	
	/**
	 * stringFromDate: Returns a string given a date and format
	 * 
	 * @param year,month,day
	 * @return String
	 */
	public static String stringFromDate(int year, int month, int day, String format)
	{
		java.util.Calendar c = java.util.Calendar.getInstance();
		// Only the date is set; hours, minutes and seconds keep the current time of day.
		c.set(year, month, day);
		SimpleDateFormat myFormat = new SimpleDateFormat(format);
		return myFormat.format(c.getTime());
	}

}
