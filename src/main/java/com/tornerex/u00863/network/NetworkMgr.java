/*
 * Builds and sends one HTTP request per instance: each constructor stores the context, the
 * callback bridge, the transaction id and the caller's parameter map, and then calls setUrl, so
 * the request leaves as soon as the object is constructed. setUrl picks the endpoint, the HTTP
 * method and the extra parameters for the transaction id. setParameter adds the device uuid and
 * hands off to sendGetRequest or sendPostRequest, which run the call through AQuery. The shared
 * ajaxCallback decrypts the reply, parses it as JSON, checks the server error code and reports the
 * outcome through whichever bridge was supplied.
 */
package com.tornerex.u00863.network;

import android.app.Dialog;
import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tornerex.u00863.R;
import com.tornerex.u00863.db.SqlDbMgr;
import com.tornerex.u00863.popup.PopupLoading;
import com.tornerex.u00863.utils.CryptoUtil;
import com.tornerex.u00863.utils.JsonUtil;
import com.tornerex.u00863.utils.LogUtil;
import com.tornerex.u00863.utils.PreferUtil;
import com.tornerex.u00863.utils.SystemUtil;
import com.tornerex.u00863.utils.ToastUtil;

import tornerex.com.keylibrary.NativeKey;

import java.util.HashMap;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api설정 및 전송
 *
 */
public class NetworkMgr {
    /**
     * Created per instance from the constructor's context and used once, for the single request
     * this object sends.
     */
    private AQuery mAQuery;
    private Context mContext;
    /**
     * Only one of the two bridges is set, depending on which constructor ran; the callback checks
     * both for null before each notification.
     */
    private NetworkBridge mNetworkBridge;
    private NetworkContextBridge mNetworkContextBridge;
    /**
     * Starts from the base feed address in setUrl; branches either append a query string to it or
     * replace it with another endpoint, and sendGetRequest appends the encoded parameters for GET.
     */
    private String mUrl = "";
    /**
     * Stays null when a constructor is called with isLoading false, and the request then runs
     * without a progress popup.
     */
    private Dialog mDialog;

    /**
     * Selects the branch in setUrl and is passed back through the bridge so one listener can tell
     * its replies apart.
     */
    private TR_ID mTrId;

    /**
     * Stays null when no setUrl branch matches mTrId, and setParameter then sends nothing.
     */
    private HTTP_TYPE mHttpType;
    /**
     * This is the caller's own map, not a copy, so the keys setUrl and setParameter put into it
     * (code, os, phone, uuid and so on) stay visible to the caller afterwards.
     */
    private HashMap<String, Object> mParamMap;

    /**
     * Assigns every field before calling setUrl, because setUrl sends the request at once and the
     * callback reads the context, the bridge, the id and the map.
     */
    public NetworkMgr(Context mContext, TR_ID mTrId, HashMap<String, Object> mParamMap, NetworkBridge bridge, boolean isLoading) {
        this.mContext = mContext;
        this.mAQuery = new AQuery(mContext);

        // The popup cannot be cancelled by the user, so it stays up until AQuery dismisses it when
        // the request ends.
        if (isLoading) {
            this.mDialog = new PopupLoading(mContext);
            this.mDialog.setCancelable(false);
        }

        this.mNetworkBridge = bridge;
        this.mTrId = mTrId;
        this.mParamMap = mParamMap;
        // Has to be the last statement: it builds the request and sends it, so anything assigned
        // after it would be missing when the reply arrives.
        this.setUrl();
    }

    /**
     * Same flow as the NetworkBridge version, but replies go to a NetworkContextBridge, which also
     * receives the context.
     */
    public NetworkMgr(Context mContext, TR_ID mTrId, HashMap<String, Object> mParamMap, NetworkContextBridge bridge, boolean isLoading) {
        this.mContext = mContext;
        this.mAQuery = new AQuery(mContext);

        if (isLoading) {
            this.mDialog = new PopupLoading(mContext);
            this.mDialog.setCancelable(false);
        }
        this.mNetworkContextBridge = bridge;
        this.mTrId = mTrId;
        this.mParamMap = mParamMap;
        this.setUrl();
    }

