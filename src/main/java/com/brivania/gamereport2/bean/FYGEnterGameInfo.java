/*
 * Holds enter-game data and builds two JSON payloads from it. The full payload carries the server,
 * the player and both levels under camelCase keys, and the base payload carries only the two
 * levels.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 进入游戏数据实体类
 */
public class FYGEnterGameInfo {
    private String vipLev;
    /**
     * playLev feeds the playerLev key in getParams and the player_level key in getBaseParams.
     */
    private String playLev;
    private String playerId;
    private String serverId;

    public String getVipLev() {
        return FYStringUtils.clearNull(vipLev);
    }

    public void setVipLev(String vipLev) {
        this.vipLev = vipLev;
    }

    public String getPlayLev() {
        return FYStringUtils.clearNull(playLev);
    }

    public void setPlayLev(String playLev) {
        this.playLev = playLev;
    }

    public String getPlayerId() {
        return FYStringUtils.clearNull(playerId);
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getParams(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("serverId",getServerId());
        map.put("playerId",getPlayerId());
        map.put("playerLev",getPlayLev());
        map.put("vipLev", getVipLev());
        return FYJSONUtils.mapToJSON(map);
    }

    public String getBaseParams() {
        // The base payload uses snake_case keys and leaves out playerId and serverId, unlike
        // getParams.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("player_level", getPlayLev());
        map.put("vip_level", getVipLev());
        return FYJSONUtils.mapToJSON(map);
    }
}
