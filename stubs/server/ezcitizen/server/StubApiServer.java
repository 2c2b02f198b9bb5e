/*
 * Stand-in for the city's API server (and the procedures, KPI, RADA and car-park servers the app
 * also calls), which can't be had here. A small HTTP server on the JDK's com.sun.net.httpserver:
 * it loads a JSON data file into memory and serves every path the app calls, doing the work on
 * that state: sessions and logins, areas, messages, reports, surveys and feedback, events,
 * places, items, dossiers, KPIs, services and car parks.
 *
 * Run: new StubApiServer(dataFile).start(port).
 */
package ezcitizen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves a small JSON API over HTTP on the loopback address, from state loaded out of one data
 * file. The constructor reads the file's arrays and fills a map from request path to handler, and
 * start must run before url or stop, which both read the server it creates. Each request goes
 * through serve: query fields plus either a JSON body or form fields reach the handler, which runs
 * under the instance's lock, and the JSONObject it returns is written back. Handlers change the
 * loaded objects in place and share sets of marks keyed by a reader ("r:" plus resident id, or
 * "d:" plus device id) joined to an id with "|". Nothing is written back to the file.
 */
public class StubApiServer {

    /** Reports farther than this from the caller's point are not "around" it. */
    static final double SURROUND_RANGE_KM = 5.0;

    /**
     * One route's work: params hold the query and form fields, and body is the parsed JSON object,
     * or null when the request had no JSON content type or an empty body. A JSONException or
     * runtime exception thrown here becomes a 500 reply in serve.
     */
    interface Handler {
        JSONObject handle(Map<String, String> params, JSONObject body) throws JSONException;
    }

    /**
     * Keyed by the exact request path, with no prefix matching; putting the same path twice keeps
     * the later handler, and a path absent here gets a 404.
     */
    private final Map<String, Handler> routes = new HashMap<>();
    /**
     * Set only by start, so url and stop throw NullPointerException if called before it.
     */
    private HttpServer server;

    /**
     * The data file's arrays, held as loaded; handlers change their objects in place (view
     * counters, names, do_count) and add or remove items, so changes last for the server's life.
     */
    private final JSONArray areas, provinces, residents, messages, reports, surveys, events, places,
            items, dossiers, kpis, radaServices, carParks;
    /**
     * Session id to resident id; each login adds one and nothing removes any, so a resident's
     * older sessions stay valid.
     */
    private final Map<String, Integer> residentSessions = new HashMap<>();
    /**
     * One guest session per device id, made on first request and reused after; callers with no
     * device_id all share the session stored under "".
     */
    private final Map<String, String> guestSessions = new HashMap<>();
    /**
     * Marks as "reader|messageId"; place feedback also lands here as "d:device|place:id", which
     * never ends in "|" plus a bare number and so never counts toward a message.
     */
    private final Set<String> reads = new HashSet<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> bookmarks = new HashSet<>();
    private final Set<String> surveysDone = new HashSet<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, List<JSONObject>> history = new HashMap<>();
    /**
     * Ids for created items: the first is 1000, each creation takes the next, and a deleted item's
     * id is not handed out again.
     */
    private int nextItemId = 1000;

    public StubApiServer(Path dataFile) throws IOException, JSONException {
        // The whole file is read as UTF-8; each getJSONArray below throws JSONException when its
        // key is missing or not an array, so construction fails on an incomplete file.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        areas = data.getJSONArray("areas");
        provinces = data.getJSONArray("provinces");
        residents = data.getJSONArray("residents");
        messages = data.getJSONArray("messages");
        reports = data.getJSONArray("reports");
        surveys = data.getJSONArray("surveys");
        events = data.getJSONArray("events");
        places = data.getJSONArray("places");
        items = data.getJSONArray("items");
        dossiers = data.getJSONArray("dossiers");
        kpis = data.getJSONArray("kpis");
        radaServices = data.getJSONArray("rada_services");
        carParks = data.getJSONArray("car_parks");
        registerResidentRoutes();
        registerMessageRoutes();
        registerReportRoutes();
        registerSurveyRoutes();
        registerEventAndPlaceRoutes();
        registerItemRoutes();
        registerOtherRoutes();
    }

    /** Starts on 127.0.0.1 at the given port; 0 takes a free one. */
    public StubApiServer start(int port) throws IOException {
        // Backlog 0 lets the system choose its default; binding to loopback keeps the server
        // unreachable from other hosts.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A single context at "/" catches every path; routing is done by the map lookup in serve,
        // not by contexts.
        server.createContext("/", this::serve);
        // With no executor set, the JDK server handles exchanges on the thread that start creates.
        server.start();
        return this;
    }

