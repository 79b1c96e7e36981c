// Stands in for the publisher's servers (content CDNs, sports API, user-news API, registration,
// purchases backend, push provider): serves files from a content folder by host, path and query over
// HTTP and HTTPS (self-signed certificate made at start), and answers the few POST endpoints the app
// calls from what they send. Plain JDK, no dependencies.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves files from a content folder laid out as content/<host>/<path> over HTTP and HTTPS, and
 * answers a set of JSON, form and plain-text endpoints from state held in memory. Each request
 * goes through handle, which gives it to api first (and from there to comments, listing and
 * cuenta). Only when they return null is it looked up through find and held, and failing that it
 * is answered by unheld or with a 404. The listener threads share the endpoint state, so the maps
 * are concurrent, and code that checks and then changes several values locks on the account, list,
 * news map or vote pair involved. start must run before any request, because find resolves every
 * path against the content folder that start sets.
 */
public final class ContentServer {
    /**
     * Store and key password of both PKCS12 files that makeCertificate writes and start reads
     * back; the key store only loads with the same password it was written with.
     */
    public static final String PASSWORD = "changeit";
    /**
     * Null while stopped; stop clears both fields, so each later start makes new listeners.
     */
    private static HttpServer http;
    private static HttpsServer https;
    /**
     * The absolute, normalized content root; held checks that every resolved path stays below
     * content/<host>.
     */
    private static Path content;

    // State of the POST endpoints, in memory for the life of the server.
    private static final Map<String, String> users = new ConcurrentHashMap<>();          // email -> pass
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();       // login token -> email
    /**
     * The key is the REGMARCA value alone, not the whole Cookie header, because api cuts the
     * cookie down to it before using these maps.
     */
    private static final Map<String, String> prefs = new ConcurrentHashMap<>();          // cookie -> preferences array
    /**
     * The inner maps are plain LinkedHashMaps, so each access to one locks that map; their
     * insertion order is the order the list answer gives.
     */
    private static final Map<String, Map<String, String>> news = new ConcurrentHashMap<>(); // cookie -> id -> item
    /**
     * Each code can be used once: tokens.json removes it as it checks it.
     */
    private static final Set<String> authCodes = ConcurrentHashMap.newKeySet();
    /**
     * Bearers are only ever added, so a bearer stays valid for as long as the server runs.
     */
    private static final Set<String> bearers = ConcurrentHashMap.newKeySet();
    /**
     * A plain list: every read and write of it locks on the list itself.
     */
    private static final List<String> purchases = new ArrayList<>();
    private static final Map<String, Set<String>> devices = new ConcurrentHashMap<>(); // push token -> service ids
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();      // email -> account data
    private static final Map<String, String[]> logins = new ConcurrentHashMap<>();       // login token -> {sid, device, time}
    /**
     * Starts at 1000, so incrementAndGet gives the first account 1001, the next 1002, and so on.
     */
    private static final AtomicInteger nils = new AtomicInteger(1000);                   // the last user number (nil) given

