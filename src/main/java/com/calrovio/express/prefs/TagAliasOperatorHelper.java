package com.calrovio.express.prefs;

/**
 * Bookkeeping for the JPush alias calls: each setAlias/deleteAlias call carries a sequence number
 * (callers raise it before a call, the developer screen resets it to 1 after deleting).
 */
public class TagAliasOperatorHelper {
    public static int sequence = 1;

    private TagAliasOperatorHelper() {
    }
}
