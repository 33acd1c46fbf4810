package com.quavizo.btgame.util.log;

/** How much Logger writes: everything, or nothing. */
public enum LogLevel {
    FULL, NONE
}
