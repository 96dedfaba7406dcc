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

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Backend {

    /** The base of every link the legacy clients follow (LinkParser strips exactly this). */
    public static final String APP_BASE = "https://api.service.example";

    public final Store store = new Store();
    private final HttpServer server;
    private static HttpServer shared;
    private static TlsFront tlsFront;

    private Backend(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on a free port of 127.0.0.1. One HTTP server and one TLS front serve the whole JVM:
     * each Backend gets a new store and its own handlers on them, and stop() takes its handlers
     * off again. The app's HTTP clients live as long as the JVM (tests share one) and keep their
     * pooled connections, which stay good from one Backend to the next.
     */
    public static Backend start() throws IOException {
        Backend backend = new Backend(new Contexts(shared()));
        backend.register();
        return backend;
    }

    private static synchronized HttpServer shared() throws IOException {
        if (shared == null) {
            shared = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            shared.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            shared.start();
        }
        return shared;
    }

    private void register() {
        server.createContext("/", new RootHandler(store));
        server.createContext("/oauth", new TokenHandler(store));
        RelationsHandler relations = new RelationsHandler(store);
        TagsHandler tags = new TagsHandler(store);
        ChallengesHandler challenges = new ChallengesHandler(store);
        GoalsHandler goals = new GoalsHandler(store);
        ProgramsHandler programs = new ProgramsHandler(store);
        UsersHandler users = new UsersHandler(store);
        MovesHandler moves = new MovesHandler(store, users);
        HealthScoresHandler healthScores = new HealthScoresHandler(store, users);
        server.createContext("/users", users
                .serve(MovesHandler.MOVES, moves)
                .serve(MovesHandler.SAMPLES, moves)
                .serve("posts", new PostsHandler(store))
                .serve("followers", relations)
                .serve("leaders", relations)
                .serve(TagsHandler.TAGS, tags)
                .serve(ChallengesHandler.CHALLENGES, challenges)
                .serve(ChallengesHandler.PARTICIPANTS, challenges)
                .serve("goals", goals)
                .serve("schedules", goals)
                .serve("programparticipants", programs)
                .serve(MediaHandler.MEDIA, new MediaHandler(store, users))
                .serve(CirclesHandler.CIRCLES, new CirclesHandler(store, users))
                .serve(ConnectionsHandler.CONNECTIONS, new ConnectionsHandler(store, users))
                .serve(HealthScoresHandler.HEALTHSCORES, healthScores)
                .serve(LoyaltyHistoryHandler.HISTORY, new LoyaltyHistoryHandler(store)));
        for (String name : new String[] {ChallengesHandler.CHALLENGES, ChallengesHandler.PARTICIPANTS, ChallengesHandler.TEAMS,
                ChallengesHandler.MEDIA}) {
            server.createContext("/" + name, challenges);
        }
        server.createContext("/" + CommentsHandler.COMMENTS, new CommentsHandler(store));
        server.createContext("/" + TagsHandler.TAGS, tags);
        server.createContext("/" + RelationsHandler.RELATIONS, relations);
        server.createContext("/" + MovesHandler.MOVES, moves);
        server.createContext("/goals", goals);
        server.createContext("/catalog/goals", goals);
        server.createContext("/catalog", new CatalogHandler(store));
        server.createContext("/catalog/programs", programs);
        server.createContext("/programs", programs);
        server.createContext("/programparticipants", programs);
        server.createContext("/programsessions", programs);
        server.createContext("/profile", new MfaHandler(store));
        server.createContext("/" + HealthScoresHandler.DATA, healthScores);
        server.createContext("/" + OrgEntitiesHandler.PATH, new OrgEntitiesHandler(store));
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
    public Backend useAsHttpsProxy() throws Exception {
        synchronized (Backend.class) {
            if (tlsFront == null) {
                tlsFront = TlsFront.start(port());
            }
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsFront.port()));
        System.setProperty("javax.net.ssl.trustStore", tlsFront.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", TlsFront.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return this;
    }

    /** Takes this backend's handlers off the shared server. */
    public void stop() {
        server.stop(0);
    }

    /** The shared server as one Backend sees it: the contexts it creates are its own. */
    private static final class Contexts extends HttpServer {
        private final HttpServer server;
        private final List<HttpContext> created = new ArrayList<>();

        Contexts(HttpServer server) {
            this.server = server;
        }

        @Override
        public synchronized HttpContext createContext(String path, HttpHandler handler) {
            synchronized (server) {
                try {
                    server.removeContext(path);
                } catch (IllegalArgumentException none) {
                    // no earlier backend's handler on this path
                }
                HttpContext context = server.createContext(path, handler);
                created.add(context);
                return context;
            }
        }

        @Override
        public HttpContext createContext(String path) {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized void stop(int delay) {
            synchronized (server) {
                for (HttpContext context : created) {
                    try {
                        server.removeContext(context);
                    } catch (IllegalArgumentException replaced) {
                        // a newer backend's handler took the path
                    }
                }
                created.clear();
            }
        }

        @Override
        public void removeContext(String path) {
            server.removeContext(path);
        }

        @Override
        public void removeContext(HttpContext context) {
            server.removeContext(context);
        }

        @Override
        public InetSocketAddress getAddress() {
            return server.getAddress();
        }

        @Override
        public void bind(InetSocketAddress address, int backlog) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void start() {
        }

        @Override
        public void setExecutor(Executor executor) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Executor getExecutor() {
            return server.getExecutor();
        }
    }

    /** Runs the server until killed; prints the base URL and proxy port. */
    public static void main(String[] args) throws Exception {
        Backend backend = start().useAsHttpsProxy();
        System.out.println("backend " + backend.baseUrl() + " https-proxy 127.0.0.1:" + System.getProperty("https.proxyPort"));
        Thread.currentThread().join();
    }
}
