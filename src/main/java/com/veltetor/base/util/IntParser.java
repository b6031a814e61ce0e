/*
 * Lenient int parsing: " 42 " gives 42, while null, "4x" or an overflowing "3000000000" give 0.
 */
package com.veltetor.base.util;

public class IntParser {

    /** The number in the text, 0 when there is none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
