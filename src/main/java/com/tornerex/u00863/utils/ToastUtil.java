package com.tornerex.u00863.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 토스트 메시지
 */
public class ToastUtil {
    public static void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
