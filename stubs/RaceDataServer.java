/*
 * Stand-in for the race data server, which can't be had here. It serves the races file named on
 * its command line as https://data.example/races_v81.xml on 127.0.0.1:443, with the self-signed
 * certificate for data.example in stubs/keystore.p12; stubs/hosts points data.example at this
 * machine. Run it from the project folder: java stubs/RaceDataServer.java stubs/races.xml
 */

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RaceDataServer {

    private static final char[] KEYSTORE_PASSWORD = "racedata".toCharArray();

    public static void main(String[] args) throws Exception {
        Path races = Paths.get(args[0]);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/keystore.p12"))) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        // The file is read at each request, so a change to it shows at the next download.
        server.createContext("/races_v81.xml", exchange -> {
            byte[] body = Files.readAllBytes(races);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("RaceDataServer: serving " + races + " as https://data.example/races_v81.xml");
    }
}
