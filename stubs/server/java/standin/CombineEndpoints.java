package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The combine server's endpoints on the stand-in server. /account/user/detail gives the combine user
 * of a passport login (user_id = the passport open id, code = its token): one combine user id and
 * uuid per passport user, and a new token each login. /pay/order/create gives a counted order number
 * to a user that the user detail gave out, and refuses anyone else.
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

        s.on("/account/user/detail", request -> {
            String openId = request.param("user_id");
            if (openId.isEmpty() || request.param("code").isEmpty()) {
                return answer(10001, "user_id and code are required", null);
            }
            Map<String, String> user = users.computeIfAbsent(openId, k -> {
                Map<String, String> created = new ConcurrentHashMap<>();
                created.put("uuid", UUID.randomUUID().toString());
                created.put("user_id", String.valueOf(100000 + users.size() + 1));
                created.put("open_id", openId);
                return created;
            });
            String extend = request.param("extend");
            user.put("union_id", extend.isEmpty() ? "" : new JSONObject(extend).optString("union_id"));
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

        s.on("/pay/order/create", request -> {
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
