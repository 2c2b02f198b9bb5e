package com.garbevik.hanhdv.ezcitizenapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.net.ServerSocket;

public class ApiHandleTest extends AppTestBase {

    static class Reply implements ApiCallback {
        String progress, api, body, error;
        boolean done, onMainThread;

        @Override
        public void onProgress(String message) {
            progress = message;
        }

        @Override
        public void onComplete(String apiName, String result, String extra) {
            api = apiName;
            body = result;
            error = extra;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    @Test
    public void replyArrivesLaterOnMainThreadUnderItsConstant() throws Exception {
        Reply reply = new Reply();

        ApiHandle.get_address_by_areaid("0", reply);

        assertEquals(ApiConstants.API_GET_ADDRESS, reply.progress);
        assertFalse(reply.done);
        waitFor(() -> reply.done);
        assertEquals(ApiConstants.API_GET_ADDRESS, reply.api);
        assertEquals(true, reply.onMainThread);
        JSONObject json = new JSONObject(reply.body);
        assertEquals(200, json.getInt("code"));
        assertEquals("Thành phố Đà Nẵng", json.getJSONArray("subarea_list").getJSONObject(0).getString("area_name"));
    }

    @Test
    public void noServerGivesNullBodyAndAnError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ApiHandle.SERVER_SETTING, "http://127.0.0.1:" + closedPort);
        Reply reply = new Reply();

        ApiHandle.check_session("s-1", reply);

        waitFor(() -> reply.done);
        assertEquals(ApiConstants.API_CHECK_SESSION, reply.api);
        assertNull(reply.body);
        assertNotNull(reply.error);
    }
}
