/*
 * Turns a string into a lower-case hex digest, MD5 as 32 characters or SHA-1 as 40. Any failure,
 * including a null input, returns an empty string.
 */
package com.mirorix.utils;

import java.security.MessageDigest;

public class HashHelper {
    /**
     * Calculates MD5 hash of a provided string
     *
     * @param s string to get hash
     * @return hash
     */
    public static String MD5(String s) {
        String ret = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, while SHA1 below fixes ISO-8859-1.
            digest.update(s.getBytes());
            byte byteData[] = digest.digest();

            StringBuilder sb = new StringBuilder();
            for (byte byteDatum : byteData) {
                // Masking with 0xff stops sign extension: byte -1 gives 255, hex ff, and byte 10
                // gives a, which the loop pads to 0a.
                String hex = Integer.toHexString(0xff & byteDatum);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            ret = sb.toString();
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    /**
     * Calculates SHA-1 hash of a provided string
     *
     * @param text string to get hash
     * @return hash
     */
    public static String SHA1(final String text) {
        String value = "";
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(text.getBytes("iso-8859-1"), 0, text.length());
            final byte[] sha1hash = md.digest();
            // convert to lower-case hex, high half-byte first
            final StringBuilder buf = new StringBuilder();
            for (final byte item : sha1hash) {
                // The byte is promoted to int before the shift, and the mask keeps its top four
                // bits: 0xAB gives 0xA, written as 'a', then the low half gives 'b'.
                int halfbyte = (item >>> 4) & 0x0F;
                int two_halfs = 0;
                // The post-increment makes the body run exactly twice: the checks are 0<1, then
                // 1<1.
                do {
                    if ((0 <= halfbyte) && (halfbyte <= 9)) {
                        buf.append((char) ('0' + halfbyte));
                    } else {
                        buf.append((char) ('a' + (halfbyte - 10)));
                    }
                    halfbyte = item & 0x0F;
                } while (two_halfs++ < 1);
            }
            value = buf.toString();
        } catch (final Exception e) {
            value = "";
        }
        return value;
    }
}
