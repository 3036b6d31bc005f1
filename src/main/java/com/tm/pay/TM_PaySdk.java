/*
 * Runs one payment at a time in static fields. on_Pay keeps the caller's callback in event, wraps
 * the order's callback so it forwards to payActivity, and starts TM_V_Progress. payActivity must
 * be set before message 5, on_CardPay or a result arrives; otherwise the step fails and the error
 * is only printed. on_OrderResult hands the final answer to the caller, and a later on_Pay
 * replaces the order.
 */
package com.tm.pay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tm.pay.event.TM_Event;
import com.tm.plugin.TM_DBHelper;
import com.tm.plugin.TM_Item;
import com.tm.plugin.TM_Plugin;
import com.tm.plugin.TM_TItem;
import com.tm.plugin.alipay.TM_F_Buy;
import com.tm.plugin.alipay.TM_F_Main;
import com.tm.plugin.api.TM_D_Util;

public class TM_PaySdk {

	public static Activity payActivity = null;
	public static boolean isRecharge = false;
	static TM_Item order = null;
	static TM_Event event = null;

	/**
	 * Runs on the main looper, so the fragment transaction happens on the UI thread whichever
	 * thread posts the message.
	 */
	static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 5:
					// A subType of "10000" gives the card form TM_F_Buy; any other value,
					// including null, gives the chooser TM_F_Main.
					Fragment fragment = "10000".equals(order.subType) ? new TM_F_Buy() : new TM_F_Main();
					payActivity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 计费入口：打开计费界面，结果回调到order.result
	 */
	public static void on_Pay(Activity activity, final TM_Item item) {
		try {
			order = item;
			event = item.result;
			isRecharge = false;
			TM_Application.put(46, item.fee);
			item.result = new TM_Event() {
				@Override
				public void on_Result(int code, String... msg) {
					// Cleared before forwarding, so after the first answer onDealCall finds no
					// callback and drops any later cancels.
					item.result = null;
					((TM_V_Util) payActivity).setResult(code, msg);
				}
			};
			activity.startActivity(new Intent(activity, TM_V_Progress.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendMessage(int what, Object obj, int arg1) {
		handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
	}

	public static void on_CardPay(String cardtype) {
		try {
			TM_DBHelper db = new TM_DBHelper(payActivity);
			TM_TItem titem = db.querytmsdk(cardtype);
			db.close();
			// An unknown card type returns silently, with no dialog and no answer.
			if (titem == null)
				return;
			// The stored class name is loaded by reflection. TM_D_Util subclasses need a (Context,
			// TM_Item) constructor and are shown as dialogs; anything else needs a no-argument
			// constructor and must be a TM_Plugin.
			Class<?> c = Class.forName(titem.classname);
			if (TM_D_Util.class.isAssignableFrom(c)) {
				TM_D_Util dialog = (TM_D_Util) c.getConstructor(Context.class, TM_Item.class).newInstance(payActivity, order);
				dialog.show();
			} else {
				TM_Plugin plugin = (TM_Plugin) c.getConstructor().newInstance();
				plugin.on_Start(payActivity, order);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void on_SetShow(boolean show) {
		isRecharge = show;
	}

	/**
	 * 用户回到计费界面：订单仍在等待结果时按取消处理
	 */
	public static void onWindowChanged(boolean hasFocus) {
		if (hasFocus)
			onDealCall(-2, "E0030", "取消计费");
	}

	public static void onResume() {
		onDealCall(-2, "E0030", "取消计费");
	}

	public static void onDealCall(int code, String info, String msg) {
		try {
			if (order != null && order.result != null)
				order.result.on_Result(code, info, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void on_OrderResult(int code, String info, String msg) {
		try {
			// Read and cleared before the call, so the caller's callback runs at most once per
			// on_Pay.
			TM_Event result = event;
			event = null;
			if (result != null)
				result.on_Result(code, info, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
