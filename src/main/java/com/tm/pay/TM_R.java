/*
 * Resolves layout, view and drawable ids by name through Resources.getIdentifier in the app's own
 * package; an unknown name gives 0.
 */
package com.tm.pay;

import android.content.Context;

public class TM_R {

	public static int layout(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int id(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int drawable(Context context, String name) {
		return getId(context, name, "drawable");
	}

	static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
