package com.sylevel.library.utils;

/**
 * Login and registration passwords, encoded the same way as every other password sent.
 */
public class EncodeUtils {

    public static String encode(String password) {
        return EncryptUtils.encrypt(password);
    }
}
