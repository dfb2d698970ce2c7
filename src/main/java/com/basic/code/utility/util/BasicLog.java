/*
 * Formats leveled log lines and prints them to standard output and the Android log, using one
 * lazily created shared instance. Each static entry point takes its caller's file and line from a
 * new stack trace. It then passes the format and arguments to outLog, or to outLogEx when no
 * caller frame is available. Both output methods build the line first and only then ask
 * isEnableLog whether the nLevel bit mask lets that level through. Until setLogLevel is called,
 * every level is enabled.
 */
package com.basic.code.utility.util;

import android.util.Log;

import com.basic.code.utility.exception.BasicException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志管理类，提供了控制日志级别的功能，提供了日志数据打印的功能
 */
public class BasicLog {
	
	/**
	 * Created by the first getInstance call and kept afterwards; every static method reaches the
	 * level mask and output methods through it.
	 */
	private static BasicLog instance = null;
	
	/**
	 * Bit mask of enabled levels; it starts at LOG_LEVEL_ALL (0xFFFF), so every bit tested by
	 * isEnableLog is set.
	 */
	private int nLevel = BasicLogLevel.LOG_LEVEL_ALL;
	
	/**
	 * Holds the last formatted line; each outLog or outLogEx call overwrites it, whether or not
	 * the line was printed.
	 */
	private String strLogData = null; 
	
	/*
	 * 获取Log实例
	 */
	public static synchronized BasicLog getInstance() {
		// The method is synchronized, so two threads making the first call at the same time cannot
		// create two instances.
		if (instance != null) {
			return instance;
		}
		
		instance = new BasicLog();
		
		return instance;
	}
	
	/**
	 * 设置日志级别
	 * @param nLevel 日志级别
	 */
	public static synchronized void setLogLevel(int nLevel) {
		// Replaces the whole mask; for example, LOG_LEVEL_RELEASE (0x0003) keeps ERROR and WARNING
		// lines and drops TRACE and INFO lines.
		BasicLog.getInstance().nLevel = nLevel;
	}
	
	/** 
     * @Title: _BASIC_LOG_ERROR_ 
     * @Description: TODO(error类型信息日志) 
     * @param: @param strFormat
     * @param: @param args 
     */
	public static synchronized void _BASIC_LOG_ERROR_(String strFormat, Object... args) {
		try {
			// Element 0 of this trace is this method itself, so element 1 is the code that called
			// it and supplies the file name and line number.
			Throwable tr = new Throwable();
			StackTraceElement ste = null;
			StackTraceElement[] stacks = tr.getStackTrace();
			if (stacks.length > 1) {
				ste = stacks[1];
			}
			if (ste != null) {
				BasicLog.getInstance().outLog(
						BasicLogLevel.LOG_LEVEL_ERROR, ste.getFileName(), 
						ste.getLineNumber(), strFormat, args);	
			} else {
				// With no caller frame, the line is printed without the file and line part.
				BasicLog.getInstance().outLogEx(BasicLogLevel.LOG_LEVEL_ERROR, strFormat, args);
			}
			
		} catch (Exception e) {
			// Any Exception raised while taking the stack or printing is printed here and is not
			// passed on to the caller.
			e.printStackTrace();
		}
	}
	
