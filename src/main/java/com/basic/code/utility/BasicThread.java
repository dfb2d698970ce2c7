/*
 * Base for worker threads whose work a subclass supplies by overriding thread_func. StartThread
 * raises the run flag and starts one Thread on this object. StopThread clears the flag, signals
 * the shared event so a thread waiting on it returns, and then joins with a timeout. run clears
 * the flag whenever thread_func ends.
 */
package com.basic.code.utility;

import com.basic.code.utility.event.BasicEvent;
import com.basic.code.utility.exception.BasicException;

public class BasicThread implements Runnable {
	
	/**
	 * Volatile so a change made by StopThread on another thread is seen by the running loop
	 * without locking.
	 */
	protected volatile boolean bThreadRun;	//线程循环运行标识
	protected BasicEvent event;
	protected Thread thread;
	
	public BasicThread(){
		bThreadRun = false;
		event = new BasicEvent();
		thread = null;
	}
	
	public void run() {
		try{
			thread_func();	// 执行子类线程方法
		}catch(BasicException e){
		}finally{
			finish_thread();
		}
	}
	
	// 由子类覆盖方法并重新实现自己的线程方法
	public void thread_func() {
	}
	
	public boolean StartThread() throws BasicException {
		bThreadRun = true;	
		// While a thread object is still held, a second call only raises the flag again and starts
		// nothing new.
		if(null == thread){		
			thread = new Thread(this); // must use thread.start() to start thread
			thread.start();
		}
		return true;
	}
	
	public boolean StopThread(long dwMilliseconds) throws BasicException {
		bThreadRun = false;		// 设置线程运行结束标识
		event.SetEvent();	// 如果线程等待则直接取消等待
				
		try {
			if(null != thread){
				// 如果未到超时就自然结束了等待或线程结束了，则只消耗微小的时间                                          
				thread.join(dwMilliseconds < 0?0:dwMilliseconds);	// wait thread exit
			}	
		} catch (InterruptedException e) {
			throw new BasicException(e);
		}finally{
			// Cleared even after a timed-out or interrupted join, so the next StartThread creates
			// a fresh Thread.
			thread = null;
		}
		
		return true;
	}
	
	protected void finish_thread()
	{
		bThreadRun = false;
	}

}
