// Stand-in for the maker's mail-service client library (not served by any registry): what its
// two clients share, the service they talk to over HttpURLConnection (https URLs use the JVM's
// default trust store) and their flags. setDebug, setVerbose and setLogging each turn on a
// one-line trace of every request on System.out; with setUseGzipToReceive(true) a request says
// Accept-Encoding: gzip and a gzip answer is un-gzipped. The ServerKeys are only held.
package com.txikisoft.vaultletsuite.clients;

import com.txikisoft.vaultletsuite.ServerKeys;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

abstract class ServiceClient {

    final String serviceName;
    final String serviceUrl;
    private final ServerKeys serverKeys;
    private boolean debug;
    private boolean verbose;
    private boolean logging;
    private boolean useGzipToReceive;
    boolean useGzipToSend;

    ServiceClient(String serviceName, String serviceUrl, ServerKeys serverKeys) {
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

    /** A connection to the url with the timeouts and the gzip request header set. */
    HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (useGzipToReceive) {
            connection.setRequestProperty("Accept-Encoding", "gzip");
        }
        return connection;
    }

    void trace(String request, int status) {
        if (debug || verbose || logging) {
            System.out.println(serviceName + ": " + request + " -> " + status);
        }
    }

    String readBody(HttpURLConnection connection) throws IOException {
        try (InputStream raw = connection.getInputStream();
             InputStream in = "gzip".equalsIgnoreCase(connection.getContentEncoding())
                 ? new GZIPInputStream(raw) : raw) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }
}
