// Stand-in for the maker's mail-service client library (not served by any registry): the
// client of the mail service, which queues a mail for its recipient.
//
// queueDropBoxMessage(mail) POSTs the mail as Properties text (VaultletMailData.toText(),
// pure ASCII, Content-Type: text/plain; charset=ISO-8859-1) to serviceUrl over
// HttpURLConnection (https URLs use the JVM's default trust store). The service answers
// 200 with one integer as text, which is returned: 0 = queued, anything else = refused.
// A service that cannot be reached, another HTTP status or an answer that is not an
// integer throws.
// With setUseGzipToSend(true) the body is gzipped and sent with Content-Encoding: gzip; the
// other flags are those of ServiceClient.
package com.txikisoft.vaultletsuite.clients;

import com.txikisoft.vaultletsuite.ServerKeys;
import com.txikisoft.vaultletsuite.ejb.interfaces.VaultletMailData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class VaultletMailClient extends ServiceClient {

    public VaultletMailClient(String serviceName, String serviceUrl, ServerKeys serverKeys) {
        super(serviceName, serviceUrl, serverKeys);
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

        HttpURLConnection connection = open(new URL(serviceUrl));
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            connection.setRequestProperty("Content-Type", "text/plain; charset=ISO-8859-1");
            if (useGzipToSend) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            trace("POST " + serviceUrl + " (" + body.length + " bytes)", status);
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
}