	/** 
     * @Title: _BASIC_LOG_WARNING_ 
     * @Description: TODO(警告信息日志) 
     * @param: @param strFormat
     * @param: @param args 
     */
	public static synchronized void _BASIC_LOG_WARNING_(String strFormat, Object... args) {
		try {
			Throwable tr = new Throwable();
			StackTraceElement[] stacks = tr.getStackTrace();
			// If the trace has fewer than two elements, this index throws and the catch below
			// prints it; there is no outLogEx branch here.
			StackTraceElement ste = stacks[1];
			BasicLog.getInstance().outLog(
					BasicLogLevel.LOG_LEVEL_WARNING, ste.getFileName(), 
					ste.getLineNumber(), strFormat, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
     * @Title: _BASIC_LOG_TRACE_ 
     * @Description: TODO(跟踪信息日志) 
     * @param: @param strFormat
     * @param: @param args 
     */
	public static synchronized void _BASIC_LOG_TRACE_(String strFormat, Object... args) {
		try {
			Throwable tr = new Throwable();
			StackTraceElement[] stacks = tr.getStackTrace();
			StackTraceElement ste = stacks[1];
			BasicLog.getInstance().outLog(
					BasicLogLevel.LOG_LEVEL_TRACE, ste.getFileName(), 
					ste.getLineNumber(), strFormat, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
     * @Title: _BASIC_LOG_INFO_ 
     * @Description: TODO(信息类日志) 
     * @param: @param strFormat
     * @param: @param args 
     */
	public static synchronized void _BASIC_LOG_INFO_(String strFormat, Object... args) {
		try {
			Throwable tr = new Throwable();
			StackTraceElement ste = null;
			StackTraceElement[] stacks = tr.getStackTrace();
			if (stacks.length > 1) {
				ste = stacks[1];
			}
			if (ste != null) {
				BasicLog.getInstance().outLog(
						BasicLogLevel.LOG_LEVEL_INFO, ste.getFileName(), 
						ste.getLineNumber(), strFormat, args);	
			} else {
				BasicLog.getInstance().outLogEx(BasicLogLevel.LOG_LEVEL_INFO, strFormat, args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
     * @Title: _BASIC_LOG_DLOG_ 
     * @Description: TODO(调试类日志，始终以调试级别输出) 
     * @param: @param level
     * @param: @param strFormat
     * @param: @param args 
     */
	public static synchronized void _BASIC_LOG_DLOG_(int level, 
			String strFormat, Object... args) {
		try {
			Throwable tr = new Throwable();
			StackTraceElement[] stacks = tr.getStackTrace();
			// Logs at LOG_LEVEL_DEBUG (0x000F). Because that value has bit 0 set, isEnableLog
			// judges it by the ERROR bit of nLevel, and getLogLevelString labels it DEFAULT.
			StackTraceElement ste = stacks[1];
			BasicLog.getInstance().outLog(
					BasicLogLevel.LOG_LEVEL_DEBUG, ste.getFileName(), 
					ste.getLineNumber(), strFormat, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 输出日志字符串
	 * @param logLevel 日志等级
	 * @param file 文件名
	 * @param line 行号
	 * @param format 格式化字符串
	 * @param args 可变参数
	 */
	private synchronized void outLog(int logLevel,
			String file, int line, String format, Object... args) 
		throws BasicException {
		// A null file or format drops the line without throwing.
		if (file == null || format == null) {
			return;
		}
		
		try {
			// A format and argument mismatch throws here and is wrapped below.
			String strLog = String.format(format, args);
			// Produces lines like [WARNING|yyyy-MM-dd HH:mm:ss(Foo.java:12)] text, with the label
			// from getLogLevelString and the time from getCurrentTime.
			strLogData = String.format("[%s|%s(%s:%d)] %s",
					getLogLevelString(logLevel), BasicLog.getCurrentTime(), 
					file, line, strLog);
			// The check comes after formatting, so a bad format string throws even for a level
			// that would not be printed.
			if (this.isEnableLog(logLevel)) {
				System.out.println(strLogData);
				Log.v("xxm_java", strLogData);
			}
		}
		catch (Exception e) {
			// Any formatting or output failure is wrapped, with the original exception kept as the
			// cause.
			throw new BasicException("BasicLogManagerImpl out log", e);
		}
	}
	
	/**
	 * 输出日志字符串(不带文件名和行号)
	 * @param logLevel 日志等级
	 * @param format 格式
	 * @param args 参数
	 * @throws BasicException 异常
	 */
	private synchronized void outLogEx(int logLevel,
			String format, Object... args) 
		throws BasicException {
		if (format == null) {
			return;
		}
		
		try {
			String strLog = String.format(format, args);
			strLogData = String.format("[%s|%s] %s", getLogLevelString(logLevel), 
					BasicLog.getCurrentTime(), strLog);
			if (isEnableLog(logLevel)) {
				System.out.println(strLogData);
				Log.v("xxm_java", strLogData);
			}
		} catch (Exception e) {
			throw new BasicException("BasicLogManagerImpl out log", e);
		}
	}
	
	/**
	 * 获取日志等级的符号字符串
	 * @param loglevel 日志等级
	 * @return 等级的符号字符串
	 */
	private String getLogLevelString(int loglevel) {
		String strLevel = "";
		// Only exact values match a case; a combined value such as LOG_LEVEL_DEBUG (0x000F)
		// matches none and gets DEFAULT.
		switch (loglevel) {
		case BasicLogLevel.LOG_LEVEL_ALL: {
			strLevel = BasicLogLevel.LOG_DESC_ALL;
			break;
		}
		case BasicLogLevel.LOG_LEVEL_ERROR: {
			strLevel = BasicLogLevel.LOG_DESC_ERR;
			break;
		}
		case BasicLogLevel.LOG_LEVEL_INFO: {
			strLevel = BasicLogLevel.LOG_DESC_INFO;
			break;
		}
		case BasicLogLevel.LOG_LEVEL_TRACE: {
			strLevel = BasicLogLevel.LOG_DESC_TRACE;
			break;
		}
		case BasicLogLevel.LOG_LEVEL_WARNING: {
			strLevel = BasicLogLevel.LOG_DESC_WARNING;
			break;
		}
		default: {
			strLevel = BasicLogLevel.LOG_DESC_DEFAULT;
			break;
		}
		}
		
		return strLevel;
	}
	
	/**
	 * 获取当前时间的字符串形式
	 * @return 时间字符串
	 */
	public static String getCurrentTime() {
		// A new formatter is built on each call and uses the default time zone and locale.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		String strResult = df.format(new Date());
		
		return strResult;
	}
	
	/**
	 * 判断日志输出的等级是否能输出
	 * @param loglevel
	 * @return
	 * @throws BasicException 异常
	 */
	public boolean isEnableLog(int loglevel) 
			throws BasicException {
		// Stays false for a level with none of the tested bits, such as 0 or 0x0010.
		boolean enable_log = false;
		
		// Only bit 0 survives the mask, so any level with that bit set, including DEBUG (0x000F)
		// and ALL (0xFFFF), takes this branch and depends on the ERROR bit of nLevel.
		if ((loglevel & BasicLogLevel.LOG_LEVEL_MASK) == BasicLogLevel.LOG_LEVEL_ERROR) {
			enable_log = ((nLevel & BasicLogLevel.LOG_LEVEL_ERROR) > 0);
		}
		else if ((loglevel & BasicLogLevel.LOG_LEVEL_WARNING) > 0) {
			enable_log = ((nLevel & BasicLogLevel.LOG_LEVEL_WARNING) > 0);
		}
		else if ((loglevel & BasicLogLevel.LOG_LEVEL_TRACE) > 0) {
			// Reached only when bits 0 and 1 are clear, so a combined value such as 0x000C is
			// judged by the TRACE bit alone.
			enable_log = ((nLevel & BasicLogLevel.LOG_LEVEL_TRACE) > 0);
		}
		else if ((loglevel & BasicLogLevel.LOG_LEVEL_INFO) > 0) {
			enable_log = ((nLevel & BasicLogLevel.LOG_LEVEL_INFO) > 0);
		}
		else if (loglevel == BasicLogLevel.LOG_LEVEL_ALL) {
			enable_log = true;
		}
		
		return enable_log;
	}
}
