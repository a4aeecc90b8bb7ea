/* Stand-in for the servers the app talks to (NHK's pages, feeds and news API, the app's own server, Baidu and Youdao), on loopback. */
package com.dratedex.nhkradio.host;

import com.dratedex.nhkradio.api.RetrofitClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in, on loopback, for every server the app talks to: NHK's easy news (list, pages, word
 * lists, images, audio) and regular news pages, NHK's news API records and feature feeds, NHK's
 * lessons, the app's own server (kiji, editorials, notice, radio) and the Baidu and Youdao
 * translators. All answers are built from the files in {@code stubs/host/data/} (or the directory
 * in the system property {@code standin.data}); "{base}" in them becomes this server's base URL.
 * <ul>
 * <li>easy.json: articles; a title or paragraph marks {kanji|reading} as ruby and [word|reading]
 * as a link to the word list entry of that word ("dic", in order: link id-%04d of i is entry i+1).
 * The regular page of an article is news/html/yyyyMMdd/id.html.</li>
 * <li>records.json: per category, records as [pubDate, title, description, detail, image, video].
 * A range with no record answers an empty body (the app's end-of-list signal): the app cuts 12
 * and 3 characters off every body, so {"record":[]} would make it throw.</li>
 * <li>feeds.json, site.json, lessons.json: feeds (pageSize items a page; a page past the end is
 * 404, as on NHK), kiji by genre, editorials, the notice, radio programmes, lessons. The link of
 * a feed item (relative to news/, as its imgPath) or kiji answers a page with its title and
 * description.</li>
 * <li>dict.json: translations of Japanese words into zh, en, cht, kor. Baidu checks appid and
 * sign = md5(appid + q + salt + secret) and answers Baidu's error JSON otherwise; a word not in
 * the dictionary comes back unchanged (dst = src), as Baidu does with text it cannot translate.
 * Youdao checks keyfrom and key (errorCode 50 otherwise) and translates into zh; an unknown word
 * answers errorCode 0 with translation [q], as the old openapi.do echoed such text.</li>
 * <li>Any .jpg/.png/.mp3 whose file name the data names: a tiny JPEG (pic.jpg) or silent MP3.</li>
 * </ul>
 */
public final class StandInServer {
    public static final String BAIDU_APP_ID = "YOUR_BAIDU_APP_ID";
    public static final String BAIDU_SECRET = "YOUR_BAIDU_SECRET";
    public static final String YOUDAO_KEYFROM = "YOUR_YOUDAO_KEYFROM";
    public static final String YOUDAO_KEY = "YOUR_YOUDAO_KEY";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern MARK = Pattern.compile("([\\[{])([^|\\]}]+)(?:\\|([^\\]}]*))?[\\]}]");
    private static final Pattern MEDIA = Pattern.compile("[\\w-]+\\.(?:jpg|png|mp3)");
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String HTML = "text/html; charset=UTF-8";

    private final Path dir;
    private final Set<String> media = new HashSet<>();
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final Map<String, JsonElement> itemPages = new HashMap<>();
    private JsonObject records, feeds, site, lessons, dict;
    private byte[] pic;
    private final byte[] mp3 = new byte[417 * 8];
    private HttpServer server;
    private ExecutorService pool;
    private String base;

    private record Reply(int status, String type, byte[] body) {
        Reply(String type, String text) {
            this(200, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public StandInServer() {
        this(Paths.get(System.getProperty("standin.data", "stubs/host/data")));
    }

    public StandInServer(Path dataDir) {
        dir = dataDir;
        // MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono, with no audio data: silence
        for (int i = 0; i < mp3.length; i += 417) {
            mp3[i] = (byte) 0xFF; mp3[i + 1] = (byte) 0xFB; mp3[i + 2] = (byte) 0x90; mp3[i + 3] = (byte) 0xC4;
        }
    }

    /** Binds 127.0.0.1 on a free port, loads the data and returns the base URL, ending in '/'. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        JsonArray easy = read("easy.json").getAsJsonArray();
        records = read("records.json").getAsJsonObject();
        feeds = read("feeds.json").getAsJsonObject();
        site = read("site.json").getAsJsonObject();
        lessons = read("lessons.json").getAsJsonObject();
        dict = read("dict.json").getAsJsonObject();
        pic = Files.readAllBytes(dir.resolve("pic.jpg"));
        for (JsonElement e : easy) articles.put(s(e, "id"), e.getAsJsonObject());
        List<JsonElement> lists = new ArrayList<>(feeds.entrySet().stream().map(Map.Entry::getValue).toList());
        lists.addAll(site.getAsJsonObject("kiji").entrySet().stream().map(Map.Entry::getValue).toList());
        for (JsonElement list : lists) if (list.isJsonArray()) for (JsonElement item : list.getAsJsonArray()) {
            String link = s(item, "link");
            itemPages.put(link.startsWith(base) ? link.substring(base.length()) : "news/" + link, item);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return base;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** Points every base URL of the app's RetrofitClient at the given base URL. */
    public static void pointAppAt(String baseUrl) {
        RetrofitClient.currentBaseUrl = RetrofitClient.youdaoBaseUrl = RetrofitClient.baiduBaseUrl = baseUrl;
        RetrofitClient.newsApiBaseUrl = RetrofitClient.nhkWebBaseUrl = RetrofitClient.nhkMainBaseUrl = baseUrl;
        RetrofitClient.serverBaseUrl = RetrofitClient.googleTranslateBaseUrl = baseUrl;
        RetrofitClient.setBaseUrl(baseUrl);
    }

    private JsonElement read(String name) throws IOException {
        String text = Files.readString(dir.resolve(name)).replace("{base}", base);
        Matcher m = MEDIA.matcher(text);
        while (m.find()) media.add(m.group());
        return JsonParser.parseString(text);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            r = route(path, q);
        } catch (RuntimeException e) {
            r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (r == null) r = new Reply(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private Reply route(String path, Map<String, String> q) {
        Matcher m;
        if (path.equals("news/easy/news-list.json")) return new Reply(JSON, GSON.toJson(easyList()));
        if ((m = Pattern.compile("news/easy/(\\w+)/([^/]+)").matcher(path)).matches()) {
            JsonObject a = articles.get(m.group(1));
            if (a == null) return null;
            String id = m.group(1), file = m.group(2);
            if (file.equals(id + ".html")) return new Reply(HTML, easyPage(a));
            if (file.equals(id + ".out.dic")) return new Reply("text/plain; charset=UTF-8", GSON.toJson(wordList(a)));
            if (file.equals(id + ".jpg") && a.has("easy_image")) return new Reply(200, "image/jpeg", pic);
            return file.equals(id + ".mp3") ? new Reply(200, "audio/mpeg", mp3) : null;
        }
        for (JsonObject a : articles.values()) if (path.equals(webPath(a))) return new Reply(HTML, webPage(a));
        JsonObject item = (JsonObject) itemPages.get(path);
        if (item != null) {
            String text = s(item, item.has("description") ? "description" : "pubDate");
            return new Reply(HTML, "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + s(item, "title") + "</title></head><body><h1>"
                    + s(item, "title") + "</h1><p>" + text + "</p></body></html>");
        }
        if (path.equals("v1/records")) return records(q.getOrDefault("category", ""), num(q.get("start"), 1), num(q.get("count"), 10));
        if ((m = Pattern.compile("news/json16/(newmovie|tokushu/new_tokushu)_(\\d{3})\\.json").matcher(path)).matches()) {
            return feedPage(feeds.getAsJsonArray(m.group(1).equals("newmovie") ? "newmovie" : "tokushu"), Integer.parseInt(m.group(2)));
        }
        if (path.equals("news/json16/newsup.json")) return new Reply(JSON, GSON.toJson(wrap("channel", wrap("item", feeds.get("newsup")))));
        if (path.equals("news/json16/specialcontents.json")) return new Reply(JSON, GSON.toJson(wrap("item", feeds.get("special"))));
        if ((m = Pattern.compile("lesson/(\\w+)/learn/list/?(?:(\\d\\d)/?)?").matcher(path)).matches() && lessons.has(m.group(1))) {
            return lesson(lessons.getAsJsonArray(m.group(1)), m.group(2));
        }
        if (path.equals("api/kiji")) {
            JsonArray list = site.getAsJsonObject("kiji").getAsJsonArray(q.getOrDefault("genre", ""));
            return new Reply(JSON, GSON.toJson(wrap("data", wrap("list", page(list, num(q.get("page"), 1), num(q.get("size"), 30))))));
        }
        if (path.equals("api/shasetsu")) {
            JsonArray list = page(site.getAsJsonArray("shasetsu"), num(q.get("page"), 1), num(q.get("size"), 30));
            return new Reply(JSON, GSON.toJson(wrap("data", wrap("list", list))));
        }
        if (path.equals("api/notice")) {
            JsonArray list = new JsonArray();
            list.add(site.get("notice"));
            return new Reply(JSON, GSON.toJson(wrap("data", wrap("list", list))));
        }
        if (path.equals("api/radio")) return new Reply(JSON, GSON.toJson(site.get("radio")));
        if (path.equals("api/trans/vip/translate")) return new Reply(JSON, GSON.toJson(baidu(q)));
        if (path.equals("openapi.do")) return new Reply(JSON, GSON.toJson(youdao(q)));
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (media.contains(name)) return new Reply(200, name.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg", name.endsWith(".mp3") ? mp3 : pic);
        return null;
    }

    /** NHK's list shape: one object whose keys are the dates, newest first, each with its articles. */
    private JsonArray easyList() {
        JsonObject byDate = new JsonObject();
        for (JsonObject a : articles.values()) {
            String date = s(a, "time").split(" ")[0];
            if (!byDate.has(date)) byDate.add(date, new JsonArray());
            byDate.getAsJsonArray(date).add(listEntry(a));
        }
        JsonArray list = new JsonArray();
        list.add(byDate);
        return list;
    }

    private JsonObject listEntry(JsonObject a) {
        String id = s(a, "id"), time = s(a, "time"), movie = a.has("movie") ? s(a, "movie") : "";
        String webImage = a.has("web_image") ? base + s(a, "web_image") : "";
        JsonObject o = new JsonObject();
        o.addProperty("news_priority_number", "2");
        o.addProperty("news_prearranged_time", time);
        o.addProperty("news_id", id);
        o.addProperty("title", s(a, "title").replaceAll(MARK.pattern(), "$2"));
        o.addProperty("title_with_ruby", ruby(s(a, "title"), null));
        o.addProperty("news_file_ver", false);
        o.addProperty("news_creation_time", time);
        o.addProperty("news_preview_time", time);
        o.addProperty("news_publication_time", time);
        o.addProperty("news_publication_status", true);
        o.addProperty("has_news_web_image", !webImage.isEmpty());
        o.addProperty("has_news_web_movie", !movie.isEmpty());
        o.addProperty("has_news_easy_image", a.has("easy_image"));
        o.addProperty("has_news_easy_movie", false);
        o.addProperty("has_news_easy_voice", true);
        o.addProperty("news_web_image_uri", webImage);
        o.addProperty("news_web_movie_uri", movie);
        o.addProperty("news_easy_image_uri", a.has("easy_image") ? id + ".jpg" : "");
        o.addProperty("news_easy_movie_uri", "");
        o.addProperty("news_easy_voice_uri", id + ".mp3");
        o.addProperty("news_display_flag", true);
        o.addProperty("news_web_url", base + webPath(a));
        return o;
    }

    private static String webPath(JsonObject a) {
        return "news/html/" + s(a, "time").substring(0, 10).replace("-", "") + "/" + s(a, "id") + ".html";
    }

    /** The easy page: the title, the date and the body with ruby and word links in js-article-body. */
    private static String easyPage(JsonObject a) {
        List<String> words = new ArrayList<>(a.getAsJsonObject("dic").keySet());
        StringBuilder body = new StringBuilder();
        for (JsonElement p : a.getAsJsonArray("body")) body.append("<p>").append(ruby(p.getAsString(), words)).append("</p>\n");
        String[] t = s(a, "time").split("[- :]");
        return "<!DOCTYPE html><html lang=\"ja\"><head><meta charset=\"UTF-8\"><title>NEWS WEB EASY</title></head><body>"
                + "<article class=\"article-main\"><h1 class=\"article-main__title\">" + ruby(s(a, "title"), null) + "</h1>"
                + "<p class=\"article-main__date\">[" + Integer.parseInt(t[1]) + "月" + Integer.parseInt(t[2]) + "日 "
                + t[3] + "時" + t[4] + "分]</p>\n<div class=\"article-main__body article-body\" id=\"js-article-body\">\n"
                + body + "</div></article></body></html>";
    }

    /** {kanji|reading} becomes ruby; [word|reading] also a link to the word's entry in the word list. */
    private static String ruby(String marked, List<String> words) {
        Matcher m = MARK.matcher(marked);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String r = m.group(3) == null ? m.group(2) : "<ruby>" + m.group(2) + "<rt>" + m.group(3) + "</rt></ruby>";
            if (words != null && m.group(1).equals("[")) {
                r = "<a href=\"javascript:void(0)\" class=\"dicWin\" id=\"id-" + String.format("%04d", words.indexOf(m.group(2))) + "\">" + r + "</a>";
            }
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        return m.appendTail(b).toString();
    }

    /** The .out.dic shape: {"reikai":{"entries":{"00001":[{"def":..,"hyouki":[word]},..],..}}}. */
    private static JsonObject wordList(JsonObject a) {
        JsonObject entries = new JsonObject();
        int i = 0;
        for (Map.Entry<String, JsonElement> w : a.getAsJsonObject("dic").entrySet()) {
            JsonArray defs = new JsonArray();
            for (JsonElement d : w.getValue().getAsJsonArray()) {
                JsonObject o = new JsonObject();
                o.add("def", d);
                JsonArray hyouki = new JsonArray();
                hyouki.add(w.getKey());
                o.add("hyouki", hyouki);
                defs.add(o);
            }
            entries.add(String.format("%05d", ++i), defs);
        }
        return wrap("reikai", wrap("entries", entries));
    }

    /** The regular page: contentTitle, news_textbody, news_textmore and news_add sections. */
    private static String webPage(JsonObject a) {
        JsonObject p = a.getAsJsonObject("page");
        StringBuilder adds = new StringBuilder();
        if (p.has("add")) for (JsonElement e : p.getAsJsonArray("add")) {
            JsonArray add = e.getAsJsonArray();
            adds.append("<div class=\"news_add\"><h3>").append(add.get(0).getAsString()).append("</h3><div>")
                    .append(add.get(1).getAsString()).append("</div></div>");
        }
        return "<!DOCTYPE html><html lang=\"ja\"><head><meta charset=\"UTF-8\"><title>" + s(p, "title")
                + " | NHKニュース</title></head><body><div id=\"news\"><h1 class=\"contentTitle\">" + s(p, "title")
                + "</h1><div id=\"news_textbody\">" + s(p, "body") + "</div><div id=\"news_textmore\">" + s(p, "more")
                + "</div>" + adds + "</div></body></html>";
    }

    /** Records start..start+count-1 (1-based); genre_group is a plain string followed by title. */
    private Reply records(String category, int start, int count) {
        JsonArray all = records.has(category) ? records.getAsJsonArray(category) : new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = Math.max(start, 1) - 1; i < Math.min(start - 1 + count, all.size()); i++) {
            JsonArray r = all.get(i).getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("genre_group", category);
            String[] keys = {"pubDate", "title", "description", "detail", "image", "video"};
            o.add("title", r.get(1));
            for (int k = 0; k < keys.length; k++) if (k != 1) o.add(keys[k], r.get(k));
            if (!s(o, "image").isEmpty()) o.addProperty("image", base + "news/html/img/" + s(o, "image"));
            list.add(o);
        }
        return new Reply(JSON, list.size() == 0 ? "" : GSON.toJson(wrap("record", list)));
    }

    private Reply feedPage(JsonArray items, int n) {
        int size = feeds.get("pageSize").getAsInt();
        if (n < 1 || (n - 1) * size >= items.size()) return null;
        JsonObject channel = new JsonObject();
        channel.addProperty("hasNext", n * size < items.size());
        channel.add("item", page(items, n, size));
        return new Reply(JSON, GSON.toJson(wrap("channel", channel)));
    }

    /** The list page (li.tooltip entries linking ./nn/) or, with nn, one lesson page. */
    private static Reply lesson(JsonArray list, String nn) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Easy Japanese | NHK WORLD</title></head><body>");
        if (nn == null) {
            b.append("<ul class=\"lesson-list\">");
            for (int i = 0; i < list.size(); i++) {
                JsonElement l = list.get(i);
                b.append(String.format("<li class=\"tooltip\"><a href=\"./%02d/\"><img src=\"%s\" alt=\"\"><h2><span>%s</span> %s</h2><p>%s</p></a></li>",
                        i + 1, s(l, "img"), s(l, "lesson"), s(l, "title"), s(l, "desc")));
            }
            b.append("</ul>");
        } else {
            int i = Integer.parseInt(nn);
            if (i < 1 || i > list.size()) return null;
            JsonElement l = list.get(i - 1);
            b.append("<h1>").append(s(l, "lesson")).append(" ").append(s(l, "title")).append("</h1><p>").append(s(l, "text")).append("</p>");
        }
        return new Reply(HTML, b.append("</body></html>").toString());
    }

    private JsonObject baidu(Map<String, String> q) {
        String text = q.get("q"), from = q.get("from"), to = q.get("to");
        if (text == null || text.isEmpty() || from == null || to == null) return error("54000", "PARAM_FROM_TO_OR_Q_IS_EMPTY");
        if (!BAIDU_APP_ID.equals(q.get("appid"))) return error("52003", "UNAUTHORIZED USER");
        if (!md5(BAIDU_APP_ID + text + q.get("salt") + BAIDU_SECRET).equalsIgnoreCase(q.getOrDefault("sign", ""))) {
            return error("54001", "Invalid Sign");
        }
        if (lang(to) < 0) return error("58001", "INVALID_TO_PARAM");
        JsonArray results = new JsonArray();
        for (String line : text.split("\n")) {
            JsonObject r = new JsonObject();
            r.addProperty("src", line);
            r.addProperty("dst", translate(line, to));
            results.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("from", from);
        o.addProperty("to", to);
        o.add("trans_result", results);
        return o;
    }

    private JsonObject youdao(Map<String, String> q) {
        JsonObject o = new JsonObject();
        if (!YOUDAO_KEYFROM.equals(q.get("keyfrom")) || !YOUDAO_KEY.equals(q.get("key"))) {
            o.addProperty("errorCode", 50);
            return o;
        }
        String text = q.getOrDefault("q", "");
        JsonArray t = new JsonArray();
        t.add(translate(text, "zh"));
        o.add("translation", t);
        o.addProperty("query", text);
        o.addProperty("errorCode", 0);
        return o;
    }

    private String translate(String word, String to) {
        return dict.has(word.trim()) ? dict.getAsJsonArray(word.trim()).get(lang(to)).getAsString() : word;
    }

    private int lang(String to) {
        for (int i = 0; i < dict.getAsJsonArray("_langs").size(); i++) {
            if (dict.getAsJsonArray("_langs").get(i).getAsString().equals(to)) return i;
        }
        return -1;
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", message);
        return o;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Items of page n (1-based) with the given size; empty for an unknown list or past the end. */
    private static JsonArray page(JsonArray items, int n, int size) {
        JsonArray out = new JsonArray();
        if (items == null) return out;
        for (int i = Math.max(n - 1, 0) * size; i < Math.min(n * size, items.size()); i++) out.add(items.get(i));
        return out;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String s(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
