/*
 * Turns a text into a fixed 32-character MD5 hex name, so the same text always maps to the same
 * name.
 */
package com.common.util.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names the store's files after the address they come from.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * The MD5 of the text as 32 lower-case hex digits.
     */
    public static String getHash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0 to 255 and %02x pads it, so 10 gives "0a"
                // and every digest stays 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
