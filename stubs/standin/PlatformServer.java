/*
 * Stand-in for the game platform's server and for Xsolla's billing (neither can be had here), on
 * 127.0.0.1 at the base URL of src/main/assets/paysdk.properties. It checks each request's
 * md5_sign, keeps accounts, email codes, packs, roles and orders in memory and answers from them,
 * in the encoding the SDK reads (Base64 JSON). Sent email codes are printed on its console. The
 * billing part answers unpaid: only a test's own call to markPaid marks an order paid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class PlatformServer {
    static final String SETTINGS = "src/main/assets/paysdk.properties";
    private static final String NAME_RULE = "^[a-zA-Z0-9_]{6,15}$";
    private static final String EMAIL_RULE = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$";

    private static PlatformServer running;

    private final String signKey;
    private final String gameId;
    private final String platformPath;
    private final String origin;
    private final Random random = new Random();

    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> thirdUsers = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Pack> packs = new ArrayList<>();
    private int nextUserId = 10001;
    private int nextOrderId = 5001;
    private int nextInvoiceId = 880001;

    static class User {
        String id;
        String account;
        String password = "";
        String email = "";
        boolean guest;
        String realName = "";
        String idCard = "";
        String registerTime;
        String loginTime = "";
        final Map<String, JSONObject> roles = new LinkedHashMap<>();
        String currentRole;
        final Map<String, String> packCodes = new LinkedHashMap<>();
    }

    static class Order {
        String id;
        String userId;
        String productId;
        String token;
        String payToken;
        String returnUrl;
        String character;
        boolean paid;
        String invoiceId;
    }

    static class Pack {
        final String id;
        final String name;
        final String desc;
        final String days;

        Pack(String id, String name, String desc, String days) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.days = days;
        }
    }

    private PlatformServer(Properties settings) {
        signKey = settings.getProperty("paysdk_sign_key");
        gameId = settings.getProperty("paysdk_game_id");
        URI base = URI.create(settings.getProperty("paysdk_base_url"));
        platformPath = base.getPath();
        origin = base.getScheme() + "://" + base.getHost() + ":" + base.getPort();
        packs.add(new Pack("1", "Starter pack", "100 gold and 5 potions", "30"));
        packs.add(new Pack("2", "Weekly pack", "A rare sword", "7"));
    }

    /**
     * Starts the server of the settings file once per process; later calls return it.
     */
    public static synchronized PlatformServer start() throws IOException {
        if (running != null) {
            return running;
        }
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            settings.load(in);
        }
        PlatformServer server = new PlatformServer(settings);
        URI base = URI.create(settings.getProperty("paysdk_base_url"));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        } catch (BindException e) {
            throw new IOException("port " + base.getPort() + " is taken: is another stand-in server running?", e);
        }
        System.out.println("[stand-in] platform server on " + base);
        running = server;
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    /**
     * For tests only: the player paid the order.
     */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        order.paid = true;
        order.invoiceId = String.valueOf(nextInvoiceId++);
    }

    /**
     * The last email code sent to an address, as the mailbox would show it.
     */
    public synchronized String mailTo(String email) {
        return outbox.get(email);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(platformPath + "Public/")) {
                image(exchange, path);
            } else if (path.startsWith("/xsolla/store/")) {
                storeOrder(exchange);
            } else if (path.startsWith("/xsolla/secure/paystation2") || path.startsWith("/xsolla/sandbox/paystation2")) {
                payStation(exchange);
            } else if (path.startsWith(platformPath)) {
                platform(exchange, path.substring(platformPath.length()));
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void platform(HttpExchange exchange, String endpoint) throws Exception {
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        JSONObject params;
        try {
            params = new JSONObject(new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            answer(exchange, status("0", "unreadable request"));
            return;
        }
        if (!signed(params)) {
            answer(exchange, status("0", "sign error"));
            return;
        }
        JSONObject result;
        synchronized (this) {
            result = dispatch(endpoint, params);
        }
        answer(exchange, result);
    }

    private boolean signed(JSONObject params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("md5_sign")) {
                sorted.put(key, params.optString(key));
            }
        }
        StringBuilder values = new StringBuilder();
        for (String value : sorted.values()) {
            values.append(value);
        }
        return md5(values.toString().trim() + signKey).equals(params.optString("md5_sign"));
    }

    private JSONObject dispatch(String endpoint, JSONObject p) throws JSONException {
        switch (endpoint) {
            case "User/user_login": return login(p);
            case "User/user_register": return register(p);
            case "User/checkAccount": return usersByName.containsKey(p.optString("account"))
                    ? status("0", "This account is already registered") : status("1", "available");
            case "User/verify_email": return codeMatches(p.optString("email"), p.optString("code"))
                    ? status("1", "verified") : status("0", "Wrong verification code");
            case "User/third_login_param": return thirdLoginParam(p);
            case "User/third_login": return thirdLogin(p);
            case "User/send_email_code": return sendCode(p.optString("email"));
            case "User/bind_email": return bindEmail(p);
            case "User/unbind_email": return unbindEmail(p);
            case "User/modify_password": return modifyPassword(p);
            case "User/upgrade_account": return upgrade(p);
            case "User/user_info": return userInfo(p);
            case "User/forget_account": return forgetAccount(p);
            case "User/reset_password": return resetPassword(p);
            case "User/anti_addiction": return antiAddiction(p);
            case "User/certificate": return certificate(p);
            case "User/upload_role": return uploadRole(p);
            case "User/update_role": return updateRole(p);
            case "Gift/gift_list": return giftList(p);
            case "Gift/receive_gift": return receiveGift(p);
            case "Gift/gift_record": return giftRecord(p);
            case "Service/customer_info": return customerInfo(p);
            case "Service/common_problem": return commonProblems(p);
            case "pay/xsolla_pay_insert_order": return insertOrder(p);
            default: return status("0", "unknown endpoint " + endpoint);
        }
    }

    private JSONObject login(JSONObject p) throws JSONException {
        User user = usersByName.get(p.optString("account"));
        if (user == null) {
            return status("-1", "Account does not exist");
        }
        if (user.guest || !user.password.equals(p.optString("password"))) {
            return status("-2", "Wrong password");
        }
        return session(user);
    }

    private JSONObject session(User user) throws JSONException {
        user.loginTime = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject json = status("1", "login ok");
        json.put("user_id", user.id);
        json.put("account", user.account);
        json.put("token", hex(16));
        json.put("timeStamp", user.loginTime);
        json.put("sign", md5(user.id + user.loginTime + signKey));
        json.put("is_uc", user.guest ? "1" : "0");
        json.put("email", user.email);
        return json;
    }

    private JSONObject register(JSONObject p) throws JSONException {
        String account = p.optString("account");
        if (!account.matches(NAME_RULE) || p.optString("password").isEmpty()) {
            return status("-1", "Illegal account");
        }
        if (usersByName.containsKey(account)) {
            return status("-3", "Account already exists");
        }
        newUser(account, p.optString("password"), false);
        return status("1", "register ok");
    }

    private User newUser(String account, String password, boolean guest) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.account = account == null ? "guest_" + user.id : account;
        user.password = password;
        user.guest = guest;
        user.registerTime = String.valueOf(System.currentTimeMillis() / 1000);
        usersByName.put(user.account, user);
        usersById.put(user.id, user);
        return user;
    }

    private JSONObject thirdLoginParam(JSONObject p) throws JSONException {
        String type = p.optString("type");
        if (!type.equals("gg") && !type.equals("fb") && !type.equals("vk")) {
            return status("0", "Login type not enabled: " + type);
        }
        JSONObject json = status("1", "ok");
        json.put("login_type", type);
        return json;
    }

    private JSONObject thirdLogin(JSONObject p) throws JSONException {
        String type = p.optString("login_type");
        if (type.equals("5")) {
            User guest = usersByName.get(p.optString("account"));
            if (guest == null || !guest.guest) {
                guest = newUser(null, "", true);
            }
            return session(guest);
        }
        String prefix = type.equals("6") ? "gg" : type.equals("7") ? "fb" : type.equals("9") ? "vk" : null;
        String identity = type.equals("9") ? p.optString("vk_user_id") : p.optString("token");
        if (prefix == null || identity.isEmpty() || p.optString("token").isEmpty()) {
            return status("0", "Third-party login refused");
        }
        User user = thirdUsers.get(prefix + ":" + identity);
        if (user == null) {
            user = newUser(prefix + "_" + nextUserId, "", false);
            thirdUsers.put(prefix + ":" + identity, user);
        }
        return session(user);
    }

    private JSONObject sendCode(String email) {
        if (!email.matches(EMAIL_RULE)) {
            return status("0", "发送失败，请检查邮箱地址是否正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email, code);
        outbox.put(email, code);
        System.out.println("[stand-in] email code for " + email + ": " + code);
        return status("1", "code sent");
    }

    private boolean codeMatches(String email, String code) {
        return !code.isEmpty() && code.equals(codes.get(email));
    }

    /**
     * The user of the request's user_id, or null.
     */
    private User user(JSONObject p) {
        return usersById.get(p.optString("user_id"));
    }

    private JSONObject bindEmail(JSONObject p) {
        User user = user(p);
        String email = p.optString("email");
        if (user == null) {
            return status("0", "Please log in again");
        }
        if (!codeMatches(email, p.optString("code"))) {
            return status("0", "Wrong verification code");
        }
        codes.remove(email);
        user.email = email;
        return status("1", "bound");
    }

    private JSONObject unbindEmail(JSONObject p) {
        User user = user(p);
        if (user == null || user.email.isEmpty()) {
            return status("0", "No email is bound");
        }
        if (!codeMatches(user.email, p.optString("code"))) {
            return status("0", "Wrong verification code");
        }
        codes.remove(user.email);
        user.email = "";
        return status("1", "unbound");
    }

    private JSONObject modifyPassword(JSONObject p) {
        User user = user(p);
        if (user == null) {
            return status("0", "Please log in again");
        }
        if (!user.password.equals(p.optString("old_password"))) {
            return status("0", "The old password is incorrectly entered");
        }
        user.password = p.optString("password");
        return status("1", "password changed");
    }

    private JSONObject upgrade(JSONObject p) {
        User user = user(p);
        String account = p.optString("account");
        if (user == null || !user.guest) {
            return status("0", "Only a guest account can be upgraded");
        }
        if (usersByName.containsKey(account)) {
            return status("0", "The username already exists");
        }
        if (!account.matches(NAME_RULE) || !p.optString("password").matches(NAME_RULE)) {
            return status("0", "Illegal account or password");
        }
        usersByName.remove(user.account);
        user.account = account;
        user.password = p.optString("password");
        user.guest = false;
        usersByName.put(account, user);
        return status("1", account);
    }

    private JSONObject userInfo(JSONObject p) throws JSONException {
        User user = user(p);
        if (user == null) {
            return status("0", "Please log in again");
        }
        JSONObject json = status("1", "ok");
        json.put("nickname", user.account);
        json.put("balance", "0");
        json.put("bind_balance", "0");
        json.put("phone", "");
        json.put("email", user.email);
        json.put("real_name", user.realName);
        json.put("register_time", user.registerTime);
        json.put("login_time", user.loginTime);
        json.put("register_type", user.guest ? 0 : 1);
        return json;
    }

    private JSONObject forgetAccount(JSONObject p) throws JSONException {
        User user = usersByName.get(p.optString("account"));
        if (user == null) {
            return status("0", "Account does not exist");
        }
        if (user.email.isEmpty()) {
            return status("0", "No email is bound to this account");
        }
        JSONObject json = status("1", "ok");
        json.put("email", user.email);
        json.put("user_id", user.id);
        return json;
    }

    private JSONObject resetPassword(JSONObject p) {
        User user = user(p);
        String email = p.optString("email");
        if (user == null || !user.email.equals(email) || !codeMatches(email, p.optString("code"))) {
            return status("0", "Wrong verification code");
        }
        if (p.optString("password").isEmpty()) {
            return status("0", "Please enter a password");
        }
        codes.remove(email);
        user.password = p.optString("password");
        return status("1", "password reset");
    }

    private JSONObject antiAddiction(JSONObject p) {
        User user = usersByName.get(p.optString("account"));
        if (user == null) {
            return status("0", "Account does not exist");
        }
        return user.idCard.isEmpty() ? status("2", "Real-name certification required") : status("1", "ok");
    }

    private JSONObject certificate(JSONObject p) throws JSONException {
        User user = user(p);
        if (user == null) {
            return status("0", "Please log in again");
        }
        if (p.optString("real_name").isEmpty() || p.optString("idcard").isEmpty()) {
            return status("0", "Please enter your name and ID number");
        }
        user.realName = p.optString("real_name");
        user.idCard = p.optString("idcard");
        JSONObject json = status("1", "certified");
        json.put("idcard", user.idCard);
        return json;
    }

    private JSONObject uploadRole(JSONObject p) throws JSONException {
        User user = user(p);
        if (user == null || p.optString("role_id").isEmpty()) {
            return status("0", "Role not stored");
        }
        JSONObject role = new JSONObject();
        for (String key : new String[]{"role_id", "role_name", "role_level", "server_name"}) {
            role.put(key, p.optString(key));
        }
        user.roles.put(p.optString("role_id"), role);
        user.currentRole = p.optString("role_id");
        return status("1", "role stored");
    }

    private JSONObject updateRole(JSONObject p) throws JSONException {
        User user = user(p);
        if (user == null || user.currentRole == null) {
            return status("0", "No role uploaded");
        }
        JSONObject role = user.roles.get(user.currentRole);
        String key = p.optString("type").equals("1") ? "role_name" : "role_level";
        if (p.optString(key).isEmpty()) {
            return status("0", "Nothing to change");
        }
        role.put(key, p.optString(key));
        return status("1", "role updated");
    }

    /**
     * The role the user uploaded last, or null.
     */
    public synchronized JSONObject role(String account) {
        User user = usersByName.get(account);
        return user == null || user.currentRole == null ? null : user.roles.get(user.currentRole);
    }

    private JSONObject giftList(JSONObject p) throws JSONException {
        User user = user(p);
        if (user == null || !gameId.equals(p.optString("game_id"))) {
            return status("0", "Please log in again");
        }
        JSONArray data = new JSONArray();
        for (Pack pack : packs) {
            if (!user.packCodes.containsKey(pack.id)) {
                data.put(pack(pack, ""));
            }
        }
        return status("1", "ok").put("data", data);
    }

    private JSONObject pack(Pack pack, String code) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", pack.id);
        json.put("name", pack.name);
        json.put("desc", pack.desc);
        json.put("effective_days", pack.days);
        json.put("icon", origin + platformPath + "Public/pack_" + pack.id + ".png");
        json.put("code", code);
        return json;
    }

    private Pack findPack(String id) {
        for (Pack pack : packs) {
            if (pack.id.equals(id)) {
                return pack;
            }
        }
        return null;
    }

    private JSONObject receiveGift(JSONObject p) throws JSONException {
        User user = user(p);
        Pack pack = findPack(p.optString("gift_id"));
        if (user == null || pack == null) {
            return status("0", "No such pack");
        }
        if (user.packCodes.containsKey(pack.id)) {
            return status("0", "Pack already received");
        }
        String code = "FEN" + pack.id + "-" + hex(4).toUpperCase();
        user.packCodes.put(pack.id, code);
        JSONObject json = status("1", "received");
        json.put("name", pack.name);
        json.put("code", code);
        json.put("desc", pack.desc);
        return json;
    }

    private JSONObject giftRecord(JSONObject p) throws JSONException {
        User user = user(p);
        if (user == null) {
            return status("0", "Please log in again");
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> received : user.packCodes.entrySet()) {
            data.put(pack(findPack(received.getKey()), received.getValue()));
        }
        return status("1", "ok").put("data", data);
    }

    private JSONObject customerInfo(JSONObject p) throws JSONException {
        String game = p.optString("game_id");
        if (!gameId.equals(game)) {
            return status("-1", "Unknown game");
        }
        JSONObject contacts = new JSONObject();
        contacts.put("wechat", "fenlatra_service");
        contacts.put("qq", "800800" + game);
        contacts.put("line", "@fenlatra");
        contacts.put("facebook", "fb.me/fenlatra");
        return status("1", "ok").put("data", new JSONArray().put(contacts));
    }

    private JSONObject commonProblems(JSONObject p) throws JSONException {
        String language = p.optString("languagetype");
        String[][] problems;
        if (language.equals("zh")) {
            problems = new String[][]{{"如何找回密码？", "在登录界面点击忘记密码，通过绑定的邮箱重置。"},
                    {"充值未到账怎么办？", "请稍候几分钟，仍未到账请联系客服。"}};
        } else if (language.equals("en")) {
            problems = new String[][]{{"How do I recover my password?", "Tap Forgot password on the login screen and reset it through your bound email."},
                    {"My top-up has not arrived", "Please wait a few minutes; if it still has not arrived, contact customer service."}};
        } else {
            return status("-1", "Unknown language");
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < problems.length; i++) {
            JSONObject item = new JSONObject();
            item.put("id", String.valueOf(i + 1));
            item.put("title", problems[i][0]);
            item.put("zititle", problems[i][0]);
            item.put("contend", problems[i][1]);
            item.put("istitle", "0");
            item.put("status", "1");
            data.put(item);
        }
        return status("1", "ok").put("data", data);
    }

    private JSONObject insertOrder(JSONObject p) throws JSONException {
        User user = user(p);
        if (user == null || p.optString("product_id").isEmpty()) {
            return status("0", "Order refused");
        }
        Order order = new Order();
        order.id = String.valueOf(nextOrderId++);
        order.userId = user.id;
        order.productId = p.optString("product_id");
        order.token = hex(16);
        orders.put(order.id, order);
        JSONObject json = status("1", order.id);
        json.put("token", order.token);
        return json;
    }

    /**
     * The order the platform made for the player, or null.
     */
    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) {
            last = id;
        }
        return last;
    }

    private void storeOrder(HttpExchange exchange) throws Exception {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JSONObject body = new JSONObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        String productId = path.substring(path.lastIndexOf('/') + 1);
        JSONObject result;
        int code;
        synchronized (this) {
            Order order = orders.get(body.optJSONObject("custom_parameters").optString("order_id"));
            // The Bearer token accepted here is only the one insertOrder issued for this order,
            // not a user token that Xsolla would validate.
            if (order == null || auth == null || !auth.equals("Bearer " + order.token) || !order.productId.equals(productId)) {
                code = 401;
                result = new JSONObject().put("errorCode", 1020).put("errorMessage", "Invalid token");
            } else {
                order.payToken = hex(20);
                // Here settings.return_url must be present, or getJSONObject throws and handle
                // answers 500; Xsolla's API treats settings as optional.
                order.returnUrl = body.getJSONObject("settings").getString("return_url");
                order.character = body.getJSONObject("custom_parameters").optString("character_id");
                code = 200;
                result = new JSONObject().put("token", order.payToken).put("order_id", Integer.parseInt(order.id));
            }
        }
        reply(exchange, code, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void payStation(HttpExchange exchange) throws IOException {
        String token = query(exchange.getRequestURI().getRawQuery()).get("access_token");
        Order order = null;
        synchronized (this) {
            for (Order candidate : orders.values()) {
                if (candidate.payToken != null && candidate.payToken.equals(token)) {
                    order = candidate;
                }
            }
        }
        if (order == null) {
            reply(exchange, 404, "text/html", "<html><body>Unknown payment</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String back = order.returnUrl + "?status=" + (order.paid ? "done" : "created")
                + (order.paid ? "&invoice_id=" + order.invoiceId : "");
        String page = "<html><body><h1>Order " + order.id + "</h1><p>Product " + order.productId + " for " + order.character + "</p>"
                + "<a id=\"return\" href=\"" + back + "\">Back to the Game</a></body></html>";
        reply(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color color = path.contains("logo") ? new Color(0x1E88E5) : new Color(0xFB8C00);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        reply(exchange, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static JSONObject status(String status, String message) {
        try {
            return new JSONObject().put("status", status).put("return_msg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(HttpExchange exchange, JSONObject json) throws IOException {
        byte[] encoded = Base64.getEncoder().encode(json.toString().getBytes(StandardCharsets.UTF_8));
        reply(exchange, 200, "text/plain", encoded);
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private String hex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", random.nextInt(256)));
        }
        return hex.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
