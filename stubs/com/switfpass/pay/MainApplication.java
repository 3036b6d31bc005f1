// Stand-in for the SwiftPass pay SDK (not served): the trade type constants TM_MMAPP and TM_MMWAP use.
package com.switfpass.pay;

public class MainApplication {

	public static final String WX_APP_TYPE = "pay.weixin.app";
	public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
