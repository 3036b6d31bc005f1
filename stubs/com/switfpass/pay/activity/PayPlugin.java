// Stand-in for the SwiftPass pay SDK (not served): no payment can be made here, so every pay call
// answers unpaid, what -1 with a short text, to the registered handlers.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.handle.PayHandlerManager;

public class PayPlugin {

	public static void unifiedAppPay(Activity activity, RequestMsg msg) {
		PayHandlerManager.notifyMessage(-1, msg.getTradeType() + " 未支付");
	}

	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		PayHandlerManager.notifyMessage(-1, msg.getTradeType() + " 未支付");
	}
}
