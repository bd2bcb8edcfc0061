/*
 * Hashes text with MD5 and writes the 16-byte digest as lowercase hex.
 */
package com.ralleto.qhd.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one-way hash the app sends in place of passwords and secrets: MD5, as 32 lowercase hex digits.
 */
public class EncryptUtil {

    public static String encrypt(String text) {
        try {
            // UTF-8 keeps the hash the same whatever the device's default charset. Null text
            // throws here.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps leading zeros, so each byte is exactly two digits and the result is
                // always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this path is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }
}
