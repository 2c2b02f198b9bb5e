/*
 * Builds each request's body, either form-encoded name/value pairs, JSON text or none for a GET,
 * and hands it to send, which runs request on a shared cached thread pool. request opens an
 * HttpURLConnection, POSTs the body when there is one, and reads the reply as UTF-8, also for HTTP
 * error codes that carry a body. target rewrites the host when the ezcitizen.server system
 * property is set, while callbacks still receive the unrewritten name. onProgress runs
 * synchronously on the calling thread, and onComplete always runs later on the main looper.
 */
package com.garbevik.hanhdv.ezcitizenapp.api;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request to the city's API server. Each call reports onProgress(url) at once, sends the
 * request on a worker thread and reports onComplete(url, body, error) later on the main thread,
 * with a null body when no reply came. url is the name the app knows the call by: the
 * ApiConstants constant, or the URL the caller built.
 */
public class ApiHandle {

    /** System property naming the server every request goes to instead of the host in its URL. */
    public static final String SERVER_SETTING = "ezcitizen.server";

    /**
     * Milliseconds, used separately as the connect limit and the read limit.
     */
    private static final int TIMEOUT = 15000;
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
     * queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * The URL a request is really sent to: with the server setting, its path and query on that
     * server; without it, the URL as written.
     */
    public static String target(String url) {
        // Read on every call, so a change takes effect from the next request.
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://");
        // Without "://" the search starts at 0; a URL with no path after the host is sent to "/".
        int pathStart = url.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        String pathAndQuery = pathStart < 0 ? "/" : url.substring(pathStart);
        return server.replaceAll("/+$", "") + pathAndQuery;
    }

