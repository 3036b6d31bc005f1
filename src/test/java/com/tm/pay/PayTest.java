package com.tm.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.plugin.alipay.TM_F_Main;
import com.tm.plugin.alipay.TM_MMAlipay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends PayTestBase {

	@Test
	public void payOpensChooserAndPickedChannelReportsOnce() {
		register("2001", TM_MMAlipay.class);
		order.orderstr = "{\"result\":0}";
		TM_V_Progress activity = openPay();

		assertTrue(activity.getFragmentManager().getFragments().get(0) instanceof TM_F_Main);
		TextView fee = activity.findViewById(TM_R.id(activity, "tm_t_fee"));
		assertEquals("6.0元", fee.getText().toString());
		ListView list = activity.findViewById(TM_R.id(activity, "tm_l_1"));
		assertEquals(3, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请确认已同意"));
		assertTrue(results.isEmpty());

		((CheckBox) activity.findViewById(TM_R.id(activity, "tm_c_1"))).setChecked(true);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 0, 0);
		idle();
		assertResults("0", "E0000", "充值完成");
		assertTrue(activity.isFinishing());
	}
}