    public String url() {
        // The port is read back from the bound socket, so after start(0) this names the free port
        // the system picked.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 closes the listener without waiting for exchanges in progress.
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] reply;
        // Stays 200 even when a handler returns an error object; only an unknown path (404) or a
        // thrown exception (500) changes it, so clients must read "code" in the body.
        int status = 200;
        try {
            // The path only, without the query: a request for readmessage with "?msg_id=3"
            // appended still finds the readmessage handler.
            Handler handler = routes.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                status = 404;
                reply = new JSONObject().put("code", 404).put("message", "No such path").toString().getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> params = new HashMap<>();
                // Query fields go in first, so a form field of the same name in the body
                // overwrites them.
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                JSONObject body = null;
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                // A JSON body is kept apart from params and its fields are not merged in; a JSON
                // request with an empty body falls to parseForm, which adds nothing for "". A type
                // such as "application/json; charset=UTF-8" still matches.
                if (type != null && type.startsWith("application/json") && !text.isEmpty()) {
                    // Text that is not a JSON object throws JSONException and gives a 500 reply.
                    body = new JSONObject(text);
                } else {
                    parseForm(text, params);
                }
                // Handlers run one at a time on this lock, since the shared sets, lists and arrays
                // are not thread-safe.
                synchronized (this) {
                    reply = handler.handle(params, body).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (JSONException | RuntimeException e) {
            // Covers bad numbers too: a non-numeric "limit" makes parseInt throw
            // NumberFormatException, and the reply names only that class. An IOException from
            // reading the body is not caught here and leaves serve.
            status = 500;
            reply = ("{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, reply.length);
        // Closing the body stream ends the exchange; the reply always has bytes, so the fixed
        // length sent above is never 0, which would mean chunked.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, so the whole request body is taken.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /**
     * Splits on "&": a pair without "=" gives its name with an empty value, both parts are
     * URL-decoded as UTF-8 (so "+" becomes a space), and a repeated name keeps its last value. A
     * malformed "%" escape throws IllegalArgumentException, which serve turns into a 500.
     */
    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    // ---- helpers over the state ----

    static JSONObject ok() throws JSONException {
        // Handlers chain their fields onto this; the 200 lives only in the body.
        return new JSONObject().put("code", 200);
    }

    static JSONObject error(int code, String message) throws JSONException {
        // Only the body carries this code; serve still sends HTTP 200.
        return new JSONObject().put("code", code).put("message", message);
    }

    static String now() {
        // A new formatter for each call, since SimpleDateFormat is not thread-safe; second
        // precision in the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        // Missing fields read as "", so lookups compare with "" and never with null.
        return value == null ? "" : value;
    }

    /**
     * Null for a missing field (Double.valueOf throws NullPointerException on null) or for text
     * that is not a number.
     */
    static Double number(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    static JSONObject find(JSONArray array, String key, Object value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Compares string forms, so a stored id 5 matches the parameter "5", but a number
            // stored as 5.0 does not; an object without the key compares as the text "null". The
            // first match wins.
            if (String.valueOf(o.opt(key)).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /**
     * The list holds the array's own objects, so changing one changes the stored data; an element
     * that is not an object makes getJSONObject throw.
     */
    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula on a sphere of radius 6371 km: two points 0.01 degrees of latitude
        // apart give 6371 × 0.00017453 ≈ 1.11 km.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The page (1-based) of the list, limit rows long. */
    static <T> List<T> page(List<T> all, int page, int limit) {
        // Page 2 with limit 10 gives rows 10 to 19; a page below 1 is clamped to the first row.
        // The result is a view of the given list, and a negative limit makes subList throw.
        int from = Math.max(0, (page - 1) * limit);
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + limit));
    }

    /** A place name without its administrative prefixes, lower case: "Phường Hải Châu 1" -> "hải châu 1". */
    static String bareName(String name) {
        // Null becomes ""; case is folded before matching, so the prefixes are written in lower
        // case.
        String n = name == null ? "" : name.trim().toLowerCase();
        boolean stripped = true;
        // Repeats until no prefix matches, so stacked prefixes all go: "Thành phố Thị xã X" loses
        // both and leaves "x".
        while (stripped) {
            stripped = false;
            for (String prefix : new String[]{"phường ", "xã ", "thị trấn ", "quận ", "huyện ", "thị xã ", "thành phố ", "tỉnh "}) {
                if (n.startsWith(prefix)) {
                    n = n.substring(prefix.length()).trim();
                    stripped = true;
                }
            }
        }
        return n;
    }

    JSONObject residentOf(String sessionId) throws JSONException {
        Integer id = residentSessions.get(sessionId);
        // Null for an unknown session, including every guest session, since those are never put in
        // residentSessions.
        return id == null ? null : find(residents, "id", id);
    }

    /** Who reads, likes or bookmarks: the resident of a session, else the device. */
    String reader(String sessionId, String deviceId) throws JSONException {
        JSONObject resident = residentOf(sessionId);
        // The same resident reads as one reader on every session and device; without a login each
        // device is its own reader.
        return resident != null ? "r:" + resident.getInt("id") : "d:" + deviceId;
    }

    String guestSession(String deviceId) {
        String session = guestSessions.get(deviceId);
        if (session == null) {
            session = "g-" + UUID.randomUUID();
            guestSessions.put(deviceId, session);
        }
        return session;
    }

    /**
     * The area named by ward and district (prefixes and case aside); without a match, the area
     * whose centre is nearest to lat/lng; null when neither finds one.
     */
    JSONObject findArea(String village, String district, Double lat, Double lng) throws JSONException {
        // A name match needs both ward and district after bareName; the province is not compared,
        // and the first match in data order wins.
        for (JSONObject area : list(areas)) {
            if (bareName(area.getString("village")).equals(bareName(village))
                    && bareName(area.getString("district")).equals(bareName(district))) {
                return area;
            }
        }
        // Without a name match and without both coordinates there is no fallback.
        if (lat == null || lng == null) {
            return null;
        }
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        // No distance limit: any point picks the nearest centre, however far, unless the data has
        // no areas at all.
        for (JSONObject area : list(areas)) {
            double d = distanceKm(lat, lng, area.getDouble("lat"), area.getDouble("lng"));
            // Strictly less, so of two areas at equal distance the earlier one wins.
            if (d < best) {
                best = d;
                nearest = area;
            }
        }
        return nearest;
    }

    JSONObject areaOf(Map<String, String> params) throws JSONException {
        // Uses params.get, not param, so a missing lat or lng reaches number as null and the
        // fallback is skipped.
        return findArea(param(params, "village"), param(params, "district"), number(params.get("lat")), number(params.get("lng")));
    }

    // ---- residents and sessions ----

    private void registerResidentRoutes() {
        routes.put("/ezCityAPIs/resident/residentlogin", (p, b) -> {
            JSONObject resident = find(residents, "phone", param(p, "phone"));
            // An unknown phone and a wrong password give the same 401 in the body; passwords are
            // compared as stored text.
            if (resident == null || !resident.getString("password").equals(param(p, "password"))) {
                return error(401, "Sai số điện thoại hoặc mật khẩu");
            }
            // Every login makes a new session; earlier ones are kept.
            String session = "s-" + UUID.randomUUID();
            residentSessions.put(session, resident.getInt("id"));
            return ok().put("session_id", session).put("name", resident.getString("name"));
        });
        routes.put("/ezCityAPIs/resident/checkandinit", (p, b) -> {
            // is_login "1" with a live resident session answers 1; "1" with an unknown session
            // answers 2 and a guest session; any other value answers 0 and a guest session.
            boolean loggedIn = "1".equals(param(p, "is_login"));
            if (loggedIn && residentOf(param(p, "session_id")) != null) {
                return ok().put("is_login", 1);
            }
            return ok().put("is_login", loggedIn ? 2 : 0).put("session_id", guestSession(param(p, "device_id")));
        });
        routes.put("/ezCityAPIs/resident/checksessionresident", (p, b) -> {
            JSONObject resident = residentOf(param(p, "session_id"));
            return resident == null ? error(401, "Phiên đăng nhập đã hết hạn") : ok().put("name", resident.getString("name"));
        });
        routes.put("/ezCityAPIs/resident/getresidentprofile", (p, b) -> {
            JSONObject resident = residentOf(param(p, "session_id"));
            if (resident == null) {
                return error(401, "Phiên đăng nhập đã hết hạn");
            }
            // A resident whose area_id matches no area leaves area null, and the next line's
            // NullPointerException becomes a 500 reply.
            JSONObject area = find(areas, "id", resident.getInt("area_id"));
            return ok().put("user_id", resident.getInt("id")).put("name", resident.getString("name"))
                    .put("email", resident.getString("email")).put("phone", resident.getString("phone"))
                    .put("l1_name", area.getString("province")).put("l2_name", area.getString("district"))
                    .put("l3_name", area.getString("village"));
        });
        routes.put("/ezCityAPIs/resident/updateresidentaccount", (p, b) -> {
            JSONObject resident = residentOf(param(p, "session_id"));
            // The session's resident must be the one named by user_id, compared as text.
            if (resident == null || !String.valueOf(resident.getInt("id")).equals(param(p, "user_id"))) {
                return error(401, "Không có quyền cập nhật");
            }
            // Overwrites in place; a field left out becomes "", and a new phone is what later
            // logins must use.
            resident.put("name", param(p, "name")).put("email", param(p, "email")).put("phone", param(p, "phone"));
            return ok();
        });
        routes.put("/ezCityAPIs/resident/get_local_author_info", (p, b) -> {
            JSONObject area = areaOf(p);
            if (area == null) {
                return error(500, "Chưa có thông tin khu vực");
            }
            String session = param(p, "session_id");
            String device = param(p, "device_id");
            String reader = reader(session, device);
            JSONArray orgs = new JSONArray();
            for (JSONObject org : list(area.getJSONArray("orgs"))) {
                orgs.put(new JSONObject().put("name", org.getString("name")).put("org_type_name", org.getString("org_type_name"))
                        .put("telephone", org.getString("telephone")).put("is_showed", org.getInt("is_showed")));
            }
            // Org phones and types come from the area found by name or, failing that, by nearest
            // centre.
            return ok().put("id", area.getInt("id")).put("get_from_api", 1)
                    .put("village", area.getString("village")).put("district", area.getString("district"))
                    .put("province", area.getString("province")).put("active_status", area.getBoolean("active_status"))
                    .put("session_id", residentOf(session) != null ? session : guestSession(device))
                    .put("org_list", orgs)
                    .put("guest_message_list", messageList(area.getInt("id"), "extend", reader))
                    .put("guest_survey_list", surveyList(area.getInt("id"), "extend", reader));
        });
        routes.put("/ezCityAPIs/resident/get_local_author_info_1", (p, b) -> {
            JSONObject area = areaOf(p);
            if (area == null) {
                // With no area, the province is looked up by its exact area_name (no prefix
                // stripping) to add its portals to the error reply.
                JSONObject province = find(provinces, "area_name", param(p, "province"));
                JSONObject reply = error(500, "Chưa có thông tin khu vực");
                if (province != null) {
                    reply.put("city_portal", province.getString("city_portal")).put("service_portal", province.getString("service_portal"));
                }
                return reply;
            }
            JSONArray orgs = new JSONArray();
            for (JSONObject org : list(area.getJSONArray("orgs"))) {
                orgs.put(new JSONObject().put("name", org.getString("name")).put("address", org.getString("address"))
                        .put("telephone", org.getString("telephone")).put("url", org.getString("url"))
                        .put("org_type_name", org.getString("org_type_name")));
            }
            return ok().put("cityportal", area.getString("cityportal")).put("serviceportal", area.getString("serviceportal"))
                    .put("districtportal", area.getString("districtportal")).put("districtservice", area.getString("districtservice"))
                    .put("org_list", orgs);
        });
        routes.put("/ezCityAPIs/resident/residentrefresh", (p, b) -> {
            JSONObject resident = residentOf(param(p, "session_id"));
            if (resident == null) {
                return error(401, "Phiên đăng nhập đã hết hạn");
            }
            // Always the resident reader form, and the lists are the "local" scope of the
            // resident's home area, wherever the device is.
            String reader = "r:" + resident.getInt("id");
            return ok().put("resident_message_list", messageList(resident.getInt("area_id"), "local", reader))
                    .put("resident_survey_list", surveyList(resident.getInt("area_id"), "local", reader));
        });
        routes.put("/ezCityAPIs/resident/create_history", (p, b) -> {
            // One list per device id, appended in call order with the server's time and never
            // trimmed.
            List<JSONObject> lookups = history.computeIfAbsent(param(p, "device_id"), k -> new ArrayList<>());
            lookups.add(new JSONObject().put("ma_ho_so", param(p, "ma_ho_so")).put("ten_thu_tuc", param(p, "ten_thu_tuc"))
                    .put("trang_thai", param(p, "trang_thai")).put("ngay_gio_tra_cuu", now()));
            return ok();
        });
        routes.put("/ezCityAPIs/resident/getlisthistory", (p, b) ->
                ok().put("list_history", new JSONArray(history.getOrDefault(param(p, "device_id"), Collections.<JSONObject>emptyList()))));
        routes.put("/ezCityAPIs/area/getsubarea", (p, b) -> {
            JSONArray list = new JSONArray();
            for (JSONObject province : list(provinces)) {
                // optInt gives 0 for a missing parent_id, so area_id "0" lists the provinces that
                // have no parent.
                if (String.valueOf(province.optInt("parent_id")).equals(param(p, "area_id"))) {
                    list.put(province);
                }
            }
            return ok().put("subarea_list", list);
        });
    }

    // ---- messages ----

    JSONArray messageList(int areaId, String scope, String reader) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject m : list(messages)) {
            // Only messages of this area and scope; "local" and "extend" lists never mix.
            if (m.getInt("area_id") != areaId || !m.getString("scope").equals(scope)) {
                continue;
            }
            String id = String.valueOf(m.getInt("id"));
            // is_read, is_like and is_bookmark look for this reader's mark, while total_like and
            // read_count count the marks of every reader.
            list.put(new JSONObject().put("id", m.getInt("id")).put("msg_subject", m.getString("subject"))
                    .put("msg_content", m.getString("content")).put("created_time", m.getString("created_time"))
                    .put("from", m.getString("from")).put("is_violated", m.getInt("is_violated"))
                    .put("is_read", reads.contains(reader + "|" + id) ? 1 : 0)
                    .put("is_like", likes.contains(reader + "|" + id)).put("is_bookmark", bookmarks.contains(reader + "|" + id))
                    .put("total_like", countEnding(likes, "|" + id)).put("read_count", countEnding(reads, "|" + id)));
        }
        return list;
    }

    /**
     * Linear scan of all marks; because the suffix starts with "|", a suffix "|7" matches "r:2|7"
     * but not "r:2|17".
     */
    static int countEnding(Set<String> marks, String suffix) {
        int n = 0;
        for (String mark : marks) {
            if (mark.endsWith(suffix)) {
                n++;
            }
        }
        return n;
    }

    /**
     * The same filter as messageList, counting messages without this reader's read mark.
     */
    int unread(int areaId, String scope, String reader) throws JSONException {
        int n = 0;
        for (JSONObject m : list(messages)) {
            if (m.getInt("area_id") == areaId && m.getString("scope").equals(scope) && !reads.contains(reader + "|" + m.getInt("id"))) {
                n++;
            }
        }
        return n;
    }

    int undone(int areaId, String scope, String reader) throws JSONException {
        int n = 0;
        for (JSONObject s : list(surveys)) {
            // Surveys are marked done by qr_id, the id createnewfeedback records.
            if (s.getInt("area_id") == areaId && s.getString("scope").equals(scope) && !surveysDone.contains(reader + "|" + s.getInt("qr_id"))) {
                n++;
            }
        }
        return n;
    }

    private JSONObject toggle(Set<String> marks, Map<String, String> p) throws JSONException {
        String mark = reader(param(p, "session_id"), param(p, "device_id")) + "|" + param(p, "msg_id");
        // remove returns true when the mark was there, so a present mark is taken off (on = false)
        // and an absent one is added (on = true).
        boolean on = !marks.remove(mark);
        if (on) {
            marks.add(mark);
        }
        // The key is chosen by identity with the likes set; total_liked always counts likes, even
        // when a bookmark was toggled.
        return ok().put(marks == likes ? "is_liked" : "is_bookmark", on).put("total_liked", countEnding(likes, "|" + param(p, "msg_id")));
    }

    private void registerMessageRoutes() {
        routes.put("/ezCityAPIs/message/getcounterunreadmsg", (p, b) -> {
            JSONObject area = areaOf(p);
            JSONObject resident = residentOf(param(p, "session_id"));
            String reader = reader(param(p, "session_id"), param(p, "device_id"));
            // Local counts need a resident and use the home area; a guest gets 0 for both.
            int localUnread = resident == null ? 0 : unread(resident.getInt("area_id"), "local", reader);
            int localUndo = resident == null ? 0 : undone(resident.getInt("area_id"), "local", reader);
            // Extend counts use the area found from the request's names or point, for guests and
            // residents alike.
            int extendUnread = area == null ? 0 : unread(area.getInt("id"), "extend", reader);
            int extendUndo = area == null ? 0 : undone(area.getInt("id"), "extend", reader);
            return ok().put("local_unread", localUnread).put("extend_unread", extendUnread)
                    .put("local_undo", localUndo).put("extend_undo", extendUndo);
        });
        routes.put("/ezCityAPIs/message/readmessage", (p, b) -> {
            reads.add(reader(param(p, "session_id"), param(p, "device_id")) + "|" + param(p, "msg_id"));
            return ok();
        });
        routes.put("/ezCityAPIs/message/readextendmsg", (p, b) -> {
            // Always keyed by device, whatever session is sent, while the lists for a logged-in
            // caller look up the resident's reader.
            reads.add("d:" + param(p, "device_id") + "|" + param(p, "msg_id"));
            return ok();
        });
        routes.put("/ezCityAPIs/message/createlikesession", (p, b) -> toggle(likes, p));
        routes.put("/ezCityAPIs/message/createbookmark", (p, b) -> toggle(bookmarks, p));
    }

    // ---- reports ----

    JSONObject reportJson(JSONObject r) throws JSONException {
        // A new object each time, renaming lat, lng and status to geo_x, geo_y and reportstatus,
        // so adding a distance never touches the stored report.
        return new JSONObject().put("id", r.getInt("id")).put("description", r.getString("description"))
                .put("report_type", r.getInt("report_type")).put("report_type_name", r.getString("report_type_name"))
                .put("view_counter", r.getInt("view_counter")).put("created_time", r.getString("created_time"))
                .put("geo_x", r.getDouble("lat")).put("geo_y", r.getDouble("lng")).put("reportstatus", r.getInt("status"))
                .put("filetype", r.getInt("filetype")).put("fileurl", r.getString("fileurl")).put("address", r.getString("address"));
    }

    /** The reports of the session's resident, newest (highest id) first. */
    List<JSONObject> ownReports(String sessionId) throws JSONException {
        // Without a resident no report matches, so guests get an empty list.
        JSONObject resident = residentOf(sessionId);
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject r : list(reports)) {
            if (resident != null && r.getInt("resident_id") == resident.getInt("id")) {
                own.add(r);
            }
        }
        // optInt gives 0 for a missing id, which sorts such reports last.
        own.sort(Comparator.comparingInt((JSONObject r) -> r.optInt("id")).reversed());
        return own;
    }

    private void registerReportRoutes() {
        routes.put("/ezCityAPIs/report/listsurroundreport", (p, b) -> {
            Double lat = number(p.get("lat"));
            Double lng = number(p.get("lng"));
            // Both coordinates are needed; the 400 sits in the body of an HTTP 200 reply.
            if (lat == null || lng == null) {
                return error(400, "Thiếu vị trí");
            }
            List<JSONObject> around = new ArrayList<>();
            for (JSONObject r : list(reports)) {
                double d = distanceKm(lat, lng, r.getDouble("lat"), r.getDouble("lng"));
                if (d <= SURROUND_RANGE_KM) {
                    // Rounded to two places before sorting: 1.23456 km becomes round(123.456) /
                    // 100 = 1.23. List.sort is stable, so reports with the same rounded distance
                    // keep data order.
                    around.add(reportJson(r).put("distance", Math.round(d * 100) / 100.0));
                }
            }
            around.sort(Comparator.comparingDouble(r -> r.optDouble("distance")));
            return ok().put("report_list", new JSONArray(around));
        });
        routes.put("/ezCityAPIs/report/listreportsbypage", (p, b) -> {
            List<JSONObject> own = ownReports(param(p, "session_id"));
            // Defaults to 10 rows; text that is not a number throws and gives a 500.
            int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
            // An explicit page wins; otherwise offset 20 with limit 10 gives page 20 / 10 + 1 = 3,
            // and Math.max keeps a limit of 0 from dividing by zero.
            int pageNo = p.containsKey("page") ? Integer.parseInt(p.get("page"))
                    : Integer.parseInt(p.getOrDefault("offset", "0")) / Math.max(1, limit) + 1;
            JSONArray list = new JSONArray();
            for (JSONObject r : page(own, pageNo, limit)) {
                list.put(reportJson(r));
            }
            return ok().put("list_report", list);
        });
        routes.put("/ezCityAPIs/report/listmyreport", (p, b) -> {
            JSONArray list = new JSONArray();
            // Every own report, newest first, with no paging.
            for (JSONObject r : ownReports(param(p, "session_id"))) {
                list.put(reportJson(r));
            }
            return ok().put("report_list", list);
        });
        routes.put("/ezCityAPIs/report/updatereportviewcounter", (p, b) -> {
            // The id is matched as text, and each call adds one view.
            JSONObject r = find(reports, "id", param(p, "report_id"));
            if (r == null) {
                return error(404, "Không tìm thấy phản ánh");
            }
            r.put("view_counter", r.getInt("view_counter") + 1);
            return ok().put("view_counter", r.getInt("view_counter"));
        });
    }

    // ---- surveys ----

    JSONArray surveyList(int areaId, String scope, String reader) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject s : list(surveys)) {
            if (s.getInt("area_id") != areaId || !s.getString("scope").equals(scope)) {
                continue;
            }
            // id and qr_id both carry qr_id, and survey_name and survey_id are repeated under
            // service keys.
            list.put(new JSONObject().put("id", s.getInt("qr_id")).put("qr_id", s.getInt("qr_id")).put("qr_code", s.getString("qr_code"))
                    .put("qr_name", s.getString("qr_name")).put("created_time", s.getString("created_time"))
                    .put("survey_name", s.getString("survey_name")).put("service_name", s.getString("survey_name"))
                    .put("survey_id", s.getInt("survey_id")).put("service_id", s.getInt("survey_id"))
                    .put("survey_content", s.getString("survey_content")).put("startdate", s.getString("startdate"))
                    .put("enddate", s.getString("enddate")).put("view_count", s.getInt("view_count"))
                    .put("do_count", s.getInt("do_count")).put("status", surveysDone.contains(reader + "|" + s.getInt("qr_id")) ? 1 : 0));
        }
        return list;
    }

