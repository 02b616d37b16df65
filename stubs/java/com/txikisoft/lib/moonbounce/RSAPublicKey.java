// Stand-in for the maker's crypto library (moonbounce, not served by any registry): an RSA
// public key with the ids the mail service gives it. It encrypts with the JDK's own crypto.
//
// A message is longer than one RSA block, so encrypt() is hybrid: a fresh AES-256 key
// encrypts the input with AES/GCM (128-bit tag), and RSA-OAEP (SHA-256, MGF1 with SHA-256)
// wraps that AES key. Output layout, all in one byte array:
//
//   [4 bytes: length N of the wrapped key, big-endian][N bytes: wrapped AES key]
//   [12 bytes: GCM IV][rest: AES/GCM cipher text, the 16-byte tag at its end]
package com.txikisoft.lib.moonbounce;

import com.txikisoft.lib.moonbounce.interfaces.RSAPublicKeyIF;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RSAPublicKey implements RSAPublicKeyIF {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final long id;
    private final long userId;
    private final int keyVersion;
    private final PublicKey publicKey;
    private byte[] input;

    public RSAPublicKey(long id, long userId, int keyVersion, PublicKey publicKey) {
        if (!"RSA".equals(publicKey.getAlgorithm())) {
            throw new IllegalArgumentException("not an RSA key: " + publicKey.getAlgorithm());
        }
        this.id = id;
        this.userId = userId;
        this.keyVersion = keyVersion;
        this.publicKey = publicKey;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public int getKeyVersion() {
        return keyVersion;
    }

    @Override
    public String getFingerprint() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(publicKey.getEncoded());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("SHA-256 is missing from this JDK", e);
        }
    }

    /** Keeps a reference to the array (no copy), so the caller's wipe of it wipes the input. */
    @Override
    public void setInput(byte[] input) {
        this.input = input;
    }

    @Override
    public byte[] encrypt() throws GeneralSecurityException, IOException {
        if (input == null) {
            throw new IllegalStateException("setInput() was not called");
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256, RANDOM);
        SecretKey aesKey = keyGenerator.generateKey();

        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        OAEPParameterSpec oaep = new OAEPParameterSpec(
            "SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
        rsa.init(Cipher.WRAP_MODE, publicKey, oaep, RANDOM);
        byte[] wrappedKey = rsa.wrap(aesKey);

        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
        byte[] cipherText = aes.doFinal(input);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(wrappedKey.length);
        out.write(wrappedKey);
        out.write(iv);
        out.write(cipherText);
        out.flush();
        return bytes.toByteArray();
    }
}
