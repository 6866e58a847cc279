package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in endpoints of the core reports (not the real servers): the log-trace address ("/mt"),
 * the point-report address ("/point") and a file to download ("/download"). The server keeps
 * each request, so a test reads the reports back with received(path).
 */
final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(StandInServer s) {
        s.on("/mt", request -> answer(s, request, "id"));
        s.on("/point", request -> answer(s, request, "event_id"));
        s.on("/download", ReportEndpoints::download);
    }

    /** A report without its id is refused; else the id and how many reports came so far. */
    private static StandInServer.Response answer(StandInServer s, StandInServer.Request request, String idKey) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (request.param(idKey).isEmpty()) {
            body.put("code", 1);
            body.put("message", idKey + " missing");
            return StandInServer.Response.text(400, new org.json.JSONObject(body).toString());
        }
        body.put("code", 0);
        body.put("message", "ok");
        body.put(idKey, request.param(idKey));
        body.put("received", s.received(request.path).size());
        return StandInServer.Response.json(body);
    }

    /**
     * "size" bytes (default 200000) of a fixed pattern, from the start of a "Range: bytes=n-"
     * header on (206); "delay" milliseconds before the answer.
     */
    private static StandInServer.Response download(StandInServer.Request request) throws Exception {
        int size = request.param("size").isEmpty() ? 200000 : Integer.parseInt(request.param("size"));
        if (!request.param("delay").isEmpty()) {
            Thread.sleep(Long.parseLong(request.param("delay")));
        }
        String range = request.headers.get("range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        byte[] body = new byte[Math.max(0, size - from)];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) ((from + i) % 251);
        }
        return new StandInServer.Response(range == null ? 200 : 206, body, "application/octet-stream");
    }
}
