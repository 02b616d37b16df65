// Stand-in for the maker's mail-service client library (not served by any registry): the
// client of the user-manager service, which hands out the public key of a mail address.
//
// lookupPublicKey(address) sends GET <serviceUrl>?address=<address, URL-encoded> over
// HttpURLConnection (https URLs use the JVM's default trust store). The service answers
// 200 with Properties text holding: address, id, userId, keyVersion, fingerprint (hex
// SHA-256 of the X.509 key) and publicKey (X.509 encoding, Base64); any other status
// (404 for an unknown address) or a bad answer throws.
// setUseGzipToSend has nothing to act on (a GET has no body) and is kept as a plain flag;
// the other flags are those of ServiceClient.
package com.txikisoft.vaultletsuite.clients;

import com.txikisoft.keys.ClientKeys;
import com.txikisoft.lib.moonbounce.RSAPublicKey;
import com.txikisoft.lib.moonbounce.interfaces.RSAPublicKeyIF;
import com.txikisoft.vaultletsuite.ServerKeys;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

public class UserManagerClient extends ServiceClient {

    private ClientKeys clientKeys;

    public UserManagerClient(String serviceName, String serviceUrl, ServerKeys serverKeys) {
        super(serviceName, serviceUrl, serverKeys);
    }

    public void setClientKeys(ClientKeys clientKeys) {
        this.clientKeys = clientKeys;
    }

    /** Asks the service for the public key of the address. */
    public RSAPublicKeyIF lookupPublicKey(String address) throws Exception {
        String separator = serviceUrl.contains("?") ? "&" : "?";
        URL url = new URL(serviceUrl + separator + "address="
            + URLEncoder.encode(address, StandardCharsets.UTF_8));
        HttpURLConnection connection = open(url);
        try {
            int status = connection.getResponseCode();
            trace("GET " + url, status);
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(serviceName + " has no key for [" + address + "]: HTTP " + status
                    + " from " + serviceUrl);
            }
            return toKey(readBody(connection), address);
        } finally {
            connection.disconnect();
        }
    }

    private RSAPublicKeyIF toKey(String body, String address) throws IOException {
        try {
            Properties answer = new Properties();
            answer.load(new StringReader(body));
            byte[] encoded = Base64.getDecoder().decode(required(answer, "publicKey"));
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
            RSAPublicKey key = new RSAPublicKey(
                Long.parseLong(required(answer, "id")),
                Long.parseLong(required(answer, "userId")),
                Integer.parseInt(required(answer, "keyVersion")),
                publicKey);
            if (!key.getFingerprint().equalsIgnoreCase(required(answer, "fingerprint"))) {
                throw new IOException("the fingerprint does not match the key");
            }
            return key;
        } catch (IOException | IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException(serviceName + " gave a bad key answer for [" + address + "]: "
                + e.getMessage(), e);
        }
    }

    private static String required(Properties answer, String name) throws IOException {
        String value = answer.getProperty(name);
        if (value == null || value.trim().isEmpty()) {
            throw new IOException("missing " + name);
        }
        return value.trim();
    }
}