    private static void send(final String url, final String body, final String contentType, final ApiCallback callback) {
        // Runs on the caller's thread before anything is sent.
        callback.onProgress(url);
        // Posting through the main looper runs onComplete on the UI thread, where callbacks update
        // views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    // Only IOException is caught; the rewrite to the configured server happens
                    // here, on the worker thread.
                    result = request(target(url), body, contentType);
                } catch (IOException e) {
                    // The reply stays null, which callers read as no reply; error holds the
                    // exception's class and message.
                    error = e.toString();
                }
                // Final copies so the posted Runnable can capture them.
                final String reply = result;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hands back the original url rather than the rewritten one, so callers
                        // can match it against ApiConstants.
                        callback.onComplete(url, reply, message);
                    }
                });
            }
        });
    }

    private static String request(String url, String body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A null body leaves the default GET; any non-null body, even an empty one, makes a
            // POST.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                // The body is written and closed before getResponseCode, which sends the request
                // and waits for the status.
                out.close();
            }
            int code = conn.getResponseCode();
            // At 400 and above the error stream is read, so a server's error page reaches
            // onComplete as a result rather than an error; a status with no body stream turns into
            // an IOException.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Bytes are collected in 4096-byte chunks and decoded once at the end, so a multi-byte
            // character split between chunks still decodes correctly.
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // Runs on success and failure alike.
            conn.disconnect();
        }
    }

    private static void get(String url, ApiCallback callback) {
        send(url, null, null, callback);
    }

    private static void postJson(String url, String json, ApiCallback callback) {
        // A null JSON string becomes an empty body, so the call is still a POST.
        send(url, json == null ? "" : json, "application/json", callback);
    }

    /** POSTs name/value pairs as form fields; a null value is sent as "". */
    private static void postForm(String url, ApiCallback callback, String... namesAndValues) {
        StringBuilder form = new StringBuilder();
        try {
            // The arguments must alternate name and value; an odd count throws
            // ArrayIndexOutOfBoundsException when the last name has no value.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                if (form.length() > 0) {
                    form.append('&');
                }
                String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
                // Only values are URL-encoded, names go in as written: "a","1","b","x y" gives
                // a=1&b=x+y.
                form.append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
        send(url, form.toString(), "application/x-www-form-urlencoded", callback);
    }

    public static void checkAndInitSession(String session_id, String device_id, String token_id, String is_login, ApiCallback callback) {
        postForm(ApiConstants.API_CHECK_INIT, callback, "session_id", session_id, "device_id", device_id, "token_id", token_id, "is_login", is_login);
    }

    public static void check_session(String session_id, ApiCallback callback) {
        postForm(ApiConstants.API_CHECK_SESSION, callback, "session_id", session_id);
    }

    public static void get_event(String param, ApiCallback callback) {
        postJson(ApiConstants.API_GET_EVENTS, param, callback);
    }

    public static void getPlaces(String param, ApiCallback callback) {
        postJson(ApiConstants.API_GET_PLACES, param, callback);
    }

    /**
     * Takes a full URL the caller built; that URL is also the name onComplete receives.
     */
    public static void getPlacesByPage(String url, ApiCallback callback) {
        get(url, callback);
    }

    /**
     * Same endpoint as the overload below, without the session and location fields.
     */
    public static void getInfoUnit(String village, String district, String device_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_INFO, callback, "village", village, "district", district, "device_id", device_id);
    }

    public static void getInfoUnit(String village, String district, String device_id, String session_id, String lat, String lng, ApiCallback callback) {
        postForm(ApiConstants.API_GET_INFO, callback, "village", village, "district", district, "device_id", device_id,
                "session_id", session_id, "lat", lat, "lng", lng);
    }

    /**
     * Same fields as getInfoUnit plus province, sent to API_GET_INFO_1.
     */
    public static void getInfoUnit_1(String village, String district, String province, String device_id, String session_id, String lat, String lng, ApiCallback callback) {
        postForm(ApiConstants.API_GET_INFO_1, callback, "village", village, "district", district, "province", province,
                "device_id", device_id, "session_id", session_id, "lat", lat, "lng", lng);
    }

    public static void getUnreadMessageCounter(String village, String district, String province, String session_id, String device_id, String lat, String lng, ApiCallback callback) {
        postForm(ApiConstants.API_GET_UNREAD_MSG_COUNTER, callback, "village", village, "district", district, "province", province,
                "session_id", session_id, "device_id", device_id, "lat", lat, "lng", lng);
    }

    public static void getuserprofile(String session_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_PROFILE, callback, "session_id", session_id);
    }

    public static void getMess_Survey_AfterLogin(String session_id, String device_id, ApiCallback callback) {
        postForm(ApiConstants.API_RESIDENT_REFRESH, callback, "session_id", session_id, "device_id", device_id);
    }

    public static void get_my_report(String session_id, String device_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_MY_REPORT, callback, "session_id", session_id, "device_id", device_id);
    }

    /**
     * The caller's URL goes out as a GET and comes back as the name in onComplete.
     */
    public static void getMyReportsByPage(String url, ApiCallback callback) {
        get(url, callback);
    }

    /**
     * Same as getMyReportsByPage: a GET to the caller's URL.
     */
    public static void getReportByPage(String url, ApiCallback callback) {
        get(url, callback);
    }

    public static void get_all_surround_reports(String village, String district, String province, String lat, String lng, ApiCallback callback) {
        postForm(ApiConstants.API_GET_ALL_SURROUND_REPORT, callback, "village", village, "district", district, "province", province,
                "lat", lat, "lng", lng);
    }

    public static void getListLogTraCuu(String device_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_LIST_LOG, callback, "device_id", device_id);
    }

    public static void get_address_by_areaid(String area_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_ADDRESS, callback, "area_id", area_id);
    }

    public static void getitembyqrcode(String qr_code, ApiCallback callback) {
        postForm(ApiConstants.API_GET_ITEM_BY_QRCODE, callback, "qr_code", qr_code);
    }

    public static void get_all_object(String session_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_ALL_OBJECT, callback, "session_id", session_id);
    }

    public static void delete_item(String item_id, String session_id, ApiCallback callback) {
        postForm(ApiConstants.API_DELETE_ITEM, callback, "item_id", item_id, "session_id", session_id);
    }

    public static void updatereadmessage(String session_id, String msg_id, String device_id, ApiCallback callback) {
        postForm(ApiConstants.API_READ_MESSAGE, callback, "session_id", session_id, "msg_id", msg_id, "device_id", device_id);
    }

    public static void updateReadExtendMsg(String msg_id, String device_id, ApiCallback callback) {
        postForm(ApiConstants.API_READ_EXTEND_MESSAGE, callback, "msg_id", msg_id, "device_id", device_id);
    }

    public static void createlikemessage(String session_id, String msg_id, String device_id, ApiCallback callback) {
        postForm(ApiConstants.API_LIKE_A_MSG, callback, "session_id", session_id, "msg_id", msg_id, "device_id", device_id);
    }

    public static void createbookmark(String session_id, String msg_id, String device_id, ApiCallback callback) {
        postForm(ApiConstants.API_BOOKMARK_A_MSG, callback, "session_id", session_id, "msg_id", msg_id, "device_id", device_id);
    }

    public static void updateReportViewCounter(String report_id, ApiCallback callback) {
        postForm(ApiConstants.API_UPDATE_REPORT_VIEWCOUNT, callback, "report_id", report_id);
    }

    public static void geteventbyid(String event_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_EVENT_BY_ID, callback, "event_id", event_id);
    }

    /**
     * Any null argument is sent as an empty field rather than left out.
     */
    public static void updateresidentaccount(String session_id, String user_id, String name, String email, String phone, ApiCallback callback) {
        postForm(ApiConstants.API_UPDATE_RESIDENT_ACCOUNT, callback, "session_id", session_id, "user_id", user_id,
                "name", name, "email", email, "phone", phone);
    }

    public static void getplacebyid(String place_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_PLACE_BY_ID, callback, "place_id", place_id);
    }

    public static void updateplaceisread(String place_id, String device_id, ApiCallback callback) {
        postForm(ApiConstants.API_UPDATE_PLACE_IS_READED, callback, "place_id", place_id, "device_id", device_id);
    }

    public static void update_qr_viewcount(String qr_code, ApiCallback callback) {
        postForm(ApiConstants.API_UPDATE_QR_VIEWCOUNT, callback, "qr_code", qr_code);
    }

    public static void getFeedBackStatistic(String ques_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_FEEDBACK, callback, "ques_id", ques_id);
    }

    public static void getsurveybyid(String survey_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_SURVEY_BY_ID, callback, "survey_id", survey_id);
    }

    public static void post_survey_result(String jsonString, ApiCallback callback) {
        postJson(ApiConstants.API_POST_SURVEY_RESULT, jsonString, callback);
    }

    public static void login(String phone, String password, ApiCallback callback) {
        postForm(ApiConstants.API_LOGIN, callback, "phone", phone, "password", password);
    }

    public static void getKPI(String area_id, ApiCallback callback) {
        postForm(ApiConstants.API_GET_KPI, callback, "area_id", area_id);
    }

    public static void create_item(String session_id, String name, String serial, String description, ApiCallback callback) {
        postForm(ApiConstants.API_CREATE_OBJECT, callback, "session_id", session_id, "name", name, "serial", serial,
                "description", description);
    }

    public static void add_item_by_qr(String session_id, String qr_code, String name, String serial, String description, ApiCallback callback) {
        postForm(ApiConstants.API_ADD_ITEMBYQR, callback, "session_id", session_id, "qr_code", qr_code, "name", name,
                "serial", serial, "description", description);
    }

    public static void get_procedure_state(String ma_ho_so, ApiCallback callback) {
        // Sent through postForm like the others; onComplete receives ApiConstants.QuangNam_URL as
        // its name.
        postForm(ApiConstants.QuangNam_URL, callback, "ma_ho_so", ma_ho_so);
    }

    public static void create_history(String device_id, String ma_ho_so, String ten_thu_tuc, String trang_thai, ApiCallback callback) {
        postForm(ApiConstants.API_CREAT_LOG_TRA_CUU, callback, "device_id", device_id, "ma_ho_so", ma_ho_so,
                "ten_thu_tuc", ten_thu_tuc, "trang_thai", trang_thai);
    }

    /**
     * A GET with no body; UtilityNewActivity tells this reply apart by API_RADA_GET_SERVICE.
     */
    public static void get_rada_services(ApiCallback callback) {
        get(ApiConstants.API_RADA_GET_SERVICE, callback);
    }

    /**
     * A GET with no body; its reply is routed by API_CAR_PARKING.
     */
    public static void get_car_parking(ApiCallback callback) {
        get(ApiConstants.API_CAR_PARKING, callback);
    }
}
