package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.appopen.AppOpenAd;

import softwareupdate.appupdate.moonlight.SoftwareApplication;

/**
 * Keeps at most one preloaded app open ad and tries to show it each time the process returns to
 * the foreground. The activity callbacks only track which activity it is shown on.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final SoftwareApplication application;
    /**
     * Static, so every instance of this manager shares the same flag.
     */
    private static boolean isShowingAd = false;
    private Activity currentActivity;
    private long loadTime = 0;

    /**
     * Constructor.
     */
    public AppOpenManager(SoftwareApplication myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        // The process lifecycle observer makes onStart fire once per return to the foreground, not
        // once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Begins fetching an ad, unless a recently loaded one is already available.
     */
    public void loadAd() {
        // We will not fetch another ad if we already have one that was loaded within the last 4 hours.
        if (isAdAvailable()) {
            return;
        }

        // Only a successful result stores the ad and its load time. A failure leaves appOpenAd
        // unchanged, so the next loadAd call tries again. Calls made before a result arrives each
        // schedule another request, because availability only changes on success.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };

        // The no-argument Handler binds to the calling thread's looper, so loadAd must run on a
        // thread that has one. The request starts 2500 ms after the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppOpenAd.load(application, SoftwareApplication.appOpenAdUnitId,
                        createAdRequest(), 1, loadCallback);
            }
        }, 2500);
    }

    /**
     * Creates and returns ad request.
     */
    public AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean isLoadedWithin(long numHours) {
        // Example: with numHours 4 the limit is 4 × 3600000 = 14400000 ms.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithin(4);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // If the flag is already set, the held ad is dropped and a fresh one is requested instead
        // of showing it.
        if (isShowingAd) {
            Log.d("AppOpenManager", "Can not show ad.");
            appOpenAd = null;
            isShowingAd = false;
            loadAd();
            return;
        }

        if (!isAdAvailable()) {
            Log.d("AppOpenManager", "Can not show ad.");
            appOpenAd = null;
            isShowingAd = false;
            loadAd();
            return;
        }
        Log.d("AppOpenManager", "Will show ad.");
        // onAdDismissedFullScreenContent clears the ad, resets the flag, reloads and sets appOpenAdState to 1. 
        // onAdFailedToShowFullScreenContent clears the ad, resets the flag and reloads.
        // onAdShowedFullScreenContent marks an ad as showing.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd();
                        SoftwareApplication.appOpenAdState = 1;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };
        // The ad is shown only when appOpenAdState is 1. Any other value discards it and starts a
        // reload.
        if (SoftwareApplication.appOpenAdState == 1) {
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            appOpenAd = null;
            isShowingAd = false;
            loadAd();
        }
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing.
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing.
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // do nothing.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // do nothing.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This clears the stored activity when any activity is destroyed, not only the one stored.
        currentActivity = null;
    }
}
