/*
 * Starts a WAP payment through PayPlugin's unifiedH5Pay using token_id from the item's order JSON,
 * and reports failures to the item's result callback. The stored item field lets the registered
 * handler report later failure messages, and onPostResult clears result so that each item gets at
 * most one report.
 */
package com.tm.plugin.mm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.handle.PayHandlerManager;
import com.tm.plugin.TM_Item;
import com.tm.plugin.TM_Plugin;

import org.json.JSONObject;

/**
 * 微信WAP支付
 * 支付错误码:E0030支付失败 E0031调起异常
 *
 */
public class TM_MMWAP extends TM_Plugin{
	/**
	 * Overwritten by each on_Start call, so the handler always reports against the most recent
	 * item.
	 */
	TM_Item item=null;
	public void on_Start(Activity _activity,TM_Item _item) {
		try {

			item = _item;
			JSONObject obj = new JSONObject(_item.orderstr);

				final String token_id = obj.optString("token_id");
				 PayHandlerManager.registerHandler(9, handler);
				 RequestMsg msg = new RequestMsg();
					msg.setTokenId(token_id);
					msg.setTradeType(MainApplication.PAY_WX_WAP);
					PayPlugin.unifiedH5Pay(_activity, msg);
		}catch (Exception e) {
			onPostResult(_item,-2,"E0031",e.getMessage());
		}
	}
	
	@SuppressLint("HandlerLeak")
	final Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Other message codes fall through without any report.
			case -1://支付失败
				onPostResult(item,-2, "E0030",msg.obj.toString());
				break;
			}
			
		}
	};
	
	

	 void onPostResult(TM_Item _item,int code,String...value) {
		try {
			if (_item!=null&&_item.result!=null ) {
				_item.result.on_Result(code, value);
				_item.result=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
