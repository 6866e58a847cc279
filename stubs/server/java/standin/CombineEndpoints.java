package standin;

import static standin.StandInServer.Response.answer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The combine server's endpoints on the stand-in server; each request must carry the game's md5 sign
 * ("core.appKey"). /account/user/detail gives the combine user of a passport login (user_id = the
 * passport open id, code = its token, both as the passport's state "oversea.tokens" and
 * "oversea.accounts" hold them): one combine user id and uuid per passport user, and a new token each
 * login. /pay/order/create gives a counted order number to a user that the user detail gave out, and
 * refuses anyone else. Kept in state "combine.users" and "combine.orders".
 */
final class CombineEndpoints {

    private CombineEndpoints() {
    }

    static void register(StandInServer s) {
        // passport open id -> combine user {uuid, user_id, open_id, union_id, token}
        Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
        // order id -> the order request's params
        Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
        s.state.put("combine.users", users);
        s.state.put("combine.orders", orders);
        AtomicInteger orderCount = new AtomicInteger();

        on(s, "/account/user/detail", request -> {
            String openId = request.param("user_id");
            Map<String, Object> account = passportAccount(s, request.param("code"));
            if (account == null || !openId.equals(account.get("open_id"))) {
                return answer(10001, "passport login invalid", null);
            }
            Map<String, String> user = users.computeIfAbsent(openId, k -> {
                Map<String, String> created = new ConcurrentHashMap<>();
                created.put("uuid", UUID.randomUUID().toString());
                created.put("user_id", String.valueOf(100000 + users.size() + 1));
                created.put("open_id", openId);
                return created;
            });
            user.put("union_id", String.valueOf(account.get("union_id")));
            user.put("token", UUID.randomUUID().toString().replace("-", ""));

            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uuid", user.get("uuid"));
            data.put("open_id", user.get("open_id"));
            data.put("token", user.get("token"));
            data.put("union_id", user.get("union_id"));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("user_id", user.get("user_id"));
            detail.put("age", "");
            detail.put("birthday_encrypted", "");
            data.put("user", detail);
            return answer(0, "ok", data);
        });

        on(s, "/pay/order/create", request -> {
            Map<String, String> user = users.get(request.param("open_id"));
            if (user == null || !user.get("user_id").equals(request.param("user_id"))) {
                return answer(11002, "user not logged in", null);
            }
            if (request.param("goods_id").isEmpty() || request.param("game_order_id").isEmpty()) {
                return answer(11002, "goods_id and game_order_id are required", null);
            }
            String orderId = String.format("CO%08d", orderCount.incrementAndGet());
            orders.put(orderId, request.params);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", orderId);
            data.put("notify_url", request.param("notify_url"));
            return answer(0, "ok", data);
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> passportAccount(StandInServer s, String token) {
        Map<String, String> tokens = (Map<String, String>) s.state.get("oversea.tokens");
        Map<String, Map<String, Object>> accounts = (Map<String, Map<String, Object>>) s.state.get("oversea.accounts");
        String unionId = tokens == null ? null : tokens.get(token);
        return unionId == null ? null : accounts.get(unionId);
    }

    private static void on(StandInServer s, String path, StandInServer.Endpoint endpoint) {
        s.on(path, r -> CoreEndpoints.signed(r, (String) s.state.get("core.appKey"))
                ? endpoint.answer(r) : answer(1001, "sign error", null));
    }
}
