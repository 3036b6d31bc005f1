/*
 * A TM_D_Util dialog that shows its web view once a page has finished loading. It turns a
 * resultcode: URL into a reported outcome through setResult. Web links load in place, and other
 * schemes go to the system as view intents while the dialog stays open.
 */
package com.tm.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.tm.pay.TM_PaySdk;
import com.tm.plugin.TM_Item;

public class TM_D_MMScan extends TM_D_Util
{
	public TM_D_MMScan(Context _context,TM_Item _item)
	{
		super(_context,_item);
	}
	
	/**
	 * 通过此方法展现网页，根据情况显示webview
	 */
	@Override
	public void on_ShowWeb(WebView web)
	{
		try
		{
			if( web!=null ){
				web.setVisibility(View.VISIBLE);
				TM_PaySdk.on_SetShow(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
		
	
	@Override
	public void on_JumpUrl(WebView web,String url,TM_Item _item)
	{
		try
		{
			if( url.startsWith("resultcode:") ){
				// The text after the first colon is the status. "resultcode:SUCCESS" reports
				// 0/E0000, "resultcode:NOTPAY" reports -2/E0030, and any other status reports
				// -2/E0031. With nothing after the colon the index is out of range, the exception
				// is caught, and no result is reported.
				String code = url.split(":")[1];
				int rcode = -2;
				String rmsg = "E0030";
				String rinfo = "支付取消";
				
				if( "SUCCESS".equals(code) ){
					rcode = 0;
					rmsg = "E0000";
					rinfo = "支付成功";
				}else if( "NOTPAY".equals(code) ){
					rcode = -2;
					rmsg = "E0030";
					rinfo = "支付取消";
				}else{
					rcode = -2;
					rmsg = "E0031";
					rinfo = "支付失败";
				}
				setResult(rcode, rmsg,rinfo);
			}else if(url.startsWith("http:") || url.startsWith("https:")) {
				web.loadUrl(url);
			}else{
				if( context!=null ){
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			    	context.startActivity(intent);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
