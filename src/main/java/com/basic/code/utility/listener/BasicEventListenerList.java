package com.basic.code.utility.listener;

/**
 * 
* @ClassName: BasicEventListenerList 
* @Description: TODO(广播监听实现类) 
* @param <T>
 */
public class BasicEventListenerList <T> extends BasicListenerList {
	
}
