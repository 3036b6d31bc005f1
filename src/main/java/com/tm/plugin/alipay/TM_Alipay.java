/*
 * Runs an Alipay payment for a TM_Item. on_Start reads orderStr from the item's JSON on a
 * background thread, calls PayTask.pay and posts the raw result to mHandler. The handler then maps
 * the result status to a code, an error string and a message, and reports them once through
 * item.result.
 */
package com.tm.plugin.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tm.pay.TM_Logger;
import com.tm.pay.TM_PaySdk;
import com.tm.plugin.TM_Item;
import com.tm.plugin.TM_Plugin;

import org.json.JSONObject;

public class TM_Alipay extends TM_Plugin{
	
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * This field shadows TM_Plugin.item, and on_Start sets only this one.
     */
    TM_Item item = null;
    
    /**
     * A Handler built without arguments binds to the Looper of the thread that constructs it, so
     * this object must be created on a thread that has one, and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
        	String resultinfo = "E0031";
        	String info = "支付宝支付失败";
        	int code = -2;
            try{
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String memo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 gives code 0. Status 8000 gives -1, meaning confirmation is
                    // pending. Status 6001 gives -2 with E0030, meaning a cancel. Any other status
                    // gives -1, with the memo appended to the message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	code = 0;
                    	resultinfo = "E0000";
                        info = "支付宝充值成功";
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                    	code = -1;
                    	resultinfo = "E0031";
                        info = "支付宝充值结果确认中";
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                    	code = -2;
                    	resultinfo = "E0030";
                        info = "支付宝充值取消";
                    } else {
                    	code = -1;
                    	resultinfo = "E0031";
                        info = "支付宝充值失败," + "原因:" + memo;
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                	code = -2;
                	resultinfo = "E0031";
                    info ="支付宝检索状态";
                    break;
                }
                default:
                	code = -2;
                	resultinfo = "E0031";
                    info ="支付宝未对应状态";
                    break;
            }
            }catch(Exception e){
            	code = -2;
            	resultinfo = "E0031";
                info = e.toString();
            }finally{
                // Clearing item.result after it is called means the callback fires at most once,
                // even if a second message arrives.
                if (item != null && item.result != null) {
                	item.result.on_Result(code, resultinfo, info);
                	item.result = null;
                }
            }
        };
    };
   
    public void on_Start(final Activity _activity, final TM_Item _item){
    	try{
    		item = _item;
	    	new Thread(){
	    		@Override
	    		public void run() {
	    			try{
	    				// An empty json string reports -2 straight from the worker thread, without
	    				// going through mHandler.
	    				if(!TextUtils.isEmpty(item.json)){
	    					JSONObject json = new JSONObject(_item.json);
	    					String orderInfo = json.optString("orderStr");
	        				PayTask alipay = new PayTask(_activity);
				            // pay blocks until Alipay returns, so it runs on this worker thread
				            // and not on the caller's thread.
				            String result = alipay.pay(orderInfo, true);
					        Message msg = new Message();
					        msg.what = SDK_PAY_FLAG;
					        msg.obj = result;
					        mHandler.sendMessage(msg);
					        TM_PaySdk.on_SetShow(true);
	    				}else{
	    					if (item != null && item.result != null) {
	    						item.result.on_Result(-2, "E0031", "支付宝支付失败,获取参数为空");
	    						TM_Logger.e("TM_Alipay", "E0031", "支付宝支付失败,获取参数为空");
	    					}
	    				}
	    			}catch(Exception e){
	    				e.printStackTrace();
	    			}
	            }
	        }.start();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
}
