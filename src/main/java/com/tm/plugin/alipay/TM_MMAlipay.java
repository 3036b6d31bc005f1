/*
 * Starts a payment from a JSON order string. A result of 0 reports success at once. A result of 1
 * opens signStr as a URI in another app and marks the SDK as shown. Any other value, or a parse
 * failure, reports failure. onPostResult delivers at most one callback per item because it clears
 * the item's listener after use.
 */
package com.tm.plugin.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tm.pay.TM_PaySdk;
import com.tm.plugin.TM_Item;
import com.tm.plugin.TM_Plugin;

import org.json.JSONObject;

public class TM_MMAlipay extends TM_Plugin
{
	public void on_Start(Activity _activity,TM_Item _item)
	{
		try
		{
			JSONObject json = new JSONObject(_item.orderstr);
			String signStr = json.optString("signStr");
			int result = json.optInt("result");
			if( result==0 ){
				onPostResult(_item, 0,"E0000","充值完成");
			}else if( result==1 ){
				Uri uri = Uri.parse(signStr);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				_activity.startActivity(intent);
				TM_PaySdk.on_SetShow(true);
			}else{
				onPostResult(_item,-2,"E0031","支付失败");
			}
		}catch(Exception e){
			onPostResult(_item,-2,"E0031","支付失败");
		}
	}
	
	void onPostResult(TM_Item _item,int code,String ...value)
	{
		
		try
		{
			if( _item!=null&&_item.result!=null ){
				_item.result.on_Result(code, value);
				// With the listener cleared, later calls for the same item do nothing.
				_item.result = null;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