    /**
     * All arguments are optional and positional: content folder, HTTP port, HTTPS port, work
     * folder for the key stores, and hosts file. A port that is not a number throws
     * NumberFormatException before anything starts.
     */
    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server/content");
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        Path work = Paths.get(args.length > 3 ? args[3] : "target/stub-server");
        Path hosts = Paths.get(args.length > 4 ? args[4] : "stubs/server/hosts");
        start(dir, httpPort, httpsPort, work, hosts);
        System.out.println("ContentServer on http " + httpPort + ", https " + httpsPort + ", trust store "
                + work.resolve("truststore.p12"));
    }

    /** Starts both listeners; a port of 0 or less leaves that listener off. */
    public static synchronized void start(Path dir, int httpPort, int httpsPort, Path work, Path hosts) throws Exception {
        // Closes the listeners of any earlier start first, so start can be called again with other
        // ports or folders; the endpoint maps keep their contents.
        stop();
        content = dir.toAbsolutePath().normalize();
        if (httpPort > 0) {
            // A backlog of 0 leaves the queue length to the system default.
            http = HttpServer.create(new InetSocketAddress(httpPort), 0);
            http.createContext("/", ContentServer::handle);
            // A cached pool runs requests at the same time, which is why the shared state is held
            // in concurrent maps or guarded by locks.
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        }
        if (httpsPort > 0) {
            // The key store is made or reused before the HTTPS socket opens, so if keytool fails
            // the HTTP listener is already running and https stays null.
            Path keyStore = makeCertificate(work, hosts);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore.toFile())) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Null trust managers and a null random source select the defaults; only the server's
            // own key is configured.
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", ContentServer::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
    }

    /**
     * Either listener may be absent. stop(0) closes at once without waiting for running exchanges,
     * and the static maps and content keep their values for a later start.
     */
    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        http = null;
        https = null;
    }

    /**
     * Makes work/server.p12 (key + self-signed certificate for every name in the hosts file, localhost
     * and 127.0.0.1) and work/truststore.p12 (the certificate alone), both with password "changeit".
     * Kept while newer than the hosts file.
     */
    public static Path makeCertificate(Path work, Path hosts) throws IOException, InterruptedException {
        // server.cer is the PEM export that the trust store is built from.
        Path ks = work.resolve("server.p12"), ts = work.resolve("truststore.p12"), cer = work.resolve("server.cer");
        // Reuse needs both stores to exist and the key store to be newer than the hosts file, so
        // editing the hosts file forces new stores. A missing hosts file throws either here or in
        // readAllLines below.
        if (Files.exists(ts) && Files.exists(ks)
                && Files.getLastModifiedTime(ks).compareTo(Files.getLastModifiedTime(hosts)) > 0) {
            return ks;
        }
        Files.createDirectories(work);
        // keytool refuses an alias that already exists in a store, so the old files are removed
        // before new ones are generated.
        Files.deleteIfExists(ks);
        Files.deleteIfExists(ts);
        // A LinkedHashSet drops repeated names and keeps them in the hosts file's order in the SAN
        // list.
        Set<String> names = new LinkedHashSet<>();
        names.add("dns:localhost");
        names.add("ip:127.0.0.1");
        for (String line : Files.readAllLines(hosts)) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) names.add("dns:" + f[i]);
        }
        // Uses the keytool of the running JDK, so no PATH lookup is involved.
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        // Generates one 2048-bit RSA key, valid for 3650 days, with every collected name as a
        // subject alternative name. Clients check the host they asked for against these names, not
        // against the CN.
        run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub-server", "-ext", "SAN=" + String.join(",", names),
                "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        run(keytool, "-exportcert", "-alias", "stub", "-keystore", ks.toString(), "-storepass", PASSWORD,
                "-rfc", "-file", cer.toString());
        run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cer.toString(),
                "-keystore", ts.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        return ks;
    }

    /**
     * Output is read to the end before waitFor, so a full pipe cannot stall keytool. Because
     * stderr is merged into it, the IOException on a non-zero exit carries keytool's message.
     */
    private static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    /**
     * Gives the request to api first. It then serves a stored file for GET or HEAD only, then
     * tries unheld, and finally answers 404.
     */
    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            // The Host header without its port, in lower case: "Api.Example:8443" becomes
            // "api.example". A missing header becomes the text "null", which is then looked up as
            // a host folder of that name.
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            // The raw query, still percent-encoded; safe and form decode it when they use it.
            String query = ex.getRequestURI().getRawQuery();
            // The body is read for every method before routing, because the endpoints in api parse
            // it.
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String answer = api(method, host, path, body, cookie, ex.getRequestHeaders().getFirst("token"), ex);
            // A non-null value means api has already sent the whole answer.
            if (answer != null) return;
            // Any method other than GET or HEAD that no endpoint took gets 405 and is never served
            // from a file.
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(ex, 405, "text/plain", "method not allowed");
                return;
            }
            Path file = find(host, path, query);
            if (file == null) {
                if (unheld(ex, method, host, path, query)) return;
                send(ex, 404, "text/plain", "not found: " + host + path);
                return;
            }
            // A preset-agenda GET with date=yyyy-MM-dd is cut down to that day's events by day;
            // every other file goes out byte for byte as stored.
            byte[] data = AGENDA.matcher(path).matches() && query != null && form(query, "date") != null
                    ? day(Files.readString(file), form(query, "date")).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file);
            ex.getResponseHeaders().set("Content-Type", type(file, data));
            // For HEAD, -1 sends headers only, with no body.
            ex.sendResponseHeaders(200, method.equals("HEAD") ? -1 : data.length);
            if (!method.equals("HEAD")) ex.getResponseBody().write(data);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            // Closing in finally ends the exchange on every path, including after an exception.
            ex.close();
        }
    }

    /** Image paths: an image file name, or a thumbnail or logo path (the code's templates, e.g. url-logo-team/{sport}/{id}). */
    private static final Pattern IMAGE_PATH = Pattern.compile("(?i).*(\\.(png|jpe?g|gif|webp)|/[^/]*(thumb|logo|url-competition)[^/]*/.*)");
    /**
     * Built on first need under the class lock, then reused for every image answer.
     */
    private static byte[] placeholder;

    /**
     * Answers paths the stand-in holds no file for: a blog post's comment count (numero_comentarios_blogs.html,
     * post by its id) from the stand-in's comment list of that post, 0 without one; an image path with one shared
     * placeholder image (a plain grey square). False when the path is neither (404).
     */
    private static boolean unheld(HttpExchange ex, String method, String host, String path, String query) throws IOException {
        // A team's season path (…/season/<s>/competitor/<id>) is always built from the round
        // files, so a team that plays in none still gets 200 with an empty data array.
        Matcher team = COMPETITOR.matcher(path);
        if (team.matches()) {
            json(ex, 200, "{\"status\":\"success\",\"data\":[" + String.join(",", competitorEvents(host, team.group(1), team.group(2))) + "]}");
            return true;
        }
        // The count is the number of items in the listing file for that id on one fixed host, read
        // as stored, so comments posted through comentar.html are not counted. Example: the query
        // id=123 looks for listar.html__noticia=123_version=v2.
        if (path.endsWith("/movil/numero_comentarios_blogs.html")) {
            Path list = find("www.newsportal.example", "/servicios/noticias/comentarios/comunidad/listar.html",
                    "noticia=" + form(String.valueOf(query), "id") + "&version=v2");
            send(ex, 200, "text/html; charset=utf-8", String.valueOf(list != null ? objects(field(Files.readString(list), "items")).size() : 0));
            return true;
        }
        // Example: /img/a.JPG matches by its extension, since the pattern ignores case, and
        // /x/team-logo/5 matches through its logo segment.
        if (!IMAGE_PATH.matcher(path).matches()) return false;
        // The lock makes two first requests build the image only once between them.
        synchronized (ContentServer.class) {
            if (placeholder == null) {
                // A 64x64 RGB image filled with a single grey and encoded as PNG.
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(new java.awt.Color(0x9E9E9E));
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(img, "png", out);
                placeholder = out.toByteArray();
            }
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, method.equals("HEAD") ? -1 : placeholder.length);
        if (!method.equals("HEAD")) ex.getResponseBody().write(placeholder);
        return true;
    }

    // Sports API: a day's agenda and a team's season, from the agenda and round files held.
    private static final Pattern AGENDA = Pattern.compile("/sports/v1/events/preset/[^/]+");
    /**
     * Group 1 is the season and group 2 the team id, each a single path segment.
     */
    private static final Pattern COMPETITOR = Pattern.compile("/sports/v1/events/sport/multi/[^/]+/season/([^/]+)/competitor/([^/]+)");

    /** The agenda's events that start on date (yyyy-MM-dd); the whole agenda when none does. */
    private static String day(String agenda, String date) {
        // Events are matched by prefix: an event is kept when its startDate text begins with the
        // asked yyyy-MM-dd. A missing startDate becomes "null", which no real date prefix matches.
        List<String> events = new ArrayList<>();
        for (String event : objects(field(agenda, "data"))) if (String.valueOf(str(event, "startDate")).startsWith(date)) events.add(event);
        // When no event falls on that day, the whole agenda is returned so the day still shows
        // events. Kept events are rewrapped with status success, which drops the file's other
        // top-level fields.
        return events.isEmpty() ? agenda : "{\"status\":\"success\",\"data\":[" + String.join(",", events) + "]}";
    }

    /** The events of the season's round files (events/tournament/<t>/season/<season>/matchday/<n>) that the team plays, each with
     *  its round and date as a team's list gives them. */
    private static List<String> competitorEvents(String host, String season, String id) throws IOException {
        List<String> out = new ArrayList<>();
        Path tournaments = content.resolve(host).resolve("sports/v1/events/tournament");
        // When this host has no tournament folder, the result is an empty list, and unheld answers
        // with an empty data array.
        if (!Files.isDirectory(tournaments)) return out;
        List<Path> rounds;
        try (java.util.stream.Stream<Path> files = Files.walk(tournaments)) {
            // A round file is any regular file inside a folder named matchday whose parent folder
            // has the season's name, at any depth below tournament. Paths sort as text, so
            // matchday/10 comes before matchday/2.
            rounds = files.filter(f -> Files.isRegularFile(f) && f.getParent().getFileName().toString().equals("matchday")
                    && f.getParent().getParent().getFileName().toString().equals(season)).sorted().toList();
        }
        // The team counts only as a competitor's "id" with the quoted id, followed by a comma or
        // brace. So id 12 does not match "123", and ids stored as bare numbers never match.
        Pattern plays = Pattern.compile("\"id\"\\s*:\\s*" + Pattern.quote(quote(id)) + "\\s*[,}]");
        for (Path round : rounds) {
            for (String event : objects(field(Files.readString(round), "data"))) {
                String match = members(event).get("sportEvent");
                // Events without a sportEvent object, or whose competitors do not name the team,
                // are skipped.
                if (match == null || !plays.matcher(String.valueOf(members(match).get("competitors"))).find()) continue;
                // The extra fields go in front by replacing the event's opening brace: {"a":1}
                // becomes {"matchDay":…,"indexInfo":{"eventDate":…},"a":1}. A missing value is
                // written as JSON null.
                out.add("{\"matchDay\":" + quote(str(match, "matchDay")) + ",\"indexInfo\":{\"eventDate\":" + quote(str(event, "startDate")) + "},"
                        + event.substring(1));
            }
        }
        return out;
    }

    /** The events held in any host's sports API files (events/…: events lists, agendas, round and team files) whose ids are asked,
     *  in the order asked, each once. */
    private static List<String> listed(List<String> ids) throws IOException {
        // putIfAbsent keeps the first copy of each id found in sorted file order, across every
        // host folder.
        Map<String, String> held = new LinkedHashMap<>();
        List<Path> files;
        try (java.util.stream.Stream<Path> all = Files.walk(content)) {
            // The relative path must look like <host>/sports/v1/events/…; backslashes are turned
            // into slashes so the test also holds with Windows separators.
            files = all.filter(f -> Files.isRegularFile(f) && content.relativize(f).toString().replace('\\', '/').matches("[^/]+/sports/v1/events/.+"))
                    .sorted().toList();
        }
        for (Path file : files) {
            for (String event : objects(field(Files.readString(file), "data"))) if (ids.contains(str(event, "id"))) held.putIfAbsent(str(event, "id"), event);
        }
        List<String> out = new ArrayList<>();
        // The output follows the order the ids were asked in, and ids found nowhere are left out:
        // asking b,a,x with a and b held gives b then a. An id asked twice is added twice.
        for (String id : ids) if (held.containsKey(id)) out.add(held.get(id));
        return out;
    }

    // The sports API's two host names: each answers from the other's files where it holds none.
    private static final List<String> SPORTS_API = List.of("api.deportes.example", "api.sports.example");

    /**
     * Looks in the host's own folder first; only the two sports hosts then try the other one's
     * folder, with the same path and query.
     */
    static Path find(String host, String path, String query) {
        Path own = held(host, path, query);
        return own != null || !SPORTS_API.contains(host) ? own : held(SPORTS_API.get(1 - SPORTS_API.indexOf(host)), path, query);
    }

    /** content/<host>/<path>, first with the query in a file-safe form (path__query), then without. */
    private static Path held(String host, String path, String query) {
        // base is normalized so that the startsWith checks compare clean paths.
        Path base = content.resolve(host).normalize();
        // Leading slashes are dropped so the path resolves below base; an absolute "/a" would
        // otherwise replace base entirely.
        String rel = path.replaceAll("^/+", "");
        Path p = base.resolve(rel).normalize();
        // A path that climbs out with ".." segments resolves outside base and is treated like a
        // missing file.
        if (!p.startsWith(base)) return null;
        if (query != null && !query.isEmpty()) {
            // Example: path /a/b/ with query x=1&y=2 tries content/<host>/a/b__x=1_y=2, after
            // dropping the trailing slash.
            Path q = base.resolve(rel.replaceAll("/+$", "") + "__" + safe(query)).normalize();
            // A query file wins over the plain path. A query with no file of its own falls through
            // to the plain path, so unknown parameters still get the plain file.
            if (q.startsWith(base) && Files.isRegularFile(q)) return q;
        }
        if (Files.isDirectory(p)) {
            // A folder answers with the first of these index files that it holds; a folder with
            // none gives null, not a listing.
            for (String index : new String[]{"index.json", "index.html", "index.xml"}) {
                if (Files.isRegularFile(p.resolve(index))) return p.resolve(index);
            }
            return null;
        }
        return Files.isRegularFile(p) ? p : null;
    }

    /** The query as used in file names: every character outside [A-Za-z0-9.=_-] becomes '_'. */
    public static String safe(String query) {
        // Decoding first gives encoded and plain forms of a query one name: a%2Cb and a,b both
        // become a_b, and a "+" decodes to a space and then becomes "_". A malformed escape throws
        // IllegalArgumentException, which handle answers with a 500.
        return java.net.URLDecoder.decode(query, StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9.=_-]", "_");
    }

    /**
     * The type comes from the extension after the last dot. Example: a query file such as
     * list__v=1.2 has the extension "2", so its type is found by looking at the content.
     */
    private static String type(Path file, byte[] data) {
        String n = file.getFileName().toString().toLowerCase();
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "json": return "application/json; charset=utf-8";
            case "xml": return "text/xml; charset=utf-8";
            case "html": case "htm": return "text/html; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "svg": return "image/svg+xml";
            case "css": return "text/css";
            case "js": return "application/javascript";
            case "mp3": return "audio/mpeg";
            case "m3u8": return "application/vnd.apple.mpegurl";
            case "mp4": return "video/mp4";
            case "txt": return "text/plain; charset=utf-8";
            default:
                // Only the first 64 bytes are looked at, after trimming: a leading "{" or "["
                // means JSON and "<" means XML; anything else, an empty file included, is
                // octet-stream.
                String s = new String(data, 0, Math.min(data.length, 64), StandardCharsets.UTF_8).trim();
                return s.startsWith("{") || s.startsWith("[") ? "application/json; charset=utf-8"
                        : s.startsWith("<") ? "text/xml; charset=utf-8" : "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        // An empty text is sent with length -1, meaning no body, and nothing is written.
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    /**
     * Returns the text so that api and its helpers can pass it up as their non-null "answered"
     * value.
     */
    private static String json(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "application/json; charset=utf-8", text);
        return text;
    }

    /** The dynamic endpoints; null when the request is for a file. */
    private static String api(String method, String host, String path, String body, String cookie, String token, HttpExchange ex) throws IOException {
        // PUT counts as POST in every test of post below.
        boolean post = method.equals("POST") || method.equals("PUT");
        // Sports API's events list (…/sports/v1/events/list?site=N&eventsIds=a,b,…), the same on every host the code asks it of.
        String eventsIds = form(String.valueOf(ex.getRequestURI().getRawQuery()), "eventsIds");
        if (path.equals("/sports/v1/events/list") && method.equals("GET") && eventsIds != null) {
            // The ids are split on commas as sent (a,b,c), and every host answers from all hosts'
            // files (see listed).
            return json(ex, 200, "{\"status\":\"success\",\"data\":[" + String.join(",", listed(List.of(eventsIds.split(",")))) + "]}");
        }
        // User-news API (UserNewsService): state per REGMARCA cookie, the session that the login answer sets.
        if (path.startsWith("/v1/user-preferences") || path.startsWith("/v1/user-news") || path.equals("/v1/articles")) {
            // Only the REGMARCA value counts and other cookies are ignored; without it, every
            // user-news path answers 401.
            Matcher reg = Pattern.compile("REGMARCA=([^;]+)").matcher(String.valueOf(cookie));
            if (!reg.find()) return json(ex, 401, "{\"error\":\"no cookie\"}");
            // From here on, cookie is just the token value, which is the key of prefs and news.
            cookie = reg.group(1);
            if (path.equals("/v1/articles")) {
                // My section's news: per stored preference, its entry in this host's sports, competitions or teams
                // list, and the first numberOfArticles items of the news list of that entry's path.
                Matcher n = Pattern.compile("numberOfArticles=(\\d+)").matcher(String.valueOf(ex.getRequestURI().getQuery()));
                // Defaults to 15; unlike the raw query above, this reads the decoded query.
                int max = n.find() ? Integer.parseInt(n.group(1)) : 15;
                List<String> out = new ArrayList<>();
                for (String pref : objects(prefs.getOrDefault(cookie, "[]"))) {
                    String type = str(pref, "type"), item = entry(host, pref);
                    // Preferences whose id is not in this host's list are left out of the answer.
                    if (item == null) continue;
                    String p = "/json/" + str(item, "path") + "/index.json";
                    // News lists always come from one fixed host, whatever host was asked.
                    Path file = find("www.sportsdaily.example", p, null);
                    // A missing news file gives an empty cts list, because objects of null is
                    // empty.
                    List<String> cts = objects(file == null ? null : field(Files.readString(file), "cts"));
                    // Example: numberOfArticles=2 with 5 items keeps the first 2, and with 1 item
                    // it keeps that 1.
                    out.add("{\"id\":" + quote(str(item, "id")) + ",\"apiId\":" + quote(str(item, "apiId")) + ",\"type\":" + quote(type)
                            + ",\"name\":" + quote(str(item, "name")) + ",\"path\":" + quote(p)
                            + ",\"cts\":[" + String.join(",", cts.subList(0, Math.min(max, cts.size()))) + "]}");
                }
                return json(ex, 200, "[" + String.join(",", out) + "]");
            }
            if (path.equals("/v1/user-preferences") && post) {
                // Replaces the whole stored list. A body with no preferences array stores [].
                String list = field(body, "preferences");
                prefs.put(cookie, list == null ? "[]" : list);
            } else if (path.equals("/v1/user-preferences/add") && post) {
                String list = prefs.getOrDefault(cookie, "[]");
                String item = "{\"path\":" + quote(str(body, "path")) + "}";
                // Appends by cutting off the closing bracket: [] becomes [{path}], and [{a}]
                // becomes [{a},{path}]. The new item carries only the path.
                prefs.put(cookie, list.replaceAll("\\s*]\\s*$", "").equals("[") ? "[" + item + "]"
                        : list.replaceAll("\\s*]\\s*$", "") + "," + item + "]");
            } else if (path.startsWith("/v1/user-preferences")) {
                // Other user-preferences paths answer only to GET, which falls through to the list
                // below.
                if (!method.equals("GET")) return json(ex, 405, "{}");
            }
            // Every user-preferences request that gets this far, the two writes included, answers
            // with the resulting list.
            if (path.startsWith("/v1/user-preferences")) {
                // each stored preference with the name, path and image of its entry, as the configuration screen shows it
                List<String> out = new ArrayList<>();
                for (String pref : objects(prefs.getOrDefault(cookie, "[]"))) {
                    String item = entry(host, pref);
                    // When the entry is found, apiId, name, path and imageUrl are added inside the
                    // stored object by replacing its closing brace. A preference with no entry is
                    // returned as stored.
                    out.add(item == null ? pref : pref.replaceAll("\\s*}$", "") + ",\"apiId\":" + quote(str(item, "apiId")) + ",\"name\":"
                            + quote(str(item, "name")) + ",\"path\":" + quote(str(item, "path")) + ",\"imageUrl\":" + quote(str(item, "imageUrl")) + "}");
                }
                return json(ex, 200, "{\"preferences\":[" + String.join(",", out) + "]}");
            }
            // The per-cookie map is made on first use, and the lock on it covers each
            // check-and-change below.
            Map<String, String> mine = news.computeIfAbsent(cookie, k -> new LinkedHashMap<>());
            synchronized (mine) {
                if (path.equals("/v1/user-news") && post) {
                    String id = str(body, "id");
                    // Saving an id again replaces its url but keeps its place, since
                    // LinkedHashMap.put keeps the original position.
                    mine.put(id, "{\"id\":" + quote(id) + ",\"url\":" + quote(str(body, "url")) + "}");
                    return json(ex, 201, mine.get(id));
                } else if (method.equals("DELETE")) {
                    // The last path segment is the id: …/all clears the whole map, and …/abc
                    // removes abc or answers 404 when it was not saved.
                    String id = path.substring(path.lastIndexOf('/') + 1);
                    if (id.equals("all")) mine.clear(); else if (mine.remove(id) == null) return json(ex, 404, "{}");
                    return json(ex, 200, "{}");
                }
                // Any other request under these paths, such as a GET, lists the saved items in the
                // order they were saved.
                return json(ex, 200, "{\"news\":[" + String.join(",", mine.values()) + "]}");
            }
        }
        if (path.matches(".*/comentarios/comunidad/(valorar|denunciar|comentar)\\.html") && post) return comments(path, body, cookie, host, ex);
        // A listing with no file falls through, so the request can still end in a stored file or a
        // 404.
        if (path.endsWith("/comentarios/comunidad/listar.html") && method.equals("GET")) {
            String listing = listing(host, path, ex.getRequestURI().getRawQuery());
            if (listing != null) return json(ex, 200, listing);
        }
        // Purchases backend (APIPurchasesService): auth code -> bearer token -> purchase stored.
        if (path.equals("/oauth2/authorizes.json") && post) {
            // Any body with an aid gets a fresh code; the aid's value is not kept.
            if (str(body, "aid") == null) return json(ex, 400, "{\"code\":400,\"message\":\"aid missing\"}");
            String code = UUID.randomUUID().toString();
            authCodes.add(code);
            return json(ex, 200, "{\"authCode\":" + quote(code) + "}");
        }
        if (path.equals("/oauth2/tokens.json") && post) {
            // remove both checks and uses up the code, so each code yields at most one token; when
            // the secret is missing the code is still used up.
            if (!authCodes.remove(String.valueOf(str(body, "authCode"))) || str(body, "secret") == null) {
                return json(ex, 400, "{\"code\":400,\"message\":\"invalid authCode\"}");
            }
            String bearer = UUID.randomUUID().toString();
            bearers.add(bearer);
            return json(ex, 200, "{\"token\":" + quote(bearer) + "}");
        }
        if (path.equals("/api/1.0/subscriptions/googles.json") && post) {
            // The bearer comes from the token header, not from the body.
            if (token == null || !bearers.contains(token)) return json(ex, 401, "{\"code\":401,\"message\":\"invalid token\"}");
            // The lock makes the duplicate check and the add one step, so two equal googleTokens
            // sent together cannot both be stored.
            synchronized (purchases) {
                String t = str(body, "googleToken");
                for (String p : purchases) {
                    // Duplicates are judged by the googleToken text only, so a body without one is
                    // never refused as a duplicate.
                    if (t != null && t.equals(str(p, "googleToken"))) {
                        return json(ex, 400, "{\"code\":400,\"message\":\"Customer has already this subscription\"}");
                    }
                }
                // The raw body is stored; its digitalId later ties the purchase to an account in
                // post-obtener-datos-suscripciones.
                purchases.add(body);
            }
            return json(ex, 201, body);
        }
        // Push provider (notifications/PrivateServer): devices and their service ids.
        if (path.startsWith("/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/")) {
            // 21 is the length of "servicio_suscripcion/", so op is the rest of the path, such as
            // registrar_dispositivo.
            String op = path.substring(path.lastIndexOf("servicio_suscripcion/") + 21);
            String t = str(body, "token");
            if (op.equals("registrar_dispositivo") && post) {
                // Errors here still answer 200, with the failure in the JSON. Registering a known
                // token again keeps its services, through putIfAbsent.
                if (t == null) return json(ex, 200, "{\"codigoAccion\":\"error\",\"error\":true,\"mensaje\":\"token\"}");
                devices.putIfAbsent(t, ConcurrentHashMap.newKeySet());
            } else if ((op.equals("alta_servicio") || op.equals("baja_servicio")) && post) {
                Set<String> s = t == null ? null : devices.get(t);
                if (s == null) return json(ex, 200, "{\"codigoAccion\":\"ERROR_TOKEN_INEXISTENTE\"}");
                // Service ids may be strings or bare integers, since strings reads both: [1,"2"]
                // gives 1 and 2.
                for (String id : strings(field(body, "idsServicios"))) {
                    if (op.startsWith("alta")) s.add(id); else s.remove(id);
                }
            } else if (op.equals("actualizar_token_dispositivo") && post) {
                // The old token's set moves to the new token. Removal comes first, so when
                // tokenNuevo is missing the old entry is gone and the answer is still an error.
                Set<String> s = devices.remove(String.valueOf(str(body, "tokenAntiguo")));
                if (s == null || str(body, "tokenNuevo") == null) return json(ex, 200, "{\"codigoAccion\":\"ERROR_TOKEN_INEXISTENTE\"}");
                devices.put(str(body, "tokenNuevo"), s);
            } else if (op.startsWith("servicios_dispositivo/")) {
                // 22 is the length of "servicios_dispositivo/", so servicios_dispositivo/abc looks
                // up the token abc, for any method.
                Set<String> s = devices.get(op.substring(22));
                if (s == null) return json(ex, 200, "{\"codigoAccion\":\"ERROR_TOKEN_INEXISTENTE\"}");
                List<String> ids = new ArrayList<>();
                for (String id : s) ids.add(quote(id));
                return json(ex, 200, "{\"codigoAccion\":\"OK\",\"idsServicios\":[" + String.join(",", ids) + "]}");
            } else {
                // Unknown operations return null, and handle then serves them as files for GET or
                // HEAD, or answers 405 otherwise.
                return null;
            }
            return json(ex, 200, "{\"codigoAccion\":\"OK\"}");
        }
        // Registration (ueregistro): <portal domain>/registro/usuario, /registro/login, /registro/logout.
        if (post && path.matches(".*/registro/(usuario|login|logout)")) {
            String email = str(body, "email"), pass = str(body, "pass");
            if (path.endsWith("/usuario")) {
                // Refuses a missing email, a missing or empty pass, and an email already
                // registered; putIfAbsent keeps the first pass.
                if (email == null || pass == null || pass.isEmpty()) return json(ex, 200, "{\"status\":\"NOK\",\"codigo\":1,\"data\":{\"codigo\":\"datos incompletos\"}}");
                if (users.putIfAbsent(email, pass) != null) return json(ex, 200, "{\"status\":\"NOK\",\"codigo\":2,\"data\":{\"codigo\":\"email ya registrado\"}}");
            } else if (path.endsWith("/login") && (email == null || pass == null || !pass.equals(users.get(email)))) {
                return json(ex, 200, "{\"status\":\"NOK\",\"codigo\":3,\"data\":{\"codigo\":\"usuario o clave incorrectos\"}}");
            }
            // Registration and login both reach this point and get a new token; logout continues
            // below.
            if (!path.endsWith("/logout")) {
                // a new account is logged in at once, as after a login
                String t = UUID.randomUUID().toString();
                // Each login adds a new session, and earlier tokens for the same email stay valid.
                sessions.put(t, email);
                // computeIfAbsent keeps an existing account, so comunicacionesComerciales in a
                // later login's body is not read.
                accounts.computeIfAbsent(email, k -> new Account(k, strings(field(body, "comunicacionesComerciales"))));
                String device = ex.getRequestHeaders().getFirst("User-Agent");
                // The entry is {sid, device, time}: sid is a separate UUID and the token itself
                // never appears in the sessions answer, device falls back to a fixed label, and
                // time is in epoch milliseconds.
                logins.put(t, new String[]{UUID.randomUUID().toString(), device == null ? "Dispositivo" : device, String.valueOf(System.currentTimeMillis())});
                // the user-news API's session cookie, for the portal's domain (this host less its first label)
                ex.getResponseHeaders().add("Set-Cookie", "REGMARCA=" + t + "; Path=/; Domain=" + host.replaceFirst("^[^.]*", ""));
                return json(ex, 200, "{\"status\":\"OK\",\"token\":" + quote(t) + ",\"data\":{\"email\":" + quote(email)
                        + ",\"datosAdicionales\":{\"nil\":" + quote(accounts.get(email).nil) + "}}}");
            }
            // Logout reads the token from the body. A missing token becomes "null", matches no
            // session, and gets codigo 4.
            String t = String.valueOf(str(body, "token"));
            // The logins entry goes too, so the sessions list no longer shows it.
            logins.remove(t);
            return sessions.remove(t) == null ? json(ex, 200, "{\"status\":\"NOK\",\"codigo\":4}")
                    : json(ex, 200, "{\"status\":\"OK\",\"token\":" + quote(t) + "}");
        }
        // Mail checks before a login (get-check-mail-portal: known account OK, else 17 "not registered")
        // and before a registration (get-registro-check-mail: new address OK, else 176 "account exists").
        Matcher check = Pattern.compile(".*/get-(check-mail-portal|registro-check-mail)/([^/]+)/[^/]+").matcher(path);
        if (method.equals("GET") && check.matches()) {
            // login is true for check-mail-portal, and the answer is OK when a login asks about a
            // known address or a registration asks about a new one.
            boolean known = users.containsKey(check.group(2)), login = check.group(1).startsWith("check");
            if (known == login) return json(ex, 200, "{\"status\":\"OK\"}");
            return json(ex, 200, login ? "{\"status\":\"NOK\",\"data\":{\"codigo\":17}}"
                    : "{\"status\":\"NOK\",\"data\":{\"codigo\":176,\"descripcion\":\"Ya existe una cuenta con este correo\"}}");
        }
        // Everything else goes to the account screens, which return null for a request that should
        // be served from a file.
        return cuenta(method, path, body, cookie, ex);
    }

    /** A registered user's account on the registration service, kept while the server runs. */
    private static final class Account {
        final String nil = String.valueOf(nils.incrementAndGet()); // the user's number, the purchases' digitalId
        /**
         * Values are kept as raw JSON so that datosPersonales can copy them unchanged, which is
         * why the email is stored with its quotes.
         */
        final Map<String, String> datos = new LinkedHashMap<>();  // datosPersonalesUsuario: name -> raw JSON value
        final Set<String> gustos = new LinkedHashSet<>();         // codes of the chosen likes and preferences
        final Set<String> newsletters = new LinkedHashSet<>();    // codes of the subscribed newsletters
        /**
         * The list is replaced whole by put-datos-preferencias-comerciales, so the field is not
         * final.
         */
        List<String> comerciales;                                 // codes of the accepted commercial communications

        Account(String email, List<String> comerciales) {
            datos.put("email", quote(email));
            this.comerciales = comerciales;
        }

        /**
         * codLortad is 0 with no accepted communications and 5 with any. Example:
         * {"datosAdicionales":{"datosPersonalesUsuario":{"email":"…","codLortad":0}}}.
         */
        String datosPersonales() {
            List<String> out = new ArrayList<>();
            datos.forEach((k, v) -> out.add(quote(k) + ":" + v));
            out.add("\"codLortad\":" + (comerciales.isEmpty() ? 0 : 5));
            return "{\"datosAdicionales\":{\"datosPersonalesUsuario\":{" + String.join(",", out) + "}}}";
        }
    }

    /**
     * The account screens of a logged-in user (ueregistro "Mi cuenta"): personal data, nick, e-mail and password, likes and
     * preferences, newsletters, commercial communications, sessions, deactivation and deletion, forgotten password.
     * The session is the login token in the body, else the REGMUNDO or REGMARCA cookie; null when the path is none of these.
     */
    private static String cuenta(String method, String path, String body, String cookie, HttpExchange ex) throws IOException {
        // The action is a path segment matching one of these names, anywhere in the path and
        // optionally followed by more segments; group 1 picks the case below.
        Matcher op = Pattern.compile(".*/(post-obtener-datos-personales(?:-completos|-comunicaciones)?|put-datos-personales|"
                + "put-datos-registro-editar-(?:nick|email|clave)|(?:post|put)-datos-(?:gustos-preferencias|newsletters)|"
                + "put-datos-preferencias-comerciales|put-desactivacion-cuenta|put-baja-ue|post-obtener-sesiones|delete-sesion(?:-token)?|"
                + "post-peticion-recuperar-password|post-obtener-datos-suscripciones)(/.*)?").matcher(path);
        if (!op.matches()) return null;
        String name = op.group(1);
        // This action needs no session, so it is handled before the token lookup.
        if (name.equals("post-peticion-recuperar-password")) {
            // the mail with the link to a new password goes to a registered address only
            return users.containsKey(String.valueOf(str(body, "email"))) ? json(ex, 200, "{\"status\":\"OK\"}")
                    : json(ex, 200, "{\"status\":\"NOK\",\"data\":{\"codigo\":17,\"descripcion\":\"No hay ninguna cuenta con este correo\"}}");
        }
        Matcher c = Pattern.compile("(?:REGMUNDO|REGMARCA)=([^;\\s]+)").matcher(String.valueOf(cookie));
        // The token comes from the last path segment for delete-sesion-token, otherwise from a
        // token in the body, otherwise from the REGMUNDO or REGMARCA cookie. With none of these,
        // the lookup below finds no session.
        String t = name.equals("delete-sesion-token") ? path.substring(path.lastIndexOf('/') + 1)
                : str(body, "token") != null ? str(body, "token") : c.find() ? c.group(1) : "";
        String email = sessions.get(t);
        Account a = email == null ? null : accounts.get(email);
        // A token with no session, or one whose account has been removed, gets 401.
        if (a == null) return json(ex, 401, "{\"status\":\"NOK\",\"data\":{\"codigo\":401,\"descripcion\":\"Tu sesión ha caducado\"}}");
        // ok is deliberately left open: each answer appends its data and a single closing brace,
        // so ok + "{}}" gives {"status":"OK","token":…,"data":{}}.
        String ok = "{\"status\":\"OK\",\"token\":" + quote(t) + ",\"data\":";
        String wrongPass = "{\"status\":\"NOK\",\"data\":{\"codigo\":3,\"descripcion\":\"La contraseña no es correcta\"}}";
        // Locking the account makes changes to one user's data happen one at a time.
        synchronized (a) {
            switch (name) {
                case "put-datos-personales": {
                    // Without datosPersonalesUsuario, indexOf gives -1 and the search for "{"
                    // starts at 0, so the body's first object is used. clave is checked against
                    // the stored pass and removed, so it never goes into datos.
                    Map<String, String> sent = members(balanced(body, body.indexOf('{', body.indexOf("\"datosPersonalesUsuario\""))));
                    if (!String.valueOf(users.get(email)).equals(unquote(sent.remove("clave")))) return json(ex, 200, wrongPass);
                    // Only the members that were sent are overwritten; all the others keep their
                    // values.
                    a.datos.putAll(sent);
                    break;
                }
                case "put-datos-registro-editar-nick":
                    if (!String.valueOf(users.get(email)).equals(str(body, "clave"))) return json(ex, 200, wrongPass);
                    if (String.valueOf(str(body, "nick")).isBlank()) return json(ex, 200, "{\"status\":\"NOK\",\"data\":{\"codigo\":1,\"descripcion\":\"Indica un nick\"}}");
                    a.datos.put("nick", quote(str(body, "nick")));
                    break;
                case "put-datos-registro-editar-email": {
                    String mail = str(body, "email");
                    if (!String.valueOf(users.get(email)).equals(str(body, "clave"))) return json(ex, 200, wrongPass);
                    if (mail == null || users.containsKey(mail)) return json(ex, 200, "{\"status\":\"NOK\",\"data\":{\"codigo\":176,\"descripcion\":\"Ya existe una cuenta con este correo\"}}");
                    // the account moves to the new address; its sessions stay open
                    users.put(mail, users.remove(email));
                    accounts.put(mail, accounts.remove(email));
                    // Every session of the old address now points to the new one. logins is keyed
                    // by token and needs no change.
                    sessions.replaceAll((k, v) -> v.equals(email) ? mail : v);
                    a.datos.put("email", quote(mail));
                    break;
                }
                case "put-datos-registro-editar-clave":
                    if (!String.valueOf(users.get(email)).equals(str(body, "claveActual"))) return json(ex, 200, wrongPass);
                    if (String.valueOf(str(body, "nuevaClave")).isEmpty() || !str(body, "nuevaClave").equals(str(body, "repeticionClave"))) {
                        return json(ex, 200, "{\"status\":\"NOK\",\"data\":{\"codigo\":5,\"descripcion\":\"Las contraseñas no coinciden\"}}");
                    }
                    users.put(email, str(body, "nuevaClave"));
                    break;
                case "put-datos-gustos-preferencias":
                    // Replaces the whole set with the codes sent and answers with empty data, not
                    // with the personal data.
                    a.gustos.clear();
                    a.gustos.addAll(strings(field(body, "gustosYPreferencias")));
                    return json(ex, 200, ok + "{}}");
                case "post-datos-gustos-preferencias": {
                    // each value of the service's list of likes and preferences, marked when the user chose it
                    List<String> tipos = new ArrayList<>();
                    // The catalogue comes from one fixed host; a missing file reads as [] and
                    // gives an empty list.
                    for (String tipo : objects(catalogue("seguro.deportes-b.example", "/registro/gustos-preferencias.json"))) {
                        List<String> valores = new ArrayList<>();
                        for (String v : objects(field(tipo, "valoresTipologia"))) {
                            // Example: {"codigo":"x"} becomes {"codigo":"x","seleccionado":true}
                            // when x was chosen.
                            valores.add(v.replaceAll("\\s*}$", "") + ",\"seleccionado\":" + a.gustos.contains(str(v, "codigo")) + "}");
                        }
                        // The type's valoresTipologia array text is replaced by the marked copy.
                        tipos.add(tipo.replace(field(tipo, "valoresTipologia"), "[" + String.join(",", valores) + "]"));
                    }
                    return json(ex, 200, ok + "{\"datosAdicionales\":{\"gustosYPreferencias\":[" + String.join(",", tipos) + "]}}}");
                }
                case "put-datos-newsletters":
                    a.newsletters.clear();
                    a.newsletters.addAll(strings(field(body, "newsletters")));
                    return json(ex, 200, ok + "{}}");
                case "post-datos-newsletters": {
                    // the portal's newsletters (the file the app reads their details from), marked when subscribed
                    List<String> out = new ArrayList<>();
                    // The file is read as an object of groups, each an object keyed by newsletter
                    // code. Keys are written without quotes, so the key 12 gives "codigo":12.
                    Map<String, String> root = members(catalogue("www.deportes-b.example", "/newsletter/newsletters.json"));
                    for (String group : root.values()) {
                        for (Map.Entry<String, String> n : members(group).entrySet()) {
                            out.add("{\"codigo\":" + n.getKey() + ",\"label\":" + quote(str(n.getValue(), "label")) + ",\"descripcion\":"
                                    + quote(str(n.getValue(), "descripcion")) + ",\"seleccionado\":" + a.newsletters.contains(n.getKey()) + "}");
                        }
                    }
                    return json(ex, 200, ok + "{\"datosAdicionales\":{\"listadoNewsletters\":[" + String.join(",", out) + "]}}}");
                }
                case "post-obtener-datos-personales-comunicaciones":
                    // The catalogue file's text is sent as is.
                    return json(ex, 200, ok + "{\"datosAdicionales\":{\"preferenciasComerciales\":"
                            + catalogue("seguro.deportes-b.example", "/registro/preferencias-comerciales.json") + "}}}");
                case "put-datos-preferencias-comerciales":
                    // Falls through to the personal-data answer, whose codLortad follows the new
                    // list.
                    a.comerciales = strings(field(body, "comunicacionesComerciales"));
                    break;
                case "put-desactivacion-cuenta":
                case "put-baja-ue":
                    // Deactivation and deletion both need the current pass in the field pass.
                    if (!String.valueOf(users.get(email)).equals(str(body, "pass"))) return json(ex, 200, wrongPass);
                    // deactivation ends every session of the user; deletion also removes the account
                    sessions.values().removeIf(email::equals);
                    // Keeps in logins only the tokens that still have a session, so the closed
                    // sessions leave the sessions list.
                    logins.keySet().retainAll(sessions.keySet());
                    if (name.equals("put-baja-ue")) {
                        users.remove(email);
                        // With the account gone, later requests with an old token get 401.
                        accounts.remove(email);
                    }
                    return json(ex, 200, "{\"status\":\"OK\",\"data\":{}}");
                case "post-obtener-datos-suscripciones": {
                    // the purchases registered under the user's number (digitalId), each an active subscription paid through Google
                    List<String> out = new ArrayList<>();
                    synchronized (purchases) {
                        for (String p : purchases) {
                            // Matches on digitalId as text, so a digitalId sent as the bare number
                            // 1001 matches the nil "1001" too, since str returns a number's text.
                            if (a.nil.equals(str(p, "digitalId"))) {
                                out.add("{\"pmuid\":" + quote(str(p, "googleToken")) + ",\"paymentType\":\"Google\",\"offer\":{\"items\":[{\"productId\":"
                                        + quote(str(p, "googleSubscriptionId")) + "}]}}");
                            }
                        }
                    }
                    return json(ex, 200, ok + "{\"datosAdicionales\":{\"suscripciones\":[" + String.join(",", out) + "]}}}");
                }
                case "post-obtener-sesiones": {
                    List<String> out = new ArrayList<>();
                    // Lists each session of this user that has a logins entry; actual is true only
                    // for the token making the request.
                    sessions.forEach((k, v) -> {
                        String[] l = logins.get(k);
                        if (v.equals(email) && l != null) {
                            out.add("{\"id\":" + quote(l[0]) + ",\"sid\":" + quote(l[0]) + ",\"dispositivo\":" + quote(l[1])
                                    + ",\"fechaLogin\":" + l[2] + ",\"actual\":" + k.equals(t) + "}");
                        }
                    });
                    return json(ex, 200, ok + "{\"datosAdicionales\":{\"sesiones\":[" + String.join(",", out) + "]}}}");
                }
                case "delete-sesion":
                case "delete-sesion-token": {
                    // …/delete-sesion/{portal}/{sid} (…-token/{portal}/{sid}/{token}): closes one session of the same user
                    String sid = path.replaceAll(".*/delete-sesion(?:-token)?/[^/]+/([^/]+).*", "$1");
                    for (Map.Entry<String, String[]> l : logins.entrySet()) {
                        // Only a session of the same user can be closed; another user's sid is
                        // answered as if the session were gone.
                        if (l.getValue()[0].equals(sid) && email.equals(sessions.get(l.getKey()))) {
                            sessions.remove(l.getKey());
                            logins.remove(l.getKey());
                            return json(ex, 200, "{\"status\":\"OK\"}");
                        }
                    }
                    return json(ex, 200, "{\"status\":\"NOK\",\"data\":{\"codigo\":404,\"descripcion\":\"La sesión ya no existe\"}}");
                }
                default:
                    break;
            }
            // post-obtener-datos-personales{,-completos} and the edits: the user's personal data as it is now
            return json(ex, 200, ok + a.datosPersonales() + "}");
        }
    }

    /** The raw text of a content file (an empty array when missing). */
    private static String catalogue(String host, String path) throws IOException {
        Path file = find(host, path, null);
        // Trimmed so the text can be embedded inside a larger JSON answer.
        return file == null ? "[]" : Files.readString(file).trim();
    }

    /** The members of a JSON object, each value as its raw JSON text (null for no object). */
    private static Map<String, String> members(String obj) {
        // Scans the keys from left to right and skips each value by its raw length, so keys nested
        // inside a value are not taken as members. Example: {"a":{"b":1},"c":"x"} gives a ->
        // {"b":1} and c -> "x", with the quotes kept.
        Map<String, String> out = new LinkedHashMap<>();
        Matcher key = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*").matcher(obj == null ? "" : obj);
        Matcher scalar = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\]\\s]+").matcher(obj == null ? "" : obj);
        // Starting at 1 steps past the object's opening brace.
        for (int i = 1; obj != null && key.find(i); ) {
            char v = obj.charAt(key.end());
            // Objects and arrays are cut out by balanced; a scalar is a quoted string or a run up
            // to the next comma, brace, bracket or space; "null" is used when neither is found.
            String raw = v == '{' || v == '[' ? balanced(obj, key.end()) : scalar.find(key.end()) ? scalar.group() : "null";
            out.put(key.group(1), raw);
            i = key.end() + raw.length();
        }
        return out;
    }

    private static String unquote(String raw) {
        // A quoted raw value is read back through str to undo its escapes, so the raw "a" gives a;
        // unquoted raw values such as numbers come back unchanged.
        return raw == null ? null : raw.startsWith("\"") ? str("{\"v\":" + raw + "}", "v") : raw;
    }

    // Minimal JSON reading for the flat bodies the app sends.
    private static String str(String body, String key) {
        // The first match anywhere wins, at any depth: in {"a":{"id":1},"id":2}, str(…, "id")
        // gives 1. A value may be a string, a number, true or false; keys whose only values are
        // null, objects or arrays give null.
        Matcher mt = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.eE+]+|true|false)").matcher(body);
        if (!mt.find()) return null;
        // Strings are unescaped for \", \/ and \\ only; numbers, true and false come back as their
        // text.
        return mt.group(2) != null ? mt.group(2).replace("\\\"", "\"").replace("\\/", "/").replace("\\\\", "\\") : mt.group(1);
    }

    /** The entry of a stored preference in this host's sports, competitions or teams list; null when not there. */
    private static String entry(String host, String pref) throws IOException {
        String type = str(pref, "type");
        // Type 1 looks in the sports list, 2 in competitions/by-sport, and anything else in teams.
        Path list = find(host, "/v1/" + ("1".equals(type) ? "sports" : "2".equals(type) ? "competitions/by-sport" : "teams"), null);
        String text = list == null ? "" : Files.readString(list);
        // The entry is the first object that opens with "id" set to the preference's id as a JSON
        // string, so ids stored as bare numbers are not found.
        Matcher at = Pattern.compile("\\{\\s*\"id\"\\s*:\\s*" + Pattern.quote(quote(str(pref, "id")))).matcher(text);
        return at.find() ? balanced(text, at.start()) : null;
    }

    /** The raw text of an array value (brackets balanced, strings skipped). */
    private static String field(String body, String key) {
        // Only array values are found, at their first occurrence at any depth; a key holding an
        // object or a string gives null. mt.end() - 1 is the position of the "[" itself.
        Matcher mt = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\\[").matcher(body);
        return mt.find() ? balanced(body, mt.end() - 1) : null;
    }

    /** The array or object that starts at from (brackets balanced, strings skipped); null when unclosed. */
    private static String balanced(String body, int from) {
        // Counts both bracket kinds together without pairing them. Inside a string, a backslash
        // skips the next character, so \" does not end the string. Example: [1,{"a":"]"}] comes
        // back whole, because the "]" inside the string is skipped.
        int depth = 0;
        boolean inStr = false;
        for (int i = from; i < body.length(); i++) {
            char c = body.charAt(i);
            if (inStr) { if (c == '\\') i++; else if (c == '"') inStr = false; }
            else if (c == '"') inStr = true;
            else if (c == '[' || c == '{') depth++;
            else if ((c == ']' || c == '}') && --depth == 0) return body.substring(from, i + 1);
        }
        return null;
    }

    /** The raw text of each object of an array of objects (none for null). */
    private static List<String> objects(String array) {
        List<String> out = new ArrayList<>();
        String o;
        // Finds each "{" from the left and skips past the whole object, so nested objects are not
        // listed on their own; an unclosed object ends the scan. Example: [{"a":{"b":1}},{"c":2}]
        // gives two items, and [1,2] gives none.
        for (int i = array == null ? -1 : array.indexOf('{'); i >= 0 && (o = balanced(array, i)) != null; i = array.indexOf('{', i + o.length())) out.add(o);
        return out;
    }

    private static List<String> strings(String array) {
        List<String> out = new ArrayList<>();
        if (array == null) return out;
        // Every string and integer in the text, in order and at any depth; escapes inside strings
        // are left as sent.
        Matcher mt = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+)").matcher(array);
        while (mt.find()) out.add(mt.group(1) != null ? mt.group(1) : mt.group(2));
        return out;
    }

    private static String quote(String s) {
        if (s == null) return "null";
        // Backslashes are escaped first, so the backslashes added for quotes are not doubled
        // again; null becomes the bare JSON null.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // Comments service (comentarios/comunidad): a comment's vote counts, from the listing's own counts on; the comments posted.
    private static final Map<String, int[]> votes = new ConcurrentHashMap<>(); // noticia/comentario -> {positive, negative}
    /**
     * Keyed by noticia alone, so the same noticia on two hosts shares one list.
     */
    private static final Map<String, List<String>> posted = new ConcurrentHashMap<>(); // noticia -> its posted items, newest first

    /**
     * valorar.html: adds the posted voto (1 or -1) and answers "positive negative"; denunciar.html: 200 for a logged-in cookie;
     * comentar.html: adds the texto to the item's listing under the cookie's user (nick, else the e-mail's name) when a captcha
     * answer comes with it (the captcha's check is not rebuilt: an empty answer is refused, any other accepted).
     */
    private static String comments(String path, String body, String cookie, String host, HttpExchange ex) throws IOException {
        // Uses the same cookie as the user-news API; a token with no session leaves email null.
        Matcher reg = Pattern.compile("REGMARCA=([^;]+)").matcher(String.valueOf(cookie));
        String email = reg.find() ? sessions.get(reg.group(1)) : null;
        if (path.endsWith("/denunciar.html")) {
            if (email == null) return json(ex, 401, "{\"error\":\"no session\"}");
            return json(ex, 200, "{}");
        }
        // The body is form-encoded: noticia, comentario, voto and version, plus texto and captcha
        // for comentar.
        String noticia = form(body, "noticia"), id = form(body, "comentario"), voto = form(body, "voto");
        // Rebuilds the listing's query as noticia=N&version=V; a missing field goes in as the text
        // "null".
        String query = "noticia=" + noticia + "&version=" + form(body, "version");
        if (path.endsWith("/comentar.html")) {
            String texto = form(body, "texto"), captcha = form(body, "captcha"), items = listing(host, path.replace("comentar.html", "listar.html"), query);
            if (email == null) return json(ex, 401, "{\"error\":\"no session\"}");
            if (texto == null || texto.isBlank() || captcha == null || captcha.isBlank()) return json(ex, 400, "{\"error\":\"captcha\"}");
            if (items == null) return json(ex, 404, "{\"error\":\"no item\"}");
            int order = 0;
            // The new order is one more than the highest order in the listing, posted comments
            // included: orders 3 and 7 give 8, and the id becomes <noticia>-8.
            for (String o : objects(field(items, "items"))) order = Math.max(order, count(o, "order"));
            // The nick is stored quoted, so unquote gives its plain text, or null when no nick was
            // ever set.
            String nick = unquote(accounts.get(email).datos.get("nick"));
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            List<String> mine = posted.computeIfAbsent(noticia, k -> new ArrayList<>());
            synchronized (mine) {
                // New comments go in at index 0, so the posted list is newest first and comes
                // ahead of the file's items in the listing.
                mine.add(0, "{\"id\":" + quote(noticia + "-" + (order + 1)) + ",\"order\":" + (order + 1) + ",\"user\":"
                        + quote(nick != null ? nick : email.replaceFirst("@.*", "")) + ",\"body\":" + quote(texto) + ",\"date\":"
                        + quote(now.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"))) + ",\"time\":"
                        + quote(now.format(java.time.format.DateTimeFormatter.ofPattern("HH:mm"))) + "}");
            }
            return json(ex, 200, "{}");
        }
        // Only 1 and -1 count as votes; anything else, a missing voto included, gets 400.
        if (!"1".equals(voto) && !"-1".equals(voto)) return json(ex, 400, "{\"error\":\"voto\"}");
        String text = String.valueOf(listing(host, path.replace("valorar.html", "listar.html"), query));
        // Finds the comment by its quoted id, and the first match in the listing wins.
        Matcher at = Pattern.compile("\\{\\s*\"id\"\\s*:\\s*" + Pattern.quote(quote(id))).matcher(text);
        if (id == null || !at.find()) return json(ex, 404, "{\"error\":\"no comment\"}");
        String item = balanced(text, at.start());
        // Example: with 4 and 1 in the file, a vote of 1 answers "5 1", and then a vote of -1
        // answers "5 2".
        int[] n = votes.computeIfAbsent(noticia + "/" + id, k -> new int[]{count(item, "positiveVotes"), count(item, "negativeVotes")});
        String answer;
        synchronized (n) {
            n["1".equals(voto) ? 0 : 1]++;
            answer = n[0] + " " + n[1];
        }
        // The answer is plain text, not JSON.
        send(ex, 200, "text/html; charset=utf-8", answer);
        return answer;
    }

    /** listar.html of one item: its file with the comments posted to it first and its total counted up; a page (pagina=N) keeps
     *  only the comments after #N (order N) in that list, none when #N is not in it; null without a file. */
    private static String listing(String host, String path, String query) throws IOException {
        String page = form(String.valueOf(query), "pagina");
        // pagina is taken out of the query before the file lookup, so every page reads the same
        // file. Example: noticia=7&version=v2&pagina=3 looks up noticia=7_version=v2.
        Path file = find(host, path, page == null ? query : query.replaceFirst("&pagina=[^&]*", ""));
        if (file == null) return null;
        String text = Files.readString(file), items = field(text, "items");
        List<String> mine = posted.getOrDefault(String.valueOf(form(String.valueOf(query), "noticia")), new ArrayList<>());
        synchronized (mine) {
            // Posted comments go in front of the file's items, and the total grows by their count:
            // 10 in the file and 2 posted gives 12.
            if (!mine.isEmpty() && items != null)
                text = text.replace(items, "[" + String.join(",", mine) + (objects(items).isEmpty() ? "]" : "," + items.substring(1)))
                        .replaceFirst("\"total\"\\s*:\\s*\\d+", "\"total\": " + (count(text, "total") + mine.size()));
        }
        // Without pagina, or without an items array, the whole text is returned.
        if (page == null || items == null) return text;
        List<String> all = objects(field(text, "items"));
        int after = all.size();
        // after is the index just past the item whose order equals pagina, and the last such item
        // wins. Example: orders 9, 8, 7, 6 with pagina=8 keep 7 and 6; an order not in the list
        // leaves after at the list's size, so the page is empty.
        for (int i = 0; i < all.size(); i++) if (page.equals(str(all.get(i), "order"))) after = i + 1;
        return text.replace(field(text, "items"), "[" + String.join(",", all.subList(after, all.size())) + "]");
    }

    private static int count(String item, String key) {
        String v = str(item, key);
        // A missing key counts as 0; a value that is not an integer throws NumberFormatException,
        // which handle answers with a 500.
        return v == null ? 0 : Integer.parseInt(v);
    }

    /** A field of a form-encoded body; null when absent. */
    private static String form(String body, String key) {
        // The key must start the text or follow "&", so xkey= does not match key, and the first
        // occurrence wins. The value is URL-decoded: a+b%2Cc gives "a b,c".
        Matcher mt = Pattern.compile("(?:^|&)" + Pattern.quote(key) + "=([^&]*)").matcher(body);
        return mt.find() ? java.net.URLDecoder.decode(mt.group(1), StandardCharsets.UTF_8) : null;
    }
}
