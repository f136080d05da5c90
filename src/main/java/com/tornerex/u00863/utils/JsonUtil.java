package com.tornerex.u00863.utils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 요청 파라미터, 응답 JSON 처리
 */
public class JsonUtil {
    /**
     * GET 방식 파라미터 문자열
     * @param map - 파라미터
     * @return "?k=v&k=v" (값은 UTF-8 URL 인코딩)
     */
    public static String getHttpMethodGetParamsFromMap(HashMap<String, Object> map) {
        StringBuilder params = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.append(params.length() == 0 ? "?" : "&").append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * JSON 문자열 값
     * @param object - the JSONObject
     * @param key - 키
     * @return 값, 없으면 ""
     */
    public static String getJsonString(JSONObject object, String key) {
        return object.optString(key, "");
    }
}
