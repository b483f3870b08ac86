/*
 * Stand-in for the ads SDK, which is not served here and is not rebuilt: every request answers
 * "no fill", so no ad ever loads or shows and the app goes on without one.
 */
package com.google.android.gms.ads;

/** The error given to a load callback. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The answer of this stand-in to every request. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
