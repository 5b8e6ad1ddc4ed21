package tpmap.android.utils;

import android.util.Log;

/**
 * Log calls of the map engine, written to the Android log.
 */
public class MapLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
