/*
 * Stands in for the app's REST/JSON backend (not part of the app): a small in-memory HTTP server
 * on 127.0.0.1 that really stores what the app sends and answers what it asks, with only the
 * resources the app calls. Links are HAL-like ({"rel": ..., "href": ...}) with
 * "http://fenveria.com/rels#..." relations.
 *
 * The app's legacy clients use the fixed base https://api.service.example; TlsFront lets a JVM
 * proxy setting (https.proxyHost/https.proxyPort plus javax.net.ssl.trustStore, see
 * useAsHttpsProxy) route those calls here. The newer clients read their base URL from the
 * configuration preferences (BASE_URL), which can point straight at baseUrl().
 *
 * One handler per resource family; to add one: server.createContext(path, new XxxHandler(store)).
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class Backend {

    /** The base of every link the legacy clients follow (LinkParser strips exactly this). */
    public static final String APP_BASE = "https://api.service.example";

    public final Store store = new Store();
    private final HttpServer server;
    private TlsFront tlsFront;

    private Backend(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port of 127.0.0.1. */
    public static Backend start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Backend backend = new Backend(server);
        backend.register();
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return backend;
    }

    private void register() {
        server.createContext("/", new RootHandler(store));
        server.createContext("/oauth", new TokenHandler(store));
        GoalsHandler goals = new GoalsHandler(store);
        server.createContext("/users", new UsersHandler(store).route("goals", goals).route("schedules", goals));
        server.createContext("/goals", goals);
        server.createContext("/catalog/goals", goals);
        server.createContext("/catalog", new CatalogHandler(store));
        for (String name : CollectionsHandler.COLLECTIONS) {
            server.createContext("/" + name, new CollectionsHandler(store));
        }
    }

    public HttpServer server() {
        return server;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Plain base URL, e.g. for the BASE_URL configuration preference. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Sets the JVM settings that send the app's https://api.service.example calls here: an HTTPS
     * proxy (a CONNECT front that terminates TLS with its own certificate) and a trust store that
     * holds that certificate. Call before the first TLS connection of the JVM.
     */
    public synchronized Backend useAsHttpsProxy() throws Exception {
        if (tlsFront == null) {
            tlsFront = TlsFront.start(port());
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsFront.port()));
        System.setProperty("javax.net.ssl.trustStore", tlsFront.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", TlsFront.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return this;
    }

    public void stop() {
        server.stop(0);
        if (tlsFront != null) {
            tlsFront.stop();
        }
    }

    /** Runs the server until killed; prints the base URL and proxy port. */
    public static void main(String[] args) throws Exception {
        Backend backend = start().useAsHttpsProxy();
        System.out.println("backend " + backend.baseUrl() + " https-proxy 127.0.0.1:" + System.getProperty("https.proxyPort"));
        Thread.currentThread().join();
    }
}
