/*
 * request() captures the method, the headers and the url-encoded params on the caller's thread. It
 * then hands the work to a shared thread pool, where send() performs the call and fills a fresh
 * netCode map with the status, plus a message for non-2xx. The result is posted back through a
 * main-looper Handler. Any exception becomes netCode "-1" with the exception's message and an
 * empty body, and success means a 2xx status.
 */
package com.brivania.core.volley;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYURLUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP client: GET with the params as query, POST as a url-encoded form. Each request
 * runs on a background thread and its callback runs on the main thread.
 */
public class FYVolley {

    /** Keys of the netCode map handed to the callback (read by FYNetErrorResponse and the logs). */
    public static final String NET_CODE = "netCode";
    /**
     * Set only for non-2xx statuses and for failures; a 2xx response leaves this key absent from
     * the map.
     */
    public static final String NET_MESSAGE = "netMessage";

    public static final int GET = 0;
    public static final int POST = 1;

    /**
     * Applies separately to connecting and to reading; exceeding either throws, and request()
     * reports that as netCode "-1".
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * A cached pool creates threads as requests arrive and reuses idle ones, so concurrent
     * requests do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private int httpMethod;
    private Map headers = new HashMap();

    public interface FYVolleyResponse {
        void onResponse(boolean isSuccess, String response, Map netCode);
    }

    public FYVolley(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setHeaders(Map headers) {
        this.headers = headers == null ? new HashMap() : headers;
    }

    public void request(final String url, Map params, final FYVolleyResponse response) {
        // method, headers and params are taken now: the shared instance may change before the run
        final int method = httpMethod;
        final Map requestHeaders = new HashMap(headers);
        final String form = FYURLUtils.mapToURLParamPlus(params);
        // Bound to the main looper, which is how the callback reaches the main thread whatever
        // thread called request().
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Map netCode = new HashMap();
                String body = "";
                boolean success = false;
                try {
                    body = send(method, url, requestHeaders, form, netCode);
                    // send() stores NET_CODE before it returns, so this parse has a value. For
                    // example, "404" gives success false, while the error body still arrives as
                    // the response.
                    int code = Integer.parseInt(String.valueOf(netCode.get(NET_CODE)));
                    success = code >= 200 && code < 300;
                } catch (Exception e) {
                    FYLog.d("FYVolley " + url + " " + e);
                    // Any failure, from a malformed URL to a timeout, lands here; the message
                    // falls back to the exception's own text when it has no message.
                    netCode.put(NET_CODE, "-1");
                    netCode.put(NET_MESSAGE, String.valueOf(e.getMessage() == null ? e : e.getMessage()));
                }
                final boolean isSuccess = success;
                final String content = body;
                // When response is null the request still runs, and only the callback is skipped.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            response.onResponse(isSuccess, content, netCode);
                        }
                    }
                });
            }
        });
    }

    private static String send(int method, String url, Map headers, String form, Map netCode) throws Exception {
        boolean get = method == GET;
        // GET puts the form in the query: url "base?x=1" with form "a=b" becomes "base?x=1&a=b".
        // With an empty form the url is used as is, and POST keeps the url and sends the form as
        // the body.
        String target = get && form.length() > 0 ? url + (url.contains("?") ? "&" : "?") + form : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(get ? "GET" : "POST");
            if (!get) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            // Caller headers are set after the default Content-Type, so a Content-Type entry in
            // the map replaces it. String.valueOf turns a null value into the text "null".
            for (Object key : headers.keySet()) {
                connection.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
            }
            if (!get) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            netCode.put(NET_CODE, String.valueOf(code));
            // getDate() is the Date response header in epoch milliseconds, or 0 when absent, so
            // the server time is updated only from responses that carry one.
            if (connection.getDate() > 0) {
                FYServerConfigManager.getInstance().updateServerTime(connection.getDate());
            }
            if (code < 200 || code >= 300) {
                netCode.put(NET_MESSAGE, String.valueOf(connection.getResponseMessage()));
            }
            // 4xx and 5xx bodies are read from the error stream, which can be null; the body is
            // then "".
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return in == null ? "" : readAll(in);
        } finally {
            // Runs on both the success and the exception paths, after the body has been read fully
            // into memory.
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Bytes are gathered first and decoded once, so a UTF-8 character split across two
        // 8192-byte reads still decodes correctly.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
