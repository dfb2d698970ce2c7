package com.basic.code.utility.listener;

/**
 * 
* @ClassName: BasicListenerList 
* @Description: 监听列表基类
 */
public class BasicListenerList {
	
}
