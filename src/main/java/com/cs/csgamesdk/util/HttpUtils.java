/*
 * Builds a query string from a map, URL-encoding each value with the given charset name.
 */
package com.cs.csgamesdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 拼接查询串 k=v&k2=v2(值按 encode 编码, null 为 "")
 */
public class HttpUtils {

    public static String getRequestData(Map<String, String> params, String encode) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An ampersand is added only before the second and later pairs, so there is no
                // leading or trailing separator.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Only values are encoded, not keys. With UTF-8, {a="x y", b=null} gives
                // "a=x+y&b=", in the map's iteration order.
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, encode));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name is rethrown as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
