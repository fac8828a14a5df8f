/*
 * Classifies the active network connection through ConnectivityManager as Wi-Fi, mobile, other or
 * none, and answers whether a usable connection exists.
 */
package com.calvavel.module.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpUtil{

	/**wifi网络*/
	public static final String NETWORN_WIFI="WIFI";
	/**GPRS*/
	public static final String NETWORN_MOBILE_FLOW="GPRS";
	/**无网络*/
	public static final String NETWORN_NONE="无网络";
	/**其他网络*/
	public static final String NETWORN_OTHER="其他";

	/**
	 * 检测网络
	 * @return
	 */
	public static String checkNetworkType(Context context) {
		// Starts as "other", so an exception or an available network that is neither Wi-Fi nor
		// mobile returns "其他".
		String netType = NETWORN_OTHER;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			HttpUtil.isNetOk(context);
			// No active network or an unavailable one returns "无网络".
			if(null!=activeNetInfo&&activeNetInfo.isAvailable()){//判断连接网络可用
				int nType = activeNetInfo.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					netType = NETWORN_WIFI;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					netType = NETWORN_MOBILE_FLOW;
				}
			}else{
				netType = NETWORN_NONE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netType;
	}
	/**
	 * 是否是连接wifi 网络
	 * @param mContext
	 * @return
	 */
	public static boolean isWifiConnect(Context mContext)
	{
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		// A connection that is still connecting counts here, as long as it is Wi-Fi.
		boolean isWifiConnected = (null != activeNetInfo && activeNetInfo.isConnectedOrConnecting());
		if(isWifiConnected){
			return activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return false;
	}

	/**
	 * 是否可用已链接的网络
	 * @param context
	 * @return
	 */
	public static boolean isNetOk(Context context) {
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivityManager != null) {
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        // Only a completed connection counts here, unlike isWifiConnect, which also accepts
	        // one that is connecting.
	        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
	            return true;
	        }
	    }
	    return false;
	}
}
