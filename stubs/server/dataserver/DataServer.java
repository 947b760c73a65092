// Stand-in for the app's data server (data.example, screener.example, docs.example), which can't
// be had here (see README): an HTTPS file server on 127.0.0.1 port 443.
package dataserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the files of a folder (by default stubs/data) over HTTPS on 127.0.0.1:443, for every
 * host name: https://data.example/csvusa/data.csv is the folder's csvusa/data.csv. Its key pair
 * for the three names is made with keytool at the first start, in the folder named by the system
 * property stubs.tls (by default target/stub-tls), beside truststore.p12, which holds its
 * certificate for the clients. Run: java stubs/server/dataserver/DataServer.java [folder]
 */
public class DataServer {
    private static final String PASSWORD = "changeit";
    private final HttpsServer server;

    private DataServer(HttpsServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Path folder = Paths.get(args.length > 0 ? args[0] : "stubs/data");
        start(folder);
        System.out.println("Serving " + folder.toAbsolutePath() + " on https://127.0.0.1:443");
    }

    public static DataServer start(Path folder) throws Exception {
        Path tls = Paths.get(System.getProperty("stubs.tls", "target/stub-tls"));
        Path keyStoreFile = makeKeys(tls);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        Path root = folder.toAbsolutePath().normalize();
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return new DataServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static Path makeKeys(Path tls) throws IOException, InterruptedException {
        Path keyStore = tls.resolve("keystore.p12");
        Path trustStore = tls.resolve("truststore.p12");
        if (Files.exists(trustStore)) {
            return keyStore;
        }
        Files.createDirectories(tls);
        Files.deleteIfExists(keyStore);
        Path certificate = tls.resolve("server.cer");
        keytool("-genkeypair", "-alias", "dataserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=data.example", "-ext", "SAN=dns:data.example,dns:screener.example,dns:docs.example",
                "-storetype", "PKCS12", "-keystore", keyStore.toString());
        keytool("-exportcert", "-alias", "dataserver", "-keystore", keyStore.toString(), "-file", certificate.toString());
        keytool("-importcert", "-noprompt", "-alias", "dataserver", "-file", certificate.toString(),
                "-storetype", "PKCS12", "-keystore", trustStore.toString());
        return keyStore;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 3];
        command[0] = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, command, 1, args.length);
        command[args.length + 1] = "-storepass";
        command[args.length + 2] = PASSWORD;
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed");
        }
    }
}
