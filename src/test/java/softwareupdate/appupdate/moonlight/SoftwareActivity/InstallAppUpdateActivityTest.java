package softwareupdate.appupdate.moonlight.SoftwareActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivityTest.MARCH_4;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivityTest.idle;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivityTest.install;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareApplication;
import store.StoreRoute;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class InstallAppUpdateActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTheSelectedAppAndReadsItsStoreVersion() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StoreServer store = new StoreServer(Map.of("a.app", "2.0"));
        StoreRoute.to(store.start());
        install(folder, "a.app", "alpha", 0, "1.0", MARCH_4, 10);
        SoftwareApplication application = (SoftwareApplication) RuntimeEnvironment.getApplication();
        application.setSelectedPackageInfo(application.getPackageManager().getPackageInfo("a.app", 0));

        InstallAppUpdateActivity activity = Robolectric.buildActivity(InstallAppUpdateActivity.class).setup().get();
        idle();
        store.stop();

        assertEquals("alpha", ((TextView) activity.findViewById(R.id.appName)).getText().toString());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.appVersion)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(MARCH_4)),
                ((TextView) activity.findViewById(R.id.installDate)).getText().toString());
        assertEquals("2.0", activity.latestVersion);
        activity.findViewById(R.id.openStoreButton).performClick();
        assertEquals("market://details?id=a.app", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
