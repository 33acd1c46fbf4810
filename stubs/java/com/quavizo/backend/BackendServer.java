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
        this.db = seed.has("collections") ? seed.getAsJsonObject("collections") : new JsonObject();
        buildTable();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext(ApiUrls.activePath, this::serveApi);
        http.createContext("/ok.txt", ex -> send(ex, 200, "application/json", "{\"state\":1}".getBytes(StandardCharsets.UTF_8)));
        http.createContext("/files/", this::serveFile);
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
            answer = dispatch(params);
        } catch (RuntimeException e) {
            answer = gson.toJson(answerObject("err", "请求无法解析", JsonNull.INSTANCE));
        }
        send(ex, 200, "application/json; charset=utf-8",
                answer.replace(HOST_MARK, origin).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Files under /files/: "*.png" a small solid picture (icons, banners, splash), "*.html" a small
     * page, anything else (game and update downloads) a small file of stable content.
     */
    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        if (name.endsWith(".png")) {
            send(ex, 200, "image/png", solidPng(96, 96, 0x336699 ^ (name.hashCode() & 0x7f7f7f)));
            return;
        }
        if (name.endsWith(".html")) {
            send(ex, 200, "text/html; charset=utf-8",
                    ("<html><body><h3>" + name + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] content = new byte[64 * 1024];
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (seed.length == 0 ? i : seed[i % seed.length] + i / seed.length);
        }
        send(ex, 200, "application/vnd.android.package-archive", content);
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

    /** The text of one field of a multipart/form-data body (the upload request). */
    private static String multipartField(byte[] body, String contentType, String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            if (head.contains("name=\"" + name + "\"") && !head.contains("filename=")) {
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return null;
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
        on(c -> publicUser(auth(c)), "get_user_info", "userinfo_safeset");
        on(setUserField("user_nickname", "nickname", "昵称修改成功"), "user_modify_nickname");
        on(setUserField("user_icon", null, "头像上传成功"), "user_modify_icon");
        on(setUserField("mob", "mobile", "手机绑定成功"), "mobile_bound");
        on(setUserField("mob", "newmob", "手机修改成功"), "edit_mob_by_code");
        on(setUserField("mob", "", "手机解绑成功"), "mobile_unbound");
        on(setUserField("sfzname", "sfzname", "实名认证成功"), "user_certification");
        on(setUserField("paypassword", "newpwd", "支付密码设置成功"), "edit_paypwd");
        on(this::modifyPassword, "modify_pwd");
        on(this::resetPassword, "get_pwd", "get_pwd_by_mobile");
        on(this::sendCode, "get_code", "get_code_by_name", "trade_get_code");
        on(c -> okAuth(c, "提交成功"), "mobile_check", "userinfo_add", "community_add_label", "vip_kefu_apply",
                "kefu_opinion", "user_alipay_add", "intergral_add_bank", "add_invite", "vip_maintain_receive",
                "coupon_code_activate", "intergral_nt_specified", "intergral_get_times_task", "intergral_task_reward",
                "del_pic", "trade_goods_pic_del", "trade_goods_off", "trade_goods_del", "trade_goods_cancel",
                "trade_modify_goods_price", "trade_pay_cancel", "cps_user_card_del", "cps_del_history_account",
                "roll_cancel", "boutique_xh_recycle", "user_withdraw_ptb", "intergral_get_cash",
                "intergral_exchange_goods", "get_comment_verify", "rebate_apply_revoke");
        on(c -> null, "xx", "get_shield_info");

        // fixed objects of the seed
        on(this::object, "app_init", "menu_init", "app_shanping", "get_extends_info", "apptanchuang",
                "getAppVersion", "contact_us", "kefu_info", "kefu_infov2", "cps_status", "msg_adinfo",
                "searchwd_list", "get_shouchong_game_v2", "get_shouchong_v2", "kefu_vip_pop", "vip_kefu_info",
                "community_label_page", "community_ranking_list", "community_user_journey", "intergral_task_center",
                "intergral_sign_page", "intergral_times_task", "intergral_mall", "intergral_cash_data",
                "intergral_bank_data", "intergral_user_bank", "intergral_flush", "user_alipay_info",
                "user_ptb_balance", "get_cps_ptb", "tixiangundong", "get_ty_status", "trade_add_check",
                "transfer_info", "apply_transfer_info", "get_roll_benefit", "rollin_game_info", "roll_reward_detail",
                "qas_get_count", "invite_data", "invite_game", "get_unenable_games", "slider", "user_discount_card",
                "cps_user_card", "user_card", "shouchong_get", "get_shouchong", "get_server_record",
                "shenqingfanlitishi", "game_container", "coupon_record", "get_user_interaction", "roll_record",
                "user_roll_list", "qas_question_answer_center", "community_center", "community_other_center",
                "user_comment_list", "rebate_apply_info", "trade_goods_info", "trade_user_game");

        // game lists
        on(list("games", "game_type", "genre_id~", "kw:gamename", "word:gamename", "gameid"),
                "gamelist_v3", "boutique_gamelist", "cps_gamelist", "get_shouchong_game", "recommend_shouchong_list",
                "transfer_gamelist", "jianglishenqing_gamelist", "rebate_gamelist", "qas_can_answer_gamelist",
                "cps_search_recommand", "get_cps_clients_list", "trade_user_xhlist", "boutique_xh_list");
        on(this::randomGames, "gamelist_gameidrand");
        on(list("genres", "genre_type"), "genre_list", "cps_genre_list");
        on(this::gameInfo, "gameinfo", "get_cps_clients_info");
        on(this::indexPage, "bt_index_page_v3", "zk_index_page_v3", "h5_index_page_v3", "dj_index_page_v3");
        on(list("servers", "game_type", "gameid", "dt:begintime"), "serverlist", "cps_serverlist", "rebate_server_history");

        // content lists
        on(list("news", "gameid"), "huodong_list", "huodong_piclist", "gonggao_list");
        on(detail("news", "id", "id"), "huodong_info");
        on(list("comments", "gameid"), "comment_list");
        on(detail("comments", "cid", "cid"), "comment_info");
        on(list("replies", "cid"), "reply_list");
        on(this::commentReply, "comment_reply");
        on(this::like, "comment_like", "reply_like");
        on(list("faq", "type"), "kefu_changjianwenti");
        on(list("feedback_types", "type"), "kefu_fankui_cate");
        on(list("kefu", "type"), "kefu_list");
        on(list("messages_gamechange"), "msg_gamechange");
        on(this::kefuMessages, "msg_kefumsg");
        on(list("coupons", "gameid"), "coupon_list");
        on(this::getCoupon, "get_coupon");
        on(list("questions", "gameid"), "qas_question_list", "game_question_list");
        on(this::questionDetail, "qas_question_detail");
        on(list("answers", "qid"), "qas_answer_list");
        on(list("rebate_remarks"), "rebate_revoke_remark");
        on(list("trade_goods", "gameid"), "trade_goods_list");
        on(list("tasks_new"), "intergral_new_task");
        on(list("tasks_daily"), "intergral_daily_task");
        on(list("tasks_achieve"), "intergral_achieve_task");
        on(list("community_history", "uid"), "community_other_history");

        // the user's own records
        on(mine("community_history"), "community_history");
        on(mine("user_cards", "gameid"), "user_card_list");
        on(mine("orders", "type"), "order_record", "user_balance");
        on(mine("points"), "points_record", "intergral_detail");
        on(mine("withdrawals"), "user_withdraw_ptb_record");
        on(mine("rewards", "game_type"), "jianglishenqing_list");
        on(mine("rebates"), "rebate_apply_record");
        on(mine("recycles"), "boutique_recyclelist");
        on(mine("cps_accounts", "cid"), "cps_get_history_account");
        on(mine("cps_clients"), "cps_get_user_clients");
        on(mine("shouchong"), "shouchong_mylist", "shouchong_record");
        on(mine("answers"), "qas_answer_question_list");

        // writes: appended records
        on(append("feedback", "反馈提交成功"), "kefu_fankui", "jianglishenqing_fankuitijiao");
        on(append("rewards", "申请提交成功"), "jianglishenqing_tijiao", "roll_apply", "roll_reward_apply",
                "apply_transfer_reward", "apply_transfer_do");
        on(append("rebates", "申请提交成功"), "rebate_apply");
        on(append("questions", "提问成功"), "qas_question");
        on(append("answers", "回答成功"), "qas_anwser");
        on(append("trade_goods", "商品已提交"), "trade_goods_add", "trade_goods_edit");
        on(append("cps_clients", "添加成功"), "cps_user_clients_add");
        on(remove("cps_clients", "cid"), "cps_user_clients_del");
        on(this::sign, "intergral_sign");
        on(this::claimGift, "getcard", "tao_card", "cps_getcard");

        // favourites
        on(this::favoriteAdd, "game_favorite_add");
        on(this::favoriteCancel, "game_favorite_cancel");
        on(this::favoriteList, "game_favorite_list");

        // payment: orders are created, never paid
        on(this::createOrder, "pay_order", "cps_pay", "trade_goods_order");
        on(this::checkOrder, "cps_check_order");
    }

    // ------------------------------------------------------------------ generic handlers

    /** A page of a collection, filtered by the given params ("param", "param:field" contains, "param~" ignoring 0). */
    private Handler list(String collection, String... filters) {
        return c -> page(c, filter(rows(collection), c, filters));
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
            return page(c, own);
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

    /** Login required; answers ok with a message and no data. */
    private JsonElement okAuth(Call c, String msg) {
        auth(c);
        return withMsg(msg, null);
    }

    /** Sets one field of the logged-in user from a param (null param: fixed marker, "": cleared). */
    private Handler setUserField(String field, String param, String msg) {
        return c -> {
            JsonObject user = auth(c);
            String value = param == null ? HOST_MARK + "/files/avatar_" + str(user, "uid") + ".png"
                    : param.isEmpty() ? "" : c.p(param);
            if (param != null && !param.isEmpty() && value.isEmpty()) {
                throw err("内容不能为空");
            }
            if (field.equals("mob") && c.params.containsKey("code") && !codeMatches(c.p("mobile"), c.p("code"))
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
        return info;
    }

    /** Index page: the seed's index header plus the games of the page's type. */
    private JsonElement indexPage(Call c) {
        String type = c.api.startsWith("bt") ? "1" : c.api.startsWith("zk") ? "2" : c.api.startsWith("h5") ? "3" : "4";
        JsonArray games = filter(rows("games"), "game_type", type);
        JsonObject page = objects.has("index_page") ? objects.getAsJsonObject("index_page").deepCopy() : new JsonObject();
        if (c.page() > 1) {
            page = new JsonObject();
        } else {
            for (String key : new String[]{"remen", "xinshangjia", "paihangbang", "meizhouremen", "jingpin",
                    "zuixinshangjia", "remen_list", "zuixin_list", "jingxuan_list", "gengduoyouxi"}) {
                page.add(key, games.deepCopy());
            }
        }
        page.add("gamelist", page(c, games));
        return page;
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
        own.addProperty("gettime", now());
        own.addProperty("get_time", now());
        rows("user_cards").add(own);
        return withMsg("领取成功", own);
    }

    // ------------------------------------------------------------------ comments, likes, favourites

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
        reply.addProperty("release_time", now());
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
        return page(c, games);
    }

    // ------------------------------------------------------------------ other writes

    private JsonElement sign(Call c) {
        JsonObject user = auth(c);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(str(user, "last_sign"))) {
            throw err("今天已经签到过了");
        }
        user.addProperty("last_sign", today);
        user.addProperty("intergral", parseInt(str(user, "intergral"), 0) + 10);
        JsonObject point = new JsonObject();
        point.addProperty("username", str(user, "username"));
        point.addProperty("amount", 10);
        point.addProperty("remark", "每日签到");
        point.addProperty("time", now());
        rows("points").add(point);
        return withMsg("签到成功，积分+10", point);
    }

    private JsonElement getCoupon(Call c) {
        JsonObject user = auth(c);
        JsonObject coupon = findRow("coupons", "coupon_id", c.p("coupon_id"));
        if (coupon == null) {
            throw err("代金券不存在");
        }
        JsonObject own = coupon.deepCopy();
        own.addProperty("username", str(user, "username"));
        own.addProperty("get_time", now());
        rows("user_coupons").add(own);
        return withMsg("领取成功", new JsonPrimitive(str(coupon, "coupon_id")));
    }

    private JsonElement kefuMessages(Call c) {
        int after = parseInt(c.p("id"), 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("messages_kefu")) {
            if (parseInt(str(e.getAsJsonObject(), "id"), 0) > after) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonElement questionDetail(Call c) {
        JsonObject q = findRow("questions", "id", c.p("qid"));
        if (q == null) {
            throw err("问题不存在");
        }
        JsonObject detail = q.deepCopy();
        detail.add("answer_list", page(c, filter(rows("answers"), "qid", c.p("qid"))));
        return detail;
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
        rows("orders").add(order);
        return withMsg("订单已创建", order.deepCopy());
    }

    private JsonElement checkOrder(Call c) {
        auth(c);
        throw err("订单未支付");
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
