// Stand-in for the maker's HTTP library (not served by any registry): downloads a properties file over HTTP(S).
package com.txikisoft.lib.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public class HTTPGetter {

    public HTTPGetter() {
    }

    /**
     * Fetches the url and reads its body as properties. The connection honours the JVM's proxy
     * (java.net.useSystemProxies) and javax.net.ssl.* settings.
     */
    public Properties getPropertiesFile(String url) throws UnableToOpenHttpConnectionException, IOException {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.connect();
        } catch (IOException e) {
            throw new UnableToOpenHttpConnectionException("Unable to connect to " + url + ": " + e);
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code + " for " + url);
        }
        Properties properties = new Properties();
        try (InputStream in = connection.getInputStream()) {
            properties.load(in);
        }
        return properties;
    }
}
