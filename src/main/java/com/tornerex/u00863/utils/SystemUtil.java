package com.tornerex.u00863.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 단말 정보
 */
public class SystemUtil {
    /**
     * 단말 아이디
     * @param context - the Context
     * @return ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
