/*
 * Turns a response that carries local products into one JSON string with the keys
 * localProductInfos, message and status.
 */
package com.brivania.pay.google.model;

import com.brivania.core.model.FYResponse;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FYPayLocalProductResponse extends FYResponse {

    private List<FYPayLocalProductInfo> infoList;

    /**
     * The product list is read from the response data under the key localProductInfos through an
     * unchecked cast. A null or empty list gives an empty array, and each product is added as its
     * getMapParams snake_case map.
     */
    public String toLocalProductJSON() {
        JSONArray array = new JSONArray();
        List<FYPayLocalProductInfo> localProductInfos = (List<FYPayLocalProductInfo>) getDataValue("localProductInfos");
        if (localProductInfos != null && localProductInfos.size() > 0) {
            for (int i = 0; i < localProductInfos.size(); i++) {
                Map map = localProductInfos.get(i).getMapParams();
                array.put(map);
            }
        }
        Map map = new HashMap();
        map.put("localProductInfos", array);
        map.put("message", getMessage());
        map.put("status", getStatus());
        JSONObject object = new JSONObject(map);
        return object.toString();
    }

    @Override
    public String getMessage() {
        return FYStringUtils.clearNull(super.getMessage());
    }
}
