package standin;

import static standin.StandInServer.Response.answer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the oversea passport server (not the real one), under "/passport", the address that
 * the dev key FYPO_PLATFORM_LOGIN_URL gives. Every request must carry the game's md5 sign
 * ("core.appKey"). Accounts live in state "oversea.accounts" (union id to a map: union_id, open_id,
 * username, is_trial, device, google, facebook, status), tokens in "oversea.tokens" (token to union
 * id). An account's "status" other than 0 is what the operators set on it: 3101611 cooling-off
 * (recoverable), 3101612 closed, 3101408 frozen. "oversea.enable_quick_login" (0 or 1) is the
 * server config's quick-login switch.
 */
final class OverseaEndpoints {

    static final String PATH = "/passport";

    private OverseaEndpoints() {
    }

    static void register(StandInServer s) {
        Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
        Map<String, String> tokens = new ConcurrentHashMap<>();
        s.state.put("oversea.accounts", accounts);
        s.state.put("oversea.tokens", tokens);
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
        // Guest: the device's own guest account, made on its first guest login.
        on(s, "/trial/login", r -> {
            Map<String, Object> account = null;
            for (Map<String, Object> a : accounts.values()) {
                if (r.param("device_id").equals(a.get("device")) && Integer.valueOf(1).equals(a.get("is_trial"))) {
                    account = a;
                }
            }
            if (account == null) {
                account = create(accounts);
                account.put("device", r.param("device_id"));
                account.put("is_trial", 1);
            }
            return login(account, tokens);
        });
        on(s, "/fast/login", r -> {
            Map<String, Object> account = byToken(r, accounts, tokens);
            if (account == null || !account.get("union_id").equals(r.param("union_id"))) {
                return expired();
            }
            return login(account, tokens, r.param("token"));
        });
        on(s, "/user/logout", r -> {
            tokens.remove(r.param("token"));
            return answer(0, "success", null);
        });
        on(s, "/user/recover", r -> {
            Map<String, Object> account = byToken(r, accounts, tokens);
            if (account == null || !account.get("union_id").equals(r.param("union_id"))) {
                return expired();
            }
            if (Integer.valueOf(3101612).equals(account.get("status"))) {
                return answer(3101612, "This account has been closed.", null);
            }
            account.put("status", 0);
            return answer(0, "Your account is recovered.", null);
        });
        on(s, "/user/detail", r -> {
            Map<String, Object> account = byToken(r, accounts, tokens);
            if (account == null) {
                return expired();
            }
            if (!Integer.valueOf(0).equals(account.get("status"))) {
                return refused(account);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("username", account.get("username"));
            data.put("google_nickname", nickname(account.get("google")));
            data.put("is_google_bind", account.containsKey("google") ? 1 : 0);
            data.put("facebook_nickname", nickname(account.get("facebook")));
            data.put("is_facebook_bind", account.containsKey("facebook") ? 1 : 0);
            data.put("apple_nickname", "");
            data.put("is_apple_bind", 0);
            data.put("enable_unbind", 1);
            return answer(0, "success", data);
        });
        on(s, "/user/resetGameUserLogin", r -> {
            Map<String, Object> account = byToken(r, accounts, tokens);
            if (account == null) {
                return expired();
            }
            tokens.values().removeIf(account.get("union_id")::equals);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", issue(account, tokens));
            return answer(0, "success", data);
        });
        social(s, "google", "authorization_code", accounts, tokens);
        social(s, "facebook", "access_token", accounts, tokens);
    }

    /**
     * Login with, check, bind and unbind a Google or Facebook account. The stand-in takes the code
     * (or access token) itself for the outside account's id.
     */
    private static void social(StandInServer s, String provider, String codeKey,
                               Map<String, Map<String, Object>> accounts, Map<String, String> tokens) {
        on(s, "/" + provider + "/checkLogin", r -> {
            Map<String, Object> account = bySocial(accounts, provider, r.param(codeKey));
            if (account == null) {
                return answer(3110908, "No game account uses this " + provider + " account yet. Create one?", null);
            }
            return Integer.valueOf(0).equals(account.get("status")) ? answer(0, "success", null) : refused(account, tokens);
        });
        on(s, "/" + provider + "/login", r -> {
            if (r.param(codeKey).isEmpty()) {
                return answer(3110901, "The " + provider + " authorization is missing.", null);
            }
            Map<String, Object> account = bySocial(accounts, provider, r.param(codeKey));
            if (account == null) {
                account = create(accounts);
                account.put(provider, r.param(codeKey));
            }
            return login(account, tokens);
        });
        on(s, "/" + provider + "/checkBind", r -> bind(r, provider, codeKey, accounts, tokens, false));
        on(s, "/" + provider + "/bind", r -> bind(r, provider, codeKey, accounts, tokens, true));
        on(s, "/" + provider + "/unbind", r -> {
            Map<String, Object> account = byToken(r, accounts, tokens);
            if (account == null) {
                return expired();
            }
            account.remove(provider);
            return answer(0, "success", null);
        });
    }

    private static StandInServer.Response bind(StandInServer.Request r, String provider, String codeKey,
                                               Map<String, Map<String, Object>> accounts, Map<String, String> tokens,
                                               boolean bind) {
        Map<String, Object> account = byToken(r, accounts, tokens);
        if (account == null) {
            return expired();
        }
        if (!Integer.valueOf(0).equals(account.get("status"))) {
            return refused(account);
        }
        Map<String, Object> owner = bySocial(accounts, provider, r.param(codeKey));
        if (owner != null || account.containsKey(provider)) {
            return answer(3110909, "This " + provider + " account or this game account is already bound.", null);
        }
        if (!bind) {
            return answer(0, "success", null);
        }
        account.put(provider, r.param(codeKey));
        account.put("is_trial", 0);
        return answer(0, "success", loginData(account, r.param("token")));
    }

    private static void on(StandInServer s, String path, StandInServer.Endpoint endpoint) {
        s.on(PATH + path, r -> CoreEndpoints.signed(r, (String) s.state.get("core.appKey"))
                ? endpoint.answer(r) : answer(1001, "sign error", null));
    }

    private static Map<String, Object> create(Map<String, Map<String, Object>> accounts) {
        Map<String, Object> account = new ConcurrentHashMap<>();
        int username = 100001 + accounts.size();
        account.put("union_id", "u" + username);
        account.put("open_id", "o" + username);
        account.put("username", username);
        account.put("is_trial", 0);
        account.put("status", 0);
        accounts.put((String) account.get("union_id"), account);
        return account;
    }

    private static Map<String, Object> byToken(StandInServer.Request r, Map<String, Map<String, Object>> accounts,
                                               Map<String, String> tokens) {
        String unionId = tokens.get(r.param("token"));
        return unionId == null ? null : accounts.get(unionId);
    }

    private static Map<String, Object> bySocial(Map<String, Map<String, Object>> accounts, String provider, String id) {
        for (Map<String, Object> account : accounts.values()) {
            if (id.equals(account.get(provider))) {
                return account;
            }
        }
        return null;
    }

    private static String issue(Map<String, Object> account, Map<String, String> tokens) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, (String) account.get("union_id"));
        return token;
    }

    private static StandInServer.Response login(Map<String, Object> account, Map<String, String> tokens) {
        return login(account, tokens, null);
    }

    /** Logs in with the token given (fast login) or a new one; an account with a status is refused. */
    private static StandInServer.Response login(Map<String, Object> account, Map<String, String> tokens, String token) {
        if (!Integer.valueOf(0).equals(account.get("status"))) {
            return refused(account, tokens);
        }
        return answer(0, "success", loginData(account, token == null ? issue(account, tokens) : token));
    }

    private static StandInServer.Response refused(Map<String, Object> account, Map<String, String> tokens) {
        if (Integer.valueOf(3101611).equals(account.get("status"))) {
            Map<String, Object> data = loginData(account, issue(account, tokens));
            data.put("freezing_hint", "Your account is in its cooling-off period. Recover it to keep playing?");
            return answer(3101611, "Account in cooling-off period", data);
        }
        return refused(account);
    }

    private static StandInServer.Response refused(Map<String, Object> account) {
        int status = (Integer) account.get("status");
        return answer(status, status == 3101612 ? "This account has been closed." : "This account is frozen.", null);
    }

    private static StandInServer.Response expired() {
        return answer(3110617, "Your login has expired. Please log in again.", null);
    }

    private static Map<String, Object> loginData(Map<String, Object> account, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"union_id", "open_id", "username", "is_trial"}) {
            data.put(key, account.get(key));
        }
        data.put("trial_type", 0);
        data.put("token", token);
        data.put("trial_nickname", "Guest " + account.get("username"));
        data.put("google_nickname", nickname(account.get("google")));
        data.put("facebook_nickname", nickname(account.get("facebook")));
        return data;
    }

    private static String nickname(Object id) {
        return id == null ? "" : "user " + id;
    }
}
