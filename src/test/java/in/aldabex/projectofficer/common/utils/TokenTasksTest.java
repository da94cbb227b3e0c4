/*
 * Runs UpdateFirebaseTokenTask and TokenFetchTask against a JDK HttpServer on a free local port,
 * with the app's base-URL property pointed at it. Its one handler records the method, path,
 * Authorization header and body of the last request, then answers with the reply and replyCode the
 * test set beforehand. Each task runs to completion on its background thread, and then the main
 * looper is idled so that the task's result step, which stores prefs or shows a toast, has run
 * before the assertions.
 */
package in.aldabex.projectofficer.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import in.aldabex.projectofficer.EscortDealerApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The token tasks against a local server that the api.base.url setting points them at. */
@RunWith(RobolectricTestRunner.class)
public class TokenTasksTest {

    private HttpServer server;
    /**
     * reply and replyCode must be set before a task runs, since the handler sends them unchanged.
     */
    private String reply;
    private int replyCode;
    /**
     * Written by the handler on the server's thread and read by the test only after run has waited
     * for the task.
     */
    private String method;
    private String path;
    private String authorization;
    private String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port; a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at the root catches every path, so the test can check which endpoint a
        // task called.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toString(StandardCharsets.UTF_8);
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // Giving the length up front sends a fixed-length body that the client reads to its
            // end.
            exchange.sendResponseHeaders(replyCode, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(AppUtils.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // The setting stays on this machine's address: a later request reaches no named host.
        server.stop(0);
    }

    private void run(AsyncTask task) throws Exception {
        // execute queues the task on AsyncTask's serial executor; get waits up to 10 seconds for
        // it and throws TimeoutException after that.
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        // The task's result step is posted to the main looper, so without this idle the prefs and
        // toasts would not yet be set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firebaseTokenIsSentWithTheCustomerTokenAndAcceptanceIsStored() throws Exception {
        // The token is stored wrapped in double quotes; the Authorization check below shows the
        // task strips them before adding Bearer.
        AppUtils.putPrefString("customertoken", "\"abcdefabcdefabcdefabcdefabcdefab\"");
        reply = "[{\"status\":1,\"message\":\"Token updated\"}]";
        replyCode = 200;

        run(new UpdateFirebaseTokenTask(EscortDealerApplication.getAppContext(), "push-token-1"));

        assertEquals("POST", method);
        assertEquals("/rest/V1/update-customer", path);
        assertEquals("Bearer abcdefabcdefabcdefabcdefabcdefab", authorization);
        JSONObject sent = new JSONObject(body);
        assertEquals("push-token-1", sent.getString("firebase_token"));
        assertEquals("1", sent.getString("os_type"));
        assertTrue(AppUtils.getPrefBoolean("is_firebase_token_updated"));
    }

    @Test
    public void refusedOrErrorRepliesStoreNothing() throws Exception {
        // A 200 reply whose status is 0, and then a 401 reply, both leave the flag false.
        reply = "[{\"status\":0,\"message\":\"Refused\"}]";
        replyCode = 200;
        run(new UpdateFirebaseTokenTask(EscortDealerApplication.getAppContext(), "t"));
        assertFalse(AppUtils.getPrefBoolean("is_firebase_token_updated"));

        reply = "{\"message\":\"The consumer isn't authorized\"}";
        replyCode = 401;
        run(new UpdateFirebaseTokenTask(EscortDealerApplication.getAppContext(), "t"));
        assertFalse(AppUtils.getPrefBoolean("is_firebase_token_updated"));
    }

    @Test
    public void adminTokenIsStoredFromAStringReplyAndAnObjectReplyIsShown() throws Exception {
        // A reply that is a bare JSON string is stored as the admin token without its quotes, and
        // the request carries no Authorization header.
        reply = "\"0123456789abcdef0123456789abcdef\"";
        replyCode = 200;
        run(new TokenFetchTask(EscortDealerApplication.getAppContext()));
        assertEquals("/rest/V1/integration/admin/token", path);
        assertEquals(null, authorization);
        assertEquals("0123456789abcdef0123456789abcdef", AppUtils.getAuthToken("admin_token"));

        // An object reply shows its message as a toast instead.
        reply = "{\"message\":\"Invalid login\"}";
        replyCode = 401;
        run(new TokenFetchTask(EscortDealerApplication.getAppContext()));
        assertEquals("Invalid login", ShadowToast.getTextOfLatestToast());
    }
}
