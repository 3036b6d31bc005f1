/*
 * Holds process-wide static state shared across the SDK: an isquick flag and a map of string
 * values under integer keys.
 */
package com.tm.pay;

import java.util.HashMap;

public class TM_Application {

	public static boolean isquick = false;
	static final HashMap<Integer, String> values = new HashMap<Integer, String>();

	public static String get(int key) {
		return values.get(key);
	}

	public static void put(int key, String value) {
		values.put(key, value);
	}
}
