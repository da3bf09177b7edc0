// Stand-in for the app's backend (the bizapi/ and renew/ services), not reachable here: a small
// HTTP server on 127.0.0.1 that answers NetService's calls in the shapes of the app's models (net/model),
// keeping its state in memory, loaded from backend/data.json. No SMS leaves this machine: codes
// are printed and handed out by lastCode; Alipay's server notice is markPaid, and a session's end on
// the server is expire, both called by tests only.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Answers each POST by decoding its form-encoded body, then, holding the instance lock, either
 * replies 401 when the body's mobile was passed to expire (login is exempt, and a successful login
 * clears that mark) or hands the path to answer. Non-POST requests and unknown paths get 404.
 * answer builds maps in the shapes ok, fail or rows, which Gson writes out as JSON. The users,
 * codes, orders, expired and car-stock state is shared by all requests and read or changed only
 * under that same lock. A placed order takes one car from stock, and markPaid later moves that
 * order to status 3.
 */
public class StubBackend {

    static class Store {
        long id;
        String name;
        String address;
    }

    static class Car {
        int id;
        String carName;
        String price;
        String picUrl;
        int amountSurplus;
    }

    static class Deposit {
        String price;
        int status;
    }

    static class User {
        String mobile;
        String realName;
        Deposit deposit;
        transient String session;
    }

    static class Order {
        long id;
        String orderId;
        String openId;
        int status;
        String mobile;
        String name;
        String price;
        String picUrl;
        String startTime;
        String endTime;
        String timeSlot;
        String address;
        String payPrice;
        String createTime;
        transient boolean paid;
    }

    static class Data {
        List<Store> stores;
        List<Car> cars;
        List<User> users;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer server;
    private final List<Store> stores;
    private final List<Car> cars;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Set<String> expired = new HashSet<>();
    private long tradeCounter;

    private StubBackend(HttpServer server) throws IOException {
        this.server = server;
        try (InputStream in = StubBackend.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) {
                throw new IOException("backend/data.json not on the class path");
            }
            Data data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            stores = data.stores;
            cars = data.cars;
            for (User u : data.users) {
                users.put(u.mobile, u);
            }
        }
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port.
     */
    public static StubBackend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            final StubBackend backend = new StubBackend(server);
            server.createContext("/", backend::handle);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last code sent to this number, or null.
     */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /**
     * Stands for Alipay's server notice that the order with this trade number was paid.
     */
    public synchronized void markPaid(String tradeNo) {
        Order o = orderByTradeNo(tradeNo);
        if (o != null) {
            o.paid = true;
            o.status = 3;
        }
    }

    /**
     * Ends this number's session on the server: its requests answer 401 until it signs in again.
     */
    public synchronized void expire(String mobile) {
        expired.add(mobile);
    }

