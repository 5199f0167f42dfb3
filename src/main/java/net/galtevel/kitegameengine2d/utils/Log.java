/*
 * Debug logging wrapper: each show overload turns its argument into a string by concatenating it
 * with "" and writes it at debug level under one fixed tag, so all engine messages can be filtered
 * together.
 */
package net.galtevel.kitegameengine2d.utils;

public class Log {

	private final static String tag = "KiteGameEngine";
	
	public static void show(boolean message) {
		android.util.Log.d(tag, message + "");
	}
	
	public static void show(byte message) {
		android.util.Log.d(tag, message + "");
	}
	
	public static void show(char message) {
		android.util.Log.d(tag, message + "");
	}
	
	public static void show(double message) {
		android.util.Log.d(tag, message + "");
	}
	
	public static void show(float message) {
		android.util.Log.d(tag, message + "");
	}
	
	public static void show(int message) {
		android.util.Log.d(tag, message + "");
	}
	
	public static void show(long message) {
		android.util.Log.d(tag, message + "");
	}
	
	public static void show(short message) {
		android.util.Log.d(tag, message + "");
	}
	
	public static void show(String message) {
		android.util.Log.d(tag, message);
	}
}
