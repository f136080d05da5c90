package com.tornerex.u00863.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 앱 설정값(SharedPreferences) 읽기
 */
public class PreferUtil {
    /**
     * 문자열 설정값
     * @param context - the Context
     * @param key - 설정 키
     * @return 저장된 값, 없으면 ""
     */
    public static String getPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * boolean 설정값
     * @param context - the Context
     * @param key - 설정 키
     * @return 저장된 값, 없으면 false
     */
    public static boolean getPreferencesBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
