/*
 * Turns each record into a flat map of form parameters, adds the game's app and channel ids from
 * FYCoreConfigManager and a millisecond timestamp, and posts the map to the address that
 * FYCoreUrlManager gives. All reports go through one shared FYVolley POST client. The callback
 * only writes a debug line.
 */
package com.brivania.core.trace;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYCoreUrlManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts each log-trace record, with the game's app and channel ids, to the log-trace address.
 * The answer is only logged: a lost record is not sent again.
 */
public class FYLogTrace {

    private static FYLogTrace instance;

    /**
     * One client is made with the singleton and reused for every report.
     */
    private final FYVolley volley = new FYVolley(FYVolley.POST);

    private FYLogTrace() {
    }

    public static synchronized FYLogTrace getInstance() {
        if (instance == null) {
            instance = new FYLogTrace();
        }
        return instance;
    }

    /**
     * This returns at once, and the result comes later in the callback. A null record sends
     * nothing.
     */
    public void report(FYLogTraceInfo info) {
        if (info == null) {
            return;
        }
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("id", FYStringUtils.clearNull(info.getId()));
        params.put("desc", FYStringUtils.clearNull(info.getDesc()));
        params.put("chain", FYStringUtils.clearNull(info.getChain()));
        params.put("level", FYStringUtils.clearNull(info.getLevel()));
        params.put("project", FYStringUtils.clearNull(info.getProject()));
        params.put("project_version", FYStringUtils.clearNull(info.getProjectVersion()));
        params.put("extra", FYStringUtils.clearNull(info.getExtra()));
        params.put("open_id", FYStringUtils.clearNull(info.getOpenId()));
        params.put("player_id", FYStringUtils.clearNull(info.getPlayerId()));
        params.put("type", FYStringUtils.clearNull(info.getType()));
        params.put("app_id", FYStringUtils.clearNull(config.FY_GAME_APPID));
        params.put("channel_id", FYStringUtils.clearNull(config.FY_GAME_CHANNELID));
        // The time is taken when report runs, not when the event happened, in milliseconds since
        // the epoch.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // The id is copied into a final local so that the anonymous callback can name it in its
        // log line.
        final String id = params.get("id");
        volley.request(FYCoreUrlManager.getInstance().logTraceUrl(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map netCode) {
                FYLog.d("log trace " + id + " sent: " + isSuccess + " " + response);
            }
        });
    }
}
