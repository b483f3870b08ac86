package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import softwareupdate.appupdate.moonlight.R;

import ka.AdHelper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import softwareupdate.appupdate.moonlight.SoftwareApplication;

/**
 * Splash screen that gathers ad consent, then either shows an interstitial over HomeActivity or
 * opens HomeActivity directly. adPending lets only the first of the competing paths act: a loaded
 * ad, the load-failure timer or the 5 s timeout.
 */
public class SplashActivity extends AppCompatActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public static AdHelper adHelper;
    int delaySeconds = 3;
    boolean adPending = false;

    ConsentInformation consentInfo;
    ConsentForm consentForm;

    /**
     * Set once by initMobileAds, so MobileAds.initialize and its startAds call run at most once
     * per activity instance.
     */
    private final AtomicBoolean mobileAdsStarted = new AtomicBoolean(false);

    InterstitialAd interstitialAd;
    AdRequest adRequest;

    /**
     * Builds a fresh request and marks an ad as pending. The callbacks below act only while
     * adPending is still true.
     */
    private void loadInterstitialAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adRequest=adRequest;
        adPending=true;
        InterstitialAd.load(this, SoftwareApplication.interstitialAdId , adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The ad is stored even when adPending was already cleared, but it is only
                        // shown if the flag is still set.
                        interstitialAd = ad;
                        if(!adPending){
                            return;
                        }
                        // The ad is shown only while the app process is at least STARTED.
                        // Otherwise nothing happens here, and the timeout scheduled in startAds
                        // opens HomeActivity.
                        if(ProcessLifecycleOwner.get().getLifecycle()
                                .getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            // HomeActivity is started before the ad so it sits beneath the
                            // interstitial. This activity finishes only when the ad is dismissed.
                            openStartActivity();
                            adPending = false;
                            showInterstitialAd();
                            // Zero animations keep the switch to HomeActivity from showing before
                            // the ad covers it.
                            overridePendingTransition(0,0);
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        // After a failed load, wait 3 s and then move on, unless another path has
                        // already cleared adPending.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adPending)
                                    openStartAndFinish();
                            }
                        }, 3000);
                    }
                });
    }


    /**
     * Schedules a 5 s fallback that opens HomeActivity if nothing else has, then starts the load.
     * This can be reached more than once (consent success, form dismissal, initMobileAds). Each
     * call adds its own timer and load, and replaces adHelper.
     */
    public void startAds(){
          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adPending)
                            openStartAndFinish();
                    }   
            }, 5000);
        loadInterstitialAd();

        adHelper = new AdHelper(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar));
        setContentView(R.layout.activity_splash);

        // 0 marks the splash as still running. Every path to HomeActivity sets it back to 1.
        SoftwareApplication.splashFinished = 0;

        prefs = getSharedPreferences("pref_ads", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // With no network, consent and ads are skipped and HomeActivity opens after delaySeconds.
        if(isNetworkAvailable()){
            requestConsentInfo();
        }
        else
            launchAfterDelay();
    }
    public void launchAfterDelay() {

        // delaySeconds is in seconds, so 3 gives a 3000 ms delay.
        new Handler(Looper.getMainLooper()).postDelayed(this::openStartAndFinish, delaySeconds * 1000);
    }

    /**
     * Called from onAdLoaded right after the ad is stored. Dismissing the ad finishes this
     * activity and marks the splash finished.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    finish();
                    SoftwareApplication.splashFinished = 1;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    interstitialAd = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        interstitialAd.show(this);
    }

    /**
     * "ads_const" is stored as 0 when consent is not required and 1 otherwise. When a() is true it
     * is forced to 1 and the form is loaded; otherwise ads start at once.
     */
    public void requestConsentInfo(){
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if(consentInfo.getConsentStatus()== ConsentInformation.ConsentStatus.NOT_REQUIRED){
                            prefsEditor.putInt("ads_const",0);
                        }else{
                            prefsEditor.putInt("ads_const",1);
                        }
                        // commit writes synchronously, so the value is on disk before the form or
                        // ads start.
                        prefsEditor.commit();
                        if (consentInfo.isConsentFormAvailable()) {
                            prefsEditor.putInt("ads_const",1);
                            prefsEditor.commit();
                            loadConsentForm();
                        }else{
                            startAds();
                        }
                        // Checked separately from the branch above. initMobileAds calls startAds
                        // again.
                        if(consentInfo.canRequestAds()){
                            initMobileAds();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // If the consent lookup fails, the app continues without it: ads if
                        // adsEnabled, otherwise the plain delay.
                        continueAfterConsent();
                    }
                });
    }
    public void continueAfterConsent() {
        if(SoftwareApplication.adsEnabled){
            startAds();
        }else{
            launchAfterDelay();
        }
    }

    /**
     * Ends the whole process, so pending handlers and ad callbacks never run.
     */
    public void exitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Back on the splash exits the app instead of only closing this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        exitApp();
    }

    /**
     * Clearing adPending first turns every pending timer and load callback into a no-op.
     */
    public void openStartAndFinish() {
        adPending = false;
        SoftwareApplication.splashFinished = 1;
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Unlike openStartAndFinish, this leaves the splash alive so the interstitial can be shown
     * from it.
     */
    public void openStartActivity() {
        adPending = false;
        SoftwareApplication.splashFinished = 1;

        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);

    }
    /**
     * After dismissal the form is reloaded and ads start. The reloaded form is shown again only
     * while the status is still REQUIRED.
     */
    public void loadConsentForm(){
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        SplashActivity.this.consentForm = consentForm;
                        if(consentInfo.getConsentStatus()== ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            loadConsentForm();
                                            prefsEditor.putInt("ads_const",1);
                                            prefsEditor.commit();
                                            startAds();
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        continueAfterConsent();
                    }
                }
        );
    }
    public void initMobileAds() {
        // getAndSet returns the previous value, so only the first caller gets past this check.
        if (mobileAdsStarted.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        // startAds runs right after initialize, without waiting for the completion listener.
        startAds();
    }
    /**
     * Also true while a connection is only being set up.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
