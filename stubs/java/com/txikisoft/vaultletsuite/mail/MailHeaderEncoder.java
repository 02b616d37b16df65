// Stand-in for the maker's mail-service client library (not served by any registry): sets
// the display names of a mail, each one Base64 of its bytes in the given charset.
package com.txikisoft.vaultletsuite.mail;

import com.txikisoft.vaultletsuite.ejb.interfaces.VaultletMailData;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

public final class MailHeaderEncoder {

    private MailHeaderEncoder() {
    }

    public static void setEncodedToNames(VaultletMailData mail, String[] names, String charset)
        throws UnsupportedEncodingException {
        mail.setToNames(encode(names, charset));
    }

    public static void setEncodedFromNames(VaultletMailData mail, String[] names, String charset)
        throws UnsupportedEncodingException {
        mail.setFromNames(encode(names, charset));
    }

    private static String[] encode(String[] names, String charset) throws UnsupportedEncodingException {
        String[] encoded = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            encoded[i] = Base64.getEncoder().encodeToString(names[i].getBytes(charset));
        }
        return encoded;
    }
}
