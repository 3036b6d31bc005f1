/*
 * Public fields for one plugin task row. The int fields stay -1 until set, for example by
 * TM_DBHelper.querytmsdk.
 */
package com.tm.plugin;

public class TM_TItem {

	public String taskid;
	public String taskversion;
	public String taskurl;
	public String taskmd5;
	public int tasktype = -1;
	public int startstyle = -1;
	public int updatestyle = -1;
	public String jarname;
	public String packagename;
	public String classname;
	public String method;
	public String jarinfo;
	public String fileurl;
	public String jarjson;
	public int belongtype = -1;
	public int jarsum = -1;
	public String version = null;
}
