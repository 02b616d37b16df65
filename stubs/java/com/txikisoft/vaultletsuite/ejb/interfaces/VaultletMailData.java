// Stand-in for the maker's mail-service client library (not served by any registry): the
// record of one mail as it is queued on the mail service.
//
// Every field is kept as a string in one java.util.Properties, under the name of its
// setter without "set" and with a lower-case first letter (setRecipientId -> recipientId).
// An array is kept as its elements joined with ",", so an element may not contain a comma
// (addresses and Base64 names do not); an empty string reads back as an empty array.
// toText() and fromText() turn the record into Properties text and back: this is what
// travels to the mail service.
package com.txikisoft.vaultletsuite.ejb.interfaces;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class VaultletMailData {

    private final Properties fields = new Properties();

    // ---- wire format

    /** The record as Properties text (pure ASCII: other characters are written as \\uXXXX). */
    public String toText() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            fields.store(bytes, "VaultletMailData");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Reads a record written by toText(). Throws on text that is not Properties text. */
    public static VaultletMailData fromText(String text) throws IOException {
        VaultletMailData mail = new VaultletMailData();
        try {
            mail.fields.load(new StringReader(text));
        } catch (IllegalArgumentException e) {
            throw new IOException("not a mail record: " + e.getMessage(), e);
        }
        return mail;
    }

    // ---- getters used by the caller and the stand-in server

    public String getContentType() {
        return fields.getProperty("contentType");
    }

    public String getRecipient() {
        return fields.getProperty("recipient");
    }

    public String getSubject() {
        return fields.getProperty("subject");
    }

    public String[] getFroms() {
        return getArray("froms");
    }

    public String[] getFromNames() {
        return getArray("fromNames");
    }

    public String getContent() {
        return fields.getProperty("content");
    }

    // ---- setters

    public void setVersion(int version) {
        put("version", version);
    }

    public void setCreationMillis(long millis) {
        put("creationMillis", millis);
    }

    public void setLastAccessMillis(long millis) {
        put("lastAccessMillis", millis);
    }

    public void setModificationMillis(long millis) {
        put("modificationMillis", millis);
    }

    public void setContentType(String contentType) {
        put("contentType", contentType);
    }

    public void setRefersToId(long id) {
        put("refersToId", id);
    }

    public void setRecipient(String recipient) {
        put("recipient", recipient);
    }

    public void setRecipientId(long id) {
        put("recipientId", id);
    }

    public void setStatusId(int id) {
        put("statusId", id);
    }

    public void setDestinationId(long id) {
        put("destinationId", id);
    }

    public void setOriginId(long id) {
        put("originId", id);
    }

    public void setSenderId(long id) {
        put("senderId", id);
    }

    public void setTos(String[] addresses) {
        putArray("tos", addresses);
    }

    public void setToNames(String[] names) {
        putArray("toNames", names);
    }

    public void setCcs(String[] addresses) {
        putArray("ccs", addresses);
    }

    public void setCcNames(String[] names) {
        putArray("ccNames", names);
    }

    public void setBccs(String[] addresses) {
        putArray("bccs", addresses);
    }

    public void setBccNames(String[] names) {
        putArray("bccNames", names);
    }

    public void setReplyTos(String[] addresses) {
        putArray("replyTos", addresses);
    }

    public void setReplyToNames(String[] names) {
        putArray("replyToNames", names);
    }

    public void setTypeId(int id) {
        put("typeId", id);
    }

    public void setSubject(String subject) {
        put("subject", subject);
    }

    public void setSystemRecipients(String[] addresses) {
        putArray("systemRecipients", addresses);
    }

    public void setFroms(String[] addresses) {
        putArray("froms", addresses);
    }

    public void setFromNames(String[] names) {
        putArray("fromNames", names);
    }

    public void setScopeControl(boolean scopeControl) {
        put("scopeControl", scopeControl);
    }

    public void setReceiptRequested(boolean receiptRequested) {
        put("receiptRequested", receiptRequested);
    }

    public void setExpirationMillis(long millis) {
        put("expirationMillis", millis);
    }

    public void setSelfDestructMillis(long millis) {
        put("selfDestructMillis", millis);
    }

    public void setMaxViews(int maxViews) {
        put("maxViews", maxViews);
    }

    public void setSigningKeyPairId(long id) {
        put("signingKeyPairId", id);
    }

    public void setEncryptingKeyPairId(long id) {
        put("encryptingKeyPairId", id);
    }

    public void setEncryptionVersionId(int id) {
        put("encryptionVersionId", id);
    }

    public void setSignatureVersionId(int id) {
        put("signatureVersionId", id);
    }

    public void setSigningKeySignature(String signature) {
        put("signingKeySignature", signature);
    }

    public void setEncryptingKeySignature(String signature) {
        put("encryptingKeySignature", signature);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setEncrypted(boolean encrypted) {
        put("encrypted", encrypted);
    }

    // ---- storage

    /** Stores the value as a string; a null value removes the field. */
    private void put(String name, Object value) {
        if (value == null) {
            fields.remove(name);
        } else {
            fields.setProperty(name, String.valueOf(value));
        }
    }

    private void putArray(String name, String[] values) {
        if (values == null) {
            fields.remove(name);
            return;
        }
        for (String value : values) {
            if (value.contains(",")) {
                throw new IllegalArgumentException(name + ": an element may not contain a comma: " + value);
            }
        }
        fields.setProperty(name, String.join(",", values));
    }

    /** The array kept under the name, or null when the field is not set. */
    private String[] getArray(String name) {
        String joined = fields.getProperty(name);
        if (joined == null) {
            return null;
        }
        return joined.isEmpty() ? new String[0] : joined.split(",", -1);
    }
}
