package ezcitizen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

public class StubApiServerTest {

    private StubApiServer server;

    @Before
    public void start() throws Exception {
        server = new StubApiServer(Paths.get("stubs/server/data.json")).start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JSONObject call(String path, String body, String type) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return new JSONObject(buffer.toString("UTF-8"));
    }

    private JSONObject post(String path, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        return call(path, form.toString(), "application/x-www-form-urlencoded");
    }

    private String login(String phone, String password) throws Exception {
        return post("/ezCityAPIs/resident/residentlogin", "phone", phone, "password", password).getString("session_id");
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        JSONObject refused = post("/ezCityAPIs/resident/residentlogin", "phone", "0905000001", "password", "wrong");
        assertEquals(401, refused.getInt("code"));

        JSONObject accepted = post("/ezCityAPIs/resident/residentlogin", "phone", "0905000001", "password", "123456");
        assertEquals(200, accepted.getInt("code"));
        assertEquals("Nguyễn Văn An", accepted.getString("name"));
        assertEquals("Nguyễn Văn An", post("/ezCityAPIs/resident/checksessionresident",
                "session_id", accepted.getString("session_id")).getString("name"));
    }

    @Test
    public void areaByNameElseNearestToThePoint() throws Exception {
        JSONObject byName = post("/ezCityAPIs/resident/get_local_author_info", "village", "Phường Thạch Thang",
                "district", "Quận Hải Châu", "device_id", "d1");
        assertEquals(2, byName.getInt("id"));

        JSONObject nearest = post("/ezCityAPIs/resident/get_local_author_info", "village", "Unknown", "district", "Unknown",
                "device_id", "d1", "lat", "21.03", "lng", "105.85");
        assertEquals(3, nearest.getInt("id"));

        assertEquals(500, post("/ezCityAPIs/resident/get_local_author_info", "village", "Unknown", "district", "Unknown")
                .getInt("code"));
    }

    @Test
    public void surroundReportsAreWithinRangeNearestFirst() throws Exception {
        JSONArray around = post("/ezCityAPIs/report/listsurroundreport", "lat", "16.0678", "lng", "108.2208")
                .getJSONArray("report_list");
        assertEquals(8, around.length());
        for (int i = 0; i < around.length(); i++) {
            double distance = around.getJSONObject(i).getDouble("distance");
            assertTrue(distance <= StubApiServer.SURROUND_RANGE_KM);
            assertTrue(i == 0 || around.getJSONObject(i - 1).getDouble("distance") <= distance);
        }
        assertEquals(1, around.getJSONObject(0).getInt("id"));
    }

    @Test
    public void myReportsArePagedNewestFirst() throws Exception {
        String session = login("0905000001", "123456");
        String path = "/ezCityAPIs/report/listreportsbypage?limit=5&session_id=" + session + "&page=";

        JSONArray first = call(path + 1, null, null).getJSONArray("list_report");
        JSONArray second = call(path + 2, null, null).getJSONArray("list_report");

        assertEquals(5, first.length());
        assertEquals(7, first.getJSONObject(0).getInt("id"));
        assertEquals(2, second.length());
        assertEquals(1, second.getJSONObject(1).getInt("id"));
        assertEquals(0, call(path + 3, null, null).getJSONArray("list_report").length());
    }

    @Test
    public void statisticsCountStoredFeedback() throws Exception {
        String feedback = "{\"session_id\":\"\",\"device_id\":\"d1\",\"qr_code\":\"QR-SURVEY-11\",\"survey_id\":101,\"qr_id\":11,"
                + "\"answer_list\":[{\"ques_id\":1,\"sugg_list\":[12],\"five_mark\":0,\"comment\":\"\"},"
                + "{\"ques_id\":2,\"sugg_list\":[],\"five_mark\":4,\"comment\":\"\"}]}";
        assertEquals(200, call("/ezCityAPIs/resident/createnewfeedback", feedback, "application/json").getInt("code"));
        assertEquals(200, call("/ezCityAPIs/resident/createnewfeedback", feedback.replace("[12]", "[11,12]"), "application/json").getInt("code"));

        JSONArray choices = post("/ezCityAPIs/qr/getquesfeedbackstatistic", "ques_id", "1").getJSONArray("choice_list");
        assertEquals("Tốt", choices.getJSONObject(0).getString("name"));
        assertEquals(1, choices.getJSONObject(0).getInt("counter"));
        assertEquals(2, choices.getJSONObject(1).getInt("counter"));
        assertEquals(0, choices.getJSONObject(2).getInt("counter"));
        JSONArray marks = post("/ezCityAPIs/qr/getquesfeedbackstatistic", "ques_id", "2").getJSONArray("choice_list");
        assertEquals(2, marks.getJSONObject(3).getInt("counter"));
    }
}
