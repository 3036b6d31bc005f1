/*
 * Sends a WeChat pay request built from the item's JSON, or reports failure with code -2 and
 * E0031. on_Start checks the installed API level, copies the orderStr fields into a PayReq and
 * sends it. The finally block then decides whether to report failure by whether item.result is
 * still set.
 */
package com.tm.plugin.mm;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tm.pay.TM_PaySdk;
import com.tm.plugin.TM_Item;
import com.tm.plugin.TM_Plugin;

import org.json.JSONObject;

/**
 * 微信APP支付
 */
public class TM_MMPay extends TM_Plugin{
	public void on_Start(Activity _activity,TM_Item _item) {
		try {
			IWXAPI api = WXAPIFactory.createWXAPI(_activity,null);	            
			// When this check fails, nothing else in the try runs, so result stays set and the
			// finally block reports the failure.
			boolean isPaySupported = api.getWXAppSupportAPI()>=0X22000001;
			if (isPaySupported) {
				JSONObject obj= new JSONObject(_item.json);
				// A missing orderStr makes order null; the resulting exception is printed and finally
				// then reports E0031.
				JSONObject order= obj.optJSONObject("orderStr");
				PayReq req = new PayReq();
				String appId = order.optString("appid");
				api.registerApp(appId);
				req.appId =appId;
				req.sign= order.optString("sign");
				req.timeStamp=order.optString("timestamp");
				req.nonceStr=order.optString("noncestr");
				req.partnerId=order.optString("partnerid");
				req.prepayId=order.optString("prepayid");
				req.packageValue=order.optString("package");
				req.extData = "app data";
				api.sendReq(req);
				// Clearing result here stops the finally block from reporting; after a successful
				// send, on_Start never calls the callback itself.
				_item.result=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// result still set means the payment request was not sent
			if (_item.result!=null) {
				TM_PaySdk.on_SetShow(true);
				_item.result.on_Result(-2,"E0031", "\u5fae\u4fe1\u652f\u4ed8\u8c03\u8d77\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				_item.result=null;
			}
		}
	}
}
