/*
 * A TM_D_Util dialog that keeps its web view hidden, marks the SDK as shown when a page finishes,
 * and ignores resultcode: URLs. Web links load inside the hidden view. Any other scheme is opened
 * by the system and the dialog is then cancelled. Back reports a cancellation through setResult
 * with -2 and E0030.
 */
package com.tm.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.tm.pay.TM_PaySdk;
import com.tm.plugin.TM_Item;

public class TM_D_QQPay extends TM_D_Util
{
	public TM_D_QQPay(Context _context,TM_Item _item)
	{
		super(_context,_item);
	}
	
	@Override
	public void on_JumpUrl(WebView web,String url,TM_Item _item)
	{
		try
		{
			if( url.startsWith("resultcode:") ){
				// result urls are ignored here
			}else if(url.startsWith("http:") || url.startsWith("https:")) {
				web.loadUrl(url);
			}else{
				if( context!=null ){
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			    	context.startActivity(intent);
			    	cancel();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		try
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
			{
				setResult(-2,"E0030","当前计费取消");
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public void on_ShowWeb(WebView web) {
		try
		{
			TM_PaySdk.on_SetShow(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
