/*
 * Stand-in for the consent SDK, which is not served here and is not rebuilt: consent is never
 * required, no form is available and ads may be requested.
 */
package com.google.android.ump;

import android.app.Activity;

/** A consent form. The stand-in never has one to load, so none is shown. */
public abstract class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public abstract void show(Activity activity, OnConsentFormDismissedListener dismissedListener);
}
