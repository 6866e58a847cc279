/*
 * Holds role-creation data and builds two JSON payloads from the same four fields. getParams uses
 * camelCase keys, while getCreateRoleParams uses prefixed snake_case keys and adds a role id
 * derived by generateRoleId. Every getter applies clearNull, so both payloads and the derived id
 * see the same values.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 创建角色数据实体类
 */
public class FYGCreateRoleInfo {
    private String playerId;
    private String serverId;
    private String playerLev;
    private String vipLev;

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

    public String getPlayerLev() {
        return FYStringUtils.clearNull(playerLev);
    }

    public void setPlayerLev(String playerLev) {
        this.playerLev = playerLev;
    }

    public String getVipLev() {
        return FYStringUtils.clearNull(vipLev);
    }

    public void setVipLev(String vipLev) {
        this.vipLev = vipLev;
    }

    public String getParams() {
        HashMap map = new HashMap();
        map.put("playerId", getPlayerId());
        map.put("serverId", getServerId());
        map.put("playerLev", getPlayerLev());
        map.put("vipLev", getVipLev());
        return FYJSONUtils.jsonObjectToJSON(new JSONObject(map));
    }

    public String getCreateRoleParams() {
        // n_role_id is recomputed on each call, so if playerId or serverId changes after an
        // earlier call, the next payload carries a different id.
        HashMap map = new HashMap();
        map.put("n_player_id", getPlayerId());
        map.put("n_role_id", generateRoleId());
        map.put("n_server_id", getServerId());
        map.put("player_level", getPlayerLev());
        map.put("vip_level", getVipLev());
        return FYJSONUtils.jsonObjectToJSON(new JSONObject(map));
    }

    /**
     * Builds the role id as the MD5 of playerId followed directly by serverId, with no separator
     * between them; for playerId "12" and serverId "3", it hashes "123".
     */
    private String generateRoleId() {
        String serverId = getServerId();
        String playerId = getPlayerId();
        // If either value is empty after clearNull, no hash is made and the role id is the empty
        // string.
        if (!FYStringUtils.isEmpty(serverId) && !FYStringUtils.isEmpty(playerId)) {
            return FYMD5Utils.md5(playerId + serverId);
        } else {
            return "";
        }
    }
}
