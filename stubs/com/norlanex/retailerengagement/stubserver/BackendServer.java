/*
 * Keeps the whole data file in memory as one Gson JsonObject, which the handlers read and change
 * in place. Each exchange is parsed into a Req, and route() runs under the server's lock, so
 * handlers see and change that data one request at a time. New records take their ids from one
 * counter that starts one above the largest "id" found in any top-level array of the data. The
 * public loopback port is served by relay threads that forward each connection to the JDK server
 * on an ephemeral loopback port. stop() closes the public socket, the HTTP server and the thread
 * pool, in that order.
 */
package com.norlanex.retailerengagement.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which is not available: a small in-memory HTTP server (JDK
 * com.sun.net.httpserver + Gson) answering every endpoint the app calls (network/NetManger.java,
 * network/NetworkServices.kt), the "export data" upload POST /app/upload-data, GET /images/* and
 * the terms page GET /messagePage.
 * It starts from stubs/backend-data.json (system property "backend.data") and computes each answer
 * from its data and the request; nothing is written back to disk.
 * JSON keys equal the app's bo field names. Errors are a non-2xx status with a Message-shaped body.
 */
public class BackendServer {

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PENDING = 156, DELIVERED = 154, CANCELLED = 157;
    private static final String[] PRODUCT_KEYS = {"id", "title", "price", "imageUrl", "categoryId", "categoryName",
            "company", "salt", "orderQuantity", "isOos", "isPromotion", "distributor", "oldPrice", "discountPercent",
            "absolutePath", "active"};
    private static final String[] MESSAGE_KEYS = {"id", "task", "status", "description", "descriptionUrdu",
            "scheduleDateTime", "reasoning", "reasoningUrdu", "taskRemark", "taskRemarkUrdu", "taskId", "clientShopTaskId"};

    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool;
    private final JsonObject db;
    private final Map<String, byte[]> files = new HashMap<>();      // uploaded photos, by image path
    private final Map<Integer, byte[]> exports = new HashMap<>();   // "export data" database file, by shop id
    private final Random random = new SecureRandom();
    private int nextId;

