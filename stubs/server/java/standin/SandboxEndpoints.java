package standin;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sandbox platform's server (not the real one): accounts registered and checked,
 * tokens issued, real names, bindings and orders kept in memory while it runs. Every request is
 * checked against its md5 sign: the platform's own key ("sandbox.appKey") for config, copy,
 * login, fast login, register, certificate and pay; the game's key ("sandbox.gameKey") for
 * detail, bind, unbind and logout. Answers are {"status":0,"data":{..}} or a non-zero status
 * with a message.
 */
public class SandboxEndpoints {

    /** One account: its fields as the server answers them (user_id, password, isCertificate...). */
    static class Account extends ConcurrentHashMap<String, String> {
    }

    private static final String[] BIND_TYPES = {"mobile", "qq", "wechat", "google", "facebook", "taptap"};

    static void register(StandInServer s) {
        s.state.put("sandbox.appKey", "sandboxkey1001");
        s.state.put("sandbox.gameKey", "devappkey1001");
        Map<String, String> config = new ConcurrentHashMap<>();
        config.put("enable_register", "1");
        config.put("enable_bind_debug", "1");
        config.put("app_issued", "1");
        s.state.put("sandbox.config", config);
        Map<String, String> copy = new ConcurrentHashMap<>();
        copy.put("certification", "<b>根据国家规定</b>，游戏用户需要进行实名认证");
        s.state.put("sandbox.copy", copy);
        final Map<String, Account> accounts = new ConcurrentHashMap<>();
        final Map<String, String> tokens = new ConcurrentHashMap<>();
        final Map<String, String> orders = new ConcurrentHashMap<>();
        s.state.put("sandbox.accounts", accounts);
        s.state.put("sandbox.tokens", tokens);
        s.state.put("sandbox.orders", orders);

        s.on("/user/config", r -> signed(s, r, false) ? ok(new HashMap<>(config)) : badSign());
        s.on("/recommendPosition/getContent", r -> {
            if (!signed(s, r, false)) {
                return badSign();
            }
            String title = copy.get(r.param("position"));
            return title == null ? fail(310301, "no content") : ok(Map.of("title", title));
        });
        s.on("/user/regist", r -> {
            if (!signed(s, r, false)) {
                return badSign();
            }
            String username = r.param("username");
            int length = r.param("password").length();
            if (username.isEmpty() || length < 8 || length > 16) {
                return fail(310102, "username or password not allowed");
            }
            Account account = new Account();
            account.put("user_id", String.valueOf(10001 + accounts.size()));
            account.put("userName", username);
            account.put("password", r.param("password"));
            account.put("isCertificate", "-1");
            account.put("idNoUserName", "");
            account.put("age", "0");
            for (String type : BIND_TYPES) {
                account.put("is_" + type + "_bind", "0");
            }
            return accounts.putIfAbsent(username, account) == null ? ok(Map.of()) : fail(310101, "account exists");
        });
        s.on("/user/login", r -> {
            if (!signed(s, r, false)) {
                return badSign();
            }
            Account account = accounts.get(r.param("username"));
            if (account == null || !account.get("password").equals(r.param("password"))) {
                return fail(310201, "wrong username or password");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, r.param("username"));
            return ok(login(account, token));
        });
        s.on("/user/fastLogin", r -> {
            if (!signed(s, r, false)) {
                return badSign();
            }
            Account account = byToken(accounts, tokens, r);
            return account == null ? fail(310203, "token expired") : ok(login(account, r.param("token")));
        });
        s.on("/user/logout", r -> {
            if (!signed(s, r, true)) {
                return badSign();
            }
            Account account = byToken(accounts, tokens, r);
            if (account == null || !account.get("user_id").equals(r.param("user_id"))) {
                return fail(310203, "token expired");
            }
            tokens.remove(r.param("token"));
            return ok(Map.of());
        });
        s.on("/user/detail", r -> {
            if (!signed(s, r, true)) {
                return badSign();
            }
            Account account = byToken(accounts, tokens, r);
            if (account == null) {
                return fail(310203, "token expired");
            }
            Map<String, Object> data = new HashMap<>(account);
            data.remove("password");
            return ok(data);
        });
        s.on("/user/certificate", r -> {
            if (!signed(s, r, false)) {
                return badSign();
            }
            Account account = byToken(accounts, tokens, r);
            String idNo = r.param("identity_no");
            if (account == null || r.param("name").isEmpty() || !idNo.matches("\\d{17}[\\dXx]")) {
                return fail(310401, "name or identity number not valid");
            }
            String age = String.valueOf(LocalDate.now().getYear() - Integer.parseInt(idNo.substring(6, 10)));
            account.put("isCertificate", "0");
            account.put("idNoUserName", r.param("name"));
            account.put("age", age);
            return ok(Map.of("age", age));
        });
        s.on("/order/pay", r -> {
            if (!signed(s, r, false)) {
                return badSign();
            }
            String orderId = r.param("order_id");
            if (byToken(accounts, tokens, r) == null || orderId.isEmpty() || !r.param("pay_amount").matches("[1-9]\\d*")) {
                return fail(310402, "order refused");
            }
            if (orders.putIfAbsent(orderId, r.param("pay_amount")) != null) {
                return fail(310403, "order already paid");
            }
            return ok(Map.of("order_id", orderId, "trade_no", String.valueOf(orders.size())));
        });
        for (String type : BIND_TYPES) {
            final String flag = "is_" + type + "_bind";
            s.on("/" + type + "/bind", r -> bind(s, accounts, tokens, r, flag, "1"));
            s.on("/" + type + "/unbind", r -> bind(s, accounts, tokens, r, flag, "0"));
        }
    }

    /** Sets the account's flag to the new state; binding a bound type or unbinding an unbound one is refused. */
    private static StandInServer.Response bind(StandInServer s, Map<String, Account> accounts, Map<String, String> tokens,
                                               StandInServer.Request r, String flag, String state) throws Exception {
        if (!signed(s, r, true)) {
            return badSign();
        }
        Account account = byToken(accounts, tokens, r);
        if (account == null) {
            return fail(310203, "token expired");
        }
        if (state.equals(account.get(flag))) {
            return fail(320501, "1".equals(state) ? "already bound" : "not bound");
        }
        account.put(flag, state);
        return ok(Map.of());
    }

    private static Map<String, Object> login(Account account, String token) {
        Map<String, Object> data = new HashMap<>();
        for (String key : new String[]{"user_id", "userName", "age", "isCertificate", "idNoUserName"}) {
            data.put(key, account.get(key));
        }
        data.put("token", token);
        data.put("user_type", "1");
        return data;
    }

    private static Account byToken(Map<String, Account> accounts, Map<String, String> tokens, StandInServer.Request r) {
        String username = tokens.get(r.param("token"));
        return username == null ? null : accounts.get(username);
    }

    /** The sign the SDK sends, with the platform's or the game's key. */
    private static boolean signed(StandInServer s, StandInServer.Request r, boolean gameKey) throws Exception {
        return CoreEndpoints.signed(r, (String) s.state.get(gameKey ? "sandbox.gameKey" : "sandbox.appKey"));
    }

    private static StandInServer.Response ok(Map<String, ?> data) {
        return StandInServer.Response.answer(0, "success", data);
    }

    private static StandInServer.Response fail(int status, String message) {
        return StandInServer.Response.answer(status, message, null);
    }

    private static StandInServer.Response badSign() {
        return fail(1001, "sign error");
    }
}
