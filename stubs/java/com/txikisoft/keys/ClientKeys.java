// Stand-in for the maker's mail-service client library (not served by any registry): the
// client side of the key exchange with the mail servers. This stand-in does no
// cryptography: it only holds its settings.
package com.txikisoft.keys;

import java.security.SecureRandom;

public class ClientKeys {

    private final SecureRandom random;
    private boolean debug;
    private String emailDomain;

    public ClientKeys(SecureRandom random) {
        this.random = random;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }
}
