// Stand-in for the maker's mail-service client library (not served by any registry): the
// client of the mail service, which queues a mail for its recipient.
//
// queueDropBoxMessage(mail) POSTs the mail as Properties text (VaultletMailData.toText(),
// pure ASCII, Content-Type: text/plain; charset=ISO-8859-1) to serviceUrl over
// HttpURLConnection (https URLs use the JVM's default trust store). The service answers
// 200 with one integer as text, which is returned: 0 = queued, anything else = refused.
// A service that cannot be reached, another HTTP status or an answer that is not an
// integer throws.
// With setUseGzipToSend(true) the body is gzipped and sent with Content-Encoding: gzip;
// with setUseGzipToReceive(true) the request says Accept-Encoding: gzip and a gzip answer
// is un-gzipped. setDebug, setVerbose and setLogging each turn on a one-line trace of
// every request on System.out. The service name and ServerKeys are only held.
package com.txikisoft.vaultletsuite.clients;

import com.txikisoft.vaultletsuite.ServerKeys;
import com.txikisoft.vaultletsuite.ejb.interfaces.VaultletMailData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class VaultletMailClient {

    private final String serviceName;
    private final String serviceUrl;
    private final ServerKeys serverKeys;
    private boolean debug;
    private boolean verbose;
    private boolean logging;
    private boolean useGzipToReceive;
    private boolean useGzipToSend;

    public VaultletMailClient(String serviceName, String serviceUrl, ServerKeys serverKeys) {
        this.serviceName = serviceName;
        this.serviceUrl = serviceUrl;
        this.serverKeys = serverKeys;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public void setUseGzipToReceive(boolean useGzipToReceive) {
        this.useGzipToReceive = useGzipToReceive;
    }

    public void setUseGzipToSend(boolean useGzipToSend) {
        this.useGzipToSend = useGzipToSend;
    }

    /** Sends the mail to the service and returns the service's answer (0 = queued). */
    public int queueDropBoxMessage(VaultletMailData mail) throws Exception {
        byte[] body = mail.toText().getBytes(StandardCharsets.ISO_8859_1);
        if (useGzipToSend) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            connection.setRequestProperty("Content-Type", "text/plain; charset=ISO-8859-1");
            if (useGzipToSend) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            if (useGzipToReceive) {
                connection.setRequestProperty("Accept-Encoding", "gzip");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (debug || verbose || logging) {
                System.out.println(serviceName + ": POST " + serviceUrl + " (" + body.length + " bytes) -> " + status);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(serviceName + " answered HTTP " + status + " from " + serviceUrl);
            }
            String answer = readBody(connection).trim();
            try {
                return Integer.parseInt(answer);
            } catch (NumberFormatException e) {
                throw new IOException(serviceName + " gave an answer that is not a number: [" + answer + "]");
            }
        } finally {
            connection.disconnect();
        }
    }

    private String readBody(HttpURLConnection connection) throws IOException {
        try (InputStream raw = connection.getInputStream();
             InputStream in = "gzip".equalsIgnoreCase(connection.getContentEncoding())
                 ? new GZIPInputStream(raw) : raw) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }
}
