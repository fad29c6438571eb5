// Stand-in for the game's backend server, which the SDK reaches at Constants.getURL(path): accounts, SMS
// codes, tokens, real name, role data, play time, orders and the web pages the SDK opens, all kept in memory.
// Every POST must carry `sign` as GUtils.md5Sign makes it (md5 of the sorted k=v pairs joined by '&' + appKey);
// a wrong one gets {"code":1,"reason":"sign error"}. SMS codes are "sent" by printing them.
// Run from the repo root:  java stubs/server/BackendStub.java [port, default 18765] [appKey]
// (appKey defaults to the one in assets/x_sdk_config.properties).
// Tests: new BackendStub(port).start(); ... stop(); lastSmsCode(phone) and the read-only views below.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {
    static final long TOKEN_SECS = 7200;
    static final Pattern JSON_PAIR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** The server-side settings /user/init answers (read by SdkConfig.fromServerJson); tests may change them. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** Clock for token lifetimes, play time, paid totals, night and holiday; tests may replace it. */
    public volatile Clock clock = Clock.systemDefaultZone();

    private final int port;
    private final String appKey;
    private final SecureRandom rnd = new SecureRandom();
    private HttpServer server;
    private int seq = 10000;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(), sentCodes = new HashMap<>();
    private final Map<String, String> channelLinks = new HashMap<>(); // "channelId:verifyData" -> uid
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> roles = new HashMap<>(), lastRequests = new HashMap<>();

    static class Account {
        String id, name, password, phone = "", realName = "", deviceId;
        int age;
        long coins;
        final Set<Integer> channels = new TreeSet<>();
        final Map<LocalDate, Long> playSecs = new HashMap<>();
        Instant onlineSince;
    }

    static class Order {
        String id, uid, productId, extra, purchaseToken;
        int payType, orderType, price;
        LocalDateTime paidAt;
    }

    record Token(String uid, Instant expires) {}

    static class Fail extends RuntimeException {
        Fail(String reason) { super(reason); }
    }

    public BackendStub(int port) {
        this(port, readAppKey());
    }

    public BackendStub(int port, String appKey) {
        this.port = port;
        this.appKey = appKey;
        config.putAll(map("initChannels", "GOOGLE#FACEBOOK", "alipayOpen", true, "weixinOpen", true, "googleOpen", true,
                "alipayTestMode", false, "wxH5", false, "realNameCheck", true, "realNameForceOnLogin", false,
                "realNameForceOnPay", true, "findpwdCfg", "www.example.com;400-000-0000;10000",
                "weixinAppID", "wx0000000000000000", "weixinParterID", "1900000000",
                "weixinApiKey", "00000000000000000000000000000000", "weixinReferUrl", "http://127.0.0.1"));
    }

    static String readAppKey() {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(Path.of("assets/x_sdk_config.properties"))) {
            p.load(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p.getProperty("appKey");
    }

    public BackendStub start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        BackendStub s = args.length > 1 ? new BackendStub(port, args[1]) : new BackendStub(port);
        s.start();
        System.out.println("[BackendStub] listening on http://127.0.0.1:" + s.port());
    }

    // ---- read-only views for tests ----

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return sentCodes.get(phone);
    }

    /** The form fields of the last POST to this path (e.g. "/user/updateDevice"), or null. */
    public synchronized Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** Role data kept by /user/submit for this user (opType, serverID, roleID, roleName, ...), or null. */
    public synchronized Map<String, String> roleData(String uid) {
        return roles.get(uid);
    }

    /** The account as the login reply shows it (id, name, password, phoneNum, realName, age, coinNum, ...), or null. */
    public synchronized Map<String, Object> account(String uid) {
        Account a = accounts.get(uid);
        return a == null ? null : info(a);
    }

    /** Today's play seconds of this user, counted from onlineStart/onlineStop. */
    public synchronized long onlineSeconds(String uid) {
        return daySecs(accounts.get(uid));
    }

    /** This user's orders: orderId, payType, orderType, price, productID, paid. */
    public synchronized List<Map<String, Object>> orders(String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.values())
            if (o.uid.equals(uid))
                list.add(map("orderId", o.id, "payType", o.payType, "orderType", o.orderType, "price", o.price,
                        "productID", o.productId, "paid", o.paidAt != null));
        return list;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8", body;
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                body = page(path, form(ex.getRequestURI().getRawQuery()));
                type = "text/html; charset=utf-8";
            } else {
                Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                System.out.println("[BackendStub] " + path + " " + p.keySet());
                lastRequests.put(path, Collections.unmodifiableMap(p));
                Object reply = api(path, p);
                body = reply == null ? null : json(reply);
            }
        } catch (Fail f) {
            body = json(map("code", 1, "reason", f.getMessage()));
        } catch (Exception e) {
            body = json(map("code", 1, "reason", "bad request: " + e));
        }
        byte[] out = (body == null ? "not found" : body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object api(String path, Map<String, String> p) throws Exception {
        if (!path.equals("/user/tokenLogin/enc") && !sign(p).equals(p.get("sign")))
            throw new Fail("sign error");
        switch (path) {
            case "/user/init":
                return ok("config", config, "version", map("versionCode", 1, "versionName", "1.0.0"));
            case "/user/updateDevice": // kept as lastRequest("/user/updateDevice")
                return ok();
            case "/user/sms": {
                String phone = need(p, "phone");
                if (!phone.matches("\\d{8,11}")) throw new Fail("手机号格式错误");
                sendCode(phone);
                return ok();
            }
            case "/user/check": { // find password: an account with this phone gets the code for /user/forget
                Account a = byPhone(need(p, "phone"));
                if (a != null) sendCode(a.phone);
                return ok("exist", String.valueOf(a != null));
            }
            case "/user/register":
                return register(p);
            case "/user/registeronekey":
                return login(newAccount("u" + (10000000 + rnd.nextInt(90000000)), randomPwd()));
            case "/user/login": {
                Account a = find(need(p, "name"));
                if (a == null || !a.password.equals(p.get("passport"))) throw new Fail("用户名或密码错误");
                return login(a);
            }
            case "/user/loginWithPhoneCode": {
                String phone = need(p, "phone");
                useCode(phone, p.get("code"));
                Account a = byPhone(phone);
                if (a == null) {
                    a = newAccount(phone, randomPwd());
                    a.phone = phone;
                }
                return login(a);
            }
            case "/user/sdkLogin": {
                String key = need(p, "channelId") + ":" + need(p, "verifyData");
                Account a = accounts.get(channelLinks.get(key));
                if (a == null) {
                    a = newAccount("c" + (10000000 + rnd.nextInt(90000000)), randomPwd());
                    a.channels.add(Integer.parseInt(p.get("channelId")));
                    channelLinks.put(key, a.id);
                }
                return login(a);
            }
            case "/user/bindSDKAccount": {
                Account a = user(p.get("userId"));
                String key = need(p, "channelId") + ":" + need(p, "verifyData"), owner = channelLinks.get(key);
                if (owner != null && !owner.equals(a.id)) throw new Fail("该账号已绑定其他用户");
                channelLinks.put(key, a.id);
                a.channels.add(Integer.parseInt(p.get("channelId")));
                return ok();
            }
            case "/user/tokenLogin/enc": {
                Map<String, String> m = decrypt(need(p, "data"), need(p, "dataTime"));
                if (!sign(m).equals(m.get("sign"))) throw new Fail("sign error");
                return login(auth(m));
            }
            case "/user/refreshToken": {
                Account a = auth(p);
                tokens.remove(p.get("accessToken"));
                return login(a);
            }
            case "/user/forget": {
                Account a = byPhone(need(p, "phone"));
                if (a == null) throw new Fail("手机号未注册");
                useCode(a.phone, p.get("code"));
                a.password = need(p, "password");
                return ok();
            }
            case "/user/bind": {
                Account a = auth(p), other = byPhone(need(p, "phone"));
                if (other != null && other != a) throw new Fail("手机号已绑定其他账号");
                useCode(p.get("phone"), p.get("code"));
                a.phone = p.get("phone");
                return ok();
            }
            case "/user/real": {
                Account a = auth(p);
                String name = need(p, "realName");
                LocalDate birth = birth(need(p, "idCardNo").toUpperCase());
                a.realName = name;
                a.age = Period.between(birth, LocalDate.now(clock)).getYears();
                return ok("age", a.age);
            }
            case "/user/submit": {
                Account a = auth(p);
                Map<String, String> role = new TreeMap<>(p);
                role.keySet().removeAll(List.of("sign", "accessToken", "gameAppId"));
                roles.put(a.id, Collections.unmodifiableMap(role));
                return ok();
            }
            case "/user/onlineStart":
            case "/user/onlineStop":
            case "/user/onlineQuery":
                return online(path, user(need(p, "userID")));
            case "/order/create":
                return createOrder(p);
            case "/order/createGooglePayOrder": {
                Order o = googleOrder(p);
                if (o.paidAt != null) throw new Fail("订单已支付");
                o.purchaseToken = need(p, "purchase");
                return ok();
            }
            case "/payCallback/google": {
                Order o = googleOrder(p);
                if (o.purchaseToken == null || !o.purchaseToken.equals(p.get("purchaseToken")))
                    throw new Fail("purchase token mismatch");
                if (o.paidAt == null) {
                    o.paidAt = LocalDateTime.now(clock);
                    if (o.orderType == 2) accounts.get(o.uid).coins += Long.parseLong(o.extra);
                }
                return ok();
            }
            default:
                return null;
        }
    }

    // ---- accounts ----

    private Object register(Map<String, String> p) {
        String name = p.getOrDefault("name", ""), pwd = p.getOrDefault("passport", "");
        Account a;
        switch (need(p, "type")) {
            case "1":
                if (name.isEmpty() || pwd.length() < 6) throw new Fail("用户名或密码不合法");
                a = newAccount(name, pwd);
                break;
            case "2":
                if (pwd.length() < 6) throw new Fail("密码不合法");
                if (byPhone(name) != null) throw new Fail("手机号已注册");
                useCode(name, p.get("extra"));
                a = newAccount(name, pwd);
                a.phone = name;
                break;
            case "3":
                a = accounts.values().stream().filter(x -> name.equals(x.deviceId)).findFirst().orElse(null);
                if (a == null) {
                    a = newAccount("g" + (10000000 + rnd.nextInt(90000000)), randomPwd());
                    a.deviceId = need(p, "name");
                }
                break;
            default:
                throw new Fail("unknown register type");
        }
        return login(a);
    }

    private Account newAccount(String name, String password) {
        if (find(name) != null) throw new Fail("用户名已存在");
        Account a = new Account();
        a.id = String.valueOf(++seq);
        a.name = name;
        a.password = password;
        accounts.put(a.id, a);
        return a;
    }

    /** Login reply: a new token plus the account's fields. */
    private Map<String, Object> login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(a.id, clock.instant().plusSeconds(TOKEN_SECS)));
        Map<String, Object> m = ok("accessToken", token, "tokenInvalidTimes", TOKEN_SECS);
        m.putAll(info(a));
        return m;
    }

    private Map<String, Object> info(Account a) {
        return map("id", a.id, "name", a.name, "loginName", a.name, "password", a.password, "phoneNum", a.phone,
                "realName", a.realName, "age", a.age, "coinNum", a.coins, "bindSDKChannel", a.channels);
    }

    private Account find(String name) {
        return accounts.values().stream().filter(a -> name.equals(a.name) || name.equals(a.phone)).findFirst().orElse(null);
    }

    private Account byPhone(String phone) {
        return accounts.values().stream().filter(a -> phone.equals(a.phone)).findFirst().orElse(null);
    }

    private Account user(String uid) {
        Account a = accounts.get(uid);
        if (a == null) throw new Fail("用户不存在");
        return a;
    }

    /** The account of fields uid + accessToken, if the token is its own and still alive. */
    private Account auth(Map<String, String> p) {
        Account a = user(p.get("uid"));
        Token t = tokens.get(p.get("accessToken"));
        if (t == null || !t.uid().equals(a.id) || clock.instant().isAfter(t.expires())) throw new Fail("token无效，请重新登录");
        return a;
    }

    private void sendCode(String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        smsCodes.put(phone, code);
        sentCodes.put(phone, code);
        System.out.println("[BackendStub] SMS to " + phone + ": code " + code);
    }

    private void useCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) throw new Fail("验证码错误");
        smsCodes.remove(phone);
    }

    private String randomPwd() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) b.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(rnd.nextInt(31)));
        return b.toString();
    }

    /** Birth date of an 18-character ID card (17 digits + digit or X). */
    private LocalDate birth(String idCard) {
        if (idCard.matches("\\d{17}[\\dX]")) {
            try {
                LocalDate b = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                if (!b.isAfter(LocalDate.now(clock))) return b;
            } catch (DateTimeException ignored) {
            }
        }
        throw new Fail("身份证号码不合法");
    }

    // ---- play time and orders ----

    private long daySecs(Account a) {
        if (a == null) return 0;
        long running = a.onlineSince == null ? 0 : Duration.between(a.onlineSince, clock.instant()).getSeconds();
        return a.playSecs.getOrDefault(LocalDate.now(clock), 0L) + running;
    }

    private Object online(String path, Account a) {
        if (!path.endsWith("Query") && a.onlineSince != null) {
            a.playSecs.put(LocalDate.now(clock), daySecs(a));
            a.onlineSince = null;
        }
        if (path.endsWith("Start")) a.onlineSince = clock.instant();
        LocalDateTime now = LocalDateTime.now(clock);
        long dayPay = 0, monthPay = 0;
        for (Order o : orders.values()) {
            if (o.uid.equals(a.id) && o.paidAt != null && YearMonth.from(o.paidAt).equals(YearMonth.from(now))) {
                monthPay += o.price;
                if (o.paidAt.toLocalDate().equals(now.toLocalDate())) dayPay += o.price;
            }
        }
        int h = now.getHour();
        return ok("data", map("userId", a.id, "dayTotalTime", daySecs(a), "dayTotalPay", dayPay,
                "monthTotalPay", monthPay, "isNight", h >= 22 || h < 8 ? 1 : 0,
                "isHoliday", now.getDayOfWeek().getValue() >= 5 ? 1 : 0));
    }

    private Object createOrder(Map<String, String> p) throws Exception {
        Account a = auth(p);
        Order o = new Order();
        o.id = "XO" + (++seq);
        o.uid = a.id;
        o.payType = Integer.parseInt(need(p, "payType"));
        o.orderType = Integer.parseInt(p.getOrDefault("orderType", "1"));
        o.price = Integer.parseInt(need(p, "price"));
        o.productId = p.getOrDefault("productID", "");
        o.extra = p.getOrDefault("extra", "");
        if (o.price <= 0) throw new Fail("价格错误");
        if (o.orderType == 2) Long.parseLong(o.extra); // a coin order carries its coin count in extra
        String extra = String.valueOf(o.price);
        String info = switch (o.payType) {
            case 1 -> { // Alipay order string
                String s = "app_id=stub&biz_content=" + enc(json(map("out_trade_no", o.id, "subject", p.getOrDefault("productName", ""),
                        "total_amount", String.format(Locale.ROOT, "%.2f", o.price / 100.0)))) + "&charset=utf-8&method=alipay.trade.app.pay&version=1.0";
                // Alipay's app pay order strings are signed with the merchant's RSA or RSA2
                // private key and say which in sign_type. Here sign is the md5 hex of the string
                // plus appKey, with no sign_type, so Alipay itself would reject this order string.
                yield s + "&sign=" + hex(md5(s + appKey));
            }
            // WeChat Pay issues real prepay ids from its order call. Here one is made locally from
            // the clock millis and a random int in hex, so the WeChat app cannot pay with it.
            case 3, 6 -> "wx" + Long.toHexString(clock.millis()) + Integer.toHexString(rnd.nextInt()); // WeChat prepay id
            case 8 -> o.productId; // Google Play product id
            default -> throw new Fail("不支持的支付方式");
        };
        if (o.payType == 6) extra = "http://127.0.0.1:" + port() + "/m_wxh5.html?prepay_id=" + info; // WeChat H5 pay url
        orders.put(o.id, o);
        return ok("orderId", o.id, "orderInfo", info, "orderExtra", extra);
    }

    private Order googleOrder(Map<String, String> p) {
        Order o = orders.get(p.get("orderId"));
        if (o == null || o.payType != 8) throw new Fail("订单不存在");
        return o;
    }

    // ---- pages ----

    private String page(String path, Map<String, String> q) {
        switch (path) {
            case "/m_pay.html":
                return html("选择支付方式", "<div id='p'></div><script>platform.getOpenPlatformKeysString().split('#').forEach(function(k){"
                        + "if(k)document.getElementById('p').innerHTML+='<button onclick=\"platform.select(\\''+k+'\\')\">'+k+'</button><br>'})</script>");
            case "/m_gift.html": {
                Token t = tokens.get(q.get("token"));
                boolean in = t != null && t.uid().equals(q.get("uid")) && !clock.instant().isAfter(t.expires());
                return html("礼包中心", in ? "<p>玩家 " + esc(q.get("uid")) + "</p><ul><li>新手礼包</li><li>每日登录礼包</li></ul>" : "<p>请先登录</p>");
            }
            case "/m_wxh5.html": // what WeChat's H5 pay page does: hand over to the WeChat app
                return html("微信支付", "<script>location.href='weixin://wap/pay?prepayid=" + esc(q.get("prepay_id")) + "'</script>");
            case "/m_user.html":
                return html("用户中心", """
                    <p>ID <span id='uid'></span> 手机 <span id='ph'></span></p><div id='ch'></div>
                    <input id='phone' placeholder='手机号'><input id='code' placeholder='验证码'>
                    <button onclick="platform.sendSMS(v('phone'))">发送验证码</button>
                    <button onclick="platform.loginWithPhoneCode(v('phone'),v('code'))">验证码登录</button><br>
                    <button onclick="platform.loginByChannel('PHONE')">手机号登录</button>
                    <button onclick="platform.bindByChannel('PHONE')">绑定手机</button>
                    <button onclick="platform.copyToClipboard(uid)">复制ID</button><br>
                    <button onclick="platform.payForCoin('0,coin60,6,60')">支付宝 60币</button>
                    <button onclick="platform.payForCoin('1,coin60,6,60')">微信 60币</button>
                    <button onclick="platform.payForCoin('2,coin60,6,60')">Google 60币</button><br>
                    <button onclick="platform.switchAccount()">切换账号</button>
                    <button onclick="platform.close()">关闭</button>
                    <script>
                    var uid = '';
                    function v(id) { return document.getElementById(id).value; }
                    function reqUserData(appId, u, token) { uid = u; document.getElementById('uid').textContent = u; }
                    document.getElementById('ph').textContent = platform.getBindingPhoneNumber();
                    platform.getChannelKeys().split('#').forEach(function (k) {
                        if (!k) return;
                        document.getElementById('ch').innerHTML += '<button onclick="platform.loginByChannel(\\'' + k + '\\')">' + k + ' 登录</button>'
                            + (platform.isBindChannel(k) ? k + ' 已绑定' : '<button onclick="platform.bindByChannel(\\'' + k + '\\')">绑定 ' + k + '</button>') + '<br>';
                    });
                    </script>""");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    // ---- helpers: forms, sign, crypto, JSON ----

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        return m;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail("缺少参数 " + key);
        return v;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }

    /** Sorted k=v (no sign, no nulls) joined by '&', appKey appended, md5 lowercase hex. */
    private String sign(Map<String, String> p) {
        StringJoiner j = new StringJoiner("&");
        new TreeMap<>(p).forEach((k, v) -> {
            if (v != null && !k.equals("sign")) j.add(k + "=" + v);
        });
        return hex(md5(j + appKey));
    }

    /** AES/ECB/PKCS5Padding, key = md5 bytes of appKey + time, Base64 text; the body is a flat JSON object. */
    private Map<String, String> decrypt(String data, String time) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(appKey + time), "AES"));
        String plain = new String(c.doFinal(Base64.getDecoder().decode(data)), UTF_8);
        Map<String, String> m = new HashMap<>();
        for (Matcher x = JSON_PAIR.matcher(plain); x.find(); ) m.put(unesc(x.group(1)), unesc(x.group(2)));
        return m;
    }

    private static String unesc(String s) {
        return Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(s).replaceAll(r -> Matcher.quoteReplacement(
                r.group(1).length() == 5 ? String.valueOf((char) Integer.parseInt(r.group(1).substring(1), 16))
                        : r.group(1).equals("n") ? "\n" : r.group(1)));
    }

    private static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        return HexFormat.of().formatHex(b);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("code", 0);
        m.putAll(map(kv));
        return m;
    }

    static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, x) -> j.add(json(String.valueOf(k)) + ":" + json(x)));
            return j.toString();
        }
        if (v instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            c.forEach(x -> j.add(json(x)));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : v.toString().toCharArray())
            b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return b.append('"').toString();
    }
}
