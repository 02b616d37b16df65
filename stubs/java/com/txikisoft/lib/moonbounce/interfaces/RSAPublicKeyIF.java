// Stand-in for the maker's crypto library (moonbounce, not served by any registry): the
// public key of a mail user, as handed out by the user-manager service, that encrypts
// a message for that user.
package com.txikisoft.lib.moonbounce.interfaces;

public interface RSAPublicKeyIF {

    /** Id of this key pair on the mail service. */
    long getId();

    /** Id of the user owning this key. */
    long getUserId();

    /** Version of the key (a user's key can be replaced). */
    int getKeyVersion();

    /** Hex SHA-256 of the X.509 encoding of the public key. */
    String getFingerprint();

    /** Sets the bytes the next call of encrypt() encrypts. */
    void setInput(byte[] input);

    /** Encrypts the input set with setInput() for the owner of this key. */
    byte[] encrypt() throws Exception;
}
