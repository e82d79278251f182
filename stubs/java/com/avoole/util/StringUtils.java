// Replacement for the unpublished com.avoole utility, written from its callers: string checks.
package com.avoole.util;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
