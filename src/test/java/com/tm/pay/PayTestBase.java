/*
 * Gives each test a fresh, started caller activity, cleared quick-pay state and a 600 order whose
 * callback appends every answer to results as [code, info, msg]. openPay builds TM_V_Progress from
 * the intent on_Pay started. payWith also registers a plug-in and starts it. idle drains the main
 * looper so that posted work runs before the assertions.
 */
package com.tm.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tm.pay.event.TM_Event;
import com.tm.plugin.TM_DBHelper;
import com.tm.plugin.TM_Item;
import com.tm.plugin.TM_TItem;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What a caller does: register a channel, build an order, call on_Pay; Robolectric starts the screen. */
public abstract class PayTestBase {

	protected final List<List<String>> results = new ArrayList<List<String>>();
	protected Activity caller;
	protected TM_Item order;
	protected ActivityController<TM_V_Progress> screen;

	@Before
	public void setUpCaller() {
		caller = Robolectric.buildActivity(Activity.class).setup().get();
		// These fields are static and outlive a test, so they are reset before each one.
		TM_Application.isquick = false;
		TM_Application.put(65, null);
		newOrder();
	}

	protected void newOrder() {
		results.clear();
		order = new TM_Item();
		order.fee = "600";
		order.result = new TM_Event() {
			@Override
			public void on_Result(int code, String... msg) {
				List<String> r = new ArrayList<String>(Arrays.asList(msg));
				// The code goes first, so an answer reads like ["0", "E0000", "充值完成"].
				r.add(0, String.valueOf(code));
				results.add(r);
			}
		};
	}

	protected void register(String cardtype, Class<?> plugin) {
		TM_TItem titem = new TM_TItem();
		titem.taskid = cardtype;
		titem.classname = plugin.getName();
		TM_DBHelper db = new TM_DBHelper(caller);
		db.replacetmsdk(titem);
		db.close();
	}

	protected TM_V_Progress openPay() {
		TM_PaySdk.on_Pay(caller, order);
		// on_Pay only records the started intent here, so the screen is built from it by hand.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		screen = Robolectric.buildActivity(TM_V_Progress.class, intent).setup();
		idle();
		return screen.get();
	}

	/** Opens the pay screen and starts the plug-in registered for card type 2001, as a pick does. */
	protected TM_V_Progress payWith(Class<?> plugin) {
		register("2001", plugin);
		TM_V_Progress activity = openPay();
		TM_PaySdk.on_CardPay("2001");
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void assertResults(String... expected) {
		// Passes only when exactly one answer was recorded and it equals expected; none or two
		// fail.
		org.junit.Assert.assertEquals(Arrays.asList(Arrays.asList(expected)), results);
	}
}
