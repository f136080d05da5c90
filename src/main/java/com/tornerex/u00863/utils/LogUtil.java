package com.tornerex.u00863.utils;

import android.util.Log;

/**
 * 로그 출력
 */
public class LogUtil {
    private static final String TAG = "u00863";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
