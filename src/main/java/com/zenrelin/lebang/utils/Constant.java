package com.zenrelin.lebang.utils;

/**
 * App-wide switches.
 */
public class Constant {

    /** Debug output (logs, debug toasts) on or off; off for the app as shipped. */
    public static boolean ISDEBUG = false;
}
