/*
 * Logging shortcuts that write debug and error messages to Logcat under one fixed tag.
 */
package com.evnevia.ArabicGreetingVoice.util;

import android.util.Log;

public class Util {
	public static final String APP_TAG = "KE8";
	public static void d(String message) {
		Log.d(APP_TAG, message);
	}
	public static void e(String message) {
		Log.e(APP_TAG, message);
	}
}
