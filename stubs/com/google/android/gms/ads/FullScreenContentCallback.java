/*
 * Stand-in for the ads SDK, which is not served here and is not rebuilt: every request answers
 * "no fill", so no ad ever loads or shows and the app goes on without one.
 */
package com.google.android.gms.ads;

/** Told when a full screen ad is shown, fails to show or is dismissed. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
