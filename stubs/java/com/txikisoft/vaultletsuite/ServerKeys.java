// Stand-in for the maker's mail-service client library (not served by any registry): the
// keys of the mail servers, which the real library fetches through a key exchange with
// the servers of the e-mail domain. This stand-in does no network work: it only holds
// what it is given.
package com.txikisoft.vaultletsuite;

import java.security.SecureRandom;

public final class ServerKeys {

    private final SecureRandom random;
    private final String emailDomain;
    private final boolean debug;

    private ServerKeys(SecureRandom random, String emailDomain, boolean debug) {
        this.random = random;
        this.emailDomain = emailDomain;
        this.debug = debug;
    }

    /** Returns the server keys of the given e-mail domain (here: a holder of the arguments). */
    public static ServerKeys retrieve(SecureRandom random, String emailDomain, boolean debug) {
        if (debug) {
            System.out.println("ServerKeys: stand-in, no key exchange for domain [" + emailDomain + "]");
        }
        return new ServerKeys(random, emailDomain, debug);
    }
}
