/*
 * Public fields for one order: device and network values, order ids, fee, plugin jar and class
 * names, a JSON payload, a type that defaults to -1, and the TM_Event that receives the result.
 */
package com.tm.plugin;

import com.tm.pay.event.TM_Event;

public class TM_Item {
	public String imsi = null;
	public String imei = null;
	public String nettype = null;
    public String orderid;
    public String corderid;
    public String fee;
    public String info;
    public String jar = null;
    public String classes = null;
    public String source = null;
    public String json = null;
    public String log = null;
    public int type  = -1;
    public TM_Event result = null;
    public String orgId = null;
    public String shellAppId = null;
    public String subType = null;
    public String packageName = null;
    public String orderstr = null;
}
