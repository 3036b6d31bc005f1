// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk is not served). No WeChat is installed
// here: the support level is 0 unless a test sets it; sendReq keeps the request it was given.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	static int supportAPI = 0;
	public static PayReq sentReq = null;

	/** For tests only: the support level the installed WeChat reports. */
	public static void setWXAppSupportAPI(int level) {
		supportAPI = level;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			String registered = appId;

			@Override
			public int getWXAppSupportAPI() {
				return supportAPI;
			}

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return supportAPI > 0;
			}

			@Override
			public boolean sendReq(PayReq req) {
				if (supportAPI <= 0 || registered == null)
					return false;
				sentReq = req;
				return true;
			}
		};
	}
}
