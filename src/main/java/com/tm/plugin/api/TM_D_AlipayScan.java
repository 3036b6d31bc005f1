/*
 * A TM_D_Util dialog that keeps its web view hidden and only marks the SDK as shown when a page
 * finishes. Web links load inside it. Any other URL is parsed as an intent: URI, restricted to
 * browsable handlers, launched, and then the dialog is cancelled. Back reports a cancellation
 * through setResult.
 */
package com.tm.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.tm.pay.TM_PaySdk;
import com.tm.plugin.TM_Item;

public class TM_D_AlipayScan extends TM_D_Util
{
	public TM_D_AlipayScan(Context _context,TM_Item _item)
	{
		super(_context,_item);
	}
	
	@Override
	public void on_ShowWeb(WebView web)
	{
		TM_PaySdk.on_SetShow(true);
	}
	
	@Override
	public void on_JumpUrl(WebView web,String url,TM_Item _item)
	{
		try
		{
			if( url.startsWith("http:") || url.startsWith("https:") ) {
				web.loadUrl(url);
			}else{
				if( context!=null ){
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
		            intent.addCategory("android.intent.category.BROWSABLE");
		            // Clearing the component and selector stops the parsed URI from naming one
		            // exact target, so the system resolves a handler from the remaining action,
		            // data and browsable category.
		            intent.setComponent(null);
		            intent.setSelector(null);
		    	    context.startActivity(intent);
					cancel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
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
}
