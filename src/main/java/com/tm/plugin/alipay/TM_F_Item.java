/*
 * Icon resource, title and description for one TM_F_Adapter row.
 */
package com.tm.plugin.alipay;

public class TM_F_Item {

	public int icon;
	public String title;
	public String desc;
}
