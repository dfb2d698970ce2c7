package com.basic.code.utility.util;

/**
 * Callback for handing a result code, context, data string and extra string back to the caller.
 */
public interface BasicDataEvent {
	
	/**
	 * 返回所需要的数据内容
	 * @param code：返回码
	 * @param context：上下文
	 * @param data：返回数据
	 * @param extra：附加数据
	 * @return
	 */
	public Object on_data_event(int code, Object context, String data, String extra);
}
