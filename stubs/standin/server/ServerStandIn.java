/*
 * Stand-in for the maker's servers (the common, esee and cloud servers and the object store),
 * which can't be had. A small HTTP server on this machine's loopback address that keeps its state
 * in memory and computes every reply from the request and that state.
 */
package standin.server;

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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server stand-in. Settings (system properties): "standin.server.port" (default 8780, 0 picks
 * a free port) and "standin.server.host" (default the loopback address; only loopback addresses
 * are accepted). Start it with {@link #main} or, in-process, {@link #start(int)}.
 *
 * <p>What it keeps: accounts (one per access token, made on first use), their devices, share
 * records and share QR tokens, each account's private store, uploaded device models, published
 * firmware versions, the app's custom config, issued STS tokens and the objects stored with them,
 * alarm messages reported by devices, each device's opened cloud service, cloud orders and the
 * payments the billing stand-ins made, and the app's analytics records.
 *
 * <p>Errors of a request come back as HTTP 200 with "error" and "error_description".
 */
public class ServerStandIn {

    static final int ERROR_TOKEN = 10001;
    static final int ERROR_PARAM = 10002;
    static final int ERROR_NOT_FOUND = 10004;
    static final int ERROR_FORBIDDEN = 10005;
    static final int ERROR_EXPIRED = 10006;

    private static final String OSS_PREFIX = "iot-";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final byte[] signKey = new byte[32];
    private HttpServer server;

    // Accounts by access token.
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<Long, Device> devices = new LinkedHashMap<>();
    private final Map<Long, Share> shares = new LinkedHashMap<>();
    private final Map<String, ShareQr> shareQrs = new HashMap<>();
    private final Set<String> deviceModels = new HashSet<>();
    private final Map<String, String> firmware = new HashMap<>();
    private final Map<String, JsonObject> customConfigs = new HashMap<>();
    private final Map<String, StsToken> stsTokens = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private long nextDeviceId = 1000;
    private long nextShareId = 1;
    private int nextOrderId = 1;
    private int nextAccount = 1;
    private long nextMessageId = 1;
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private long stsTokenLifetimeMillis = 3600_000L;

    public ServerStandIn() {
        random.nextBytes(signKey);
        JsonObject custom = new JsonObject();
        custom.addProperty("custom_display", "cloud");
        custom.addProperty("IOT4G", 1);
        custom.addProperty("sslSwitch", 0);
        custom.addProperty("cloud_pay", "alipay,wechat");
        custom.addProperty("maxPreviewDuration", 20);
        JsonObject switches = new JsonObject();
        switches.addProperty("hotStart", 1);
        switches.addProperty("openCloudTipForViewFullVidel", 1);
        custom.add("appCustomSwitch", switches);
        JsonObject reminder = new JsonObject();
        reminder.addProperty("A", "7-9");
        reminder.addProperty("B", "5-7");
        custom.add("cloudExpirationReminder", reminder);
        customConfigs.put("homecam_app_custom", custom);
        addGoods(1, "Cloud storage 7 days, 30 days", "9.90", 30);
        addGoods(2, "Cloud storage 30 days, 1 year", "99.00", 365);
    }

    /** A cloud package: its name, price and the days of cloud service it opens. */
    private void addGoods(int id, String name, String price, int days) {
        JsonObject item = new JsonObject();
        item.addProperty("goods_id", id);
        item.addProperty("goods_name", name);
        item.addProperty("price", price);
        item.addProperty("days", days);
        goods.put(id, item);
    }

    /** Starts on the loopback address (or the loopback host of the setting) at port; 0 picks one. */
    public synchronized ServerStandIn start(int port) throws IOException {
        InetAddress address = InetAddress.getLoopbackAddress();
        String host = System.getProperty("standin.server.host");
        if (host != null && !host.isEmpty()) {
            address = InetAddress.getByName(host);
            if (!address.isLoopbackAddress()) {
                throw new IOException("the server stand-in listens on loopback addresses only: " + host);
            }
        }
        server = HttpServer.create(new InetSocketAddress(address, port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL the app's server setting ("app.server.url") should hold. */
    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** How many requests for the API path (e.g. "/bucket/sts_token") came so far. */
    public synchronized int getRequestCount(String path) {
        Integer count = requestCounts.get(path);
        return count == null ? 0 : count;
    }

    /** Makes every STS token issued so far expired, as when their time has run out. */
    public synchronized void expireStsTokens() {
        for (StsToken token : stsTokens.values()) {
            token.expiration = System.currentTimeMillis() - 1;
        }
    }

    /** How long the tokens it issues from now on hold; 0 or less makes them expired at once. */
    public synchronized void setStsTokenLifetimeMillis(long millis) {
        stsTokenLifetimeMillis = millis;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("standin.server.port", "8780"));
        ServerStandIn standIn = new ServerStandIn().start(port);
        System.out.println("Server stand-in listening at " + standIn.getUrl()
                + " (point the app at it with -Dapp.server.url=" + standIn.getUrl() + ")");
    }

    //---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = readAll(exchange.getRequestBody());
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null && authorization.startsWith("OSS ")) {
                handleObject(exchange, path, body);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            JsonElement reply;
            synchronized (this) {
                requestCounts.merge(path, 1, Integer::sum);
                try {
                    reply = route(path, params);
                } catch (Refused e) {
                    reply = e.reply;
                }
            }
            if (reply == null) {
                send(exchange, 404, "application/json", error(ERROR_NOT_FOUND, "no such API: " + path).toString());
            } else {
                send(exchange, 200, "application/json", reply.toString());
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", error(ERROR_PARAM, String.valueOf(e)).toString());
        }
    }

    private JsonElement route(String path, Map<String, String> p) {
        switch (path) {
            case "/userinfo":
                return userInfo(p);
            case "/share/device":
                return share(p);
            case "/device/list":
                return deviceList(p);
            case "/device/add":
                return deviceAdd(p);
            case "/device/modify":
                return deviceModify(p);
            case "/device/delete":
                return deviceDelete(p);
            case "/device/firmware/check":
                return firmwareCheck(p);
            case "/device/firmware/publish":
                firmware.put(need(p, "firmware_magic"), need(p, "version"));
                return ok();
            case "/app/custom":
                return custom(p);
            case "/ad/position":
                return adPosition(p);
            case "/bucket/sts_token":
                return stsToken(p);
            case "/user/device_models":
                return deviceModels(p);
            case "/user/private_store":
                return privateStore(p);
            case "/log/upload":
                return logUpload(p);
            case "/message/report":
                return messageReport(p);
            case "/message/list":
                return messageList(p);
            case "/cloud/service":
                return cloudService(p);
            case "/cloud/goods":
                return goodsList();
            case "/cloud/order/create":
                return orderCreate(p);
            case "/cloud/order/info":
                return orderInfo(p);
            case "/cloud/order/sign":
                return orderSign(p);
            case "/cloud/order/wechat":
                return orderWeChat(p);
            case "/cloud/order/pay_sign":
                return orderPaySign(p);
            case "/cloud/pay/notify":
                return payNotify(p);
            case "/cloud/pay/alipay_report":
                return alipayReport(p);
            case "/cloud/pay/query":
                return payQuery(p);
            default:
                return null;
        }
    }

    //---------------------------------------------------------------- accounts and devices

    private static class Account {
        String id;
        String openid;
        JsonObject privateStore = new JsonObject();
    }

    private static class Device {
        long id;
        String ownerId;
        String eseeid;
        String nickname;
        String user = "admin";
        String password = "";
        int channelCount = 1;
        int deviceType;
        /** An IP device's port, the one its eseeid ("ip:port") was given with. */
        int port;
        boolean temp;
        String serialId;
        /** The channels the cloud service is opened on, with the time (ms) each runs out. */
        Map<Integer, Long> cloudUntil = new HashMap<>();
    }

    private static class Share {
        long id;
        long deviceId;
        String ownerId;
        String userId;
        int permission;
        long endTime;
    }

    private static class ShareQr {
        long deviceId;
        String ownerId;
        int permission;
        long expiresAt;
        long shareLife;
        boolean needsRealBound;
        String realBound;
    }

    /** The account of the request's access token, made on first use; null when there is none. */
    private Account account(Map<String, String> p) {
        String token = p.get("access_token");
        if (token == null || token.isEmpty() || "null".equals(token)) {
            return null;
        }
        Account account = accounts.get(token);
        if (account == null) {
            account = new Account();
            account.id = "u" + (nextAccount++);
            accounts.put(token, account);
        }
        return account;
    }

    /** The account of the request's access token (made on first use); refuses the request when there is none. */
    private Account signedIn(Map<String, String> p) {
        Account account = account(p);
        if (account == null) {
            throw new Refused(ERROR_TOKEN, "invalid access_token");
        }
        return account;
    }

    private JsonObject userInfo(Map<String, String> p) {
        Account account = signedIn(p);
        String openid = p.get("openid");
        if (account.openid == null && openid != null && !"null".equals(openid)) {
            account.openid = openid;
        } else if (account.openid != null && !account.openid.equals(openid)) {
            return error(ERROR_FORBIDDEN, "openid does not match access_token");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("user_id", account.id);
        reply.addProperty("openid", account.openid);
        reply.addProperty("device_count", visibleDevices(account).size());
        int shareCount = 0;
        for (Share share : shares.values()) {
            if (account.id.equals(share.ownerId) || account.id.equals(share.userId)) {
                shareCount++;
            }
        }
        reply.addProperty("share_count", shareCount);
        return reply;
    }

    /** The account's own devices and then those shared to it (with the share's id). */
    private List<JsonObject> visibleDevices(Account account) {
        List<JsonObject> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (account.id.equals(device.ownerId)) {
                list.add(deviceJson(device, null));
            }
        }
        long now = System.currentTimeMillis();
        for (Share share : shares.values()) {
            Device device = devices.get(share.deviceId);
            if (device != null && account.id.equals(share.userId) && (share.endTime == 0 || share.endTime > now)) {
                list.add(deviceJson(device, share));
            }
        }
        return list;
    }

    private JsonObject deviceJson(Device device, Share share) {
        JsonObject json = new JsonObject();
        json.addProperty("device_id", device.id);
        json.addProperty("eseeid", device.eseeid);
        json.addProperty("nickname", device.nickname);
        json.addProperty("device_user", device.user);
        json.addProperty("device_password", device.password);
        json.addProperty("channel_count", device.channelCount);
        json.addProperty("devicetype", device.deviceType);
        json.addProperty("port", device.port);
        json.addProperty("temp", device.temp);
        json.addProperty("serial_id", device.serialId);
        json.addProperty("can_modify_name", share == null);
        if (share != null) {
            json.addProperty("share_id", share.id);
            json.addProperty("share_permission", share.permission);
        }
        return json;
    }

    private JsonObject deviceList(Map<String, String> p) {
        Account account = signedIn(p);
        List<JsonObject> list = visibleDevices(account);
        JsonObject reply = new JsonObject();
        reply.addProperty("count", list.size());
        reply.add("list", gson.toJsonTree(list));
        return reply;
    }

    private JsonObject deviceAdd(Map<String, String> p) {
        Account account = signedIn(p);
        String eseeid = need(p, "eseeid");
        for (Device device : devices.values()) {
            if (eseeid.equals(device.eseeid) && !device.temp) {
                return error(ERROR_FORBIDDEN, "device already bound");
            }
        }
        Device device = new Device();
        device.id = nextDeviceId++;
        device.ownerId = account.id;
        device.eseeid = eseeid;
        device.nickname = eseeid;
        applyDevice(device, p);
        devices.put(device.id, device);
        return deviceJson(device, null);
    }

    private void applyDevice(Device device, Map<String, String> p) {
        String eseeid = p.getOrDefault("eseeid", "");
        if (eseeid.matches(".+:\\d{1,5}")) {
            device.port = Integer.parseInt(eseeid.substring(eseeid.lastIndexOf(':') + 1));
        }
        if (p.containsKey("nickname")) {
            device.nickname = p.get("nickname");
        }
        if (p.containsKey("device_user")) {
            device.user = p.get("device_user");
        }
        if (p.containsKey("device_password")) {
            device.password = p.get("device_password");
        }
        if (p.containsKey("channel_count")) {
            device.channelCount = Integer.parseInt(p.get("channel_count"));
        }
        if (p.containsKey("devicetype")) {
            device.deviceType = Integer.parseInt(p.get("devicetype"));
        }
        if (p.containsKey("serial_id")) {
            device.serialId = p.get("serial_id");
        }
        if (p.containsKey("temp")) {
            device.temp = "1".equals(p.get("temp"));
        }
    }

    private JsonObject deviceModify(Map<String, String> p) {
        Account account = signedIn(p);
        Device device = devices.get(Long.parseLong(need(p, "device_id")));
        if (device == null) {
            return error(ERROR_NOT_FOUND, "no such device");
        }
        if (!account.id.equals(device.ownerId)) {
            return error(ERROR_FORBIDDEN, "not the owner of the device");
        }
        applyDevice(device, p);
        return deviceJson(device, null);
    }

    private JsonObject deviceDelete(Map<String, String> p) {
        Account account = signedIn(p);
        long id = Long.parseLong(need(p, "device_id"));
        Device device = devices.get(id);
        if (device == null) {
            return error(ERROR_NOT_FOUND, "no such device");
        }
        if (account.id.equals(device.ownerId)) {
            devices.remove(id);
            shares.values().removeIf(share -> share.deviceId == id);
        } else if (!shares.values().removeIf(share -> share.deviceId == id && account.id.equals(share.userId))) {
            return error(ERROR_FORBIDDEN, "the device is not in this account");
        }
        return ok();
    }

    private JsonArray firmwareCheck(Map<String, String> p) {
        JsonArray reply = new JsonArray();
        for (JsonElement element : JsonParser.parseString(need(p, "devices")).getAsJsonArray()) {
            JsonObject info = element.getAsJsonObject();
            String magic = info.has("firmwareMagic") ? info.get("firmwareMagic").getAsString() : "";
            String current = info.has("swVersion") ? info.get("swVersion").getAsString() : "";
            String latest = firmware.get(magic);
            JsonObject item = new JsonObject();
            item.addProperty("deviceSn", info.has("deviceSn") ? info.get("deviceSn").getAsString() : "");
            item.addProperty("newFirmware", latest != null && compareVersions(latest, current) > 0 ? 1 : 0);
            if (latest != null) {
                item.addProperty("version", latest);
            }
            reply.add(item);
        }
        return reply;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String u = i < x.length ? x[i] : "0";
            String v = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(u), Long.parseLong(v));
            } catch (NumberFormatException e) {
                c = u.compareTo(v);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    //---------------------------------------------------------------- sharing

    private JsonObject share(Map<String, String> p) {
        String method = need(p, "method");
        Account account = signedIn(p);
        switch (method) {
            case "list":
                return shareList(account);
            case "get_qrcode":
            case "new_get_qrcode":
                return shareQrcode(account, p, "new_get_qrcode".equals(method));
            case "use_qrcode":
            case "new_use_qrcode":
                return useQrcode(account, p, "new_use_qrcode".equals(method));
            case "delete":
                return shareDelete(account, p);
            default:
                return error(ERROR_PARAM, "unknown method " + method);
        }
    }

    private JsonObject shareList(Account account) {
        JsonArray list = new JsonArray();
        for (Share share : shares.values()) {
            if (account.id.equals(share.ownerId) || account.id.equals(share.userId)) {
                Device device = devices.get(share.deviceId);
                JsonObject item = new JsonObject();
                item.addProperty("share_id", share.id);
                item.addProperty("eseeid", device == null ? null : device.eseeid);
                item.addProperty("nickname", device == null ? null : device.nickname);
                item.addProperty("owner", share.ownerId);
                item.addProperty("user", share.userId);
                item.addProperty("share_permission", share.permission);
                item.addProperty("share_end_time", share.endTime / 1000);
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", list.size());
        reply.add("list", list);
        return reply;
    }

    private Device ownedDevice(Account account, String eseeid) {
        for (Device device : devices.values()) {
            if (device.eseeid.equals(eseeid) && account.id.equals(device.ownerId)) {
                return device;
            }
        }
        return null;
    }

    private JsonObject shareQrcode(Account account, Map<String, String> p, boolean v2) {
        Device device = ownedDevice(account, need(p, "eseeid"));
        if (device == null) {
            return error(ERROR_FORBIDDEN, "the device is not owned by this account");
        }
        ShareQr qr = new ShareQr();
        qr.deviceId = device.id;
        qr.ownerId = account.id;
        qr.permission = Integer.parseInt(need(p, "share_permission"));
        long life = p.containsKey("life") ? Long.parseLong(p.get("life")) : 600;
        qr.expiresAt = System.currentTimeMillis() + life * 1000;
        qr.shareLife = p.containsKey("share_life") ? Long.parseLong(p.get("share_life")) : 0;
        qr.needsRealBound = v2;
        qr.realBound = p.get("real_bound");
        String token = UUID.randomUUID().toString().replace("-", "");
        shareQrs.put(token, qr);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("life", life);
        reply.addProperty("expire_time", qr.expiresAt / 1000);
        return reply;
    }

    private JsonObject useQrcode(Account account, Map<String, String> p, boolean v2) {
        ShareQr qr = shareQrs.get(need(p, "token"));
        if (qr == null) {
            return error(ERROR_NOT_FOUND, "no such share QR code");
        }
        if (qr.expiresAt < System.currentTimeMillis()) {
            shareQrs.values().remove(qr);
            return error(ERROR_EXPIRED, "the share QR code has expired");
        }
        if (qr.needsRealBound && v2 && qr.realBound != null && !qr.realBound.equals(p.get("real_bound"))) {
            return error(ERROR_FORBIDDEN, "the QR code belongs to another product");
        }
        if (account.id.equals(qr.ownerId)) {
            return error(ERROR_FORBIDDEN, "the device is already in this account");
        }
        for (Share share : shares.values()) {
            if (share.deviceId == qr.deviceId && account.id.equals(share.userId)) {
                return error(ERROR_FORBIDDEN, "the device is already shared to this account");
            }
        }
        Share share = new Share();
        share.id = nextShareId++;
        share.deviceId = qr.deviceId;
        share.ownerId = qr.ownerId;
        share.userId = account.id;
        share.permission = qr.permission;
        share.endTime = qr.shareLife > 0 ? System.currentTimeMillis() + qr.shareLife * 1000 : 0;
        shares.put(share.id, share);
        JsonObject reply = deviceJson(devices.get(share.deviceId), share);
        return reply;
    }

    private JsonObject shareDelete(Account account, Map<String, String> p) {
        JsonArray ids = JsonParser.parseString(need(p, "share_id")).getAsJsonArray();
        int deleted = 0;
        for (JsonElement id : ids) {
            Share share = shares.get(id.getAsLong());
            if (share != null && (account.id.equals(share.ownerId) || account.id.equals(share.userId))) {
                shares.remove(share.id);
                deleted++;
            }
        }
        if (deleted == 0) {
            return error(ERROR_NOT_FOUND, "no such share");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", deleted);
        return reply;
    }

    //---------------------------------------------------------------- app, account data

    private JsonObject custom(Map<String, String> p) {
        String key = need(p, "key");
        if ("update".equals(p.get("method"))) {
            customConfigs.put(key, JsonParser.parseString(need(p, "config")).getAsJsonObject());
            return ok();
        }
        JsonObject config = customConfigs.get(key);
        if (config == null) {
            return error(ERROR_NOT_FOUND, "no custom config under " + key);
        }
        return config.deepCopy();
    }

    /** Ads are not rebuilt: every position has none. */
    private JsonObject adPosition(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        reply.addProperty("position", need(p, "position"));
        reply.addProperty("count", 0);
        reply.add("list", new JsonArray());
        return reply;
    }

    private JsonArray deviceModels(Map<String, String> p) {
        if (account(p) == null) {
            JsonArray reply = new JsonArray();
            reply.add(error(ERROR_TOKEN, "invalid access_token"));
            return reply;
        }
        JsonArray reply = new JsonArray();
        for (JsonElement element : JsonParser.parseString(need(p, "models")).getAsJsonArray()) {
            JsonObject model = element.getAsJsonObject();
            boolean valid = model.has("model") && model.has("version");
            if (valid) {
                deviceModels.add(model.get("model").getAsString() + "\n" + model.get("version").getAsString());
            }
            JsonObject item = model.deepCopy();
            item.addProperty("success", valid);
            reply.add(item);
        }
        return reply;
    }

    private JsonObject privateStore(Map<String, String> p) {
        Account account = signedIn(p);
        if ("update".equals(p.get("method"))) {
            account.privateStore = JsonParser.parseString(need(p, "store")).getAsJsonObject();
            return ok();
        }
        return account.privateStore.deepCopy();
    }

    /** Keeps an analytics record of the app (event and data). */
    private JsonObject logUpload(Map<String, String> p) {
        JsonObject record = new JsonObject();
        record.addProperty("event", need(p, "event"));
        record.add("data", JsonParser.parseString(need(p, "data")));
        Account account = account(p);
        record.addProperty("user_id", account == null ? null : account.id);
        logs.add(record);
        JsonObject reply = new JsonObject();
        reply.addProperty("count", logs.size());
        return reply;
    }

    private JsonObject messageReport(Map<String, String> p) {
        String eseeid = need(p, "eseeid");
        boolean known = false;
        for (Device device : devices.values()) {
            known |= device.eseeid.equals(eseeid);
        }
        if (!known) {
            return error(ERROR_NOT_FOUND, "no such device");
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", nextMessageId++);
        message.addProperty("eseeid", eseeid);
        message.addProperty("channel", p.containsKey("channel") ? Integer.parseInt(p.get("channel")) : 0);
        message.addProperty("type", need(p, "type"));
        message.addProperty("time", p.containsKey("time") ? Long.parseLong(p.get("time")) : System.currentTimeMillis() / 1000);
        messages.add(message);
        return message.deepCopy();
    }

    private JsonObject messageList(Map<String, String> p) {
        Account account = signedIn(p);
        Set<String> visible = new HashSet<>();
        for (JsonObject device : visibleDevices(account)) {
            visible.add(device.get("eseeid").getAsString());
        }
        String eseeid = p.get("eseeid");
        JsonArray list = new JsonArray();
        for (JsonObject message : messages) {
            String id = message.get("eseeid").getAsString();
            if (visible.contains(id) && (eseeid == null || eseeid.equals(id))) {
                list.add(message.deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", list.size());
        reply.add("list", list);
        return reply;
    }

    //---------------------------------------------------------------- object storage (OSS)

    private static class StsToken {
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        String bucket;
        long expiration;
    }

    private JsonObject stsToken(Map<String, String> p) {
        signedIn(p);
        StsToken token = new StsToken();
        token.accessKeyId = "STS." + randomHex(8);
        token.accessKeySecret = randomHex(16);
        token.securityToken = randomHex(24);
        token.bucket = OSS_PREFIX + need(p, "real_bound");
        token.expiration = System.currentTimeMillis() + stsTokenLifetimeMillis;
        stsTokens.put(token.accessKeyId, token);
        JsonObject data = new JsonObject();
        // A host name that is neither an IP nor an OSS domain: the SDK then sends the object key as
        // the path (a bucket's own domain), with the bucket known from the token.
        data.addProperty("endpoint", "http://localhost:" + server.getAddress().getPort());
        data.addProperty("bucket", token.bucket);
        data.addProperty("accessKeyId", token.accessKeyId);
        data.addProperty("accessKeySecret", token.accessKeySecret);
        data.addProperty("securityToken", token.securityToken);
        data.addProperty("expiration", token.expiration);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** GET and PUT of an object at /key of the token's bucket, as the OSS SDK sends them. */
    private void handleObject(HttpExchange exchange, String path, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        String key = URLDecoder.decode(path.substring(1), "UTF-8");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String securityToken = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        String keyId = null;
        if (authorization != null && authorization.startsWith("OSS ") && authorization.indexOf(':') > 4) {
            keyId = authorization.substring(4, authorization.indexOf(':'));
        }
        StsToken token;
        synchronized (this) {
            token = keyId == null ? null : stsTokens.get(keyId);
        }
        // Only the key id before the colon and the x-oss-security-token header are checked here.
        // The signature after the colon is never verified, so any signature passes once those two
        // match; OSS itself also checks that signature against the request.
        if (token == null || !token.securityToken.equals(securityToken)) {
            sendOssError(exchange, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
            return;
        }
        if (token.expiration <= System.currentTimeMillis()) {
            sendOssError(exchange, 403, "SecurityTokenExpired", "The security token you provided has expired.");
            return;
        }
        if (key.isEmpty()) {
            sendOssError(exchange, 400, "InvalidObjectName", "The object name is empty.");
            return;
        }
        // The bucket always comes from the token that signed the request, whatever host name was
        // used. OSS itself takes the bucket from the request's host name.
        String objectPath = token.bucket + "/" + key;
        if ("PUT".equals(method)) {
            synchronized (this) {
                objects.put(objectPath, body);
            }
            // The ETag here is the hex of Arrays.hashCode of the body. For a simple upload, OSS
            // gives the MD5 digest of the content.
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            exchange.getResponseHeaders().add("x-oss-request-id", randomHex(12));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] content;
            synchronized (this) {
                content = objects.get(objectPath);
            }
            if (content == null) {
                sendOssError(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            exchange.getResponseHeaders().add("x-oss-request-id", randomHex(12));
            // Every object comes back as text/plain, whatever type it was uploaded with. OSS
            // returns the Content-Type stored with the object.
            send(exchange, 200, "text/plain", content, "HEAD".equals(method));
        } else {
            // DELETE also ends here with 405, since only PUT, GET and HEAD are served. OSS itself
            // deletes an object on DELETE.
            sendOssError(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.");
        }
    }

    private void sendOssError(HttpExchange exchange, int status, String code, String message) throws IOException {
        String requestId = randomHex(12);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>"
                + exchange.getLocalAddress().getAddress().getHostAddress() + "</HostId>\n</Error>\n";
        exchange.getResponseHeaders().add("x-oss-request-id", requestId);
        send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8), false);
    }

    //---------------------------------------------------------------- cloud orders and payment

    private static class Order {
        int id;
        String tradeNo;
        String ownerId;
        String eseeid;
        JsonObject goods;
        String sign;
        boolean paid;
        String payChannel;
    }

    /** Opens the cloud service of the device eseeid on the channel for the given days. */
    public synchronized void openCloudService(String eseeid, int channel, int days) {
        for (Device device : devices.values()) {
            if (device.eseeid.equals(eseeid)) {
                device.cloudUntil.put(channel, System.currentTimeMillis() + days * 86_400_000L);
            }
        }
    }

    /**
     * The cloud service of a device the account sees: supported, the channels it is opened on now
     * (channels), the first of them (channel, 0 when none) and its whole days left (remain_days).
     */
    private JsonObject cloudService(Map<String, String> p) {
        Account account = signedIn(p);
        String eseeid = need(p, "eseeid");
        Device found = null;
        for (JsonObject json : visibleDevices(account)) {
            if (eseeid.equals(json.get("eseeid").getAsString())) {
                found = devices.get(json.get("device_id").getAsLong());
            }
        }
        if (found == null) {
            return error(ERROR_FORBIDDEN, "the device is not in this account");
        }
        long now = System.currentTimeMillis();
        JsonArray channels = new JsonArray();
        int channel = 0;
        long remain = 0;
        for (Map.Entry<Integer, Long> entry : new java.util.TreeMap<>(found.cloudUntil).entrySet()) {
            if (entry.getValue() > now) {
                if (channels.size() == 0) {
                    channel = entry.getKey();
                    remain = entry.getValue() - now;
                }
                channels.add(entry.getKey());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("support", 1);
        reply.addProperty("channel", channel);
        reply.add("channels", channels);
        reply.addProperty("remain_days", remain / 86_400_000L);
        return reply;
    }

    private JsonObject goodsList() {
        JsonObject reply = new JsonObject();
        reply.add("list", gson.toJsonTree(new ArrayList<>(goods.values())));
        return reply;
    }

    private Order order(Account account, Map<String, String> p) {
        String tradeNo = p.get("trade_no");
        for (Order order : orders.values()) {
            boolean match = tradeNo != null ? tradeNo.equals(order.tradeNo)
                    : p.containsKey("order_id") && order.id == Integer.parseInt(p.get("order_id"));
            if (match && (account == null || account.id.equals(order.ownerId))) {
                return order;
            }
        }
        return null;
    }

    /** The order the request names (of the account, unless null); refuses the request when there is none. */
    private Order knownOrder(Account account, Map<String, String> p) {
        Order order = order(account, p);
        if (order == null) {
            throw new Refused(ERROR_NOT_FOUND, "no such order");
        }
        return order;
    }

    private JsonObject orderJson(Order order) {
        JsonObject json = new JsonObject();
        json.addProperty("order_id", order.id);
        json.addProperty("trade_no", order.tradeNo);
        json.addProperty("eseeid", order.eseeid);
        json.addProperty("goods_id", order.goods.get("goods_id").getAsInt());
        json.addProperty("goods_name", order.goods.get("goods_name").getAsString());
        json.addProperty("price", order.goods.get("price").getAsString());
        json.addProperty("status", order.paid ? 1 : 0);
        return json;
    }

    private JsonObject orderCreate(Map<String, String> p) {
        Account account = signedIn(p);
        String eseeid = need(p, "eseeid");
        boolean visible = false;
        for (JsonObject device : visibleDevices(account)) {
            visible |= eseeid.equals(device.get("eseeid").getAsString());
        }
        if (!visible) {
            return error(ERROR_FORBIDDEN, "the device is not in this account");
        }
        JsonObject item = goods.get(Integer.parseInt(need(p, "goods_id")));
        if (item == null) {
            return error(ERROR_NOT_FOUND, "no such cloud package");
        }
        Order order = new Order();
        order.id = nextOrderId++;
        order.tradeNo = "T" + System.currentTimeMillis() + order.id;
        order.ownerId = account.id;
        order.eseeid = eseeid;
        order.goods = item;
        orders.put(order.id, order);
        return orderJson(order);
    }

    private JsonObject orderInfo(Map<String, String> p) {
        Account account = signedIn(p);
        Order order = knownOrder(account, p);
        JsonObject reply = new JsonObject();
        reply.add("data", orderJson(order));
        return reply;
    }

    /** The order string a payment is made with, signed by this server. */
    private String signOrder(Order order, int payType) {
        String content = "out_trade_no=" + order.tradeNo + "&total_amount=" + order.goods.get("price").getAsString()
                + "&subject=" + order.goods.get("goods_id").getAsInt() + "&pay_type=" + payType;
        return content + "&sign=" + hmac(content);
    }

    private JsonObject orderSign(Map<String, String> p) {
        Account account = signedIn(p);
        Order order = knownOrder(account, p);
        if (order.paid) {
            return error(ERROR_FORBIDDEN, "the order is already paid");
        }
        boolean visible = false;
        for (JsonObject device : visibleDevices(account)) {
            visible |= order.eseeid.equals(device.get("eseeid").getAsString());
        }
        if (!visible) {
            return error(ERROR_FORBIDDEN, "the order's device is no longer in this account");
        }
        order.sign = signOrder(order, Integer.parseInt(need(p, "pay_type")));
        JsonObject reply = new JsonObject();
        reply.addProperty("order_sign", order.sign);
        return reply;
    }

    private JsonObject weChatParams(Order order) {
        JsonObject data = new JsonObject();
        data.addProperty("appid", "wx-standin");
        data.addProperty("partnerid", "standin");
        data.addProperty("prepayid", "wx" + order.tradeNo);
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("noncestr", randomHex(8));
        data.addProperty("timestamp", System.currentTimeMillis() / 1000);
        data.addProperty("sign", hmac(order.tradeNo + data.get("noncestr").getAsString()));
        return data;
    }

    private JsonObject orderWeChat(Map<String, String> p) {
        Account account = signedIn(p);
        Order order = knownOrder(account, p);
        int payType = Integer.parseInt(need(p, "pay_type"));
        JsonObject reply = new JsonObject();
        if (payType == 1) {
            reply.add("data", weChatParams(order));
        } else {
            order.sign = signOrder(order, payType);
            reply.addProperty("data", order.sign);
        }
        return reply;
    }

    private JsonObject orderPaySign(Map<String, String> p) {
        Account account = signedIn(p);
        Order order = order(account, p);
        JsonObject reply = new JsonObject();
        if (order == null || order.paid) {
            reply.addProperty("ack", order == null ? "404" : "409");
            return reply;
        }
        reply.addProperty("ack", "200");
        reply.add("data", weChatParams(order));
        return reply;
    }

    /** A payment made through a billing stand-in (Alipay or WeChat) for a signed order. */
    private JsonObject payNotify(Map<String, String> p) {
        String tradeNo = need(p, "trade_no");
        Order order = knownOrder(null, p);
        String channel = need(p, "channel");
        boolean valid = "wechat".equals(channel)
                ? ("wx" + tradeNo).equals(p.get("prepayid"))
                : order.sign != null && order.sign.equals(p.get("order_sign"));
        if (!valid || !order.goods.get("price").getAsString().equals(p.get("total_amount"))) {
            return error(ERROR_FORBIDDEN, "the payment does not match the order");
        }
        order.paid = true;
        order.payChannel = channel;
        // An order names no channel: its package opens on the device's first channel.
        openCloudService(order.eseeid, 0, order.goods.get("days").getAsInt());
        return ok();
    }

    private JsonObject alipayReport(Map<String, String> p) {
        Account account = signedIn(p);
        Order order = knownOrder(account, p);
        JsonObject reply = new JsonObject();
        reply.addProperty("trade_no", order.tradeNo);
        reply.addProperty("msg", order.paid && "alipay".equals(order.payChannel) ? 1 : 0);
        return reply;
    }

    private JsonObject payQuery(Map<String, String> p) {
        Account account = signedIn(p);
        Order order = knownOrder(account, p);
        JsonObject data = new JsonObject();
        data.addProperty("trade_no", order.tradeNo);
        data.addProperty("success", order.paid ? 1 : 0);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    //---------------------------------------------------------------- helpers

    /** Ends a request with an error reply (HTTP 200 with "error" and "error_description"). */
    private static class Refused extends RuntimeException {
        final JsonObject reply;

        Refused(int code, String description) {
            super(description);
            reply = error(code, description);
        }
    }

    private static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return value;
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "ok");
        return reply;
    }

    private static JsonObject error(int code, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", code);
        reply.addProperty("error_description", description);
        return reply;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private String hmac(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            StringBuilder s = new StringBuilder();
            for (byte x : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(name, value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), false);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, boolean headOnly)
            throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, headOnly || body.length == 0 ? -1 : body.length);
        if (!headOnly) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
