package com.sylevel.library.utils;

/**
 * The shop's unusual-handling password, encoded the same way as every other password sent.
 */
public class PasswordUtils {

    public static String encode(String password) {
        return EncryptUtils.encrypt(password);
    }
}
