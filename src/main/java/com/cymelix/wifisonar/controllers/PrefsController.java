/*
 * Reads and writes boolean flags in one private preference file shared by every key; writes use
 * commit, so they are saved synchronously before the method returns.
 */
package com.cymelix.wifisonar.controllers;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsController{
	
	
	/**
	 * Private preference file shared by all keys.
	 */
	private static SharedPreferences getSharedPreferences(Context c){
		return c.getSharedPreferences("com.cymelix.wifisonar", Context.MODE_PRIVATE);
	}
	
	public static boolean readPref(Context c,String key,boolean defaultValue){
		SharedPreferences p = getSharedPreferences(c);
		return p.getBoolean(key,defaultValue);
	}
	public static void writePref(Context c,String key,boolean value){
		SharedPreferences p = getSharedPreferences(c);
		p.edit().putBoolean(key, value).commit();
	}

}
