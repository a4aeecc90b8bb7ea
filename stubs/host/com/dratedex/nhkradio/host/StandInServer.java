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
import java.net.HttpURLConnection;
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
            this(HttpURLConnection.HTTP_OK, type, text.getBytes(StandardCharsets.UTF_8));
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
        for (JsonElement e : easy) articles.put(stringOf(e, "id"), e.getAsJsonObject());
        List<JsonElement> lists = new ArrayList<>(feeds.entrySet().stream().map(Map.Entry::getValue).toList());
        lists.addAll(site.getAsJsonObject("kiji").entrySet().stream().map(Map.Entry::getValue).toList());
        for (JsonElement list : lists) if (list.isJsonArray()) for (JsonElement item : list.getAsJsonArray()) {
            String link = stringOf(item, "link");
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
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
            Map<String, String> params = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            reply = route(path, params);
        } catch (RuntimeException e) {
            reply = new Reply(HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (reply == null) reply = new Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(String path, Map<String, String> params) {
        Matcher m;
        if (path.equals("news/easy/news-list.json")) return new Reply(JSON, GSON.toJson(easyList()));
        if ((m = Pattern.compile("news/easy/(\\w+)/([^/]+)").matcher(path)).matches()) {
            JsonObject article = articles.get(m.group(1));
            if (article == null) return null;
            String id = m.group(1), file = m.group(2);
            if (file.equals(id + ".html")) return new Reply(HTML, easyPage(article));
            if (file.equals(id + ".out.dic")) return new Reply("text/plain; charset=UTF-8", GSON.toJson(wordList(article)));
            if (file.equals(id + ".jpg") && article.has("easy_image")) return new Reply(HttpURLConnection.HTTP_OK, "image/jpeg", pic);
            return file.equals(id + ".mp3") ? new Reply(HttpURLConnection.HTTP_OK, "audio/mpeg", mp3) : null;
        }
        for (JsonObject article : articles.values()) if (path.equals(webPath(article))) return new Reply(HTML, webPage(article));
        JsonObject item = (JsonObject) itemPages.get(path);
        if (item != null) {
            String text = stringOf(item, item.has("description") ? "description" : "pubDate");
            return new Reply(HTML, "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + stringOf(item, "title") + "</title></head><body><h1>"
                    + stringOf(item, "title") + "</h1><p>" + text + "</p></body></html>");
        }
        if (path.equals("v1/records")) return records(params.getOrDefault("category", ""), num(params.get("start"), 1), num(params.get("count"), 10));
        if ((m = Pattern.compile("news/json16/(newmovie|tokushu/new_tokushu)_(\\d{3})\\.json").matcher(path)).matches()) {
            return feedPage(feeds.getAsJsonArray(m.group(1).equals("newmovie") ? "newmovie" : "tokushu"), Integer.parseInt(m.group(2)));
        }
        if (path.equals("news/json16/newsup.json")) return new Reply(JSON, GSON.toJson(wrap("channel", wrap("item", feeds.get("newsup")))));
        if (path.equals("news/json16/specialcontents.json")) return new Reply(JSON, GSON.toJson(wrap("item", feeds.get("special"))));
        if ((m = Pattern.compile("lesson/(\\w+)/learn/list/?(?:(\\d\\d)/?)?").matcher(path)).matches() && lessons.has(m.group(1))) {
            return lesson(lessons.getAsJsonArray(m.group(1)), m.group(2));
        }
        if (path.equals("api/kiji")) {
            JsonArray list = site.getAsJsonObject("kiji").getAsJsonArray(params.getOrDefault("genre", ""));
            return new Reply(JSON, GSON.toJson(wrap("data", wrap("list", page(list, num(params.get("page"), 1), num(params.get("size"), 30))))));
        }
        if (path.equals("api/shasetsu")) {
            JsonArray list = page(site.getAsJsonArray("shasetsu"), num(params.get("page"), 1), num(params.get("size"), 30));
            return new Reply(JSON, GSON.toJson(wrap("data", wrap("list", list))));
        }
        if (path.equals("api/notice")) {
            JsonArray list = new JsonArray();
            list.add(site.get("notice"));
            return new Reply(JSON, GSON.toJson(wrap("data", wrap("list", list))));
        }
        if (path.equals("api/radio")) return new Reply(JSON, GSON.toJson(site.get("radio")));
        if (path.equals("api/trans/vip/translate")) return new Reply(JSON, GSON.toJson(baidu(params)));
        if (path.equals("openapi.do")) return new Reply(JSON, GSON.toJson(youdao(params)));
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (media.contains(name)) return new Reply(HttpURLConnection.HTTP_OK, name.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg", name.endsWith(".mp3") ? mp3 : pic);
        return null;
    }

    /** NHK's list shape: one object whose keys are the dates, newest first, each with its articles. */
    private JsonArray easyList() {
        JsonObject byDate = new JsonObject();
        for (JsonObject article : articles.values()) {
            String date = stringOf(article, "time").split(" ")[0];
            if (!byDate.has(date)) byDate.add(date, new JsonArray());
            byDate.getAsJsonArray(date).add(listEntry(article));
        }
        JsonArray list = new JsonArray();
        list.add(byDate);
        return list;
    }

    private JsonObject listEntry(JsonObject article) {
        String id = stringOf(article, "id"), time = stringOf(article, "time"), movie = article.has("movie") ? stringOf(article, "movie") : "";
        String webImage = article.has("web_image") ? base + stringOf(article, "web_image") : "";
        JsonObject entry = new JsonObject();
        entry.addProperty("news_priority_number", "2");
        entry.addProperty("news_prearranged_time", time);
        entry.addProperty("news_id", id);
        entry.addProperty("title", stringOf(article, "title").replaceAll(MARK.pattern(), "$2"));
        entry.addProperty("title_with_ruby", ruby(stringOf(article, "title"), null));
        entry.addProperty("news_file_ver", false);
        entry.addProperty("news_creation_time", time);
        entry.addProperty("news_preview_time", time);
        entry.addProperty("news_publication_time", time);
        entry.addProperty("news_publication_status", true);
        entry.addProperty("has_news_web_image", !webImage.isEmpty());
        entry.addProperty("has_news_web_movie", !movie.isEmpty());
        entry.addProperty("has_news_easy_image", article.has("easy_image"));
        entry.addProperty("has_news_easy_movie", false);
        entry.addProperty("has_news_easy_voice", true);
        entry.addProperty("news_web_image_uri", webImage);
        entry.addProperty("news_web_movie_uri", movie);
        entry.addProperty("news_easy_image_uri", article.has("easy_image") ? id + ".jpg" : "");
        entry.addProperty("news_easy_movie_uri", "");
        entry.addProperty("news_easy_voice_uri", id + ".mp3");
        entry.addProperty("news_display_flag", true);
        entry.addProperty("news_web_url", base + webPath(article));
        return entry;
    }

    private static String webPath(JsonObject article) {
        return "news/html/" + stringOf(article, "time").substring(0, 10).replace("-", "") + "/" + stringOf(article, "id") + ".html";
    }

    /** The easy page: the title, the date and the body with ruby and word links in js-article-body. */
    private static String easyPage(JsonObject article) {
        List<String> words = new ArrayList<>(article.getAsJsonObject("dic").keySet());
        StringBuilder body = new StringBuilder();
        for (JsonElement paragraph : article.getAsJsonArray("body")) body.append("<p>").append(ruby(paragraph.getAsString(), words)).append("</p>\n");
        String[] timeParts = stringOf(article, "time").split("[- :]");
        return "<!DOCTYPE html><html lang=\"ja\"><head><meta charset=\"UTF-8\"><title>NEWS WEB EASY</title></head><body>"
                + "<article class=\"article-main\"><h1 class=\"article-main__title\">" + ruby(stringOf(article, "title"), null) + "</h1>"
                + "<p class=\"article-main__date\">[" + Integer.parseInt(timeParts[1]) + "月" + Integer.parseInt(timeParts[2]) + "日 "
                + timeParts[3] + "時" + timeParts[4] + "分]</p>\n<div class=\"article-main__body article-body\" id=\"js-article-body\">\n"
                + body + "</div></article></body></html>";
    }

    /** {kanji|reading} becomes ruby; [word|reading] also a link to the word's entry in the word list. */
    private static String ruby(String marked, List<String> words) {
        Matcher m = MARK.matcher(marked);
        StringBuilder result = new StringBuilder();
        while (m.find()) {
            String replacement = m.group(3) == null ? m.group(2) : "<ruby>" + m.group(2) + "<rt>" + m.group(3) + "</rt></ruby>";
            if (words != null && m.group(1).equals("[")) {
                replacement = "<a href=\"javascript:void(0)\" class=\"dicWin\" id=\"id-" + String.format("%04d", words.indexOf(m.group(2))) + "\">" + replacement + "</a>";
            }
            m.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        return m.appendTail(result).toString();
    }

    /** The .out.dic shape: {"reikai":{"entries":{"00001":[{"def":..,"hyouki":[word]},..],..}}}. */
    private static JsonObject wordList(JsonObject article) {
        JsonObject entries = new JsonObject();
        int i = 0;
        for (Map.Entry<String, JsonElement> word : article.getAsJsonObject("dic").entrySet()) {
            JsonArray defs = new JsonArray();
            for (JsonElement def : word.getValue().getAsJsonArray()) {
                JsonObject entry = new JsonObject();
                entry.add("def", def);
                JsonArray hyouki = new JsonArray();
                hyouki.add(word.getKey());
                entry.add("hyouki", hyouki);
                defs.add(entry);
            }
            entries.add(String.format("%05d", ++i), defs);
        }
        return wrap("reikai", wrap("entries", entries));
    }

    /** The regular page: contentTitle, news_textbody, news_textmore and news_add sections. */
    private static String webPage(JsonObject article) {
        JsonObject page = article.getAsJsonObject("page");
        StringBuilder adds = new StringBuilder();
        if (page.has("add")) for (JsonElement e : page.getAsJsonArray("add")) {
            JsonArray add = e.getAsJsonArray();
            adds.append("<div class=\"news_add\"><h3>").append(add.get(0).getAsString()).append("</h3><div>")
                    .append(add.get(1).getAsString()).append("</div></div>");
        }
        return "<!DOCTYPE html><html lang=\"ja\"><head><meta charset=\"UTF-8\"><title>" + stringOf(page, "title")
                + " | NHKニュース</title></head><body><div id=\"news\"><h1 class=\"contentTitle\">" + stringOf(page, "title")
                + "</h1><div id=\"news_textbody\">" + stringOf(page, "body") + "</div><div id=\"news_textmore\">" + stringOf(page, "more")
                + "</div>" + adds + "</div></body></html>";
    }

    /** Records start..start+count-1 (1-based); genre_group is a plain string followed by title. */
    private Reply records(String category, int start, int count) {
        JsonArray all = records.has(category) ? records.getAsJsonArray(category) : new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = Math.max(start, 1) - 1; i < Math.min(start - 1 + count, all.size()); i++) {
            JsonArray fields = all.get(i).getAsJsonArray();
            JsonObject record = new JsonObject();
            record.addProperty("genre_group", category);
            String[] keys = {"pubDate", "title", "description", "detail", "image", "video"};
            record.add("title", fields.get(1));
            for (int k = 0; k < keys.length; k++) if (k != 1) record.add(keys[k], fields.get(k));
            if (!stringOf(record, "image").isEmpty()) record.addProperty("image", base + "news/html/img/" + stringOf(record, "image"));
            list.add(record);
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
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Easy Japanese | NHK WORLD</title></head><body>");
        if (nn == null) {
            html.append("<ul class=\"lesson-list\">");
            for (int i = 0; i < list.size(); i++) {
                JsonElement entry = list.get(i);
                html.append(String.format("<li class=\"tooltip\"><a href=\"./%02d/\"><img src=\"%s\" alt=\"\"><h2><span>%s</span> %s</h2><p>%s</p></a></li>",
                        i + 1, stringOf(entry, "img"), stringOf(entry, "lesson"), stringOf(entry, "title"), stringOf(entry, "desc")));
            }
            html.append("</ul>");
        } else {
            int i = Integer.parseInt(nn);
            if (i < 1 || i > list.size()) return null;
            JsonElement entry = list.get(i - 1);
            html.append("<h1>").append(stringOf(entry, "lesson")).append(" ").append(stringOf(entry, "title")).append("</h1><p>").append(stringOf(entry, "text")).append("</p>");
        }
        return new Reply(HTML, html.append("</body></html>").toString());
    }

    /**
     * Reads q, from, to, appid, salt and sign only from the query string, because handle parses no
     * request body; Baidu's translate API also accepts them as a POST form, which this stub would
     * answer with error 54000.
     */
    private JsonObject baidu(Map<String, String> params) {
        String text = params.get("q"), from = params.get("from"), to = params.get("to");
        if (text == null || text.isEmpty() || from == null || to == null) return error("54000", "PARAM_FROM_TO_OR_Q_IS_EMPTY");
        if (!BAIDU_APP_ID.equals(params.get("appid"))) return error("52003", "UNAUTHORIZED USER");
        if (!md5(BAIDU_APP_ID + text + params.get("salt") + BAIDU_SECRET).equalsIgnoreCase(params.getOrDefault("sign", ""))) {
            return error("54001", "Invalid Sign");
        }
        // Only the target languages listed in the _langs of dict.json are accepted here, while
        // Baidu accepts many more and answers 58001 only for codes it does not support.
        if (lang(to) < 0) return error("58001", "INVALID_TO_PARAM");
        JsonArray results = new JsonArray();
        for (String line : text.split("\n")) {
            JsonObject piece = new JsonObject();
            piece.addProperty("src", line);
            piece.addProperty("dst", translate(line, to));
            results.add(piece);
        }
        JsonObject response = new JsonObject();
        response.addProperty("from", from);
        response.addProperty("to", to);
        response.add("trans_result", results);
        return response;
    }

    private JsonObject youdao(Map<String, String> params) {
        JsonObject response = new JsonObject();
        if (!YOUDAO_KEYFROM.equals(params.get("keyfrom")) || !YOUDAO_KEY.equals(params.get("key"))) {
            response.addProperty("errorCode", 50);
            return response;
        }
        String text = params.getOrDefault("q", "");
        JsonArray translations = new JsonArray();
        translations.add(translate(text, "zh"));
        response.add("translation", translations);
        response.addProperty("query", text);
        response.addProperty("errorCode", 0);
        return response;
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
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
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

    private static String stringOf(JsonElement o, String key) {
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
