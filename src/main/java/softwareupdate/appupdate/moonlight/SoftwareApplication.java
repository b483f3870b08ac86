package softwareupdate.appupdate.moonlight;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import device.info.AppPreferences;
import device.info.IgnoreList;
import device.info.ManagerHolder;
import device.info.UsageTracker;

import softwareupdate.appupdate.moonlight.SoftwareCommonActivity.AppOpenManager;
import softwareupdate.appupdate.moonlight.SoftwareUtils.PlugInReceiver;

/**
 * The application: holds the ad settings and state the screens share, the package picked in the
 * update list, and starts the helpers the screens expect ready.
 */
public class SoftwareApplication extends Application {

    public static String interstitialAdId = "interstitial-ad-unit";
    public static String appOpenAdUnitId = "app-open-ad-unit";
    /**
     * 0 while the splash runs, 1 once it has handed over to the home menu.
     */
    public static int splashFinished = 0;
    /**
     * AppOpenManager shows an app open ad only while this is 1.
     */
    public static int appOpenAdState = 1;
    /**
     * Whether the splash requests ads when the consent lookup fails.
     */
    public static boolean adsEnabled = true;

    private PackageInfo selectedPackageInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.init(this);
        UsageTracker.init();
        IgnoreList.init(this);
        ManagerHolder.init(this);
        new AppOpenManager(this);
        registerReceiver(new PlugInReceiver(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /**
     * The package picked in the "Update Found" list, shown by InstallAppUpdateActivity.
     */
    public PackageInfo getSelectedPackageInfo() {
        return selectedPackageInfo;
    }

    public void setSelectedPackageInfo(PackageInfo packageInfo) {
        this.selectedPackageInfo = packageInfo;
    }
}
