// Replacement for the cloud, OPDS, download and licensing servers (not to be had); refuses every licence.
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LocalServer implements Closeable {
    private final HttpServer server;
    private final File root;
    private final Map<String, String> protectedPaths = new HashMap<>();
    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    public volatile int latestVersion = 25;
    public final List<String> trackedDevices = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();

    public static class Account {
        public final int uuid;
        public final String login;
        public final String key;
        public String status = "ACTIVE";
        public boolean sync = true;
        public boolean syncNotes = true;
        public final Map<String, JsonObject> shares = new LinkedHashMap<>();
        public int maxBooks = Integer.MAX_VALUE;
        public int purchases;
        public int updateCount;
        public final Map<String, JsonObject> books = new LinkedHashMap<>();
        public final Map<String, JsonObject> notes = new LinkedHashMap<>();

        Account(int uuid, String login, String key) {
            this.uuid = uuid;
            this.login = login;
            this.key = key;
        }
    }

    public LocalServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void protect(String pathPrefix, String user, String password) {
        protectedPaths.put(pathPrefix, "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }

    public synchronized Account addAccount(int uuid, String login, String key) {
        Account account = new Account(uuid, login, key);
        accounts.put(uuid, account);
        return account;
    }

    public String share(Account from, String bookUuid, Account to) {
        JsonObject book;
        synchronized (from) {
            book = from.books.get(bookUuid).deepCopy();
        }
        book.addProperty("sharedBy", from.login);
        String id = UUID.randomUUID().toString();
        synchronized (to) {
            to.shares.put(id, book);
        }
        return id;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        synchronized (this) {
            requests.add(path);
        }
        try {
            if (path.startsWith("sync/")) {
                cloud(exchange, path, query);
            } else if (path.equals("api/latestVersion")) {
                send(exchange, 200, "text/plain", Integer.toString(latestVersion));
            } else if (path.equals("api/trackDevice")) {
                synchronized (this) {
                    trackedDevices.add(exchange.getRequestURI().getRawQuery());
                }
                send(exchange, 200, "text/plain", "OK");
            } else if (path.startsWith("api/licence")) {
                send(exchange, 403, "text/plain", "No licence");
            } else {
                file(exchange, path, query);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void file(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String login;
        synchronized (this) {
            login = protectedPaths.entrySet().stream().filter(p -> path.startsWith(p.getKey())).map(Map.Entry::getValue).findFirst().orElse(null);
        }
        if (login != null && !login.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"catalog\"");
            send(exchange, 401, "text/plain", "Unauthorized");
            return;
        }
        // A request of any HTTP method whose path ends in /return counts as a return here, where
        // the LCP status document spec uses PUT. The document's updated times and events list are
        // left as they were.
        if (path.endsWith("/return") && lcpReturn(exchange, new File(root, path.substring(0, path.length() - 7)))) {
            return;
        }
        File file = new File(root, path);
        File template = new File(root, path + ".template");
        if (!inRoot(file) || !inRoot(template)) {
            send(exchange, 404, "text/plain", "Not found");
        } else if (!file.isFile() && template.isFile() && query.containsKey("q")) {
            String text = new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, type(path), text.replace("{searchTerms}", escape(query.get("q"))));
        } else if (file.isFile()) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().add("Content-Type", type(path));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            send(exchange, 404, "text/plain", "Not found");
        }
    }

    /** An LCP return: the status file turns "returned", without its return link. */
    private boolean lcpReturn(HttpExchange exchange, File status) throws IOException {
        if (!status.isFile() || !inRoot(status)) {
            return false;
        }
        JsonObject document = JsonParser.parseString(new String(Files.readAllBytes(status.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray links = new JsonArray();
        for (JsonElement link : document.getAsJsonArray("links")) {
            if (!link.getAsJsonObject().get("href").getAsString().endsWith("/return")) {
                links.add(link);
            }
        }
        document.add("links", links);
        document.addProperty("status", "returned");
        Files.write(status.toPath(), new Gson().toJson(document).getBytes(StandardCharsets.UTF_8));
        json(exchange, document);
        return true;
    }

    private boolean inRoot(File file) throws IOException {
        return file.getCanonicalPath().startsWith(root.getCanonicalPath());
    }

    private void cloud(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.equals("sync/user/signin")) {
            JsonObject identity = JsonParser.parseString(body(exchange)).getAsJsonObject();
            Account account;
            synchronized (this) {
                account = accounts.values().stream().filter(a -> (identity.has("idToken") || identity.has("cloudToken") && a.key.equals(identity.get("cloudToken").getAsString())) && identity.has("email")
                        && a.login.equals(identity.get("email").getAsString())).findFirst().orElse(null);
            }
            json(exchange, account != null ? subscription(account) : error("ERROR_INCORRECT_CREDENTIALS", "No account for this sign-in"));
            return;
        }
        if (path.equals("sync/user/token")) {
            Account account;
            synchronized (this) {
                account = accounts.get(Integer.parseInt(query.getOrDefault("accountUuid", "0")));
            }
            if (account == null || !account.login.equals(query.get("login")) || !account.key.equals(query.get("key"))) {
                json(exchange, error("ERROR_INCORRECT_CREDENTIALS", "Wrong login or key"));
                return;
            }
            String key = UUID.randomUUID().toString();
            synchronized (this) {
                tokens.put(key, account.uuid);
            }
            JsonObject token = new JsonObject();
            token.addProperty("accountUuid", account.uuid);
            token.addProperty("accountName", account.login);
            token.addProperty("key", key);
            token.addProperty("expiration", System.currentTimeMillis() + 3600_000L);
            JsonObject answer = new JsonObject();
            answer.add("token", token);
            json(exchange, answer);
            return;
        }
        Account account;
        synchronized (this) {
            String token = exchange.getRequestHeaders().getFirst("Cloud-Token");
            Integer uuid = tokens.get(token != null ? token : query.get("token"));
            account = uuid != null ? accounts.get(uuid) : null;
        }
        if (account == null) {
            send(exchange, 401, "text/plain", "No token");
            return;
        }
        synchronized (account) {
            switch (path) {
                case "sync/books":
                case "sync/notes":
                    Map<String, JsonObject> items = path.equals("sync/books") ? account.books : account.notes;
                    String listName = path.equals("sync/books") ? "books" : "notes";
                    if ("POST".equals(exchange.getRequestMethod())) {
                        JsonObject body = JsonParser.parseString(body(exchange)).getAsJsonObject();
                        JsonArray sent = body.getAsJsonArray(listName);
                        if (listName.equals("books") && account.books.size() + sent.size() > account.maxBooks) {
                            json(exchange, error("QUOTA_EXCEEDED", "No room for " + sent.size() + " more books"));
                            return;
                        }
                        for (JsonElement element : sent) {
                            JsonObject item = element.getAsJsonObject();
                            item.addProperty("updateCount", ++account.updateCount);
                            items.put(item.get("uuid").getAsString(), item);
                        }
                        for (JsonElement uuid : body.getAsJsonArray("deleted")) {
                            JsonObject gone = new JsonObject();
                            gone.addProperty("uuid", uuid.getAsString());
                            gone.addProperty("deleted", true);
                            gone.addProperty("updateCount", ++account.updateCount);
                            items.put(uuid.getAsString(), gone);
                        }
                        JsonObject answer = new JsonObject();
                        answer.addProperty("updateCount", account.updateCount);
                        json(exchange, answer);
                    } else {
                        int since = Integer.parseInt(query.getOrDefault("since", "0"));
                        JsonArray changed = new JsonArray();
                        for (JsonObject item : items.values()) {
                            if (item.get("updateCount").getAsInt() > since) {
                                changed.add(item);
                            }
                        }
                        JsonObject answer = new JsonObject();
                        answer.addProperty("updateCount", account.updateCount);
                        answer.add(listName, changed);
                        json(exchange, answer);
                    }
                    return;
                case "sync/shared/feed":
                    send(exchange, 200, "application/atom+xml", sharedFeed(account));
                    return;
                case "sync/shared/accept":
                    JsonObject share = account.shares.remove(JsonParser.parseString(body(exchange)).getAsJsonObject().get("id").getAsString());
                    if (share == null) {
                        send(exchange, 404, "text/plain", "No such share");
                        return;
                    }
                    share.addProperty("updateCount", ++account.updateCount);
                    account.books.put(share.get("uuid").getAsString(), share);
                    json(exchange, new JsonObject());
                    return;
                case "sync/purchases/count":
                    JsonObject count = new JsonObject();
                    count.addProperty("count", account.purchases);
                    count.addProperty("storeName", "Store");
                    json(exchange, count);
                    return;
                default:
                    file(exchange, path, query);
            }
        }
    }

    private JsonObject subscription(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("uuid", account.uuid);
        user.addProperty("displayName", account.login);
        user.addProperty("email", account.login);
        JsonObject features = new JsonObject();
        features.addProperty("sync", account.sync);
        features.addProperty("syncNotes", account.syncNotes);
        JsonObject purchases = new JsonObject();
        purchases.addProperty("count", baseUrl() + "sync/purchases/count");
        JsonObject subscription = new JsonObject();
        subscription.addProperty("accountUuid", account.uuid);
        subscription.addProperty("accountName", account.login);
        subscription.addProperty("key", account.key);
        subscription.addProperty("status", account.status);
        subscription.add("user", user);
        subscription.add("features", features);
        subscription.add("bookariStorePurchases", purchases);
        return subscription;
    }

    private String sharedFeed(Account account) {
        StringBuilder feed = new StringBuilder("<feed xmlns='http://www.w3.org/2005/Atom' xmlns:opensearch='http://a9.com/-/spec/opensearch/1.1/'>"
                + "<title>Shared</title><opensearch:totalResults>" + account.shares.size() + "</opensearch:totalResults>");
        for (Map.Entry<String, JsonObject> share : account.shares.entrySet()) {
            JsonObject book = share.getValue();
            feed.append("<entry><id>").append(share.getKey()).append("</id><title>").append(escape(book.get("title").getAsString()))
                    .append("</title><author><name>").append(escape(book.get("sharedBy").getAsString()))
                    .append("</name></author><link rel='http://opds-spec.org/acquisition' type='application/epub+zip' href='")
                    .append(baseUrl()).append("books/").append(escape(book.get("fileName").getAsString())).append("'/></entry>");
        }
        return feed.append("</feed>").toString();
    }

    private static JsonObject error(String name, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", name);
        error.addProperty("message", message);
        return error;
    }

    private static void json(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(json));
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String type(String path) {
        if (path.endsWith(".xml") || path.endsWith(".atom")) {
            return "application/atom+xml";
        } else if (path.endsWith(".epub")) {
            return "application/epub+zip";
        } else if (path.endsWith(".pdf")) {
            return "application/pdf";
        } else if (path.endsWith(".json") || path.endsWith(".lcpl")) {
            return "application/json";
        }
        return "application/octet-stream";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
