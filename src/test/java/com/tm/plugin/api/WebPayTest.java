/*
 * Tests the web payment dialogs that on_CardPay opens for TM_D_Util subclasses. Each dialog must
 * show and load orderstr in its WebView, and the tests then call its WebViewClient and
 * WebChromeClient directly. They cover scan result codes, JS dialogs, per-class visibility,
 * isRecharge, closing on outside schemes, and how the back key cancels.
 */
package com.tm.plugin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.tm.pay.PayTestBase;
import com.tm.pay.TM_PaySdk;
import com.tm.pay.TM_V_Progress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPayTest extends PayTestBase {

	TM_V_Progress activity;

	TM_D_Util show(Class<?> dialog) {
		// A new order for each call clears results, so each dialog's answers are checked on their
		// own.
		newOrder();
		order.orderstr = "https://pay.example/order";
		activity = payWith(dialog);
		TM_D_Util d = (TM_D_Util) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The dialog loads orderstr itself as its first page.
		assertEquals(order.orderstr, shadowOf(d.webView).getLastLoadedUrl());
		return d;
	}

	static WebViewClient client(TM_D_Util d) {
		return shadowOf(d.webView).getWebViewClient();
	}

	static void back(TM_D_Util d) {
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void scanResultCodesReportAndClose() {
		String[][] cases = {{"SUCCESS", "0", "E0000", "支付成功"}, {"NOTPAY", "-2", "E0030", "支付取消"}, {"FAIL", "-2", "E0031", "支付失败"}};
		for (String[] c : cases) {
			TM_D_Util d = show(TM_D_MMScan.class);
			// A resultcode: URL reports according to its code, closes the dialog and finishes the
			// pay screen.
			client(d).shouldOverrideUrlLoading(d.webView, "resultcode:" + c[0]);
			assertResults(c[1], c[2], c[3]);
			assertFalse(d.isShowing());
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void pageConfirmAndPromptLeftToWebView() {
		TM_D_Util d = show(TM_D_MMPay.class);
		WebChromeClient chrome = shadowOf(d.webView).getWebChromeClient();
		// Returning false leaves confirm and prompt to the WebView's own handling.
		assertFalse(chrome.onJsConfirm(d.webView, order.orderstr, "pay?", new JsResult(r -> {})));
		assertFalse(chrome.onJsPrompt(d.webView, order.orderstr, "code?", "", new JsPromptResult(r -> {})));
	}

	@Test
	public void pageShownAndUrlsRoutedAsWritten() {
		// class, web shown visible, on_SetShow(true) on show, closes after an outside scheme
		Object[][] cases = {
				{TM_D_Alipay.class, true, true, false}, {TM_D_AlipayScan.class, false, true, true},
				{TM_D_MMPay.class, false, false, true}, {TM_D_MMScan.class, true, true, false},
				{TM_D_MMShowPay.class, true, false, true}, {TM_D_QQPay.class, false, true, true},
				{TM_D_UnionPay.class, true, true, true}};
		for (Object[] c : cases) {
			String name = ((Class<?>) c[0]).getSimpleName();
			TM_D_Util d = show((Class<?>) c[0]);
			// Visibility and isRecharge are checked only after the page has finished.
			client(d).onPageFinished(d.webView, order.orderstr);
			assertEquals(name, c[1], d.webView.getVisibility() == View.VISIBLE);
			assertEquals(name, c[2], TM_PaySdk.isRecharge);

			// An http URL stays in the same WebView for every class.
			client(d).shouldOverrideUrlLoading(d.webView, "http://pay.example/next");
			assertEquals(name, "http://pay.example/next", shadowOf(d.webView).getLastLoadedUrl());

			boolean scan = c[0] == TM_D_AlipayScan.class;
			client(d).shouldOverrideUrlLoading(d.webView, scan ? "intent://pay#Intent;scheme=alipays;end" : "weixin://pay?x=1");
			Intent out = shadowOf(activity).getNextStartedActivity();
			assertEquals(name, Intent.ACTION_VIEW, out.getAction());
			assertEquals(name, scan ? "alipays://pay" : "weixin://pay?x=1", out.getDataString());
			assertEquals(name, scan, out.hasCategory(Intent.CATEGORY_BROWSABLE));
			// Only TM_D_Alipay and TM_D_MMScan stay open after handing off an outside URL.
			assertEquals(name, c[3], !d.isShowing());
			// No routing step reports an answer.
			assertTrue(name, results.isEmpty());
		}
	}

	@Test
	public void backKeyCancelsOnce() {
		// These four cancel from the dialog itself: two back presses give one 当前计费取消 and close the
		// dialog.
		for (Class<?> c : new Class<?>[] {TM_D_AlipayScan.class, TM_D_MMPay.class, TM_D_MMShowPay.class, TM_D_QQPay.class}) {
			TM_D_Util d = show(c);
			back(d);
			back(d);
			assertResults("-2", "E0030", "当前计费取消");
			assertFalse(c.getSimpleName(), d.isShowing());
		}
	}

	@Test
	public void backKeyClosesThenPayScreenCancelsOnce() {
		// These two only close on back; the cancel comes once, from the pay screen regaining
		// focus, which then finishes.
		for (Class<?> c : new Class<?>[] {TM_D_Alipay.class, TM_D_UnionPay.class}) {
			TM_D_Util d = show(c);
			client(d).onPageFinished(d.webView, order.orderstr);
			back(d);
			assertFalse(c.getSimpleName(), d.isShowing());
			assertTrue(results.isEmpty());
			screen.windowFocusChanged(true);
			screen.windowFocusChanged(true);
			assertResults("-2", "E0030", "取消计费");
			assertTrue(activity.isFinishing());
		}
	}
}
