/*
 * A small working replacement for the app's SAP-style OData back end, which can't be had here:
 * the ZQA_LOGIN_SRV service (with the app-connection registration) on port 8101 and the
 * com.sample.qa test service on port 8080. Each start loads stubs/server/data.json afresh
 * (system property server.data overrides the path) and keeps what the app posts in memory.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ODataServer {
    static final String SRV = "/sap/opu/odata/sap/ZQA_LOGIN_SRV", REG = SRV + "odata/applications/latest/", QA = "/com.sample.qa/";
    static final String[] SETS = {"Quality_App_LoginSet", "notification_getSet", "qimaster_listSet", "defect_codeSet", "modify_qiSet",
            "Validate_InvSet", "Visit_ScheduleSet", "headerSet", "header_defectSet", "SaveImagestringSet", "INSP_DISPLAY_HEADERSet",
            "INSP_DISPLAY_ITEMSet", "insp_summarySet"};
    static final Map<String, String> STATUS_TEXT = new HashMap<>();
    static {
        String[] s = {"ZP", "Pending", "ID", "Inspection Done", "ZC", "Closed", "ZR", "Rejected", "OT", "Other"};
        for (int i = 0; i < s.length; i += 2) STATUS_TEXT.put(s[i], s[i + 1]);
    }
    static final Pattern PAIR = Pattern.compile("(?:(\\w+)\\s*(?:=|\\s+eq\\s+)\\s*)?'([^']*)'");

    public final List<JsonObject> users = new ArrayList<>(), complaints = new ArrayList<>(), defectCodes = new ArrayList<>(),
            invoices = new ArrayList<>(), locations = new ArrayList<>(), connections = new ArrayList<>();
    /** By complaint number: the posted inspection (observation fields plus itemSet), the posted defect list (d), the images. */
    public final Map<String, JsonObject> inspections = new HashMap<>(), defects = new HashMap<>();
    public final Map<String, List<JsonObject>> images = new HashMap<>();
    public final Map<String, String> closeRemarks = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final List<HttpServer> servers = new ArrayList<>();

    public static ODataServer start(String host) throws IOException {
        ODataServer s = new ODataServer();
        s.load(new String(Files.readAllBytes(Paths.get(System.getProperty("server.data", "stubs/server/data.json"))), StandardCharsets.UTF_8));
        try {
            s.listen(host, 8101, "/sap/opu/odata/sap/");
            s.listen(host, 8080, QA);
        } catch (IOException e) {
            s.stop();
            throw e;
        }
        return s;
    }

    public static void main(String[] args) throws IOException {
        start("127.0.0.1");
        System.out.println("OData replacement listening on 127.0.0.1:8101 and 127.0.0.1:8080");
    }

    public void stop() {
        for (HttpServer h : servers) h.stop(0);
    }

    public synchronized JsonObject complaint(String no) {
        for (JsonObject c : complaints) if (str(c, "Qmnum").equals(no)) return c;
        return null;
    }

    public synchronized int imageCount(String no) {
        return images.containsKey(no) ? images.get(no).size() : 0;
    }

    private void listen(String host, int port, String context) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress(host, port), 0);
        h.createContext(context, this::handle);
        h.start();
        servers.add(h);
    }

    private void load(String text) {
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        add(users, data, "users");
        add(defectCodes, data, "defects");
        add(invoices, data, "invoices");
        add(complaints, data, "complaints");
        List<JsonObject> list = new ArrayList<>();
        add(list, data, "inspections");
        for (JsonObject o : list) inspections.put(str(o, "INotifNo"), o);
        list.clear();
        add(list, data, "images");
        for (JsonObject o : list) imagesOf(str(o, "INotifNo")).add(o);
    }

    private static void add(List<JsonObject> to, JsonObject data, String key) {
        if (data.has(key)) for (JsonElement e : data.getAsJsonArray(key)) to.add(e.getAsJsonObject());
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        try {
            route(x);
        } catch (RuntimeException e) {
            error(x, 400, "Bad request: " + e.getMessage());
        }
    }

    private void route(HttpExchange x) throws IOException {
        JsonObject user = authUser(x.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            x.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"SAP\"");
            error(x, 401, "Unauthorized");
            return;
        }
        String path = x.getRequestURI().getPath(), query = x.getRequestURI().getRawQuery();
        boolean post = x.getRequestMethod().equals("POST");
        if (path.startsWith(REG)) {
            register(x, post, path.substring(REG.length()), user);
            return;
        }
        boolean qa = path.startsWith(QA);
        String name = qa ? path.substring(QA.length()) : path.startsWith(SRV + "/") ? path.substring(SRV.length() + 1) : path.equals(SRV) ? "" : null;
        if (name == null) {
            error(x, 404, "Resource not found: " + path);
            return;
        }
        if (!qa) {
            String token = x.getRequestHeaders().getFirst("X-CSRF-Token");
            if (!post && "Fetch".equalsIgnoreCase(token)) {
                token = UUID.randomUUID().toString().replace("-", "");
                // A fetched token stays in this set for the life of the process and passes the
                // check on any later POST, whichever user or connection sends it. SAP Gateway
                // instead ties the token to the session that fetched it.
                tokens.add(token);
                x.getResponseHeaders().set("X-CSRF-Token", token);
            } else if (post && !tokens.contains(token)) {
                x.getResponseHeaders().set("X-CSRF-Token", "Required");
                error(x, 403, "CSRF token validation failed");
                return;
            }
        }
        int p = name.indexOf('(');
        String set = p < 0 ? name : name.substring(0, p);
        Map<String, String> k = pairs(name + " " + (query == null ? "" : URLDecoder.decode(query, "UTF-8")));
        if (qa ? !set.matches("notification_getSet|get_imageSet") : set.equals("get_imageSet")) set = "?";
        String no = k.containsKey("INotifNo") ? k.get("INotifNo") : "";
        String raw = post ? body(x) : "";
        JsonObject d = set.matches("Visit_ScheduleSet|headerSet|header_defectSet") && post
                ? JsonParser.parseString(raw).getAsJsonObject().getAsJsonObject("d") : null;
        List<JsonElement> out = new ArrayList<>();
        switch (x.getRequestMethod() + " " + set) {
            case "GET ":
                JsonObject root = new JsonObject();
                root.add("EntitySets", new Gson().toJsonTree(SETS));
                json(x, 200, wrap(root));
                return;
            case "GET Quality_App_LoginSet": {
                JsonObject u = user(k.get(""));
                if (u == null) break;
                JsonObject r = new JsonObject();
                for (String f : new String[]{"IUsrid", "ETitle2", "ENickname", "EFullname"}) r.add(f, u.get(f));
                json(x, 200, wrap(r));
                return;
            }
            case "GET notification_getSet": {
                JsonObject u = user(k.get("IUsrid"));
                if (u != null) for (JsonObject c : complaints)
                    if (str(c, "Zone").equals(str(u, "Zone"))) {
                        JsonObject o = c.deepCopy();
                        o.remove("Zone");
                        out.add(o);
                    }
                json(x, 200, results(out));
                return;
            }
            case "GET qimaster_listSet":
                for (JsonObject u : users)
                    if (str(u, "Head").equalsIgnoreCase(k.get("IUsrid"))) {
                        JsonObject q = new JsonObject();
                        q.addProperty("IUsrid", k.get("IUsrid"));
                        q.add("Iusrid", u.get("IUsrid"));
                        q.add("ZoneQi", u.get("Zone"));
                        q.add("QualityInsp", u.get("IUsrid"));
                        q.add("Fullname", u.get("EFullname"));
                        out.add(q);
                    }
                json(x, 200, results(out));
                return;
            case "GET defect_codeSet":
                out.addAll(defectCodes);
                json(x, 200, results(out));
                return;
            case "GET modify_qiSet": {
                JsonObject c = complaint(no), u = user(k.get("IUsrid"));
                if (c == null || u == null) break;
                c.add("QualInsp", u.get("EFullname"));
                JsonObject r = new JsonObject();
                r.addProperty("EMsg", "Notification " + no + " assigned to " + str(u, "IUsrid") + " (" + str(u, "EFullname") + ")");
                r.addProperty("INotifNo", no);
                r.add("IUsrid", u.get("IUsrid"));
                r.add("Fullname", u.get("EFullname"));
                json(x, 200, wrap(r));
                return;
            }
            case "GET Validate_InvSet": {
                boolean ok = false;
                for (JsonObject i : invoices) ok |= str(i, "Vbeln").equals(k.get("IVbeln")) && str(i, "Kunag").equals(k.get("IKunag"));
                JsonObject r = new JsonObject();
                r.addProperty("IVbeln", k.get("IVbeln"));
                r.addProperty("IKunag", k.get("IKunag"));
                r.addProperty("Response", ok ? "TRUE" : "FALSE");
                json(x, 200, wrap(r));
                return;
            }
            case "POST Visit_ScheduleSet": {
                JsonObject c = complaint(str(d, "ComplaintId"));
                if (c == null) break;
                String date = str(d, "VisitDate").replace("-", "");
                if (!date.isEmpty()) c.addProperty("VisitDate", date.substring(0, Math.min(8, date.length())));
                else {
                    JsonObject l = d.deepCopy();
                    l.add("User", user.get("IUsrid"));
                    locations.add(l);
                }
                json(x, 201, wrap(d));
                return;
            }
            case "POST headerSet": {
                no = str(d, "INotifNo");
                JsonObject c = complaint(no);
                if (c == null) break;
                boolean close = true;
                for (String f : d.keySet()) close &= f.matches("INotifNo|Remarks|itemSet");
                if (d.has("itemSet")) for (JsonElement i : d.getAsJsonArray("itemSet"))
                    close &= i.getAsJsonObject().keySet().equals(Collections.singleton("INotifNo"));
                if (close) {
                    closeRemarks.put(no, str(d, "Remarks"));
                    setStatus(c, "ZC");
                } else {
                    inspections.put(no, d.deepCopy());
                    if (str(c, "Status").equals("ZP")) setStatus(c, "ID");
                }
                json(x, 201, wrap(d));
                return;
            }
            case "POST header_defectSet":
                if (complaint(str(d, "INotifNum")) == null) break;
                defects.put(str(d, "INotifNum"), d.deepCopy());
                json(x, 201, wrap(d));
                return;
            case "POST SaveImagestringSet":
                saveImage(x, raw);
                return;
            case "GET INSP_DISPLAY_HEADERSet":
                if (inspections.containsKey(no)) {
                    JsonObject h = inspections.get(no).deepCopy();
                    h.remove("itemSet");
                    out.add(h);
                }
                json(x, 200, results(out));
                return;
            case "GET INSP_DISPLAY_ITEMSet":
                for (JsonElement i : items(no)) out.add(i);
                json(x, 200, results(out));
                return;
            case "GET insp_summarySet":
                json(x, 200, results(summary(no)));
                return;
            case "GET get_imageSet": {
                List<JsonObject> list = images.get(k.get("INotifid"));
                if (list == null || list.isEmpty()) break;
                JsonObject r = new JsonObject();
                r.addProperty("INotifid", k.get("INotifid"));
                r.add("IValue", list.get(list.size() - 1).get("Value"));
                json(x, 200, wrap(r));
                return;
            }
            default:
                error(x, Arrays.asList(SETS).contains(set) || set.equals("get_imageSet") ? 405 : 404, "Not supported: " + x.getRequestMethod() + " " + path);
                return;
        }
        error(x, 404, "Resource not found for the key");
    }

    private void saveImage(HttpExchange x, String raw) throws IOException {
        String slug = x.getRequestHeaders().getFirst("slug");
        String[] s = slug == null ? new String[0] : slug.split("_", 8);
        if (s.length < 8 || complaint(s[0]) == null) {
            error(x, 404, "Slug does not name a known complaint: " + slug);
            return;
        }
        JsonObject img = new JsonObject();
        String[] f = {"INotifNo", s[0], "Name", s[2], "Latitude", s[3], "Longitude", s[4], "Time", s[5] + "_" + s[6], "User", s[7]};
        for (int i = 0; i < f.length; i += 2) img.addProperty(f[i], f[i + 1]);
        JsonObject r = img.deepCopy();
        img.addProperty("Value", raw.replaceAll("\\s", ""));
        imagesOf(s[0]).add(img);
        json(x, 201, wrap(r));
    }

    private void register(HttpExchange x, boolean post, String rest, JsonObject user) throws IOException {
        if (!post && rest.isEmpty()) {
            JsonObject root = new JsonObject();
            root.add("EntitySets", new Gson().toJsonTree(new String[]{"Connections"}));
            json(x, 200, wrap(root));
        } else if (post && rest.equals("Connections")) {
            Matcher m = Pattern.compile("<d:DeviceType>([^<]*)<").matcher(body(x));
            String id = UUID.randomUUID().toString(), type = m.find() ? m.group(1) : "";
            JsonObject c = new JsonObject();
            c.addProperty("ApplicationConnectionId", id);
            c.addProperty("DeviceType", type);
            c.add("User", user.get("IUsrid"));
            connections.add(c);
            String loc = "http://" + x.getRequestHeaders().getFirst("Host") + REG + "Connections('" + id + "')";
            x.getResponseHeaders().set("Location", loc);
            send(x, 201, "application/atom+xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><entry xmlns=\"http://www.w3.org/2005/Atom\""
                    + " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\""
                    + " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\"><id>" + loc + "</id><content type=\"application/xml\">"
                    + "<m:properties><d:ApplicationConnectionId>" + id + "</d:ApplicationConnectionId><d:DeviceType>" + type
                    + "</d:DeviceType></m:properties></content></entry>");
        } else {
            error(x, 404, "Resource not found: " + rest);
        }
    }

    private List<JsonElement> summary(String no) {
        Map<String, double[]> groups = new LinkedHashMap<>();
        for (JsonElement e : items(no)) {
            JsonObject i = e.getAsJsonObject();
            String code = str(i, "MaterialCode");
            if (!groups.containsKey(code)) groups.put(code, new double[4]);
            double[] g = groups.get(code);
            g[0] += num(i, "Quantity");
            g[1] = num(i, "MatSize");
            g[2] += num(i, "Netloss");
            g[3] += num(i, "TotSalvage");
        }
        JsonObject c = complaint(no);
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : groups.entrySet()) {
            double[] g = e.getValue();
            String[] f = {"INotifNo", no, "NotifNo", no, "ShCode", c == null ? "" : str(c, "Kunnr"), "ShName", c == null ? "" : str(c, "BillName"),
                    "MatSize", "" + g[1], "MaterialCode", e.getKey(), "QuantityNos", "" + g[0], "QuantityRm", "" + g[0] * g[1],
                    "SalvageRm", "" + g[3], "NetlossNos", "" + g[2] / g[1], "NetlossRm", "" + g[2]};
            JsonObject s = new JsonObject();
            for (int i = 0; i < f.length; i += 2) s.addProperty(f[i], f[i + 1]);
            out.add(s);
        }
        return out;
    }

    private JsonArray items(String no) {
        JsonObject h = inspections.get(no);
        return h != null && h.has("itemSet") ? h.getAsJsonArray("itemSet") : new JsonArray();
    }

    private List<JsonObject> imagesOf(String no) {
        if (!images.containsKey(no)) images.put(no, new ArrayList<JsonObject>());
        return images.get(no);
    }

    private static void setStatus(JsonObject c, String status) {
        c.addProperty("Status", status);
        c.addProperty("StatusText", STATUS_TEXT.get(status));
    }

    private JsonObject user(String id) {
        for (JsonObject u : users) if (str(u, "IUsrid").equalsIgnoreCase(id)) return u;
        return null;
    }

    private JsonObject authUser(String header) {
        if (header == null || !header.trim().startsWith("Basic ")) return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.trim().substring(6)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        JsonObject u = colon < 0 ? null : user(pair.substring(0, colon));
        return u != null && str(u, "Password").equals(pair.substring(colon + 1)) ? u : null;
    }

    private static Map<String, String> pairs(String s) {
        Map<String, String> m = new HashMap<>();
        Matcher mt = PAIR.matcher(s);
        while (mt.find()) m.put(mt.group(1) == null ? "" : mt.group(1), mt.group(2));
        return m;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        String s = str(o, key).trim();
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static String body(HttpExchange x) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        InputStream in = x.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject wrap(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("d", e);
        return o;
    }

    private static JsonObject results(List<JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) a.add(e);
        JsonObject r = new JsonObject();
        r.add("results", a);
        return wrap(r);
    }

    private static void error(HttpExchange x, int code, String message) throws IOException {
        JsonObject m = new JsonObject(), e = new JsonObject();
        m.addProperty("lang", "en");
        m.addProperty("value", message);
        e.addProperty("code", String.valueOf(code));
        e.add("message", m);
        JsonObject o = new JsonObject();
        o.add("error", e);
        json(x, code, o);
    }

    private static void json(HttpExchange x, int code, JsonObject o) throws IOException {
        send(x, code, "application/json", o.toString());
    }

    private static void send(HttpExchange x, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
    }
}
