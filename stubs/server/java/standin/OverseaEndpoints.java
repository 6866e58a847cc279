package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the oversea passport server (not the real one), under "/passport", the address that
 * the dev key FYPO_PLATFORM_LOGIN_URL gives. Every request must carry the game's md5 sign
 * ("core.appKey"). "oversea.enable_quick_login" (0 or 1) is the server config's quick-login switch.
 */
final class OverseaEndpoints {

    static final String PATH = "/passport";

    private OverseaEndpoints() {
    }

    static void register(StandInServer s) {
        s.state.put("oversea.enable_quick_login", 0);

        on(s, "/config/get", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("enable_google_login", 1);
            data.put("enable_facebook_login", 1);
            data.put("enable_apple_login", 0);
            data.put("enable_trial_login", 1);
            data.put("enable_quick_login", s.state.get("oversea.enable_quick_login"));
            data.put("service_url", s.url(PATH + "/service"));
            data.put("privacy_url", s.url(PATH + "/privacy"));
            return answer(0, "success", data);
        });
    }

    private static void on(StandInServer s, String path, StandInServer.Endpoint endpoint) {
        s.on(PATH + path, r -> CoreEndpoints.signed(r, (String) s.state.get("core.appKey"))
                ? endpoint.answer(r) : answer(1001, "sign error", null));
    }

    private static StandInServer.Response answer(int status, String message, Map<String, Object> data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        return StandInServer.Response.json(body);
    }
}
