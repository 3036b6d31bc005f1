/*
 * Base activity that records each created instance as TM_PaySdk.payActivity and requires
 * subclasses to accept a result code with messages.
 */
package com.tm.pay;

import android.app.Activity;
import android.os.Bundle;

public abstract class TM_V_Util extends Activity{
	
	@Override
	public void onCreate(Bundle save) {
		try{
			super.onCreate(save);
			TM_PaySdk.payActivity = this;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public abstract void setResult(int resultCode, String...responseMsg);
	
}
