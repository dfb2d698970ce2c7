/*
 * Defines the bit flags that BasicLog combines into its enabled-level mask, preset combinations of
 * those flags, and the label printed for each level.
 */
package com.basic.code.utility.util;

/**
 * 日志等级常量类
 */
public class BasicLogLevel {
	
	/**
	 * 日志码
	 */
	public static final int LOG_LEVEL_MASK							= 0x0001;
	
	/**
	 * Each single level has its own bit, so levels can be combined into one mask with OR.
	 */
	public static final int LOG_LEVEL_ERROR						= 0x0001;
	
	public static final int LOG_LEVEL_WARNING						= 0x0002;
	
	public static final int LOG_LEVEL_TRACE						= 0x0004;
	
	public static final int LOG_LEVEL_INFO							= 0x0008;
	
	/**
	 * Equals 0x000F, the four single-level bits combined.
	 */
	public static final int LOG_LEVEL_DEBUG						= LOG_LEVEL_ERROR |
		LOG_LEVEL_WARNING | LOG_LEVEL_TRACE | LOG_LEVEL_INFO;
	
	public static final int LOG_LEVEL_ALL							= 0xFFFF;
	
	/**
	 * 默认等级
	 */
	public static final int DEFAULT_LEVEL							= LOG_LEVEL_ERROR |
		LOG_LEVEL_WARNING;
	
	/**
	 * LOG等级描述字符串常量
	 */
	public static final String LOG_DESC_DEFAULT					= "DEFAULT";
	public static final String LOG_DESC_ERR						= "ERROR";
	public static final String LOG_DESC_WARNING					= "WARNING";
	public static final String LOG_DESC_TRACE						= "TRACE";
	public static final String LOG_DESC_INFO						= "INFO";
	public static final String LOG_DESC_ALL						= "ALL";
	
	/**
	 * Release日志级别
	 */
	public static final int LOG_LEVEL_RELEASE						= LOG_LEVEL_ERROR |
		LOG_LEVEL_WARNING;
	
}
