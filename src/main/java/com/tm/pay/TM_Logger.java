/*
 * Logs at error level, with the code and the message joined by a colon.
 */
package com.tm.pay;

import android.util.Log;

public class TM_Logger {

	public static void e(String tag, String code, String msg) {
		Log.e(tag, code + ":" + msg);
	}
}
