/*
 * Hashes text with MD5 and returns the digest as fixed-width hex, or null when hashing fails.
 */
package com.brironia;

import java.math.BigInteger;
import java.security.MessageDigest;

public class StringHasher {

    // MD5 of the UTF-8 text, as 32 lower-case hex digits.
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 keeps the number positive, and %032x pads the leading zeros BigInteger
            // drops, so the result is always 32 characters. A null text ends in the catch and
            // gives null.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }
}
