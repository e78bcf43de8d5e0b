/*
 * String keys for cached items such as the code refresh time, the country, language, job and
 * service lists, home page icons and banner, and translator data; each constant's value equals its
 * own name.
 */
package com.lorretec.gt.app.common.cache;

public class CacheConst {
	//更新验证码时间
	public  static  final String CODE_TIME = "CODE_TIME";
	//国家列表
	public static final String COUNTRY_LIST = "COUNTRY_LIST";
	//语言列表
	public static final String LANGUAGE_LIST = "LANGUAGE_LIST";
	//servicelist
	public static final String SERVICE_LIST = "SERVICE_LIST";
	//职业列表
	public static final String JOB_LIST = "JOB_LIST";
	//老家首页图标
	public static final String HOME_PACKAGE = "HOME_PACKAGE";
	//老家首页banner
	public static final String HOME_BANNER = "HOME_BANNER";
	// 是否是翻译人员
	public static final String IS_TRANER = "IS_TRANER";
	// 翻译种类
	public static final String TRANER_LIST = "TRANER_LIST";
	// 翻译国家
	public static final String THOME_COUNTRY = "THOME_COUNTRY";
	// 翻译列表
	public static final String THOME_LIST = "THOME_LIST";
}
