/*
 * Wraps Android platform queries in static methods: app version code and name, the asset source
 * path, the writable files directory, a process-wide partial wake lock, the active network type,
 * and plain-text clipboard copy and read. Paths are computed on first use and cached in static
 * fields that get_assets_Path and basic_get_writable_path share. acquire_wakeLock and
 * release_wakeLock share the single wakeLock field, so the held lock must be released before a new
 * one is acquired. Clipboard work is posted to the activity's UI thread, so it completes after the
 * methods return.
 */
package com.basic.code.utility.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import java.io.File;

public class BasicSystemInfoHelper {
	
	/**
	 * Package name, files directory and asset path are filled by the first path call; the empty
	 * string means the value is not computed yet.
	 */
	private static String sPackageName = "";
	
	private static String sFileDirectory = "";
	
	private static String sAssetsPath = "";
	
	/**
	 * The held lock, or null when none is held; release_wakeLock sets it back to null.
	 */
	private static PowerManager.WakeLock wakeLock = null;
	
	/** 
     * @Title: getversion_code 
     * @Description: TODO(获取当前系统安装的程序的版本code不是顯示上的版本名字
     *  1.0 1.5  等这些的 而是版本号 code 的content{version_value })
	 * 
	 * @param: @param context
	 * @param: @return 
	 * @return: int     
     */
	public static int getversion_code(Context context){
		// Returned as 1 when the package lookup throws.
		int version_value = 1;
		try{
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version_value = info.versionCode;
		} catch(Exception e){
			e.printStackTrace();
		}
		return version_value;
	}
	
	/** 
     * @Title: getversion_name 
     * @Description: TODO(获取程序的版本名字 (包括其后缀如b)) 
	 * 
	 * @param: @param context
	 * @param: @return 
	 * @return: String     
     */
	public static String getversion_name(Context context){
		// Stays "1" if the package manager or package info is null or the lookup throws.
		String version_name = "1";
		try{
			PackageManager manager = context.getPackageManager();
			if(manager == null)
				return version_name;
			
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			if(info == null)
				return version_name;
			
			version_name = info.versionName;
		} catch(Exception e){
			e.printStackTrace();
		}
		return version_name;
	}
	
