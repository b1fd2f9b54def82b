/*
 * Stores the logged-in student's ID and name under two fixed preference keys, reading and writing
 * them through SharedPreference with the Context saved by init, so init must run before any other
 * call. A stored ID that is not blank counts as logged in.
 */
package com.velriria.mobileschool;

import android.content.Context;

import com.syvelio.tools.SharedPreference;

import org.apache.commons.lang.StringUtils;

public class UserCenter {
	private static final String KEYS_STUID="stuID";
	private static final String KEYS_NAME="stuName";
	private static Context appContext;
	public static void init(Context context){
		appContext=context;
	}
	public static void exit(){
		SharedPreference.remove(appContext, KEYS_STUID);
		SharedPreference.remove(appContext, KEYS_NAME);
	}
	public static void  setStuId(String stuId) {
		SharedPreference.put(appContext, KEYS_STUID, stuId);
	}
	public static void setStuName(String stuName){
		SharedPreference.put(appContext, KEYS_NAME, stuName);
	}
	public static String getStuName(){
		return SharedPreference.get(appContext, KEYS_NAME, "").toString();
	}
	public static String getStuId() {
		return SharedPreference.get(appContext, KEYS_STUID, "").toString();
	}
	public static boolean isLogin(){
		// An ID made only of spaces, such as "  ", is blank and so counts as not logged in.
		return !StringUtils.isBlank(getStuId());
	}
	public static boolean isNotLogin(){
		return !isLogin();
	}
	
	
	
}