    /**
     * Searches every survey's questions and returns the first with this id, or null.
     */
    JSONObject questionById(int quesId) throws JSONException {
        for (JSONObject s : list(surveys)) {
            for (JSONObject q : list(s.getJSONArray("questions"))) {
                if (q.getInt("id") == quesId) {
                    return q;
                }
            }
        }
        return null;
    }

    /** How often each suggestion (or, for a five-mark question, each mark) was chosen. */
    JSONArray statistic(JSONObject question) throws JSONException {
        // Insertion order keeps the reply in mark order 1 to 5 or in suggestion order; counts are
        // keyed by text, so two suggestions with the same text share one count.
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<Integer, String> names = new HashMap<>();
        if (question.getInt("five_mark") == 1) {
            for (int mark = 1; mark <= 5; mark++) {
                names.put(mark, mark + " sao");
                counts.put(mark + " sao", 0);
            }
        } else {
            for (JSONObject s : list(question.getJSONArray("suggestions"))) {
                names.put(s.getInt("id"), s.getString("sugg"));
                counts.put(s.getString("sugg"), 0);
            }
        }
        for (JSONObject answer : feedback) {
            if (answer.getInt("ques_id") != question.getInt("id")) {
                continue;
            }
            if (question.getInt("five_mark") == 1) {
                // optInt gives 0 when five_mark is missing, and 0 or any mark outside 1 to 5 finds
                // no name and is skipped.
                String name = names.get(answer.optInt("five_mark"));
                if (name != null) {
                    counts.put(name, counts.get(name) + 1);
                }
            } else {
                JSONArray chosen = answer.optJSONArray("sugg_list");
                // Chosen ids that are not this question's suggestions are skipped; an id listed
                // twice in one answer counts twice.
                for (int i = 0; chosen != null && i < chosen.length(); i++) {
                    String name = names.get(chosen.getInt(i));
                    if (name != null) {
                        counts.put(name, counts.get(name) + 1);
                    }
                }
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            list.put(new JSONObject().put("name", e.getKey()).put("counter", e.getValue()));
        }
        return list;
    }

    private void registerSurveyRoutes() {
        routes.put("/ezCityAPIs/qr/getqrinfo", (p, b) -> {
            // The first survey with this survey_id, compared as text.
            JSONObject survey = find(surveys, "survey_id", param(p, "survey_id"));
            if (survey == null) {
                return error(404, "Không tìm thấy khảo sát");
            }
            JSONArray questions = new JSONArray();
            for (JSONObject q : list(survey.getJSONArray("questions"))) {
                JSONArray suggestions = new JSONArray();
                for (JSONObject s : list(q.getJSONArray("suggestions"))) {
                    suggestions.put(new JSONObject().put("id", s.getInt("id")).put("sugg", s.getString("sugg")));
                }
                questions.put(new JSONObject().put("id", q.getInt("id")).put("question", q.getString("question"))
                        .put("is_multi_choice", q.getInt("is_multi_choice")).put("comment_enable", q.getInt("comment_enable"))
                        .put("required", q.getInt("required")).put("five_mark", q.getInt("five_mark"))
                        .put("branch", q.getInt("branch")).put("sugg_list", suggestions));
            }
            return ok().put("ques_list", questions);
        });
        routes.put("/ezCityAPIs/qr/getquesfeedbackstatistic", (p, b) -> {
            // A missing ques_id reaches parseInt as "" and gives a 500, not the 404 below.
            JSONObject question = questionById(Integer.parseInt(param(p, "ques_id")));
            return question == null ? error(404, "Không tìm thấy câu hỏi") : ok().put("choice_list", statistic(question));
        });
        routes.put("/ezCityAPIs/resident/updatesurveyviewcount", (p, b) -> {
            // Counted by qr_code, so each QR entry of a survey has its own view count.
            JSONObject survey = find(surveys, "qr_code", param(p, "qr_code"));
            if (survey == null) {
                return error(404, "Không tìm thấy khảo sát");
            }
            survey.put("view_count", survey.getInt("view_count") + 1);
            return ok();
        });
        routes.put("/ezCityAPIs/resident/createnewfeedback", (p, b) -> {
            // Reads only a JSON body, so a form request leaves b null and gets the 404; a missing
            // qr_id reads as 0.
            JSONObject survey = b == null ? null : find(surveys, "qr_id", b.optInt("qr_id"));
            if (survey == null) {
                return error(404, "Không tìm thấy khảo sát");
            }
            // A missing answer_list throws here, before any counter or mark changes.
            JSONArray answers = b.getJSONArray("answer_list");
            for (int i = 0; i < answers.length(); i++) {
                feedback.add(answers.getJSONObject(i));
            }
            // do_count rises on every submission, even a repeat by the same reader, while the done
            // mark is a single set entry.
            survey.put("do_count", survey.getInt("do_count") + 1);
            surveysDone.add(reader(b.optString("session_id"), b.optString("device_id")) + "|" + survey.getInt("qr_id"));
            return ok();
        });
    }

    // ---- events and places ----

    JSONObject eventJson(JSONObject e) throws JSONException {
        JSONObject point = new JSONObject().put("latitude", e.getDouble("lat")).put("longitude", e.getDouble("lng"));
        return new JSONObject().put("id", e.getInt("id")).put("name", e.getString("name"))
                .put("event_type_name", e.getString("event_type_name")).put("start_date", e.getString("start_date"))
                .put("end_date", e.getString("end_date")).put("description", e.getString("description"))
                .put("logo", e.getString("logo")).put("viewcounter", e.getInt("viewcounter"))
                .put("place_latitude", e.getDouble("lat")).put("place_longitude", e.getDouble("lng"))
                .put("location", new JSONObject().put("name", e.getString("location_name")).put("geoMidpoint", point));
    }

    JSONObject placeJson(JSONObject pl, Double lat, Double lng) throws JSONException {
        // A new object each time; distance is added only when both coordinates are given,
        // unrounded, unlike the report list.
        JSONObject json = new JSONObject().put("id", pl.getInt("id")).put("name", pl.getString("name"))
                .put("description", pl.getString("description")).put("place_type_name", pl.getString("place_type_name"))
                .put("logo", pl.getString("logo")).put("pano", pl.getString("pano"))
                .put("view_counter", pl.getInt("view_counter")).put("is_violated", pl.getInt("is_violated"))
                .put("geoMidpoint", new JSONObject().put("latitude", pl.getDouble("lat")).put("longitude", pl.getDouble("lng")));
        if (lat != null && lng != null) {
            json.put("distance", distanceKm(lat, lng, pl.getDouble("lat"), pl.getDouble("lng")));
        }
        return json;
    }

    /** Places with their distance from lat/lng, nearest first (in data order without a point). */
    List<JSONObject> placesFrom(Double lat, Double lng) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject pl : list(places)) {
            all.add(placeJson(pl, lat, lng));
        }
        if (lat != null && lng != null) {
            // Without a point no distance exists to sort on, so data order stays; with one the
            // stable sort keeps ties in data order.
            all.sort(Comparator.comparingDouble(pl -> pl.optDouble("distance")));
        }
        return all;
    }

    private void registerEventAndPlaceRoutes() {
        routes.put("/ezEventAPIs/event/getevents", (p, b) -> {
            JSONArray list = new JSONArray();
            for (JSONObject e : list(events)) {
                list.put(eventJson(e));
            }
            return ok().put("event_list", list);
        });
        routes.put("/ezEventAPIs/event/geteventinfo", (p, b) -> {
            JSONObject e = find(events, "id", param(p, "event_id"));
            if (e == null) {
                return error(404, "Không tìm thấy sự kiện");
            }
            // Each fetch adds one view, so opening an event twice counts twice.
            e.put("viewcounter", e.getInt("viewcounter") + 1);
            JSONObject event = new JSONObject().put("mainEntityOfPage", e.getString("mainEntityOfPage"));
            // offers is copied only when the stored event has it.
            if (e.has("offers")) {
                event.put("offers", e.getJSONObject("offers"));
            }
            return ok().put("event", event);
        });
        routes.put("/ezEventAPIs/place/getplaces", (p, b) -> {
            // This route takes the point from the JSON body only; getDouble throws on a value that
            // is not a number.
            Double lat = b == null || !b.has("my_lat") ? null : b.getDouble("my_lat");
            Double lng = b == null || !b.has("my_lng") ? null : b.getDouble("my_lng");
            return ok().put("place_list", new JSONArray(placesFrom(lat, lng)));
        });
        routes.put("/ezEventAPIs/place/get_places", (p, b) -> {
            // This route takes the point from query or form fields, five rows per page by default,
            // page 1 first.
            List<JSONObject> all = placesFrom(number(p.get("my_lat")), number(p.get("my_lng")));
            int limit = Integer.parseInt(p.getOrDefault("limit", "5"));
            return ok().put("place_list", new JSONArray(page(all, Integer.parseInt(p.getOrDefault("page", "1")), limit)));
        });
        routes.put("/ezEventAPIs/place/getplaceinfo", (p, b) -> {
            JSONObject pl = find(places, "id", param(p, "place_id"));
            if (pl == null) {
                return error(404, "Không tìm thấy địa điểm");
            }
            // Each fetch adds one view.
            pl.put("view_counter", pl.getInt("view_counter") + 1);
            return ok().put("place", new JSONObject().put("mainEntityOfPage", pl.getString("mainEntityOfPage")));
        });
        routes.put("/ezEventAPIs/place/createplacefeedback", (p, b) -> {
            // A "place:" id in the shared read set; the "place:" part keeps it out of every
            // message count.
            reads.add("d:" + param(p, "device_id") + "|place:" + param(p, "place_id"));
            return ok();
        });
    }

    // ---- items ----

    JSONObject ownItem(String sessionId, String itemId) throws JSONException {
        JSONObject resident = residentOf(sessionId);
        JSONObject item = find(items, "id", itemId);
        // Null unless the session has a resident and the item is theirs, so another resident's
        // item reads as not found.
        return resident != null && item != null && item.getInt("resident_id") == resident.getInt("id") ? item : null;
    }

    private JSONObject addItem(Map<String, String> p, String qrCode) throws JSONException {
        JSONObject resident = residentOf(param(p, "session_id"));
        // The session is checked before the name, so a guest without a name gets the 401.
        if (resident == null) {
            return error(401, "Phiên đăng nhập đã hết hạn");
        }
        if (param(p, "name").isEmpty()) {
            return error(400, "Thiếu tên");
        }
        // Taken before the item is stored; the field name "serial" is stored under serial_number.
        int id = nextItemId++;
        items.put(new JSONObject().put("id", id).put("resident_id", resident.getInt("id")).put("name", param(p, "name"))
                .put("serial_number", param(p, "serial")).put("description", param(p, "description"))
                .put("created_time", now()).put("qr_code", qrCode).put("imageUrl", "").put("logs", new JSONArray()));
        return ok().put("item_id", id);
    }

    private void registerItemRoutes() {
        routes.put("/ezObjAPIs/item/listallitem", (p, b) -> {
            JSONObject resident = residentOf(param(p, "session_id"));
            JSONArray list = new JSONArray();
            for (JSONObject item : list(items)) {
                if (resident != null && item.getInt("resident_id") == resident.getInt("id")) {
                    list.put(new JSONObject().put("id", item.getInt("id")).put("name", item.getString("name"))
                            .put("serial_number", item.getString("serial_number")).put("description", item.getString("description"))
                            .put("created_time", item.getString("created_time")).put("qrlink", item.getString("qr_code"))
                            .put("imageUrl", item.getString("imageUrl")));
                }
            }
            return ok().put("item_list", list);
        });
        routes.put("/ezObjAPIs/item/deleteitem", (p, b) -> {
            JSONObject item = ownItem(param(p, "session_id"), param(p, "item_id"));
            if (item == null) {
                return error(404, "Không tìm thấy ghi chú");
            }
            for (int i = 0; i < items.length(); i++) {
                // Removes by identity, which works because find returned the stored object itself.
                if (items.getJSONObject(i) == item) {
                    items.remove(i);
                    break;
                }
            }
            return ok();
        });
        routes.put("/ezObjAPIs/item/createitem", (p, b) -> addItem(p, ""));
        routes.put("/ezObjAPIs/item/additembyqr", (p, b) -> {
            // An empty code also answers 409, so no item can be added by QR without one.
            if (param(p, "qr_code").isEmpty() || find(items, "qr_code", param(p, "qr_code")) != null) {
                return error(409, "Mã QR đã được đăng ký");
            }
            return addItem(p, param(p, "qr_code"));
        });
        routes.put("/ezObjAPIs/qr/getqrinfo", (p, b) -> {
            JSONObject item = param(p, "qr_code").isEmpty() ? null : find(items, "qr_code", param(p, "qr_code"));
            if (item == null) {
                // An unknown or empty code is not an error: code 200 with item_id 0.
                return ok().put("item_id", 0);
            }
            return ok().put("item_id", item.getInt("id")).put("name", item.getString("name"))
                    .put("imageurl", item.getString("imageUrl")).put("created_time", item.getString("created_time"))
                    .put("description", item.getString("description")).put("list_item_log", item.getJSONArray("logs"));
        });
    }

    // ---- dossiers, KPIs, services, car parks ----

    private void registerOtherRoutes() {
        routes.put("/api/XuLyHS/get_procedure_state", (p, b) -> {
            // The receipt number is trimmed before matching, and the whole stored dossier is
            // returned.
            JSONObject dossier = find(dossiers, "so_bien_nhan", param(p, "ma_ho_so").trim());
            return dossier == null ? error(404, "Không tìm thấy hồ sơ") : ok().put("data", dossier);
        });
        routes.put("/ezKPIAPIs/openapi/getopenkpi", (p, b) -> {
            JSONArray list = new JSONArray();
            for (JSONObject kpi : list(kpis)) {
                // area_id is compared as text against the stored integer.
                if (String.valueOf(kpi.getInt("area_id")).equals(param(p, "area_id"))) {
                    list.put(kpi);
                }
            }
            return ok().put("kpi_list", list);
        });
        routes.put("/static/partner/get_services", (p, b) -> ok().put("services", radaServices));
        routes.put("/api/3/action/datastore_search", (p, b) -> {
            List<JSONObject> all = list(carParks);
            // Always the first page, 100 rows by default; this reply has "success" and no "code".
            int limit = Integer.parseInt(p.getOrDefault("limit", "100"));
            return new JSONObject().put("success", true)
                    .put("result", new JSONObject().put("records", new JSONArray(page(all, 1, limit))));
        });
    }
}
