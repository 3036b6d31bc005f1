/*
 * Base for full-screen translucent dialogs that run a payment page in a WebView loaded from the
 * item's orderstr. Every navigation is routed to the subclass's on_JumpUrl and each finished page
 * to on_ShowWeb, so subclasses decide which URLs load, leave the app or end the flow. setResult
 * reports the outcome once to the item's listener and then drops the item. on_Result destroys the
 * web view and cancels the dialog.
 */
package com.tm.plugin.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tm.pay.TM_PaySdk;
import com.tm.plugin.TM_Item;

public abstract class TM_D_Util extends Dialog implements Cloneable
{
	TM_Item item			= null;
	Context context			= null;
	WebView webView 		= null;
	
	public TM_D_Util(Context _context,TM_Item _item)
	{
		// The cast to Activity means the constructor throws ClassCastException for any other kind
		// of Context.
		super(_context,android.R.style.Theme_Translucent_NoTitleBar);
		item	= _item;
		context = _context;
		setOwnerActivity((Activity)_context);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })  
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		try
		{
			// Touch-outside and Back cancellation are both off, so the dialog closes only through
			// on_Result, cancel or a subclass key handler.
			setCanceledOnTouchOutside(false);
	        setCancelable(false);
	        webView = new WebView(this.context);
	        // The view starts hidden; only subclasses whose on_ShowWeb makes it visible ever
	        // display the page.
	        webView.setVisibility(View.GONE);
	        webView.setBackgroundColor(Color.TRANSPARENT);
	        setContentView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
	   		  
	   		WebSettings webset = webView.getSettings(); 
	   		webset.setJavaScriptEnabled(true);
	   		webset.setSupportZoom(false);
	   		webset.setDomStorageEnabled(true);
	   		webset.setJavaScriptCanOpenWindowsAutomatically(true);
	   		
	   		webView.setWebViewClient(new WebViewClient()
	   		{
	   			@Override  
	   		    public boolean shouldOverrideUrlLoading(WebView view, String url)
	   			{
	   				try
	   				{
	   					on_JumpUrl(view,url,item);
	   					
	   				}catch(Exception ex){
	   					ex.printStackTrace();
	   				}
	   				// Returning true means the WebView never follows a link by itself; a link
	   				// loads only when on_JumpUrl calls loadUrl.
	   				return true;
	   		     }
	   			
	   			public void onPageFinished(WebView view,String url)
	   			{
	   				on_ShowWeb(view);
	   			}
	   			
	   			public void onReceivedError(WebView view,int errorCode,String description,String failingUrl)
	   			{
	   			}

	   			@Override
	   			public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error)
	   			{	
	   				// Cancelling the handler stops any page with a certificate error from loading.
	   				handler.cancel();
	   			}
	   		});
	   		webView.loadUrl(item.orderstr);
	   	    webView.setWebChromeClient(new WebChromeClient()
	        {
	           public void onProgressChanged(WebView view,int newProgress)
	           {
	               super.onProgressChanged(view, newProgress);
	           }

	           @Override
	           public boolean onJsConfirm(WebView view,String url,String message,JsResult result)
	           {
	               return super.onJsConfirm(view, url, message, result);
	           }
	           @Override
	           public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
	           {
	               return super.onJsPrompt(view, url, message, defaultValue, result);
	           }
	        });
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override 
	public TM_D_Util clone()
	{
		TM_D_Util o = null;
		try{
			// super.clone makes a shallow copy, so the clone shares item, context and webView with
			// the original; if cloning is refused, null is returned.
			o = (TM_D_Util)super.clone();
		}catch(CloneNotSupportedException e){
			System.out.println(e.toString());
		}
		return o;
	}
	
	/**
	 * 通过此方法展现网页，根据情况显示webview
	 */
	public abstract void on_ShowWeb(WebView web);
	public abstract void on_JumpUrl(WebView web,String url,TM_Item _item);
	
	public void setResult(int responsecode, String ...responsemsg)
	{
		try
		{
			// Any nonzero code sets the SDK shown flag to true before the listener runs; a success
			// code of 0 leaves the flag as it was.
			if( responsecode != 0 ){
				TM_PaySdk.on_SetShow(true);
			}
			if( item!=null ){
				// The web view is destroyed and the dialog closed before the listener is called.
				on_Result();
				item.result.on_Result(responsecode, responsemsg);
				// Clearing item after the callback means a repeated call, such as Back after a
				// result URL, only updates the flag.
				item = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void on_Result()
	{
		try
		{
			// Nulling the field stops a second call from destroying the view twice, while cancel
			// still runs every time.
			if( webView!=null ){
				webView.destroy();
				webView = null;
			}
			cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