    private BackendServer(int port, JsonObject data) throws IOException {
        db = data;
        for (Map.Entry<String, JsonElement> e : db.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonObject o : objects(e.getValue().getAsJsonArray())) {
                    nextId = Math.max(nextId, num(o, "id", 0));
                }
            }
        }
        nextId++;
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    public static BackendServer start(int port) {
        try {
            Path path = Paths.get(System.getProperty("backend.data", "stubs/backend-data.json"));
            String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            return new BackendServer(port, JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Back-office approval: sets a shop's "active" flag ("Y" or "N"). */
    public synchronized void setShopActive(int shopId, String active) {
        requireShop(shopId).addProperty("active", active);
    }

    /** Back-office message to one shop (status MESSAGE); returns its id. */
    public synchronized int sendMessage(int shopId, String text) {
        return num(addMessage(shopId, "MESSAGE", "Message", text, 0, 0), "id", 0);
    }

    public static void main(String[] args) {
        BackendServer server = start(Integer.getInteger("backend.port", 8085));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /*
     * The JDK server reads the request target "//path" (what the app sends: url + "/path") as an
     * authority with an empty path and rejects it before any handler runs. So the public port is a
     * plain socket that collapses the leading slashes of the request line, adds "Connection: close"
     * to the request and to the response (one request per connection) and passes all other bytes on.
     */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                // the socket was closed by stop()
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket backend = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            OutputStream toBackend = backend.getOutputStream();
            toBackend.write((requestLine.replaceFirst(" /{2,}", " /") + "\r\nConnection: close\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            toBackend.flush();
            pool.execute(() -> {
                try {
                    in.transferTo(toBackend);
                } catch (IOException ignored) {
                    // either side closed
                }
            });
            InputStream fromBackend = backend.getInputStream();
            String statusLine = readLine(fromBackend);
            if (statusLine != null) {
                OutputStream out = c.getOutputStream();
                out.write((statusLine + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
                fromBackend.transferTo(out);
            }
        } catch (IOException ignored) {
            // the app dropped the connection
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        return b == -1 ? null : line.toString(StandardCharsets.ISO_8859_1).trim();
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Part {
        String filename;
        Charset charset = StandardCharsets.ISO_8859_1; // httpmime's default for text parts
        byte[] data;
    }

    private static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(int status, JsonElement body) {
            Reply r = new Reply();
            r.status = status;
            r.body = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    private static final class Req {
        final String method, path, base, contentType;
        final HttpExchange ex;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        private JsonObject json;
        private Map<String, Part> parts;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            // Volley builds url + "/path" with a url ending in "/", so "//path" arrives; product
            // pictures are requested as url + Uri.encode(imageUrl), so "/" may arrive as %2F.
            path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
            contentType = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            body = ex.getRequestBody().readAllBytes();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                json = text.isEmpty() ? new JsonObject() : parseObject(text, "request body");
            }
            return json;
        }

        Map<String, Part> parts() {
            if (parts == null) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
                if (!contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") || !m.find()) {
                    throw new ApiError(400, "A multipart/form-data body is expected");
                }
                parts = parseMultipart(body, m.group(1));
            }
            return parts;
        }

        String text(String name) {
            Part p = parts().get(name);
            return p == null ? null : new String(p.data, p.charset);
        }

        /** shopId from the JSON body, else the query string, else the shopId header; 0 when absent. */
        int shopId() {
            if (method.equals("POST") && !contentType.startsWith("multipart/") && json().has("shopId")) {
                return num(json(), "shopId", 0);
            }
            String v = query.containsKey("shopId") ? query.get("shopId") : header("shopId");
            return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            synchronized (this) {
                reply = route(req);
            }
        } catch (ApiError e) {
            reply = Reply.json(e.status, message(e.status, "Error", e.getMessage()));
        } catch (JsonParseException | IllegalStateException | NumberFormatException | ClassCastException
                | UnsupportedOperationException e) {
            reply = Reply.json(400, message(400, "Error", "Malformed request: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, message(500, "Error", "Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Req r) {
        String key = r.method + " " + r.path;
        switch (key) {
            case "POST /userVerification": return signIn(r);
            case "POST /registerUser": return register(r);
            case "POST /userTask": return tasks(r);
            case "POST /userRedeemPoints": return clients(r);
            case "POST /syncShopSurvey": return syncShopSurvey(r);
            case "POST /userRedeemPointsOrder": return redeem(r);
            case "POST /insertFeedBack": return insertFeedback(r);
            case "POST /app/refreshtokenre": return refreshToken(r);
            case "POST /clientfeedback": return remarks(r);
            case "POST /shopStatus": return shopStatus(r);
            case "POST /shop-mobile": return shopMobiles(r);
            case "POST /shop-mobile-deactivate": return deactivateMobile(r);
            case "POST /insert-shop-mobile": return insertMobile(r);
            case "POST /shopLedger": return ledger(r);
            case "POST /shop-product-list": return productList(r);
            case "POST /shop-product-order": return productOrder(r);
            case "GET /app/shop-order-list": return orderList(r);
            case "GET /deliveryInfo": return deliveryInfo(r);
            case "POST /app/otp": return otp(r);
            case "GET /app/product-order-list": return orderItems(r, false);
            case "GET /app/order-detail": return orderItems(r, true);
            case "POST /app/contactUs": return contact(r);
            case "POST /app/cancelOrder": return cancelOrder(r);
            case "GET /app/promotion": return promotions(r);
            case "POST /messageDetail": return messageDetail(r);
            case "POST /userTaskMessage": return taskMessages(r);
            case "GET /pharma/product-list": return pharmaProducts(r);
            case "POST /app/upload-data": return uploadData(r);
            case "GET /messagePage": return termsPage();
            default:
                if (r.method.equals("GET") && r.path.startsWith("/images/")) {
                    return image(r.path.substring(1));
                }
                throw new ApiError(404, "No endpoint " + key);
        }
    }


    // ------------------------------------------------------------------ shops, sign-in, OTP

    private Reply signIn(Req r) {
        String mobile = Objects.toString(str(r.json(), "mobile"), r.header("mobile"));
        if (phoneKey(mobile).length() < 10) {
            throw new ApiError(400, "A valid mobile number is required");
        }
        JsonObject shop = shopByOwner(mobile), sub = shop == null ? subUser(mobile) : null;
        JsonObject out = shop != null || sub != null ? shopJson(shop != null ? shop : byId("shops", num(sub, "shopId", 0)), sub, r.base)
                : obj("id", 0, "mobile", mobile, "isNewShop", "Y", "manager", "Y", "active", "N");
        Reply reply = Reply.json(200, out);
        reply.headers.put("manager", str(out, "manager"));
        return reply;
    }

    /**
     * Sign-up, or a profile update. An added user (manager "N") edits only his own name, photo and
     * token plus the shop's location details; the app locks the shop's identity fields for him.
     */
    private Reply register(Req r) {
        String text = r.text("user");
        if (text == null) {
            throw new ApiError(400, "Part \"user\" is missing");
        }
        JsonObject user = parseObject(text, "user");
        String mobile = blank(str(user, "mobile")) ? r.header("mobile") : str(user, "mobile");
        if (phoneKey(mobile).length() < 10) {
            throw new ApiError(400, "A valid mobile number is required");
        }
        if (blank(str(user, "ownerName"))) {
            throw new ApiError(400, "The name is required");
        }
        JsonObject stored = shopByOwner(mobile), sub = stored == null ? subUser(mobile) : null;
        if (sub != null) {
            stored = byId("shops", num(sub, "shopId", 0));
        }
        Part ownerPhoto = r.parts().get("2"), shopPhoto = r.parts().get("1");
        if (stored == null && (ownerPhoto == null || shopPhoto == null)) {
            throw new ApiError(400, "A new shop needs the owner photo (part 2) and the shop photo (part 1)");
        }
        // changes go to a copy first, so a refused update leaves the shop as it was
        JsonObject shop = stored == null ? obj("id", nextId++, "mobile", mobile, "active", setting("autoApprove") ? "Y" : "N")
                : stored.deepCopy();
        List<String> keys = new ArrayList<>(List.of("city", "referrerType", "remark", "latitude", "longitude", "pinAddress", "project"));
        if (sub == null) {
            keys.addAll(List.of("ownerName", "shopName", "address", "cnic", "channelId", "userToken"));
        }
        for (String k : keys) {
            JsonElement v = k.equals("longitude") && !user.has(k) ? user.get("longitutde") : user.get(k);
            if (v != null && !v.isJsonNull()) {
                shop.add(k, v);
            }
        }
        if (blank(str(shop, "shopName")) || !Objects.toString(str(shop, "cnic"), "").matches("\\d{13}")) {
            throw new ApiError(400, "The shop name and a 13-digit CNIC are required");
        }
        JsonObject person = sub != null ? sub : shop;
        if (sub != null) {
            sub.addProperty("userName", str(user, "ownerName"));
            if (!blank(str(user, "userToken"))) {
                sub.addProperty("userToken", str(user, "userToken"));
            }
        } else if (shopPhoto != null) {
            shop.addProperty("shopFasciaUrl", saveFile("images/shop-" + num(shop, "id", 0) + "-front-" + nextId++ + ".jpg", shopPhoto));
        }
        if (ownerPhoto != null) {
            person.addProperty("ownerImageUrl", saveFile("images/shop-" + num(shop, "id", 0) + "-user-" + nextId++ + ".jpg", ownerPhoto));
        }
        if (stored == null) {
            list("shops").add(shop);
        } else {
            final JsonObject target = stored;
            shop.entrySet().forEach(e -> target.add(e.getKey(), e.getValue()));
        }
        return Reply.json(200, shopJson(shop, sub, r.base));
    }

    private Reply shopStatus(Req r) {
        JsonObject shop = requireShop(r.shopId());
        String status = str(shop, "active");
        String mobile = str(r.json(), "mobile");
        if (mobile != null && shopByOwner(mobile) != shop) {
            JsonObject sub = subUser(mobile);
            if (sub == null || num(sub, "shopId", 0) != num(shop, "id", 0)) {
                status = "N";  // a removed user of this shop
            }
        }
        return Reply.json(200, obj("status", status));
    }

    private Reply otp(Req r) {
        String mobile = str(r.json(), "userMobile");
        if (phoneKey(mobile).length() < 10) {
            throw new ApiError(400, "A valid mobile number is required");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        System.out.println("[backend stand-in] OTP for " + mobile + ": " + code);
        JsonObject m = message(0, "Verification code", "A verification code was sent to " + mobile + ".");
        m.addProperty("otp", code);
        return Reply.json(200, m);
    }

    private Reply refreshToken(Req r) {
        JsonObject shop = requireShop(r.shopId());
        String token = str(r.json(), "usertoken");
        if (blank(token)) {
            throw new ApiError(400, "usertoken is required");
        }
        shop.addProperty("userToken", token);
        return Reply.json(200, message(num(shop, "id", 0), "Token", "Push token saved."));
    }

    private Reply shopMobiles(Req r) {
        JsonObject shop = requireShop(r.shopId());
        JsonArray out = new JsonArray();
        out.add(obj("userMobile", str(shop, "mobile"), "userName", str(shop, "ownerName"), "manager", "Y"));
        for (JsonObject m : where("shopMobiles", m -> num(m, "shopId", 0) == num(shop, "id", 0) && "Y".equals(str(m, "active")))) {
            out.add(obj("userMobile", str(m, "userMobile"), "userName", str(m, "userName"), "manager", str(m, "manager")));
        }
        return Reply.json(200, out);
    }

    private Reply insertMobile(Req r) {
        JsonObject shop = requireShop(r.shopId());
        String mobile = str(r.json(), "shopMobile"), name = str(r.json(), "name");
        if (phoneKey(mobile).length() < 10 || blank(name)) {
            throw new ApiError(400, "A valid mobile number and a name are required");
        }
        if (shopByOwner(mobile) != null || subUser(mobile) != null) {
            throw new ApiError(409, mobile + " is already registered");
        }
        list("shopMobiles").add(obj("shopId", num(shop, "id", 0), "userMobile", mobile, "userName", name,
                "manager", "N", "active", "Y"));
        return Reply.json(200, message(num(shop, "id", 0), "Users", name + " (" + mobile + ") can now use this shop's account."));
    }

    private Reply deactivateMobile(Req r) {
        JsonObject shop = requireShop(r.shopId());
        String mobile = str(r.json(), "shopMobile");
        if (phoneKey(mobile).equals(phoneKey(str(shop, "mobile")))) {
            throw new ApiError(400, "The owner's number cannot be removed");
        }
        JsonObject sub = subUser(mobile);
        if (sub == null || num(sub, "shopId", 0) != num(shop, "id", 0)) {
            throw new ApiError(404, mobile + " is not a user of this shop");
        }
        sub.addProperty("active", "N");
        return Reply.json(200, message(num(shop, "id", 0), "Users", mobile + " has been removed."));
    }

    // ------------------------------------------------------------------ tasks and surveys

    private Reply tasks(Req r) {
        JsonObject shop = requireShop(r.shopId());
        int sid = num(shop, "id", 0);
        int[] total = points(sid, -1);
        Map<Integer, JsonObject> latest = new HashMap<>();
        for (JsonObject s : where("shopTasks", s -> num(s, "shopId", 0) == sid)) {
            latest.merge(num(s, "shopTaskId", 0), s, (a, b) -> num(b, "id", 0) > num(a, "id", 0) ? b : a);
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : clientTasks(shop)) {
            JsonObject s = latest.get(num(t, "id", 0));
            String status = s == null ? "NEW" : str(s, "status");
            String remark = s == null ? null : status.equals("ACCEPTED") ? "Completed: " + num(t, "points", 0) + " points earned"
                    : status.equals("REJECTED") ? "Rejected: " + str(s, "reason") : "Submitted, waiting for review";
            JsonArray images = new JsonArray(), products = new JsonArray();
            for (JsonElement e : array(t, "images")) {
                images.add(obj("url", abs(r.base, e.getAsString())));
            }
            for (JsonElement e : array(t, "productIds")) {
                products.add(productJson(requireProduct(e.getAsInt())));
            }
            out.add(obj("id", num(t, "id", 0), "points", num(t, "points", 0), "title", str(t, "title"),
                    "titleUrdu", str(t, "titleUrdu"), "description", str(t, "description"),
                    "urduDescription", str(t, "urduDescription"), "status", status, "taskRemark", remark,
                    "taskRemarkUrdu", remark, "imageUrl", abs(r.base, str(t, "imageUrl")), "achievedPoints", total[0],
                    "consumedPoints", total[1], "clientId", num(t, "clientId", 0), "products", products, "images", images));
        }
        return Reply.json(200, out);
    }

    private List<JsonObject> clientTasks(JsonObject shop) {
        List<Integer> ids = clientsFor(shop).stream().map(c -> num(c, "id", 0)).collect(Collectors.toList());
        return where("tasks", t -> ids.contains(num(t, "clientId", 0)));
    }

    /** A task photo (shopTask + part "1") or a task stock order (productOrder) becomes a task submission. */
    private Reply syncShopSurvey(Req r) {
        String text = r.text("data");
        if (text == null) {
            throw new ApiError(400, "Part \"data\" is missing");
        }
        JsonObject survey = parseObject(text, "data");
        JsonObject st = survey.has("shopTask") && survey.get("shopTask").isJsonObject() ? survey.getAsJsonObject("shopTask") : null;
        JsonArray orders = array(survey, "productOrder");
        JsonObject first = orders.size() > 0 ? orders.get(0).getAsJsonObject() : null;
        if (st == null && first == null) {
            throw new ApiError(400, "Neither a shop task nor a product order was sent");
        }
        JsonObject src = st != null ? st : first;
        int shopId = num(src, "shopId", 0);
        JsonObject shop = requireShop(shopId > 0 ? shopId : r.shopId());
        JsonObject task = byId("tasks", num(src, "shopTaskId", 0));
        if (task == null || !clientTasks(shop).contains(task)) {
            throw new ApiError(404, "Unknown task " + num(src, "shopTaskId", 0));
        }
        String current = null;
        for (JsonObject s : where("shopTasks", s -> num(s, "shopId", 0) == num(shop, "id", 0) && num(s, "shopTaskId", 0) == num(task, "id", 0))) {
            current = str(s, "status");
        }
        if (current != null && !current.equals("REJECTED")) {
            throw new ApiError(409, "This task was already submitted");
        }
        JsonObject sub = obj("id", nextId++, "shopId", num(shop, "id", 0), "shopTaskId", num(task, "id", 0),
                "clientId", num(task, "clientId", 0), "status", "PENDING", "visitDate", now());
        String what;
        if (st != null) {
            Part photo = r.parts().get("1");
            if (photo == null) {
                throw new ApiError(400, "The task photo (part 1) is missing");
            }
            for (String k : new String[]{"clientShopTaskId", "startTime", "endTime", "latitutde", "longitutde"}) {
                if (st.has(k)) {
                    sub.add(k, st.get(k));
                }
            }
            sub.addProperty("image", saveFile("images/task-" + num(sub, "id", 0) + ".jpg", photo));
            what = "Photo for \"" + str(task, "title") + "\" received";
        } else {
            JsonArray items = new JsonArray();
            for (JsonObject po : objects(orders)) {
                int pid = num(po, "productId", 0);
                if (!array(task, "productIds").contains(new JsonPrimitive(pid))) {
                    throw new ApiError(400, "Product " + pid + " is not part of this task");
                }
                if (num(po, "orderQuantity", 0) > 0) {
                    items.add(obj("productId", pid, "orderQuantity", num(po, "orderQuantity", 0)));
                }
            }
            JsonObject order = createOrder(shop, byId("clients", num(task, "clientId", 0)), items, first, false);
            sub.addProperty("orderId", num(order, "id", 0));
            what = "Order #" + num(order, "id", 0) + " of Rs " + money(dbl(order, "orderAmount")) + " for \""
                    + str(task, "title") + "\" received";
        }
        list("shopTasks").add(sub);
        if (setting("autoAcceptTasks")) {
            sub.addProperty("status", "ACCEPTED");
            addLedger(num(shop, "id", 0), num(task, "clientId", 0), "Task completed: " + str(task, "title"),
                    "ٹاسک مکمل: " + str(task, "titleUrdu"), num(task, "points", 0), 0);
            what += ": " + num(task, "points", 0) + " points added.";
        } else {
            what += ", waiting for review.";
        }
        JsonObject msg = addMessage(num(shop, "id", 0), str(sub, "status"), str(task, "title"), what, num(task, "id", 0),
                num(sub, "clientShopTaskId", 0));
        msg.addProperty("shopTaskRef", num(sub, "id", 0));
        return Reply.json(200, message(num(sub, "id", 0), str(task, "title"), what));
    }

    private Reply messageDetail(Req r) {
        int id = num(r.json(), "messageId", 0);
        JsonObject m = byId("messages", id);
        if (m == null || !visible(m, r)) {
            throw new ApiError(404, "Unknown message " + id);
        }
        JsonObject sub = byId("shopTasks", num(m, "shopTaskRef", 0));
        JsonObject st = obj("status", str(m, "status"), "description", str(m, "description"),
                "descriptionUrdu", str(m, "descriptionUrdu"), "reason", str(m, "reasoning"),
                "shopTaskId", num(m, "taskId", 0), "clientShopTaskId", num(m, "clientShopTaskId", 0), "imageList", new JsonArray());
        if (sub != null) {
            JsonObject task = byId("tasks", num(sub, "shopTaskId", 0));
            for (String k : new String[]{"shopId", "clientId", "orderId", "visitDate", "startTime", "endTime", "latitutde", "longitutde"}) {
                if (sub.has(k)) {
                    st.add(k, sub.get(k));
                }
            }
            st.addProperty("status", str(sub, "status"));
            st.addProperty("reason", str(sub, "reason"));
            if (task != null) {
                st.addProperty("description", str(task, "description"));
                st.addProperty("descriptionUrdu", str(task, "urduDescription"));
            }
            if (sub.has("image")) {
                st.getAsJsonArray("imageList").add(obj("url", abs(r.base, str(sub, "image")), "time", str(sub, "visitDate")));
            }
            for (JsonElement more : array(sub, "moreImages")) {  // further photos of the same visit
                st.getAsJsonArray("imageList").add(obj("url", abs(r.base, more.getAsString()), "time", str(sub, "visitDate")));
            }
        }
        return Reply.json(200, obj("shopTask", st));
    }

    private Reply taskMessages(Req r) {
        JsonObject shop = requireShop(r.shopId());
        String type = Objects.toString(r.query.get("type"), "MIN");
        int id = Integer.parseInt(Objects.toString(r.query.get("messageId"), "-1"));
        List<JsonObject> all = where("messages", m -> visible(m, num(shop, "id", 0)));
        all.sort(Comparator.comparingInt((JsonObject m) -> num(m, "id", 0)).reversed());
        List<JsonObject> page;
        if (type.equalsIgnoreCase("MAX")) {
            // everything newer than the app's newest, newest first (the app compares element 0)
            page = all.stream().filter(m -> num(m, "id", 0) > id).collect(Collectors.toList());
        } else {
            page = all.stream().filter(m -> id <= 0 || num(m, "id", 0) < id)
                    .limit(Math.max(1, num(settings(), "messagePageSize", 20))).collect(Collectors.toList());
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : page) {
            JsonObject o = pick(m, MESSAGE_KEYS);
            o.addProperty("taskId", num(m, "taskId", 0));
            o.addProperty("clientShopTaskId", num(m, "clientShopTaskId", 0));
            out.add(o);
        }
        return Reply.json(200, out);
    }

    private boolean visible(JsonObject m, Req r) {
        int sid = r.shopId();
        return sid <= 0 || visible(m, sid);
    }

    private static boolean visible(JsonObject m, int shopId) {
        return !m.has("shopId") || num(m, "shopId", 0) == shopId;
    }

    private JsonObject addMessage(int shopId, String status, String title, String text, int taskId, int clientShopTaskId) {
        JsonObject m = obj("id", nextId++, "shopId", shopId, "status", status, "task", title, "description", text,
                "descriptionUrdu", text, "scheduleDateTime", now(), "taskId", taskId, "clientShopTaskId", clientShopTaskId);
        list("messages").add(m);
        return m;
    }

    // ------------------------------------------------------------------ clients, points, ledger

    private List<JsonObject> clientsFor(JsonObject shop) {
        // pharma shops ("chemist" project) deal with pharma clients, other shops with the others
        return where("clients", c -> Objects.equals(str(c, "project"), str(shop, "project")));
    }

    private Reply clients(Req r) {
        JsonObject shop = requireShop(r.shopId());
        JsonArray out = new JsonArray();
        for (JsonObject c : clientsFor(shop)) {
            out.add(obj("id", num(c, "id", 0), "title", str(c, "title"), "imageUrl", abs(r.base, str(c, "imageUrl")),
                    "minOrder", num(c, "minOrder", 0), "shopRedeemedPoints", redeemed(shop, c)));
        }
        return Reply.json(200, out);
    }

    private JsonObject redeemed(JsonObject shop, JsonObject client) {
        int sid = num(shop, "id", 0);
        int[] p = points(sid, num(client, "id", 0)), t = points(sid, -1);
        JsonArray items = new JsonArray();
        for (JsonObject i : objects(array(client, "redeemItems"))) {
            JsonObject o = pick(i, "id", "points", "title", "titleUrdu");
            o.addProperty("quantity", 0);
            items.add(o);
        }
        return obj("shopId", sid, "clientId", num(client, "id", 0), "achievedPoints", p[0], "consumedPoints", p[1],
                "totalAchievedPoints", t[0], "totalConsumedPoints", t[1], "redeemPoints", items);
    }

    /** {achieved, consumed} of a shop from its ledger; clientId -1 = all clients. */
    private int[] points(int shopId, int clientId) {
        double a = 0, c = 0;
        for (JsonObject e : where("ledger", e -> num(e, "shopId", 0) == shopId && (clientId < 0 || num(e, "clientId", 0) == clientId))) {
            a += dbl(e, "achieve");
            c += dbl(e, "redeem");
        }
        return new int[]{(int) Math.round(a), (int) Math.round(c)};
    }

    private void addLedger(int shopId, int clientId, String text, String textUrdu, double achieve, double redeem) {
        list("ledger").add(obj("id", nextId++, "shopId", shopId, "clientId", clientId, "date", now(),
                "description", text, "descriptionUrdu", textUrdu, "achieve", achieve, "redeem", redeem));
    }

    private Reply redeem(Req r) {
        String text = r.text("points");
        if (text == null) {
            throw new ApiError(400, "Part \"points\" is missing");
        }
        JsonObject in = parseObject(text, "points");
        int shopId = num(in, "shopId", 0);
        JsonObject shop = requireShop(shopId > 0 ? shopId : r.shopId());
        JsonObject client = byId("clients", num(in, "clientId", 0));
        if (client == null || !clientsFor(shop).contains(client)) {
            throw new ApiError(404, "Unknown client " + num(in, "clientId", 0));
        }
        int cost = 0;
        List<String> names = new ArrayList<>(), namesUrdu = new ArrayList<>();
        for (JsonObject want : objects(array(in, "redeemPoints"))) {
            int qty = num(want, "quantity", 0);
            JsonObject item = objects(array(client, "redeemItems")).stream()
                    .filter(i -> num(i, "id", 0) == num(want, "id", 0)).findFirst()
                    .orElseThrow(() -> new ApiError(400, "Unknown reward item " + num(want, "id", 0)));
            if (qty <= 0) {
                continue;
            }
            cost += qty * num(item, "points", 0);
            names.add(qty + " x " + str(item, "title"));
            namesUrdu.add(qty + " x " + str(item, "titleUrdu"));
        }
        if (cost == 0) {
            throw new ApiError(400, "Choose at least one reward");
        }
        int[] p = points(num(shop, "id", 0), num(client, "id", 0));
        if (cost > p[0] - p[1]) {
            throw new ApiError(400, "Not enough points: " + cost + " needed, " + (p[0] - p[1]) + " available");
        }
        addLedger(num(shop, "id", 0), num(client, "id", 0), "Redeemed: " + String.join(", ", names),
                "حاصل کیا: " + String.join(", ", namesUrdu), 0, cost);
        addMessage(num(shop, "id", 0), "REDEEM", str(client, "title"),
                cost + " points redeemed for " + String.join(", ", names) + ".", 0, 0);
        return Reply.json(200, redeemed(shop, client));
    }

    private Reply ledger(Req r) {
        JsonObject shop = requireShop(r.shopId());
        String endText = str(r.json(), "endDate");
        LocalDateTime endTime = blank(endText) ? LocalDateTime.now() : parseWhen(endText);
        if (endTime == null) {
            throw new ApiError(400, "endDate must be a date such as 2024-06-30");
        }
        LocalDate end = endTime.toLocalDate();
        int clientId = num(r.json(), "clientId", -1);
        List<JsonObject> rows = where("ledger", e -> num(e, "shopId", 0) == num(shop, "id", 0)
                && (clientId <= 0 || num(e, "clientId", 0) == clientId));
        rows.sort(Comparator.comparing((JsonObject e) -> str(e, "date")).thenComparingInt(e -> num(e, "id", 0)));
        List<JsonObject> activities = new ArrayList<>();
        double balance = 0;
        for (JsonObject e : rows) {
            balance += dbl(e, "achieve") - dbl(e, "redeem");
            if (!parseWhen(str(e, "date")).toLocalDate().isAfter(end)) {
                activities.add(0, obj("date", str(e, "date"), "description", str(e, "description"),
                        "descriptionUrdu", str(e, "descriptionUrdu"), "achieve", dbl(e, "achieve"),
                        "redeem", dbl(e, "redeem"), "balance", balance));
            }
        }
        // newest first, one page, never splitting a day (the app asks for the day before the last one next)
        int size = Math.max(1, num(settings(), "ledgerPageSize", 15));
        JsonArray page = new JsonArray();
        for (JsonObject a : activities) {
            if (page.size() >= size && !day(a).equals(day(page.get(page.size() - 1).getAsJsonObject()))) {
                break;
            }
            page.add(a);
        }
        return Reply.json(200, obj("activityList", page));
    }

    private Reply remarks(Req r) {
        requireShop(r.shopId());
        return Reply.json(200, obj("remarkList", list("remarks").deepCopy()));
    }

    private Reply contact(Req r) {
        JsonObject shop = requireShop(r.shopId());
        JsonObject client = byId("clients", num(r.json(), "clientId", 0));
        if (client == null || !clientsFor(shop).contains(client) || !client.has("contact")) {
            throw new ApiError(404, "No contact details for client " + num(r.json(), "clientId", 0));
        }
        JsonObject c = client.getAsJsonObject("contact");
        return Reply.json(200, obj("title", str(c, "title"), "phone", str(c, "phone"), "email", str(c, "email"),
                "clientId", num(client, "id", 0)));
    }

    private Reply insertFeedback(Req r) {
        String text = str(r.json(), "feedback");
        if (text == null) {
            throw new ApiError(400, "feedback is required");
        }
        JsonObject fb = parseObject(text, "feedback");
        JsonObject in = fb.has("shop") && fb.get("shop").isJsonObject() ? fb.getAsJsonObject("shop") : new JsonObject();
        JsonObject shop = requireShop(num(in, "id", 0) > 0 ? num(in, "id", 0) : r.shopId());
        JsonObject remarkIn = fb.has("remark") && fb.get("remark").isJsonObject() ? fb.getAsJsonObject("remark") : new JsonObject();
        JsonObject remark = byId("remarks", num(remarkIn, "id", 0));
        if (remark == null) {
            throw new ApiError(400, "Choose one of the listed remarks");
        }
        String others = str(fb, "others");
        if (str(remark, "title").equalsIgnoreCase("others") && blank(others)) {
            throw new ApiError(400, "Please write your feedback");
        }
        int id = nextId++;
        list("feedback").add(obj("id", id, "shopId", num(shop, "id", 0), "remarkId", num(remark, "id", 0),
                "remark", str(remark, "title"), "others", others, "date", now()));
        return Reply.json(200, message(id, "Feedback", "Thank you. Your feedback (#" + id + ") has been recorded."));
    }

    // ------------------------------------------------------------------ catalogue and promotions

    private Reply productList(Req r) {
        JsonObject shop = requireShop(r.shopId());
        JsonArray out = new JsonArray();
        for (JsonObject c : clientsFor(shop)) {
            JsonArray cats = new JsonArray();
            for (JsonObject cat : where("categories", k -> num(k, "clientId", 0) == num(c, "id", 0))) {
                boolean promo = "promotion".equalsIgnoreCase(Objects.toString(str(cat, "type"), "").trim());
                JsonArray products = new JsonArray();
                for (JsonObject p : where("products", p -> "Y".equals(str(p, "active")) && (promo
                        ? "Y".equals(str(p, "isPromotion")) && clientOf(p) == num(c, "id", 0)
                        : num(p, "categoryId", 0) == num(cat, "id", 0)))) {
                    products.add(productJson(p));
                }
                cats.add(obj("category", pick(cat, "id", "title", "type", "imageUrl"), "productList", products));
            }
            out.add(obj("client", pick(c, "id", "title", "imageUrl", "minOrder"), "productCategoryList", cats));
        }
        return Reply.json(200, out);
    }

    private Reply promotions(Req r) {
        JsonObject shop = r.shopId() > 0 ? byId("shops", r.shopId()) : null;
        List<Integer> ids = shop == null ? null : clientsFor(shop).stream().map(c -> num(c, "id", 0)).collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (JsonObject p : where("promotions", p -> ids == null || num(p, "clientId", 0) <= 0 || ids.contains(num(p, "clientId", 0)))) {
            out.add(pick(p, "title", "details", "detailsUrdu", "description", "descriptionUrdu", "imageUrl",
                    "backgroundImage", "bannerType", "clientId", "categoryId"));
        }
        return Reply.json(200, out);
    }

    private Reply pharmaProducts(Req r) {
        JsonObject shop = requireShop(r.shopId());
        LocalDateTime since = parseWhen(Objects.toString(r.query.get("syncDate"), ""));  // null (e.g. "") = everything
        JsonArray out = new JsonArray();
        for (JsonObject p : where("pharmaProducts", p -> since == null || p.get("updated") == null
                || parseWhen(str(p, "updated")).isAfter(since))) {
            out.add(productJson(p));
        }
        Reply reply = Reply.json(200, out);
        // the order minimum of the shop's pharma client; a shop without one gets no header
        clientsFor(shop).stream().filter(c -> "chemist".equals(str(c, "project"))).findFirst()
                .ifPresent(c -> reply.headers.put("minOrder", String.valueOf(num(c, "minOrder", 0))));
        return reply;
    }

    private JsonObject productJson(JsonObject p) {
        JsonObject o = pick(p, PRODUCT_KEYS);
        JsonObject cat = byId("categories", num(p, "categoryId", 0));
        if (!o.has("categoryName") && cat != null) {
            o.addProperty("categoryName", str(cat, "title"));
        }
        o.addProperty("orderQuantity", 0);
        return o;
    }

    private JsonObject requireProduct(int id) {
        JsonObject p = byId("products", id);
        p = p != null ? p : byId("pharmaProducts", id);
        if (p == null) {
            throw new ApiError(400, "Unknown product " + id);
        }
        return p;
    }

    private int clientOf(JsonObject product) {
        JsonObject cat = byId("categories", num(product, "categoryId", 0));
        return cat == null ? 0 : num(cat, "clientId", 0);
    }

    // ------------------------------------------------------------------ orders and deliveries

    private Reply productOrder(Req r) {
        String text = str(r.json(), "orderList");
        if (text == null) {
            throw new ApiError(400, "orderList is required");
        }
        JsonObject survey = parseObject(text, "orderList");
        JsonObject st = survey.has("shopTask") && survey.get("shopTask").isJsonObject() ? survey.getAsJsonObject("shopTask") : null;
        if (st == null) {
            throw new ApiError(400, "shopTask is required");
        }
        JsonObject shop = requireShop(num(st, "shopId", 0) > 0 ? num(st, "shopId", 0) : r.shopId());
        JsonObject client = byId("clients", num(st, "clientId", 0));
        if (client == null || !clientsFor(shop).contains(client)) {
            throw new ApiError(404, "Unknown client " + num(st, "clientId", 0));
        }
        JsonArray items = new JsonArray();
        for (JsonObject it : objects(array(survey, "productOrder"))) {
            // the cart sends its own rows (product id under "id"); a ProductOrder has "productId"
            int pid = num(it, "productId", 0) > 0 ? num(it, "productId", 0) : num(it, "id", 0);
            if (num(it, "orderQuantity", 0) > 0) {
                items.add(obj("productId", pid, "orderQuantity", num(it, "orderQuantity", 0)));
            }
        }
        int orderId = num(st, "orderId", -1);
        JsonObject order;
        String what;
        if (orderId > 0) {
            order = requireOrder(shop, orderId);
            if (statusOf(order) != PENDING) {
                throw new ApiError(409, "Order #" + orderId + " can no longer be changed");
            }
            fillOrder(order, client, items, true);
            what = "Order #" + orderId + " updated: Rs " + money(dbl(order, "orderAmount")) + ".";
            addMessage(num(shop, "id", 0), "UPDATE_ORDER", "Order #" + orderId, what, 0, 0);
        } else {
            order = createOrder(shop, client, items, st, true);
            what = "Order #" + num(order, "id", 0) + " of Rs " + money(dbl(order, "orderAmount"))
                    + " placed. Expected delivery: " + str(order, "deliveryDate") + ".";
            addMessage(num(shop, "id", 0), "NEW_ORDER", "Order #" + num(order, "id", 0), what, 0, 0);
        }
        return Reply.json(200, message(num(order, "id", 0), "Order #" + num(order, "id", 0), what));
    }

    private JsonObject createOrder(JsonObject shop, JsonObject client, JsonArray items, JsonObject where, boolean minOrder) {
        if (client == null) {
            throw new ApiError(404, "Unknown client");
        }
        JsonObject order = obj("id", nextId++, "shopId", num(shop, "id", 0), "orderDate", now(),
                "deliveryDate", LocalDate.now().plusDays(num(settings(), "deliveryDays", 2)).toString(),
                "statusCode", PENDING, "latitude", str(where, "latitutde") != null ? str(where, "latitutde") : str(where, "latitude"),
                "longitude", str(where, "longitutde") != null ? str(where, "longitutde") : str(where, "longitude"));
        fillOrder(order, client, items, minOrder);
        list("orders").add(order);
        return order;
    }

    /** Prices come from the catalogue; cart orders must reach the client's minimum order. */
    private void fillOrder(JsonObject order, JsonObject client, JsonArray wanted, boolean minOrder) {
        boolean pharma = "chemist".equals(str(client, "project"));
        JsonArray items = new JsonArray();
        double amount = 0;
        for (JsonObject w : objects(wanted)) {
            int pid = num(w, "productId", 0);
            JsonObject p = byId(pharma ? "pharmaProducts" : "products", pid);
            if (p == null || (!pharma && clientOf(p) != num(client, "id", 0)) || !"Y".equals(str(p, "active"))) {
                throw new ApiError(400, "Product " + pid + " is not available from " + str(client, "title"));
            }
            int qty = num(w, "orderQuantity", 0);
            amount += qty * dbl(p, "price");
            items.add(obj("productId", pid, "productName", str(p, "title"), "categoryId", num(p, "categoryId", 0),
                    "price", dbl(p, "price"), "orderQuantity", qty, "imageUrl", str(p, "imageUrl")));
        }
        if (items.size() == 0) {
            throw new ApiError(400, "The order has no products");
        }
        if (minOrder && amount < num(client, "minOrder", 0)) {
            throw new ApiError(400, "The minimum order for " + str(client, "title") + " is Rs " + num(client, "minOrder", 0));
        }
        order.addProperty("clientId", num(client, "id", 0));
        order.add("items", items);
        order.addProperty("orderAmount", Math.round(amount * 100) / 100.0);
    }

    private JsonObject requireOrder(JsonObject shop, int orderId) {
        JsonObject o = byId("orders", orderId);
        if (o == null || (shop != null && num(o, "shopId", 0) != num(shop, "id", 0))) {
            throw new ApiError(404, "Unknown order " + orderId);
        }
        return o;
    }

    /** Cancelled stays cancelled; otherwise an order counts as delivered from its delivery date on. */
    private static int statusOf(JsonObject order) {
        if (num(order, "statusCode", PENDING) == CANCELLED) {
            return CANCELLED;
        }
        return LocalDate.now().isBefore(LocalDate.parse(str(order, "deliveryDate"))) ? PENDING : DELIVERED;
    }

    private List<JsonObject> ordersOf(JsonObject shop) {
        return where("orders", o -> num(o, "shopId", 0) == num(shop, "id", 0));
    }

    private Reply orderList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject o : ordersOf(requireShop(r.shopId()))) {
            out.add(obj("id", num(o, "id", 0), "statusCode", statusOf(o), "isEditable", statusOf(o) == PENDING ? "Y" : "N",
                    "orderDate", str(o, "orderDate"), "orderAmount", dbl(o, "orderAmount")));
        }
        return Reply.json(200, out);
    }

    private Reply deliveryInfo(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject o : ordersOf(requireShop(r.shopId()))) {
            if (statusOf(o) != CANCELLED) {
                out.add(obj("orderId", num(o, "id", 0), "deliveryDate", str(o, "deliveryDate"),
                        "status", statusOf(o) == DELIVERED ? "Delivered" : "Pending"));
            }
        }
        return Reply.json(200, out);
    }

    /**
     * Items of an order as cart rows. The history view (current=false) shows what was ordered; edit
     * and repeat (current=true) use today's prices and drop products no longer sold. The edit call
     * sends shopId -1, so the order id alone identifies it; a repeat without an order id takes the
     * shop's latest order.
     */
    private Reply orderItems(Req r, boolean current) {
        int shopId = r.shopId();
        int orderId = Integer.parseInt(Objects.toString(r.query.get("orderId"), "0"));
        JsonObject shop = shopId > 0 ? requireShop(shopId) : null;
        JsonObject order;
        if (orderId > 0) {
            order = requireOrder(shop, orderId);
        } else if (shop != null && current) {
            order = ordersOf(shop).stream().filter(o -> statusOf(o) != CANCELLED)
                    .max(Comparator.comparingInt(o -> num(o, "id", 0)))
                    .orElseThrow(() -> new ApiError(404, "There is no earlier order"));
        } else {
            throw new ApiError(400, "orderId is required");
        }
        boolean pharma = "chemist".equals(str(byId("clients", num(order, "clientId", 0)), "project"));
        JsonArray out = new JsonArray();
        for (JsonObject it : objects(array(order, "items"))) {
            JsonObject p = byId(pharma ? "pharmaProducts" : "products", num(it, "productId", 0));
            if (current && (p == null || !"Y".equals(str(p, "active")))) {
                continue;
            }
            out.add(obj("id", num(it, "productId", 0), "clientId", num(order, "clientId", 0),
                    "categoryId", num(it, "categoryId", 0), "productName", str(it, "productName"),
                    "orderQuantity", num(it, "orderQuantity", 0), "imageUrl", str(it, "imageUrl"),
                    "price", current ? dbl(p, "price") : dbl(it, "price")));
        }
        return Reply.json(200, out);
    }

    private Reply cancelOrder(Req r) {
        JsonObject shop = requireShop(r.shopId());
        JsonObject order = requireOrder(shop, num(r.json(), "orderId", 0));
        if (statusOf(order) != PENDING) {
            throw new ApiError(409, "Order #" + num(order, "id", 0) + " can no longer be cancelled");
        }
        order.addProperty("statusCode", CANCELLED);
        String what = "Order #" + num(order, "id", 0) + " has been cancelled.";
        addMessage(num(shop, "id", 0), "CANCEL_ORDER", "Order #" + num(order, "id", 0), what, 0, 0);
        return Reply.json(200, message(num(order, "id", 0), "Order cancelled", what));
    }

    // ------------------------------------------------------------------ files

    private Reply uploadData(Req r) {
        JsonObject shop = requireShop(r.shopId());
        Part file = r.parts().get("file");
        if (file == null || file.data.length == 0) {
            throw new ApiError(400, "Part \"file\" is missing");
        }
        exports.put(num(shop, "id", 0), file.data);
        return Reply.json(200, message(0, "Export data", "Received " + file.data.length + " bytes of data ("
                + Objects.toString(file.filename, "database") + ") for shop " + num(shop, "id", 0) + "."));
    }

    private String saveFile(String name, Part part) {
        if (part.data.length == 0) {
            throw new ApiError(400, "An uploaded photo is empty");
        }
        files.put(name, part.data);
        return name;
    }

    /** The terms and conditions page (TermAndConditions): the data file's "terms" paragraphs as plain HTML. */
    private Reply termsPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Terms and Conditions</title></head><body><h1>Terms and Conditions</h1>");
        for (JsonElement p : list("terms")) {
            html.append("<p>").append(p.getAsString().replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
        }
        Reply r = new Reply();
        r.body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        r.type = "text/html; charset=utf-8";
        return r;
    }

    /** An uploaded photo, or a plain generated placeholder for a picture that the data names. */
    private Reply image(String name) {
        Reply r = new Reply();
        r.body = files.get(name);
        if (r.body != null) {
            r.type = r.body.length > 3 && r.body[1] == 'P' && r.body[2] == 'N' ? "image/png" : "image/jpeg";
            return r;
        }
        if (!db.toString().contains("\"" + name + "\"")) {
            throw new ApiError(404, "No image " + name);
        }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                img.setRGB(x, y, x < 4 || y < 4 || x > 91 || y > 91 ? 0x777777 : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        r.body = out.toByteArray();
        r.type = "image/png";
        return r;
    }

    private static Map<String, Part> parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;  // closing delimiter
            }
            start += 2;  // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                throw new ApiError(400, "Unterminated multipart body");
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                throw new ApiError(400, "Malformed multipart part");
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            Part part = new Part();
            int end = next - 2;  // CRLF before the next delimiter
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            Matcher cs = Pattern.compile("(?i)charset=([\\w-]+)").matcher(headers);
            part.filename = file.find() ? file.group(1) : null;
            if (cs.find() && Charset.isSupported(cs.group(1))) {
                part.charset = Charset.forName(cs.group(1));
            }
            if (name.find()) {
                parts.put(name.group(1), part);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ data helpers

    private JsonObject settings() {
        return db.has("settings") ? db.getAsJsonObject("settings") : new JsonObject();
    }

    private boolean setting(String key) {
        JsonElement e = settings().get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private JsonArray list(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> where(String name, Predicate<JsonObject> test) {
        return objects(list(name)).stream().filter(test).collect(Collectors.toList());
    }

    private JsonObject byId(String name, int id) {
        return objects(list(name)).stream().filter(o -> num(o, "id", 0) == id).findFirst().orElse(null);
    }

    private JsonObject requireShop(int id) {
        JsonObject shop = id > 0 ? byId("shops", id) : null;
        if (shop == null) {
            throw new ApiError(404, "Unknown shop " + id);
        }
        return shop;
    }

    private JsonObject shopByOwner(String mobile) {
        String key = phoneKey(mobile);
        return where("shops", s -> phoneKey(str(s, "mobile")).equals(key)).stream().findFirst().orElse(null);
    }

    private JsonObject subUser(String mobile) {
        String key = phoneKey(mobile);
        return where("shopMobiles", m -> "Y".equals(str(m, "active")) && phoneKey(str(m, "userMobile")).equals(key))
                .stream().findFirst().orElse(null);
    }

    /** The Shop as one of its users sees it: an added user (sub) gets his own mobile, name, photo and manager "N". */
    private JsonObject shopJson(JsonObject shop, JsonObject sub, String base) {
        JsonObject o = shop.deepCopy();
        int[] p = points(num(shop, "id", 0), -1);
        o.addProperty("isNewShop", "N");
        o.addProperty("manager", sub == null ? "Y" : "N");
        o.addProperty("achievedPoints", p[0]);
        o.addProperty("consumedPoints", p[1]);
        if (sub != null) {
            o.addProperty("mobile", str(sub, "userMobile"));
            o.addProperty("ownerName", str(sub, "userName"));
            o.addProperty("userToken", str(sub, "userToken"));
            o.addProperty("ownerImageUrl", sub.has("ownerImageUrl") ? str(sub, "ownerImageUrl") : str(shop, "ownerImageUrl"));
        }
        o.addProperty("ownerImageUrl", abs(base, str(o, "ownerImageUrl")));
        o.addProperty("shopFasciaUrl", abs(base, str(o, "shopFasciaUrl")));
        return o;
    }

    private static JsonObject message(int id, String title, String description) {
        return obj("id", id, "title", title, "description", description);
    }

    /** "03001234567", "3001234567" and "+923001234567" all give "3001234567". */
    private static String phoneKey(String mobile) {
        String d = mobile == null ? "" : mobile.replaceAll("\\D", "");
        if (d.length() == 12 && d.startsWith("92")) {
            d = d.substring(2);
        }
        return d.startsWith("0") ? d.substring(1) : d;
    }

    private static String abs(String base, String path) {
        return path == null || path.startsWith("http://") || path.startsWith("https://") ? path : base + path;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String day(JsonObject activity) {
        return str(activity, "date").substring(0, 10);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%,.2f", v);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static final Pattern YMD = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final Pattern DMY = Pattern.compile("(\\d{1,2})[-/.](\\d{1,2})[-/.](\\d{4})");
    private static final Pattern HMS = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");

    /** Reads yyyy-MM-dd or dd-MM-yyyy (also with / or .), with an optional HH:mm[:ss]; null if there is no date. */
    private static LocalDateTime parseWhen(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = YMD.matcher(text);
        int y, mo, d;
        int rest;
        if (m.find()) {
            y = Integer.parseInt(m.group(1));
            mo = Integer.parseInt(m.group(2));
            d = Integer.parseInt(m.group(3));
            rest = m.end();
        } else if ((m = DMY.matcher(text)).find()) {
            y = Integer.parseInt(m.group(3));
            d = Integer.parseInt(m.group(1));
            mo = Integer.parseInt(m.group(2));
            rest = m.end();
        } else {
            return null;
        }
        Matcher t = HMS.matcher(text);
        boolean timed = t.find(rest);
        return LocalDateTime.of(y, mo, d, timed ? Integer.parseInt(t.group(1)) : 0, timed ? Integer.parseInt(t.group(2)) : 0,
                timed && t.group(3) != null ? Integer.parseInt(t.group(3)) : 0);
    }

    private static JsonObject parseObject(String text, String what) {
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (JsonParseException ex) {
            throw new ApiError(400, what + " is not valid JSON");
        }
        if (!e.isJsonObject()) {
            throw new ApiError(400, what + " must be a JSON object");
        }
        return e.getAsJsonObject();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || (e.isJsonPrimitive() && e.getAsString().trim().isEmpty())) {
            return def;
        }
        return (int) Math.round(e.getAsDouble());
    }

    private static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k) && !o.get(k).isJsonNull()) {
                out.add(k, o.get(k).deepCopy());
            }
        }
        return out;
    }

    /** Builds an object from key/value pairs; null values are left out, as Gson does. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }
}
