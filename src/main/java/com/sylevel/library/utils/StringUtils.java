package com.sylevel.library.utils;

/**
 * String checks.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for an 11-digit mainland mobile number: 1 and ten more digits. */
    public static boolean isPhoneNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
