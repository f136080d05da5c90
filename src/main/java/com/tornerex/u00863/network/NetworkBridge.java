package com.tornerex.u00863.network;

import org.json.JSONObject;

/**
 * open api 콜백 처리 Bridge
 */
public interface NetworkBridge {
    /**
     * open api call backs by api server
     * @param isSuccess - the result
     * @param trID - the TID
     * @param result - the json result
     */
    void onReceived(boolean isSuccess, TR_ID trID, JSONObject result);
}
