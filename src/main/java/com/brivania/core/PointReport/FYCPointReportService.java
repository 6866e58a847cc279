/*
 * Builds one flat string map per tracked event. Each field comes from the event model first, then
 * falls back to the init config, the core config or the stored server id. The map is handed to a
 * request queue that is created on first use and ticked after every add. The update and clean
 * methods change only the stored ids, and track reads just the server id from them.
 */
package com.brivania.core.PointReport;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYCoreUrlManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Point-event tracking. Keeps the init config and who plays (union, account, open, player and
 * server ids, cleared by clean and cleanRole), and sends each tracked event with these common
 * fields to the point-report address through a stored request queue, so events survive a lost
 * connection or a restart.
 */
public class FYCPointReportService {

    private static FYCPointReportService instance;

    /**
     * Starts as an empty model, so getGameVersion and track can run before initConfig.
     */
    private FYCPointInitModel config = new FYCPointInitModel();
    /**
     * Created lazily inside track, so no queue exists until the first event.
     */
    private FYRequestQueue queue;
    private String unionId;
    private String accountId;
    private String openId;
    private String playerId;
    private String serverId;

    private FYCPointReportService() {
    }

    public static synchronized FYCPointReportService getInstance() {
        if (instance == null) {
            instance = new FYCPointReportService();
        }
        return instance;
    }

    public void initConfig(FYCPointInitModel model) {
        // Replaces the config whole. track and getGameVersion call into it without a null check,
        // so the model passed must be non-null.
        config = model;
    }

    public void track(FYCPointReportModel model) {
        FYCoreConfigManager core = FYCoreConfigManager.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("event_id", model.getEventId());
        params.put("event_name", model.getEventName());
        // module falls back to the init config's module when the event gives none. module_version
        // and properties become empty strings instead of null.
        params.put("module", FYStringUtils.isEmpty(model.getModule()) ? config.getModule() : model.getModule());
        params.put("module_version", FYStringUtils.clearNull(model.getModuleVersion()));
        params.put("properties", FYStringUtils.clearNull(model.getProperties()));
        // These four ids are sent exactly as the event holds them, possibly null. Unlike
        // server_id, they get no fallback to the ids stored by the update methods.
        params.put("union_id", model.getUnionId());
        params.put("account_id", model.getAccountId());
        params.put("open_id", model.getOpenId());
        params.put("player_id", model.getPlayerId());
        params.put("server_id", FYStringUtils.isEmpty(model.getServerId()) ? getServerId() : model.getServerId());
        // Takes the first non-empty value. An event app id of "" with config id "A" and core id
        // "B" sends "A"; if all three are empty it sends "".
        params.put("app_id", firstOf(model.getAppId(), config.getAppId(), core.FY_GAME_APPID));
        params.put("channel_id", firstOf(model.getChannelId(), config.getChannelId(), core.FY_GAME_CHANNELID));
        // data_version has no config step: it uses the event's value, then the game extra named
        // data_version.
        params.put("data_version", firstOf(model.getDataVersion(), core.getGameExtra("data_version")));
        // Always the init config's game version; the event cannot override it.
        params.put("game_version", getGameVersion());
        params.put("device_id", FYDeviceInfo.getDeviceUUID());
        params.put("os", "1");
        // The time is taken when track is called, not when the queue later sends the task.
        params.put("time", FYServerConfigManager.getInstance().getServerTime());
        if (queue == null) {
            queue = new FYRequestQueue("FYCPointReport");
        }
        // Each task gets a fresh random id and the point-report address as read at this moment.
        queue.addTask(new FYRequestQueueTask(FYStringUtils.getRandomUUID(),
                FYCoreUrlManager.getInstance().pointReportUrl(), params));
        queue.tick();
    }

    /**
     * Returns the first value that FYStringUtils.isEmpty rejects, otherwise an empty string, so
     * the result is never null.
     */
    private static String firstOf(String... values) {
        for (String value : values) {
            if (!FYStringUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /** A new account: forget who played. */
    public void clean() {
        // Cleared to "" rather than null. The getters pass the fields through clearNull either
        // way.
        unionId = "";
        accountId = "";
        openId = "";
        // Clearing the account also clears the role, so a player id and server id never outlive
        // their account.
        cleanRole();
    }

    /** A new role: forget the player and its server. */
    public void cleanRole() {
        playerId = "";
        serverId = "";
    }

    public String getGameVersion() {
        return config.getGameVersion();
    }

    public String getUnionId() {
        return FYStringUtils.clearNull(unionId);
    }

    public String getAccountId() {
        return FYStringUtils.clearNull(accountId);
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public String getPlayerId() {
        return FYStringUtils.clearNull(playerId);
    }

    /**
     * Private: used only by track, as the server_id fallback.
     */
    private String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void updateUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void updateAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void updateOpenId(String openId) {
        this.openId = openId;
    }

    public void updatePlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void updateServerId(String serverId) {
        this.serverId = serverId;
    }
}
