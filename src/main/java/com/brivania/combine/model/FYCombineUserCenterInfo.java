/*
 * Describes the player and server for a user center and turns them into a JSON parameter string.
 * Legacy role fields sit beside newer player fields. Each deprecated role setter stores its value
 * and, when that value is non-empty, also overwrites the matching player field. Player setters and
 * getters touch only player fields, so the deprecated role getters return only what a role setter
 * stored. Every getter here returns its field as stored, without the clearNull pass the pay model
 * uses.
 */
package com.brivania.combine.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYCombineUserCenterInfo {

    // 兼容字段
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String extra;

    // 以下字段为新增字段

    // 角色id
    private String playerId;
    // 角色名称
    private String playerName;
    // 角色等级
    private String playerLevel;
    // 游戏服务器id
    private String serverId;
    // 游戏服务器名称
    private String serverName;
    // 游戏角色VIP等级
    private String vipLevel;

    /**
     * @return 请使用 getPlayerId
     */
    @Deprecated
    public String getRoleId() {
        // Reads only the legacy field: after only setPlayerId("7"), this still returns null.
        return roleId;
    }

    /**
     * @return 请使用 getPlayerLevel
     */
    @Deprecated
    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * @return 请使用 getPlayerName
     */
    @Deprecated
    public String getRoleName() {
        return roleName;
    }

    /**
     * @return 扩展参数
     */
    public String getExtra() {
        return extra;
    }

    /**
     * Builds the JSON from the player getters, which the legacy role setters also fill, under the
     * role keys. extra is never included.
     */
    public String getParams() {
        Map<String, Object> param = new HashMap<>();
        // The value depends on call order. setRoleId("42") then setPlayerId("7") sends roleId "7",
        // and the reverse order sends "42".
        param.put("roleId", getPlayerId());
        param.put("roleName", getPlayerName());
        param.put("roleLevel", getPlayerLevel());
        param.put("serverId", getServerId());
        param.put("serverName", getServerName());
        param.put("vipLevel", getVipLevel());
        return FYJSONUtils.mapToJSON(param);
    }

    /**
     * @return 游戏角色ID
     */
    public String getPlayerId() {
        // An id that was never set comes back as null, and in that case null is what getParams
        // puts under "roleId".
        return playerId;
    }

    /**
     * @return 游戏角色名称
     */
    public String getPlayerName() {
        return playerName;
    }

    /**
     * @return 游戏角色等级
     */
    public String getPlayerLevel() {
        return playerLevel;
    }

    /**
     * @return 获取用户所在游戏服务器Id
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * @return 獲取用戶服務器名字
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @return 角色VIP等级
     */
    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * 请使用 setPlayerId
     */
    @Deprecated
    public void setRoleId(String roleId) {
        this.roleId = roleId;
        // The copy is skipped for an empty value, so setRoleId("") keeps any earlier player id in
        // the JSON while getRoleId returns the empty string.
        if (!FYStringUtils.isEmpty(roleId)) {
            this.playerId = roleId;
        }
    }

    /**
     * 请使用 setPlayerLevel
     */
    @Deprecated
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        if (!FYStringUtils.isEmpty(roleLevel)) {
            // A non-empty level replaces playerLevel, which getParams sends under "roleLevel".
            this.playerLevel = roleLevel;
        }
    }

    /**
     * 请使用 setPlayerName
     */
    @Deprecated
    public void setRoleName(String roleName) {
        this.roleName = roleName;
        if (!FYStringUtils.isEmpty(roleName)) {
            // A non-empty name replaces playerName, which getParams sends under "roleName".
            this.playerName = roleName;
        }
    }

    /**
     * 设置扩展参数
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 设置游戏角色Id
     */
    public void setPlayerId(String playerId) {
        // Overwrites playerId even with an empty value and leaves roleId untouched, so the
        // deprecated getter can then differ from the JSON.
        this.playerId = playerId;
    }

    /**
     * 设置游戏角色名称
     */
    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    /**
     * 设置游戏角色等级
     */
    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    /**
     * 设置用户所在游戏服务器Id
     */
    public void setServerId(String serverId) {
        // serverId, serverName and vipLevel have no legacy twin and go into the JSON under their
        // own names.
        this.serverId = serverId;
    }

    /**
     * 设置用户所在游戏服务器名称
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 设置角色VIP等级
     */
    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
