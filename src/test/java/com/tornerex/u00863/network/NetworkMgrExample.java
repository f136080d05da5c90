package com.tornerex.u00863.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * README 의 예제: 앱 화면처럼 NetworkMgr 를 호출하고 결과를 출력한다. (Robolectric 이 안드로이드 역할)
 * mvn -q test -Dtest=NetworkMgrExample -Dtr=COUPON_LIST -Dparams=page=1 -DPREF_PHONE=01012345678
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMgrExample {
    private Object[] mResult;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("PREF_PHONE", System.getProperty("PREF_PHONE", ""))
                .putString("PREF_GCM_ID", System.getProperty("PREF_GCM_ID", ""))
                .putString("PREF_PRODUCT", System.getProperty("PREF_PRODUCT", ""))
                .putBoolean("PREF_PUSH_ON", Boolean.getBoolean("PREF_PUSH_ON")).commit();

        HashMap<String, Object> params = new HashMap<>();
        for (String pair : System.getProperty("params", "").split(",")) {
            if (pair.contains("=")) {
                params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        new NetworkMgr(activity, TR_ID.valueOf(System.getProperty("tr")), params, new NetworkBridge() {
            @Override
            public void onReceived(boolean isSuccess, TR_ID trID, JSONObject result) {
                mResult = new Object[]{isSuccess, trID, result};
            }
        });
        for (int i = 0; mResult == null && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (mResult == null) {
            System.out.println("no answer");
            return;
        }
        System.out.println("success: " + mResult[0] + "\ntrID: " + mResult[1] + "\njson: " + mResult[2]
                + "\ntoast: " + ShadowToast.getTextOfLatestToast());
    }
}
