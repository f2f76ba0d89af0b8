// Stand-in for Tencent MTA's StatConfig: keeps the session timeout; nothing reads it here.
package com.tencent.stat;

public class StatConfig {

    private static int sessionTimeoutMillis;

    public static void setSessionTimoutMillis(int millis) {
        sessionTimeoutMillis = millis;
    }
}
