package com.obdavex.sandbox.platform.bean;

import com.brivania.core.model.FYResponse;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * A sandbox server answer as the pages read it: the JSON "status" and "message", and the values
 * of its "data" object (getDataValue). A failed request or an unreadable body gives status -1.
 */
public class FYSPResponse extends FYResponse {

    public static FYSPResponse from(boolean isSuccess, String body, Map headers) {
        FYSPResponse response = new FYSPResponse();
        // A failed request is never parsed, even if it has a body.
        JSONObject json = isSuccess ? FYJSONUtils.jsonToJSONObject(body) : null;
        // json is also null when the body cannot be read as a JSON object.
        if (json == null) {
            response.setStatus(-1);
            response.setMessage(new FYNetErrorResponse(headers, false).getDataValue());
            return response;
        }
        // A body without "status" counts as failed (-1), not as success.
        response.setStatus(json.optInt("status", -1));
        response.setMessage(json.optString("message"));
        // Only the top-level keys of data are copied. A nested object stays a JSONObject value.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                response.setDataValue(key, data.opt(key));
            }
        }
        return response;
    }
}
