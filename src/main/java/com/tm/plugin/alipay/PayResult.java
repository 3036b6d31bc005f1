/*
 * Splits the raw result on "};" and keeps only the resultStatus and memo values; both stay null
 * for empty input or when the key is absent.
 */
package com.tm.plugin.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;
		String[] params = rawResult.split("\\};");
		for (int i = 0; i < params.length; i++) {
			String param = params[i];
			int idx = param.indexOf("={");
			if (idx < 0)
				continue;
			String value = param.substring(idx + 2);
			// After the split, only the last piece keeps its closing brace: "result={ok}" gives
			// "ok}", which is trimmed to "ok".
			if (i == params.length - 1 && value.endsWith("}"))
				value = value.substring(0, value.length() - 1);
			String key = param.substring(0, idx);
			if (key.equals("resultStatus"))
				resultStatus = value;
			else if (key.equals("memo"))
				memo = value;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
