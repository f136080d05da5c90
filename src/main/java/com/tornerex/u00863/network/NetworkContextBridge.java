package com.tornerex.u00863.network;

import android.content.Context;

import org.json.JSONObject;

/**
 * open api 콜백 처리 Bridge
 */
public interface NetworkContextBridge {
    /**
     * open api call backs by api server
     * @param c - the Context
     * @param isSuccess - the result
     * @param trID - the TID
     * @param result - the json result
     */
    void onReceived(Context c, boolean isSuccess, TR_ID trID, JSONObject result);
}
