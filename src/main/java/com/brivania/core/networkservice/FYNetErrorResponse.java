package com.brivania.core.networkservice;

import com.brivania.core.volley.FYVolley;

import java.util.Map;

/**
 * Turns FYVolley's netCode map of a failed request into a text for the user: the HTTP status, or
 * the transport error when no answer came. isOversea picks English (true) or Chinese (false).
 */
public class FYNetErrorResponse {

    private final Map netCode;
    private final boolean isOversea;

    public FYNetErrorResponse(Map netCode, boolean isOversea) {
        this.netCode = netCode;
        this.isOversea = isOversea;
    }

    public String getDataValue() {
        // A null map gives only the base text.
        Object code = netCode == null ? null : netCode.get(FYVolley.NET_CODE);
        Object message = netCode == null ? null : netCode.get(FYVolley.NET_MESSAGE);
        StringBuilder text = new StringBuilder(isOversea ? "Network error" : "网络异常");
        // The message is shown only together with a code, for example "Network error (404: Not
        // Found)".
        if (code != null) {
            text.append(" (").append(code);
            if (message != null) {
                text.append(": ").append(message);
            }
            text.append(")");
        }
        return text.toString();
    }
}
