/*
 * Holds the fields of an online-duration report and turns them into a JSON string through
 * getParams. getParams reads each field through its getter, so the values pass through
 * FYStringUtils.clearNull first. Callers set the fields and then call getParams; instances share
 * no state.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 在线时长上报
 */
public class FYG2TraceOnlineInfo {

    private String actionPosition;
    private String playerLevel;
    private String vipLevel;
    private String seq;

    /**
     * playerId is returned as stored, without clearNull, and getParams does not include it in the
     * payload.
     */
    private String playerId;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getActionPosition() {
        return FYStringUtils.clearNull(actionPosition);
    }

    public void setActionPosition(String actionPosition) {
        this.actionPosition = actionPosition;
    }

    public String getPlayerLevel() {
        return FYStringUtils.clearNull(playerLevel);
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getVipLevel() {
        return FYStringUtils.clearNull(vipLevel);
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getSeq() {
        return FYStringUtils.clearNull(seq);
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getParams() {
        // Keys are snake_case, and the map is wrapped in an org.json JSONObject before
        // FYJSONUtils.jsonObjectToJSON serializes it.
        Map<String, Object> map = new HashMap<>();
        map.put("action_position", getActionPosition());
        map.put("player_level", getPlayerLevel());
        map.put("vip_level", getVipLevel());
        map.put("seq", getSeq());
        return FYJSONUtils.jsonObjectToJSON(new JSONObject(map));
    }
}