	/**
	 * 获取android assets文件的全路径名
	 * @param activity 活动
	 * @return 文件的全路径
	 */
	public static String get_assets_Path(Activity activity) {
		// The path is computed only once, so later calls return the cached value even when passed
		// a different activity.
		if (sAssetsPath == "") {
			ApplicationInfo appInfo = activity.getApplicationInfo();
			sPackageName = appInfo.packageName; //得到包名
			// Also fills the writable path, so basic_get_writable_path reuses this value.
			sFileDirectory = activity.getFilesDir().getAbsolutePath();
			int versionCode = 1;
			try {
				versionCode = activity.getPackageManager().getPackageInfo(sPackageName, 0).versionCode; //得到版本碼
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// For package pkg.name at version code 3, this is <external
			// storage>/Android/obb/pkg.name/main.3.pkg.name.obb; if that file is missing, the
			// installed package file path is used instead.
			String pathToOBB = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Android/obb/"
					+ sPackageName + "/main." + versionCode + "." + sPackageName + ".obb"; //obb文件
			File obbFile = new File(pathToOBB);
			if (obbFile.exists())
			{
				sAssetsPath = pathToOBB;
			} else {
				sAssetsPath = activity.getApplicationInfo().sourceDir;
			}
		}
		
		return sAssetsPath;
	}
	
	/**
	 * 获取可写入的路径
	 * @param activity 活动
	 * @return 可写入的路径
	 */
	public static String basic_get_writable_path(Activity activity) {
		// Reuses the directory cached by get_assets_Path or by an earlier call.
		if ("" == sFileDirectory) {
			ApplicationInfo appInfo = activity.getApplicationInfo();
			sPackageName = appInfo.packageName; //得到包名
			sFileDirectory = activity.getFilesDir().getAbsolutePath();
		}
		
		return sFileDirectory;
	}
	
	/**
	 * 获取锁信息
	 * @param activity 活动
	 */
	public static void acquire_wakeLock(Activity activity) {
		try {
			// Does nothing while a lock is held, so repeated calls do not stack acquisitions.
			if (null == wakeLock) {
				PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
				// A partial wake lock keeps the CPU running while the screen may turn off; the tag
				// names the lock in system diagnostics.
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
						"BasicPostLocationService");
				if (null != wakeLock) {
					wakeLock.acquire();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 释放锁信息
	 */
	public static void release_wakeLock() {
		try {
			// Clearing the field lets the next acquire_wakeLock create a new lock; exceptions
			// during release are ignored.
			if (null != wakeLock) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 获取网络状态
	 * @param mainContext 主上下文
	 * @return 网络类型
	 */
	public static String get_net_status(Context mainContext) {
		
		String netStatus = "Unknown";
		
		// A null context, a missing connectivity service and no active network all give "Unknown".
		if (mainContext == null) {
			BasicLog._BASIC_LOG_INFO_("xxm: is null .May init java first");
			
			return netStatus;
		}
		
		ConnectivityManager localConnectivityManager = (ConnectivityManager) mainContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (localConnectivityManager == null) {
			netStatus = "Unknown";
			
			return netStatus;
		}
		
		NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
		if (localNetworkInfo == null) {
			netStatus = "Unknown";
		} else {
			if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netStatus = "WiFi";
			} else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Mobile subtypes map to 2G, 3G or 4G. Any subtype not listed, and any network
				// type other than Wi-Fi or mobile, stays "Unknown".
				int subType = localNetworkInfo.getSubtype();
				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
					netStatus = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					netStatus = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netStatus = "4G";
				default:
					break;
				}
			}
		}
		
		// Reached only when a connectivity manager exists; the result is logged at INFO level.
		BasicLog._BASIC_LOG_INFO_("Android Java Get Net status:" + netStatus);
		
		return netStatus;
	}
	
	/**
	 * 复制数据到剪贴板
	 * @param text 文本
	 * @param activity 活动
	 * @return 是否成功 0为成功
	 */
	public static int copy_to_clipboard(final String text, final Activity activity) {
		// Returns -1 for null input, or if posting to the UI thread throws.
		if (text == null || activity == null) {
			return -1;
		}
		
		final Context context = activity;
		try {
			Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData data = ClipData.newPlainText("dc_xxm", text);
					clipboard.setPrimaryClip(data);
				}
			};
			
			activity.runOnUiThread(runnable);
			
			// 0 means the copy was posted, not that it finished; the clipboard is set later on the
			// UI thread.
			return 0;
		} catch (Exception e) {
			BasicLog._BASIC_LOG_ERROR_("copy_to_clipboard error");
			e.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * 获取剪贴板的信息
	 * @param activity 活动
	 * @param event 数据事件
	 * @return 是否成功
	 */
	public static boolean get_clipboard_data(final Activity activity,
			final BasicDataEvent event) {
		final Context context = activity;
		
		try {
			Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData data = clipboard.getPrimaryClip();
					if (data != null) {
						// Only the first clip item is read; an empty clipboard or an item without
						// text produces no callback.
						ClipData.Item item = data.getItemAt(0);
						if (item != null && item.getText() != null) {
							String text = item.getText().toString();
							if (event != null) {
								// Passes code 1, the activity as context, the clipboard text, and
								// null extra data.
								event.on_data_event(
										1, context, text, null);
							}
						}
					}
				}
			};
			
			activity.runOnUiThread(runnable);
		} catch (Exception e) {
			BasicLog._BASIC_LOG_ERROR_("copy_to_clipboard error");
			e.printStackTrace();
		}
		
		// Returns true on every path, including when posting fails; the text reaches the caller
		// only through event.
		return true;
	}
}
