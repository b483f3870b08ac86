package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareActivity.CalibrationPadActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.HeadphoneTestActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.MicrophoneTestActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.MultiTouchActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.TouchDrawActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.TrackerActivity;
import softwareupdate.appupdate.moonlight.SoftwareUtils.SoftwareService;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static Intent tap(Activity activity, int tileId) {
        activity.findViewById(tileId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> target, Intent intent) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tilesOpenTheirScreensAndSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivity().getAction());
        assertOpens(CalibrationMainActivity.class, tap(home, R.id.linear_calibration));
        assertOpens(SoftwareUpdateActivity.class, tap(home, R.id.linear_software_update));
        assertOpens(ScreenRepairActivity.class, tap(home, R.id.linear_screen_repair));
        assertOpens(SystemInformationActivity.class, tap(home, R.id.linear_system_info));
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                tap(home, R.id.linear_data_usage).getComponent().getClassName());
        assertEquals("android.settings.DEVICE_INFO_SETTINGS", tap(home, R.id.linear_device_info).getAction());
        assertEquals("android.settings.SYSTEM_UPDATE_SETTINGS", tap(home, R.id.linear_system_update).getAction());

        // A settings app without these screens: the taps are ignored.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(home, R.id.linear_data_usage));
        assertNull(tap(home, R.id.linear_device_info));
        assertNull(tap(home, R.id.linear_system_update));
    }

    @Test
    public void trackerTileStartsTheCheckOnceThenOpensTheTracker() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        assertNull(tap(home, R.id.linear_tracker));
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(SoftwareService.class.getName(), service.getComponent().getClassName());
        assertEquals("service_action_check", service.getStringExtra("service_action"));
        assertOpens(TrackerActivity.class, tap(home, R.id.linear_tracker));
    }

    @Test
    public void menuItemsSendTheirIntentsAndNeedANetwork() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        shadowOf(home).clickMenuItem(R.id.feedback_send);
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        shadowOf(home).clickMenuItem(R.id.rate_us);
        assertEquals("http://play.google.com/store/apps/details?id=softwareupdate.appupdate.moonlight",
                shadowOf(home).getNextStartedActivity().getDataString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(home).clickMenuItem(R.id.share_app);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hubsOpenTheTestsAndTheThreeLists() {
        Activity hub = Robolectric.buildActivity(CalibrationMainActivity.class).setup().get();
        assertOpens(CalibrationPadActivity.class, tap(hub, R.id.tile_calibration_pad));
        assertOpens(MultiTouchActivity.class, tap(hub, R.id.tile_multi_touch));
        assertOpens(TouchDrawActivity.class, tap(hub, R.id.tile_touch_draw));
        assertOpens(MicrophoneTestActivity.class, tap(hub, R.id.tile_microphone));
        assertOpens(HeadphoneTestActivity.class, tap(hub, R.id.tile_headphone));

        hub = Robolectric.buildActivity(SoftwareUpdateActivity.class).setup().get();
        int[] tiles = {R.id.tile_downloaded_apps, R.id.tile_system_apps, R.id.tile_update_found};
        String[] lists = {"Downloaded Apps", "System Apps", "Update Found"};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = tap(hub, tiles[i]);
            assertOpens(PendingActivity.class, intent);
            assertEquals(lists[i], intent.getStringExtra("_data"));
        }
    }
}
