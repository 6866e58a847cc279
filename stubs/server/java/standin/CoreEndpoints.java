package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the core gateway (not the real server): "/open/getConfig", the address that
 * FYCoreUrlManager.coreUrl() gives under the dev key FY_CORE_URL. It checks the request's md5
 * sign with the game's key ("core.appKey") and answers the server time, the app id and the
 * method the request came with. signed() is the sign check any part's endpoints may use.
 */
final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register(StandInServer s) {
        s.state.put("core.appKey", "devappkey1001");
        s.on("/open/getConfig", r -> {
            if (r.param("app_id").isEmpty()) {
                return StandInServer.Response.text(400, "{\"status\":400,\"message\":\"app_id missing\"}");
            }
            if (!signed(r, (String) s.state.get("core.appKey"))) {
                return StandInServer.Response.answer(1001, "sign error", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("server_time", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("app_id", r.param("app_id"));
            data.put("method", r.method);
            return StandInServer.Response.answer(0, "success", data);
        });
    }

    /** md5 of "k1=v1&...&key=KEY" over the params but "sign", sorted by name, equals "sign". */
    static boolean signed(StandInServer.Request r, String key) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(r.params).entrySet()) {
            if (!param.getKey().equals("sign")) {
                text.append(param.getKey()).append('=').append(param.getValue()).append('&');
            }
        }
        text.append("key=").append(key);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).equals(r.param("sign"));
    }
}
