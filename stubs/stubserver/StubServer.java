// A working replacement of the app's backend: a small program of its own, in memory, on 127.0.0.1 ports 80 and 443
// (TLS key from the JKS keystore named by -Dstub.keystore, password changeit). It answers the form posts to
// /apps/{ajax,user,order,shequ}.php by their field "bs", serves the photos under /photo/ and the plain web pages,
// carries the push channel of the Getui replacement (/getui/...) and the nearby store of the AMap replacement
// (/nearby/...), and has a small admin desk: GET /stub/sms?phone=P (the last SMS code of P; there is no SMS
// gateway, each code is also printed), GET|POST /stub/review?openid=O&pass=1|0 (approve or refuse a helper
// application; without openid it lists the waiting ones) and GET|POST /stub/post?openid=O&neirong=T[&shequid=S]
// (a post written elsewhere than in the app, which has no screen for it). Seed data: stubs/stubserver/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Handles every path with one handle method on both listeners. It parses the request into a Req,
 * then, holding the server's lock, sends /apps/ posts to action by their bs, the push, nearby and
 * admin paths to service, and .php pages to page; photo bytes are looked up under the same lock.
 * All state sits in in-memory maps and lists filled from the seed at start, and new ids and
 * openids come from one counter starting at 1000. A handler refuses bad input by throwing Bad,
 * which api turns into a code and msg answer; most successes are wrapped by ok with code 200.
 * Orders go from status 0 to 2 by pay, to 3 when the poster picks a helper's grab, then to 4 by
 * finish or to 5 by cancel, and each balance change adds a Record; pushes wait in per-client-id
 * queues that /getui/poll empties.
 */
public class StubServer implements HttpHandler {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 10;
    static final double HELPER_RADIUS = 5000; // metres around an order within which approved helpers are called

    // ---- the data (seed.json fills communities, professions, users, posts, messages) ----
    static class Community { String id, mingcheng, zhaopian, zuobiao, dizhi; }
    static class Profession { String id, mname; }
    static class Photo { String zhaopian, chicun; Photo(String zhaopian, String chicun) { this.zhaopian = zhaopian; this.chicun = chicun; } }
    static class Comment { String openid, neirong, shijian; }
    static class Message { String title, content, pic, addtime; }
    static class Post {
        String id, openid, shequid, neirong, shijian;
        int zhuanfashu;
        List<Photo> zhaopian = new ArrayList<>();
        Set<String> likes = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
    }
    static class User {
        String id, openid, phone = "", name = "", nickname = "", sex = "", avatar = "", status = "1", idnumber = "",
                idpic = "", profession = "", zhiyeid = "", beizhu = "", birthday = "", location = "", shequid = "",
                cid = "", longitude = "", latitude = "", wxopenid = "", qqopenid = "", unionid = "", address = "";
        double money;
        List<Record> records = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
    }
    static class Record { String ordernum, type, money, date; } // type 1 paid, 2 recharge, 3 income, 4 withdrawal, 5 refund
    static class Card { String id, name, bank, card; }
    static class Grab { String id, openid, distance; }
    static class Order {
        // status 0 unpaid, 2 paid and waiting for a helper, 3 a helper picked (running), 4 finished, 5 cancelled
        String id, ordernum, openid, jdopenid = "", demand, location, olat, olong, money, reward, tel, starttime,
                endtime = "", status = "0";
        List<Photo> zhaopian = new ArrayList<>();
        List<Grab> grabs = new ArrayList<>();
        // the rating each side gave: pl "2" not yet, "1" done
        String plPoster = "2", txtPoster = "", fenPoster = "", plHelper = "2", txtHelper = "", fenHelper = "";
    }
    static class Seed {
        List<Community> communities; List<Profession> professions; List<User> users; List<Post> posts;
        List<Message> messages;
    }

    static class Bad extends RuntimeException {
        final String code;
        Bad(String code, String msg) { super(msg); this.code = code; }
    }

    static class Upload { String filename; byte[] data; }