    /**
     * Always creates the loading popup, the same as the first constructor with isLoading set to
     * true.
     */
    public NetworkMgr(Context mContext, TR_ID mTrId, HashMap<String, Object> mParamMap, NetworkBridge bridge) {
        this.mContext = mContext;
        this.mAQuery = new AQuery(mContext);

        this.mDialog = new PopupLoading(mContext);
        this.mDialog.setCancelable(false);

        this.mNetworkBridge = bridge;
        this.mTrId = mTrId;
        this.mParamMap = mParamMap;
        this.setUrl();
    }

    /**
     * Builds the same request as the four-argument NetworkBridge constructor, with the loading
     * popup always shown.
     */
    public NetworkMgr(Context mContext, TR_ID mTrId, HashMap<String, Object> mParamMap, NetworkBridge bridge, String dd) {
        this.mContext = mContext;
        this.mAQuery = new AQuery(mContext);

        this.mDialog = new PopupLoading(mContext);
        this.mDialog.setCancelable(false);

        this.mNetworkBridge = bridge;
        this.mTrId = mTrId;
        this.mParamMap = mParamMap;
        this.setUrl();
    }

    /**
     * Fills in mUrl, mHttpType and the id-specific entries of mParamMap from a single if/else
     * chain on mTrId, then calls setParameter to send. Each branch that calls put needs a non-null
     * map, because the null check only runs later in setParameter.
     */
    private void setUrl() {
        /* 1. 기본 URL */
        mUrl = "https://mart-api.example/api/feed/863";

        // GET branches put their values in the map, and sendGetRequest later turns them into the
        // query string. Most POST branches instead write code and uuid into mUrl and send the map
        // as the body.
        if (mTrId == TR_ID.REGIST_APP) {
            /* 1. 앱 등록 */

            mHttpType = HTTP_TYPE.GET;
            mParamMap.put("code", "10");
            mParamMap.put("os", "Android");

        }else if (mTrId == TR_ID.REGIST_PUSH) {
            /* 2. PUSH 등록 */

            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=" + "191" + "&os=Android";

            // The stored push preference is sent as receive=Y or receive=N, so toggling the
            // setting only needs this request to be sent again.
            if(PreferUtil.getPreferencesBoolean(mContext, "PREF_PUSH_ON")) {
                mParamMap.put("receive", "Y");
            } else {
                mParamMap.put("receive", "N");
            }
            mParamMap.put("os", "Android");
            mHttpType = HTTP_TYPE.POST;

        }  else if (mTrId == TR_ID.CALLBACK_PUSH) {
            /* .  푸시 등록 토클 */

            mUrl += "?code=17";

            // Reads the stored GCM registration id from preferences and sends it as the token
            // field.
            mParamMap.put("token", PreferUtil.getPreferences(mContext, "PREF_GCM_ID"));
            mHttpType = HTTP_TYPE.POST;
        }  else if (mTrId == TR_ID.SEND_NUM) {
            /*  회원등록*/

            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=80&os=Android";

            // The stored phone number is encrypted with CryptoUtil.encryptoPBE before it is put in
            // the map; the other branches that send a phone field repeat the same steps.
            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            LogUtil.w(" phone :  "+phone);
            LogUtil.w(" phone :  "+phone);
            LogUtil.w(" phone :  "+phone);
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);
            mHttpType = HTTP_TYPE.POST;
        }   else if (mTrId == TR_ID.GET_APP_DATA) {
            /*  앱 데이터 */

           mParamMap.put("code", "11");

            mHttpType = HTTP_TYPE.GET;
        }   else if (mTrId == TR_ID.GET_CATEGORY_DATA) {
            /* 카테고리  */

            mParamMap.put("code", "32");
            mParamMap.put("with_image", "true");

            mHttpType = HTTP_TYPE.GET;
        }   else if (mTrId == TR_ID.GET_CATEGORY_DETAIL_DATA) {
            /* 카테고리 상세  */

            mParamMap.put("code", "33");
            mParamMap.put("with_image", "true");

            mHttpType = HTTP_TYPE.GET;
        }   else if (mTrId == TR_ID.GET_CATEGORY_ALL) {
            /* 카테고리 전체 */

            mParamMap.put("code", "35");
            mParamMap.put("with_image", "true");
            // idx comes from the PREF_PRODUCT preference. For example, the map ends up with
            // code=35, with_image=true, idx set to that preference and uuid, and all four are
            // appended to the URL as GET parameters.
            mParamMap.put("idx", PreferUtil.getPreferences(mContext,"PREF_PRODUCT"));

            mHttpType = HTTP_TYPE.GET;
        }   else if (mTrId == TR_ID.ORDER) {
            /* 주문  */

            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=70&os=Android";

            mParamMap.put("os", "Android");
            mParamMap.put("token", PreferUtil.getPreferences(mContext, "PREF_GCM_ID"));
            mHttpType = HTTP_TYPE.POST;


        }   else if (mTrId == TR_ID.NEW_ORDER) {
            /* 주문  */

            mUrl = "https://mart-api.example/api_v2/feed/863?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=111&os=Android";

            // This branch uses its own endpoint and sends only token and uuid in the body; the
            // order details come from whatever the caller already put in the map.
            mParamMap.put("token", PreferUtil.getPreferences(mContext, "PREF_GCM_ID"));
            mHttpType = HTTP_TYPE.POST;
        }   else if (mTrId == TR_ID.GET_ORDER_LIST) {
            /* 주문 리스트  */

            mParamMap.put("code", "71");
            mParamMap.put("os", "Android");

            mHttpType = HTTP_TYPE.GET;

        }   else if (mTrId == TR_ID.GET_ORDER_LIST_NEW) {
            /* 주문 리스트  */

            mUrl = "https://mart-api.example/api_v2/feed/863";
            // The base is replaced first, so the query starts with "?" and has only code=112, with
            // no uuid in the URL; uuid is still sent in the body by setParameter.
            mUrl += "?code=112";

            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);
            mHttpType = HTTP_TYPE.POST;
        }   else if (mTrId == TR_ID.GET_ORDER_DETAIL) {
            /* 주문 상세  */

            mParamMap.put("code", "72");
            mParamMap.put("os", "Android");

            mHttpType = HTTP_TYPE.GET;
        }   else if (mTrId == TR_ID.GET_ORDER_DETAIL_NEW) {
            /* 주문 상세  */

            mUrl = "https://mart-api.example/api_v2/feed/863";
            mUrl += "?code=114";

            // Adds no keys of its own, so the body holds the caller's entries plus the uuid that
            // setParameter adds.
            mHttpType = HTTP_TYPE.POST;
        } else if (mTrId == TR_ID.GET_COMPANY_DATA) {
            /* 회사정보  */

            mParamMap.put("code", "21");

            mHttpType = HTTP_TYPE.GET;


        }   else if (mTrId == TR_ID.GET_NOTICE_LIST) {
            /* 공지  */

            mParamMap.put("code", "31");

            mHttpType = HTTP_TYPE.GET;
        }   else if (mTrId == TR_ID.GET_NOTICE_DETAIL) {
            /* 공지사항 */

            mParamMap.put("code", "34");

            mHttpType = HTTP_TYPE.GET;
        }   else if (mTrId == TR_ID.GET_PUSH_LIST) {
            /* 푸시 리스트 */

            mParamMap.put("os", "Android");
            mParamMap.put("code", "18");
            mHttpType = HTTP_TYPE.GET;


        }   else if (mTrId == TR_ID.GET_BANNER_LIST) {
            /* 배너 리스트 */

            mParamMap.put("os", "Android");
            mParamMap.put("code", "22");
            mHttpType = HTTP_TYPE.GET;


        }   else if (mTrId == TR_ID.COUPON_LIST) {
            /* 쿠폰 리스트 */

            mUrl = "https://mart-api.example/api_coupon/feed/863";
            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=51";
            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);
            mHttpType = HTTP_TYPE.POST;

        }    else if (mTrId == TR_ID.COUPON_DETAIL) {
            /* 쿠폰 상세 */

            mUrl = "https://mart-api.example/api_coupon/feed/863";
            // Switches to the coupon endpoint but stays GET, so code=52 travels in the query
            // string together with the caller's keys.
            mParamMap.put("code", "52");

            mHttpType = HTTP_TYPE.GET;

        }    else if (mTrId == TR_ID.COUPON_MY_LIST) {
            /* 내 쿠폰 리스트 */

            mUrl = "https://mart-api.example/api_coupon/feed/863";
            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=53";
            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);
            mHttpType = HTTP_TYPE.POST;

        }    else if (mTrId == TR_ID.COUPON_MY_DETAIL) {
            /* 내 쿠폰 상세 */

            mUrl = "https://mart-api.example/api_coupon/feed/863";
            mParamMap.put("code", "54");
            mHttpType = HTTP_TYPE.GET;

        }else if (mTrId == TR_ID.COUPON_GET) {
            /* 내 쿠폰 발행 */

            mUrl = "https://mart-api.example/api_coupon/feed/863";
            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=58";

            mParamMap.put("os", "Android");
            // setParameter puts uuid again with the same device id, so this entry is overwritten
            // with an equal value.
            mParamMap.put("uuid", SystemUtil.getDeviceId(mContext));
            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);
            mHttpType = HTTP_TYPE.POST;

        }
        else if (mTrId == TR_ID.COUPON_USE) {
            /* 쿠폰 사용 하기 */

            mUrl = "https://mart-api.example/api_coupon/feed/863";
            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=59";
            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);
            mHttpType = HTTP_TYPE.POST;
        }
        else if (mTrId == TR_ID.STORE_CATEGORY) {
            /* STORE_CATEGORY */

            mUrl = "https://mart-api.example/api_lc_store/feed/863";
            mParamMap.put("os", "Android");
            mParamMap.put("code", "97");

            mHttpType = HTTP_TYPE.GET;
        }
        else if (mTrId == TR_ID.STORE_LIST) {
            /* STORE_LIST */

            mUrl = "https://mart-api.example/api_lc_store/feed/863";
            mParamMap.put("code", "91");

            mHttpType = HTTP_TYPE.GET;
        }
        else if (mTrId == TR_ID.STORE_INFO) {
            /* STORE_INFO */

            mUrl = "https://mart-api.example/api_lc_store/feed/863";
            mParamMap.put("code", "92");

            mHttpType = HTTP_TYPE.GET;
        }
        else if (mTrId == TR_ID.STORE_PRD_LIST) {
            /* STORE_PRD_LIST */

            mUrl = "https://mart-api.example/api_lc_store/feed/863";
            mParamMap.put("code", "93");

            mHttpType = HTTP_TYPE.GET;
        }
        else if (mTrId == TR_ID.STORE_PRD_INFO) {
            /* STORE_PRD_INFO */

            mUrl = "https://mart-api.example/api_lc_store/feed/863";
            mParamMap.put("code", "94");

            mHttpType = HTTP_TYPE.GET;
        }
        else if (mTrId == TR_ID.STORE_ORDER) {
            /* STORE_ORDER */

            mUrl = "https://mart-api.example/api_lc_store/feed/863";
            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=90";
            // The URL carries uuid and code=90, and the body holds only the caller's entries plus
            // uuid.
            mHttpType = HTTP_TYPE.POST;
        }
        else if (mTrId == TR_ID.GIFT_STATE) {
            /* GIFT_STATE */

            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=86";
            // GIFT_STATE and GIFT_RECEIVE share code 86 in the URL; in this code the only
            // difference is the check=1 entry added here.
            mParamMap.put("check", "1");
            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);
            mHttpType = HTTP_TYPE.POST;
        }
        else if (mTrId == TR_ID.GIFT_RECEIVE) {
            /* GIFT_RECEIVE */

            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=86";
            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);
            mHttpType = HTTP_TYPE.POST;
        }
        else if (mTrId == TR_ID.POINT_STATE) {
            /* POINT_STATE */

            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=84";
            // POINT_STATE and POINT_REQUEST share code 84; this branch differs only by adding
            // check=1.
            mParamMap.put("check", "1");
            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);

            mHttpType = HTTP_TYPE.POST;
        }
        else if (mTrId == TR_ID.POINT_REQUEST) {
            /* POINT_REQUEST */

            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=84";
            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);

            mHttpType = HTTP_TYPE.POST;
        }

        else if (mTrId == TR_ID.MARKETING_FLAG) {
            /* MARKETING_FLAG */

            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=85";
            String phone = CryptoUtil.encryptoPBE(PreferUtil.getPreferences(mContext,"PREF_PHONE"));
            LogUtil.w(" phone :  "+phone);
            mParamMap.put("phone", phone);
            mHttpType = HTTP_TYPE.POST;
        }
        else if (mTrId == TR_ID.CATEGORY_DETAIL_DATA_SYNC) {
            /* 카테고리 상세  */

            mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=33&board_idx="+PreferUtil.getPreferences(mContext, "PREF_PRODUCT") +"&w=title&with_image=true&q=" ;

            // Every value, including board_idx from PREF_PRODUCT and an empty q, is in the URL, so
            // the POST body holds only the caller's entries and uuid.
            mHttpType = HTTP_TYPE.POST;
        }else if (mTrId == TR_ID.HOT_SALE) {
            /* HOT_SALE */

            mParamMap.put("code", "38");
            mParamMap.put("os", "Android");

            mHttpType = HTTP_TYPE.GET;
        }
        else if (mTrId == TR_ID.SPECIAL_CATEGORY) {
            /* SPECIAL_CATEGORY */

            mUrl = "https://mart-api.example/api_v2/feed/863";
            mParamMap.put("code", "121");
            mHttpType = HTTP_TYPE.GET;
        }
        else if (mTrId == TR_ID.BEST_PRD_LIST_01) {
            /* BEST_PRD_LIST_01 */

            mUrl = "https://mart-api.example/api_v2/feed/863";
            mParamMap.put("code", "101");
            mHttpType = HTTP_TYPE.GET;
        }
        else if (mTrId == TR_ID.BEST_PRD_LIST_02) {
            /* BEST_PRD_LIST_02 */

            mUrl = "https://mart-api.example/api_v2/feed/863";
            mParamMap.put("code", "102");
            mHttpType = HTTP_TYPE.GET;
        }
        else if (mTrId == TR_ID.ORDER_CANCEL) {
            /* 주문 취소 */

            mUrl = "https://mart-api.example/api_v2/feed/863";
            mUrl += "?code=113";

            mHttpType = HTTP_TYPE.POST;
        }
        else if (mTrId == TR_ID.LEAFLET) {
            /* LEAFLET */

            mUrl = "https://mart-api.example/leaflet/api/inven";

            // The leaflet and the two banner endpoints take idx, os and uuid as POST body fields
            // rather than in the query string.
            mParamMap.put("idx", "863");
            mParamMap.put("os", "Android");
            mParamMap.put("uuid", SystemUtil.getDeviceId(mContext));
            mHttpType = HTTP_TYPE.POST;
        }
        else if (mTrId == TR_ID.GET_NEW_BANNER_LIST) {
            /* GET_NEW_BANNER_LIST */

            mUrl = "https://mart-api.example/banner/api/inven";

            mParamMap.put("idx", "863");
            mParamMap.put("os", "Android");
            mParamMap.put("uuid", SystemUtil.getDeviceId(mContext));
            mHttpType = HTTP_TYPE.POST;
        }
        else if (mTrId == TR_ID.GET_NEW_BANNER_CLICK) {
            /* GET_NEW_BANNER_CLICK */

            mUrl = "https://mart-api.example/banner/api/click";

            mParamMap.put("idx", "863");
            mParamMap.put("os", "Android");
            mParamMap.put("uuid", SystemUtil.getDeviceId(mContext));
            mHttpType = HTTP_TYPE.POST;
        }

        // Runs for every mTrId; when none of the branches matched, mHttpType is still null and
        // setParameter sends nothing, so no callback fires.
        setParameter();
    }

    /**
     * Adds the device uuid to every request, then sends it according to mHttpType. A null map
     * makes it return before sending, and then no bridge is ever notified.
     */
    private void setParameter() {
        if (mParamMap == null) {
            return;
        }
        // Replaces any uuid the caller or a branch put in the map, so the value sent is always the
        // current device id.
        mParamMap.put("uuid", SystemUtil.getDeviceId(mContext));

        // Only GET and POST are handled; a null type falls through both checks and nothing is
        // sent.
        if (mHttpType == HTTP_TYPE.GET) {
            sendGetRequest();
        } else if(mHttpType == HTTP_TYPE.POST) {
            sendPostRequest();
        }
    }
    /**
     * Takes the default Apache SSLSocketFactory, sets browser-compatible hostname checking on it
     * and installs it in AjaxCallback; any exception is printed and logged, and the request
     * settings stay as they were.
     */
    private void setSSL() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            // setSSF is a static call on AjaxCallback, so the factory applies to all AQuery
            // requests in the process, not just this one.
            AjaxCallback.setSSF(sf);
        } catch(Exception e) {
            e.printStackTrace();
            LogUtil.e("SSL ERROR");
        }
    }
    /**
     * Appends the map, encoded by JsonUtil.getHttpMethodGetParamsFromMap, to mUrl and requests the
     * body as a String; the GET branches in setUrl never add a "?" to mUrl, so the helper's output
     * is the whole query string.
     */
    private void sendGetRequest() {
        mUrl += JsonUtil.getHttpMethodGetParamsFromMap(mParamMap);
        LogUtil.v("Get 방식 : " + mUrl);
        if (mDialog != null) {
            // Passing the dialog to progress makes AQuery show it while the request runs and
            // dismiss it when the request finishes.
            mAQuery.progress(mDialog).ajax(mUrl, String.class, ajaxCallback);
        } else {
            mAQuery.ajax(mUrl, String.class, ajaxCallback);
        }
    }

    /**
     * Passing the map to AQuery's ajax makes the request a POST with the map entries as form
     * fields, while any query string already built into mUrl stays on the URL.
     */
    private void sendPostRequest() {
        LogUtil.v("post 방식 : " + mUrl);
        if (mDialog != null) {
            mAQuery.progress(mDialog).ajax(
                    mUrl, mParamMap, String.class, ajaxCallback);
        }else {
            mAQuery.ajax(
                    mUrl, mParamMap, String.class, ajaxCallback);
        }

    }
    /**
     * Handles the reply in this order: HTTP status, null body, decryption and JSON parsing, then
     * the server error code. Every failure step notifies the bridge with false and returns early.
     */
    private AjaxCallback<String> ajaxCallback = new AjaxCallback<String>() {

        @Override
        public void callback(String url, String html, AjaxStatus status) {
            // Calls the AQuery base implementation before this class's own handling runs.
            super.callback(url, html, status);
    	/*
    	 *요청에 대한 응답 처리
    	 */
            String errMsg = "";
            String errCode = "";

            LogUtil.v("");
            LogUtil.v("=========================보내는 데이터    :" + String.valueOf(mTrId) + "    ====================================");

            if (mNetworkBridge != null) {
                LogUtil.w("<Request Class > :" + mNetworkBridge.getClass().getSimpleName());
            }
            if (mNetworkContextBridge != null) {
                LogUtil.w("<Request Class > :" + mNetworkContextBridge.getClass().getSimpleName());
            }

            LogUtil.w("<Request Url>    :" + url);
            // mParamMap cannot be null here, because setParameter only sends a request when the
            // map is non-null.
            LogUtil.w("<Request Params> :" + mParamMap.toString());
            LogUtil.v("===================================================================================");
            LogUtil.v("");

            // Any status other than 200 counts as a failure, including AQuery's own negative codes
            // for network errors.
            if (status.getCode() != 200) {
                LogUtil.e("<Request Status>" + status.getCode());
                /*
                 * 응답상태 오류 처리
                 */
                if (mNetworkBridge != null) {
                    // The network error toast is shown only on the NetworkBridge path;
                    // NetworkContextBridge listeners get the failure with no toast.
                    ToastUtil.shortToast(mContext, R.string.error_network);
                    LogUtil.d("1111111111111111111111111111111111111111");
                    // A null JSON object always comes with false, so listeners must check the flag
                    // before reading the data.
                    mNetworkBridge.onReceived(false, mTrId, null);
                }
                if (mNetworkContextBridge != null) {
                    mNetworkContextBridge.onReceived(mContext, false, mTrId, null);
                }
                return;
            } else {
                // A 200 reply with no body is reported the same way as a bad status.
                if (html == null) {
                    LogUtil.e("<Request Result>Response NULL");
                    /*
                     * 응답 데이터가 없을 경우 오류 처리
                     */
                    if (mNetworkBridge != null) {
                        ToastUtil.shortToast(mContext, R.string.error_network);
                        LogUtil.d("22222222222222222222222222222222222222222");
                        mNetworkBridge.onReceived(false, mTrId, null);
                    }
                    if (mNetworkContextBridge != null) {
                        mNetworkContextBridge.onReceived(mContext, false, mTrId, null);
                    }
                    return;
                } else {
                    /*
                     * 정상적인 데이터 처리 ,에러에 대한 처리 ,No Data등에 대한 처리
                     */
                    JSONObject object = null;
                    try {
                        NativeKey nativeKey = new NativeKey();

                        // The body is encrypted; NativeKey.decryptFromNative turns it into plain
                        // text before JSON parsing, and only JSONException is caught for the two
                        // steps.
                        html = nativeKey.decryptFromNative(html);

                        object = new JSONObject(html);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mNetworkBridge != null) {
                            LogUtil.d("JSON 데이터가 없습니다. 333333333333333333333333333333333333333");
                            ToastUtil.shortToast(mContext, R.string.error_network);
                            mNetworkBridge.onReceived(false, mTrId, null);
                        }
                        if (mNetworkContextBridge != null) {
                            mNetworkContextBridge.onReceived(mContext, false, mTrId, null);
                        }
                        return;
                    }

                    try {
                        // Reads response.error.code and response.error.msg. If either object is
                        // missing, the exception is only printed and errCode stays "", which lands
                        // in the generic failure branch with an empty toast.
                        errCode = JsonUtil.getJsonString(object.getJSONObject("response").getJSONObject("error"), "code");
                        errMsg = JsonUtil.getJsonString(object.getJSONObject("response").getJSONObject("error"), "msg");
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    // On "00" only one bridge is notified: NetworkBridge first, and the context
                    // bridge only when the first is null. The failure branches below notify both
                    // when both are set.
                    if(errCode.equals("00")) {

                        if (mNetworkBridge != null) {
                            mNetworkBridge.onReceived(true, mTrId, object);
                        } else if (mNetworkContextBridge != null) {
                            mNetworkContextBridge.onReceived(mContext, true, mTrId, object);

                        }
                    }else {
                        // For GET_PUSH_LIST, code "03" is also passed on as success, so the
                        // listener gets true and must read the contents of the reply itself.
                        if ((mTrId == TR_ID.GET_PUSH_LIST)&&errCode.equals("03")){
                            if (mNetworkBridge != null) {
                                mNetworkBridge.onReceived(true, mTrId, object);
                            }
                            if (mNetworkContextBridge != null) {
                                mNetworkContextBridge.onReceived(mContext, true, mTrId, object);

                            }
                        }else {
                            // Any other code shows the server's msg as a toast on the
                            // NetworkBridge path and passes the parsed object with false, so
                            // listeners can still read the error details.
                            if (mNetworkBridge != null) {
                                ToastUtil.shortToast(mContext, errMsg);
                                LogUtil.e(" 토스트  : "+ errMsg);
                                LogUtil.e(" 토스트  : "+ errMsg);
                                LogUtil.e(" 토스트  : "+ errMsg);
                                LogUtil.e(" 토스트  : "+ errMsg);
                                LogUtil.e(" 토스트  : "+ errMsg);
                                LogUtil.e(" 토스트  : "+ errMsg);
                                LogUtil.e(" 토스트  : "+ errMsg);
                                LogUtil.e(" 토스트  : "+ object);

                                mNetworkBridge.onReceived(false, mTrId, object);

                            }
                            if (mNetworkContextBridge != null) {
                                mNetworkContextBridge.onReceived(mContext, false, mTrId, object);
                            }
                        }

                    }
                    // Runs after the bridges are notified, whatever the error code was, so the
                    // stored push row is deleted even when COUPON_GET fails.
                    if ((mTrId == TR_ID.COUPON_GET) && (mParamMap.containsKey("pushIdx"))) {
                        // The value is turned into a String with toString, so any object type
                        // works as pushIdx; updateStateDelPushData receives that string.
                        String pushIdx = mParamMap.get("pushIdx").toString();
                        /* 보낸 아이디 값중 삭제 하기 */
                        SqlDbMgr.getInstance(mContext).updateStateDelPushData(pushIdx);
                    }
                }
            }

        }
    };

    /**
     * Selects between sendGetRequest and sendPostRequest in setParameter; a value is assigned only
     * in setUrl.
     */
    public enum HTTP_TYPE {
        POST,GET
    }
}
