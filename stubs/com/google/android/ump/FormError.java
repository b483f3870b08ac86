/*
 * Stand-in for the consent SDK, which is not served here and is not rebuilt: consent is never
 * required, no form is available and ads may be requested.
 */
package com.google.android.ump;

/** An error of the consent lookup or form. */
public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
