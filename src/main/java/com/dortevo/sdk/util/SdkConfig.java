/*
 * Holds SDK-wide settings as mutable public static fields with defaults, so a value changed at
 * runtime is seen by every later reader in the process.
 */
package com.dortevo.sdk.util;

import android.graphics.Color;

public class SdkConfig {

	/** 
	 * 修改聊天内容中客服名字的颜色
	 * **/
	public static int nocticeCustomerNameColor=Color.RED;



	/**
	 * 设置聊天界面的类名和路径
	 * **/
	public static String chatFragmentPathAndName = "com.dortevo.sdk.compts.ChatFragment";
	
	/**
	 * 系统状态栏隐藏
	 * */
	public static boolean isHiddenStatusBar = false;
	
	/**
	 * fileProvider
	 * */
	public static String fileProvider = "com.dortevo.sdk.fileprovider2";
	
	/**
	 * 横竖屏 标志位
	 * */
	public static boolean isLandMode = false;

	/**
	 * SDK 版本
	 * */
	public static String sdkVersion = "v3.1.0";
}
