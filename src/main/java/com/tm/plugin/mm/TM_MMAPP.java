/*
 * Starts an app payment through PayPlugin using token_id and appid from the item's order JSON, and
 * reports failures to the item's result callback. The item is stored in a field so that the
 * handler registered with PayHandlerManager can report later failure messages against it.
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
 * 微信APP支付
 * 支付错误码:E0030支付失败 E0031调起异常
 *
 */
public class TM_MMAPP extends TM_Plugin{
	/**
	 * Kept so the handler can report against the item passed to on_Start.
	 */
	TM_Item item=null;
	public void on_Start(Activity _activity,TM_Item _item) {
		try {

			item = _item;
			JSONObject obj = new JSONObject(_item.orderstr);

			final String token_id = obj.optString("token_id");
			String app_id = obj.optString("appid");
			PayHandlerManager.registerHandler(9, handler);
			RequestMsg msg = new RequestMsg();
			msg.setTokenId(token_id);
			msg.setTradeType(MainApplication.WX_APP_TYPE);
			msg.setAppId(app_id);
			PayPlugin.unifiedAppPay(_activity, msg);
		}catch (Exception e) {
			onPostResult(_item,-2,"E0031",e.getMessage());
		}
	}
	
	@SuppressLint("HandlerLeak")
	final Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			// Only what == -1 leads to a report, which passes on the message object's text; other
			// codes are ignored.
			switch (msg.what) {
			case -1://支付失败
				onPostResult(item,-2, "E0030",msg.obj.toString());
				break;
			}
			
		}
	};
	
	

	 void onPostResult(TM_Item _item,int code,String...value) {
		try {
			// Clearing result after a report means each item is answered at most once, whether by
			// on_Start's catch or by the handler; exceptions from the callback are only printed.
			if (_item!=null&&_item.result!=null ) {
				_item.result.on_Result(code, value);
				_item.result=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
