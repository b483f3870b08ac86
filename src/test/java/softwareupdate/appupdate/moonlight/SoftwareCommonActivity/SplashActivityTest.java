package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import softwareupdate.appupdate.moonlight.SoftwareApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity splash;

    private Intent startedAfter(long seconds) {
        if (splash == null) {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(splash).getNextStartedActivity();
    }

    private void assertHandedOverToHome(Intent next) {
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, SoftwareApplication.splashFinished);
        assertNull("only one path hands over", startedAfter(10));
    }

    @Test
    public void withNetworkConsentAndNoFillAdsLeadToHome() {
        assertHandedOverToHome(startedAfter(10));
        assertEquals(0, RuntimeEnvironment.getApplication()
                .getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", -1));
    }

    @Test
    public void offlineOpensHomeAfterThreeSeconds() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(startedAfter(2));
        assertEquals(0, SoftwareApplication.splashFinished);
        assertHandedOverToHome(startedAfter(1));
    }

    @Test
    public void returnToForegroundAsksForAnAppOpenAd() {
        // Android creates the manifest's providers at process start; Robolectric only on first use.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ShadowLog.clear();
        Robolectric.buildActivity(HomeActivity.class).setup();
        boolean started = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) {
            started |= item.type == Log.DEBUG && item.msg.equals("onStart");
        }
        assertTrue(started);
    }
}
