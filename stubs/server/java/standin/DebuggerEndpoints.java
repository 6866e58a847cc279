package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/**
 * Stand-in endpoint of the debugger: the debug server's self-check report
 * ("/debug/open", reached through the dev URL map key FY_DEBUGER_URL). Not the real server: it
 * reads the report, counts it, and answers with its number and how many modules it names.
 */
public class DebuggerEndpoints {

    static void register(StandInServer s) {
        final AtomicInteger reports = new AtomicInteger();
        s.state.put("selfCheckReports", reports);
        s.on("/debug/open", request -> {
            Map<String, Object> answer = new HashMap<>();
            if (request.param("app_id").isEmpty()) {
                answer.put("code", 1);
                answer.put("message", "app_id is required");
                return StandInServer.Response.json(answer);
            }
            JSONArray modules = new JSONArray(request.param("modules"));
            Map<String, Object> data = new HashMap<>();
            data.put("report_id", reports.incrementAndGet());
            data.put("module_count", modules.length());
            answer.put("code", 0);
            answer.put("message", "ok");
            answer.put("data", data);
            return StandInServer.Response.json(answer);
        });
    }
}
