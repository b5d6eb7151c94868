/*
 * Stand-in for the shop's API server, which can't be had here. It answers every call of the
 * app's service/ interfaces under /api/ from an in-memory state loaded from seed.json beside it,
 * in the JSON that the app's models read: error 0 with data and message, or error 1 with a message.
 * It speaks HTTPS, with a key that keytool makes for both hosts at the first start, behind a
 * proxy on PORT that tunnels each CONNECT to it; a client trusts keyStore() and proxies through PORT.
 * Run alone: java shopserver.ShopServer PORT [SEED]; tests start it in-process.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

    public final JsonObject db;
    /** While set, each answer is cut off after its headers, as a dropped line would. */
    public volatile boolean cut;
    public static final String PASSWORD = "stand-in";
    private static Path keyStore;
    private final HttpsServer server;
    private final ServerSocket proxy;

    public ShopServer(int port, String seed) throws Exception {
        db = JsonParser.parseString(Files.readString(Path.of(seed))).getAsJsonObject();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore().toFile())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::accept);
    }

    public static void main(String[] args) throws Exception {
        ShopServer shop = new ShopServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("shop API stand-in: proxy 127.0.0.1:" + shop.getPort() + " for https://api.shop.example/api/, key store " + keyStore());
    }

    /** The PKCS12 store, made once, that holds the server's key and its certificate for both hosts. */
    public static synchronized Path keyStore() throws Exception {
        if (keyStore == null) {
            Path file = Files.createTempDirectory("shop").resolve("stand-in.p12");
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                    "-alias", "shop", "-keyalg", "RSA", "-validity", "30", "-dname", "CN=api.shop.example",
                    "-ext", "SAN=dns:api.shop.example,dns:api.store.example").redirectErrorStream(true).start();
            keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            keyStore = file;
        }
        return keyStore;
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** The proxy: answers each CONNECT with 200 and joins the client to the HTTPS server. */
    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> {
                try {
                    target.getInputStream().transferTo(out);
                    client.shutdownOutput();
                } catch (IOException ignored) {
                    // the client went away
                }
            });
            in.transferTo(target.getOutputStream());
            target.shutdownOutput();
            back.join();
        } catch (IOException | InterruptedException ignored) {
            // either side went away: the tunnel ends
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (cut) {
            exchange.sendResponseHeaders(200, 0);
            throw new IOException("line cut");
        }
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        JsonObject answer = answer(exchange.getRequestURI().getPath().substring("/api/".length()), p);
        byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private JsonObject answer(String call, Map<String, String> p) {
        JsonObject user = find("users", p.get("user_id"));
        switch (call) {
            case "show_allTypes":
                return ok(db.get("types"), "");
            case "show_cuttingType":
                return ok(db.get("cuttings"), "");
            case "show_product":
                return ok(db.get("products"), "");
            case "product_Byid": {
                JsonObject product = find("products", p.get("product_id"));
                return product == null ? fail("المنتج غير موجود") : ok(product, "");
            }
            case "about_us": {
                JsonObject about = new JsonObject();
                about.add("details", db.get("about"));
                return ok(about, "");
            }
            case "show_question":
                return ok(db.get("questions"), "الأسئلة الشائعة");
            case "show_activeoffers":
                return ok(where("offers", "active", "true"), "");
            case "enter_copon": {
                JsonObject coupon = first(where("coupons", "code", p.get("copon")));
                if (coupon == null) {
                    return fail("كود الخصم غير صحيح");
                }
                JsonObject answer = ok(null, "تم تطبيق الخصم");
                answer.add("dicount_value", coupon.get("dicount_value"));
                return answer;
            }
            case "user_login": {
                JsonObject found = first(where("users", "phone", p.get("phone")));
                if (found == null || !found.get("password").getAsString().equals(p.get("passwords"))) {
                    return fail("رقم الجوال أو كلمة المرور غير صحيحة");
                }
                found.addProperty("firebase_token", p.get("firebase_token"));
                return ok(profile(found), "تم تسجيل الدخول");
            }
            case "regesteration": {
                if (first(where("users", "phone", p.get("phone"))) != null) {
                    return fail("رقم الجوال مسجل من قبل");
                }
                JsonObject created = new JsonObject();
                created.addProperty("id", nextId("users"));
                for (String key : new String[]{"first_name", "last_name", "phone", "email", "password", "image", "address", "gender", "firebase_token"}) {
                    created.addProperty(key, p.getOrDefault(key, ""));
                }
                db.getAsJsonArray("users").add(created);
                return ok(profile(created), "تم التسجيل بنجاح");
            }
            case "show_userByid":
                return user == null ? fail("المستخدم غير موجود") : ok(profile(user), "");
            case "edit_userprofile": {
                JsonObject owner = first(where("users", "phone", p.get("phone")));
                if (user == null || (owner != null && owner != user)) {
                    return fail(user == null ? "المستخدم غير موجود" : "رقم الجوال مسجل من قبل");
                }
                for (String key : new String[]{"first_name", "last_name", "phone", "email"}) {
                    user.addProperty(key, p.get(key));
                }
                return ok(profile(user), "تم حفظ التعديلات");
            }
            case "show_userNotification":
                return user == null ? fail("المستخدم غير موجود") : ok(where("notifications", "user_id", p.get("user_id")), "الإشعارات");
            case "send_contact": {
                if (user == null) {
                    return fail("المستخدم غير موجود");
                }
                JsonObject contact = new JsonObject();
                for (String key : new String[]{"user_id", "title", "message"}) {
                    contact.addProperty(key, p.get(key));
                }
                db.getAsJsonArray("contacts").add(contact);
                return ok(null, "تم إرسال رسالتك");
            }
            case "make_orderdetails":
                return addToCart(user, p);
            case "show_cartitems":
                return user == null ? fail("المستخدم غير موجود") : ok(cartLines(p.get("user_id")), "");
            case "send_order":
                return sendOrder(p);
            case "show_myNewOrders":
                return orders(user, "new");
            case "show_myacceptOrders":
                return orders(user, "accept");
            case "show_myreceiveOrders":
                return orders(user, "receive");
            default:
                return null;
        }
    }

    private JsonObject addToCart(JsonObject user, Map<String, String> p) {
        int amount;
        try {
            amount = Integer.parseInt(p.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (user == null) {
            return fail("المستخدم غير موجود");
        }
        if (find("products", p.get("product_id")) == null || find("types", p.get("type_id")) == null
                || find("cuttings", p.get("cutting_id")) == null) {
            return fail("المنتج غير موجود");
        }
        if (amount <= 0) {
            return fail("الكمية غير صحيحة");
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", nextId("cart"));
        line.addProperty("user_id", user.get("id").getAsInt());
        line.addProperty("product_id", Integer.parseInt(p.get("product_id")));
        line.addProperty("amount", amount + "");
        line.addProperty("type_id", Integer.parseInt(p.get("type_id")));
        line.addProperty("cutting_id", Integer.parseInt(p.get("cutting_id")));
        line.addProperty("note", p.getOrDefault("note", ""));
        db.getAsJsonArray("cart").add(line);
        return ok(null, "تمت الإضافة إلى السلة");
    }

    private JsonArray cartLines(String userId) {
        JsonArray lines = new JsonArray();
        for (JsonElement element : where("cart", "user_id", userId)) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = find("products", line.get("product_id").getAsString());
            JsonObject shown = new JsonObject();
            shown.add("id", line.get("id"));
            shown.add("product_name", product.get("name"));
            shown.add("type", find("types", line.get("type_id").getAsString()).get("name"));
            shown.add("cutting_type", find("cuttings", line.get("cutting_id").getAsString()).get("name"));
            shown.add("amount", line.get("amount"));
            shown.add("price", product.get("price"));
            shown.add("image", product.get("image"));
            lines.add(shown);
        }
        return lines;
    }

    private JsonObject sendOrder(Map<String, String> p) {
        JsonArray list;
        try {
            list = JsonParser.parseString(p.getOrDefault("list", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("السلة فارغة");
        }
        JsonArray lines = new JsonArray();
        String userId = null;
        for (JsonElement element : list) {
            JsonObject line = find("cart", element.getAsJsonObject().get("id").getAsString());
            if (line == null || (userId != null && !userId.equals(line.get("user_id").getAsString()))) {
                return fail("المنتج غير موجود فى السلة");
            }
            userId = line.get("user_id").getAsString();
            line.add("amount", element.getAsJsonObject().get("amount"));
            lines.add(line);
        }
        if (lines.size() == 0) {
            return fail("السلة فارغة");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId("orders"));
        order.addProperty("user_id", Integer.parseInt(userId));
        order.addProperty("state", "new");
        order.addProperty("total_price", p.get("price"));
        for (String key : new String[]{"copo", "address", "date", "time", "payment_id", "longitude", "latitude"}) {
            order.addProperty(key, p.getOrDefault(key, ""));
        }
        order.add("lines", lines);
        for (JsonElement line : lines) {
            db.getAsJsonArray("cart").remove(line);
        }
        db.getAsJsonArray("orders").add(order);
        return ok(null, "تم إرسال الطلب");
    }

    private JsonObject orders(JsonObject user, String state) {
        if (user == null) {
            return fail("المستخدم غير موجود");
        }
        JsonArray mine = new JsonArray();
        for (JsonElement order : where("orders", "state", state)) {
            if (order.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                mine.add(order);
            }
        }
        return ok(mine, "");
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.remove("firebase_token");
        return shown;
    }

    private JsonArray where(String table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : db.getAsJsonArray(table)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject find(String table, String id) {
        return first(where(table, "id", id));
    }

    private static JsonObject first(JsonArray rows) {
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonElement row : db.getAsJsonArray(table)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static JsonObject ok(JsonElement data, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 0);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 1);
        answer.addProperty("message", message);
        return answer;
    }
}
