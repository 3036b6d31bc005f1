/*
 * Tests the channel plug-ins and the plug-in table. TM_MMPay is run without WeChat and with a
 * support level. The SwiftPass plug-ins TM_MMAPP and TM_MMWAP are run on an unpaid answer and on
 * bad JSON. TM_DBHelper is checked storing, replacing and looking up records, and an unknown card
 * type must start nothing.
 */
package com.tm.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tm.pay.PayTestBase;
import com.tm.pay.TM_PaySdk;
import com.tm.pay.TM_V_Progress;
import com.tm.plugin.mm.TM_MMAPP;
import com.tm.plugin.mm.TM_MMPay;
import com.tm.plugin.mm.TM_MMWAP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends PayTestBase {

	@After
	public void noWeChat() {
		// WXAPIFactory keeps its support level and last request in static fields, so both are
		// reset after each test.
		WXAPIFactory.setWXAppSupportAPI(0);
		WXAPIFactory.sentReq = null;
	}

	@Test
	public void weChatSdkFailsWithoutWeChat() {
		// Only an appid is given, and the support level stays at its default of 0.
		order.json = "{\"orderStr\":{\"appid\":\"wx1\"}}";
		payWith(TM_MMPay.class);
		assertResults("-2", "E0031", "微信支付调起失败,请稍后重试");
		// The failure still leaves isRecharge set.
		assertTrue(TM_PaySdk.isRecharge);
	}

	@Test
	public void weChatSdkSendsPayRequest() {
		// A nonzero level lets registerApp and sendReq succeed in WXAPIFactory.
		WXAPIFactory.setWXAppSupportAPI(0x22000001);
		order.json = "{\"orderStr\":{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\","
				+ "\"timestamp\":\"123\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"}}";
		payWith(TM_MMPay.class);
		PayReq req = WXAPIFactory.sentReq;
		String[] sent = {req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign};
		assertEquals("[wx1, p1, pp1, n1, 123, Sign=WXPay, s1]", java.util.Arrays.toString(sent));
		// Sending the request reports nothing yet.
		assertTrue(results.isEmpty());
	}

	@Test
	public void swiftPassUnpaidAndBadJson() {
		for (Class<?> plugin : new Class<?>[] {TM_MMAPP.class, TM_MMWAP.class}) {
			newOrder();
			// PayPlugin answers -1 with the trade type followed by 未支付, which the caller receives
			// as -2, E0030.
			order.orderstr = "{\"token_id\":\"t1\",\"appid\":\"wx1\"}";
			payWith(plugin);
			// The class name labels any failure, since both plug-ins share these checks.
			assertEquals(plugin.getName(), 1, results.size());
			assertEquals("-2", results.get(0).get(0));
			assertEquals("E0030", results.get(0).get(1));
			assertTrue(results.get(0).get(2).endsWith("未支付"));

			newOrder();
			// This is not JSON, so the plug-in fails with E0031.
			order.orderstr = "{bad";
			payWith(plugin);
			assertEquals(plugin.getName(), "-2", results.get(0).get(0));
			assertEquals("E0031", results.get(0).get(1));
		}
	}

	@Test
	public void recordsAreStoredReplacedAndLookedUp() {
		TM_TItem t = new TM_TItem();
		t.taskid = "2001";
		t.taskversion = "1";
		t.jarname = "a.jar";
		t.fileurl = "u";
		t.classname = "c1";
		t.taskmd5 = "m";
		t.taskurl = "p";
		t.jarinfo = "i";
		t.startstyle = 1;
		t.belongtype = 2;
		t.jarsum = 3;
		TM_DBHelper db = new TM_DBHelper(caller);
		db.replacetmsdk(t);
		TM_TItem r = db.querytmsdk("2001");
		assertEquals("2001 1 a.jar u c1 m p i 1 2 3", r.taskid + " " + r.taskversion + " " + r.jarname + " " + r.fileurl + " "
				+ r.classname + " " + r.taskmd5 + " " + r.taskurl + " " + r.jarinfo + " " + r.startstyle + " " + r.belongtype + " " + r.jarsum);
		t.classname = "c2";
		db.replacetmsdk(t);
		// A second record with the same taskid wins, so the lookup now returns c2.
		assertEquals("c2", db.querytmsdk("2001").classname);
		// An unknown taskid gives null.
		assertNull(db.querytmsdk("9999"));
		db.close();

		TM_V_Progress activity = openPay();
		// on_CardPay returns on that null: no dialog, no answer, and the screen stays open.
		TM_PaySdk.on_CardPay("9999");
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(results.isEmpty());
		assertFalse(activity.isFinishing());
	}
}