    /** The fields of a request: query string, urlencoded body or multipart/form-data (with its file parts). */
    static class Req {
        final Map<String, String> f = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        void form(String s) throws IOException {
            for (String p : s.split("&")) {
                if (p.isEmpty()) continue;
                int i = p.indexOf('=');
                f.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8").trim(),
                        i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        }

        void multipart(byte[] b, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(b, delim, start);
                int headEnd = indexOf(b, gap, start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, next - 2);
                String name = attr(head, "name"), filename = attr(head, "filename");
                if (name != null && filename != null) {
                    Upload u = new Upload();
                    u.filename = filename;
                    u.data = data;
                    files.put(name.trim(), u);
                } else if (name != null) {
                    f.put(name.trim(), new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        /** A field that must be there: a missing one is answered with code 400. */
        String need(String name) {
            String v = f.get(name);
            if (v == null) throw new Bad("400", "缺少字段 " + name);
            return v;
        }

        String opt(String name) {
            String v = f.get(name);
            return v == null ? "" : v;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(opt("page").trim()));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> photos = new HashMap<>(); // "dir/name" -> bytes
    final Map<String, List<String>> pushQueues = new HashMap<>(); // Getui client id -> payloads not yet polled
    final Map<String, double[]> nearby = new HashMap<>(); // user id -> latitude, longitude, time of upload (ms)
    final List<Community> communities;
    final List<Profession> professions;
    final List<Post> posts;
    final List<Message> messages;
    final Random random = new Random();
    int seq = 1000;

    StubServer(Seed seed) throws IOException {
        communities = seed.communities;
        professions = seed.professions;
        posts = seed.posts;
        messages = seed.messages;
        for (User u : seed.users) {
            u.id = next();
            Community c = community(u.shequid);
            if (c != null) u.location = c.mingcheng;
            users.put(u.openid, u);
            photos.put("avatar/" + u.avatar, png(u.avatar, 120, 120));
        }
        for (Post p : posts) {
            for (Photo ph : p.zhaopian) {
                String[] wh = ph.chicun.split(",");
                photos.put("xinxianshi/" + ph.zhaopian, png(ph.zhaopian, Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
            }
        }
        for (Message m : messages) photos.put("msg/" + m.pic, png(m.pic, 160, 160));
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        StubServer server = new StubServer(loadSeed());
        HttpServer http;
        HttpsServer https = null;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            String keystore = System.getProperty("stub.keystore");
            if (keystore != null) {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl(keystore)));
            }
        } catch (BindException e) {
            System.exit(0); // another instance already listens
            return;
        }
        http.createContext("/", server);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        if (https != null) {
            https.createContext("/", server);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
        System.out.println("stub server ready");
    }

    static Seed loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(System.getProperty("stub.seed", "stubs/stubserver/seed.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, Seed.class);
        }
    }

    static SSLContext ssl(String keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(ex);
            if (path.startsWith("/photo/")) {
                byte[] img;
                synchronized (this) {
                    img = photo(path.substring(7));
                }
                if (img == null) send(ex, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img);
                return;
            }
            Object answer;
            String type = "application/json; charset=UTF-8";
            synchronized (this) {
                if (path.startsWith("/apps/")) {
                    answer = api(r);
                } else if (path.startsWith("/getui/") || path.startsWith("/nearby/") || path.startsWith("/stub/")) {
                    answer = service(path, r);
                    if (answer instanceof String) type = "text/plain; charset=UTF-8";
                } else if (path.endsWith(".php")) {
                    answer = page(path, r);
                    type = "text/html; charset=UTF-8";
                } else {
                    answer = null;
                }
            }
            if (answer == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type, (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    Object api(Req r) {
        String bs = r.opt("bs");
        Object answer;
        try {
            answer = action(bs, r);
        } catch (Bad e) {
            answer = map("code", e.code, "msg", e.getMessage());
        }
        Object code = answer instanceof Map ? ((Map<?, ?>) answer).get("code") : null;
        System.out.println("bs=" + bs + " " + r.f + (r.files.isEmpty() ? "" : " files=" + r.files.keySet()) + " -> " + code);
        return answer;
    }

    Object action(String bs, Req r) {
        switch (bs) {
            // ajax.php
            case "sms": return sms(r);
            case "upphone": return upphone(r);
            case "msg": {
                List<Message> all = new ArrayList<>(messages);
                Collections.reverse(all);
                return ok(map("num", String.valueOf(all.size()), "content", page(all, r)));
            }
            case "master": return ok(map("content", professions));
            case "banben": // the newest version of the app: the one the manifest has (versionCode 1)
                return ok(map("banben", "1", "url", "http://www.app-host.example/about.php", "neirong", "已是最新版本"));
            case "qqlogin": return ok(userView(bound("qqopenid", r.need("qqopenid"))));
            case "weixinlogin": return ok(userView(bound("wxopenid", r.need("wxopenid"))));
            // user.php
            case "login": return login(r);
            case "usersel": return ok(userView(user(r.need("openid"))));
            case "wsxx": return wsxx(r);
            case "xuanzeshequ": {
                User u = user(r.need("openid"));
                setCommunity(u, r.need("shequid"));
                return ok(null);
            }
            case "shenhe": return shenhe(r);
            case "shengheimg": return shengheimg(r);
            case "cid": {
                User u = user(r.need("openid"));
                String cid = r.need("cid");
                for (User other : users.values()) if (cid.equals(other.cid)) other.cid = "";
                u.cid = cid;
                return ok(null);
            }
            case "money": {
                User u = user(r.need("openid"));
                List<Record> all = new ArrayList<>(u.records);
                Collections.reverse(all);
                return ok(map("num", String.valueOf(all.size()), "money", money(u.money), "content", page(all, r)));
            }
            case "selbank": {
                User u = user(r.need("openid"));
                return ok(map("num", String.valueOf(u.cards.size()), "content", u.cards));
            }
            case "addbank": return addbank(r);
            case "tixian": return tixian(r);
            case "addmoeny": {
                User u = user(r.need("openid"));
                double amount = amount(r.need("money"));
                u.money += amount;
                record(u, r.opt("ordernum").isEmpty() ? next() : r.opt("ordernum"), "2", amount);
                return ok(map("money", money(u.money)));
            }
            // order.php
            case "order_add": return addOrder(r);
            case "wxpay": return wxpay(r);
            case "pay": return pay(r);
            case "hujiao": return hujiao(r);
            case "order_qd": return grab(r);
            case "order_xz": return pick(r);
            case "sel": {
                Order o = order(r.need("order_id"));
                Map<String, Object> row = orderView(o, false);
                row.put("fen", score(users.get(o.openid)));
                return ok(map("num", String.valueOf(running(o.jdopenid)), "content", Collections.singletonList(row)));
            }
            case "jsel": return orderList(r, false);
            case "xsel": return orderList(r, true);
            case "del":
            case "dels": return cancel(r);
            case "order_end": return finish(r);
            case "order_pl": return rate(r);
            // shequ.php
            case "shequliebiao": return shequliebiao(r);
            case "xinxianshi":
            case "wodexinxianshian": {
                String openid = bs.equals("wodexinxianshian") ? user(r.need("openid")).openid : null;
                String shequid = r.opt("shequid");
                List<Map<String, Object>> all = new ArrayList<>();
                for (Post p : posts) {
                    if (openid != null ? p.openid.equals(openid) : shequid.isEmpty() || shequid.equals(p.shequid)) {
                        all.add(0, postView(p, r.opt("openid")));
                    }
                }
                return ok(map("xinxianshi", page(all, r)));
            }
            case "xinxianshixiangqing":
            case "xinxianshixiangqingan": {
                Post p = findPost(r.need("id"));
                if (p == null) {
                    return map("code", "300", "msg", "新鲜事不存在", "obj",
                            map("xinxianshi", Collections.singletonList(new HashMap<>())));
                }
                return ok(map("xinxianshi", Collections.singletonList(postView(p, r.opt("openid")))));
            }
            case "pinglunliebiao": {
                List<Map<String, Object>> all = new ArrayList<>();
                for (Comment c : post(r.need("id")).comments) {
                    all.add(0, map("neirong", c.neirong, "shijian", c.shijian, "user", userCard(users.get(c.openid))));
                }
                return ok(map("pinglun", page(all, r)));
            }
            case "xinxianshifabu": {
                User u = user(r.need("openid"));
                Post p = post(r.need("beipinglunid"));
                Comment c = new Comment();
                c.openid = u.openid;
                c.neirong = r.need("neirong").trim();
                if (c.neirong.isEmpty()) throw new Bad("400", "评论内容为空");
                c.shijian = now("yyyy-MM-dd HH:mm");
                p.comments.add(c);
                return ok(map("pinglunshu", String.valueOf(p.comments.size())));
            }
            case "xinxianshidianzan":
            case "dianzanquxiao": {
                User u = user(r.need("openid"));
                Post p = post(r.need("id"));
                if (bs.equals("dianzanquxiao")) p.likes.remove(u.openid);
                else p.likes.add(u.openid);
                return ok(map("dianzanshu", String.valueOf(p.likes.size())));
            }
            case "xinxianshidianzanxinxi": {
                List<Object> likers = new ArrayList<>();
                for (String openid : post(r.need("id")).likes) likers.add(userCard(users.get(openid)));
                return ok(map("user", likers));
            }
            case "xinxianshizhuanfa": {
                Post p = post(r.need("id"));
                p.zhuanfashu++;
                return ok(map("zhuanfashu", String.valueOf(p.zhuanfashu)));
            }
            case "xinxianshishanchu": {
                User u = user(r.need("openid"));
                Post p = post(r.need("id"));
                if (!p.openid.equals(u.openid)) throw new Bad("300", "只能删除自己的新鲜事");
                posts.remove(p);
                return ok(null);
            }
            default:
                throw bs.isEmpty() ? new Bad("400", "缺少字段 bs") : new Bad("404", "未知操作 bs=" + bs);
        }
    }

    // ---- users, login, profile, helper application ----

    Object sms(Req r) {
        String phone = r.need("phonemob").trim();
        if (!phone.matches("1\\d{10}")) throw new Bad("400", "手机号不正确");
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return map("code", "200", "msg", "验证码已发送");
    }

    void checkSms(String phone, String sms) {
        if (!sms.trim().equals(smsCodes.get(phone.trim()))) throw new Bad("300", "验证码错误");
    }

    Object upphone(Req r) {
        User u = user(r.need("openid"));
        String phone = r.need("phonemob").trim();
        checkSms(phone, r.need("sms"));
        User other = byPhone(phone);
        if (other != null && other != u) return map("code", "4444", "msg", "手机号已存在", "obj", map("unum", "1"));
        u.phone = phone;
        return ok(null);
    }

    Object login(Req r) {
        String phone = r.opt("phone").trim(), wx = r.opt("wxopenid"), qq = r.opt("qqopenid");
        User u;
        if (!phone.isEmpty()) {
            checkSms(phone, r.opt("sms"));
            u = byPhone(phone);
            if (u == null) {
                u = new User();
                u.id = next();
                u.openid = "u" + u.id;
                u.phone = phone;
                users.put(u.openid, u);
            }
            if (!wx.isEmpty()) {
                u.wxopenid = wx;
                u.unionid = r.opt("unionid");
            }
            if (!qq.isEmpty()) u.qqopenid = qq;
        } else if (!wx.isEmpty() || !qq.isEmpty()) {
            u = null;
            for (User x : users.values()) {
                if (!wx.isEmpty() && wx.equals(x.wxopenid) || !qq.isEmpty() && qq.equals(x.qqopenid)) u = x;
            }
            if (u == null) return ok(map("dlzt", 0)); // not bound to a phone yet: the app opens the bind screen
        } else {
            throw new Bad("400", "缺少手机号");
        }
        if (u.nickname.isEmpty()) u.nickname = r.opt("nickname");
        if (!r.opt("latitude").isEmpty() && !r.opt("longitude").isEmpty()) {
            u.latitude = r.opt("latitude");
            u.longitude = r.opt("longitude");
        }
        if (r.files.containsKey("avatar")) u.avatar = store("avatar", r.files.get("avatar"));
        Map<String, Object> view = userView(u);
        view.put("dlzt", 1);
        return ok(view);
    }

    Object wsxx(Req r) {
        User u = user(r.need("openid"));
        if (r.f.containsKey("nickname")) u.nickname = r.opt("nickname");
        if (r.f.containsKey("sex")) u.sex = r.opt("sex");
        if (r.f.containsKey("birthday")) u.birthday = r.opt("birthday");
        if (r.f.containsKey("profession")) setProfession(u, r.opt("profession"));
        if (!r.opt("shequid").isEmpty()) setCommunity(u, r.opt("shequid"));
        return ok(userView(u));
    }

    void setCommunity(User u, String id) {
        Community c = community(id);
        if (c == null) throw new Bad("300", "社区不存在");
        u.shequid = c.id;
        u.location = c.mingcheng;
    }

    void setProfession(User u, String id) {
        for (Profession p : professions) {
            if (p.id.equals(id)) {
                u.zhiyeid = p.id;
                u.profession = p.mname;
                return;
            }
        }
        throw new Bad("300", "职业不存在");
    }

    Object shenhe(Req r) {
        User u = user(r.need("openid"));
        String name = r.need("name").trim(), idnumber = r.need("idnumber").trim();
        if (name.isEmpty() || idnumber.isEmpty()) throw new Bad("400", "姓名和身份证号不能为空");
        if (!idnumber.matches("\\d{17}[0-9Xx]")) throw new Bad("400", "身份证号不正确");
        u.name = name;
        u.idnumber = idnumber;
        u.sex = r.need("sex");
        u.address = r.need("location");
        try { // the application gives yyyy-MM-dd; the profile keeps epoch seconds
            u.birthday = String.valueOf(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(r.need("birthday").trim()).getTime() / 1000);
        } catch (ParseException e) {
            throw new Bad("400", "生日格式应为yyyy-MM-dd");
        }
        setProfession(u, r.need("profession"));
        u.status = "2";
        System.out.println("helper application from " + u.openid + " (" + u.name + "): review it at /stub/review?openid="
                + u.openid + "&pass=1|0");
        return ok(map("status", u.status));
    }

    Object shengheimg(Req r) {
        User u = user(r.need("openid"));
        String type = r.need("type");
        if (type.equals("1")) {
            Upload up = r.files.get("avatar");
            if (up == null) throw new Bad("400", "缺少文件 avatar");
            u.avatar = store("avatar", up);
            return ok(map("avatar", u.avatar));
        }
        Upload up = r.files.get("idpic");
        if (up == null) throw new Bad("400", "缺少文件 idpic");
        String name = store("idpic", up);
        u.idpic = u.idpic.isEmpty() ? name : u.idpic + "," + name;
        return ok(map("idpic", name));
    }

    Object addbank(Req r) {
        User u = user(r.need("openid"));
        Card c = new Card();
        c.id = next();
        c.name = r.need("name").trim();
        c.bank = r.need("bank").trim();
        c.card = r.need("card").replace(" ", "");
        if (c.name.isEmpty() || c.bank.isEmpty() || !c.card.matches("\\d{12,19}")) throw new Bad("400", "银行卡信息不正确");
        u.cards.add(c);
        return ok(c);
    }

    Object tixian(Req r) {
        User u = user(r.need("openid"));
        double amount = amount(r.need("money"));
        if (u.cards.isEmpty()) throw new Bad("300", "没有银行卡");
        if (amount > u.money + 1e-9) throw new Bad("300", "余额不足");
        u.money -= amount;
        record(u, next(), "4", amount);
        return ok(map("money", money(u.money)));
    }

    // ---- orders ----

    Object addOrder(Req r) {
        User u = user(r.need("openid"));
        Order o = new Order();
        o.id = next();
        o.ordernum = now("yyyyMMddHHmmss") + o.id;
        o.openid = u.openid;
        o.demand = r.need("demand").trim();
        o.location = r.need("location").trim();
        o.olat = r.need("olat").trim();
        o.olong = r.need("olong").trim();
        number(o.olat);
        number(o.olong);
        o.reward = money(amount(r.need("reward")));
        o.money = r.opt("money").trim().isEmpty() ? "0" : money(number(r.opt("money")));
        o.tel = r.opt("tel").trim().isEmpty() ? u.phone : r.opt("tel").trim();
        o.starttime = r.opt("starttime").trim().isEmpty() ? String.valueOf(System.currentTimeMillis() / 1000)
                : String.valueOf((long) number(r.opt("starttime")));
        if (o.demand.isEmpty()) throw new Bad("400", "需求不能为空");
        for (Upload up : r.files.values()) o.zhaopian.add(new Photo(store("dingdan", up), ""));
        orders.put(o.id, o);
        return ok(orderView(o, true));
    }

    /** The prepay answer WeChat Pay is started with, for an order (order_id) or a recharge; the money moves in pay / addmoeny. */
    Object wxpay(Req r) {
        user(r.need("openid"));
        amount(r.need("money"));
        if (r.f.containsKey("order_id") && !order(r.need("order_id")).status.equals("0")) throw new Bad("300", "订单已支付");
        // package and sign are the fixed text "stub" and the prepay id is made up from the
        // counter, whereas WeChat Pay issues the prepay id itself and needs a sign computed over
        // the other fields.
        String prepay = "wx" + next();
        return ok(map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "stub", "prepayid", prepay, "noncestr",
                Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "stub", "sign", "stub"));
    }

    Object pay(Req r) {
        Order o = order(r.need("order_id"));
        if (!o.status.equals("0")) throw new Bad("300", "订单已支付");
        if (r.opt("pays").equals("1")) { // from the balance; any other way (2 = WeChat) was paid outside
            User u = users.get(o.openid);
            double total = total(o);
            if (total > u.money + 1e-9) throw new Bad("300", "余额不足");
            u.money -= total;
            record(u, o.ordernum, "1", total);
        }
        o.status = "2";
        return ok(map("order_id", o.id));
    }

    Object hujiao(Req r) {
        Order o = order(r.need("order_id"));
        if (!o.status.equals("2")) throw new Bad("300", "订单未支付或已有人接");
        double lat = number(o.olat), lon = number(o.olong);
        Map<String, Object> row = orderView(o, false);
        row.put("fen", score(users.get(o.openid)));
        int called = 0;
        for (User h : users.values()) {
            double[] at = position(h);
            if (!h.status.equals("3") || h.openid.equals(o.openid) || at == null) continue;
            if (distance(lat, lon, at[0], at[1]) > HELPER_RADIUS) continue;
            push(h, map("code", "1000", "obj", row));
            called++;
        }
        return ok(map("num", String.valueOf(called)));
    }

    Object grab(Req r) {
        Order o = order(r.need("order_id"));
        User h = user(r.need("qopenid"));
        r.need("xopenid");
        if (!h.status.equals("3")) throw new Bad("300", "还不是雷锋");
        if (!o.status.equals("2")) throw new Bad("300", "订单已被接走");
        Grab g = null;
        for (Grab x : o.grabs) if (x.openid.equals(h.openid)) g = x;
        if (g == null) {
            g = new Grab();
            g.id = next();
            g.openid = h.openid;
            o.grabs.add(g);
        }
        try {
            g.distance = String.valueOf(Double.parseDouble(r.opt("distance")));
        } catch (NumberFormatException e) {
            double[] at = position(h);
            g.distance = at == null ? "0" : String.valueOf(Math.round(distance(number(o.olat), number(o.olong), at[0], at[1])));
        }
        List<Object> cards = new ArrayList<>();
        for (Grab x : o.grabs) {
            User u = users.get(x.openid);
            cards.add(map("order_qdid", x.id, "openid", u.openid, "order_id", o.id, "avatar", u.avatar,
                    "name", display(u), "phone", u.phone, "ordernum", String.valueOf(finished(u.openid, null)),
                    "distance", x.distance, "fen", score(u)));
        }
        push(users.get(o.openid), map("code", 1001, "obj", cards));
        return ok(map("order_qdid", g.id));
    }

    Object pick(Req r) {
        String qdid = r.need("order_qdid");
        for (Order o : orders.values()) {
            for (Grab g : o.grabs) {
                if (!g.id.equals(qdid)) continue;
                if (!o.status.equals("2")) throw new Bad("300", "订单已有人接或已结束");
                o.jdopenid = g.openid;
                o.status = "3";
                push(users.get(g.openid), map("code", 1002, "obj", map("order_id", o.id)));
                return ok(map("order_id", o.id));
            }
        }
        throw new Bad("300", "抢单记录不存在");
    }

    Object cancel(Req r) {
        Order o = order(r.need("order_id"));
        if (!o.status.equals("0") && !o.status.equals("2") && !o.status.equals("3")) throw new Bad("300", "订单已结束");
        String statusBefore = o.status;
        o.status = "5";
        o.endtime = String.valueOf(System.currentTimeMillis() / 1000);
        if (!statusBefore.equals("0")) { // paid: the money goes back to the poster's balance
            User poster = users.get(o.openid);
            poster.money += total(o);
            record(poster, o.ordernum, "5", total(o));
        }
        if (statusBefore.equals("3")) { // a running order: dels comes from the poster, del from the helper
            User other = users.get(r.opt("bs").equals("dels") ? o.jdopenid : o.openid);
            push(other, map("code", 1005, "obj", map("order_id", o.id)));
        }
        return ok(map("order_id", o.id));
    }

    Object finish(Req r) {
        Order o = order(r.need("order_id"));
        if (!o.status.equals("3")) throw new Bad("300", "订单不在进行中");
        o.status = "4";
        o.endtime = String.valueOf(System.currentTimeMillis() / 1000);
        User helper = users.get(o.jdopenid);
        helper.money += total(o);
        record(helper, o.ordernum, "3", total(o));
        push(helper, map("code", 1004, "obj", map("order_id", o.id)));
        return ok(map("order_id", o.id));
    }

    Object rate(Req r) {
        Order o = order(r.need("order_id"));
        String plbs = r.opt("plbs");
        if (!plbs.equals("1") && !plbs.equals("2")) plbs = r.need("openid").equals(o.openid) ? "1" : "2";
        int fen;
        try {
            fen = (int) Double.parseDouble(r.need("fen"));
        } catch (NumberFormatException e) {
            fen = 0;
        }
        if (fen < 1 || fen > 5) throw new Bad("400", "分数应为1到5");
        if (!o.status.equals("4")) throw new Bad("300", "订单还没有完成");
        if (plbs.equals("1")) { // the helper rates the poster
            o.plHelper = "1";
            o.fenHelper = String.valueOf(fen);
            o.txtHelper = r.opt("txt");
        } else {
            o.plPoster = "1";
            o.fenPoster = String.valueOf(fen);
            o.txtPoster = r.opt("txt");
        }
        return map("code", 200, "msg", "评价成功"); // PingjiaActivity tests the text for code":200, a number
    }

    Object orderList(Req r, boolean poster) {
        if (r.need("openid").isEmpty()) return ok(map("num", "0")); // a visitor (logged out) has no orders
        String openid = user(r.need("openid")).openid;
        boolean runningOnly = r.f.containsKey("q"); // jsel with q: the running orders only (and num counts them)
        List<Map<String, Object>> all = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!openid.equals(poster ? o.openid : o.jdopenid)) continue;
            if (runningOnly && !o.status.equals("2") && !o.status.equals("3")) continue;
            Map<String, Object> row = orderView(o, poster);
            row.put("fen", poster ? o.fenPoster : o.fenHelper);
            all.add(0, row);
        }
        return ok(map("num", String.valueOf(all.size()), "content", page(all, r)));
    }

    /** An order as one side sees it: avatar and name are the other side's, pl/txt this side's rating. */
    Map<String, Object> orderView(Order o, boolean poster) {
        User p = users.get(o.openid), other = users.get(poster ? o.jdopenid : o.openid);
        return map("order_id", o.id, "ordernum", o.ordernum, "openid", o.openid, "jdopenid", o.jdopenid,
                "status", o.status, "demand", o.demand, "location", o.location, "olat", o.olat, "olong", o.olong,
                "money", o.money, "reward", o.reward, "tel", o.tel, "starttime", o.starttime, "endtime", o.endtime,
                "zhaopian", o.zhaopian, "oname", display(p), "name", other == null ? "" : display(other),
                "avatar", other == null ? "" : other.avatar, "pl", poster ? o.plPoster : o.plHelper,
                "txt", poster ? o.txtPoster : o.txtHelper);
    }

    // ---- community ----

    Object shequliebiao(Req r) {
        String name = r.need("mingcheng").trim();
        String[] at = r.need("zuobiao").split(",");
        Double lon = null, lat = null;
        try {
            lon = Double.parseDouble(at[0]);
            lat = Double.parseDouble(at[1]);
        } catch (RuntimeException e) {
            // no position ("null,null"): the list keeps the seed order
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Community c : communities) {
            if (!c.mingcheng.contains(name)) continue;
            String[] cz = c.zuobiao.split(",");
            Map<String, Object> row = map("id", c.id, "mingcheng", c.mingcheng, "zhaopian", c.zhaopian,
                    "zuobiao", c.zuobiao, "dizhi", c.dizhi);
            if (lat != null) {
                row.put("juli", String.valueOf(Math.round(distance(lat, lon, Double.parseDouble(cz[1]), Double.parseDouble(cz[0])))));
            }
            list.add(row);
        }
        if (lat != null) {
            Collections.sort(list, new Comparator<Map<String, Object>>() {
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return Long.compare(Long.parseLong((String) a.get("juli")), Long.parseLong((String) b.get("juli")));
                }
            });
        }
        return ok(map("content", list));
    }

    Map<String, Object> postView(Post p, String viewer) {
        Community c = community(p.shequid);
        return map("id", p.id, "openid", p.openid, "neirong", p.neirong, "shijian", p.shijian,
                "mingcheng", c == null ? "" : c.mingcheng, "dianzanshu", String.valueOf(p.likes.size()),
                "pinglunshu", String.valueOf(p.comments.size()), "zhuanfashu", String.valueOf(p.zhuanfashu),
                "shifoudianzan", p.likes.contains(viewer) ? "1" : "0", "zhaopian", p.zhaopian,
                "user", userCard(users.get(p.openid)));
    }

    Map<String, Object> userCard(User u) {
        if (u == null) return map("nickname", "游客", "name", "", "avatar", "", "location", "");
        return map("openid", u.openid, "nickname", u.nickname, "name", u.name, "avatar", u.avatar, "location", u.location);
    }

    // ---- lookups and helpers ----

    User user(String openid) {
        User u = users.get(openid);
        if (u == null) throw new Bad("300", "用户不存在");
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User bound(String field, String id) {
        for (User u : users.values()) {
            if (!id.isEmpty() && id.equals(field.equals("qqopenid") ? u.qqopenid : u.wxopenid)) return u;
        }
        throw new Bad("300", "未绑定手机号");
    }

    Order order(String id) {
        Order o = orders.get(id);
        if (o == null) throw new Bad("300", "订单不存在");
        return o;
    }

    Post findPost(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    Post post(String id) {
        Post p = findPost(id);
        if (p == null) throw new Bad("300", "新鲜事不存在");
        return p;
    }

    Community community(String id) {
        for (Community c : communities) if (c.id.equals(id)) return c;
        return null;
    }

    Map<String, Object> userView(User u) {
        return map("id", u.id, "openid", u.openid, "phone", u.phone, "name", u.name, "nickname", u.nickname,
                "sex", u.sex, "avatar", u.avatar, "status", u.status, "idnumber", u.idnumber, "idpic", u.idpic,
                "profession", u.profession, "zhiyeid", u.zhiyeid, "beizhu", u.beizhu, "birthday", u.birthday,
                "location", u.location, "shequid", u.shequid, "cid", u.cid, "longitude", u.longitude,
                "latitude", u.latitude, "ordernum", String.valueOf(finished(u.openid, null)), "fen", score(u),
                "money", money(u.money), "jiedanshu", String.valueOf(finished(u.openid, false)),
                "xiadanshu", String.valueOf(finished(u.openid, true)));
    }

    static String display(User u) {
        return u == null ? "" : !u.nickname.isEmpty() ? u.nickname : u.name;
    }

    /** Finished orders of a user: as poster (true), as helper (false) or either (null). */
    int finished(String openid, Boolean poster) {
        int n = 0;
        for (Order o : orders.values()) {
            if (o.status.equals("4") && (poster != Boolean.FALSE && o.openid.equals(openid)
                    || poster != Boolean.TRUE && o.jdopenid.equals(openid))) n++;
        }
        return n;
    }

    int running(String helper) {
        int n = 0;
        for (Order o : orders.values()) if (!helper.isEmpty() && helper.equals(o.jdopenid) && o.status.equals("3")) n++;
        return n;
    }

    /** The mean of the ratings a user got (5 when none). */
    String score(User u) {
        double sum = 0;
        int n = 0;
        for (Order o : orders.values()) {
            String fen = o.openid.equals(u.openid) ? o.fenHelper : o.jdopenid.equals(u.openid) ? o.fenPoster : "";
            if (!fen.isEmpty()) {
                sum += Double.parseDouble(fen);
                n++;
            }
        }
        return String.format(Locale.ROOT, "%.1f", n == 0 ? 5.0 : sum / n);
    }

    /** Last known position of a user: its nearby upload, else the position it logged in with, else its community. */
    double[] position(User u) {
        if (nearby.containsKey(u.openid)) return nearby.get(u.openid);
        try {
            return new double[]{Double.parseDouble(u.latitude), Double.parseDouble(u.longitude)};
        } catch (NumberFormatException e) {
            Community c = community(u.shequid);
            if (c == null) return null;
            String[] z = c.zuobiao.split(",");
            return new double[]{Double.parseDouble(z[1]), Double.parseDouble(z[0])};
        }
    }

    void push(User u, Object payload) {
        String text = GSON.toJson(payload);
        if (u == null || u.cid.isEmpty()) {
            System.out.println("push to " + (u == null ? "nobody" : u.openid) + " dropped (no client id bound): " + text);
            return;
        }
        System.out.println("push to " + u.openid + ": " + text);
        queue(u.cid).add(text);
    }

    List<String> queue(String cid) {
        List<String> q = pushQueues.get(cid);
        if (q == null) pushQueues.put(cid, q = new ArrayList<>());
        return q;
    }

    void record(User u, String ordernum, String type, double amount) {
        Record rec = new Record();
        rec.ordernum = ordernum;
        rec.type = type;
        rec.money = money(amount);
        rec.date = now("yyyy-MM-dd HH:mm:ss");
        u.records.add(rec);
    }

    static double total(Order o) {
        return Double.parseDouble(o.money) + Double.parseDouble(o.reward);
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Bad("400", "不是数字: " + s);
        }
    }

    static double amount(String s) {
        double v = number(s);
        if (v <= 0) throw new Bad("400", "金额应大于0");
        return v;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    String next() {
        return String.valueOf(++seq);
    }

    static <T> List<T> page(List<T> all, Req r) {
        int from = (r.page() - 1) * PAGE;
        return from >= all.size() ? null : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static Map<String, Object> ok(Object obj) {
        return map("code", "200", "msg", "成功", "obj", obj);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Great-circle (haversine) distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---- photos and pages ----

    String store(String dir, Upload up) {
        String ext = up.filename.contains(".") ? up.filename.substring(up.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        String name = "u" + next() + ext;
        photos.put(dir + "/" + name, up.data);
        return name;
    }

    byte[] photo(String path) {
        byte[] img = photos.get(path);
        int slash = path.lastIndexOf('/');
        String name = path.substring(slash + 1);
        if (img == null && (name.startsWith("s_") || name.startsWith("b_"))) { // thumbnail and big size: the same file here
            img = photos.get(path.substring(0, slash + 1) + name.substring(2));
        }
        return img;
    }

    /** A small solid-colour PNG (the seeded photos), its colour taken from the name. */
    static byte[] png(String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    String page(String path, Req r) {
        if (path.endsWith("/xieyi.php")) {
            return html("使用须知", "<p>邻里互助：发单者说明需求、时间、地址和感谢金，附近的雷锋接单帮忙，完成后双方互评。</p>"
                    + "<p>请如实填写信息，文明互助，遵守法律法规。</p>");
        }
        if (path.endsWith("/about.php")) return html("关于我们", "<p>一个邻里互助的应用：身边有事，邻居来帮。</p>");
        if (path.endsWith("/wap/xinxianshixiangqing.php") || path.endsWith("/wap/xinxianshixiangqings.php")) {
            Post p = findPost(r.opt("id"));
            if (p == null) return html("新鲜事", "<p>这条新鲜事不存在或已被删除。</p>");
            StringBuilder b = new StringBuilder("<p><b>" + esc(display(users.get(p.openid))) + "</b> " + esc(p.shijian) + "</p><p>"
                    + esc(p.neirong) + "</p>");
            for (Photo ph : p.zhaopian) b.append("<img src=\"/photo/xinxianshi/").append(esc(ph.zhaopian)).append("\">");
            b.append("<p>赞 ").append(p.likes.size()).append(" · 评论 ").append(p.comments.size()).append("</p>");
            return html("新鲜事", b.toString());
        }
        return null;
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- Getui push channel, AMap nearby store, admin desk ----

    Object service(String path, Req r) {
        switch (path) {
            case "/getui/register":
                queue(r.need("cid"));
                return map("code", "200");
            // Getui delivers a message to the device over its own channel; here a payload only
            // waits, in memory, in the client id's queue until this poll copies it out and clears
            // the queue.
            case "/getui/poll": {
                List<String> q = queue(r.need("cid"));
                List<String> out = new ArrayList<>(q);
                q.clear();
                return out;
            }
            case "/nearby/upload":
                nearby.put(r.need("userid"), new double[]{number(r.need("lat")), number(r.need("lon")), System.currentTimeMillis()});
                return map("code", "200");
            case "/nearby/search": {
                double lat = number(r.need("lat")), lon = number(r.need("lon")), radius = number(r.need("radius"));
                double range = number(r.opt("timerange").isEmpty() ? "0" : r.opt("timerange"));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map.Entry<String, double[]> e : nearby.entrySet()) {
                    double[] at = e.getValue();
                    double d = distance(lat, lon, at[0], at[1]);
                    if (d > radius || range > 0 && System.currentTimeMillis() - at[2] > range * 1000) continue;
                    found.add(map("userid", e.getKey(), "lat", at[0], "lon", at[1], "distance", d));
                }
                Collections.sort(found, new Comparator<Map<String, Object>>() {
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare((Double) a.get("distance"), (Double) b.get("distance"));
                    }
                });
                return found;
            }
            case "/stub/sms": {
                return smsCodes.get(r.need("phone").trim());
            }
            case "/stub/post": { // a post written on the website (the app has no screen for it); shequid: the user's own
                User u = user(r.need("openid"));
                Post p = new Post();
                p.id = next();
                p.openid = u.openid;
                p.shequid = r.opt("shequid").isEmpty() ? u.shequid : r.opt("shequid");
                p.neirong = r.need("neirong");
                p.shijian = now("yyyy-MM-dd HH:mm");
                posts.add(p);
                return map("code", "200", "id", p.id);
            }
            case "/stub/review": {
                if (r.opt("openid").isEmpty()) {
                    List<Object> waiting = new ArrayList<>();
                    for (User u : users.values()) {
                        if (u.status.equals("2")) {
                            waiting.add(map("openid", u.openid, "phone", u.phone, "name", u.name, "idnumber", u.idnumber,
                                    "profession", u.profession, "address", u.address, "idpic", u.idpic));
                        }
                    }
                    return waiting;
                }
                User u = users.get(r.opt("openid"));
                if (u == null) return null;
                u.status = r.opt("pass").equals("1") ? "3" : "4";
                System.out.println("review: " + u.openid + " -> status " + u.status);
                return map("openid", u.openid, "status", u.status);
            }
            default:
                return null;
        }
    }

    static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
