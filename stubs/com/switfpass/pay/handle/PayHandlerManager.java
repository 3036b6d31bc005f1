// Stand-in for the SwiftPass pay SDK's handler registry (not served): keeps one Handler per id and
// hands the pay answers to the registered ones.
package com.switfpass.pay.handle;

import android.os.Handler;

import java.util.HashMap;

public class PayHandlerManager {

	static final HashMap<Integer, Handler> handlers = new HashMap<Integer, Handler>();

	public static void registerHandler(int id, Handler handler) {
		handlers.put(id, handler);
	}

	public static void notifyMessage(int what, Object obj) {
		for (Handler handler : handlers.values())
			handler.obtainMessage(what, obj).sendToTarget();
	}
}
