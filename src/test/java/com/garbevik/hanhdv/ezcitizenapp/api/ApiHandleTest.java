/*
 * Points ApiHandle at a local port where nothing listens and checks that check_session still calls
 * back with the API's name, a null result and a non-null error.
 */
package com.garbevik.hanhdv.ezcitizenapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;

import org.junit.Test;

import java.net.ServerSocket;

public class ApiHandleTest extends AppTestBase {

    /**
     * Records the arguments of the onComplete call and sets done so the test can wait for it;
     * progress messages are ignored.
     */
    static class Reply implements ApiCallback {
        String api, body, error;
        boolean done;

        @Override
        public void onProgress(String message) {
        }

        @Override
        public void onComplete(String apiName, String result, String extra) {
            api = apiName;
            body = result;
            error = extra;
            done = true;
        }
    }

    @Test
    public void noServerGivesNullBodyAndAnError() throws Exception {
        int closedPort;
        // Port 0 makes the system pick a free port, and the socket closes on leaving the block, so
        // nothing listens there any more.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The server address is read from this system property.
        System.setProperty(ApiHandle.SERVER_SETTING, "http://127.0.0.1:" + closedPort);
        Reply reply = new Reply();

        ApiHandle.check_session("s-1", reply);

        waitFor(() -> reply.done);
        assertEquals(ApiConstants.API_CHECK_SESSION, reply.api);
        assertNull(reply.body);
        assertNotNull(reply.error);
    }
}
