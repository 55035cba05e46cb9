/*
 * SchoolServer: the backend replacement for the app's school server (which can't be had), used by
 * the Robolectric tests and the start example. It answers the app's requests to
 * /plus/app.aspx, /plus/appexam.aspx (/plus/appExam.aspx), /plus/json.aspx, /index.aspx and /Info/
 * by doing the work against an in-memory store seeded from seed/*.json beside this file.
 *
 * In process: SchoolServer server = SchoolServer.start(0); ... server.url() ... server.stop();
 * Run it alone, from /work/main:
 *   mvn -q test-compile exec:java -Dexec.mainClass=netschool.server.SchoolServer -Dexec.classpathScope=test
 * (optionally -Dexec.args=PORT; the default port is 8080). It prints its URL and runs until killed.
 *
 * Adding an area: write a class with a static register(Actions) that adds its actions
 * (actions.add(Page.APP, "name", Area::name)), add its one line to registerAll below, and put its
 * data in seed/<area>.json (a JSON object of tables; every seed/*.json is loaded and merged).
 */
package netschool.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class SchoolServer {
    /** Files under this class-path folder are served by path, e.g. www/img/a.jpg at /img/a.jpg. */
    static final String WWW_DIR = "netschool/server/www";

    private final Store store;
    private final Actions actions = new Actions();
    private final ExecutorService pool;
    private final HttpServer http;
    private final LenientFront front;

    /** Every area's actions: an area adds its one line here. */
    static void registerAll(Actions actions) {
        AccountActions.register(actions);
        HomeActions.register(actions);
        NewsActions.register(actions);
        FavoriteActions.register(actions);
        UploadActions.register(actions);
        GroupActions.register(actions);
        SubjectActions.register(actions);
        QaActions.register(actions);
        TeacherActions.register(actions);
        MineActions.register(actions);
        TestActions.register(actions);
        InstitutionActions.register(actions);
        CourseActions.register(actions);
        ClassActions.register(actions);
    }

    private SchoolServer(int port) throws IOException {
        store = Store.seeded();
        registerAll(actions);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        front = new LenientFront(port, http.getAddress().getPort(), pool);
    }

    /** Starts a server on 127.0.0.1:{@code port} (0 = a free port) with freshly seeded data. */
    public static SchoolServer start(int port) {
        try {
            return new SchoolServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the school server on port " + port, e);
        }
    }

    public int port() {
        return front.port();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The server's data, for tests to look at or prepare (lock it while walking a table). */
    public Store store() {
        return store;
    }

    public void stop() {
        front.close();
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer server = start(port);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Throwable t) {
            t.printStackTrace();
            reply = Reply.error(500, "服务器错误: " + t);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        path = Request.decode(path == null ? "/" : path, false);
        Map<String, String> params = Request.newParams();
        Request.parseInto(exchange.getRequestURI().getRawQuery(), false, params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || !type.toLowerCase().startsWith("multipart/"))) {
            Request.parseInto(new String(body, StandardCharsets.UTF_8), true, params);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host == null || host.isEmpty() ? url() : "http://" + host;

        String lower = path.toLowerCase();
        Page page = null;
        String name = null;
        if (lower.equals("/plus/app.aspx")) {
            page = Page.APP;
            name = params.get("a");
        } else if (lower.equals("/plus/appexam.aspx")) {
            page = Page.EXAM;
            name = params.get("a");
        } else if (lower.equals("/plus/json.aspx")) {
            page = Page.JSON;
            name = params.get("jsonid");
        } else if (lower.equals("/index.aspx")) {
            page = Page.INDEX;
            name = params.get("a");
        } else if (lower.startsWith("/info/")) {
            page = Page.INFO;
            name = "page";
            String id = path.substring("/info/".length());
            if (id.toLowerCase().endsWith(".aspx")) {
                id = id.substring(0, id.length() - ".aspx".length());
            }
            if (!params.containsKey("id")) {
                params.put("id", id);
            }
        }
        if (page == null) {
            return file(path);
        }
        Action action = name == null ? null : actions.find(page, name);
        if (action == null) {
            return Reply.error(404, "未知的操作: " + path + " " + (name == null ? "" : name));
        }
        Request request = new Request(exchange.getRequestMethod(), path, params, store, base);
        Object result;
        synchronized (store) {
            result = action.handle(request);
        }
        return result instanceof Reply ? (Reply) result : Reply.json(result);
    }

    /** A stored file (uploads, packages), else a class-path file under www/, else 404. */
    private Reply file(String path) throws IOException {
        Store.Blob blob = store.file(path);
        if (blob != null) {
            return Reply.bytes(blob.data, blob.contentType);
        }
        if (!path.contains("..") && path.length() > 1 && !path.endsWith("/")) {
            try (InputStream in = SchoolServer.class.getClassLoader().getResourceAsStream(WWW_DIR + path)) {
                if (in != null) {
                    return Reply.bytes(in.readAllBytes(), contentType(path));
                }
            }
        }
        return Reply.error(404, "未找到: " + path);
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".gif")) {
            return "image/gif";
        }
        if (p.endsWith(".html") || p.endsWith(".htm")) {
            return Reply.HTML_TYPE;
        }
        if (p.endsWith(".json")) {
            return Reply.JSON_TYPE;
        }
        if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
