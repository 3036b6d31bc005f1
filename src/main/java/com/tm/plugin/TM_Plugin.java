/*
 * Base for payment plugins, which are started with an activity and an order item.
 */
package com.tm.plugin;

import android.app.Activity;

public abstract class TM_Plugin {

	public TM_Item item = null;
	public Activity activity;
	public abstract void on_Start(final Activity activity, final TM_Item item);
}
