/*
 * Wraps android.util.Log under one fixed tag, with one method per level. The exception method logs
 * the throwable's string form as the message and passes the throwable itself, so its stack trace
 * is printed.
 */
package com.galrilio.roverlink.roverlink;

import android.util.Log;

/*
 * Logging for the rover-link stack, under one Android log tag
 */
public class RLLog {
	private static final String TAG = "RoverLink";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void exception(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}
}
