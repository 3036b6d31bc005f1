// Stand-in for the WeChat SDK's API (com.tencent.mm.sdk is not served): the members TM_MMPay calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	int getWXAppSupportAPI();

	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