    public static void main(String[] args) {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + backend.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        Object reply = null;
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                if (!"/bizapi/user/app/login".equals(path) && expired.contains(form.get("mobile"))) {
                    ex.sendResponseHeaders(401, -1);
                    ex.close();
                    return;
                }
                reply = answer(path, form);
            }
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The reply for a path, or null when the path is unknown.
     */
    private Object answer(String path, Map<String, String> f) {
        switch (path) {
            case "/bizapi/store/list":
                return ok(stores);
            case "/bizapi/storecartype/carList":
                return rows(cars);
            case "/bizapi/storecartype/carInfo": {
                Car car = car(f.get("carId"));
                return car == null ? fail("车辆不存在") : ok(car);
            }
            case "/bizapi/sms/sendCodeForRegiset":
                return sendCode(f.get("mobile"));
            case "/bizapi/user/app/login":
                return login(f.get("mobile"), f.get("code"));
            case "/bizapi/user/info": {
                User u = users.get(f.get("mobile"));
                if (u == null) {
                    return fail("用户不存在");
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("loginName", u.mobile);
                info.put("realName", u.realName);
                info.put("isDeposit", u.deposit == null ? 0 : 1);
                return ok(info);
            }
            case "/bizapi/user/deposit": {
                User u = users.get(f.get("mobile"));
                return u == null || u.deposit == null ? fail("没有押金") : ok(u.deposit);
            }
            case "/bizapi/usercash/applyForCash": {
                User u = users.get(f.get("mobile"));
                if (u == null || u.deposit == null) {
                    return fail("没有押金");
                }
                u.deposit.status = 1;
                return ok(null);
            }
            case "/bizapi/order/insertOrder":
                return insertOrder(f);
            case "/bizapi/order/list":
                return orderList(f.get("status"), f.get("mobile"));
            case "/bizapi/order/info": {
                Order o = null;
                for (Order each : orders) {
                    if (String.valueOf(each.id).equals(f.get("id")) && each.mobile.equals(f.get("mobile"))) {
                        o = each;
                    }
                }
                return o == null ? fail("订单不存在") : ok(o);
            }
            case "/bizapi/alipay/app/pay/create": {
                Order o = orderByTradeNo(f.get("outTradeNo"));
                if (o == null) {
                    return fail("订单不存在");
                }
                return ok("out_trade_no=" + enc(o.orderId) + "&total_amount=" + enc(o.payPrice)
                        + "&subject=" + enc(o.name));
            }
            case "/renew/private/app/selectByOpenId": {
                Order o = orderByTradeNo(f.get("openId"));
                return o != null && o.paid ? ok(o.openId) : fail("未支付");
            }
            default:
                return null;
        }
    }

    private Object sendCode(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return fail("手机号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok(null);
    }

    private Object login(String mobile, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(mobile))) {
            return fail("验证码错误");
        }
        User u = users.get(mobile);
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            u.realName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            users.put(mobile, u);
        }
        u.session = UUID.randomUUID().toString();
        expired.remove(mobile);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("id", u.session);
        return ok(login);
    }

    private Object insertOrder(Map<String, String> f) {
        Car car = car(f.get("goodsId"));
        if (car == null) {
            return fail("车辆不存在");
        }
        if (car.amountSurplus <= 0) {
            return fail("库存不足");
        }
        int months = months(f.get("timeSlot"));
        if (months == 0) {
            return fail("租期错误");
        }
        String address = "";
        for (Store s : stores) {
            if (String.valueOf(s.id).equals(f.get("storeId"))) {
                address = s.address;
            }
        }
        Order o = new Order();
        o.id = orders.size() + 1;
        o.orderId = "T" + System.currentTimeMillis() + (++tradeCounter);
        o.openId = o.orderId;
        o.status = 1;
        o.mobile = f.get("mobile") == null ? "" : f.get("mobile");
        o.name = car.carName;
        o.price = car.price;
        o.picUrl = car.picUrl;
        o.startTime = f.get("starttime");
        o.endTime = f.get("endtime");
        o.timeSlot = f.get("timeSlot");
        o.address = address;
        o.payPrice = new BigDecimal(car.price).multiply(BigDecimal.valueOf(months)).toPlainString();
        o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        orders.add(o);
        car.amountSurplus--;
        return ok(o.orderId);
    }

    private Object orderList(String status, String mobile) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.mobile.equals(mobile) || !(status == null || status.isEmpty() || status.equals(String.valueOf(o.status)))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", o.id);
            row.put("orderId", o.orderId);
            row.put("name", o.name);
            row.put("price", o.price);
            row.put("picUrl", o.picUrl);
            row.put("timeSlot", o.timeSlot);
            row.put("status", o.status);
            list.add(row);
        }
        return rows(list);
    }

    /**
     * Month count of a duration title such as "三个月"; 0 when it is none of 一个月..六个月.
     */
    private static int months(String timeSlot) {
        if (timeSlot == null || !timeSlot.endsWith("个月") || timeSlot.length() != 3) {
            return 0;
        }
        char c = timeSlot.charAt(0);
        return c == '两' ? 2 : "一二三四五六".indexOf(c) + 1;
    }

    private Car car(String id) {
        for (Car c : cars) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Order orderByTradeNo(String tradeNo) {
        for (Order o : orders) {
            if (o.orderId.equals(tradeNo)) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "成功");
        m.put("data", data);
        m.put("success", true);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", msg);
        m.put("success", false);
        return m;
    }

    private static Map<String, Object> rows(Object rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "成功");
        m.put("rows", rows);
        return m;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
