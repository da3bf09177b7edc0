/*
 * Checks how the app's network layer handles failures. A session the backend has expired sends the
 * user to the login screen once, and never a second time from the login screen itself. A loopback
 * HttpServer answering with a set status and body shows which NetError type reaches an
 * ApiSubscriber's onFail, and that the stored access token travels in a request header. answer
 * creates that server on first use and reuses it for later calls in the same test, swapping only
 * the reply. failure() fires one info request and returns the error it produced.
 */
package com.vellafen.rental.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.sun.net.httpserver.HttpServer;
import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.mine.InfoModel;
import com.vellafen.rental.view.home.MainActivity;
import com.vellafen.rental.view.mine.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NetProviderTest extends AppTestCase {
    /**
     * Each request's ACCESS_TOKEN header, in arrival order; String.valueOf turns a missing header
     * into the text "null". Copy-on-write because the server thread appends while the test thread
     * reads.
     */
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    /**
     * Volatile, with body, because answer writes it on the test thread while the handler reads it
     * on the server's own thread.
     */
    private volatile int status;
    private volatile String body;
    private HttpServer server;

    @After
    public void stopServer() {
        // Null when the test never called answer.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aSessionEndedByTheServerSendsToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        signIn(DEPOSIT_USER);
        // The backend marks this user's session expired, so the next request made for them fails
        // as an auth error.
        backend.expire(DEPOSIT_USER);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_mine);
        waitForToast("您的身份验证已过期，请重新登录");
        waitUntil(main::isFinishing);
        // The login screen is started from the application context rather than from the main
        // screen, so it is read from the application's shadow, and such a start needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking keeps just that bit, so other flags on the intent don't affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // already on the login screen: no toast, no second login screen
        LoginActivity loginScreen = open(LoginActivity.class);
        // Clears the toast from the first half, so the null check below sees only what this second
        // failure does.
        ShadowToast.reset();
        assertEquals(NetError.AUTH_ERROR, failure().getType());
        // Lets anything the failure posted to the main looper run before checking that no toast
        // and no screen came of it.
        idle();
        assertNull(toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(loginScreen.isFinishing());
    }

    @Test
    public void requestsCarryTheTokenAndFailuresReachOnFailByKind() throws IOException {
        // The token goes straight into the preference file the net layer reads, as the header
        // check below shows; commit writes it synchronously, before the first request is sent.
        RuntimeEnvironment.getApplication().getSharedPreferences("dorrelix_pref", Context.MODE_PRIVATE)
                .edit().putString("ACCESS_TOKEN", "t-42").commit();
        // A 200 whose body is not JSON: the transport succeeds and parsing fails.
        answer(200, "oops");
        assertEquals(NetError.PARSE_ERROR, failure().getType());
        assertEquals("t-42", tokens.get(0));
        // The server is already running, so this only swaps the reply; a 500 with an empty body is
        // classed as BUSINESS_ERROR.
        answer(500, "");
        assertEquals(NetError.BUSINESS_ERROR, failure().getType());
        // The socket is closed when the try block ends, leaving a loopback port with nothing
        // listening, so the next request is refused and reported as NO_CONNECT_ERROR.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("rental.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        assertEquals(NetError.NO_CONNECT_ERROR, failure().getType());
    }

    /** Points the app at a loopback server that answers every request with this status and body. */
    private void answer(int status, String body) throws IOException {
        // Set before the early return so that a server already running answers with the new reply.
        this.status = status;
        this.body = body;
        if (server != null) {
            return;
        }
        // Port 0 takes any free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            tokens.add(String.valueOf(ex.getRequestHeaders().getFirst("ACCESS_TOKEN")));
            // Drains the request body before replying.
            ex.getRequestBody().readAllBytes();
            byte[] out = this.body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, -1 means no body at all, while 0 would mean a chunked body of
            // unknown length, so an empty reply must pass -1.
            ex.sendResponseHeaders(this.status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // Points the app's base-URL property away from the backend and at this server.
        System.setProperty("rental.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** The error a request's ApiSubscriber hands to onFail, past the app's handleError. */
    private static NetError failure() {
        // A one-element array so the anonymous subscriber can hand its result out.
        NetError[] got = new NetError[1];
        Api.getNetService().info(DEPOSIT_USER).subscribe(new ApiSubscriber<BaseModel<InfoModel>>() {
            @Override
            protected void onFail(NetError error) {
                got[0] = error;
            }

            @Override
            public void onNext(BaseModel<InfoModel> model) {
            }
        });
        // Nothing waits here: the request must have failed before subscribe returned, or this
        // assertion fails.
        assertNotNull("the request did not fail", got[0]);
        return got[0];
    }
}
