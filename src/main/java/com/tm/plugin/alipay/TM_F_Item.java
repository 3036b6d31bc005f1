package com.tm.plugin.alipay;

public class TM_F_Item {

	public int tm_i;
	public String tm_t0;
	public String tm_t1;
}
