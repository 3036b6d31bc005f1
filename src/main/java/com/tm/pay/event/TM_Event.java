/*
 * Callback that receives a result code and any number of message strings.
 */
package com.tm.pay.event;

public interface TM_Event {

	public void on_Result(int code, String...msg);
}
