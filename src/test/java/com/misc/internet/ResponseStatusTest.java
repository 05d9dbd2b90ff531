/*
 * Runs InternetUtil against a JDK HttpServer on a free local port rather than the backend, so each
 * test chooses the HTTP status and token header of the reply. call sets both, fires
 * countInternalLetter through InternetUtil.subscribe, and waits for onNext or onError. The server
 * logs each request's path and token header in seen. The tests then check the stored token
 * preference and the latest toast.
 */
package com.misc.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.utils.ApiService;
import com.alvatix.yinuo.misc.utils.PrefUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** How the status and token of each response reach ResponseHeadCodeAdapter through InternetUtil. */
@RunWith(RobolectricTestRunner.class)
public class ResponseStatusTest {
    private HttpServer server;
    /**
     * Read by the server's handler thread, and set by call just before each request.
     */
    private int status;
    private String tokenHeader;
    private final List<String> seen = new ArrayList<>();
    private Object result;
    private Throwable failure;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + " token=" + exchange.getRequestHeaders().getFirst("token"));
            // The envelope's code equals the HTTP status, and msg is "m" followed by it, such as
            // m401, which the 401 test expects as its toast.
            byte[] body = ("{\"code\":" + (status == 200 ? 200 : status) + ",\"msg\":\"m" + status + "\",\"data\":\"3\"}")
                    .getBytes(StandardCharsets.UTF_8);
            if (tokenHeader != null) {
                exchange.getResponseHeaders().add("token", tokenHeader);
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // InternetUtil reads its base URL from this system property; stopServer clears it after
        // each test.
        System.setProperty(InternetUtil.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        System.clearProperty(InternetUtil.SERVER_SETTING);
        server.stop(0);
    }

    private void call(int code, String token) {
        status = code;
        tokenHeader = token;
        // Cleared so that the wait cannot be satisfied by the previous call's outcome.
        result = null;
        failure = null;
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).countInternalLetter("t"), new DataObserver<GYBaseResponse<String>>() {
            @Override
            public void onNext(GYBaseResponse<String> value) {
                result = value;
            }

            @Override
            public void onError(Throwable e) {
                failure = e;
            }
        }, false);
        Wait.until(() -> result != null || failure != null);
    }

    @Test
    public void returnedTokenIsStoredAndSentNext() {
        call(200, "abc");
        assertEquals("3", ((GYBaseResponse) result).getData());
        assertEquals("abc", PrefUtils.getString("token", null));
        call(200, null);
        // Index 1 is the second request, which must carry the token stored from the first reply. A
        // reply without a token leaves the stored one in place.
        assertEquals("/api/home/countInternalLetter token=abc", seen.get(1));
        assertEquals("abc", PrefUtils.getString("token", null));
    }

    @Test
    public void unauthorisedClearsTokenAndShowsServerMessage() {
        PrefUtils.putString("token", "old");
        call(401, null);
        // A 401 reaches onError, yet the token is still cleared and the envelope's msg is toasted.
        assertTrue(failure instanceof retrofit2.HttpException);
        assertNull(PrefUtils.getString("token", null));
        assertEquals("m401", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forbiddenClearsTokenWithoutMessage() {
        PrefUtils.putString("token", "old");
        call(403, "ignored");
        assertNull(PrefUtils.getString("token", null));
        // The token sent with the 403 reply is not stored either.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooManyRequestsWarnsAndKeepsToken() {
        PrefUtils.putString("token", "old");
        call(429, "ignored");
        assertEquals("操作太过频繁，请休息一下", ShadowToast.getTextOfLatestToast());
        // The token header of the 429 reply does not replace the stored one.
        assertEquals("old", PrefUtils.getString("token", null));
    }
}
