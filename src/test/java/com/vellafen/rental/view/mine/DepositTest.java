/*
 * Exercises the deposit screen: loading the amount and status, the view states they produce, and
 * the refund request. The first test talks to the shared test backend. The second swaps in a
 * loopback HTTP server for each case, whose reply status decides which state appears and whose
 * refusal message becomes the toast. assertState and icon read the state icon, notes, success
 * text, commit button and status drawable.
 */
package com.vellafen.rental.view.mine;

import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DepositTest extends AppTestCase {

    @Test
    public void refundRequestIsSentAndTheScreenCloses() {
        signIn(DEPOSIT_USER);
        DepositActivity deposit = open(DepositActivity.class);
        waitUntil(() -> "1000".equals(text(deposit, R.id.tv_price)));
        // With a refundable deposit only the notes show, and commit is enabled.
        assertState(deposit, View.GONE, View.VISIBLE, View.GONE, true);
        click(deposit, R.id.btn_commit);
        waitForToast("申请提押成功");
        assertTrue(deposit.isFinishing());

        // Reopening after the refund loads the new status: commit disabled, all three state views
        // showing, and icon state11.
        DepositActivity again = open(DepositActivity.class);
        waitUntil(() -> !again.findViewById(R.id.btn_commit).isEnabled());
        assertEquals("1000", text(again, R.id.tv_price));
        assertState(again, View.VISIBLE, View.VISIBLE, View.VISIBLE, false);
        assertEquals(R.mipmap.state11, icon(again));

        // a user with no deposit: commit sends nothing
        signIn("13900139000");
        DepositActivity none = open(DepositActivity.class);
        // The no-deposit toast appears on load, and the later click neither closes the screen nor
        // leads anywhere.
        waitForToast("没有押金");
        click(none, R.id.btn_commit);
        assertFalse(none.isFinishing());
    }

    @Test
    public void refundedDepositShowsZeroAndAFailedRequestShowsTheServerMessage() throws IOException {
        signIn(DEPOSIT_USER);
        HttpServer server = serve(2);
        try {
            DepositActivity refunded = open(DepositActivity.class);
            // Status 2 shows a price of 0 even though the server sends "1000", so the shown amount
            // depends on the status and not only on the price field.
            waitUntil(() -> "0".equals(text(refunded, R.id.tv_price)));
            assertState(refunded, View.VISIBLE, View.GONE, View.GONE, false);
            assertEquals(R.mipmap.state10, icon(refunded));
        } finally {
            // Stopped in finally so that a failed assertion doesn't leave the port bound.
            server.stop(0);
        }
        server = serve(0);
        try {
            DepositActivity deposit = open(DepositActivity.class);
            waitUntil(() -> "1000".equals(text(deposit, R.id.tv_price)));
            click(deposit, R.id.btn_commit);
            // The server refuses with code 1, its msg text is what the toast shows, and the screen
            // stays open.
            waitForToast("押金审核中");
            assertFalse(deposit.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    /** A loopback server in the backend's place: a deposit of 1000 in this status, refunds refused. */
    private static HttpServer serve(int status) throws IOException {
        // Port 0 lets the system choose a free port, and the real port is read back from
        // getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String[][] replies = {{"/bizapi/user/deposit", "{\"code\":0,\"data\":{\"price\":\"1000\",\"status\":" + status + "}}"},
                {"/bizapi/usercash/applyForCash", "{\"code\":1,\"msg\":\"押金审核中\"}"}};
        for (String[] reply : replies) {
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            // body is captured separately for each path, so each context answers with its own
            // reply.
            server.createContext(reply[0], ex -> {
                // The request body is read to its end before the reply is sent.
                ex.getRequestBody().readAllBytes();
                // A fixed length equal to the body's byte count tells the client where the reply
                // ends.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
        }
        server.start();
        // Points the rental.api.url system property at this server's root before any screen is
        // opened.
        System.setProperty("rental.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /**
     * Takes the visibilities of the state icon, notes and success text, in that order, then
     * whether commit is enabled.
     */
    private static void assertState(DepositActivity screen, int icon, int notes, int success, boolean canCommit) {
        assertEquals(icon, screen.findViewById(R.id.iv_state).getVisibility());
        assertEquals(notes, screen.findViewById(R.id.tv_notes).getVisibility());
        assertEquals(success, screen.findViewById(R.id.tv_success).getVisibility());
        assertEquals(canCommit, screen.findViewById(R.id.btn_commit).isEnabled());
    }

    /**
     * Reads which resource the state ImageView's drawable was created from.
     */
    private static int icon(DepositActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId();
    }
}
