/*
 * Both logging methods have empty bodies, so messages passed here produce no output.
 */
package com.ka.ads.util;

public class Logger {

	public static void log(Object msg){
	}
	
	public static void logTagged(String tag, Object msg){
	}
}
