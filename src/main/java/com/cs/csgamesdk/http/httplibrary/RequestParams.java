package com.cs.csgamesdk.http.httplibrary;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters for JHttpClient. Values are sent exactly as put: a caller that needs
 * URL-encoding encodes the value itself.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** "k=v&k2=v2" in insertion order; a null value is sent as "". */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }
}
