/*
 * Activity request codes; GOOGLE_LOGIN carries 9001, which getCode returns.
 */
package com.xxx.sdk.constants;

public enum ActivityRequestCode {
    GOOGLE_LOGIN(9001);

    private final int code;

    ActivityRequestCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
