/*
 * Hosts the payment progress screen: a fresh launch posts message 5 through TM_PaySdk, then back
 * presses, regained focus during a recharge, every second resume and activity results are relayed
 * to TM_PaySdk until setResult delivers a final code and finishes the activity.
 */
package com.tm.pay;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

@TargetApi(11)
public class TM_V_Progress extends TM_V_Util{

	int resume = 0;
	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		try{
			setContentView(TM_R.layout(this, "tm_v_progress"));
			this.resume = 0;
			if(save == null)
				onStartPay();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try{
			if(!hasFocus)
				return;
			if(TM_PaySdk.isRecharge){
				resume = 0;
				TM_PaySdk.onWindowChanged(hasFocus);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setResult(int responseCode, String... responseMsg) {
		try{
			if(responseCode == -2)
				TM_Logger.e("WP_V_Progress", "E0030", "用户主动取消");
			// Code -4 is reported as -2, the same code as a cancel, while -3 is ignored and keeps
			// the screen open.
			if(responseCode == -4)
				responseCode = -2;
			if(responseCode != -3){
				TM_PaySdk.on_OrderResult(responseCode, responseMsg[0], responseMsg[1]);
				this.finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void onStartPay(){
		try {
			TM_PaySdk.sendMessage(5, null, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The defaults describe a cancel, so any resultCode extra other than "success" (compared
		// ignoring case) reports -2 with E0030. A null intent or an empty resultCode reports
		// nothing.
		int result = -2;
		String resultinfo = "E0030", info ="取消计费";
		try {
			if(data == null)
				return;
			String respCode = data.getExtras().getString("resultCode");
			if (!TextUtils.isEmpty(respCode)) {
				if (respCode.equalsIgnoreCase("success")) {
					result = 0;
					resultinfo = "E0000";
					info ="计费完成";
				}
				TM_PaySdk.onDealCall(result, resultinfo, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TM_PaySdk.onWindowChanged(true);
			return true;
		}
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		try {
			this.resume++;
			// TM_PaySdk.onResume runs on every second resume: going from 0 to 1 does nothing, and
			// going from 1 to 2 calls it and resets the counter to 0.
			if (this.resume == 2) {
				this.resume = 0;
				TM_PaySdk.onResume();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
