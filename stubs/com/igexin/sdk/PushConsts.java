// A working replacement of Getui's PushConsts (com.igexin.sdk), written from the callers: the values of the int extra
// "action" of the push broadcast that PushManager delivers.
package com.igexin.sdk;

public class PushConsts {
    /** A push message: the byte[] extra "payload" holds it (UTF-8 JSON). */
    public static final int GET_MSG_DATA = 10001;
    /** The client id: the String extra "clientid" holds it. */
    public static final int GET_CLIENTID = 10002;
}
