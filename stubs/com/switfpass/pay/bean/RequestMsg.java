// Stand-in for the SwiftPass pay SDK's request (not served): the setters TM_MMAPP and TM_MMWAP call.
package com.switfpass.pay.bean;

public class RequestMsg {

	private String tokenId;
	private String tradeType;
	private String appId;

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTradeType() {
		return tradeType;
	}
}
