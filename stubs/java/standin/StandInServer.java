// Stand-in for the maker's servers (update site, user-manager and mail services, none of
// them reachable): one HTTPS server on this machine's loopback address.
//
//   GET|HEAD /<path>         the file siteDir/<path>; 404 when missing, 403 for a path with ".."
//   GET /usermgr?address=X   the support address's public key as Properties text (address, id,
//                            userId, keyVersion, fingerprint, publicKey = X.509 in Base64);
//                            404 for any other address (compared ignoring case)
//   POST /mail               a VaultletMailData as Properties text; stored as
//                            stateDir/mail/<n>.properties, then decrypted into
//                            stateDir/mail/<n>.txt; answers "0", or "1" (still HTTP 200) when
//                            the mail cannot be stored or read, with the reason on stderr
//
// The service answers are gzipped when the request says Accept-Encoding: gzip; a request body
// sent with Content-Encoding: gzip is un-gzipped first (and stored un-gzipped). Static files
// are streamed as they are.
//
// stateDir: server.p12 (TLS key and self-signed certificate for localhost, PKCS12, password
// changeit), server.cer (that certificate, PEM, e.g. for curl --cacert), trust.p12 (trust
// store holding server.cer, PKCS12, password changeit), support-key.properties (the support
// address's RSA key pair and ids, made once) and mail/. Delete server.p12 to get a new
// certificate.
//
// Start: java -cp 'target/classes:target/lib/*' standin.StandInServer <port> <siteDir> <stateDir> <supportAddress>
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.txikisoft.lib.moonbounce.RSAPublicKey;
import com.txikisoft.vaultletsuite.ejb.interfaces.VaultletMailData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final String PASSWORD = "changeit";
    private static final String ALIAS = "localhost";

    private final File siteDir;
    private final File stateDir;
    private final File mailDir;
    private final String supportAddress;
    private RSAPublicKey supportKey;
    private String supportPublicKeyBase64;
    private PrivateKey supportPrivateKey;
    private HttpsServer server;
    private ExecutorService executor;

    private StandInServer(File siteDir, File stateDir, String supportAddress) {
        this.siteDir = siteDir;
        this.stateDir = stateDir;
        this.mailDir = new File(stateDir, "mail");
        this.supportAddress = supportAddress.trim();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: java -cp 'target/classes:target/lib/*' standin.StandInServer"
                + " <port> <siteDir> <stateDir> <supportAddress>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]), args[3]);
        // Runs until killed: the server's threads are not daemon threads.
    }

    /** Starts the server on the loopback address; port 0 takes any free port. */
    public static StandInServer start(int port, File siteDir, File stateDir, String supportAddress)
        throws IOException, GeneralSecurityException {
        if (!siteDir.isDirectory()) {
            throw new FileNotFoundException("siteDir is not a directory: " + siteDir);
        }
        Files.createDirectories(stateDir.toPath());
        StandInServer standIn = new StandInServer(siteDir, stateDir, supportAddress);
        standIn.loadOrCreateSupportKey();
        SSLContext tls = tlsContext(stateDir);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", guarded(standIn::serveFile));
        server.createContext("/usermgr", guarded(standIn::lookupKey));
        server.createContext("/mail", guarded(standIn::receiveMail));
        standIn.executor = Executors.newCachedThreadPool();
        server.setExecutor(standIn.executor);
        server.start();
        standIn.server = server;

        String base = "https://localhost:" + standIn.getPort();
        System.out.println("StandInServer listening on port " + standIn.getPort());
        System.out.println("  " + base + "/...          files of " + siteDir.getAbsolutePath());
        System.out.println("  " + base + "/usermgr      key of " + standIn.supportAddress);
        System.out.println("  " + base + "/mail         mail stored in " + standIn.mailDir.getAbsolutePath());
        System.out.println("  trust it with: -Djavax.net.ssl.trustStore=" + standIn.getTrustStore().getAbsolutePath()
            + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
        return standIn;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public File getTrustStore() {
        return new File(stateDir, "trust.p12");
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- static files

    private void serveFile(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if (!method.equals("GET") && !method.equals("HEAD")) {
            respond(exchange, 405, "method not allowed\n");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.contains("..") || exchange.getRequestURI().getRawPath().contains("..")) {
            respond(exchange, 403, "forbidden\n");
            return;
        }
        File file = new File(siteDir, path);
        if (!file.isFile()) {
            respond(exchange, 404, "not found: " + path + "\n");
            return;
        }
        String name = file.getName();
        boolean text = name.endsWith(".properties") || name.endsWith(".txt");
        boolean html = name.endsWith(".html") || name.endsWith(".htm");
        exchange.getResponseHeaders().set("Content-Type", html ? "text/html; charset=UTF-8"
            : text ? "text/plain; charset=ISO-8859-1" : "application/octet-stream");
        if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
        log(exchange, 200);
        exchange.close();
    }

    // ---- user manager

    private void lookupKey(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/usermgr")) {
            serveFile(exchange);
            return;
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            respond(exchange, 405, "method not allowed\n");
            return;
        }
        String address = queryParameter(exchange.getRequestURI().getRawQuery(), "address");
        if (address == null) {
            respond(exchange, 400, "missing parameter: address\n");
            return;
        }
        if (!address.trim().equalsIgnoreCase(supportAddress)) {
            respond(exchange, 404, "unknown address: " + address + "\n");
            return;
        }
        Properties answer = new Properties();
        answer.setProperty("address", supportAddress);
        answer.setProperty("id", String.valueOf(supportKey.getId()));
        answer.setProperty("userId", String.valueOf(supportKey.getUserId()));
        answer.setProperty("keyVersion", String.valueOf(supportKey.getKeyVersion()));
        answer.setProperty("fingerprint", supportKey.getFingerprint());
        answer.setProperty("publicKey", supportPublicKeyBase64);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        answer.store(text, "public key of " + supportAddress);
        respond(exchange, 200, text.toString(StandardCharsets.ISO_8859_1));
    }

    private static String queryParameter(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    // ---- mail

    private void receiveMail(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/mail")) {
            serveFile(exchange);
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            respond(exchange, 405, "method not allowed\n");
            return;
        }
        String stored = "(not stored)";
        try {
            byte[] body = readRequestBody(exchange);
            int number = storeMail(body);
            stored = number + ".properties";
            File report = new File(mailDir, number + ".txt");
            writeReport(VaultletMailData.fromText(new String(body, StandardCharsets.ISO_8859_1)), report);
            System.out.println("StandInServer: mail " + stored + " read into " + report.getAbsolutePath());
            respond(exchange, 200, "0");
        } catch (Exception e) {
            System.err.println("StandInServer: mail " + stored + " refused: " + e);
            respond(exchange, 200, "1");
        }
    }

    /** Saves the body as the next free stateDir/mail/<n>.properties and returns n. */
    private synchronized int storeMail(byte[] body) throws IOException {
        Files.createDirectories(mailDir.toPath());
        int number = 1;
        for (String name : mailDir.list()) {
            if (name.matches("[0-9]+\\.properties")) {
                number = Math.max(number, Integer.parseInt(name.substring(0, name.indexOf('.'))) + 1);
            }
        }
        Files.write(new File(mailDir, number + ".properties").toPath(), body, StandardOpenOption.CREATE_NEW);
        return number;
    }

    private void writeReport(VaultletMailData mail, File report) throws IOException, GeneralSecurityException {
        String content = mail.getContent();
        if (content == null || content.isEmpty()) {
            throw new IOException("the mail has no content");
        }
        byte[] encrypted = Base64.getDecoder().decode(content.replaceAll("\\s", ""));
        byte[] zipped = decrypt(encrypted);
        byte[] reportText;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            reportText = in.readAllBytes();
        }

        String subject = mail.getSubject() == null ? "" : decodeBase64Utf8(mail.getSubject());
        String[] froms = mail.getFroms();
        String[] fromNames = mail.getFromNames();
        String from = froms == null || froms.length == 0 ? "" : froms[0];
        if (fromNames != null && fromNames.length > 0 && !fromNames[0].isEmpty()) {
            from = decodeBase64Utf8(fromNames[0]) + " <" + from + ">";
        }
        String header = "Subject: " + subject + "\n"
            + "From: " + from + "\n"
            + "To: " + mail.getRecipient() + "\n"
            + "Content-Type: " + mail.getContentType() + "\n"
            + "Received: " + ZonedDateTime.now() + "\n"
            + "\n";
        try (OutputStream out = new FileOutputStream(report)) {
            out.write(header.getBytes(StandardCharsets.UTF_8));
            out.write(reportText);
        }
    }

    private static String decodeBase64Utf8(String base64) {
        return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
    }

    /**
     * Undoes RSAPublicKey.encrypt(): [4-byte length N][N bytes: AES key wrapped with RSA-OAEP
     * (SHA-256, MGF1 SHA-256)][12-byte IV][AES/GCM cipher text with its 16-byte tag].
     */
    private byte[] decrypt(byte[] data) throws IOException, GeneralSecurityException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int wrappedLength = in.readInt();
        if (wrappedLength <= 0 || wrappedLength > data.length - 4 - 12) {
            throw new IOException("bad cipher text layout: wrapped key length " + wrappedLength);
        }
        byte[] wrappedKey = new byte[wrappedLength];
        in.readFully(wrappedKey);
        byte[] iv = new byte[12];
        in.readFully(iv);
        byte[] cipherText = in.readAllBytes();

        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.UNWRAP_MODE, supportPrivateKey, new OAEPParameterSpec(
                "SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
            Key aesKey = rsa.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
            return aes.doFinal(cipherText);
        } catch (GeneralSecurityException e) {
            throw new GeneralSecurityException("cannot decrypt (wrong key or damaged cipher text): " + e, e);
        }
    }

    // ---- support key: made once, kept in stateDir/support-key.properties

    private void loadOrCreateSupportKey() throws IOException, GeneralSecurityException {
        File file = new File(stateDir, "support-key.properties");
        Properties saved = new Properties();
        if (!file.exists()) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            SecureRandom random = new SecureRandom();
            saved.setProperty("id", String.valueOf(1 + random.nextInt(999999)));
            saved.setProperty("userId", String.valueOf(1 + random.nextInt(999999)));
            saved.setProperty("keyVersion", "1");
            saved.setProperty("publicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            saved.setProperty("privateKey", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
            try (OutputStream out = new FileOutputStream(file)) {
                saved.store(out, "RSA key pair of the support address (X.509 / PKCS#8, Base64)");
            }
        }
        try (InputStream in = new FileInputStream(file)) {
            saved.load(in);
        }
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        supportPublicKeyBase64 = saved.getProperty("publicKey");
        supportKey = new RSAPublicKey(
            Long.parseLong(saved.getProperty("id")),
            Long.parseLong(saved.getProperty("userId")),
            Integer.parseInt(saved.getProperty("keyVersion")),
            rsa.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(supportPublicKeyBase64))));
        supportPrivateKey = rsa.generatePrivate(
            new PKCS8EncodedKeySpec(Base64.getDecoder().decode(saved.getProperty("privateKey"))));
    }

    // ---- TLS: a self-signed certificate for localhost, made once with keytool

    private static SSLContext tlsContext(File stateDir) throws IOException, GeneralSecurityException {
        File keyStore = new File(stateDir, "server.p12");
        File certificate = new File(stateDir, "server.cer");
        File trustStore = new File(stateDir, "trust.p12");
        if (!keyStore.exists()) {
            Files.deleteIfExists(certificate.toPath());
            Files.deleteIfExists(trustStore.toPath());
            keytool("-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD);
        }
        if (!trustStore.exists()) {
            Files.deleteIfExists(certificate.toPath());
            keytool("-exportcert", "-alias", ALIAS, "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", PASSWORD, "-rfc", "-file", certificate.getPath());
            keytool("-importcert", "-alias", ALIAS, "-file", certificate.getPath(),
                "-storetype", "PKCS12", "-keystore", trustStore.getPath(), "-storepass", PASSWORD, "-noprompt");
        }

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool " + args[0] + " failed: " + output.trim());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running keytool", e);
        }
    }

    // ---- HTTP helpers

    private interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    /** Answers 500 (and logs why) when a handler fails, instead of dropping the connection. */
    private static HttpHandler guarded(Handler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                System.err.println("StandInServer: " + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI() + " failed: " + e);
                try {
                    respond(exchange, 500, "internal error\n");
                } catch (IOException | RuntimeException ignored) {
                    exchange.close();
                }
            }
        };
    }

    /** The request body, un-gzipped when it was sent with Content-Encoding: gzip. */
    private static byte[] readRequestBody(HttpExchange exchange) throws IOException {
        try (InputStream raw = exchange.getRequestBody()) {
            byte[] body = raw.readAllBytes();
            if (!"gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                return body;
            }
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                return in.readAllBytes();
            }
        }
    }

    /** Sends a short text answer, gzipped when the client accepts gzip. */
    private static void respond(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.ISO_8859_1);
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepted != null && accepted.toLowerCase().contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        log(exchange, status);
        exchange.close();
    }

    private static void log(HttpExchange exchange, int status) {
        System.out.println("StandInServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
            + " -> " + status);
    }
}
