/*
 * Part of the backend stand-in (see Backend): an HTTPS proxy front for the app's fixed base
 * https://api.service.example (and the portal host whose root DeviceUtils' connectivity check asks
 * for). It accepts CONNECT, answers TLS for those hosts with a certificate
 * made once per JVM (keytool, into a temporary folder; the same file serves as the client's trust
 * store) and passes the plain HTTP on to the backend's HttpServer.
 */
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class TlsFront {

    static final String PASSWORD = "backend";
    private static final String HOST = "api.service.example";
    private static final String PORTAL = "api.health-portal.example";

    private final ServerSocket serverSocket;
    private final SSLContext sslContext;
    private final int backendPort;
    private final File keyStore;

    /** One certificate per JVM, so a trust store read once stays valid for every backend. */
    private static File sharedKeyStore;

    private static synchronized File keyStoreFile() throws Exception {
        if (sharedKeyStore == null) {
            sharedKeyStore = makeKeyStore();
        }
        return sharedKeyStore;
    }

    private TlsFront(int backendPort) throws Exception {
        this.backendPort = backendPort;
        this.keyStore = keyStoreFile();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    static TlsFront start(int backendPort) throws Exception {
        TlsFront front = new TlsFront(backendPort);
        Thread accept = new Thread(front::acceptLoop, "backend-tls");
        accept.setDaemon(true);
        accept.start();
        return front;
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    String trustStore() {
        return keyStore.getAbsolutePath();
    }

    private static File makeKeyStore() throws Exception {
        File dir = Files.createTempDirectory("backend-tls").toFile();
        File file = new File(dir, "backend.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getAbsolutePath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST + ",dns:" + PORTAL,
                "-storetype", "PKCS12", "-keystore", file.getAbsolutePath(), "-storepass", PASSWORD,
                "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0 || !file.exists()) {
            throw new IOException("keytool failed");
        }
        // A trusted-certificate entry of its own, so the file also serves as a trust store.
        File cert = new File(dir, "backend.cer");
        run(keytool, "-exportcert", "-alias", "backend", "-keystore", file.getAbsolutePath(), "-storepass", PASSWORD,
                "-file", cert.getAbsolutePath());
        run(keytool, "-importcert", "-noprompt", "-alias", "backend-ca", "-keystore", file.getAbsolutePath(),
                "-storepass", PASSWORD, "-file", cert.getAbsolutePath());
        return file;
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + String.join(" ", command));
        }
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket client = serverSocket.accept();
                Thread t = new Thread(() -> serve(client), "backend-tls-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (!head.startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            OutputStream out = c.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(c, HOST, c.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
                Thread up = pump(tls.getInputStream(), backend.getOutputStream(), backend);
                pump(backend.getInputStream(), tls.getOutputStream(), tls).join();
                up.join(1000);
            }
        } catch (Throwable e) {
            // the client went away
            if (System.getenv("BACKEND_LOG") != null) {
                System.out.println("backend-tls: " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    private static Thread pump(InputStream from, OutputStream to, Socket closeWhenDone) {
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[16384];
            try {
                int n;
                while ((n = from.read(buffer)) > 0) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    closeWhenDone.shutdownOutput();
                } catch (Exception ignored) {
                }
            }
        }, "backend-tls-pump");
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0) {
            sb.append((char) b);
            if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        return sb.toString();
    }
}
