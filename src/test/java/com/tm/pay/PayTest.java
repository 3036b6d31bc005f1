/*
 * Robolectric tests of the pay screen as a caller uses it. They cover the fragment shown, the
 * chooser's agreement check and fee text, the card form's checks and saved data, and quick pay.
 * They also check that back presses, returns to the app and activity answers each reach the caller
 * once.
 */
package com.tm.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tm.plugin.alipay.TM_F_Buy;
import com.tm.plugin.alipay.TM_F_Main;
import com.tm.plugin.alipay.TM_MMAlipay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends PayTestBase {

	@Test
	public void payOpensChooserAndPickedChannelReportsOnce() {
		register("2001", TM_MMAlipay.class);
		// The TM_MMAlipay plug-in reads this; with result 0 the test expects the success answer.
		order.orderstr = "{\"result\":0}";
		TM_V_Progress activity = openPay();

		// No subType is set, so the chooser fragment is shown.
		assertTrue(activity.getFragmentManager().getFragments().get(0) instanceof TM_F_Main);
		TextView fee = activity.findViewById(TM_R.id(activity, "tm_t_fee"));
		// The fee is in hundredths, so 600 is shown as 6.0元.
		assertEquals("6.0元", fee.getText().toString());
		ListView list = activity.findViewById(TM_R.id(activity, "tm_l_1"));
		assertEquals(3, list.getAdapter().getCount());

		// Picking a channel before the agreement box is checked only toasts a reminder and reports
		// nothing.
		list.performItemClick(null, 0, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请确认已同意"));
		assertTrue(results.isEmpty());

		((CheckBox) activity.findViewById(TM_R.id(activity, "tm_c_1"))).setChecked(true);
		list.performItemClick(null, 0, 0);
		// Picking the same channel a second time still yields a single answer, which assertResults
		// requires.
		list.performItemClick(null, 0, 0);
		idle();
		assertResults("0", "E0000", "充值完成");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cardFormChecksThenPaysWithCard() {
		register("10000", TM_MMAlipay.class);
		// A subType of 10000 selects the card form TM_F_Buy, and the card's value is checked
		// against the fee of 3050.
		order.subType = "10000";
		order.fee = "3050";
		order.orderstr = "{\"result\":0}";
		TM_V_Progress activity = openPay();
		assertTrue(activity.getFragmentManager().getFragments().get(0) instanceof TM_F_Buy);
		Spinner money = activity.findViewById(TM_R.id(activity, "tm_s_1"));
		// For a fee of 3050 the amount spinner starts at position 1.
		assertEquals(1, money.getSelectedItemPosition());
		Button pay = activity.findViewById(TM_R.id(activity, "tm_b_b0"));

		pay.performClick();
		assertEquals("卡号不允许为空!", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(TM_R.id(activity, "tm_t_0"))).setText("123");
		pay.performClick();
		assertEquals("卡密码不允许为空!", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(TM_R.id(activity, "tm_t_1"))).setText("456");
		// Position 0 is rejected as too small for the fee, and no answer is reported.
		money.setSelection(0);
		pay.performClick();
		assertEquals("当前充值卡额度不足,请确认后重试!", ShadowToast.getTextOfLatestToast());
		assertTrue(results.isEmpty());

		money.setSelection(1);
		((Spinner) activity.findViewById(TM_R.id(activity, "tm_s_0"))).setSelection(2);
		pay.performClick();
		idle();
		// The card data is stored under key 61 as JSON. Key 46 changes from the fee 3050 to 5000,
		// which is the card's 50 in hundredths.
		assertEquals("{\"cardNo\":\"123\",\"cardPass\":\"456\",\"cardType\":2,\"cardMoney\":50}", TM_Application.get(61));
		assertEquals("5000", TM_Application.get(46));
		assertResults("0", "E0000", "充值完成");
	}

	@Test
	public void chooserQuickPayOriginalPriceAndHelp() {
		// Quick pay with key 65 set to 800 adds a fourth channel, shows tm_l_0 and prints the
		// original price 8.0元.
		TM_Application.isquick = true;
		TM_Application.put(65, "800");
		TM_V_Progress activity = openPay();
		assertEquals(4, ((ListView) activity.findViewById(TM_R.id(activity, "tm_l_1"))).getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(TM_R.id(activity, "tm_l_0")).getVisibility());
		assertEquals("原价8.0元", ((TextView) activity.findViewById(TM_R.id(activity, "tm_t_money"))).getText().toString());
		activity.findViewById(TM_R.id(activity, "tm_b_help")).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TM_V_Help);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backKeyCancelsOnce() {
		TM_V_Progress activity = openPay();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertResults("-2", "E0030", "取消计费");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void activityAnswerReachesCaller() {
		// Each row maps the resultCode extra to the code, info and message the caller should
		// receive.
		String[][] cases = {{"success", "0", "E0000", "计费完成"}, {"fail", "-2", "E0030", "取消计费"}};
		for (String[] c : cases) {
			newOrder();
			TM_V_Progress activity = openPay();
			activity.onActivityResult(1, 0, new Intent().putExtra("resultCode", c[0]));
			assertResults(c[1], c[2], c[3]);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void returnFromAnotherAppCancelsOnce() {
		openPay();
		// Three trips out of the app and back still report a single cancel.
		screen.pause().resume();
		screen.pause().resume().pause().resume();
		assertResults("-2", "E0030", "取消计费");
	}
}
