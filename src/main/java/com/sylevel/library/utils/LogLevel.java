package com.sylevel.library.utils;

/**
 * How much LogUtils writes: FULL writes everything, NONE nothing.
 */
public enum LogLevel {
    FULL, NONE
}
