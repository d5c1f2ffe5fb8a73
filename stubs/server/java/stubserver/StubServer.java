// Stand-in for the servers TvDeDe talks to, which can't be had here: kocomp (minimum version, VIP
// flag), the stream descriptor server with the host pages and streams, the reachability page, the
// DixMax API and its cache server, the UltraDeDe API and the megadede and xdede web sites.
// One program serves them all on loopback from the catalogue data file stubs/catalogue.json:
// logins are checked against its users and the marks are kept while it runs.
// Usage: java stubserver.StubServer [port] [catalogue.json]
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    static class Catalogue {
        int minVersion;
        String captcha;
        List<Account> users;
        Map<String, String> hosts;
        List<Title> films;
        List<Title> series;
    }

    static class Account {
        String username, email, password;
    }

    static class Title {
        String id, title, year, rating, duration, director, plot;
        List<LinkEntry> links;
        List<SeasonEntry> seasons;

        boolean isSerie() {
            return seasons != null;
        }
    }

    static class SeasonEntry {
        int season;
        List<EpisodeEntry> episodes;
    }

    static class EpisodeEntry {
        String id, name, date;
        int episode;
        List<LinkEntry> links;
    }

    static class LinkEntry {
        String id, host, lang, sub, quality;
        boolean broken;
    }

    static class Request {
        String method, path, body;
        Map<String, String> query = new HashMap<>(), form = new HashMap<>(), cookies = new HashMap<>();
    }

    static class Response {
        int status = 200;
        String type = "text/html; charset=utf-8";
        byte[] body = new byte[0];
        Map<String, String> headers = new HashMap<>();
        List<String> cookies = new ArrayList<>();

        Response text(String text) {
            body = text.getBytes(StandardCharsets.UTF_8);
            return this;
        }

        Response status(int code) {
            status = code;
            return this;
        }
    }

    static class Session {
        String id = UUID.randomUUID().toString(), user, token = UUID.randomUUID().toString();
    }

    private static final Gson GSON = new Gson();

    private final Catalogue catalogue;
    private final HttpServer server;
    private final String base;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> marks = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> seenEpisodes = new ConcurrentHashMap<>();
    private final Set<String> vipUsers = ConcurrentHashMap.newKeySet();
    private volatile int minVersion;
    private volatile boolean dixmaxDown;

    public StubServer(int port, File catalogueFile) throws IOException {
        try (Reader reader = new FileReader(catalogueFile, StandardCharsets.UTF_8)) {
            catalogue = GSON.fromJson(reader, Catalogue.class);
        }
        minVersion = catalogue.minVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(16));
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(args.length > 1 ? args[1] : "stubs/catalogue.json"));
        stub.start();
        System.out.println("Stub server on " + stub.base());
        stub.settings("tvdede").forEach((key, value) -> System.out.println("-D" + key + "=" + value));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return base;
    }

    // The app's settings (system properties) that point every back end at this server
    public Map<String, String> settings(String platform) {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("tvdede.platform", platform);
        settings.put("tvdede.kocomp", base + "/kocomp/");
        settings.put("tvdede.descriptor", base + "/descriptor/");
        settings.put("tvdede.reachability", base + "/reach/");
        settings.put("tvdede.dixmax", base + "/dixmax/");
        settings.put("tvdede.dixmaxcache", base + "/dixmaxcache/");
        settings.put("tvdede.ultradede", base + "/ultradede/");
        settings.put("tvdede.megadede", base + "/megadede");
        settings.put("tvdede.xdede", base + "/xdede");
        settings.put("tvdede.images", base);
        settings.put("tvdede.placeholder", base + "/images/placeholder.png");
        return settings;
    }

    // Back to the catalogue's state: no marks, no VIP user
    public void reset() {
        marks.clear();
        seenEpisodes.clear();
        vipUsers.clear();
        minVersion = catalogue.minVersion;
        dixmaxDown = false;
    }

    public void setVip(String user, boolean vip) {
        if (vip) vipUsers.add(user);
        else vipUsers.remove(user);
    }

    // While down, the main DixMax API answers 503 and only its cache server works
    public void setDixMaxDown(boolean down) {
        dixmaxDown = down;
    }

    public void setMinVersion(int version) {
        minVersion = version;
    }

    public String markOf(String user, String titleId) {
        return userMarks(user).get(titleId);
    }

    public boolean isEpisodeSeen(String user, String episodeId) {
        return userSeen(user).contains(episodeId);
    }

    // ------------------------------------------------------------------ plumbing

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        parsePairs(exchange.getRequestURI().getRawQuery(), request.query);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(request.body, request.form);
        }
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String pair : header.split(";")) {
                    String[] parts = pair.trim().split("=", 2);
                    if (parts.length == 2) request.cookies.put(parts[0], parts[1]);
                }
            }
        }
        Response response;
        try {
            response = route(request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = new Response().status(500);
        }
        response.headers.forEach((key, value) -> exchange.getResponseHeaders().add(key, value));
        response.cookies.forEach(cookie -> exchange.getResponseHeaders().add("Set-Cookie", cookie));
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            into.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
    }

    private Response route(Request request) {
        String path = request.path;
        if (path.startsWith("/kocomp/tvdede/")) return kocomp(path.substring("/kocomp/tvdede/".length()).split("/"));
        if (path.startsWith("/descriptor/")) return descriptor(path.substring("/descriptor/".length()), request);
        if (path.startsWith("/reach/")) return new Response().text("<html><body><h1>tvdede</h1></body></html>");
        if (path.startsWith("/dixmax/") && dixmaxDown) path = "/down" + path;
        if (path.startsWith("/dixmax/v1/get/") || path.startsWith("/dixmax/v2/get/")) {
            return dixmax(path.substring("/dixmax/v1/get/".length()).split("/"), request);
        }
        if (path.startsWith("/dixmaxcache/")) return dixmax(path.substring("/dixmaxcache/".length()).split("/"), request);
        if (path.startsWith("/ultradede/")) return ultradede(path.substring("/ultradede/".length()).split("/"), request);
        if (path.startsWith("/megadede/") || path.equals("/megadede")) return site("/megadede", path.substring(9), request);
        if (path.startsWith("/xdede/")) return site("/xdede", path.substring(6), request);
        if (path.startsWith("/hosts/")) return hostPage(path.substring("/hosts/".length()).split("/"), request);
        if (path.startsWith("/streams/")) return file("video/mp4", "stream " + path);
        if (path.startsWith("/files/")) return file("application/vnd.android.package-archive", "apk " + path);
        if (path.endsWith(".png")) return image(path);
        return new Response().text("not found").status(path.startsWith("/down/") ? 503 : 404);
    }

    private static Response json(Object value) {
        Response response = new Response().text(GSON.toJson(value));
        response.type = "application/json; charset=utf-8";
        return response;
    }

    private static Response file(String type, String content) {
        Response response = new Response().text(content);
        response.type = type;
        return response;
    }

    // A small PNG whose colour depends on the path
    private static Response image(String path) {
        BufferedImage image = new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB);
        int colour = path.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 48; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, y < 8 ? 0xFFFFFF : colour);
        return png(image);
    }

    // The catalogue's captcha text, dark on white, as the login page shows it
    private Response captchaImage() {
        BufferedImage image = new BufferedImage(160, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 160, 48);
        graphics.setColor(Color.DARK_GRAY);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        graphics.drawString(catalogue.captcha, 20, 36);
        graphics.dispose();
        return png(image);
    }

    private static Response png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Response response = new Response();
        response.type = "image/png";
        response.body = out.toByteArray();
        return response;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    // ------------------------------------------------------------------ catalogue and marks

    private Account account(String nameOrEmail, String password) {
        for (Account account : catalogue.users) {
            if ((account.username.equalsIgnoreCase(nameOrEmail) || account.email.equalsIgnoreCase(nameOrEmail))
                    && account.password.equals(password)) return account;
        }
        return null;
    }

    private Account account(String username) {
        for (Account account : catalogue.users) if (account.username.equals(username)) return account;
        return null;
    }

    private String newToken(String user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    private Map<String, String> userMarks(String user) {
        return marks.computeIfAbsent(user == null ? "" : user, key -> new ConcurrentHashMap<>());
    }

    private Set<String> userSeen(String user) {
        return seenEpisodes.computeIfAbsent(user == null ? "" : user, key -> ConcurrentHashMap.newKeySet());
    }

    // status: pending, following, favorite, seen; anything else clears the mark
    private void mark(String user, String titleId, String status) {
        if (Set.of("pending", "following", "favorite", "seen").contains(status)) userMarks(user).put(titleId, status);
        else userMarks(user).remove(titleId);
    }

    private Title title(String id) {
        for (Title title : all()) if (title.id.equals(id)) return title;
        return null;
    }

    private List<Title> all() {
        List<Title> all = new ArrayList<>(catalogue.films);
        all.addAll(catalogue.series);
        return all;
    }

    private List<Title> kind(boolean series) {
        return series ? catalogue.series : catalogue.films;
    }

    private List<Title> sorted(List<Title> titles, String order) {
        List<Title> list = new ArrayList<>(titles);
        if (order.equals("top")) list.sort((a, b) -> Integer.parseInt(b.rating) - Integer.parseInt(a.rating));
        if (order.equals("last")) list.sort((a, b) -> b.year.compareTo(a.year));
        return list;
    }

    private List<Title> marked(String user, boolean series, String status) {
        List<Title> list = new ArrayList<>();
        for (Title title : kind(series)) if (status.equals(markOf(user, title.id))) list.add(title);
        return list;
    }

    // Followed series with episodes still to see
    private List<Title> pendingEpisodes(String user) {
        List<Title> list = new ArrayList<>();
        for (Title title : marked(user, true, "following")) {
            boolean pending = false;
            for (SeasonEntry season : title.seasons) {
                for (EpisodeEntry episode : season.episodes) pending |= !isEpisodeSeen(user, episode.id);
            }
            if (pending) list.add(title);
        }
        return list;
    }

    private List<Title> search(String query) {
        String wanted = normalise(query);
        List<Title> list = new ArrayList<>();
        for (Title title : all()) if (!wanted.isEmpty() && normalise(title.title).contains(wanted)) list.add(title);
        return list;
    }

    private static String normalise(String text) {
        return text == null ? "" : text.toLowerCase().replace('-', ' ').trim();
    }

    private EpisodeEntry episode(String episodeId) {
        for (Title title : catalogue.series) {
            for (SeasonEntry season : title.seasons) {
                for (EpisodeEntry episode : season.episodes) if (episode.id.equals(episodeId)) return episode;
            }
        }
        return null;
    }

    private EpisodeEntry episode(Title title, String season, String episode) {
        if (title == null || !title.isSerie() || season == null || episode == null) return null;
        for (SeasonEntry entry : title.seasons) {
            for (EpisodeEntry candidate : entry.episodes) {
                if (String.valueOf(entry.season).equals(season) && String.valueOf(candidate.episode).equals(episode)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private LinkEntry link(String linkId) {
        for (Title title : all()) {
            for (LinkEntry link : links(title)) if (link.id.equals(linkId)) return link;
        }
        return null;
    }

    private static List<LinkEntry> links(Title title) {
        List<LinkEntry> links = new ArrayList<>();
        if (title.links != null) links.addAll(title.links);
        if (title.seasons != null) {
            for (SeasonEntry season : title.seasons) for (EpisodeEntry episode : season.episodes) links.addAll(episode.links);
        }
        return links;
    }

    // The links of a film, or of the episode that the request's season and episode numbers name
    private List<LinkEntry> links(Title title, Request request) {
        EpisodeEntry episode = episode(title, request.query.get("season"), request.query.get("episode"));
        if (episode != null) return episode.links;
        return title == null || title.links == null ? List.of() : title.links;
    }

    private String hostUrl(LinkEntry link) {
        return base + "/hosts/" + link.host + "/" + link.id;
    }

    // ------------------------------------------------------------------ kocomp

    private Response kocomp(String[] parts) {
        if (parts[0].startsWith("getVersion")) {
            return json(map("minVersion", minVersion, "url", base + "/files/TvDeDe.apk"));
        }
        Account account = parts.length > 1 ? account(parts[1]) : null;
        if (!parts[0].startsWith("getUserData") || account == null) return json(map("vip", false));
        return json(map("username", account.username, "email", account.email, "vip", vipUsers.contains(account.username)));
    }

    // ------------------------------------------------------------------ descriptor, hosts, streams

    private static final Pattern STREAM = Pattern.compile("(https?://[^\"'\\s<>]+\\.mp4)");

    private Response descriptor(String host, Request request) {
        Map<?, ?> body = GSON.fromJson(request.body, Map.class);
        String url = String.valueOf(body.get("url"));
        int step = ((Number) body.get("step")).intValue();
        String method = catalogue.hosts.get(host);
        if (method == null) return json(map("descriptors", map("newHttpCall", false)));
        if (step == 1) {
            Map<String, Object> descriptors = map("newHttpCall", true, "newApiCall", false, "httpMethod", method,
                    "httpURL", method.equals("POST") ? url + "/download" : url, "encoding", "UTF-8", "httpAditionalHeaders", map("Referer", url));
            if (method.equals("POST")) {
                descriptors.put("httpParams", map("op", "download", "id", url.substring(url.lastIndexOf('/') + 1)));
            }
            return json(map("descriptors", descriptors));
        }
        Matcher matcher = STREAM.matcher(String.valueOf(body.get("data")));
        if (!matcher.find()) {
            return json(map("descriptors", map("newHttpCall", false))).status(404);
        }
        return json(map("descriptors", map("newHttpCall", false),
                "result", map("url", matcher.group(1), "aditionalHeaders", map("User-Agent", "Mozilla/5.0 TvDeDe"))));
    }

    private Response hostPage(String[] parts, Request request) {
        LinkEntry link = parts.length > 1 ? link(parts[1]) : null;
        if (link == null || !link.host.equals(parts[0])) return new Response().text("not found").status(404);
        String video = link.broken ? "<p>Este archivo ya no existe</p>"
                : "<video src=\"" + base + "/streams/" + link.id + ".mp4\"></video>";
        if ("POST".equals(catalogue.hosts.get(link.host)) && !(parts.length > 2 && parts[2].equals("download")
                && "download".equals(request.form.get("op")) && link.id.equals(request.form.get("id")))) {
            video = "<form method=\"post\" action=\"" + hostUrl(link) + "/download\"><input name=\"op\" value=\"download\"><input name=\"id\" value=\""
                    + link.id + "\"><button>Continuar</button></form>";
        }
        return new Response().text(page(link.host, video));
    }

    // ------------------------------------------------------------------ DixMax API and cache

    private static final List<String> DIXMAX_MARKS = List.of("", "following", "favorite", "seen", "pending");

    private Response dixmax(String[] parts, Request request) {
        if (parts[0].equals("login")) {
            Account account = account(request.form.get("username"), request.form.get("password"));
            if (account == null) return json(map("result", null, "error", "Usuario o contraseña incorrectos"));
            return json(map("result", map("username", account.username, "email", account.email,
                    "token", newToken(account.username)), "error", null));
        }
        int sidIndex = parts[0].equals("ficha") || parts[0].equals("episode") ? 3 : 2;
        String user = parts.length > sidIndex ? tokens.get(parts[sidIndex]) : null;
        if (user == null) return json(map("result", null, "error", "Sesión no válida"));
        switch (parts[0]) {
            case "fichas":
                return json(map("result", map(
                        "movie", map("favorite", dixmaxParents(user, marked(user, false, "favorite")),
                                "pending", dixmaxParents(user, marked(user, false, "pending"))),
                        "series", map("favorite", dixmaxParents(user, marked(user, true, "favorite")),
                                "pending", dixmaxParents(user, marked(user, true, "pending")),
                                "following", dixmaxParents(user, marked(user, true, "following"))))));
            case "explore": {
                List<Object> fichas = new ArrayList<>();
                for (Title title : sorted(kind("1".equals(request.query.get("fichaType[]"))), "top")) {
                    fichas.add(dixmaxInfo(user, title));
                }
                return json(map("result", map("fichas", fichas)));
            }
            case "search":
                return json(map("result", map("fichas", dixmaxParents(user, search(request.query.get("query"))))));
            case "episodes": {
                Title title = title(parts[3]);
                if (title == null) return json(map("result", null, "error", "No existe"));
                Map<String, Object> parent = dixmaxParent(user, title);
                if (title.isSerie()) parent.put("episodes", dixmaxSeasons(user, title));
                return json(map("result", parent));
            }
            case "links": {
                List<Object> links = new ArrayList<>();
                for (LinkEntry link : links(title(parts[3]), request)) {
                    links.add(map("id", link.id, "host", link.host, "link", hostUrl(link), "audio", dixmaxLanguage(link.lang),
                            "sub", dixmaxLanguage(link.sub), "calidad", link.quality));
                }
                return json(map("result", links));
            }
            case "ficha":
                mark(user, parts[4], DIXMAX_MARKS.get(Integer.parseInt(request.query.get("mark"))));
                return json(map("result", "ok"));
            case "episode": {
                EpisodeEntry episode = episode(title(parts[4]), request.query.get("season"), request.query.get("episode"));
                if (episode == null) return json(map("result", null, "error", "No existe"));
                if ("1".equals(request.query.get("mark"))) userSeen(user).add(episode.id);
                else userSeen(user).remove(episode.id);
                return json(map("result", "\u00e9xito"));
            }
            default:
                return json(map("result", null, "error", "No existe"));
        }
    }

    private static String dixmaxLanguage(String lang) {
        if (lang == null) return "";
        switch (lang) {
            case "es":
                return "Castellano";
            case "en":
                return "Ingles";
            case "lat":
                return "Latino";
            default:
                return lang;
        }
    }

    // The APIs call a seen title "viewed"; none stands for no mark
    private String apiMark(String user, Title title, String none) {
        String mark = markOf(user, title.id);
        return mark == null ? none : mark.equals("seen") ? "viewed" : mark;
    }

    private Map<String, Object> dixmaxInfo(String user, Title title) {
        return map("id", title.id, "title", title.title, "poster", "big" + title.id + ".png",
                "cover", "medium" + title.id + ".png", "sinopsis", title.plot, "isSerie", title.isSerie() ? "1" : "0",
                "rating", title.rating, "year", title.year, "duration", title.duration, "user", apiMark(user, title, ""));
    }

    private Map<String, Object> dixmaxParent(String user, Title title) {
        return map("info", dixmaxInfo(user, title), "user", apiMark(user, title, ""));
    }

    private List<Object> dixmaxParents(String user, List<Title> titles) {
        List<Object> list = new ArrayList<>();
        for (Title title : titles) list.add(dixmaxParent(user, title));
        return list;
    }

    // The list index is the season number; index 0 holds the extras
    private List<Object> dixmaxSeasons(String user, Title title) {
        List<Object> seasons = new ArrayList<>();
        seasons.add(map("season", 0, "episodesList", List.of()));
        for (SeasonEntry season : title.seasons) {
            List<Object> episodes = new ArrayList<>();
            for (EpisodeEntry episode : season.episodes) {
                episodes.add(map("episode", map("id", episode.id, "episode", String.valueOf(episode.episode),
                        "name", episode.name, "dateText", episode.date, "cover", "medium" + episode.id + ".png"),
                        "viewed", isEpisodeSeen(user, episode.id) ? 1 : 0));
            }
            while (seasons.size() < season.season) seasons.add(map("season", seasons.size(), "episodesList", List.of()));
            seasons.add(map("season", season.season, "episodesList", episodes));
        }
        return seasons;
    }

    // ------------------------------------------------------------------ UltraDeDe API

    private Response ultradede(String[] parts, Request request) {
        if (parts.length > 1 && parts[1].equals("login")) {
            Account account = account(request.form.get("username"), request.form.get("password"));
            if (account == null) return json(map("result", null, "error", "Usuario o contraseña incorrectos"));
            return json(map("result", map("username", account.username, "email", account.email,
                    "avatar", base + "/images/avatar.png", "sid", newToken(account.username)), "error", null));
        }
        String user = tokens.get(parts[0]);
        if (user == null || parts.length < 2) return json(map("error", "Sesión no válida")).status(401);
        boolean series = "5".equals(request.query.get("ref_model"));
        switch (parts[1]) {
            case "media.list":
                return json(map("fichas", udFichas(sorted(kind(series), String.valueOf(request.query.get("status"))))));
            case "getFichas":
                return json(map("data", map("fichasFirst", udFichas(marked(user, series, "favorite")),
                        "fichasSecond", udFichas(marked(user, series, "pending")),
                        "fichasThird", udFichas(marked(user, series, "following")))));
            case "search":
                return json(map("result", map("fichas", udFichas(search(request.query.get("query"))))));
            case "item.info": {
                Title title = title(request.query.get("id"));
                if (title == null) return json(map());
                Map<String, Object> detail = udFicha(title);
                detail.put("runtime", title.duration);
                detail.put("user_status", apiMark(user, title, "nothing"));
                if (title.isSerie()) {
                    List<Object> seasons = new ArrayList<>();
                    Map<String, Object> episodes = new LinkedHashMap<>();
                    for (SeasonEntry season : title.seasons) {
                        seasons.add(map("id", title.id + "-" + season.season, "season", season.season,
                                "nombre", "Temporada " + season.season, "episodes", season.episodes.size()));
                        List<Object> list = new ArrayList<>();
                        for (EpisodeEntry episode : season.episodes) {
                            list.add(map("id", episode.id, "season", season.season, "episode", episode.episode,
                                    "nombre", episode.name, "firstaired", episode.date));
                        }
                        episodes.put(String.valueOf(season.season), list);
                    }
                    detail.put("seasons", seasons);
                    detail.put("episodes", List.of(episodes));
                }
                return json(detail);
            }
            case "aportes.getLinks": {
                List<Object> links = new ArrayList<>();
                for (LinkEntry link : links(title(request.query.get("id")), request)) {
                    links.add(map("_id", link.id, "host", link.host, "url", hostUrl(link), "language", udLanguage(link.lang),
                            "sub_language", udLanguage(link.sub), "video", link.quality));
                }
                return json(map("data", links));
            }
            case "media.setStatus": {
                String status = request.query.get("status");
                mark(user, request.query.get("id"), "viewed".equals(status) ? "seen" : status);
                return json(map("result", "ok"));
            }
            default:
                return json(map());
        }
    }

    private static String udLanguage(String lang) {
        return lang == null ? "0" : lang.equals("es") ? "1" : lang.equals("en") ? "2" : lang.equals("lat") ? "3" : "9";
    }

    private Map<String, Object> udFicha(Title title) {
        return map("id", title.id, "nombre", title.title, "ref_model", title.isSerie() ? "5" : "4",
                "route", title.isSerie() ? "serie" : "peli", "plot", title.plot, "year", title.year,
                "file_medium", base + "/images/medium/" + title.id + ".png", "file_big", base + "/images/big/" + title.id + ".png");
    }

    private List<Object> udFichas(List<Title> titles) {
        List<Object> list = new ArrayList<>();
        for (Title title : titles) list.add(udFicha(title));
        return list;
    }

    // ------------------------------------------------------------------ megadede and xdede sites

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private Session session(Request request) {
        for (String value : request.cookies.values()) {
            Session session = sessions.get(value);
            if (session != null) return session;
        }
        return null;
    }

    private Session newSession(Response response, String cookie, String user) {
        Session session = new Session();
        session.user = user;
        sessions.put(session.id, session);
        response.cookies.add(cookie + "=" + session.id + "; Path=/");
        response.cookies.add("XSRF-TOKEN=" + session.token + "; Path=/");
        return session;
    }

    private Response site(String root, String path, Request request) {
        boolean mega = root.equals("/megadede");
        String site = base + root;
        Session session = session(request);
        String user = session == null ? null : session.user;
        if (path.equals("/login")) return mega ? megadedeLogin(request, session) : xdedeLogin(request, session);
        if (mega && path.equals("/captcha.png")) return session != null ? captchaImage() : new Response().text("no session").status(403);
        if (user == null) return new Response().text(loginPage(site, session));
        if (path.isEmpty() || path.equals("/")) return new Response().text(page(mega ? "Megadede" : "xdede", "<p>Hola, " + user + "</p>"));
        if (path.equals("/config")) {
            Account account = account(user);
            return new Response().text(page("Configuraci\u00f3n", "<input id=\"input-username\" value=\"" + account.username
                    + "\"><input id=\"input-email\" value=\"" + account.email + "\">"));
        }
        String[] parts = path.substring(1).split("/");
        if (path.startsWith("/set/")) return setMark(user, parts);
        if (path.startsWith("/visit/")) {
            LinkEntry link = link(parts[1]);
            Response response = new Response().status(link == null ? 404 : 302);
            if (link != null) response.headers.put("Location", hostUrl(link));
            return response;
        }
        if (path.startsWith("/aporte/")) {
            return new Response().text(page("Enlace", "<div class=\"visit-buttons\"><a href=\"/visit/" + parts[1] + "\">Ver</a></div>"));
        }
        if (path.startsWith("/aportes/") || path.startsWith("/episodio/")) {
            Title title = title(parts[parts.length - 1]);
            EpisodeEntry episode = episode(parts[parts.length - 1]);
            return new Response().text(page("Enlaces", linksHtml(site, title != null ? title.links : episode != null ? episode.links : List.of())));
        }
        if (path.startsWith("/peli/") || path.startsWith("/serie/") || path.startsWith("/pelicula/")) {
            Title title = title(parts[1]);
            if (title == null) return new Response().text(page("No existe", ""));
            return new Response().text(page(title.title, mega ? megadedeItem(user, title) : xdedeItem(site, user, title)));
        }
        String kind = parts[0];
        List<Title> titles;
        boolean cards = mega;
        if (kind.equals("search")) {
            titles = search(parts.length > 1 ? parts[1] : "");
            cards = true;
        } else if (path.equals("/series/mypending")) {
            titles = pendingEpisodes(user);
            cards = true;
        } else {
            boolean series = kind.equals("series");
            String list = parts.length > 1 ? parts[1] : "all";
            if (mega && Set.of("pending", "favorites", "following").contains(list)) {
                titles = marked(user, series, list.equals("favorites") ? "favorite" : list);
            } else {
                titles = sorted(kind(series), Set.of("index", "estrenos", "novedades").contains(list) ? "last"
                        : Set.of("top", "mejor-valoradas").contains(list) ? "top" : "all");
            }
        }
        StringBuilder html = new StringBuilder();
        for (Title title : titles) {
            String href = site + (title.isSerie() ? "/serie/" : mega ? "/peli/" : "/pelicula/") + title.id;
            String image = base + "/images/medium/" + title.id + ".png";
            if (cards) {
                html.append("<div class=\"media-container\"><div data-id=\"").append(title.id).append("\"><a href=\"")
                        .append(href).append("\" title=\"").append(title.title).append("\"><img data-src=\"")
                        .append(image).append("\"></a></div></div>");
            } else {
                html.append("<article class=\"Cards\"><a href=\"").append(href).append("\"><img data-echo=\"")
                        .append(image).append("\"><h2>").append(title.title).append("</h2></a></article>");
            }
        }
        return new Response().text(page(mega ? "Megadede" : "xdede", html.toString()));
    }

    private String loginPage(String site, Session session) {
        String token = session == null ? "" : session.token;
        return page("Login", "<header><img alt=\"logo\" src=\"" + base + "/images/logo.png\"><input type=\"hidden\" name=\"lang\" value=\"es\"></header>"
                + "<form method=\"post\" action=\"" + site + "/login\"><input name=\"_token\" value=\"" + token
                + "\"><input name=\"email\"><input name=\"password\" type=\"password\">"
                + "<img alt=\"captcha\" src=\"" + site + "/captcha.png\"><input name=\"captcha\"></form>");
    }

    private Response megadedeLogin(Request request, Session session) {
        if (request.method.equals("POST")) {
            Account account = account(request.form.get("email"), request.form.get("password"));
            boolean valid = account != null && session != null && session.token.equals(request.form.get("_token"))
                    && catalogue.captcha.equalsIgnoreCase(request.form.get("captcha"));
            Response response = json(map("success", valid));
            if (valid) {
                session.user = account.username;
                response.headers.put("Set-Cookie", "megadede_session=" + session.id + "; Path=/");
            }
            return response;
        }
        if (session != null && session.user != null) {
            Response response = new Response().status(302);
            response.headers.put("Location", base + "/megadede/");
            return response;
        }
        Response response = new Response();
        if (session == null) session = newSession(response, "megadede_session", null);
        return response.text(loginPage(base + "/megadede", session));
    }

    private Response xdedeLogin(Request request, Session session) {
        if (request.method.equals("POST")) {
            Account account = account(request.form.get("user"), request.form.get("pass"));
            Response response = new Response().text(page("xdede", account == null ? "<p>Datos incorrectos</p>" : "<p>Hola</p>"));
            if (account != null) newSession(response, "xdede_session", account.username);
            return response;
        }
        if (session != null && session.user != null) return new Response().text(page("xdede", "<p>Hola, " + session.user + "</p>"));
        return new Response().text(page("Login", "<form method=\"post\"><input name=\"user\"><input name=\"pass\"></form>"));
    }

    private Response setMark(String user, String[] parts) {
        Response response = new Response().text("{}");
        if (parts[1].equals("usermedia") && parts.length > 4 && title(parts[3]) != null) {
            mark(user, parts[3], parts[4]);
        } else if (parts[1].equals("episode") && parts.length > 3 && episode(parts[2]) != null) {
            if (parts[3].equals("seen")) userSeen(user).add(parts[2]);
            else userSeen(user).remove(parts[2]);
        } else {
            response.status(404);
        }
        return response;
    }

    private String linksHtml(String site, List<LinkEntry> links) {
        StringBuilder html = new StringBuilder("<div class=\"tab-content\"><div id=\"online\">");
        for (LinkEntry link : links) {
            html.append("<a href=\"").append(site).append("/aporte/").append(link.id).append("\"><div class=\"language\">")
                    .append(flag(link.lang)).append(link.sub == null ? "" : flag(link.sub))
                    .append("</div><div class=\"videoquality\">").append(link.quality)
                    .append("</div><div class=\"host\"><img src=\"").append(base).append("/images/hosts/")
                    .append(link.host).append(".png\"></div></a>");
        }
        return html.append("</div></div>").toString();
    }

    private String flag(String lang) {
        String name = lang.equals("es") ? "spanish" : lang.equals("en") ? "english" : lang.equals("lat") ? "latino" : lang;
        return "<img src=\"" + base + "/images/flags/" + name + ".png\">";
    }

    private String megadedeItem(String user, Title title) {
        StringBuilder html = new StringBuilder("<div class=\"plot expandable\">" + title.plot + "</div>"
                + "<div class=\"item-info-container\"><div class=\"mini-content\">" + title.director + "</div></div>");
        if (!title.isSerie()) {
            return html.append("<div class=\"peli-link\"><button data-href=\"/aportes/peli/").append(title.id)
                    .append("\">Ver enlaces</button></div>").toString();
        }
        for (SeasonEntry season : title.seasons) {
            html.append("<ul class=\"nav nav-pills nav-stacked episode-container model\" data-season=\"").append(season.season)
                    .append("\"><li class=\"season-header\">Temporada ").append(season.season).append(" Marcar todos</li>");
            for (EpisodeEntry episode : season.episodes) {
                html.append("<a class=\"episode model ").append(isEpisodeSeen(user, episode.id) ? "seen " : "")
                        .append("\" data-id=\"").append(episode.id).append("\" data-href=\"/episodio/").append(episode.id)
                        .append("\"><div class=\"name\">").append(episode.name).append("</div><div class=\"date\">")
                        .append(episode.date).append("</div></a>");
            }
            html.append("</ul>");
        }
        return html.toString();
    }

    private String xdedeItem(String site, String user, Title title) {
        StringBuilder html = new StringBuilder("<div class=\"xBody\"><article>" + title.plot + "</article></div>");
        if (!title.isSerie()) {
            return html.append("<div class=\"peli-link\"><button data-href=\"/aportes/pelicula/").append(title.id)
                    .append("\">Ver enlaces</button></div>").toString();
        }
        for (SeasonEntry season : title.seasons) {
            html.append("<div class=\"season temporada-").append(season.season).append("\"><ul>");
            for (EpisodeEntry episode : season.episodes) {
                html.append("<li><a data-id=\"").append(episode.id).append("\" href=\"").append(site).append("/episodio/")
                        .append(episode.id).append("\" class=\"episode ").append(isEpisodeSeen(user, episode.id) ? "seen " : "")
                        .append("\"><img data-echo=\"").append(base).append("/images/medium/").append(episode.id)
                        .append(".png\"><div><span>").append(season.season).append(" - ").append(String.format("%02d", episode.episode))
                        .append("</span><span>").append(episode.date).append("</span></div><h2>").append(episode.name)
                        .append("</h2></a></li>");
            }
            html.append("</ul></div>");
        }
        return html.toString();
    }
}
