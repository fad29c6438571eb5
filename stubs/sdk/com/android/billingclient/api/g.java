// Stand-in for Play Billing's result (obfuscated name g): b() is the response code (0 OK, 1 user
// cancelled), a() the debug message.
package com.android.billingclient.api;

public class g {
    private final int code;
    private final String message;

    public g(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String a() {
        return message;
    }

    public int b() {
        return code;
    }
}
