/*
 * Tests the Alipay plug-ins: TM_Alipay with its network cut off and with no parameters, its
 * handler's mapping of resultStatus codes, and TM_MMAlipay opening the signStr link or failing.
 */
package com.tm.plugin.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.tm.pay.PayTestBase;
import com.tm.pay.TM_V_Progress;
import com.tm.plugin.TM_Item;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest extends PayTestBase {

	/**
	 * closedProxy replaces the process-wide default selector, so the previous one is kept here and
	 * put back after each test.
	 */
	final ProxySelector saved = ProxySelector.getDefault();

	@After
	public void restoreProxy() {
		ProxySelector.setDefault(saved);
	}

	/** Keeps the real SDK on this machine: every connection goes to a closed port on 127.0.0.1. */
	static void closedProxy() throws IOException {
		// Port 0 takes a free port, and closing it at once leaves nothing listening, so every
		// proxied connection fails.
		ServerSocket socket = new ServerSocket(0);
		final int port = socket.getLocalPort();
		socket.close();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
	}

	void awaitResult() throws InterruptedException {
		// Polls up to 300 times at 50 ms, about 15 s in all, draining the main looper each time,
		// and stops as soon as an answer is recorded.
		for (int i = 0; i < 300 && results.isEmpty(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	@Test
	public void sdkOfflineAnswerReachesCaller() throws Exception {
		closedProxy();
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		order.json = "{\"orderStr\":\"app_id=1&biz_content=x&sign=y\"}";
		TM_V_Progress activity = payWith(TM_Alipay.class);
		awaitResult();
		assertEquals(1, results.size());
		assertEquals("-1", results.get(0).get(0));
		assertEquals("E0031", results.get(0).get(1));
		// The message doubles as the assertion text, so a failure shows what was actually
		// received.
		assertTrue(results.get(0).get(2), results.get(0).get(2).startsWith("支付宝充值失败,原因:系统繁忙"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyJsonFails() throws Exception {
		// order.json is unset, so TM_Alipay reports empty parameters.
		payWith(TM_Alipay.class);
		awaitResult();
		assertResults("-2", "E0031", "支付宝支付失败,获取参数为空");
	}

	@Test
	public void payResultStatusRules() {
		// 9000 is success, 8000 is pending and 6001 is cancelled; 4000 is a failure whose text
		// ends with the memo 订单错误.
		String[][] cases = {
				{"resultStatus={9000};memo={};result={ok}", "0", "E0000", "支付宝充值成功"},
				{"resultStatus={8000};memo={};result={}", "-1", "E0031", "支付宝充值结果确认中"},
				{"resultStatus={6001};memo={用户取消};result={}", "-2", "E0030", "支付宝充值取消"},
				{"resultStatus={4000};memo={订单错误};result={}", "-1", "E0031", "支付宝充值失败,原因:订单错误"}};
		TM_Alipay alipay = new TM_Alipay();
		for (String[] c : cases) {
			results.clear();
			alipay.item = new TM_Item();
			alipay.item.result = order.result;
			// Drives the handler directly with message 1 and a raw result, without calling the
			// SDK.
			alipay.mHandler.handleMessage(Message.obtain(null, 1, c[0]));
			assertResults(c[1], c[2], c[3]);
		}
	}

	@Test
	public void linkPayOpensSignStrOrFails() {
		// A result of 1 opens signStr in an ACTION_VIEW intent and reports nothing.
		order.orderstr = "{\"result\":1,\"signStr\":\"alipays://pay?x=1\"}";
		TM_V_Progress activity = payWith(TM_MMAlipay.class);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("alipays://pay?x=1", view.getDataString());
		assertTrue(results.isEmpty());

		// A different result value and text that is not JSON both report 支付失败.
		for (String orderstr : new String[] {"{\"result\":2}", "not json"}) {
			newOrder();
			order.orderstr = orderstr;
			payWith(TM_MMAlipay.class);
			assertResults("-2", "E0031", "支付失败");
		}
	}
}
