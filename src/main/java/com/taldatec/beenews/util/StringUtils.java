/*
 * String checks and builders with no shared state.
 */
package com.taldatec.beenews.util;

import java.util.Random;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String randomString(int length) {
        // Draws from 36 characters, the digits and the lowercase letters; a length of 0 or less
        // gives an empty string.
        String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Replaces every character that a file name cannot safely hold with '_'. */
    public static String toFileName(String s) {
        // Example: "a b/c.txt" becomes "a_b_c.txt"; a null argument throws NullPointerException.
        return s.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
