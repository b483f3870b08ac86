package ka;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import softwareupdate.appupdate.moonlight.SoftwareApplication;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Shows the app's banners and its interstitial. The interstitial is loaded ahead and shown on the
 * next showInterstitial call; a banner is added to its container only once it has loaded.
 */
public class AdHelper {

    private final Activity activity;
    private InterstitialAd interstitialAd;

    public AdHelper(Activity activity) {
        this.activity = activity;
        loadInterstitial();
    }

    private void loadInterstitial() {
        InterstitialAd.load(activity.getApplicationContext(), SoftwareApplication.interstitialAdId,
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Requests a banner for the container. Without an ad the container stays as it is.
     */
    public void loadBanner(Activity activity, final ViewGroup container) {
        final AdView adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.addView(adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial over the activity and loads the next one; does nothing when
     * none has loaded.
     */
    public void showInterstitial(Activity activity) {
        if (interstitialAd == null) {
            loadInterstitial();
            return;
        }
        interstitialAd.show(activity);
        interstitialAd = null;
        loadInterstitial();
    }
}
