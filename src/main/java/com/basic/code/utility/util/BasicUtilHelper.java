package com.basic.code.utility.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
* @ClassName: BasicUtilHelper 
* @Description: TODO(BasicUtilHelper) 
*  提供基础定时类，提供主线程调用类，提供异步线程事务调用
 */
public class BasicUtilHelper {
	
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
	 * them.
	 */
	protected static Handler basic_handler = new Handler(Looper.getMainLooper());
	
	/**
	 * One shared timer thread runs all tasks in turn, so a slow task delays the others.
	 */
	protected static Timer basic_timer = new Timer();
	
	protected static final int DELAY_MS = 50;
	
	/**
	 * 主线程执行事务
	 * @param runnable 执行实务类
	 */
	public static void basic_run_on_main_thread(Runnable runnable) {
		// Even an immediate request waits 50 ms.
		basic_handler.postDelayed(runnable, DELAY_MS);
	}
	
	/**
	 * 主线程执行事务
	 * @param runnable 执行事务类
	 * @param delay 毫秒数
	 */
	public static void basic_run_on_main_thread_ext(Runnable runnable, long delay) {
		basic_handler.postDelayed(runnable, delay);
	}
	
	/**
	 * 定时器
	 * @param task 定时任务
	 * @param delay 毫秒数
	 */
	public static void basic_run_on_timer(TimerTask task, long delay) {
		// delay is both the first wait and the period, so the task repeats until cancelled. A
		// non-positive delay throws IllegalArgumentException.
		basic_timer.schedule(task, delay, delay);
	}
	
	/**
	 * 运行线程
	 * @param runnable 运行实体
	 */
	public static void basic_run_thread(Runnable runnable) {
		
		// Each call starts a new thread. No pool is used.
		Thread thread = new Thread(runnable);
		
		thread.start();
	}
}
