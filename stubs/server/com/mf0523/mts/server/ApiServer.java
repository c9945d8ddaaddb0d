/*
 * Stand-in for the MTS API server, which can't be had here. It keeps everything in memory and runs
 * on the plain JDK com.sun.net.httpserver. Requests are the app's POST forms; replies are
 * {"code":200,"msg":"成功","data":{...}}. Verify codes are printed
 * on stdout (there is no SMS gateway); nothing marks an Alipay order paid but api/trade/alipayNotify,
 * which only tests send.
 */
package com.mf0523.mts.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ApiServer {

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE_SIZE = 10;

    /** 订单种类 */
    private static final int KIND_RIDE = 1, KIND_CHARGE = 2, KIND_BIND = 3, KIND_ACTIVITY = 4;
    /** 账户记录种类：充值/支付/提现/退款 */
    private static final String[] RECORD_TYPES = {"", "充值", "支付", "提现", "退款"};
    private static final String[] STATUS_STRS = {"待付款", "已支付", "已取消", "支付失败", "已退款"};

    private static ApiServer running;

    // ---- in-memory data (guarded by LOCK) ----
    private static final Map<String, User> usersByMobile = new HashMap<>();
    private static final Map<String, User> tokens = new HashMap<>();
    private static final Map<String, String> pendingCodes = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final List<Ride> rides = new ArrayList<>();
    private static final List<Order> orders = new ArrayList<>();
    private static final List<Record> records = new ArrayList<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static int nextId = 1;

    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;

    private static class User {
        int id, sex = 1, type;
        String mobile, password, nickname, headImg = "", sign = "", occupation = "", birthday = "", aliAccount = "";
        long balance;
        boolean bindAli;
        Vehicle vehicle;
    }

    private static class Vehicle {
        String plateNo, model, travelImg, drivingImg, img;
    }

    private static class Via {
        int id;
        String point, time;
    }

    private static class Ride {
        int id, reward, seats, remainSeats;
        User owner;
        String startPoint, endPoint, time;
        List<Via> vias = new ArrayList<>();
    }

    /** 订单：行程、充值、绑定支付宝（1 分钱）、活动报名 */
    private static class Order {
        int id, kind, way, status, seats, activityId;
        long money;
        String orderNo;
        User user;
        Ride ride;
        Via via;
    }

    /** 账户明细 */
    private static class Record {
        User user;
        int type, way;
        long money;
        String createTime;
    }

    /** 业务错误，code 为返回码（400 参数/规则错误，401 未登录） */
    private static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        ApiError(String msg) {
            this(400, msg);
        }
    }

    private ApiServer(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "mts-api-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** 说明：启动服务（每个 JVM 一次；已启动时返回正在运行的那个） */
    public static synchronized ApiServer start(int port) {
        if (running == null) {
            try {
                running = new ApiServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start API stand-in on port " + port, e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (ApiServer.class) {
            server.stop(0);
            executor.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    /** 说明：清空全部数据（测试之间调用） */
    public static void reset() {
        synchronized (LOCK) {
            usersByMobile.clear();
            tokens.clear();
            pendingCodes.clear();
            lastCodes.clear();
            rides.clear();
            orders.clear();
            records.clear();
            uploads.clear();
            nextId = 1;
        }
    }

    /** 说明：最近一次发给该手机号的验证码（没有则为 null） */
    public static String verifyCode(String mobile) {
        synchronized (LOCK) {
            return lastCodes.get(mobile);
        }
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("upload/")) {
                byte[] file;
                synchronized (LOCK) {
                    file = uploads.get(path.substring("upload/".length()));
                }
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentTypeOf(path), file);
                }
                return;
            }
            JsonObject reply;
            synchronized (LOCK) {
                try {
                    JsonObject data;
                    if (path.equals("api/file/upimg")) {
                        data = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                    } else {
                        Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
                        p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                        data = handle(path, p);
                    }
                    reply = envelope(200, "成功", data);
                } catch (ApiError e) {
                    reply = envelope(e.code, e.getMessage(), new JsonObject());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    envelope(500, "服务器错误", new JsonObject()).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int code, String msg, JsonObject data) {
        return json("code", code, "msg", msg, "data", data);
    }

    /** 说明：按 key, value, key, value... 组装 JSON 对象 */
    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else {
                o.addProperty(key, (String) v);
            }
        }
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentTypeOf(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    // ---- requests ----

    private JsonObject handle(String path, Map<String, String> p) throws ApiError {
        switch (path) {
            case "api/sms/sendVerifyCode": return sendVerifyCode(p);
            case "api/user/regist": return regist(p);
            case "api/user/findPwd": return findPwd(p);
            case "api/user/login": return login(p);
            case "api/user/updatePwd": return updatePwd(p);
            case "api/user/info": return userData(auth(p), p.get("token"));
            case "api/user/updateInfo": return updateInfo(p);
            case "api/user/updateOwnerInfo": return updateOwnerInfo(p);
            case "api/ride/publish": return publish(p);
            case "api/ride/list": return rideList(p);
            case "api/ride/detail": return rideDetail(p);
            case "api/user/rideList": return userRideList(p);
            case "api/ride/order": return rideOrder(p);
            case "api/trade/orderQuery": return orderQuery(p);
            case "api/user/orderList": return orderList(p);
            case "api/user/charge": return charge(p);
            case "api/user/drawCashInfo": return drawCashInfo(p);
            case "api/user/drawCash": return drawCash(p);
            case "api/activity/charge": return activityCharge(p);
            case "api/user/balanceList": return balanceList(p);
            case "api/trade/alipayNotify": return alipayNotify(p);
            default:
                throw new ApiError(404, "接口不存在");
        }
    }

    private JsonObject sendVerifyCode(Map<String, String> p) throws ApiError {
        String mobile = required(p, "mobile", "请输入手机号码");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        pendingCodes.put(mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("verify code for " + mobile + ": " + code);
        return new JsonObject();
    }

    /** 校验并用掉验证码（一次有效） */
    private static void useCode(String mobile, String code) throws ApiError {
        String expected = pendingCodes.get(mobile);
        refuseIf(expected == null || !expected.equals(code), "验证码错误");
        pendingCodes.remove(mobile);
    }

    private static String checkPassword(Map<String, String> p, String key) throws ApiError {
        String password = p.get(key);
        refuseIf(password == null || password.length() < 6, "密码长度不能少于6位");
        return password;
    }

    private JsonObject regist(Map<String, String> p) throws ApiError {
        String mobile = required(p, "mobile", "请输入手机号码");
        refuseIf(usersByMobile.containsKey(mobile), "该手机号已注册");
        String password = checkPassword(p, "password");
        useCode(mobile, p.get("verifyCode"));
        User u = new User();
        u.id = nextId++;
        u.mobile = mobile;
        u.password = password;
        u.nickname = "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile);
        usersByMobile.put(mobile, u);
        return new JsonObject();
    }

    private JsonObject findPwd(Map<String, String> p) throws ApiError {
        String mobile = required(p, "mobile", "请输入手机号码");
        User u = usersByMobile.get(mobile);
        refuseIf(u == null, "用户不存在");
        String password = checkPassword(p, "password");
        useCode(mobile, p.get("verifyCode"));
        u.password = password;
        return new JsonObject();
    }

    private JsonObject login(Map<String, String> p) throws ApiError {
        User u = usersByMobile.get(required(p, "mobile", "请填写手机号"));
        refuseIf(u == null, "用户不存在");
        refuseIf(!u.password.equals(p.get("password")), "密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return userData(u, token);
    }

    private JsonObject updatePwd(Map<String, String> p) throws ApiError {
        User u = auth(p);
        refuseIf(!u.password.equals(p.get("oldPassword")), "原密码错误");
        u.password = checkPassword(p, "newPassword");
        Iterator<Map.Entry<String, User>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == u) {
                it.remove();
            }
        }
        return new JsonObject();
    }

    private JsonObject updateInfo(Map<String, String> p) throws ApiError {
        User u = auth(p);
        if (p.containsKey("headImg")) {
            u.headImg = p.get("headImg");
        }
        if (p.containsKey("nickname")) {
            u.nickname = p.get("nickname");
        }
        if (p.containsKey("sign")) {
            u.sign = p.get("sign");
        }
        if (p.containsKey("occupation")) {
            u.occupation = p.get("occupation");
        }
        if (p.containsKey("birthday")) {
            u.birthday = p.get("birthday");
        }
        if (p.containsKey("sex")) {
            int sex = intParam(p, "sex");
            refuseIf(sex != 0 && sex != 1, "性别错误");
            u.sex = sex;
        }
        return userData(u, p.get("token"));
    }

    private JsonObject upload(String contentType, byte[] body) throws ApiError {
        String boundary = null;
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.startsWith("boundary=")) {
                    boundary = part.substring("boundary=".length()).replace("\"", "");
                }
            }
        }
        refuseIf(boundary == null, "请上传图片");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headStart = pos + delimiter.length + 2; // skip CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headStart > body.length || headEnd < 0) {
                break;
            }
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                String fileName = "";
                int fn = head.indexOf("filename=\"");
                if (fn >= 0) {
                    fileName = head.substring(fn + 10, head.indexOf('"', fn + 10));
                }
                int dot = fileName.lastIndexOf('.');
                String ext = dot >= 0 ? fileName.substring(dot).toLowerCase() : ".jpg";
                String name = UUID.randomUUID().toString().replace("-", "") + ext;
                byte[] data = new byte[next - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                uploads.put(name, data);
                return json("path", "upload/" + name, "url", url("upload/" + name));
            }
            pos = next + 2;
        }
        throw new ApiError("请上传图片");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private JsonObject updateOwnerInfo(Map<String, String> p) throws ApiError {
        User u = auth(p);
        Vehicle v = new Vehicle();
        v.plateNo = required(p, "plateNo", "请输入车牌号");
        v.model = required(p, "model", "请输入车型");
        v.travelImg = required(p, "travelImg", "请上传行驶证");
        v.drivingImg = required(p, "drivingImg", "请上传驾驶证");
        v.img = p.get("img") == null || p.get("img").isEmpty() ? null : p.get("img");
        refuseIf(u.vehicle != null, "你已提交过申请！");
        u.vehicle = v;
        u.type = 1;
        return new JsonObject();
    }

    private JsonObject publish(Map<String, String> p) throws ApiError {
        User u = auth(p);
        refuseIf(u.type != 1, "仅认证车主可发布行程");
        Ride r = new Ride();
        r.startPoint = required(p, "startPoint", "请选择起点");
        r.endPoint = required(p, "endPoint", "请选择终点");
        r.time = required(p, "time", "请选择出发时间");
        checkTime(r.time);
        r.reward = intParam(p, "reward");
        refuseIf(r.reward <= 0, "请输入打赏金额");
        r.seats = intParam(p, "seats");
        refuseIf(r.seats <= 0, "请输入可提供的座位数");
        TreeMap<Integer, Via> byIndex = new TreeMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith("rideViaList[") || k.indexOf("].") < 0) {
                continue;
            }
            int index;
            try {
                index = Integer.parseInt(k.substring("rideViaList[".length(), k.indexOf("].")));
            } catch (NumberFormatException ex) {
                throw new ApiError("途经点错误");
            }
            Via via = byIndex.get(index);
            if (via == null) {
                via = new Via();
                byIndex.put(index, via);
            }
            String field = k.substring(k.indexOf("].") + 2);
            if (field.equals("point")) {
                via.point = e.getValue();
            } else if (field.equals("time")) {
                via.time = e.getValue();
            }
        }
        for (Via via : byIndex.values()) {
            refuseIf(via.point == null || via.point.isEmpty(), "请填写途经点");
            via.id = nextId++;
            r.vias.add(via);
        }
        r.id = nextId++;
        r.owner = u;
        r.remainSeats = r.seats;
        rides.add(r);
        return rideJson(r);
    }

    private static void checkTime(String time) throws ApiError {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setLenient(false);
        try {
            f.parse(time);
        } catch (ParseException e) {
            throw new ApiError("请选择出发时间");
        }
    }

    private JsonObject rideList(Map<String, String> p) throws ApiError {
        auth(p);
        String time = p.get("time") == null ? "" : p.get("time").trim();
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        String start = p.get("startPoint") == null ? "" : p.get("startPoint");
        String end = p.get("endPoint") == null ? "" : p.get("endPoint");
        List<Ride> found = new ArrayList<>();
        for (Ride r : rides) {
            if (r.time.startsWith(day) && r.startPoint.contains(start) && r.endPoint.contains(end)) {
                found.add(r);
            }
        }
        Collections.sort(found, new Comparator<Ride>() {
            @Override
            public int compare(Ride a, Ride b) {
                int c = a.time.compareTo(b.time);
                return c != 0 ? c : a.id - b.id;
            }
        });
        return ridePage(found, page(p), PAGE_SIZE);
    }

    private JsonObject rideDetail(Map<String, String> p) throws ApiError {
        auth(p);
        return json("ride", rideJson(findRide(intParam(p, "id"))));
    }

    private JsonObject userRideList(Map<String, String> p) throws ApiError {
        User u = auth(p);
        List<Ride> own = new ArrayList<>();
        for (int i = rides.size() - 1; i >= 0; i--) {
            if (rides.get(i).owner == u) {
                own.add(rides.get(i));
            }
        }
        return ridePage(own, page(p), PAGE_SIZE);
    }

    private JsonObject ridePage(List<Ride> all, int page, int size) {
        JsonArray list = new JsonArray();
        for (Ride r : slice(all, page, size)) {
            list.add(rideJson(r));
        }
        return json("rideList", list, "pager", pager(all.size(), page, size));
    }

    private JsonObject rideOrder(Map<String, String> p) throws ApiError {
        User u = auth(p);
        Ride r = findRide(intParam(p, "rideId"));
        int seats = intParam(p, "seats");
        refuseIf(seats < 1, "请选择需要预定的座位数");
        refuseIf(seats > r.remainSeats, "座位不足");
        int viaId = p.get("rideViaId") == null || p.get("rideViaId").isEmpty() ? 0 : intParam(p, "rideViaId");
        Via via = null;
        for (Via v : r.vias) {
            if (v.id == viaId) {
                via = v;
            }
        }
        refuseIf(via == null, "请选择上车点");
        int way = intParam(p, "way");
        refuseIf(way == 2, "暂不支持微信支付");
        refuseIf(way != 1 && way != 3, "请选择支付方式");
        long total = (long) seats * r.reward;
        refuseIf(way == 3 && total > u.balance, "余额不足");
        Order o = newOrder(u, KIND_RIDE, way, total);
        o.ride = r;
        o.via = via;
        o.seats = seats;
        if (way == 3) {
            u.balance -= total;
            o.status = 1;
            r.remainSeats -= seats;
            addRecord(u, 2, 3, total);
        }
        return payOrderJson(o);
    }

    private JsonObject orderQuery(Map<String, String> p) throws ApiError {
        User u = auth(p);
        Order o = findOrder(p.get("orderNo"));
        refuseIf(o == null || o.user != u, "订单不存在");
        JsonObject result = payOrderJson(o);
        result.add("payResult", json("code", o.status == 1 ? "10000" : "40004",
                "msg", o.status == 1 ? "Success" : "Business Failed"));
        return result;
    }

    private JsonObject orderList(Map<String, String> p) throws ApiError {
        User u = auth(p);
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user == u && o.kind == KIND_RIDE) {
                mine.add(o);
            }
        }
        int page = page(p), size = pageSize(p);
        JsonArray list = new JsonArray();
        for (Order o : slice(mine, page, size)) {
            list.add(json("id", o.id, "seats", o.seats, "way", o.way, "status", o.status,
                    "statusStr", STATUS_STRS[o.status], "totalAmount", o.money, "orderNo", o.orderNo,
                    "rideVia", viaJson(o.via), "ride", rideJson(o.ride)));
        }
        return json("userRideList", list, "pager", pager(mine.size(), page, size));
    }

    private JsonObject charge(Map<String, String> p) throws ApiError {
        User u = auth(p);
        long money = longParam(p, "money");
        refuseIf(money <= 0, "请输入正确的充值金额");
        return payOrderJson(newOrder(u, KIND_CHARGE, alipayWay(p), money));
    }

    private JsonObject drawCashInfo(Map<String, String> p) throws ApiError {
        User u = auth(p);
        JsonObject result = new JsonObject();
        if (!u.bindAli) {
            result = payOrderJson(newOrder(u, KIND_BIND, 1, 1));
        }
        result.addProperty("hasBindAccount", u.bindAli);
        return result;
    }

    private JsonObject drawCash(Map<String, String> p) throws ApiError {
        User u = auth(p);
        long money = longParam(p, "money");
        refuseIf(money <= 0, "请输入正确的提现金额");
        refuseIf(p.containsKey("way") && intParam(p, "way") != 1, "暂未开放");
        refuseIf(u.type != 1, "仅认证车主可提现");
        refuseIf(!u.bindAli, "请先绑定支付宝账号");
        refuseIf(money > u.balance, "提现金额超出可用余额");
        u.balance -= money;
        addRecord(u, 3, 1, money);
        return new JsonObject();
    }

    private JsonObject activityCharge(Map<String, String> p) throws ApiError {
        User u = auth(p);
        int id = intParam(p, "id");
        Order o = newOrder(u, KIND_ACTIVITY, alipayWay(p), 100);
        o.activityId = id;
        return payOrderJson(o);
    }

    private JsonObject balanceList(Map<String, String> p) throws ApiError {
        User u = auth(p);
        List<Record> mine = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).user == u) {
                mine.add(records.get(i));
            }
        }
        int page = page(p), size = pageSize(p);
        JsonArray list = new JsonArray();
        for (Record r : slice(mine, page, size)) {
            list.add(json("typeStr", RECORD_TYPES[r.type], "createTime", r.createTime, "money", r.money,
                    "wayStr", r.way == 3 ? "余额" : "支付宝"));
        }
        return json("balanceList", list, "pager", pager(mine.size(), page, size));
    }

    /** 支付宝异步通知：只有它能把支付宝订单标为已支付 */
    private JsonObject alipayNotify(Map<String, String> p) throws ApiError {
        Order o = findOrder(p.get("out_trade_no"));
        refuseIf(o == null || o.way != 1, "订单不存在");
        if (!"TRADE_SUCCESS".equals(p.get("trade_status")) || o.status != 0) {
            return new JsonObject();
        }
        User u = o.user;
        switch (o.kind) {
            case KIND_RIDE:
                if (o.seats <= o.ride.remainSeats) {
                    o.ride.remainSeats -= o.seats;
                    o.status = 1;
                    addRecord(u, 2, 1, o.money);
                } else {
                    o.status = 4;
                    addRecord(u, 4, 1, o.money);
                }
                break;
            case KIND_CHARGE:
                o.status = 1;
                u.balance += o.money;
                addRecord(u, 1, 1, o.money);
                break;
            case KIND_BIND:
                o.status = 1;
                u.bindAli = true;
                String buyer = p.get("buyer_logon_id");
                u.aliAccount = buyer == null || buyer.isEmpty() ? u.mobile : buyer;
                break;
            default:
                o.status = 1;
                addRecord(u, 2, 1, o.money);
                break;
        }
        return new JsonObject();
    }

    // ---- helpers ----

    private static void refuseIf(boolean refused, String msg) throws ApiError {
        if (refused) {
            throw new ApiError(msg);
        }
    }

    private static User auth(Map<String, String> p) throws ApiError {
        String token = p.get("token");
        User u = token == null ? null : tokens.get(token);
        if (u == null) {
            throw new ApiError(401, "请先登录");
        }
        return u;
    }

    private static String required(Map<String, String> p, String key, String msg) throws ApiError {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(msg);
        }
        return v.trim();
    }

    private static long longParam(Map<String, String> p, String key) throws ApiError {
        try {
            return Long.parseLong(p.get(key).trim());
        } catch (RuntimeException e) {
            throw new ApiError("参数错误：" + key);
        }
    }

    private static int intParam(Map<String, String> p, String key) throws ApiError {
        long v = longParam(p, key);
        if (v > Integer.MAX_VALUE || v < Integer.MIN_VALUE) {
            throw new ApiError("参数错误：" + key);
        }
        return (int) v;
    }

    private static int page(Map<String, String> p) throws ApiError {
        return p.containsKey("page") ? Math.max(0, intParam(p, "page")) : 0;
    }

    private static int pageSize(Map<String, String> p) throws ApiError {
        int size = p.containsKey("pageSize") ? intParam(p, "pageSize") : PAGE_SIZE;
        return size > 0 ? size : PAGE_SIZE;
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = (int) Math.min((long) page * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private static JsonObject pager(int total, int page, int size) {
        return json("page", page, "pageSize", size, "last", (long) (page + 1) * size >= total);
    }

    private static int alipayWay(Map<String, String> p) throws ApiError {
        int way = intParam(p, "way");
        refuseIf(way == 2, "暂不支持微信支付");
        refuseIf(way != 1, "请选择支付方式");
        return way;
    }

    private static Ride findRide(int id) throws ApiError {
        for (Ride r : rides) {
            if (r.id == id) {
                return r;
            }
        }
        throw new ApiError("行程不存在");
    }

    private static Order findOrder(String orderNo) {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    private static Order newOrder(User u, int kind, int way, long money) {
        Order o = new Order();
        o.id = nextId++;
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", o.id);
        o.user = u;
        o.kind = kind;
        o.way = way;
        o.money = money;
        orders.add(o);
        return o;
    }

    private static void addRecord(User u, int type, int way, long money) {
        Record r = new Record();
        r.user = u;
        r.type = type;
        r.way = way;
        r.money = money;
        r.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        records.add(r);
    }

    private static JsonObject payOrderJson(Order o) {
        String subject = o.kind == KIND_RIDE ? "路遥行程订单" : o.kind == KIND_CHARGE ? "路遥余额充值"
                : o.kind == KIND_BIND ? "路遥支付宝账号绑定" : "路遥活动报名";
        String orderString = o.way != 1 ? "" : "out_trade_no=" + o.orderNo
                + "&total_amount=" + String.format("%d.%02d", o.money / 100, o.money % 100)
                + "&subject=" + encode(subject);
        return json("payment", json("way", o.way, "orderNo", o.orderNo, "orderString", orderString));
    }

    private static JsonObject userData(User u, String token) {
        Vehicle v = u.vehicle;
        JsonObject vehicle = v == null ? null : json("plateNo", v.plateNo, "model", v.model,
                "travelImg", url(v.travelImg), "drivingImg", url(v.drivingImg), "img", url(v.img));
        return json("user", json("id", u.id, "mobile", u.mobile, "token", token, "nickname", u.nickname,
                "headImg", url(u.headImg), "sign", u.sign, "occupation", u.occupation, "birthday", u.birthday,
                "sex", u.sex, "sexStr", u.sex == 0 ? "女" : "男", "type", u.type, "balance", u.balance,
                "aliAccount", u.aliAccount, "bindAli", u.bindAli, "vehicle", vehicle));
    }

    /** 说明：上传的图片以相对路径保存，返回给App时给出完整地址 */
    private static String url(String path) {
        return path != null && path.startsWith("upload/") ? "http://localhost:" + running.port + "/" + path : path;
    }

    private static JsonObject viaJson(Via v) {
        return json("id", v.id, "point", v.point, "time", v.time);
    }

    private static JsonObject rideJson(Ride r) {
        User u = r.owner;
        JsonObject vehicle = u.vehicle == null ? null : json("plateNo", u.vehicle.plateNo, "model", u.vehicle.model);
        JsonArray vias = new JsonArray();
        for (Via v : r.vias) {
            vias.add(viaJson(v));
        }
        JsonArray bookings = new JsonArray();
        for (Order o : orders) {
            if (o.kind == KIND_RIDE && o.ride == r && o.status == 1) {
                bookings.add(json("seats", o.seats, "rideVia", json("id", o.via.id)));
            }
        }
        return json("id", r.id, "startPoint", r.startPoint, "endPoint", r.endPoint, "time", r.time,
                "remainSeats", r.remainSeats, "reward", r.reward, "seats", r.seats,
                "owner", json("id", u.id, "nickname", u.nickname, "headImg", url(u.headImg), "mobile", u.mobile,
                        "vehicle", vehicle),
                "rideViaList", vias, "rideUserList", bookings);
    }
}
