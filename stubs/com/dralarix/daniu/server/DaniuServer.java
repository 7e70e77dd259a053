/*
 * Stand-in for the online version's backend server (the one com.dralarix.daniu.remote.ApiClient
 * calls through RetrofitClient), which can't be had: a small working replacement on the JDK's HTTP
 * server. It keeps accounts, sessions, coins, tasks, check-ins, goods, exchanges, addresses,
 * feedback and the app version in memory and computes every reply from the requests.
 * Each call is a POST of a JSON object to /<call>; each reply is {code, message, data}, code 200
 * on success. Start it for a try with main (port as the first argument, 8080 by default).
 */
package com.dralarix.daniu.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DaniuServer {
    /** Coins of the seven days of the check-in row. */
    static final int[] CHECK_IN_COINS = {10, 20, 30, 40, 50, 60, 100};
    /** The tasks: id, task_type, title, coins, times a day. Ids 1-4 (check-in, box, video, ad slot) are hidden. */
    static final Object[][] TASKS = {
            {1, 1, "每日签到", 0, 1}, {2, 2, "开宝箱", 10, 3}, {3, 3, "看视频", 20, 2}, {4, 4, "看广告", 15, 6},
            {20, 20, "最近文件", 10, 1}, {21, 21, "一键优化", 20, 1}, {22, 22, "网络优化", 10, 1},
            {23, 23, "垃圾清理", 20, 1}, {24, 24, "手机加速", 10, 1}, {25, 25, "隐私检测", 10, 1},
            {26, 26, "手机降温", 10, 1}, {27, 27, "微信清理", 10, 1}, {28, 28, "微信文件", 10, 1},
            {29, 29, "视频清理", 10, 1}};

    static class Account {
        String name, pwd, nick = "";
        int coins;
        int streak;               // check-in days in a row, 1-7
        long lastCheckIn = -1;    // epoch day of the last check-in
        final Map<Integer, int[]> done = new HashMap<>();  // task id -> {epoch day, times done that day}
        final Map<Long, Integer> earned = new HashMap<>(); // epoch day -> coins earned
        final List<Map<String, Object>> addrs = new ArrayList<>();
        final List<Map<String, Object>> history = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();  // user name or "device:" + device id
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> sessionDevices = new HashMap<>();  // session -> the device that opened it
    private final Map<Long, Integer> checkIns = new HashMap<>();    // epoch day -> check-ins that day
    private final List<Map<String, Object>> goods = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private int nextId = 1;
    /** The newest version of the app; a client with an older versionName is offered the update. */
    public volatile String latestVersion = "1.0.0";

    public DaniuServer(int port) throws IOException {
        long now = System.currentTimeMillis(), hour = 3600_000L;
        goods.add(good("手机充电线", 20, 50, 0, 0));
        goods.add(good("蓝牙耳机", 2000, 10, 0, 0));
        goods.add(good("话费10元", 1000, 100, 0, 0));
        goods.add(good("保温杯", 300, 5, now - hour, now + 24 * hour));
        goods.add(good("充电宝", 500, 5, now + 24 * hour, now + 48 * hour));
        goods.add(good("电风扇", 800, 5, now - 48 * hour, now - 24 * hour));
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public List<Map<String, Object>> getFeedback() {
        return feedback;
    }

    public static void main(String[] args) throws IOException {
        DaniuServer server = new DaniuServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("daniu server on http://localhost:" + server.getPort() + "/");
    }

    private Map<String, Object> good(String name, int coin, int count, long start, long end) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", nextId++);
        g.put("name", name);
        g.put("icon_url", "");
        g.put("need_coin", coin);
        g.put("total_count", count);
        g.put("current_count", count);
        g.put("type", 1);
        if (end > 0) {
            g.put("start_time", start);
            g.put("end_time", end);
        }
        return g;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> req;
        try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            req = gson.fromJson(in, new TypeToken<Map<String, Object>>() {}.getType());
        }
        if (req == null) req = new HashMap<>();
        String call = ex.getRequestURI().getPath().substring(1);
        Object[] reply;
        synchronized (this) {
            reply = answer(call, req);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", reply[0]);
        body.put("message", reply[1]);
        body.put("data", reply[2]);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply[0].equals(404) ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }

    private static Object[] fail(String message) {
        return new Object[]{400, message, null};
    }

    /** A refused login or registration: the reply goes through, with no session in it. */
    private static Object[] refuse(String message) {
        return new Object[]{200, message, null};
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v instanceof Double ? String.valueOf(((Double) v).longValue()) : v.toString();
    }

    private static int num(Map<String, Object> m, String key) {
        String v = str(m, key);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static long today() {
        return LocalDate.now().toEpochDay();
    }

    private Object[] answer(String call, Map<String, Object> req) {
        if (call.equals("getSession")) return getSession(req);
        if (call.equals("register")) return register(req);
        if (call.equals("uploadPassword")) return uploadPassword(req);
        if (call.equals("getAppVersion")) return getAppVersion(req);
        Account a = sessions.get(str(req, "session"));
        if (call.equals("submitDevice")) {
            if (str(req, "content").trim().isEmpty()) return fail("反馈内容不能为空");
            feedback.add(req);
            return ok(null);
        }
        if (a == null) return new Object[]{401, "session无效", null};
        switch (call) {
            case "getUserInfo": return ok(userData(a, str(req, "session")));
            case "getTask": return ok(tasks(a));
            case "runTask": return runTask(a, num(req, "task_id"));
            case "getGoods": return ok(goodsData());
            case "getGoodsHistory": return ok(a.history);
            case "convertGoods": return convertGoods(a, num(req, "goods_id"), num(req, "addr_id"));
            case "getAddress": return ok(a.addrs);
            case "addAddress": return saveAddress(a, new LinkedHashMap<>(), req);
            case "updateAddress": return updateAddress(a, req);
            default: return new Object[]{404, "no such call: " + call, null};
        }
    }

    private Object[] getSession(Map<String, Object> req) {
        String name = str(req, "user_name");
        Account a;
        if (!name.isEmpty()) {
            a = accounts.get(name);
            if (a == null || !a.pwd.equals(str(req, "pwd"))) return refuse("用户名或密码不正确");
        } else if (sessions.containsKey(str(req, "session"))) {
            a = sessions.get(str(req, "session"));
        } else {
            // No account and no live session: a guest, or a log-out, which ends the sessions this device opened.
            sessions.keySet().removeIf(s -> str(req, "device_id").equals(sessionDevices.get(s)));
            a = accounts.computeIfAbsent("device:" + str(req, "device_id"), k -> new Account());
        }
        String session = newSession(a);
        sessionDevices.put(session, str(req, "device_id"));
        return ok(sessionData(a, session));
    }

    private Object[] register(Map<String, Object> req) {
        String name = num(req, "type") == 2 ? str(req, "email") : str(req, "phone_number");
        if (name.isEmpty() || str(req, "pwd").isEmpty()) return refuse("账号或密码为空");
        if (accounts.containsKey(name)) return refuse("该账号已注册");
        Account a = new Account();
        a.name = name;
        a.pwd = str(req, "pwd");
        a.nick = str(req, "nick_name");
        accounts.put(name, a);
        return ok(sessionData(a, newSession(a)));
    }

    private Object[] uploadPassword(Map<String, Object> req) {
        Account a = accounts.get(str(req, "name"));
        if (a == null || !a.pwd.equals(str(req, "opd"))) return fail("原密码不正确");
        a.pwd = str(req, "pwd");
        return ok(null);
    }

    private Object[] getAppVersion(Map<String, Object> req) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("title", "新版本 " + latestVersion);
        v.put("url", "http://localhost:" + getPort() + "/app.apk");
        v.put("desc", "版本 " + latestVersion + " 可以下载了");
        v.put("status", compareVersions(str(req, "version"), latestVersion) < 0 ? 1 : 0);
        return ok(v);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0;
            int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private String newSession(Account a) {
        String s = UUID.randomUUID().toString();
        sessions.put(s, a);
        return s;
    }

    private int timesDone(Account a, int taskId) {
        int[] d = a.done.get(taskId);
        return d == null || d[0] != today() ? 0 : d[1];
    }

    private boolean checkedInToday(Account a) {
        return a.lastCheckIn == today();
    }

    /** Today's place in the seven-day row: the day checked in today, else the day the next check-in takes. */
    private int checkInDay(Account a) {
        if (checkedInToday(a)) return a.streak;
        return a.lastCheckIn == today() - 1 && a.streak < 7 ? a.streak + 1 : 1;
    }

    private Map<String, Object> userData(Account a, String session) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("session", session);
        d.put("st", System.currentTimeMillis());
        d.put("total_coin", a.coins);
        d.put("daily_coin", a.earned.getOrDefault(today(), 0));
        d.put("nick_name", a.nick);
        d.put("checkin_day", checkInDay(a));
        d.put("is_checkin_today", checkedInToday(a) ? 1 : 0);
        return d;
    }

    private Map<String, Object> sessionData(Account a, String session) {
        Map<String, Object> d = userData(a, session);
        d.remove("nick_name");
        List<Integer> row = new ArrayList<>();
        for (int c : CHECK_IN_COINS) row.add(c);
        d.put("checkin_get_coin", row);
        d.put("drank", checkIns.getOrDefault(today(), 0) - (checkedInToday(a) ? 1 : 0));
        d.put("wecuc", sessions.size());
        d.put("box_count", limit(2) - timesDone(a, 2));
        d.put("dwidc", limit(4) - timesDone(a, 4));
        d.put("incen_swdc", TASKS[2][3]);
        d.put("incen_fwdc", TASKS[1][3]);
        d.put("incen_hidt", 0);
        d.put("inter_bhp", 0);
        d.put("inter_noact", 0);
        d.put("hpwu", new ArrayList<>());
        d.put("hsa", 0);
        d.put("tsa", 0);
        d.put("addrs", a.addrs);
        d.put("history", a.history);
        d.put("task", tasks(a));
        d.put("notice", notices);
        Map<String, Object> g = goodsData();
        d.put("normal", g.get("normal"));
        d.put("seckill", g.get("seckill"));
        return d;
    }

    private static Object[] task(int id) {
        for (Object[] t : TASKS) if ((int) t[0] == id) return t;
        return null;
    }

    private static int limit(int taskId) {
        return (int) task(taskId)[4];
    }

    private List<Map<String, Object>> tasks(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] t : TASKS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t[0]);
            m.put("task_type", t[1]);
            m.put("title", t[2]);
            m.put("desc", "完成" + t[2] + "可得" + t[3] + "金币");
            m.put("coin", String.valueOf(t[3]));
            m.put("task_icon", "");
            m.put("status", timesDone(a, (int) t[0]) < (int) t[4] ? 1 : 2);
            list.add(m);
        }
        return list;
    }

    private Object[] runTask(Account a, int taskId) {
        Object[] t = task(taskId);
        if (t == null) return fail("没有这个任务");
        if (timesDone(a, taskId) >= (int) t[4]) return fail("今日次数已用完");
        int coin = (int) t[3];
        if (taskId == 1) {
            a.streak = checkInDay(a);
            a.lastCheckIn = today();
            checkIns.merge(today(), 1, Integer::sum);
            coin = CHECK_IN_COINS[a.streak - 1];
        }
        a.done.put(taskId, new int[]{(int) today(), timesDone(a, taskId) + 1});
        a.coins += coin;
        a.earned.merge(today(), coin, Integer::sum);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", (long) nextId++);
        d.put("tid", taskId);
        d.put("cda", UUID.randomUUID().toString());
        d.put("coin", String.valueOf(coin));
        d.put("st", System.currentTimeMillis());
        return ok(d);
    }

    private Map<String, Object> goodsData() {
        List<Map<String, Object>> normal = new ArrayList<>(), seckill = new ArrayList<>();
        for (Map<String, Object> g : goods) (g.containsKey("end_time") ? seckill : normal).add(g);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("st", System.currentTimeMillis());
        d.put("normal", normal);
        d.put("seckill", seckill);
        return d;
    }

    private Object[] convertGoods(Account a, int goodsId, int addrId) {
        Map<String, Object> g = null;
        for (Map<String, Object> x : goods) if ((int) x.get("id") == goodsId) g = x;
        if (g == null) return fail("没有这个商品");
        long now = System.currentTimeMillis();
        if (g.containsKey("end_time") && (now < (long) g.get("start_time") || now > (long) g.get("end_time")))
            return fail("不在秒杀时间内");
        if ((int) g.get("current_count") <= 0) return fail("商品已兑完");
        if (a.coins < (int) g.get("need_coin")) return fail("金币不足");
        boolean hasAddr = false;
        for (Map<String, Object> x : a.addrs) hasAddr |= (int) x.get("id") == addrId;
        if (!hasAddr) return fail("请先添加收货地址");
        a.coins -= (int) g.get("need_coin");
        g.put("current_count", (int) g.get("current_count") - 1);
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("id", nextId++);
        h.put("status", 1);
        h.put("time", now);
        h.put("type", g.get("type"));
        h.put("virtual_code", "");
        h.put("title", g.get("name"));
        h.put("icon", g.get("icon_url"));
        a.history.add(0, h);
        Map<String, Object> n = new LinkedHashMap<>();
        String who = a.name == null ? "游客" : a.name.substring(0, Math.min(3, a.name.length())) + "****";
        n.put("content", who + " 兑换了 " + g.get("name"));
        n.put("time", String.valueOf(now));
        n.put("title", "兑换");
        notices.add(0, n);
        return ok(null);
    }

    private Object[] saveAddress(Account a, Map<String, Object> addr, Map<String, Object> req) {
        for (String k : new String[]{"name", "mobile", "addr", "detail"}) {
            if (str(req, k).isEmpty()) return fail("请填写完整的地址");
            addr.put(k, str(req, k));
        }
        boolean first = a.addrs.isEmpty() || a.addrs.size() == 1 && a.addrs.contains(addr);
        int isDefault = first ? 1 : num(req, "is_default");
        if (isDefault == 1) for (Map<String, Object> x : a.addrs) x.put("is_default", 0);
        addr.put("is_default", isDefault);
        addr.put("status", 1);
        if (!addr.containsKey("id")) {
            addr.put("id", nextId++);
            a.addrs.add(addr);
        }
        return ok(null);
    }

    private Object[] updateAddress(Account a, Map<String, Object> req) {
        Map<String, Object> addr = null;
        for (Map<String, Object> x : a.addrs) if ((int) x.get("id") == num(req, "id")) addr = x;
        if (addr == null) return fail("没有这个地址");
        if (num(req, "status") != 3) return saveAddress(a, addr, req);
        a.addrs.remove(addr);
        if ((int) addr.get("is_default") == 1 && !a.addrs.isEmpty()) a.addrs.get(0).put("is_default", 1);
        return ok(null);
    }
}
