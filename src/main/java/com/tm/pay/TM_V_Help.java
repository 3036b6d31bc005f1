/*
 * A help dialog with a fixed title and message, and one button whose null listener just dismisses
 * it.
 */
package com.tm.pay;

import android.app.AlertDialog;
import android.content.Context;

public class TM_V_Help extends AlertDialog {

	public TM_V_Help(Context context) {
		super(context);
		setTitle("帮助");
		setMessage("选择支付方式并同意服务章程后即可支付；充值卡支付请选择运营商和面额，输入卡号与密码。支付结果会返回到游戏中。");
		setButton(BUTTON_POSITIVE, "知道了", (OnClickListener) null);
	}
}
