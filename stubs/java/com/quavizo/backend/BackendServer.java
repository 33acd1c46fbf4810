/*
 * STAND-IN for the platform server (the real one can't be had). A small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1 on a free port, for the start command and the tests.
 * It reads requests the way the app sends them (POST form field "data", DesCipher-encrypted,
 * parameters joined as ApiUtils joins them), dispatches on "api" through ONE table of generic
 * handlers, and answers JSON in the app's BaseBean shape {"state","msg","data"}. State lives in
 * memory, seeded from stubs/data/backend-seed.json. Payment orders are created and never paid.
 */
package com.quavizo.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.quavizo.btgame.account.ApiUrls;
import com.quavizo.btgame.codec.ApiUtils;
import com.quavizo.btgame.codec.DesCipher;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Seed file, read from the working directory (the project root); -Dbackend.seed overrides. */
    public static final String SEED_FILE = "stubs/data/backend-seed.json";
    /** Placeholder in seed strings, replaced by "http://127.0.0.1:port" in every answer. */
    private static final String HOST_MARK = "{host}";
    private static final int DEFAULT_PAGECOUNT = 10;

    private static BackendServer running;

    private final HttpServer http;
    private final String origin;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> table = new HashMap<>();
    /** Every collection of the seed (users, games, servers, gifts, comments...), changed by writes. */
    private final JsonObject db;
    /** Fixed objects of the seed (app_init, splash, index headers...). */
    private final JsonObject objects;
    /** Verification codes issued, by mobile number or user name. */
    private final Map<String, String> codes = new HashMap<>();
    /** Files uploaded with requests (avatars, review pictures), served back under /files/. */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private int nextId = 100000;

    // ------------------------------------------------------------------ start / stop

    /** Starts the server once (later calls return the same one) and returns its base URL. */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new BackendServer(readSeed());
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        return running.baseUrl();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The running server (tests may read its state, e.g. {@link #lastCode(String)}). */
    public static synchronized BackendServer get() {
        return running;
    }

    /** URL to put into ApiUrls.baseUrl. */
    public String baseUrl() {
        return origin + ApiUrls.activePath;
    }

    /** "http://127.0.0.1:port". */
    public String origin() {
        return origin;
    }

    /** The last verification code sent to a mobile number or user name (what an SMS would carry). */
    public synchronized String lastCode(String mobileOrName) {
        return codes.get(mobileOrName);
    }

    private static JsonObject readSeed() throws IOException {
        Path path = Paths.get(System.getProperty("backend.seed", SEED_FILE));
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private BackendServer(JsonObject seed) throws IOException {
        this.objects = seed.has("objects") ? seed.getAsJsonObject("objects") : new JsonObject();
        this.db = resolveAgo(seed.has("collections") ? seed.getAsJsonObject("collections") : new JsonObject()).getAsJsonObject();
        buildTable();
        dateServers();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext(ApiUrls.activePath, this::serveApi);
        http.createContext("/ok.txt", ex -> send(ex, 200, "application/json", "{\"state\":1}".getBytes(StandardCharsets.UTF_8)));
        http.createContext("/files/", this::serveFile);
        http.createContext("/wxpay", this::serveWxPrepay);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    // ------------------------------------------------------------------ HTTP

    private void serveApi(HttpExchange ex) throws IOException {
        String answer;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String data = contentType != null && contentType.startsWith("multipart/")
                    ? multipartField(body, contentType, "data")
                    : formField(new String(body, StandardCharsets.UTF_8), "data");
            if (data == null) {
                data = formField(ex.getRequestURI().getRawQuery(), "data");
            }
            Map<String, String> params = ApiUtils.splitParams(DesCipher.decryptString(data));
            if (contentType != null && contentType.startsWith("multipart/")) {
                keepUploads(body, contentType, params);
            }
            answer = dispatch(params);
        } catch (RuntimeException e) {
            answer = gson.toJson(answerObject("err", "请求无法解析", JsonNull.INSTANCE));
        }
        send(ex, 200, "application/json; charset=utf-8",
                answer.replace(HOST_MARK, origin).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Files under /files/: an uploaded file as it was sent, "*.png" a small solid picture (icons,
     * banners, splash), "*.html" a small page, anything else (game and update downloads) a small
     * file of stable content.
     */
    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] uploaded = uploads.get(name);
        if (uploaded != null) {
            String type = java.net.URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, uploaded);
            return;
        }
        if (name.endsWith(".png")) {
            send(ex, 200, "image/png", solidPng(96, 96, 0x336699 ^ (name.hashCode() & 0x7f7f7f)));
            return;
        }
        if (name.endsWith(".html")) {
            send(ex, 200, "text/html; charset=utf-8",
                    ("<html><body><h3>" + name + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Game packages (game*) are 1 MB, sent in paced chunks so a download shows progress and can
        // be paused; "Range: bytes=N-" resumes with 206 from byte N.
        boolean game = name.startsWith("game");
        byte[] content = new byte[(game ? 1024 : 64) * 1024];
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (seed.length == 0 ? i : seed[i % seed.length] + i / seed.length);
        }
        if (!game) {
            send(ex, 200, "application/vnd.android.package-archive", content);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") ? parseInt(range.substring(6).split("-")[0], 0) : 0;
        if (from >= content.length) {
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = from; i < content.length; i += 16 * 1024) {
                out.write(content, i, Math.min(16 * 1024, content.length - i));
                out.flush();
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        } catch (IOException e) {
            // the client paused (closed the connection)
        }
    }

    /**
     * The WeChat prepay address of an order (wx_url): the PayReq fields the app hands to the WeChat
     * SDK for an unpaid order; the order itself stays unpaid.
     */
    private void serveWxPrepay(HttpExchange ex) throws IOException {
        String outTradeNo = formField(ex.getRequestURI().getRawQuery(), "out_trade_no");
        JsonObject answer = new JsonObject();
        synchronized (this) {
            JsonObject order = outTradeNo == null ? null : findRow("orders", "out_trade_no", outTradeNo);
            if (order == null || !"0".equals(str(order, "status"))) {
                answer.addProperty("state", 0);
                answer.addProperty("msg", "订单不存在或已处理");
            } else {
                JsonObject req = new JsonObject();
                req.addProperty("appid", "wx0000000000000000");
                req.addProperty("partnerid", "1900000000");
                req.addProperty("prepayid", "wx" + outTradeNo);
                req.addProperty("package", "Sign=WXPay");
                req.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.addProperty("sign", Integer.toHexString((outTradeNo + req.get("noncestr").getAsString()).hashCode()));
                answer.addProperty("state", 1);
                answer.addProperty("msg", "");
                answer.add("data", req);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A w x h PNG of one RGB colour. */
    private static byte[] solidPng(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        pngChunk(png, "IHDR", ihdr.array());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(idat)) {
            z.write(raw);
        }
        pngChunk(png, "IDAT", idat.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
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

    private static String formField(String form, String name) {
        if (form == null) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The parts of a multipart/form-data body (the upload request): each one's head and content, as ISO-8859-1 text. */
    private static java.util.List<String[]> multipartParts(byte[] body, String contentType) {
        java.util.List<String[]> parts = new java.util.ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.add(new String[]{part.substring(0, headEnd), value});
        }
        return parts;
    }

    /** The text of one field of a multipart/form-data body (the upload request). */
    private static String multipartField(byte[] body, String contentType, String name) {
        for (String[] part : multipartParts(body, contentType)) {
            if (part[0].contains("name=\"" + name + "\"") && !part[0].contains("filename=")) {
                return new String(part[1].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Keeps each file part of an upload under /files/ and hands its address to the handler as the
     * param named like the part (e.g. upload_user_icon, upload_pic1).
     */
    private void keepUploads(byte[] body, String contentType, Map<String, String> params) {
        java.util.regex.Pattern field = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"");
        java.util.regex.Pattern file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"");
        for (String[] part : multipartParts(body, contentType)) {
            java.util.regex.Matcher name = field.matcher(part[0]);
            java.util.regex.Matcher filename = file.matcher(part[0]);
            if (name.find() && filename.find()) {
                int dot = filename.group(1).lastIndexOf('.');
                String stored = "upload_" + UUID.randomUUID().toString().replace("-", "")
                        + (dot < 0 ? ".png" : filename.group(1).substring(dot));
                uploads.put(stored, part[1].getBytes(StandardCharsets.ISO_8859_1));
                params.put(name.group(1), HOST_MARK + "/files/" + stored);
            }
        }
    }

    // ------------------------------------------------------------------ dispatch

    /** One request as a handler sees it. */
    private static final class Call {
        final String api;
        final Map<String, String> params;
        final JsonObject user;

        Call(String api, Map<String, String> params, JsonObject user) {
            this.api = api;
            this.params = params;
            this.user = user;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int page() {
            return Math.max(1, parseInt(p("page"), 1));
        }

        int pagecount() {
            int n = parseInt(p("pagecount"), DEFAULT_PAGECOUNT);
            return n <= 0 ? DEFAULT_PAGECOUNT : n;
        }
    }

    /** A failed request: its state and message. */
    private static final class Answer extends RuntimeException {
        final String state;

        Answer(String state, String msg) {
            super(msg, null, false, false);
            this.state = state;
        }
    }

    private interface Handler {
        /** The "data" of an ok answer; throws Answer for any other state. */
        JsonElement handle(Call call);
    }

    private static Answer err(String msg) {
        return new Answer("err", msg);
    }

    private static Answer noLogin() {
        return new Answer("no_login", "请先登录");
    }

    private synchronized String dispatch(Map<String, String> params) {
        String api = params.get("api");
        Handler handler = api == null ? null : table.get(api);
        if (handler == null) {
            return gson.toJson(answerObject("err", "未知接口: " + api, JsonNull.INSTANCE));
        }
        JsonObject user = null;
        String username = params.get("username");
        String token = params.get("token");
        if (token != null && !token.isEmpty()) {
            user = findUser(username);
            if (user == null || !token.equals(str(user, "token"))) {
                return gson.toJson(answerObject("no_login", "登录已失效，请重新登录", JsonNull.INSTANCE));
            }
        }
        try {
            JsonElement data = handler.handle(new Call(api, params, user));
            String msg = "";
            if (data instanceof JsonObject && ((JsonObject) data).has("__msg")) {
                msg = ((JsonObject) data).remove("__msg").getAsString();
                JsonElement inner = ((JsonObject) data).remove("__data");
                data = inner == null ? JsonNull.INSTANCE : inner;
            }
            return gson.toJson(answerObject("ok", msg, data == null ? JsonNull.INSTANCE : data));
        } catch (Answer a) {
            return gson.toJson(answerObject(a.state, a.getMessage(), JsonNull.INSTANCE));
        }
    }

    private static JsonObject answerObject(String state, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /** An ok answer with a message besides its data. */
    private static JsonObject withMsg(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("__msg", msg);
        o.add("__data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    // ------------------------------------------------------------------ the dispatch table

    private void on(Handler handler, String... apis) {
        for (String api : apis) {
            table.put(api, handler);
        }
    }

    private void buildTable() {
        // accounts
        on(this::login, "login");
        on(this::loginByAuth, "login_by_auth");
        on(this::register, "register", "mobile_register");
        on(c -> publicUser(auth(c)), "get_user_info");
        on(this::safeSet, "userinfo_safeset");
        on(setUserField("user_nickname", "nickname", "昵称修改成功"), "user_modify_nickname");
        on(setUserField("user_icon", "upload_user_icon", "头像上传成功"), "user_modify_icon");
        on(setUserField("mob", "mobile", "手机绑定成功"), "mobile_bound");
        on(setUserField("mob", "newmob", "手机修改成功"), "edit_mob_by_code");
        on(setUserField("mob", "", "手机解绑成功"), "mobile_unbound");
        on(setUserField("sfzname", "sfzname", "实名认证成功"), "user_certification");
        on(setUserField("paypassword", "newpwd", "支付密码设置成功"), "edit_paypwd");
        on(this::modifyPassword, "modify_pwd");
        on(this::resetPassword, "get_pwd", "get_pwd_by_mobile");
        on(this::sendCode, "get_code", "get_code_by_name", "trade_get_code");
        on(this::userInfoAdd, "userinfo_add");
        on(this::mobileCheck, "mobile_check");
        on(removePic("comments", "cid", "uid", "pic_id"), "del_pic");
        on(removePic("trade_goods", "gid", "username", "pid"), "trade_goods_pic_del");
        on(remove("user_cards", "id"), "cps_user_card_del");
        on(remove("cps_accounts", "id"), "cps_del_history_account");
        on(remove("rewards", "id"), "roll_cancel");
        on(c -> null, "xx", "get_shield_info");

        // fixed objects of the seed
        on(this::object, "app_init", "menu_init", "app_shanping", "get_extends_info", "apptanchuang",
                "getAppVersion", "contact_us", "kefu_info", "kefu_infov2", "cps_status", "msg_adinfo",
                "searchwd_list",
                "tixiangundong", "get_ty_status", "get_roll_benefit", "rollin_game_info", "roll_reward_detail",
                "get_unenable_games", "user_discount_card", "get_server_record",
                "user_roll_list");
        on(c -> objects.has("index_page") ? objects.getAsJsonObject("index_page").get("lunbotu") : null, "slider");

        // game lists
        on(list("games", "game_type", "genre_id~", "kw:gamename", "word:gamename", "gameid"),
                "cps_gamelist", "get_shouchong_game",
                "cps_search_recommand", "get_cps_clients_list");
        on(this::shouchongGames, "recommend_shouchong_list");
        on(c -> {
            JsonArray list = shouchongGames(c).getAsJsonArray();
            JsonObject data = new JsonObject();
            data.addProperty("usable_count", filter(list, "status", "0").size());
            data.add("list", list);
            return data;
        }, "get_shouchong_game_v2");
        on(this::gameList, "gamelist_v3", "boutique_gamelist");
        on(this::randomGames, "gamelist_gameidrand");
        on(list("genres", "genre_type"), "genre_list", "cps_genre_list");
        on(this::gameInfo, "gameinfo");
        on(this::cpsClientInfo, "get_cps_clients_info");
        on(this::gameContainer, "game_container");
        on(this::indexPage, "bt_index_page_v3", "zk_index_page_v3", "h5_index_page_v3", "dj_index_page_v3");
        on(this::serverList, "serverlist");
        on(list("servers", "game_type", "gameid", "dt:begintime"), "cps_serverlist");

        // content lists
        on(list("news", "gameid"), "huodong_list");
        // the activities tab: news rows without a kind; the notices tab: rows of kind "gonggao"
        on(c -> listPage(c, filter(rows("news"), "kind", "")), "huodong_piclist");
        on(c -> listPage(c, filter(rows("news"), "kind", "gonggao")), "gonggao_list");
        on(detail("news", "id", "id"), "huodong_info");
        on(this::commentList, "comment_list");
        on(c -> commentView(findComment(c), c.user), "comment_info");
        on(this::commentAdd, "comment_add");
        on(list("replies", "cid"), "reply_list");
        on(this::commentReply, "comment_reply");
        on(this::like, "comment_like", "reply_like");
        on(list("faq", "type"), "kefu_changjianwenti");
        on(this::feedbackTypes, "kefu_fankui_cate");
        on(this::kefuList, "kefu_list");
        on(this::kefuOpinion, "kefu_opinion");
        on(list("messages_gamechange"), "msg_gamechange");
        on(this::kefuMessages, "msg_kefumsg");
        on(this::couponList, "coupon_list");
        on(this::getCoupon, "get_coupon");
        on(list("questions", "gameid"), "game_question_list");
        on(list("community_history", "uid"), "community_other_history");

        // the user's own records
        on(mine("community_history"), "community_history");
        on(mine("orders", "type"), "order_record");
        on(this::currencyRecords, "user_balance");
        on(mine("withdrawals"), "user_withdraw_ptb_record");
        on(mine("rebates"), "rebate_apply_record");
        on(mine("recycles"), "boutique_recyclelist");
        on(mine("cps_accounts", "cid"), "cps_get_history_account");
        on(mine("cps_clients"), "cps_get_user_clients");
        on(mine("shouchong"), "shouchong_mylist", "shouchong_record");
        on(mine("user_cards"), "cps_user_card");
        on(this::shouchong, "get_shouchong", "shouchong_get");
        on(this::shouchongAll, "get_shouchong_v2");
        on(c -> page(c, filter(filter(rows("rewards"), "username", str(auth(c), "username")), "action", "roll_apply")), "roll_record");

        // writes: appended records
        on(append("feedback", "反馈提交成功"), "kefu_fankui");
        on(append("rewards", "申请提交成功"), "roll_apply", "roll_reward_apply");
        on(append("rebates", "申请提交成功"));
        on(append("questions", "提问成功"), "qas_question");
        on(append("cps_clients", "添加成功"), "cps_user_clients_add");
        on(remove("cps_clients", "cid"), "cps_user_clients_del");
        on(this::claimGift, "getcard", "cps_getcard");
        on(this::taoCard, "tao_card");

        // favourites
        on(this::favoriteAdd, "game_favorite_add");
        on(this::favoriteCancel, "game_favorite_cancel");
        on(this::favoriteList, "game_favorite_list");

        // trading, game transfer, account recycling, comment interactions
        on(this::tradeGoodsList, "trade_goods_list");
        on(this::tradeGoodsInfo, "trade_goods_info");
        on(this::tradeWrite, "trade_goods_add", "trade_goods_edit", "trade_goods_off", "trade_goods_del",
                "trade_goods_cancel", "trade_modify_goods_price", "trade_goods_order", "trade_pay_cancel");
        on(c -> unlistedXh(auth(c), c.p("gameid")), "trade_user_xhlist");
        on(c -> xhAccounts(auth(c), c.p("gameid")), "boutique_xh_list");
        on(this::xhGames, "trade_user_game");
        on(this::tradeAddCheck, "trade_add_check");
        on(this::ptbBalance, "user_ptb_balance", "get_cps_ptb");
        on(this::withdrawPtb, "user_withdraw_ptb");
        on(this::xhRecycle, "boutique_xh_recycle");
        on(this::transferGameList, "transfer_gamelist");
        on(this::transferInfo, "transfer_info");
        on(this::applyTransferInfo, "apply_transfer_info");
        on(this::applyTransfer, "apply_transfer_do", "apply_transfer_reward");
        on(this::pointsRecord, "points_record");
        on(this::userInteraction, "get_user_interaction");

        // payment: orders are created, never paid
        on(this::createOrder, "pay_order", "cps_pay");
        on(this::checkOrder, "cps_check_order");

        // VIP upkeep gift: the user's pending gift, claimed once
        on(this::vipPop, "kefu_vip_pop");
        on(this::vipReceive, "vip_maintain_receive");
        on(this::vipKefuInfo, "vip_kefu_info");
        on(this::vipKefuApply, "vip_kefu_apply");

        // points: sign-in, tasks, mall, ledger, cash-out and the bank card / Alipay bound for it
        on(mine("points"), "intergral_detail");
        on(c -> pointsOf(auth(c)), "intergral_flush");
        on(this::signPage, "intergral_sign_page");
        on(this::sign, "intergral_sign");
        on(this::taskCenter, "intergral_task_center");
        on(taskList("1"), "intergral_new_task");
        on(taskList("2"), "intergral_daily_task");
        on(taskList("3"), "intergral_achieve_task");
        on(taskList("4"), "intergral_times_task");
        on(this::taskStep, "intergral_task_reward", "intergral_get_times_task");
        on(this::newbieStep, "intergral_nt_specified");
        on(this::mall, "intergral_mall");
        on(this::exchangeGoods, "intergral_exchange_goods");
        on(this::cashData, "intergral_cash_data");
        on(c -> auth(c).get("bank_info"), "intergral_user_bank");
        on(this::getCash, "intergral_get_cash");
        on(this::bankData, "intergral_bank_data");
        on(this::addBank, "intergral_add_bank");
        on(this::addAlipay, "user_alipay_add");
        on(this::alipayInfo, "user_alipay_info");

        // rebates: discount / H5 rewards (jianglishenqing_*) and BT rebates (rebate_*)
        on(this::rewardGames, "jianglishenqing_gamelist");
        on(list("reward_tips", "game_type"), "shenqingfanlitishi");
        on(this::rewardSubmit, "jianglishenqing_tijiao");
        on(this::rewardList, "jianglishenqing_list");
        on(this::rewardDispute, "jianglishenqing_fankuitijiao");
        on(this::btRebateGames, "rebate_gamelist");
        on(this::btRebateApply, "rebate_apply");
        on(this::btServerHistory, "rebate_server_history");
        on(c -> ownRow("rebates", "apply_id", c), "rebate_apply_info");
        on(list("rebate_remarks"), "rebate_revoke_remark");
        on(this::btRebateRevoke, "rebate_apply_revoke");

        // mine page: profile, rankings, labels, gift codes, vouchers, reviews, Q&A
        on(this::communityCenter, "community_center", "community_other_center");
        on(this::userJourney, "community_user_journey");
        on(this::rankingList, "community_ranking_list");
        on(this::labelPage, "community_label_page");
        on(this::addLabels, "community_add_label");
        on(this::userCards, "user_card_list", "user_card");
        on(this::couponRecord, "coupon_record");
        on(this::activateCoupon, "coupon_code_activate");
        on(this::userComments, "user_comment_list");
        on(this::commentVerify, "get_comment_verify");
        on(this::qaCenter, "qas_question_answer_center");
        on(this::qaCount, "qas_get_count");
        on(c -> listPage(c, questionViews(filter(rows("questions"), c, "gameid"), c.user)), "qas_question_list");
        on(c -> listPage(c, questionViews(answeredBy(subject(c)), c.user)), "qas_answer_question_list");
        on(c -> listPage(c, answerableGames(c.p("uid"))), "qas_can_answer_gamelist");
        on(this::qaDetail, "qas_question_detail");
        on(c -> {
            JsonArray answers = answerViews(c);
            return answers.size() == 0 ? null : answers;
        }, "qas_answer_list");
        on(this::qaAnswer, "qas_anwser");
        on(append("invites", "分享成功"), "add_invite");
        on(this::inviteData, "invite_data", "invite_game");
    }

    // ------------------------------------------------------------------ generic handlers

    /** A page of a collection, filtered by the given params ("param", "param:field" contains, "param~" ignoring 0). */
    private Handler list(String collection, String... filters) {
        return c -> listPage(c, filter(rows(collection), c, filters));
    }

    /** Like list, restricted to the logged-in user's rows. */
    private Handler mine(String collection, String... filters) {
        return c -> {
            String username = str(auth(c), "username");
            JsonArray own = new JsonArray();
            for (JsonElement e : filter(rows(collection), c, filters)) {
                if (username.equals(str(e.getAsJsonObject(), "username"))) {
                    own.add(e);
                }
            }
            return listPage(c, own);
        };
    }

    /** One row of a collection whose field equals the param. */
    private Handler detail(String collection, String param, String field) {
        return c -> {
            JsonObject row = findRow(collection, field, c.p(param));
            if (row == null) {
                throw err("内容不存在");
            }
            return row;
        };
    }

    /** The seed object named after the action; an empty object when the seed has none. */
    private JsonElement object(Call c) {
        JsonElement o = objects.get(c.api);
        return o == null ? new JsonObject() : o.deepCopy();
    }

    /** Appends the request's params as a row of the user's own (login required). */
    private Handler append(String collection, String msg) {
        return c -> {
            JsonObject user = auth(c);
            JsonObject row = new JsonObject();
            String encoded = c.api.startsWith("qas_") ? "content" : c.p("base64field");
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                if (!e.getKey().equals("token") && !e.getKey().equals("api")) {
                    row.addProperty(e.getKey(),
                            e.getKey().equals(encoded) ? decodeContent(e.getValue()) : e.getValue());
                }
            }
            String id = String.valueOf(nextId++);
            row.addProperty("id", id);
            row.addProperty("username", str(user, "username"));
            row.addProperty("uid", str(user, "uid"));
            row.addProperty("user_nickname", str(user, "user_nickname"));
            row.addProperty("action", c.api);
            row.addProperty("status", "0");
            row.addProperty("time", now());
            rows(collection).add(row);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            return withMsg(msg, data);
        };
    }

    /** Removes the user's rows whose field equals the param. */
    private Handler remove(String collection, String param) {
        return c -> {
            String username = str(auth(c), "username");
            JsonArray rows = rows(collection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (username.equals(str(row, "username")) && c.p(param).equals(str(row, param))) {
                    rows.remove(i);
                }
            }
            return withMsg("删除成功", null);
        };
    }

    /** Removes the picture whose idField equals the param from the pic_list of the user's own row (key param, owner field). */
    private Handler removePic(String collection, String key, String owner, String idField) {
        return c -> {
            JsonObject row = findRow(collection, key, c.p(key));
            if (row == null || !str(auth(c), owner).equals(str(row, owner))) {
                throw err("内容不存在");
            }
            JsonArray pics = row.has("pic_list") ? row.getAsJsonArray("pic_list") : new JsonArray();
            for (int i = pics.size() - 1; i >= 0; i--) {
                if (c.p(idField).equals(str(pics.get(i).getAsJsonObject(), idField))) {
                    pics.remove(i);
                }
            }
            return withMsg("删除成功", null);
        };
    }

    /** Sets one field of the logged-in user from a param ("": cleared). */
    private Handler setUserField(String field, String param, String msg) {
        return c -> {
            JsonObject user = auth(c);
            String value = param.isEmpty() ? "" : c.p(param);
            if (!param.isEmpty() && value.isEmpty()) {
                throw err("内容不能为空");
            }
            if (c.params.containsKey("code") && !codeMatches(c.p("mobile"), c.p("code"))
                    && !codeMatches(c.p("newmob"), c.p("code")) && !codeMatches(str(user, "mob"), c.p("code"))
                    && !codeMatches(str(user, "username"), c.p("code"))) {
                throw err("验证码错误");
            }
            user.addProperty(field, value);
            if (field.equals("sfzname")) {
                user.addProperty("sfzid", c.p("sfzid"));
            }
            return withMsg(msg, publicUser(user));
        };
    }

    // ------------------------------------------------------------------ accounts

    private JsonElement login(Call c) {
        JsonObject user = findUser(c.p("username"));
        if (user == null && !c.p("username").isEmpty()) {
            user = findRow("users", "mob", c.p("username"));
        }
        if (user == null || !c.p("password").equals(str(user, "password"))) {
            throw err("用户名或密码错误");
        }
        return withMsg("登录成功", issueToken(user));
    }

    private JsonElement loginByAuth(Call c) {
        JsonObject user = findUser(c.p("username"));
        if (user == null || c.p("auth").isEmpty() || !c.p("auth").equals(str(user, "auth"))) {
            throw err("自动登录失败，请重新登录");
        }
        return withMsg("登录成功", issueToken(user));
    }

    private JsonElement register(Call c) {
        boolean byMobile = c.api.equals("mobile_register");
        String username = byMobile ? c.p("mobile") : c.p("username");
        String password = c.p("password");
        if (username.length() < 4 || password.length() < 6) {
            throw err(byMobile ? "手机号或密码格式不正确" : "用户名至少4位，密码至少6位");
        }
        if (!byMobile && !password.equals(c.p("repassword"))) {
            throw err("两次输入的密码不一致");
        }
        if (byMobile && !codeMatches(username, c.p("code"))) {
            throw err("验证码错误");
        }
        if (findUser(username) != null) {
            throw err("用户名已存在");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(nextId++));
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("user_nickname", username);
        user.addProperty("mob", byMobile ? username : c.p("mob"));
        user.addProperty("gold", "0");
        user.addProperty("pingtaibi", "0");
        user.addProperty("intergral", 0);
        user.addProperty("tgid", c.p("tgid"));
        user.addProperty("regtime", now());
        rows("users").add(user);
        return withMsg("注册成功", issueToken(user));
    }

    private JsonElement modifyPassword(Call c) {
        JsonObject user = auth(c);
        if (!c.p("oldpwd").equals(str(user, "password"))) {
            throw err("原密码错误");
        }
        if (c.p("newpwd").length() < 6) {
            throw err("新密码至少6位");
        }
        user.addProperty("password", c.p("newpwd"));
        return withMsg("密码修改成功", null);
    }

    private JsonElement resetPassword(Call c) {
        boolean byMobile = c.api.equals("get_pwd_by_mobile");
        JsonObject user = byMobile ? findRow("users", "mob", c.p("mobile")) : findUser(c.p("username"));
        String key = byMobile ? c.p("mobile") : c.p("username");
        if (user == null) {
            throw err("账号不存在");
        }
        if (!codeMatches(key, c.p("code"))) {
            throw err("验证码错误");
        }
        user.addProperty("password", c.p("newpwd"));
        user.remove("token");
        return withMsg("密码重置成功", null);
    }

    private JsonElement sendCode(Call c) {
        String key = c.params.containsKey("mobile") ? c.p("mobile")
                : c.params.containsKey("goods_username") ? c.p("goods_username") : c.p("username");
        if (key.isEmpty()) {
            throw err("请输入手机号");
        }
        if (c.api.equals("get_code_by_name") && findUser(key) == null) {
            throw err("账号不存在");
        }
        if (c.api.equals("get_code_by_name") && str(findUser(key), "mob").isEmpty()) {
            throw err("该账号未绑定手机，请联系客服");
        }
        if ("1".equals(c.p("is_check")) && (findUser(key) != null || findRow("users", "mob", key) != null)) {
            throw err("该手机号已被使用");
        }
        codes.put(key, String.format(Locale.US, "%06d", random.nextInt(1000000)));
        return withMsg("验证码已发送", null);
    }

    private boolean codeMatches(String key, String code) {
        String issued = codes.get(key);
        return issued != null && issued.equals(code);
    }

    private JsonObject issueToken(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        if (str(user, "auth").isEmpty()) {
            user.addProperty("auth", UUID.randomUUID().toString().replace("-", ""));
        }
        user.addProperty("lastlogintime", now());
        return publicUser(user);
    }

    /** The user as the app sees it (no password). */
    private JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("paypassword");
        copy.addProperty("has_pay_pwd", str(user, "paypassword").isEmpty() ? 0 : 1);
        return copy;
    }

    /** userinfo_safeset: the user with paypassword, masked when set and empty when not. */
    private JsonElement safeSet(Call c) {
        JsonObject user = publicUser(auth(c));
        user.addProperty("paypassword", str(c.user, "paypassword").isEmpty() ? "" : "******");
        return user;
    }

    /** The logged-in user of the call, or the not-logged-in answer. */
    private JsonObject auth(Call c) {
        if (c.user == null) {
            throw noLogin();
        }
        return c.user;
    }

    private JsonObject findUser(String username) {
        return username == null || username.isEmpty() ? null : findRow("users", "username", username);
    }

    /** Adds the profile fields the request carries (real name, ID number, pay password) to the user. */
    private JsonElement userInfoAdd(Call c) {
        JsonObject user = auth(c);
        boolean any = false;
        for (String field : new String[]{"sfzname", "sfzid", "paypassword"}) {
            if (!c.p(field).isEmpty()) {
                user.addProperty(field, c.p(field));
                any = true;
            }
        }
        if (!any) {
            throw err("内容不能为空");
        }
        return withMsg("提交成功", publicUser(user));
    }

    /** mobile_check: the number the app sends (as code) against the user's bound one. */
    private JsonElement mobileCheck(Call c) {
        String mob = str(auth(c), "mob");
        if (mob.isEmpty()) {
            throw new Answer("mobile_no_bound", "请先绑定手机");
        }
        if (!mob.equals(c.p("code"))) {
            throw err("手机号与绑定的不一致");
        }
        return withMsg("验证成功", null);
    }

    /**
     * The user's gold or points ledger (type gold|intergral), income (type2 "income") or spending
     * (type2 ""), paged; a page past the end answers no data, which the app reads as the end.
     */
    private JsonElement currencyRecords(Call c) {
        String username = str(auth(c), "username");
        JsonArray own = new JsonArray();
        for (JsonElement e : rows("currency")) {
            JsonObject row = e.getAsJsonObject();
            if (username.equals(str(row, "username")) && c.p("type").equals(str(row, "type"))
                    && c.p("type2").equals(str(row, "type2"))) {
                own.add(row);
            }
        }
        JsonArray page = page(c, own);
        return page.size() == 0 ? null : page;
    }

    // ------------------------------------------------------------------ games

    private JsonElement gameInfo(Call c) {
        String id = c.params.containsKey("gameid") ? c.p("gameid") : c.p("cid");
        JsonObject game = findRow("games", "gameid", id);
        if (game == null) {
            throw err("游戏不存在");
        }
        JsonObject info = game.deepCopy();
        info.add("serverlist", filter(rows("servers"), "gameid", id));
        info.add("newslist", filter(rows("news"), "gameid", id));
        JsonArray cards = new JsonArray();
        for (JsonElement e : filter(rows("gifts"), "gameid", id)) {
            cards.add(giftView(e.getAsJsonObject()));
        }
        info.add("cardlist", cards);
        info.addProperty("comment_count", filter(rows("comments"), "gameid", id).size());
        info.addProperty("is_favorite", c.user != null && favorite(str(c.user, "username"), id) != null ? 1 : 0);
        // The detail page's extras: tags from "labels", activities and guides (news rows of kind
        // "gonglv"), games of the same type, and the counts of its tabs and question block.
        JsonArray tags = new JsonArray();
        for (String label : str(game, "labels").split(",")) {
            if (!label.trim().isEmpty()) {
                JsonObject tag = new JsonObject();
                tag.addProperty("biaoqian", label.trim());
                tag.addProperty("bgcolor", "");
                tags.add(tag);
            }
        }
        info.add("top_biaoqianarr", tags);
        info.add("biaoqianarr", tags.deepCopy());
        JsonArray activities = new JsonArray();
        JsonArray guides = new JsonArray();
        for (JsonElement e : filter(rows("news"), "gameid", id)) {
            ("gonglv".equals(str(e.getAsJsonObject(), "kind")) ? guides : activities).add(e);
        }
        info.add("dujiahuodong", activities);
        info.add("gonglv_list", guides);
        info.add("like_game_list", randomGames(c));
        JsonArray questions = filter(rows("questions"), "gameid", id);
        int answers = 0;
        for (JsonElement q : questions) {
            answers += filter(rows("answers"), "qid", str(q.getAsJsonObject(), "id")).size();
        }
        info.addProperty("question_count", questions.size());
        info.addProperty("answer_count", answers);
        int goods = 0;
        for (JsonElement g : filter(rows("trade_goods"), "gameid", id)) {
            goods += parseInt(str(g.getAsJsonObject(), "goods_status"), 0) == 3 ? 1 : 0;
        }
        info.addProperty("goods_count", goods);
        // The voucher entry (代金券): the number of the game's vouchers that coupon_list serves.
        int vouchers = filter(rows("coupons"), "gameid", id).size();
        info.addProperty("coupon_amount", vouchers);
        info.addProperty("has_coupon", vouchers > 0 ? 1 : 0);
        return info;
    }

    /**
     * get_cps_clients_info: the game of the cid with its CPS fields: those of its platform
     * (cps_plats by plat_id, else the first), its discount, download, size in MB and screenshots.
     */
    private JsonElement cpsClientInfo(Call c) {
        JsonObject info = gameInfo(c).getAsJsonObject();
        JsonObject plat = findRow("cps_plats", "plat_id", str(info, "plat_id"));
        if (plat == null && rows("cps_plats").size() > 0) {
            plat = rows("cps_plats").get(0).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : plat == null ? new JsonObject().entrySet() : plat.entrySet()) {
            info.add(e.getKey(), e.getValue().deepCopy());
        }
        info.addProperty("cid", str(info, "gameid"));
        info.addProperty("n_pay_discount", str(info, "discount"));
        info.addProperty("download_url", str(info, "game_download"));
        info.addProperty("fsize", str(info, "apksize"));
        JsonArray shots = info.has("game_shoot_list") ? info.getAsJsonArray("game_shoot_list") : new JsonArray();
        for (int i = 0; i < 3; i++) {
            info.addProperty("gameshoot" + (i + 1), i < shots.size() ? shots.get(i).getAsString() : "");
        }
        return info;
    }

    /** game_container: one collection (containers by id) with its games in the listed order. */
    private JsonElement gameContainer(Call c) {
        JsonObject box = findRow("containers", "id", c.p("id"));
        if (box == null) {
            throw err("合集不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", str(box, "title"));
        data.addProperty("description", str(box, "description"));
        JsonArray games = new JsonArray();
        for (String id : str(box, "gameids").split(",")) {
            JsonObject game = findRow("games", "gameid", id.trim());
            if (game != null) {
                games.add(game.deepCopy());
            }
        }
        data.add("list", games);
        return data;
    }

    /**
     * Home page of one game type (bt/zk/h5/dj_index_page_v3). Page 1 carries the seed's index header
     * (banners...), the hot list (seed order), the newest list (newest first), the boutique strip
     * (games marked jingpin), the highest gameid of the type (the app's "new games" dot), on the
     * discount page the welfare strip (the welfare-centre entry "-1" first) and on the H5 page the
     * user's recently played H5 games. Every page carries jingxuan_list, that page of the type's games
     * (the seed's collection cards first); past the end it is left out, which ends the app's paging.
     */
    private JsonElement indexPage(Call c) {
        String type = c.api.startsWith("bt") ? "1" : c.api.startsWith("zk") ? "2" : c.api.startsWith("h5") ? "3" : "4";
        JsonArray games = filter(rows("games"), "game_type", type);
        JsonObject header = objects.has("index_page") ? objects.getAsJsonObject("index_page") : new JsonObject();
        JsonObject page = new JsonObject();
        JsonArray jingxuan = page(c, games);
        if (c.page() == 1) {
            page = header.deepCopy();
            page.remove("jingxuan_cards");
            for (String key : new String[]{"remen", "remen_list", "paihangbang", "meizhouremen", "gengduoyouxi"}) {
                page.add(key, games.deepCopy());
            }
            JsonArray newest = newestFirst(games);
            page.add("zuixin_list", newest);
            page.add("xinshangjia", newest.deepCopy());
            page.add("zuixinshangjia", newest.deepCopy());
            page.add("jingpin", filter(games, "jingpin", "1"));
            int max = newest.size() == 0 ? 0 : parseInt(str(newest.get(0).getAsJsonObject(), "gameid"), 0);
            for (String key : new String[]{"max_gameid", "zk_max_gameid", "h5_max_gameid"}) {
                page.addProperty(key, max);
            }
            if (type.equals("2")) {
                JsonArray fuli = new JsonArray();
                JsonObject centre = new JsonObject();
                centre.addProperty("gameid", "-1");
                fuli.add(centre);
                fuli.addAll(games.deepCopy());
                page.add("fuli_list", fuli);
            }
            if (type.equals("3")) {
                page.add("game_history", playedH5(c.user));
            }
            if (header.has("jingxuan_cards") && jingxuan.size() > 0) {
                JsonArray withCards = header.getAsJsonArray("jingxuan_cards").deepCopy();
                withCards.addAll(jingxuan);
                jingxuan = withCards;
            }
        }
        if (jingxuan.size() > 0) {
            page.add("jingxuan_list", jingxuan);
        }
        return page;
    }

    /** The user's recently played H5 games: the seed's game_history, then H5 games added to "my games". */
    private JsonArray playedH5(JsonObject user) {
        JsonArray out = new JsonArray();
        if (user == null) {
            return out;
        }
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (String collection : new String[]{"game_history", "favorites"}) {
            for (JsonElement e : filter(rows(collection), "username", str(user, "username"))) {
                seen.add(str(e.getAsJsonObject(), "gameid"));
            }
        }
        for (String gameid : seen) {
            JsonObject game = findRow("games", "gameid", gameid);
            if (game != null && "3".equals(str(game, "game_type"))) {
                out.add(game.deepCopy());
            }
        }
        return out;
    }

    /** Rows ordered by gameid, highest (newest) first. */
    private static JsonArray newestFirst(JsonArray games) {
        return sorted(games, (a, b) -> Integer.compare(parseInt(str(b, "gameid"), 0), parseInt(str(a, "gameid"), 0)));
    }

    private static JsonArray sorted(JsonArray rows, java.util.Comparator<JsonObject> order) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : rows) {
            list.add(e.getAsJsonObject());
        }
        list.sort(order);
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /**
     * Game lists (gamelist_v3, boutique_gamelist): the games filtered by game_type, genre_id, gameid,
     * kw (in the name or the labels, e.g. the "满V" / "GM" tabs) and has_hd=1 (games with an
     * activity in news), ordered by "order" (new/newest: newest first; discount: lowest first; else
     * the seed order, hot); boutique_gamelist keeps the games marked jingpin. An empty page answers
     * null, as the app's paging end and "nothing found" checks expect.
     */
    private JsonElement gameList(Call c) {
        JsonArray games = filter(rows("games"), c, "game_type", "genre_id~", "gameid");
        if (c.api.equals("boutique_gamelist")) {
            games = filter(games, "jingpin", "1");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : games) {
            JsonObject g = e.getAsJsonObject();
            boolean kw = c.p("kw").isEmpty() || str(g, "gamename").contains(c.p("kw")) || str(g, "labels").contains(c.p("kw"));
            boolean hd = !c.p("has_hd").equals("1") || filter(rows("news"), "gameid", str(g, "gameid")).size() > 0;
            if (kw && hd) {
                kept.add(g);
            }
        }
        String order = c.p("order");
        if (order.startsWith("new")) {
            kept = newestFirst(kept);
        } else if (order.equals("discount")) {
            kept = sorted(kept, (a, b) -> Double.compare(parseDouble(str(a, "discount")), parseDouble(str(b, "discount"))));
        }
        JsonArray out = page(c, kept);
        return out.size() == 0 ? null : out;
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 10;
        }
    }

    /**
     * The open-server schedule (serverlist): one row per server opening on the day asked for (dt
     * today, tomorrow, lishi = before today) of the game_type asked for, as the server's game with
     * that server in its serverlist; today and tomorrow earliest first, lishi latest first. An empty
     * page answers null (the app's "no more records").
     */
    private JsonElement serverList(Call c) {
        long today = startOfToday();
        String dt = c.p("dt");
        JsonArray found = new JsonArray();
        for (JsonElement e : filter(rows("servers"), c, "game_type", "gameid")) {
            long t = Long.parseLong(str(e.getAsJsonObject(), "begintime"));
            if (dt.equals("today") ? t >= today && t < today + 86400
                    : dt.equals("tomorrow") ? t >= today + 86400 && t < today + 2 * 86400
                    : !dt.equals("lishi") || t < today) {
                found.add(e);
            }
        }
        int sign = dt.equals("lishi") ? -1 : 1;
        found = sorted(found, (a, b) -> sign * Long.compare(Long.parseLong(str(a, "begintime")), Long.parseLong(str(b, "begintime"))));
        JsonArray rows = new JsonArray();
        for (JsonElement e : page(c, found)) {
            JsonObject game = findRow("games", "gameid", str(e.getAsJsonObject(), "gameid"));
            JsonObject row = game == null ? new JsonObject() : game.deepCopy();
            JsonArray servers = new JsonArray();
            servers.add(e);
            row.add("serverlist", servers);
            rows.add(row);
        }
        return rows.size() == 0 ? null : rows;
    }

    /** Seed servers give their opening as "day" (days from today) and "time" (HH:mm); begintime is epoch seconds, as the app reads it. */
    private void dateServers() {
        for (JsonElement e : rows("servers")) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("day")) {
                String[] hm = (str(s, "time") + ":0").split(":");
                long t = startOfToday() + parseInt(str(s, "day"), 0) * 86400L + parseInt(hm[0], 0) * 3600L + parseInt(hm[1], 0) * 60L;
                s.addProperty("begintime", String.valueOf(t));
            }
        }
    }

    /** Local midnight of today, in epoch seconds. */
    private static long startOfToday() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    private JsonElement randomGames(Call c) {
        JsonObject self = findRow("games", "gameid", c.p("gameid"));
        String type = c.params.containsKey("game_type") ? c.p("game_type") : self == null ? "" : str(self, "game_type");
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("games")) {
            JsonObject g = e.getAsJsonObject();
            if (!str(g, "gameid").equals(c.p("gameid")) && (type.isEmpty() || type.equals(str(g, "game_type")))) {
                out.add(g);
            }
        }
        return out;
    }

    /** A gift as the app reads it: counts instead of the code pool. */
    private static JsonObject giftView(JsonObject gift) {
        JsonObject view = gift.deepCopy();
        JsonArray pool = gift.has("codes") ? gift.getAsJsonArray("codes") : new JsonArray();
        int total = gift.has("cardcountall") ? gift.get("cardcountall").getAsInt() : pool.size();
        view.remove("codes");
        view.addProperty("cardcountall", total);
        view.addProperty("cardcountget", total - pool.size());
        return view;
    }

    /** Takes one code from the gift's pool for the user; the same user gets the same code again. */
    private JsonElement claimGift(Call c) {
        JsonObject user = auth(c);
        JsonObject gift = findRow("gifts", "cardid", c.p("cardid"));
        if (gift == null) {
            throw err("礼包不存在");
        }
        String username = str(user, "username");
        for (JsonElement e : rows("user_cards")) {
            JsonObject own = e.getAsJsonObject();
            if (username.equals(str(own, "username")) && c.p("cardid").equals(str(own, "cardid"))) {
                return withMsg("您已领取过该礼包", own);
            }
        }
        JsonArray pool = gift.has("codes") ? gift.getAsJsonArray("codes") : new JsonArray();
        if (pool.size() == 0) {
            throw err("礼包已领完");
        }
        String code = pool.remove(0).getAsString();
        JsonObject own = new JsonObject();
        own.addProperty("id", String.valueOf(nextId++));
        own.addProperty("username", username);
        own.addProperty("cardid", str(gift, "cardid"));
        own.addProperty("gameid", str(gift, "gameid"));
        own.addProperty("cardname", str(gift, "cardname"));
        JsonObject game = findRow("games", "gameid", str(gift, "gameid"));
        own.addProperty("gamename", game == null ? "" : str(game, "gamename"));
        own.addProperty("gameicon", game == null ? "" : str(game, "gameicon"));
        own.addProperty("card", code);
        own.addProperty("code", code);
        own.addProperty("cardCode", code);
        own.addProperty("gettime", String.valueOf(epochSeconds()));
        own.addProperty("get_time", String.valueOf(epochSeconds()));
        rows("user_cards").add(own);
        return withMsg("领取成功", own);
    }

    // ------------------------------------------------------------------ comments, likes, favourites

    /** "淘号": one of the codes already handed out for a gift whose pool is empty (tao_codes in the seed). */
    private JsonElement taoCard(Call c) {
        auth(c);
        JsonObject gift = findRow("gifts", "cardid", c.p("cardid"));
        JsonArray handedOut = gift == null || !gift.has("tao_codes") ? new JsonArray() : gift.getAsJsonArray("tao_codes");
        if (handedOut.size() == 0) {
            throw err("暂无可淘的礼包码");
        }
        JsonObject card = new JsonObject();
        card.addProperty("cardid", c.p("cardid"));
        card.addProperty("card", handedOut.get(random.nextInt(handedOut.size())).getAsString());
        return withMsg("淘号成功", card);
    }

    private JsonObject findComment(Call c) {
        JsonObject comment = findRow("comments", "cid", c.p("cid"));
        if (comment == null) {
            throw err("评论不存在");
        }
        return comment;
    }

    /** A comment as the asking user sees it: me_like instead of the likers. */
    private static JsonObject commentView(JsonObject comment, JsonObject user) {
        JsonObject view = comment.deepCopy();
        boolean liked = false;
        if (view.has("liked_by")) {
            for (JsonElement e : view.remove("liked_by").getAsJsonArray()) {
                liked |= user != null && e.getAsString().equals(str(user, "username"));
            }
        }
        view.addProperty("me_like", liked ? 1 : 0);
        return view;
    }

    /** A game's comments, newest first; a page past the end answers null (the app's end of list). */
    private JsonElement commentList(Call c) {
        JsonArray all = filter(rows("comments"), "gameid", c.p("gameid"));
        JsonArray out = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            out.add(commentView(all.get(i).getAsJsonObject(), c.user));
        }
        JsonArray page = page(c, out);
        return page.size() == 0 ? null : page;
    }

    /** A review (WriteCommentsFragment): score, Base64 text and up to 3 pictures; shows on the next comment_list. */
    private JsonElement commentAdd(Call c) {
        JsonObject user = auth(c);
        JsonObject game = findRow("games", "gameid", c.p("gameid"));
        if (game == null) {
            throw err("游戏不存在");
        }
        String content = decodeContent(c.p("content"));
        if (content.trim().isEmpty()) {
            throw err("点评内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("cid", String.valueOf(nextId++));
        comment.addProperty("gameid", str(game, "gameid"));
        comment.addProperty("gamename", str(game, "gamename"));
        comment.addProperty("uid", str(user, "uid"));
        comment.addProperty("user_nickname", str(user, "user_nickname"));
        comment.addProperty("user_icon", str(user, "user_icon"));
        comment.addProperty("content", content);
        comment.addProperty("score", c.p("score"));
        comment.addProperty("like_count", 0);
        comment.addProperty("reply_count", 0);
        comment.addProperty("release_time", String.valueOf(epochSeconds()));
        comment.add("reply_list", new JsonArray());
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            if (!c.p("upload_pic" + i).isEmpty()) {
                JsonObject pic = new JsonObject();
                pic.addProperty("pic_id", String.valueOf(nextId++));
                pic.addProperty("pic_path", c.p("upload_pic" + i));
                pic.addProperty("high_pic_path", c.p("upload_pic" + i));
                pics.add(pic);
            }
        }
        comment.add("pic_list", pics);
        rows("comments").add(comment);
        return withMsg("点评发布成功", comment.deepCopy());
    }

    private JsonElement commentReply(Call c) {
        JsonObject user = auth(c);
        JsonObject comment = findRow("comments", "cid", c.p("cid"));
        if (comment == null) {
            throw err("评论不存在");
        }
        if (c.p("content").isEmpty()) {
            throw err("回复内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("rid", String.valueOf(nextId++));
        reply.addProperty("cid", c.p("cid"));
        reply.addProperty("uid", str(user, "uid"));
        reply.addProperty("user_nickname", str(user, "user_nickname"));
        reply.addProperty("content", decodeContent(c.p("content")));
        reply.addProperty("release_time", String.valueOf(epochSeconds()));
        rows("replies").add(reply);
        JsonArray inComment = comment.has("reply_list") ? comment.getAsJsonArray("reply_list") : new JsonArray();
        inComment.add(reply);
        comment.add("reply_list", inComment);
        comment.addProperty("reply_count", inComment.size());
        return withMsg("回复成功", reply);
    }

    /** Like / unlike of a comment (cid) or reply (rid), per user; the count shows on the next read. */
    private JsonElement like(Call c) {
        JsonObject user = auth(c);
        boolean reply = c.api.equals("reply_like");
        String idField = reply ? "rid" : "cid";
        JsonObject target = findRow(reply ? "replies" : "comments", idField, c.p(idField));
        if (target == null) {
            throw err("内容不存在");
        }
        Set<String> likers = new HashSet<>();
        JsonArray likedBy = target.has("liked_by") ? target.getAsJsonArray("liked_by") : new JsonArray();
        for (JsonElement e : likedBy) {
            likers.add(e.getAsString());
        }
        String username = str(user, "username");
        int shift;
        if (likers.remove(username)) {
            shift = -1;
        } else {
            likers.add(username);
            shift = 1;
        }
        JsonArray stored = new JsonArray();
        for (String s : likers) {
            stored.add(s);
        }
        target.add("liked_by", stored);
        int count = parseInt(str(target, "like_count"), 0) + shift;
        target.addProperty("like_count", Math.max(0, count));
        JsonObject data = new JsonObject();
        data.addProperty("like_shift", shift);
        data.addProperty("like_count", Math.max(0, count));
        data.addProperty("me_like", shift > 0 ? 1 : 0);
        return withMsg(shift > 0 ? "点赞成功" : "已取消点赞", data);
    }

    private JsonObject favorite(String username, String gameid) {
        for (JsonElement e : rows("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (username.equals(str(f, "username")) && gameid.equals(str(f, "gameid"))) {
                return f;
            }
        }
        return null;
    }

    private JsonElement favoriteAdd(Call c) {
        String username = str(auth(c), "username");
        if (findRow("games", "gameid", c.p("gameid")) == null) {
            throw err("游戏不存在");
        }
        if (favorite(username, c.p("gameid")) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("username", username);
            f.addProperty("gameid", c.p("gameid"));
            f.addProperty("time", now());
            rows("favorites").add(f);
        }
        return withMsg("收藏成功", null);
    }

    private JsonElement favoriteCancel(Call c) {
        String username = str(auth(c), "username");
        JsonArray rows = rows("favorites");
        for (String gameid : c.p("gameid").split(",")) {
            JsonObject f = favorite(username, gameid);
            if (f != null) {
                rows.remove(f);
            }
        }
        return withMsg("已取消收藏", null);
    }

    private JsonElement favoriteList(Call c) {
        String username = str(auth(c), "username");
        JsonArray games = new JsonArray();
        for (JsonElement e : rows("favorites")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject game = username.equals(str(f, "username")) ? findRow("games", "gameid", str(f, "gameid")) : null;
            if (game != null) {
                JsonObject copy = game.deepCopy();
                copy.addProperty("is_favorite", 1);
                games.add(copy);
            }
        }
        return listPage(c, games);
    }

    // ------------------------------------------------------------------ other writes

    /**
     * A game's vouchers (GameCouponInfoBean), each "领取" (status 1) or, held by the asking user, "已领取" (10).
     * With list_type=all the welfare page's offers (WelfareCouponBean): share_status 1 once the user has shared
     * (add_invite), the first charges (status 1 where claimed) and all vouchers (status 1 where held).
     */
    private JsonElement couponList(Call c) {
        boolean all = c.p("list_type").equals("all");
        JsonArray page = all ? page(c, rows("coupons")) : listPage(c, filter(rows("coupons"), c, "gameid"));
        for (JsonElement e : page == null ? new JsonArray() : page) {
            boolean held = holdsCoupon(c.user, str(e.getAsJsonObject(), "coupon_id"));
            e.getAsJsonObject().addProperty("status", all ? (held ? 1 : 0) : held ? 10 : 1);
        }
        if (!all) {
            return page;
        }
        JsonObject data = new JsonObject();
        data.addProperty("share_status", c.user != null
                && filter(rows("invites"), "username", str(c.user, "username")).size() > 0 ? 1 : 0);
        data.add("shouchong_list", shouchongGames(c));
        data.add("coupon_list", page);
        return data;
    }

    private boolean holdsCoupon(JsonObject user, String couponId) {
        return user != null && filter(filter(rows("user_coupons"), "username", str(user, "username")),
                "coupon_id", couponId).size() > 0;
    }

    private JsonElement getCoupon(Call c) {
        JsonObject user = auth(c);
        JsonObject coupon = findRow("coupons", "coupon_id", c.p("coupon_id"));
        if (coupon == null) {
            throw err("代金券不存在");
        }
        if (holdsCoupon(user, c.p("coupon_id"))) {
            throw err("您已领取过该代金券");
        }
        JsonObject own = coupon.deepCopy();
        own.addProperty("username", str(user, "username"));
        own.addProperty("get_time", now());
        rows("user_coupons").add(own);
        return withMsg("领取成功", new JsonPrimitive(str(coupon, "coupon_id")));
    }

    /** The user's first-charge claim (shouchong row) of the game, or null. */
    private JsonObject shouchongClaim(JsonObject user, String gameid) {
        for (JsonElement e : filter(rows("shouchong"), "gameid", gameid)) {
            if (str(user, "username").equals(str(e.getAsJsonObject(), "username"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The first charge (shouchong_amount) of a game, once per user: get_shouchong and shouchong_get
     * claim it (a bound phone needed, else mobile_no_bound); shouchong_get with checkshouchong=1
     * only reads the claim (no data when none). shouchong_get answers the password of the claim (b).
     */
    private JsonElement shouchong(Call c) {
        JsonObject user = auth(c);
        JsonObject claim = shouchongClaim(user, c.p("gameid"));
        boolean password = c.api.equals("shouchong_get");
        if (claim != null || c.p("checkshouchong").equals("1")) {
            if (claim != null && !password) {
                throw err("您已领取过该首充");
            }
            return claim == null ? null : firstChargePassword(claim);
        }
        JsonObject game = findRow("games", "gameid", c.p("gameid"));
        if (game == null || parseInt(str(game, "shouchong_amount"), 0) <= 0) {
            throw err("该游戏暂无首充");
        }
        if (str(user, "mob").isEmpty()) {
            throw new Answer("mobile_no_bound", "请先绑定手机号");
        }
        claim = new JsonObject();
        claim.addProperty("username", str(user, "username"));
        for (String f : new String[]{"gameid", "gamename", "gameicon", "shouchong_amount"}) {
            claim.addProperty(f, str(game, f));
        }
        claim.addProperty("password", String.format(Locale.US, "%06d", random.nextInt(1000000)));
        claim.addProperty("time", now());
        rows("shouchong").add(claim);
        return withMsg("领取成功", password ? firstChargePassword(claim) : null);
    }

    /** get_shouchong_v2 (一键领取): claims, as get_shouchong does, every first charge the user has not claimed yet. */
    private JsonElement shouchongAll(Call c) {
        int claimed = 0;
        for (JsonElement e : rows("games")) {
            String gameid = str(e.getAsJsonObject(), "gameid");
            if (parseInt(str(e.getAsJsonObject(), "shouchong_amount"), 0) > 0 && shouchongClaim(auth(c), gameid) == null) {
                c.params.put("gameid", gameid);
                shouchong(c);
                claimed++;
            }
        }
        if (claimed == 0) {
            throw err("暂无可领取的首充");
        }
        return withMsg("领取成功", new JsonObject());
    }

    private static JsonObject firstChargePassword(JsonObject claim) {
        JsonObject data = new JsonObject();
        data.addProperty("b", str(claim, "password"));
        return data;
    }

    /** recommend_shouchong_list: the games with a first charge, status 1 where the asking user claimed it. */
    private JsonElement shouchongGames(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(rows("games"), c, "game_type")) {
            JsonObject game = e.getAsJsonObject();
            if (parseInt(str(game, "shouchong_amount"), 0) > 0) {
                JsonObject row = game.deepCopy();
                row.addProperty("status", c.user != null && shouchongClaim(c.user, str(game, "gameid")) != null ? 1 : 0);
                out.add(row);
            }
        }
        return page(c, out);
    }

    /** The logged-in user's first unclaimed VIP upkeep gift, or no data. */
    private JsonElement vipPop(Call c) {
        String username = str(auth(c), "username");
        for (JsonElement e : rows("vip_gifts")) {
            JsonObject gift = e.getAsJsonObject();
            if (username.equals(str(gift, "username")) && !"1".equals(str(gift, "received"))) {
                return gift.deepCopy();
            }
        }
        return null;
    }

    /** Claims the user's gift mt_id: marks it received and adds its points and gold to the user. */
    private JsonElement vipReceive(Call c) {
        JsonObject user = auth(c);
        JsonObject gift = findRow("vip_gifts", "mt_id", c.p("mt_id"));
        if (gift == null || !str(user, "username").equals(str(gift, "username"))) {
            throw err("礼包不存在");
        }
        if ("1".equals(str(gift, "received"))) {
            throw err("礼包已领取");
        }
        gift.addProperty("received", "1");
        user.addProperty("intergral", parseInt(str(user, "intergral"), 0) + parseInt(str(gift, "intergral"), 0));
        user.addProperty("pingtaibi", String.valueOf(parseInt(str(user, "pingtaibi"), 0) + parseInt(str(gift, "gold"), 0)));
        return withMsg("领取成功", null);
    }

    /**
     * vip_kefu_info: the seed's VIP service (level 1 offers the upgrade), level 2 once the user
     * applied (vip_kefu_apply), and is_nt_finished 1 when all the user's newbie tasks are done.
     */
    private JsonElement vipKefuInfo(Call c) {
        JsonObject data = object(c).getAsJsonObject();
        boolean done = c.user != null;
        for (JsonElement e : filter(rows("tasks"), "task_type", "1")) {
            done &= c.user != null && taskStatus(c.user, e.getAsJsonObject()) >= 1;
        }
        data.addProperty("is_nt_finished", done ? 1 : 0);
        if (c.user != null && filter(rows("vip_kefu_applies"), "username", str(c.user, "username")).size() > 0) {
            data.addProperty("level", 2);
        }
        return data;
    }

    /** vip_kefu_apply: the user's QQ and WeChat for the VIP service, stored once, when all the newbie tasks are done. */
    private JsonElement vipKefuApply(Call c) {
        JsonObject user = auth(c);
        if (vipKefuInfo(c).getAsJsonObject().get("is_nt_finished").getAsInt() != 1) {
            throw err("请先完成新手任务和实名认证");
        }
        if (c.p("qq").isEmpty() || c.p("weixin").isEmpty()) {
            throw err("请填写QQ号和微信号");
        }
        if (filter(rows("vip_kefu_applies"), "username", str(user, "username")).size() > 0) {
            throw err("您已提交过申请");
        }
        return append("vip_kefu_applies", "提交成功").handle(c);
    }

    /** Test hook: sets one field of a fixed seed object (e.g. an app_init flag) to a JSON value. */
    public synchronized void setObjectField(String api, String field, String json) {
        if (!objects.has(api) || !objects.get(api).isJsonObject()) {
            objects.add(api, new JsonObject());
        }
        objects.getAsJsonObject(api).add(field, new JsonParser().parse(json));
    }

    private JsonElement kefuMessages(Call c) {
        int after = parseInt(c.p("id"), 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("messages_kefu")) {
            if (parseInt(str(e.getAsJsonObject(), "mid"), 0) > after) {
                out.add(e);
            }
        }
        return out;
    }

    /** The user's ratings of an agent (kefu_opinion rows). */
    private JsonArray opinions(JsonObject user, String kid) {
        return filter(filter(rows("kefu_opinions"), "username", str(user, "username")), "kid", kid);
    }

    /** kefu_fankui_cate: the feedback types (of the type sent), each counting the feedback sent with its id (kefu_fankui's cate_id). */
    private JsonElement feedbackTypes(Call c) {
        JsonArray types = listPage(c, filter(rows("feedback_types"), c, "type"));
        for (JsonElement e : types == null ? new JsonArray() : types) {
            e.getAsJsonObject().addProperty("count", filter(rows("feedback"), "cate_id", str(e.getAsJsonObject(), "id")).size());
        }
        return types;
    }

    /** kefu_list: the agents (kid, kf_name), is_opinion 1 for those the user rated. */
    private JsonElement kefuList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(rows("kefu"), c, "type")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("is_opinion", c.user != null && opinions(c.user, str(row, "kid")).size() > 0 ? 1 : 0);
            out.add(row);
        }
        return page(c, out);
    }

    /** kefu_opinion: one rating per user and agent (type 1 satisfied, -1 not, with the remark). */
    private JsonElement kefuOpinion(Call c) {
        JsonObject user = auth(c);
        if (findRow("kefu", "kid", c.p("kid")) == null) {
            throw err("客服不存在");
        }
        if (opinions(user, c.p("kid")).size() > 0) {
            throw err("您已评价过该客服");
        }
        return append("kefu_opinions", "评价成功").handle(c);
    }

    /** Creates an unpaid order; the billing stand-ins never report it paid. */
    private JsonElement createOrder(Call c) {
        JsonObject user = auth(c);
        JsonObject order = new JsonObject();
        String orderid = "T" + System.currentTimeMillis() + (nextId++);
        order.addProperty("orderid", orderid);
        order.addProperty("out_trade_no", orderid);
        order.addProperty("username", str(user, "username"));
        order.addProperty("api", c.api);
        order.addProperty("amount", c.params.containsKey("amount") ? c.p("amount") : c.p("goods_price"));
        order.addProperty("paytype", c.params.containsKey("paytype") ? c.p("paytype") : c.p("pay_type"));
        order.addProperty("status", "0");
        order.addProperty("status_text", "未支付");
        order.addProperty("time", now());
        if (c.api.equals("pay_order")) {
            double amount;
            try {
                amount = Double.parseDouble(c.p("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw err("充值金额不正确");
            }
            if ("5".equals(c.p("paytype")) && !c.p("paypwd").equals(str(user, "paypassword"))) {
                throw err("支付密码错误");
            }
            // its row of order_record (OrderRecordInfoBean): paying with the balance (paytype 5)
            // buys gold (type 2), any other paytype is a recharge (type 1)
            boolean gold = "5".equals(c.p("paytype"));
            order.addProperty("type", gold ? "2" : "1");
            order.addProperty("typename", gold ? "平台币" : "1".equals(c.p("paytype")) ? "支付宝" : "微信");
            order.addProperty("total", c.p("amount"));
            order.addProperty("logtime", String.valueOf(epochSeconds()));
            order.addProperty("remark", "未支付");
        }
        // a CPS recharge's platform account joins the user's history accounts of that game (cps_get_history_account)
        if (c.api.equals("cps_pay") && !c.p("plat_username").isEmpty()
                && filter(filter(rows("cps_accounts"), c, "cid", "plat_username"), "username", str(user, "username")).size() == 0) {
            JsonObject account = new JsonObject();
            account.addProperty("id", String.valueOf(nextId++));
            account.addProperty("username", str(user, "username"));
            account.addProperty("cid", c.p("cid"));
            account.addProperty("plat_username", c.p("plat_username"));
            rows("cps_accounts").add(account);
        }
        // what the pay SDKs are handed: Alipay's order string and the WeChat prepay address
        order.addProperty("pay_str", "out_trade_no=" + orderid + "&total_amount=" + str(order, "amount")
                + "&subject=" + c.api);
        order.addProperty("wx_url", HOST_MARK + "/wxpay");
        rows("orders").add(order);
        return withMsg("订单已创建", order.deepCopy());
    }

    private JsonElement checkOrder(Call c) {
        auth(c);
        throw err("订单未支付");
    }

    // ------------------------------------------------------------------ trading, transfer, recycling

    /** The user's alt accounts (小号; rows of xh_accounts whose owner is the user), of one game when gameid is given. */
    private JsonArray xhAccounts(JsonObject user, String gameid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("xh_accounts")) {
            JsonObject xh = e.getAsJsonObject();
            if (str(user, "username").equals(str(xh, "owner")) && (gameid.isEmpty() || gameid.equals(str(xh, "gameid")))) {
                out.add(xh.deepCopy());
            }
        }
        return out;
    }

    /** The games in which the user has alt accounts that are not listed. */
    private JsonElement xhGames(Call c) {
        JsonArray games = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : unlistedXh(auth(c), "")) {
            JsonObject game = findRow("games", "gameid", str(e.getAsJsonObject(), "gameid"));
            if (game != null && seen.add(str(game, "gameid"))) {
                games.add(game.deepCopy());
            }
        }
        return games;
    }

    /**
     * Whether the user's alt account is on a listing of the user, other than except, that is not withdrawn (-2);
     * a deleted one is gone.
     */
    private boolean listed(JsonObject user, String xhUsername, JsonObject except) {
        for (JsonElement e : rows("trade_goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g != except && str(user, "username").equals(str(g, "username")) && xhUsername.equals(str(g, "xh_username"))
                    && parseInt(str(g, "goods_status"), 0) != -2) {
                return true;
            }
        }
        return false;
    }

    /** The user's alt accounts that are not listed, of one game when gameid is given. */
    private JsonArray unlistedXh(JsonObject user, String gameid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : xhAccounts(user, gameid)) {
            if (!listed(user, str(e.getAsJsonObject(), "username"), null)) {
                out.add(e);
            }
        }
        return out;
    }

    /** trade_add_check: selling needs an alt account of the user that is not listed. */
    private JsonElement tradeAddCheck(Call c) {
        if (unlistedXh(auth(c), "").size() == 0) {
            throw err("您暂无可出售的小号");
        }
        return null;
    }

    /** A listing as the asking user sees it (is_seller). */
    private static JsonObject goodView(JsonObject good, JsonObject user) {
        JsonObject view = good.deepCopy();
        view.addProperty("is_seller", user != null && str(user, "username").equals(str(good, "username")) ? 1 : 0);
        return view;
    }

    /** trade_goods_list: scene normal = on sale (3), user_* = the user's own sales and purchases. */
    private JsonElement tradeGoodsList(Call c) {
        String scene = c.params.containsKey("scene") ? c.p("scene") : "normal";
        JsonObject user = scene.equals("normal") ? c.user : auth(c);
        String me = str(user, "username");
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(rows("trade_goods"), c, "gameid")) {
            JsonObject g = e.getAsJsonObject();
            boolean seller = me.equals(str(g, "username"));
            boolean buyer = !me.isEmpty() && me.equals(str(g, "buyer"));
            int status = parseInt(str(g, "goods_status"), 0);
            boolean keep = scene.equals("user_all") ? seller || buyer
                    : scene.equals("user_buy") ? buyer
                    : scene.equals("user_selling") ? seller && status != 10
                    : scene.equals("user_sold") ? seller && status == 10
                    : status == 3;
            if (keep) {
                out.add(goodView(g, user));
            }
        }
        return listPage(c, out);
    }

    /** The listing of the gid param; with own = true it must be the user's (seller or buyer). */
    private JsonObject good(Call c, boolean own) {
        JsonObject g = findRow("trade_goods", "gid", c.p("gid"));
        String me = str(c.user, "username");
        if (g == null || own && !me.equals(str(g, "username")) && !me.equals(str(g, "buyer"))) {
            throw err("商品不存在");
        }
        return g;
    }

    /** The writes on listings: add, edit, take down, delete, cancel, change price, order, pay cancel. */
    private JsonElement tradeWrite(Call c) {
        JsonObject user = auth(c);
        String me = str(user, "username");
        switch (c.api) {
            case "trade_goods_add":
            case "trade_goods_edit": {
                boolean add = c.api.equals("trade_goods_add");
                if (parseInt(c.p("goods_price"), 0) < 6) {
                    throw err("出售价不低于6元");
                }
                JsonObject g = add ? new JsonObject() : good(c, true);
                if (listed(user, add ? c.p("xh_username") : str(g, "xh_username"), g)) {
                    throw err("该小号已在出售，请先下架或删除原商品");
                }
                if (add) {
                    JsonObject xh = null;
                    for (JsonElement e : xhAccounts(user, c.p("gameid"))) {
                        if (c.p("xh_username").equals(str(e.getAsJsonObject(), "username"))) {
                            xh = e.getAsJsonObject();
                        }
                    }
                    JsonObject game = findRow("games", "gameid", c.p("gameid"));
                    if (xh == null || game == null) {
                        throw err("请选择小号");
                    }
                    g.addProperty("gid", String.valueOf(nextId++));
                    g.addProperty("username", me);
                    g.addProperty("gameid", str(game, "gameid"));
                    g.addProperty("gamename", str(game, "gamename"));
                    g.addProperty("game_type", str(game, "game_type"));
                    g.addProperty("goods_pic", str(game, "gameicon"));
                    g.addProperty("xh_username", str(xh, "username"));
                    g.addProperty("xh_showname", str(xh, "xh_showname"));
                    g.addProperty("xh_pay_total", str(xh, "paytotal"));
                    g.addProperty("game_is_close", 0);
                    // newest first, as the lists show them
                    JsonArray goods = new JsonArray();
                    goods.add(g);
                    goods.addAll(rows("trade_goods"));
                    db.add("trade_goods", goods);
                } else if (!me.equals(str(g, "username")) || parseInt(str(g, "goods_status"), 0) >= 4) {
                    throw err("该商品当前不能修改");
                }
                for (String field : new String[]{"server_info", "goods_title", "goods_price", "goods_description"}) {
                    g.addProperty(field, c.p(field));
                }
                g.addProperty("goods_status", 1);
                g.addProperty("show_time", System.currentTimeMillis() / 1000);
                JsonObject data = new JsonObject();
                data.addProperty("gid", str(g, "gid"));
                return withMsg("商品已提交", data);
            }
            case "trade_goods_off":
            case "trade_modify_goods_price": {
                JsonObject g = good(c, true);
                int status = parseInt(str(g, "goods_status"), 0);
                if (!me.equals(str(g, "username")) || status < 1 || status > 4) {
                    throw err("该商品当前不能操作");
                }
                if (c.api.equals("trade_goods_off")) {
                    g.addProperty("goods_status", -2);
                    g.addProperty("buyer", "");
                    return withMsg("下架成功", null);
                }
                if (!codeMatches(me, c.p("code"))) {
                    throw err("验证码错误");
                }
                if (parseInt(c.p("goods_price"), 0) < 6) {
                    throw err("出售价不低于6元");
                }
                g.addProperty("goods_price", c.p("goods_price"));
                return withMsg("修改成功", null);
            }
            case "trade_goods_del": {
                JsonObject g = good(c, true);
                if (me.equals(str(g, "username"))) {
                    if (parseInt(str(g, "goods_status"), 0) == 3 || parseInt(str(g, "goods_status"), 0) == 4) {
                        throw err("出售中的商品请先下架");
                    }
                    rows("trade_goods").remove(g);
                } else {
                    g.addProperty("buyer", "");
                }
                return withMsg("删除成功", null);
            }
            case "trade_goods_order": {
                JsonObject g = good(c, false);
                if (me.equals(str(g, "username"))) {
                    throw err("不能购买自己出售的商品");
                }
                if (parseInt(str(g, "goods_status"), 0) != 3) {
                    throw err("该商品已被他人下单");
                }
                c.params.put("goods_price", str(g, "goods_price"));
                JsonElement answer = createOrder(c);
                JsonArray orders = rows("orders");
                orders.get(orders.size() - 1).getAsJsonObject().addProperty("gid", str(g, "gid"));
                g.addProperty("goods_status", 4);
                g.addProperty("buyer", me);
                g.addProperty("count_down", 900);
                return answer;
            }
            default: {
                // trade_goods_cancel (gid) and trade_pay_cancel (orderid): the buyer lets the goods go back on sale.
                JsonObject order = findRow("orders", "orderid", c.p("orderid"));
                if (c.api.equals("trade_pay_cancel")) {
                    if (order == null || !me.equals(str(order, "username"))) {
                        throw err("订单不存在");
                    }
                    order.addProperty("status", "-1");
                    order.addProperty("status_text", "已取消");
                    c.params.put("gid", str(order, "gid"));
                }
                JsonObject g = good(c, true);
                if (me.equals(str(g, "buyer")) && parseInt(str(g, "goods_status"), 0) == 4) {
                    g.addProperty("goods_status", 3);
                    g.addProperty("buyer", "");
                    g.addProperty("count_down", 0);
                }
                return withMsg("已取消", null);
            }
        }
    }

    /** trade_goods_info: one listing with the detail fields. */
    private JsonElement tradeGoodsInfo(Call c) {
        JsonObject view = goodView(good(c, c.p("type").equals("1")), c.user);
        if (!view.has("pic_list")) {
            view.add("pic_list", new JsonArray());
        }
        return view;
    }

    private double balance(JsonObject user) {
        try {
            return Double.parseDouble(str(user, "ptb_balance"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** user_ptb_balance: the gold the user earned by selling, which can be withdrawn; get_cps_ptb: the platform coins (pingtaibi) a CPS recharge pays with. */
    private JsonElement ptbBalance(Call c) {
        JsonObject data = new JsonObject();
        if (c.api.equals("get_cps_ptb")) {
            data.addProperty("balance", str(auth(c), "pingtaibi"));
        } else {
            data.addProperty("balance", balance(auth(c)));
        }
        return data;
    }

    /** user_withdraw_ptb: at least 20, within the balance, bank bound; 18% fee; recorded, and written to the gold ledger. */
    private JsonElement withdrawPtb(Call c) {
        JsonObject user = auth(c);
        double amount;
        try {
            amount = Double.parseDouble(c.p("amount"));
        } catch (NumberFormatException e) {
            throw err("请输入提现金币");
        }
        if (amount < 20) {
            throw err("单次提现金币不低于20");
        }
        if (amount > balance(user)) {
            throw err("可提现金币不足");
        }
        if (!user.has("bank_info")) {
            throw err("请先绑定银行卡");
        }
        user.addProperty("ptb_balance", String.format(Locale.US, "%.2f", balance(user) - amount));
        JsonObject row = new JsonObject();
        row.addProperty("username", str(user, "username"));
        row.addProperty("type_name", "金币提现");
        row.addProperty("remark", String.format(Locale.US, "手续费18%%，实际到账%.2f元", amount * 0.82));
        row.addProperty("amount", amount);
        row.addProperty("logtime", System.currentTimeMillis() / 1000);
        rows("withdrawals").add(row);
        // and its row of the gold ledger (user_balance, spending), which the 提现记录 link opens
        JsonObject ledger = new JsonObject();
        ledger.addProperty("username", str(user, "username"));
        ledger.addProperty("type", "gold");
        ledger.addProperty("type2", "");
        ledger.addProperty("typename", "金币提现");
        ledger.addProperty("amount", String.format(Locale.US, "%.2f", -amount));
        ledger.addProperty("logtime", String.valueOf(epochSeconds()));
        ledger.addProperty("remark", str(row, "remark"));
        rows("currency").add(ledger);
        return withMsg("提现申请已提交", null);
    }

    /** boutique_xh_recycle: the picked alt accounts go back for gold (type 2, onto pingtaibi) or cash (type 1, ≥ 20, bank bound). */
    private JsonElement xhRecycle(Call c) {
        JsonObject user = auth(c);
        JsonObject game = findRow("games", "gameid", c.p("gameid"));
        java.util.List<JsonObject> picked = new java.util.ArrayList<>();
        float total = 0;
        for (String name : c.p("xh_usernames").split(",")) {
            for (JsonElement e : rows("xh_accounts")) {
                JsonObject xh = e.getAsJsonObject();
                if (!name.isEmpty() && name.equals(str(xh, "username")) && str(user, "username").equals(str(xh, "owner"))
                        && c.p("gameid").equals(str(xh, "gameid")) && "true".equals(str(xh, "enable_recycle"))) {
                    picked.add(xh);
                    total += Float.parseFloat(str(xh, "paytotal"));
                }
            }
        }
        if (game == null || picked.isEmpty()) {
            throw err("请选择小号");
        }
        float amount = total * parseInt(str(game, "recycle_discount"), 0) / 100f;
        boolean cash = c.p("type").equals("1");
        if (cash && amount < 20) {
            throw err("满20元，才可提现哦！");
        }
        if (cash && !user.has("bank_info")) {
            throw err("请先绑定银行卡");
        }
        StringBuilder names = new StringBuilder();
        for (JsonObject xh : picked) {
            rows("xh_accounts").remove(xh);
            names.append(names.length() == 0 ? "" : ",").append(str(xh, "username"));
        }
        if (!cash) {
            user.addProperty("pingtaibi", String.valueOf(parseInt(str(user, "pingtaibi"), 0) + Math.round(amount)));
        }
        JsonObject row = new JsonObject();
        row.addProperty("username", str(user, "username"));
        row.addProperty("gamename", str(game, "gamename"));
        row.addProperty("xhnames", names.toString());
        row.addProperty("recycle_amount", String.format(Locale.US, "%.2f", amount));
        row.addProperty("apply_time", System.currentTimeMillis() / 1000);
        row.addProperty("type", cash ? 1 : 2);
        rows("recycles").add(row);
        return withMsg("回收成功", null);
    }

    private String transferPoints(JsonObject user) {
        return String.valueOf(parseInt(str(user, "transfer_points"), 0));
    }

    /** The games with transfer rewards (transfer_rewards rows), as TransferGameBean rows. */
    private JsonArray transferGames() {
        JsonArray games = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : rows("transfer_rewards")) {
            JsonObject game = findRow("games", "gameid", str(e.getAsJsonObject(), "gameid"));
            if (game != null && seen.add(str(game, "gameid"))) {
                games.add(game.deepCopy());
            }
        }
        return games;
    }

    /** transfer_gamelist: the user's points, recent applications and a page of games on offer. */
    private JsonElement transferGameList(Call c) {
        JsonObject user = auth(c);
        JsonObject data = new JsonObject();
        data.addProperty("user_points", transferPoints(user));
        JsonArray log = new JsonArray();
        for (JsonElement e : rows("transfer_applies")) {
            JsonObject game = str(user, "username").equals(str(e.getAsJsonObject(), "username"))
                    ? findRow("games", "gameid", str(e.getAsJsonObject(), "gameid")) : null;
            if (game != null && log.size() < 3) {
                log.add(game.deepCopy());
            }
        }
        data.add("apply_log", log);
        data.add("transfer_reward_list", page(c, transferGames()));
        return data;
    }

    /** transfer_info: one game's offer. */
    private JsonElement transferInfo(Call c) {
        JsonObject game = findRow("games", "gameid", c.p("gameid"));
        if (game == null) {
            throw err("游戏不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_points", c.user == null ? "0" : transferPoints(c.user));
        data.add("gameinfo", game.deepCopy());
        data.add("transfer_reward_list", filter(rows("transfer_rewards"), "gameid", c.p("gameid")).deepCopy());
        data.add("game_shoot_list", new JsonArray());
        return data;
    }

    /** apply_transfer_info: who provides the reward and the user's alt accounts in its game. */
    private JsonElement applyTransferInfo(Call c) {
        JsonObject reward = findRow("transfer_rewards", "index_id", c.p("id"));
        if (reward == null) {
            throw err("活动不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("reward_provide", str(reward, "reward_provide"));
        data.add("xh_list", xhAccounts(auth(c), str(reward, "gameid")));
        return data;
    }

    /** apply_transfer_do / apply_transfer_reward: records the application and the points it brings. */
    private JsonElement applyTransfer(Call c) {
        JsonObject user = auth(c);
        JsonObject reward = findRow("transfer_rewards", "index_id", c.p("id"));
        if (reward == null) {
            throw err("活动不存在");
        }
        if (c.api.equals("apply_transfer_do")) {
            boolean owned = false;
            for (JsonElement e : xhAccounts(user, str(reward, "gameid"))) {
                owned |= c.p("xh_username").equals(str(e.getAsJsonObject(), "username"));
            }
            if (!owned) {
                throw err("请选择小号");
            }
        }
        JsonObject game = findRow("games", "gameid", str(reward, "gameid"));
        String applyId = String.valueOf(nextId++);
        JsonObject apply = new JsonObject();
        apply.addProperty("apply_id", applyId);
        apply.addProperty("username", str(user, "username"));
        apply.addProperty("gameid", str(reward, "gameid"));
        apply.addProperty("gamename", game == null ? "" : str(game, "gamename"));
        apply.addProperty("index_id", str(reward, "index_id"));
        for (String field : new String[]{"servername", "rolename", "role_id", "xh_username"}) {
            apply.addProperty(field, c.p(field));
        }
        apply.addProperty("time", now());
        rows("transfer_applies").add(apply);
        int points = parseInt(str(reward, "points"), 0);
        user.addProperty("transfer_points", parseInt(transferPoints(user), 0) + points);
        JsonObject record = new JsonObject();
        record.addProperty("apply_id", applyId);
        record.addProperty("username", str(user, "username"));
        record.addProperty("points", "+" + points);
        record.addProperty("remark", "转游申请：" + str(reward, "reward_content"));
        record.addProperty("addtime", System.currentTimeMillis() / 1000);
        rows("transfer_points").add(record);
        return withMsg("申请提交成功", null);
    }

    /** points_record: the user's transfer applications, or with apply_id the points records of one. */
    private JsonElement pointsRecord(Call c) {
        String me = str(auth(c), "username");
        JsonArray out = new JsonArray();
        for (JsonElement e : rows(c.params.containsKey("apply_id") ? "transfer_points" : "transfer_applies")) {
            JsonObject row = e.getAsJsonObject();
            if (me.equals(str(row, "username")) && (!c.params.containsKey("apply_id") || c.p("apply_id").equals(str(row, "apply_id")))) {
                out.add(row);
            }
        }
        return listPage(c, out);
    }

    /** get_user_interaction: replies others wrote to the user's comments, newest first. */
    private JsonElement userInteraction(Call c) {
        JsonObject user = auth(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("replies")) {
            JsonObject reply = e.getAsJsonObject();
            JsonObject comment = findRow("comments", "cid", str(reply, "cid"));
            if (comment != null && str(user, "uid").equals(str(comment, "uid")) && !str(user, "uid").equals(str(reply, "uid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("cid", str(reply, "cid"));
                row.addProperty("content", str(reply, "content"));
                JsonObject from = findRow("users", "uid", str(reply, "uid"));
                row.addProperty("user_icon", str(from, "user_icon"));
                row.addProperty("user_nickname", str(reply, "user_nickname"));
                row.addProperty("type", 1);
                row.addProperty("add_time", System.currentTimeMillis() / 1000);
                out.add(row);
            }
        }
        return listPage(c, out);
    }

    // ------------------------------------------------------------------ points and rebates

    private static final int SIGN_POINTS = 10;
    /** The daily sign-in task (tid 5 in the app's task tips). */
    private static final String SIGN_TASK = "5";

    /** Seed strings "{ago:N}" become the epoch seconds N seconds before the start (records of some age). */
    private static JsonElement resolveAgo(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveAgo(a.get(i)));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(resolveAgo(m.getValue()));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().matches("\\{ago:\\d+\\}")) {
            String n = e.getAsString().replaceAll("\\D", "");
            return new JsonPrimitive(System.currentTimeMillis() / 1000 - Long.parseLong(n));
        }
        return e;
    }

    private static long epochSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static int points(JsonObject user) {
        return user == null ? 0 : parseInt(str(user, "intergral"), 0);
    }

    private static JsonObject pointsOf(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("intergral", points(user));
        return o;
    }

    /** Changes the user's points and writes the ledger row (intergral_detail). */
    private void addPoints(JsonObject user, int amount, String typeName) {
        user.addProperty("intergral", points(user) + amount);
        JsonObject row = new JsonObject();
        row.addProperty("username", str(user, "username"));
        row.addProperty("type_name", typeName);
        row.addProperty("amount", amount);
        row.addProperty("add_time", epochSeconds());
        rows("points").add(row);
    }

    /** The row of the collection whose field equals the param and that belongs to the logged-in user. */
    private JsonObject ownRow(String collection, String field, Call c) {
        String username = str(auth(c), "username");
        for (JsonElement e : rows(collection)) {
            JsonObject row = e.getAsJsonObject();
            if (username.equals(str(row, "username")) && c.p(field).equals(str(row, field))) {
                return row;
            }
        }
        throw err("记录不存在");
    }

    private Set<String> signDays(JsonObject user) {
        Set<String> days = new HashSet<>();
        for (JsonElement e : rows("signs")) {
            if (str(user, "username").equals(str(e.getAsJsonObject(), "username"))) {
                days.add(str(e.getAsJsonObject(), "date"));
            }
        }
        return days;
    }

    /** The sign-in page (SignInBean): counts, points and this week's days. */
    private JsonObject signPage(Call c) {
        JsonObject user = auth(c);
        Set<String> days = signDays(user);
        java.time.LocalDate today = java.time.LocalDate.now();
        int run = 0;
        for (java.time.LocalDate d = days.contains(today.toString()) ? today : today.minusDays(1);
                days.contains(d.toString()); d = d.minusDays(1)) {
            run++;
        }
        JsonObject page = new JsonObject();
        page.addProperty("continued_days", String.valueOf(run));
        page.addProperty("signed_days", String.valueOf(days.size()));
        page.addProperty("intergral", String.valueOf(points(user)));
        JsonArray list = new JsonArray();
        java.time.LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        for (int i = 0; i < 7; i++) {
            java.time.LocalDate day = monday.plusDays(i);
            JsonObject item = new JsonObject();
            item.addProperty("day_time", String.format(Locale.US, "%02d-%02d", day.getMonthValue(), day.getDayOfMonth()));
            item.addProperty("is_today", day.equals(today) ? 1 : 0);
            item.addProperty("is_sign", days.contains(day.toString()) ? 1 : 0);
            item.addProperty("intergral", SIGN_POINTS);
            list.add(item);
        }
        page.add("sign_list", list);
        return page;
    }

    private JsonElement sign(Call c) {
        JsonObject user = auth(c);
        String today = java.time.LocalDate.now().toString();
        if (signDays(user).contains(today)) {
            throw err("今天已经签到过了");
        }
        JsonObject day = new JsonObject();
        day.addProperty("username", str(user, "username"));
        day.addProperty("date", today);
        rows("signs").add(day);
        addPoints(user, SIGN_POINTS, "每日签到");
        JsonObject task = findRow("tasks", "tid", SIGN_TASK);
        if (task != null && taskStatus(user, task) == 0) {
            setTaskStatus(user, task, 1);
        }
        JsonObject page = signPage(c);
        page.addProperty("sign_intergral", SIGN_POINTS);
        return withMsg("签到成功", page);
    }

    /** A task as the user sees it: the seed row with the user's own status. */
    private int taskStatus(JsonObject user, JsonObject task) {
        for (JsonElement e : rows("task_states")) {
            JsonObject s = e.getAsJsonObject();
            if (str(user, "username").equals(str(s, "username")) && str(task, "tid").equals(str(s, "tid"))) {
                return parseInt(str(s, "status"), 0);
            }
        }
        // a task of the user's state (done_when): real name certified, a bound phone, invites made (add_invite)
        switch (str(task, "done_when")) {
            case "certified":
                return str(user, "sfzname").isEmpty() || str(user, "sfzid").isEmpty() ? 0 : 1;
            case "phone":
                return str(user, "mob").isEmpty() ? 0 : 1;
            case "invites":
                return filter(rows("invites"), "username", str(user, "username")).size() >= parseInt(str(task, "task_count"), 1) ? 1 : 0;
            default:
                return parseInt(str(task, "status"), 0);
        }
    }

    private void setTaskStatus(JsonObject user, JsonObject task, int status) {
        for (JsonElement e : rows("task_states")) {
            JsonObject s = e.getAsJsonObject();
            if (str(user, "username").equals(str(s, "username")) && str(task, "tid").equals(str(s, "tid"))) {
                s.addProperty("status", status);
                return;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("username", str(user, "username"));
        s.addProperty("tid", str(task, "tid"));
        s.addProperty("status", status);
        rows("task_states").add(s);
    }

    /** New (1), daily (2), achievement (3) and time-limited (4) tasks (TaskTypeBean). */
    private Handler taskList(String type) {
        return c -> {
            JsonObject user = auth(c);
            JsonArray list = new JsonArray();
            for (JsonElement e : filter(rows("tasks"), "task_type", type)) {
                JsonObject task = e.getAsJsonObject().deepCopy();
                task.addProperty("status", taskStatus(user, e.getAsJsonObject()));
                if (task.get("status").getAsInt() >= 1) {
                    task.add("finished_count", task.get("task_count"));
                }
                list.add(task);
            }
            JsonObject data = pointsOf(user);
            data.add("list", list);
            return data;
        };
    }

    /** Takes a task (status -1 -> 0) or claims a finished one's points (1 -> 10). */
    private JsonElement taskStep(Call c) {
        JsonObject user = auth(c);
        JsonObject task = findRow("tasks", "tid", c.p("tid"));
        if (task == null) {
            throw err("任务不存在");
        }
        int status = taskStatus(user, task);
        if (status == -1) {
            setTaskStatus(user, task, 0);
            return withMsg("领取任务成功", null);
        }
        if (status != 1) {
            throw err(status == 10 ? "奖励已领取" : "任务未完成");
        }
        addPoints(user, parseInt(str(task, "reward_intergral"), 0), "任务奖励：" + str(task, "task_name"));
        setTaskStatus(user, task, 10);
        return withMsg("领取成功", pointsOf(user));
    }

    /** intergral_nt_specified: the user did a newbie step (type app, transfer, cross); the task of that step is finished. */
    private JsonElement newbieStep(Call c) {
        JsonObject user = auth(c);
        JsonArray tasks = c.p("type").isEmpty() ? new JsonArray() : filter(rows("tasks"), "step", c.p("type"));
        if (tasks.size() == 0) {
            throw err("任务不存在");
        }
        JsonObject task = tasks.get(0).getAsJsonObject();
        if (taskStatus(user, task) < 1) {
            setTaskStatus(user, task, 1);
        }
        return withMsg("任务已完成", null);
    }

    /** The task centre (TaskBean); logged out it answers level 0 and no flags. */
    private JsonElement taskCenter(Call c) {
        JsonObject user = c.user;
        JsonObject data = new JsonObject();
        int unclaimed = 0;
        int newOpen = 0;
        int dailyOpen = 0;
        int timed = 0;
        for (JsonElement e : rows("tasks")) {
            JsonObject task = e.getAsJsonObject();
            int status = user == null ? 0 : taskStatus(user, task);
            String type = str(task, "task_type");
            unclaimed += status == 1 ? parseInt(str(task, "reward_intergral"), 0) : 0;
            newOpen |= type.equals("1") && status != 10 ? 1 : 0;
            dailyOpen |= type.equals("2") && status != 10 ? 1 : 0;
            timed |= type.equals("4") ? 1 : 0;
        }
        int rank = 1;
        for (JsonElement e : rows("users")) {
            rank += points(e.getAsJsonObject()) > points(user) ? 1 : 0;
        }
        data.addProperty("user_level", user == null ? 0 : parseInt(str(user, "user_level"), 0));
        data.addProperty("receive_intergral", user == null ? 0 : unclaimed);
        data.addProperty("intergral_ranking", user == null ? 0 : rank);
        data.addProperty("sign_flag", user != null && signDays(user).contains(java.time.LocalDate.now().toString()) ? 0 : 1);
        data.addProperty("nt_flag", newOpen);
        data.addProperty("dt_flag", dailyOpen);
        data.addProperty("has_time_task", timed);
        return data;
    }

    private JsonElement mall(Call c) {
        JsonObject data = new JsonObject();
        data.add("goods_list", rows("mall_goods").deepCopy());
        return data;
    }

    /** Exchanges points for a good of the mall: goods (type 4) cost goods_intergral, coupons intergral. */
    private JsonElement exchangeGoods(Call c) {
        JsonObject user = auth(c);
        JsonObject good = findRow("mall_goods", "gid", c.p("gid"));
        if (good == null) {
            throw err("商品不存在");
        }
        boolean goods = "4".equals(str(good, "goods_type"));
        int cost = parseInt(str(good, goods ? "goods_intergral" : "intergral"), 0);
        if (points(user) < cost) {
            throw err("积分不足");
        }
        addPoints(user, -cost, "兑换：" + str(good, goods ? "goods_name" : "coupon_name"));
        return withMsg("兑换成功", pointsOf(user));
    }

    private JsonElement cashData(Call c) {
        JsonObject user = auth(c);
        JsonObject data = new JsonObject();
        data.add("bank_info", user.has("bank_info") ? user.get("bank_info") : JsonNull.INSTANCE);
        data.add("cash_list", rows("cash_options").deepCopy());
        return data;
    }

    private JsonElement getCash(Call c) {
        JsonObject user = auth(c);
        int amount = parseInt(c.p("amount"), 0);
        if (findRow("cash_options", "intergral", c.p("amount")) == null) {
            throw err("请选择提现金额");
        }
        if (!user.has("bank_info")) {
            throw err("请先绑定银行卡信息");
        }
        if (points(user) < amount) {
            throw err("积分不足");
        }
        addPoints(user, -amount, "积分提现");
        return withMsg("提现申请已提交", pointsOf(user));
    }

    private JsonElement bankData(Call c) {
        JsonObject user = auth(c);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", str(user, "mob"));
        data.add("bank_list", rows("banks").deepCopy());
        return data;
    }

    /** The code must be the one sent to the given mobile, or to the user's bound one. */
    private void checkCode(JsonObject user, Call c) {
        if (!codeMatches(c.p("mobile"), c.p("code")) && !codeMatches(str(user, "mob"), c.p("code"))) {
            throw err("验证码错误");
        }
    }

    private JsonElement addBank(Call c) {
        JsonObject user = auth(c);
        checkCode(user, c);
        JsonObject bank = new JsonObject();
        for (String f : new String[]{"bank_name", "bank_num", "bank_detail", "real_name"}) {
            if (c.p(f).isEmpty()) {
                throw err("请填写完整的银行卡信息");
            }
            bank.addProperty(f, c.p(f));
        }
        user.add("bank_info", bank);
        return withMsg("绑定成功", bank.deepCopy());
    }

    private JsonElement addAlipay(Call c) {
        JsonObject user = auth(c);
        checkCode(user, c);
        if (c.p("alipay_account").isEmpty() || c.p("alipay_name").isEmpty()) {
            throw err("请填写完整的支付宝信息");
        }
        user.addProperty("alipay_account", c.p("alipay_account"));
        user.addProperty("alipay_name", c.p("alipay_name"));
        return withMsg("绑定成功", null);
    }

    /** user_alipay_info: the Alipay account bound by user_alipay_add; no data when none is. */
    private JsonElement alipayInfo(Call c) {
        JsonObject user = auth(c);
        if (str(user, "alipay_account").isEmpty()) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("alipay_account", str(user, "alipay_account"));
        data.addProperty("alipay_name", str(user, "alipay_name"));
        return data;
    }

    /** The user's applications of a game (gameid) that are not rejected (type "3"). */
    private JsonArray liveRewards(JsonObject user, String gameid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("rewards")) {
            JsonObject r = e.getAsJsonObject();
            if (str(user, "username").equals(str(r, "username")) && gameid.equals(str(r, "gameid"))
                    && !"3".equals(str(r, "type"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Recharges that qualify (RewardGameInfoBean): applied days drop out, used servers become history. */
    private JsonElement rewardGames(Call c) {
        JsonObject user = auth(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(rows("reward_games"), c, "game_type")) {
            JsonObject game = e.getAsJsonObject();
            if (!str(user, "username").equals(str(game, "username"))) {
                continue;
            }
            JsonObject view = game.deepCopy();
            JsonArray applied = liveRewards(user, str(game, "gameid"));
            JsonArray days = new JsonArray();
            for (JsonElement d : game.getAsJsonArray("days")) {
                boolean used = false;
                for (JsonElement r : applied) {
                    used |= str(d.getAsJsonObject(), "day").equals(str(r.getAsJsonObject(), "chongzhiriqi"));
                }
                if (!used) {
                    days.add(d);
                }
            }
            view.add("days", days);
            JsonArray history = game.has("jiangli_jilu") ? game.getAsJsonArray("jiangli_jilu").deepCopy() : new JsonArray();
            for (JsonElement r : applied) {
                JsonObject h = new JsonObject();
                for (String f : new String[]{"youxiqufu", "jueseming", "jueseid"}) {
                    h.addProperty(f, str(r.getAsJsonObject(), f));
                }
                if (!history.contains(h)) {
                    history.add(h);
                }
            }
            view.add("jiangli_jilu", history);
            out.add(view);
        }
        return out;
    }

    /** A reward application (jianglishenqing_tijiao) for one qualifying recharge day. */
    private JsonElement rewardSubmit(Call c) {
        JsonObject user = auth(c);
        JsonObject game = null;
        for (JsonElement e : rows("reward_games")) {
            JsonObject g = e.getAsJsonObject();
            if (str(user, "username").equals(str(g, "username")) && c.p("gameid").equals(str(g, "gameid"))) {
                game = g;
            }
        }
        JsonObject day = null;
        for (JsonElement d : game == null ? new JsonArray() : game.getAsJsonArray("days")) {
            day = c.p("day").equals(str(d.getAsJsonObject(), "day")) ? d.getAsJsonObject() : day;
        }
        if (day == null) {
            throw err("没有可申请的充值");
        }
        for (JsonElement r : liveRewards(user, c.p("gameid"))) {
            if (c.p("day").equals(str(r.getAsJsonObject(), "chongzhiriqi"))) {
                throw err("该日充值已申请");
            }
        }
        double total;
        try {
            total = Double.parseDouble(c.p("total"));
        } catch (NumberFormatException e) {
            throw err("请输入充值金额");
        }
        if (total <= 0 || total > Double.parseDouble(str(day, "total"))) {
            throw err("金额不可超过" + str(day, "total") + "元");
        }
        if (c.p("youxiqufu").isEmpty() || c.p("jueseming").isEmpty()) {
            throw err("请填写区服和角色名");
        }
        JsonObject row = new JsonObject();
        String id = String.valueOf(nextId++);
        row.addProperty("id", id);
        row.addProperty("username", str(user, "username"));
        row.addProperty("gameid", c.p("gameid"));
        row.addProperty("gamename", str(game, "gamename"));
        row.addProperty("game_type", str(game, "game_type"));
        row.addProperty("chongzhijine", c.p("total"));
        row.addProperty("chongzhiriqi", c.p("day"));
        for (String f : new String[]{"youxiqufu", "jueseming", "jueseid", "user_beizhu", "xh_username"}) {
            // the note comes Base64-encoded, named by base64field
            row.addProperty(f, f.equals(c.p("base64field")) ? decodeContent(c.p(f)) : c.p(f));
        }
        row.addProperty("username_appshow", str(game, "usershowname"));
        row.addProperty("fl_jiaoseid", str(game, "fl_jiaoseid"));
        row.addProperty("addtime", String.valueOf(epochSeconds()));
        row.addProperty("type", "1");
        row.addProperty("typename", "待审核");
        row.addProperty("fankui_type", "0");
        row.addProperty("dahuishuoming", "");
        rows("rewards").add(row);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return withMsg("申请提交成功", data);
    }

    /** With id: one application (GameRewardDetailInfoBean); without: the user's list of a game_type, newest first. */
    private JsonElement rewardList(Call c) {
        if (!c.p("id").isEmpty()) {
            return ownRow("rewards", "id", c).deepCopy();
        }
        String username = str(auth(c), "username");
        JsonArray own = new JsonArray();
        for (JsonElement e : filter(rows("rewards"), c, "game_type")) {
            if (username.equals(str(e.getAsJsonObject(), "username"))) {
                own.add(e);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = own.size() - 1; i >= 0; i--) {
            newest.add(own.get(i));
        }
        return listPage(c, newest);
    }

    /** A dispute (申请核实) of an application; one per application. */
    private JsonElement rewardDispute(Call c) {
        JsonObject row = ownRow("rewards", "id", c);
        if (!"0".equals(str(row, "fankui_type"))) {
            throw err("已提交过核实申请");
        }
        if (c.p("fankui_shuoming").isEmpty() || c.p("fankui_email").isEmpty()) {
            throw err("请填写问题描述和邮箱");
        }
        row.addProperty("fankui_shuoming", c.p("fankui_shuoming"));
        row.addProperty("fankui_email", c.p("fankui_email"));
        row.addProperty("fankui_type", "2");
        return withMsg("提交成功", null);
    }

    /** The user's BT application for the recharge (xh_uid, gameid, day_time) that is waiting, accepted or paid. */
    private JsonObject liveRebate(JsonObject user, JsonObject recharge) {
        for (JsonElement e : rows("rebates")) {
            JsonObject r = e.getAsJsonObject();
            if (str(user, "username").equals(str(r, "username")) && str(recharge, "gameid").equals(str(r, "gameid"))
                    && str(recharge, "xh_uid").equals(str(r, "xh_uid")) && str(recharge, "day_time").equals(str(r, "day_time"))
                    && parseInt(str(r, "status"), 0) > 0) {
                return r;
            }
        }
        return null;
    }

    /** BT recharges that qualify (BtRebateInfoBean) and have no live application. */
    private JsonElement btRebateGames(Call c) {
        JsonObject user = auth(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("bt_recharges")) {
            JsonObject r = e.getAsJsonObject();
            if (str(user, "username").equals(str(r, "username")) && liveRebate(user, r) == null) {
                out.add(r);
            }
        }
        return listPage(c, out);
    }

    /** A BT rebate application (status 1); with apply_id a failed or withdrawn one is sent again. */
    private JsonElement btRebateApply(Call c) {
        JsonObject user = auth(c);
        JsonObject recharge = null;
        for (JsonElement e : rows("bt_recharges")) {
            JsonObject r = e.getAsJsonObject();
            if (str(user, "username").equals(str(r, "username")) && c.p("gameid").equals(str(r, "gameid"))
                    && c.p("xh_uid").equals(str(r, "xh_uid")) && c.p("day_time").equals(str(r, "day_time"))) {
                recharge = r;
            }
        }
        if (recharge == null) {
            throw err("没有可申请的充值");
        }
        if (c.p("youxiqufu").isEmpty() || c.p("jueseming").isEmpty()) {
            throw err("请填写区服和角色名");
        }
        if (liveRebate(user, recharge) != null) {
            throw err("该充值已申请返利");
        }
        JsonObject row;
        if (c.p("apply_id").isEmpty()) {
            row = recharge.deepCopy();
            row.addProperty("apply_id", String.valueOf(nextId++));
            rows("rebates").add(row);
        } else {
            row = ownRow("rebates", "apply_id", c);
        }
        for (String f : new String[]{"youxiqufu", "jueseming", "jueseid", "user_beizhu"}) {
            row.addProperty(f, c.p(f));
        }
        row.addProperty("status", 1);
        row.addProperty("remark", "");
        row.addProperty("addtime", epochSeconds());
        JsonObject data = new JsonObject();
        data.addProperty("apply_id", str(row, "apply_id"));
        return withMsg("申请提交成功", data);
    }

    /** Servers and roles the user named before in BT applications of the game (of the alt account xh_uid when sent). */
    private JsonElement btServerHistory(Call c) {
        JsonObject user = auth(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(rows("rebates"), c, "xh_uid")) {
            JsonObject r = e.getAsJsonObject();
            if (str(user, "username").equals(str(r, "username")) && c.p("gameid").equals(str(r, "gameid"))) {
                JsonObject h = new JsonObject();
                for (String f : new String[]{"youxiqufu", "jueseming", "jueseid"}) {
                    h.addProperty(f, str(r, f));
                }
                if (!out.contains(h)) {
                    out.add(h);
                }
            }
        }
        return out;
    }

    /** Withdraws a waiting BT application (status 1 -> -1) for one of the listed reasons. */
    private JsonElement btRebateRevoke(Call c) {
        JsonObject row = ownRow("rebates", "apply_id", c);
        JsonObject reason = findRow("rebate_remarks", "rmk_id", c.p("rmk_id"));
        if (reason == null) {
            throw err("请选择撤回原因");
        }
        if (parseInt(str(row, "status"), 0) != 1) {
            throw err("该申请已受理，无法撤回");
        }
        row.addProperty("status", -1);
        row.addProperty("remark", str(reason, "rmk_content"));
        return withMsg("撤回成功", null);
    }

    // ------------------------------------------------------------------ community, rankings, labels, Q&A, coupons (mine page)

    /** The user a community read is about: the uid param (another user's page) or the caller. */
    private JsonObject subject(Call c) {
        JsonObject user = c.params.containsKey("uid") && !c.p("uid").isEmpty() ? findRow("users", "uid", c.p("uid")) : auth(c);
        if (user == null) {
            throw err("用户不存在");
        }
        return user;
    }

    /** Ranking fields per list type: intergral, pay_week and pay (total); sign counts the days signed (signs). */
    private static String rankField(String type) {
        return type.equals("pay_week") ? "pay_week" : type.equals("pay") ? "pay_total" : "intergral";
    }

    /** A user's score on the type's list. */
    private int rankValue(JsonObject user, String type) {
        return type.equals("sign") ? signDays(user).size() : parseInt(str(user, rankField(type)), 0);
    }

    /** Users ranked by the type's score, highest first. */
    private java.util.List<JsonObject> ranked(String type) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : rows("users")) {
            out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> rankValue(b, type) - rankValue(a, type));
        return out;
    }

    private int rankOf(JsonObject user, String type) {
        return ranked(type).indexOf(user) + 1;
    }

    /** The public face of a user: name, icon and the four badge levels. */
    private static JsonObject userFace(JsonObject user) {
        JsonObject face = new JsonObject();
        for (String f : new String[]{"uid", "user_nickname", "user_icon"}) {
            face.addProperty(f, str(user, f));
        }
        for (String f : new String[]{"user_level", "pay_level", "sign_level", "comment_level", "answer_level"}) {
            face.addProperty(f, parseInt(str(user, f), 0));
        }
        return face;
    }

    /** The labels a user picked (label_ids on the user). */
    private JsonArray userLabels(JsonObject user) {
        JsonArray out = new JsonArray();
        for (String id : str(user, "label_ids").split(",")) {
            JsonObject label = findRow("labels", "label_id", id);
            if (label != null) {
                out.add(label);
            }
        }
        return out;
    }

    /** community_center / community_other_center: profile, badges, ranks, counts and labels. */
    private JsonElement communityCenter(Call c) {
        JsonObject user = subject(c);
        JsonObject info = userFace(user);
        info.addProperty("intergral_ranking", rankOf(user, "intergral"));
        info.addProperty("pay_week_ranking", rankOf(user, "pay_week"));
        info.addProperty("sign_rangking", rankOf(user, "sign"));
        info.addProperty("history_count", filter(rows("community_history"), "uid", str(user, "uid")).size());
        JsonArray comments = filter(rows("comments"), "uid", str(user, "uid"));
        int likes = 0;
        for (JsonElement e : comments) {
            likes += parseInt(str(e.getAsJsonObject(), "like_count"), 0);
        }
        info.addProperty("comment_verify_count", comments.size());
        info.addProperty("answer_verify_count", filter(rows("answers"), "uid", str(user, "uid")).size());
        info.addProperty("like_total_count", likes);
        JsonArray names = new JsonArray();
        for (JsonElement e : userLabels(user)) {
            names.add(str(e.getAsJsonObject(), "label_name"));
        }
        info.add("labels", names);
        return info;
    }

    /** community_user_journey: the lines of the user's profile share image and the address its QR code carries. */
    private JsonElement userJourney(Call c) {
        JsonObject user = auth(c);
        String uid = str(user, "uid");
        int medals = 0;
        for (String f : new String[]{"pay_level", "sign_level", "comment_level", "answer_level"}) {
            medals += parseInt(str(user, f), 0) > 0 ? 1 : 0;
        }
        long days = (epochSeconds() - epoch(str(user, "regtime"))) / 86400 + 1;
        JsonObject data = new JsonObject();
        data.addProperty("reg_info", str(user, "regtime").split(" ")[0] + " 加入，已陪伴 " + days + " 天");
        data.addProperty("user_level_info", "当前等级 Lv." + parseInt(str(user, "user_level"), 0) + "，积分 " + points(user));
        data.addProperty("medal_info", "已点亮 " + medals + " 枚勋章");
        data.addProperty("count_info", "玩过 " + filter(rows("community_history"), "uid", uid).size() + " 款游戏，发表 "
                + filter(rows("comments"), "uid", uid).size() + " 条点评，回答 " + filter(rows("answers"), "uid", uid).size() + " 个问题");
        data.addProperty("url", HOST_MARK + "/files/user_" + uid + ".html");
        return data;
    }

    /** invite_data, invite_game: the seed's share texts; count the user's shares (add_invite, of the gameid when sent), sum their gold (gold_per_invite each). */
    private JsonElement inviteData(Call c) {
        JsonObject data = object(c).getAsJsonObject();
        int count = filter(filter(rows("invites"), c, "gameid"), "username", str(auth(c), "username")).size();
        data.addProperty("count", String.valueOf(count));
        data.addProperty("sum", String.valueOf(count * parseInt(str(data, "gold_per_invite"), 0)));
        return data;
    }

    private JsonElement rankingList(Call c) {
        String type = c.p("type");
        JsonArray list = new JsonArray();
        for (JsonObject u : ranked(type)) {
            JsonObject row = userFace(u);
            row.addProperty("total", String.valueOf(rankValue(u, type)));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("bottom_show", c.user == null ? 0 : 1);
        data.addProperty("my_ranking", c.user == null ? 0 : rankOf(c.user, type));
        data.addProperty("got_intergral", c.user == null ? 0 : parseInt(str(c.user, "intergral"), 0));
        data.addProperty("signed_days", c.user == null ? 0 : signDays(c.user).size());
        return data;
    }

    private JsonElement labelPage(Call c) {
        JsonObject data = new JsonObject();
        JsonArray mine = userLabels(auth(c));
        int length = 0;
        for (JsonElement e : mine) {
            length += str(e.getAsJsonObject(), "label_name").length();
        }
        data.add("user_labels", mine);
        data.add("labels_list", rows("labels").deepCopy());
        data.addProperty("labels_length", length);
        data.addProperty("label_max_length", objects.has("label_max_length") ? objects.get("label_max_length").getAsInt() : 16);
        return data;
    }

    private JsonElement addLabels(Call c) {
        auth(c).addProperty("label_ids", c.p("label_ids"));
        return withMsg("保存成功", null);
    }

    /** user_card_list: a page of the user's codes (with page), else grouped by game type (MyGiftFragment). */
    private JsonElement userCards(Call c) {
        String username = str(auth(c), "username");
        JsonArray own = new JsonArray();
        for (JsonElement e : rows("user_cards")) {
            if (username.equals(str(e.getAsJsonObject(), "username"))) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                card.addProperty("game_type", str(findRow("games", "gameid", str(card, "gameid")), "game_type"));
                own.add(card);
            }
        }
        if (c.params.containsKey("page")) {
            return listPage(c, own);
        }
        JsonObject grouped = new JsonObject();
        String[] keys = {"bt_card_list", "discount_card_list", "h5_card_list", "dj_card_list"};
        for (int t = 0; t < keys.length; t++) {
            grouped.add(keys[t], filter(own, "game_type", String.valueOf(t + 1)));
        }
        return grouped;
    }

    /** The user's vouchers by list_type: unused (status 1), used (2), expired (3). */
    private JsonElement couponRecord(Call c) {
        String username = str(auth(c), "username");
        String status = c.p("list_type").equals("used") ? "2" : c.p("list_type").equals("expired") ? "3" : "1";
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("user_coupons")) {
            JsonObject own = e.getAsJsonObject();
            if (username.equals(str(own, "username")) && status.equals(str(own, "status").isEmpty() ? "1" : str(own, "status"))) {
                out.add(own);
            }
        }
        return out.size() == 0 ? null : out;
    }

    /** Redeems a voucher code once: the code's voucher joins the user's unused ones. */
    private JsonElement activateCoupon(Call c) {
        JsonObject user = auth(c);
        if (str(user, "mob").isEmpty()) {
            throw err("请先绑定手机");
        }
        JsonObject code = findRow("coupon_codes", "code", c.p("code").trim());
        if (code == null || !str(code, "used_by").isEmpty()) {
            throw err(code == null ? "礼券码无效" : "礼券码已被使用");
        }
        code.addProperty("used_by", str(user, "username"));
        JsonObject own = code.deepCopy();
        own.remove("code");
        own.remove("used_by");
        own.addProperty("username", str(user, "username"));
        own.addProperty("status", 1);
        rows("user_coupons").add(own);
        return withMsg("兑换成功", null);
    }

    /** user_comment_list: a user's reviews, with the header (top_info) on request. */
    private JsonElement userComments(Call c) {
        JsonObject user = subject(c);
        JsonArray all = filter(rows("comments"), "uid", str(user, "uid"));
        JsonArray views = new JsonArray();
        int likes = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject view = commentView(all.get(i).getAsJsonObject(), c.user);
            view.addProperty("game_type", str(findRow("games", "gameid", str(view, "gameid")), "game_type"));
            view.addProperty("verify_status", str(view, "verify_status").isEmpty() ? "1" : str(view, "verify_status"));
            views.add(view);
            likes += parseInt(str(all.get(i).getAsJsonObject(), "like_count"), 0);
        }
        JsonObject data = new JsonObject();
        if (c.p("top_info").equals("1")) {
            JsonObject top = userFace(user);
            top.addProperty("comment_count", all.size());
            top.addProperty("like_count", likes);
            top.addProperty("comment_income_total", str(user, "comment_income_total").isEmpty() ? "0" : str(user, "comment_income_total"));
            data.add("top_info", top);
        }
        JsonArray page = page(c, views);
        data.add("comment_list", page.size() == 0 ? JsonNull.INSTANCE : page);
        return data;
    }

    /** get_comment_verify: the moderation result of the caller's own review. */
    private JsonElement commentVerify(Call c) {
        JsonObject comment = findComment(c);
        if (!str(comment, "uid").equals(str(auth(c), "uid"))) {
            throw err("只能查看自己的点评");
        }
        JsonObject data = comment.deepCopy();
        data.addProperty("game_type", str(findRow("games", "gameid", str(comment, "gameid")), "game_type"));
        data.addProperty("verify_status", str(comment, "verify_status").isEmpty() ? "1" : str(comment, "verify_status"));
        return data;
    }

    /** A question as the lists read it (qid, a_count, answer texts...). */
    private JsonObject questionView(JsonObject q, JsonObject viewer) {
        JsonObject view = q.deepCopy();
        JsonArray answers = filter(rows("answers"), "qid", str(q, "id"));
        JsonArray texts = new JsonArray();
        boolean answered = false;
        for (JsonElement e : answers) {
            texts.add(str(e.getAsJsonObject(), "content"));
            answered |= viewer != null && str(viewer, "uid").equals(str(e.getAsJsonObject(), "uid"));
        }
        JsonObject game = findRow("games", "gameid", str(q, "gameid"));
        view.addProperty("qid", str(q, "id"));
        view.addProperty("a_count", answers.size());
        view.add("answer_list", texts);
        view.addProperty("is_answered", answered ? 1 : 0);
        view.addProperty("gameicon", str(game, "gameicon"));
        view.addProperty("verify_status", str(q, "verify_status").isEmpty() ? "1" : str(q, "verify_status"));
        view.addProperty("add_time", epoch(str(q, "time")));
        view.addProperty("last_answer_time", answers.size() == 0 ? 0 : epoch(str(answers.get(answers.size() - 1).getAsJsonObject(), "time")));
        return view;
    }

    private static long epoch(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime() / 1000;
        } catch (java.text.ParseException | RuntimeException e) {
            return 0;
        }
    }

    private JsonArray questionViews(JsonArray questions, JsonObject viewer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : questions) {
            out.add(questionView(e.getAsJsonObject(), viewer));
        }
        return out;
    }

    /** Questions a user answered. */
    private JsonArray answeredBy(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("questions")) {
            if (filter(filter(rows("answers"), "qid", str(e.getAsJsonObject(), "id")), "uid", str(user, "uid")).size() != 0) {
                out.add(e);
            }
        }
        return out;
    }

    /** Games with questions the user uid may answer (not asked nor answered by uid; any user when empty), each with their count. */
    private JsonArray answerableGames(String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("games")) {
            int n = 0;
            for (JsonElement q : filter(rows("questions"), "gameid", str(e.getAsJsonObject(), "gameid"))) {
                String qid = str(q.getAsJsonObject(), "id");
                n += uid.isEmpty() || !uid.equals(str(q.getAsJsonObject(), "uid"))
                        && filter(filter(rows("answers"), "qid", qid), "uid", uid).size() == 0 ? 1 : 0;
            }
            if (n > 0) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("question_count", n);
                out.add(g);
            }
        }
        return out;
    }

    /** qas_question_answer_center: the Q&A centre of uid (pages of its questions and answers). */
    private JsonElement qaCenter(Call c) {
        JsonObject user = subject(c);
        JsonObject data = new JsonObject();
        JsonObject info = userFace(user);
        JsonArray asked = filter(rows("questions"), "uid", str(user, "uid"));
        JsonArray answered = answeredBy(user);
        info.addProperty("question_verify_count", asked.size());
        info.addProperty("answer_verify_count", answered.size());
        data.add("userinfo", info);
        JsonArray askedPage = page(c, questionViews(asked, c.user));
        JsonArray answeredPage = page(c, questionViews(answered, c.user));
        data.add("user_question_list", askedPage.size() == 0 && c.page() > 1 ? JsonNull.INSTANCE : askedPage);
        data.add("user_answer_question_list", answeredPage.size() == 0 && c.page() > 1 ? JsonNull.INSTANCE : answeredPage);
        JsonArray games = answerableGames(str(user, "uid"));
        data.add("can_answer_game_list", games);
        data.addProperty("more_answer_game_list", games.size() > 3 ? 1 : 0);
        return data;
    }

    private JsonElement qaCount(Call c) {
        JsonObject user = auth(c);
        JsonObject data = new JsonObject();
        int got = 0;
        int fresh = 0;
        for (JsonElement e : filter(rows("questions"), "uid", str(user, "uid"))) {
            for (JsonElement a : filter(rows("answers"), "qid", str(e.getAsJsonObject(), "id"))) {
                got++;
                fresh += epoch(str(a.getAsJsonObject(), "time")) > parseInt(c.p("request_time"), 0) ? 1 : 0;
            }
        }
        data.addProperty("can_answer_count", rows("questions").size() - answeredBy(user).size());
        // the badge: answers to the user's questions since the request_time of the last count
        data.addProperty("get_answer_count", fresh);
        data.addProperty("total_count", got);
        data.addProperty("request_time", System.currentTimeMillis() / 1000);
        return data;
    }

    /** An answer as the detail page reads it: the answerer's face, the text and add_time. */
    private JsonArray answerViews(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page(c, filter(rows("answers"), "qid", c.p("qid")))) {
            JsonObject a = e.getAsJsonObject();
            JsonObject author = findRow("users", "uid", str(a, "uid"));
            JsonObject view = author == null ? new JsonObject() : userFace(author);
            view.addProperty("uid", str(a, "uid"));
            view.addProperty("content", str(a, "content"));
            view.addProperty("add_time", epoch(str(a, "time")));
            out.add(view);
        }
        return out;
    }

    private JsonObject findQuestion(Call c) {
        JsonObject q = findRow("questions", "id", c.p("qid"));
        if (q == null) {
            throw err("问题不存在");
        }
        return q;
    }

    /** qas_question_detail: game, asker, question, whether the caller may answer, first page of answers. */
    private JsonElement qaDetail(Call c) {
        JsonObject q = findQuestion(c);
        JsonObject data = new JsonObject();
        JsonObject game = findRow("games", "gameid", str(q, "gameid"));
        JsonObject gameinfo = new JsonObject();
        for (String f : new String[]{"gameid", "gamename", "gameicon", "game_type"}) {
            gameinfo.addProperty(f, str(game, f));
        }
        gameinfo.addProperty("question_count", String.valueOf(filter(rows("questions"), "gameid", str(q, "gameid")).size()));
        data.add("gameinfo", gameinfo);
        JsonObject asker = findRow("users", "uid", str(q, "uid"));
        data.add("userinfo", asker == null ? new JsonObject() : userFace(asker));
        JsonObject view = questionView(q, c.user);
        data.add("question_info", view);
        boolean own = c.user != null && str(c.user, "uid").equals(str(q, "uid"));
        data.addProperty("can_answer", own ? -1 : view.get("is_answered").getAsInt() == 1 ? -2 : 1);
        data.add("answer_list", answerViews(c));
        return data;
    }

    /** qas_anwser: one answer per user and question, 1-100 characters. */
    private JsonElement qaAnswer(Call c) {
        JsonObject user = auth(c);
        JsonObject q = findQuestion(c);
        String text = decodeContent(c.p("content")).trim();
        if (text.isEmpty() || text.length() > 100) {
            throw err(text.isEmpty() ? "请输入内容" : "亲，字数超过了~");
        }
        if (questionView(q, user).get("is_answered").getAsInt() == 1) {
            throw err("您已回答过该问题");
        }
        return append("answers", "回答成功").handle(c);
    }

    // ------------------------------------------------------------------ rows

    private JsonArray rows(String collection) {
        JsonElement e = db.get(collection);
        if (e == null || !e.isJsonArray()) {
            JsonArray created = new JsonArray();
            db.add(collection, created);
            return created;
        }
        return e.getAsJsonArray();
    }

    private JsonObject findRow(String collection, String field, String value) {
        for (JsonElement e : rows(collection)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    private static JsonArray filter(JsonArray rows, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                out.add(e);
            }
        }
        return out;
    }

    /** Rows matching every filter whose param the request carries (see {@link #list}). */
    private static JsonArray filter(JsonArray rows, Call c, String... filters) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            boolean keep = true;
            for (String spec : filters) {
                boolean ignoreZero = spec.endsWith("~");
                String s = ignoreZero ? spec.substring(0, spec.length() - 1) : spec;
                int colon = s.indexOf(':');
                String param = colon < 0 ? s : s.substring(0, colon);
                String value = c.p(param);
                if (value.isEmpty() || value.startsWith("-") || (ignoreZero && value.equals("0"))) {
                    continue;
                }
                String field = str(row, colon < 0 ? param : s.substring(colon + 1));
                keep = colon < 0 ? field.equals(value) : field.contains(value);
                if (!keep) {
                    break;
                }
            }
            if (keep) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonArray page(Call c, JsonArray rows) {
        int from = (c.page() - 1) * c.pagecount();
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + c.pagecount(); i++) {
            out.add(rows.get(i).deepCopy());
        }
        return out;
    }

    /** A page as a list read answers it: an empty page answers no data (null), the app's end of list and empty state. */
    private static JsonArray listPage(Call c, JsonArray rows) {
        JsonArray page = page(c, rows);
        return page.size() == 0 ? null : page;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Comment texts arrive Base64-encoded (AccountApi encodes them); plain text passes as is. */
    private static String decodeContent(String content) {
        try {
            byte[] bytes = java.util.Base64.getDecoder().decode(content);
            String text = new String(bytes, StandardCharsets.UTF_8);
            return text.isEmpty() ? content : text;
        } catch (IllegalArgumentException e) {
            return content;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
