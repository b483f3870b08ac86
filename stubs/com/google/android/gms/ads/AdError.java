/*
 * Stand-in for the ads SDK, which is not served here and is not rebuilt: every request answers
 * "no fill", so no ad ever loads or shows and the app goes on without one.
 */
package com.google.android.gms.ads;

/** An error reported by an ad request or by showing an ad. */
public class AdError {

    /** The code the ads SDK gives for a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
