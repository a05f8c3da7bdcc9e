/*
 * Stand-in for the update server: serves https://updates.example/indir/okey/android.json, built
 * from the APK it is given (versionCode and versionName as `aapt dump badging` reads them, size,
 * sha256, notes, minCode, and the url of the APK on this server), and the APK itself. HTTPS with a
 * keytool-made certificate; the JVM reaches it through -Djdk.net.hosts.file and trusts it through
 * -Djavax.net.ssl.trustStore. On its own:
 *   java -cp target/classes host.UpdateServerStandIn APK KEYSTORE PASSWORD [PORT [MINCODE [NOTE...]]]
 */
package host;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class UpdateServerStandIn {
    public static final String MANIFEST = "/indir/okey/android.json", APK = "/indir/okey/okey.apk";
    private final HttpsServer server;

    public UpdateServerStandIn(File apk, File keystore, String password, int port, int minCode, String... notes) throws Exception {
        byte[] bytes = Files.readAllBytes(apk.toPath());
        String manifest = manifest(apk, bytes, minCode, notes);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, password.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = MANIFEST.equals(path) ? manifest.getBytes(StandardCharsets.UTF_8) : APK.equals(path) ? bytes : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static String manifest(File apk, byte[] bytes, int minCode, String... notes) throws Exception {
        Process aapt = new ProcessBuilder("aapt", "dump", "badging", apk.getPath()).redirectErrorStream(true).start();
        String badging = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        aapt.waitFor();
        Matcher m = Pattern.compile("versionCode='(\\d+)' versionName='([^']*)'").matcher(badging);
        if (!m.find()) throw new IllegalArgumentException("not an APK: " + apk);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
        StringBuilder list = new StringBuilder();
        for (String note : notes) list.append(list.length() == 0 ? "" : ",").append('"').append(note.replace("\"", "\\\"")).append('"');
        return "{\"versionCode\":" + m.group(1) + ",\"versionName\":\"" + m.group(2) + "\",\"size\":" + bytes.length
                + ",\"sha256\":\"" + hex + "\",\"notes\":[" + list + "],\"minCode\":" + minCode
                + ",\"url\":\"https://updates.example" + APK + "\"}";
    }

    public static void main(String[] args) throws Exception {
        String[] notes = args.length > 5 ? java.util.Arrays.copyOfRange(args, 5, args.length) : new String[0];
        new UpdateServerStandIn(new File(args[0]), new File(args[1]), args[2],
                args.length > 3 ? Integer.parseInt(args[3]) : 443, args.length > 4 ? Integer.parseInt(args[4]) : 0, notes);
        System.out.println("update server stand-in on https://updates.example" + MANIFEST);
    }
}
