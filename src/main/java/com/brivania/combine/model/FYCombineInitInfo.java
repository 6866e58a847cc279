/*
 * Holds the game version and a free-form extra string for initialization, and turns them into a
 * JSON parameter string.
 */
package com.brivania.combine.model;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

public class FYCombineInitInfo {

    // 游戏版本
    private String gameVersion;
    // 扩展参数
    private String extra;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getParams() {
        // Only gameVersion goes into the map, so extra never reaches the JSON, and a null version
        // is put in unchanged.
        Map<String, Object> param = new HashMap<>();
        param.put("gameVersion", getGameVersion());
        return FYJSONUtils.mapToJSON(param);
    }
}
