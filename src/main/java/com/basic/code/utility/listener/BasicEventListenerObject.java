package com.basic.code.utility.listener;

/**
 * 
 * @ClassName: BasicEventListenerObject
 * @Description: TODO(监听事件回调接口对象，为了便于统一事务回调接口，通用接口对象进行转换使用)
 */
public interface BasicEventListenerObject {
	
}
