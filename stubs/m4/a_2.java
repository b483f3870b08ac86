/*
 * Stand-in for the ads SDK, which is not served here and is not rebuilt: every request answers
 * "no fill", so no ad ever loads or shows and the app goes on without one.
 */
package m4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import k4.AdRequest;
import k4.FullScreenContentCallback;
import k4.LoadAdError;

/**
 * An app open ad, under the names the app's code gives it: b loads one, c sets its full screen
 * callback, d shows it. Loading never finds one, so no instance is ever handed out.
 */
public abstract class a_2 {

    /** The load callback: b is told of a loaded ad, a of a failed load. */
    public abstract static class a_3 {

        public void b(a_2 ad) {
        }

        public void a(LoadAdError loadAdError) {
        }
    }

    /** Loads an ad for the given orientation; answers on the main thread with no fill. */
    public static void b(Context context, String adUnitId, AdRequest adRequest, int orientation,
                         final a_3 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.a(LoadAdError.noFill());
            }
        });
    }

    public abstract void c(FullScreenContentCallback callback);

    public abstract void d(Activity activity);
}
