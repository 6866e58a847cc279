/*
 * Collects a payment request and turns its current values into a JSON parameter string: the player
 * (id, name, level, VIP level), the server, the goods, the amount, the order id, the signing
 * method, pass-through data and the callback address. Two field sets live side by side: legacy
 * role, product and order fields, and newer player, goods and gameOrder fields. Each legacy setter
 * stores its value and also copies a non-empty value into the newer counterpart. Newer setters
 * touch only their own field. getParams reads only the newer getters, so it sees the most recent
 * write, except that an empty legacy value is never copied.
 */
package com.brivania.combine.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYCombinePayInfo {

    // 兼容字段
    private String amount;
    /**
     * The legacy fields from amount to sandbox are read back only by their deprecated getters, and
     * none of them has a key in getParams.
     */
    private String coinType;
    private String extra;
    private String orderId;
    private String productId;
    private String productName;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String sandbox;

    // 以下为新定义字段

    // 商品id
    private String goodsId;
    // 商品名称
    private String goodsName;
    // 商家订单id
    private String gameOrderId;
    // 商家服务器id
    private String serverId;
    // 游戏角色id
    private String playerId;
    // 游戏角色名
    private String playerName;
    // 游戏角色等级
    private String playerLevel;
    // 实际支付金额（分），与 amount 一致
    private String payAmount;
    // 支付签名方式
    private String paySignType;
    // 游戏服务器名称
    private String serverName;
    // 游戏角色VIP等级
    private String vipLevel;
    // 游戏商透传字段 extra
    private String notifyExt;
    // 游戏商对应的游戏服务器支付回调地址
    private String notifyURL;


    /**
     * 获取实际支付金额（分）
     */
    @Deprecated
    public String getAmount() {
        // Reads the legacy field, not payAmount: after setAmount("100") then setPayAmount("600"),
        // this still returns "100" while getParams sends "600".
        return FYStringUtils.clearNull(amount);
    }

    /**
     * 获取货币类型
     */
    @Deprecated
    public String getCoinType() {
        return FYStringUtils.clearNull(coinType);
    }

    /**
     * 请使用 notifyExt
     */
    @Deprecated
    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    /**
     * 获取游戏订单号
     */
    @Deprecated
    public String getOrderId() {
        return FYStringUtils.clearNull(orderId);
    }

    /**
     * 获取游戏商品ID
     */
    @Deprecated
    public String getProductId() {
        return FYStringUtils.clearNull(productId);
    }

    /**
     * 获取游戏商品名称
     */
    @Deprecated
    public String getProductName() {
        return FYStringUtils.clearNull(productName);
    }

    /**
     * 请使用 playerId
     */
    @Deprecated
    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    /**
     * 请使用 playerLevel
     */
    @Deprecated
    public String getRoleLevel() {
        return FYStringUtils.clearNull(roleLevel);
    }

    /**
     * 请使用 playerName
     */
    @Deprecated
    public String getRoleName() {
        return FYStringUtils.clearNull(roleName);
    }

    @Deprecated
    public String getSandbox() {
        // Returns the stored value without the clearNull pass that the other getters here apply.
        return sandbox;
    }

    public String getParams() {
        // Fills twelve fixed keys, each from the newer getter, so every value has gone through
        // clearNull. coinType, sandbox and serverName get no key. The HashMap fixes no key order,
        // so any order in the JSON comes from mapToJSON.
        Map<String, Object> param = new HashMap<>();
        param.put("payAmount", getPayAmount());
        param.put("gameOrderId", getGameOrderId());
        param.put("goodsId", getGoodsId());
        param.put("serverId", getServerId());
        param.put("goodsName", getGoodsName());
        param.put("playerId", getPlayerId());
        param.put("playerName", getPlayerName());
        param.put("playerLevel", getPlayerLevel());
        param.put("notifyExt", getNotifyExt());
        param.put("vipLevel", getVipLevel());
        param.put("paySignType", getPaySignType());
        param.put("notifyURL", getNotifyURL());
        return FYJSONUtils.mapToJSON(param);
    }

    /**
     * 获取游戏商品ID
     */
    public String getGoodsId() {
        return FYStringUtils.clearNull(goodsId);
    }

    /**
     * 获取游戏商品名称
     */
    public String getGoodsName() {
        return FYStringUtils.clearNull(goodsName);
    }

    /**
     * 获取游戏订单号
     */
    public String getGameOrderId() {
        return FYStringUtils.clearNull(gameOrderId);
    }

    /**
     * 获取游戏服务器ID
     */
    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    /**
     * 获取角色ID
     */
    public String getPlayerId() {
        return FYStringUtils.clearNull(playerId);
    }

    /**
     * 获取角色名称
     */
    public String getPlayerName() {
        return FYStringUtils.clearNull(playerName);
    }

    /**
     * 获取角色等级
     */
    public String getPlayerLevel() {
        return FYStringUtils.clearNull(playerLevel);
    }

    /**
     * 获取需要支付的金额（分）
     */
    public String getPayAmount() {
        // Holds the last non-empty setAmount value unless setPayAmount ran after it.
        return FYStringUtils.clearNull(payAmount);
    }

    /**
     * 获取支付签名方式
     */
    public String getPaySignType() {
        return FYStringUtils.clearNull(paySignType);
    }

    /**
     * 获取游戏服务器名称
     */
    public String getServerName() {
        return FYStringUtils.clearNull(serverName);
    }

    /**
     * 获取游戏角色VIP等级
     */
    public String getVipLevel() {
        return FYStringUtils.clearNull(vipLevel);
    }

    /**
     * 获取游戏方透传字段
     */
    public String getNotifyExt() {
        return FYStringUtils.clearNull(notifyExt);
    }

    /**
     * 获取游戏商对应的游戏服务器支付回调地址
     */
    public String getNotifyURL() {
        return FYStringUtils.clearNull(notifyURL);
    }

    /**
     * 请使用 setPayAmount
     */
    @Deprecated
    public void setAmount(String amount) {
        this.amount = amount;
        // An empty amount stays in the legacy field but never clears payAmount, so
        // setPayAmount("600") followed by setAmount("") leaves payAmount at "600".
        if (!FYStringUtils.isEmpty(amount)) {
            this.payAmount = amount;
        }
    }

    /**
     * 设置货币类型
     */
    @Deprecated
    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    /**
     * 请使用 setNotifyExt
     */
    @Deprecated
    public void setExtra(String extra) {
        this.extra = extra;
        // Uses the same one-way copy as setAmount: a non-empty extra overwrites notifyExt even if
        // setNotifyExt ran earlier, and getExtra keeps returning the legacy value.
        if (!FYStringUtils.isEmpty(extra)) {
            this.notifyExt = extra;
        }
    }

    /**
     * 请使用 setGameOrderId
     */
    @Deprecated
    public void setOrderId(String orderId) {
        this.orderId = orderId;
        // A non-empty order id replaces gameOrderId, which is the value getParams sends under
        // "gameOrderId".
        if (!FYStringUtils.isEmpty(orderId)) {
            this.gameOrderId = orderId;
        }
    }

    /**
     * 请使用 setGoodsId
     */
    @Deprecated
    public void setProductId(String productId) {
        this.productId = productId;
        // Copies into goodsId only when non-empty, so an earlier setGoodsId value survives an
        // empty productId.
        if (!FYStringUtils.isEmpty(productId)) {
            this.goodsId = productId;
        }
    }

    /**
     * 请使用 setGoodsName
     */
    @Deprecated
    public void setProductName(String productName) {
        this.productName = productName;
        if (!FYStringUtils.isEmpty(productName)) {
            this.goodsName = productName;
        }
    }

    /**
     * 请使用 setPlayerId
     */
    @Deprecated
    public void setRoleId(String roleId) {
        this.roleId = roleId;
        // A non-empty role id becomes the playerId that getParams sends, whichever setter ran
        // before.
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
            this.playerLevel = roleLevel;
        }
    }

    /**
     * 请使用 setPlayerName
     */
    public void setRoleName(String roleName) {
        // Copies a non-empty name into playerName in the same way as the other role setters.
        this.roleName = roleName;
        if (!FYStringUtils.isEmpty(roleName)) {
            this.playerName = roleName;
        }
    }

    @Deprecated
    public void setSandbox(String sandbox) {
        this.sandbox = sandbox;
    }

    public void setGoodsId(String goodsId) {
        // Writes only goodsId. productId and getProductId keep their old value, because the copy
        // runs from legacy to new only.
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setPayAmount(String payAmount) {
        // Stores the value as given, empty included, so it can clear an amount that setAmount
        // copied in earlier.
        this.payAmount = payAmount;
    }

    public void setPaySignType(String paySignType) {
        this.paySignType = paySignType;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setNotifyExt(String notifyExt) {
        // Replaces whatever a non-empty setExtra copied in before. The legacy extra field is left
        // as it was.
        this.notifyExt = notifyExt;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }
}
