/*
 * Wraps android.util.Log so all five levels can be switched off together through the public static
 * ENABLE_LOG flag.
 */
package com.renmetra.lib.config.exception;

import android.text.TextUtils;
import android.util.Log;

public class LOGHB {

	public static boolean ENABLE_LOG = true;

	public static void v(String tag, String message) {
		if (ENABLE_LOG)
			Log.v(tag, getMessage(message));
	}

	public static void d(String tag, String message) {
		if (ENABLE_LOG)
			Log.d(tag, getMessage(message));
	}

	public static void e(String tag, String message) {
		if (ENABLE_LOG)
			Log.e(tag, getMessage(message));
	}

	public static void w(String tag, String message) {
		if (ENABLE_LOG)
			Log.w(tag, getMessage(message));
	}

	public static void i(String tag, String message) {
		if (ENABLE_LOG)
			Log.i(tag, getMessage(message));
	}

	/**
	 * An empty or null message is replaced with the toString of a new NullPointerException that is
	 * never thrown, so that text gets logged instead.
	 */
	private static String getMessage(String message) {
		if (TextUtils.isEmpty(message))
			return new NullPointerException(
					"println needs a message").toString();
		else
			return message;
	}
}
