/*
 * Sends signed requests with FYVolley to the core gateway URL, which FYCoreUrlManager resolves to
 * the local server's /open/getConfig through the dev URL map. call turns the asynchronous callback
 * into an array that the test polls. The array records the success flag, response text, network
 * code and whether the callback ran on the main thread. The tests cover POST and GET, a sign that
 * no longer matches, a refused connection and a 400 answer. In the failure cases
 * FYNetErrorResponse turns the netCode map into error text.
 */
package com.brivania.core.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreUrlManager;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYSignUtils;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** FYVolley against the stand-in core gateway, reached through the dev URL map. */
@RunWith(RobolectricTestRunner.class)
public class FYVolleyTest {

    private StandInServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        FYCUrlService.getInstance().setDevURLMap(server.devURLMap());
        // Read after the URL map is set, so it points at the local server.
        url = FYCoreUrlManager.getInstance().coreUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signedPostAndGetReachTheServerAndAnswerOnTheMainThread() throws Exception {
        // Built with 1, the request goes as POST, as the echoed method shows; setHttpMethod(0)
        // below switches to GET.
        FYVolley volley = new FYVolley(1);
        // The space, & and = must reach the server as one value, which the check on
        // first.param("name") confirms.
        Object[] post = call(volley, url, signed("a b&c=d"));
        assertEquals(true, post[0]);
        assertEquals(true, post[3]);
        JSONObject answer = new JSONObject((String) post[1]);
        assertEquals(0, answer.getInt("status"));
        assertEquals("POST", answer.getJSONObject("data").getString("method"));

        volley.setHttpMethod(0);
        Object[] get = call(volley, url, signed("x"));
        assertEquals(0, new JSONObject((String) get[1]).getInt("status"));
        StandInServer.Request first = server.received("/open/getConfig").get(0);
        StandInServer.Request second = server.received("/open/getConfig").get(1);
        assertEquals("a b&c=d", first.param("name"));
        // The null-valued absent entry is left out of the request, yet the sign still matches.
        assertFalse(first.params.containsKey("absent"));
        assertEquals("GET", second.method);
        // A GET carries its parameters without a body.
        assertEquals(0, second.body.length);
    }

    @Test
    public void aChangedParameterNoLongerMatchesTheSign() throws Exception {
        Map<String, Object> params = signed("x");
        // Changing a value after signing makes the server answer status 1001.
        params.put("name", "y");
        Object[] result = call(new FYVolley(1), url, params);
        assertEquals(1001, new JSONObject((String) result[1]).getInt("status"));
    }

    @Test
    public void refusedConnectionAndNon2xxAnswerFailWithAnErrorText() throws Exception {
        int closedPort;
        // Port 0 gets a free port, and closing the socket at once leaves nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Object[] refused = call(new FYVolley(1), "http://127.0.0.1:" + closedPort + "/open/getConfig", signed("x"));
        assertEquals(false, refused[0]);
        // The boolean picks the wording. true gives text starting "Network error", with -1 as the
        // code when no answer came.
        assertTrue(new FYNetErrorResponse((Map) refused[2], true).getDataValue().startsWith("Network error (-1: "));

        // Without app_id or sign the server answers 400, and its body names app_id.
        Object[] badRequest = call(new FYVolley(1), url, new HashMap<String, Object>());
        assertEquals(false, badRequest[0]);
        assertTrue(((String) badRequest[1]).contains("app_id missing"));
        // With false the text shows the HTTP status and its reason.
        assertEquals("网络异常 (400: Bad Request)", new FYNetErrorResponse((Map) badRequest[2], false).getDataValue());
    }

    private static Map<String, Object> signed(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", "1001");
        params.put("name", name);
        // Signed with a null value that is then not sent.
        params.put("absent", null);
        // The key is the app key from the test manifest.
        params.put("sign", FYSignUtils.sign(params, "devappkey1001"));
        return params;
    }

    /** {isSuccess, response, netCode, called on the main thread} once the callback came. */
    private static Object[] call(FYVolley volley, String url, Map params) throws Exception {
        // Slots: 0 holds the success flag, 1 the response, 2 the netCode, and 3 whether the
        // callback ran on the main thread.
        Object[] result = new Object[4];
        volley.request(url, params, (isSuccess, response, netCode) -> {
            result[1] = response;
            result[2] = netCode;
            result[3] = Looper.myLooper() == Looper.getMainLooper();
            // Set last because the poll below stops as soon as slot 0 is filled, so the other
            // slots must already be in place.
            result[0] = isSuccess;
        });
        // Up to 500 rounds of 10 ms sleep, each followed by running the paused main looper, where
        // the callback is delivered.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", result[0]);
        return result;
    }
}
