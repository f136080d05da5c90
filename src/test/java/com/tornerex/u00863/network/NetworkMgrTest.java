package com.tornerex.u00863.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.tornerex.u00863.db.SqlDbMgr;
import com.tornerex.u00863.popup.PopupLoading;
import com.tornerex.u00863.utils.CryptoUtil;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

/**
 * NetworkMgr 를 앱 화면처럼 호출해 stubs/MartApiServer.java (https://127.0.0.1:443) 에 보낸다.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMgrTest {
    private static Process sServer;

    private Activity mActivity;
    private Boolean mSuccess;
    private TR_ID mTrId;
    private JSONObject mJson;
    private Context mContext;

    private final NetworkBridge mBridge = new NetworkBridge() {
        @Override
        public void onReceived(boolean isSuccess, TR_ID trID, JSONObject result) {
            mSuccess = isSuccess;
            mTrId = trID;
            mJson = result;
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MartApiServer.java")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stand-in.log"))).start();
        waitForPort(true);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        sServer.destroy();
        sServer.waitFor();
    }

    private static void waitForPort(boolean open) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                if (open) {
                    return;
                }
            } catch (IOException e) {
                if (!open) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("stand-in on port 443 did not " + (open ? "start" : "stop"));
    }

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                .putString("PREF_PHONE", "01012345678")
                .putString("PREF_GCM_ID", "gcm-token")
                .putString("PREF_PRODUCT", "7")
                .putBoolean("PREF_PUSH_ON", true).commit();
    }

    /** 응답이 올 때까지 기다린다 */
    private void await() throws InterruptedException {
        for (int i = 0; mSuccess == null && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no answer", mSuccess != null);
    }

    /** 요청을 보내고 성공한 응답의 response 를 돌려준다 */
    private JSONObject send(TR_ID trId, HashMap<String, Object> params, String method, String path) throws Exception {
        mSuccess = null;
        new NetworkMgr(mActivity, trId, params, mBridge);
        await();
        assertTrue(mSuccess);
        assertEquals(trId, mTrId);
        JSONObject response = mJson.getJSONObject("response");
        assertEquals(method, response.getString("method"));
        assertEquals(path, response.getString("path"));
        assertEquals("device-1", response.getJSONObject("params").getString("uuid"));
        return response.getJSONObject("params");
    }

    private static HashMap<String, Object> params(String... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void registPushSendsReceiveAfterPushSetting() throws Exception {
        JSONObject sent = send(TR_ID.REGIST_PUSH, params(), "POST", "/api/feed/863");
        assertEquals("191", sent.getString("code"));
        assertEquals("Y", sent.getString("receive"));

        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean("PREF_PUSH_ON", false).commit();
        assertEquals("N", send(TR_ID.REGIST_PUSH, params(), "POST", "/api/feed/863").getString("receive"));
    }

    @Test
    public void sendNumSendsPhoneEncrypted() throws Exception {
        JSONObject sent = send(TR_ID.SEND_NUM, params(), "POST", "/api/feed/863");
        assertEquals("80", sent.getString("code"));
        assertNotEquals("01012345678", sent.getString("phone"));
        assertEquals(CryptoUtil.encryptoPBE("01012345678"), sent.getString("phone"));
    }

    @Test
    public void noticeListSendsGetParametersEncoded() throws Exception {
        JSONObject sent = send(TR_ID.GET_NOTICE_LIST, params("q", "공지 & 행사"), "GET", "/api/feed/863");
        assertEquals("31", sent.getString("code"));
        assertEquals("공지 & 행사", sent.getString("q"));
    }

    @Test
    public void categoryAllSendsProductPreferenceAsIdx() throws Exception {
        JSONObject sent = send(TR_ID.GET_CATEGORY_ALL, params(), "GET", "/api/feed/863");
        assertEquals("35", sent.getString("code"));
        assertEquals("7", sent.getString("idx"));
    }

    @Test
    public void newOrderPostsToV2WithToken() throws Exception {
        JSONObject sent = send(TR_ID.NEW_ORDER, params("prd", "3"), "POST", "/api_v2/feed/863");
        assertEquals("111", sent.getString("code"));
        assertEquals("gcm-token", sent.getString("token"));
        assertEquals("3", sent.getString("prd"));
    }

    @Test
    public void couponGetWithPushIdxMarksOnlyThatPushDeleted() throws Exception {
        SQLiteDatabase db = SqlDbMgr.getInstance(mActivity).getWritableDatabase();
        db.execSQL("INSERT INTO push (idx, state) VALUES ('1', 'N'), ('2', 'N')");

        JSONObject sent = send(TR_ID.COUPON_GET, params("pushIdx", "1"), "POST", "/api_coupon/feed/863");
        assertEquals("58", sent.getString("code"));

        Cursor cursor = db.rawQuery("SELECT idx, state FROM push ORDER BY idx", null);
        cursor.moveToFirst();
        assertEquals("D", cursor.getString(1));
        cursor.moveToNext();
        assertEquals("N", cursor.getString(1));
        cursor.close();
    }

    @Test
    public void storeProductInfoGetsFromLocalStore() throws Exception {
        assertEquals("94", send(TR_ID.STORE_PRD_INFO, params("prd_idx", "5"), "GET", "/api_lc_store/feed/863").getString("code"));
    }

    @Test
    public void pointStateSendsCheck() throws Exception {
        JSONObject sent = send(TR_ID.POINT_STATE, params(), "POST", "/api/feed/863");
        assertEquals("84", sent.getString("code"));
        assertEquals("1", sent.getString("check"));
    }

    @Test
    public void contextBridgeReceivesContextAndJson() throws Exception {
        mSuccess = null;
        new NetworkMgr(mActivity, TR_ID.LEAFLET, params(), new NetworkContextBridge() {
            @Override
            public void onReceived(Context c, boolean isSuccess, TR_ID trID, JSONObject result) {
                mContext = c;
                mSuccess = isSuccess;
                mJson = result;
            }
        }, true);
        await();
        assertTrue(mSuccess);
        assertSame(mActivity, mContext);
        assertEquals("/leaflet/api/inven", mJson.getJSONObject("response").getString("path"));
    }

    @Test
    public void loadingPopupShowsWhileRunningOnlyWhenAsked() throws Exception {
        mSuccess = null;
        new NetworkMgr(mActivity, TR_ID.GET_APP_DATA, params(), mBridge);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PopupLoading);
        assertTrue(dialog.isShowing());
        await();
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        mSuccess = null;
        new NetworkMgr(mActivity, TR_ID.GET_APP_DATA, params(), mBridge, false);
        await();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void errorCodesToastServerMessageExceptNoPushData() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putString("PREF_PHONE", "").commit();
        mSuccess = null;
        new NetworkMgr(mActivity, TR_ID.COUPON_LIST, params(), mBridge);
        await();
        assertFalse(mSuccess);
        assertEquals("01", mJson.getJSONObject("response").getJSONObject("error").getString("code"));
        assertEquals(mJson.getJSONObject("response").getJSONObject("error").getString("msg"), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        assertEquals("18", send(TR_ID.GET_PUSH_LIST, params(), "GET", "/api/feed/863").getString("code"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerToastsNetworkError() throws Exception {
        stopServer();
        waitForPort(false);
        try {
            mSuccess = null;
            new NetworkMgr(mActivity, TR_ID.GET_COMPANY_DATA, params(), mBridge);
            await();
            assertFalse(mSuccess);
            assertNull(mJson);
            assertEquals(mActivity.getString(com.tornerex.u00863.R.string.error_network), ShadowToast.getTextOfLatestToast());
        } finally {
            startServer();
        }
    }
}
