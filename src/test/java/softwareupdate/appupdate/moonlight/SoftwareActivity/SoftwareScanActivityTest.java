package softwareupdate.appupdate.moonlight.SoftwareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivityTest.MARCH_4;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivityTest.idle;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivityTest.install;

import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import device.info.UpdatePrefs;
import softwareupdate.appupdate.moonlight.R;
import store.StoreRoute;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class SoftwareScanActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StoreServer store;
    private final UpdatePrefs prefs = new UpdatePrefs(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws IOException {
        install(folder, "a.app", "alpha", 0, "1.0", MARCH_4, 10);
        install(folder, "b.app", "Beta", 0, "2.0", MARCH_4, 10);
        install(folder, "c.app", "Gamma", 0, "3.0", MARCH_4, 10);
        install(folder, "s.app", "Settings", ApplicationInfo.FLAG_SYSTEM, "1.0", MARCH_4, 10);
        // a.app is listed at its installed version, b.app has no store page, system apps are not scanned.
        store = new StoreServer(Map.of("a.app", "1.0", "c.app", "3.1", "s.app", "2.0"));
        StoreRoute.to(store.start());
    }

    @After
    public void tearDown() {
        store.stop();
    }

    @Test
    public void scanSavesThePackagesWhoseStoreVersionDiffersAndShowsProgress() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SoftwareScanActivity activity = Robolectric.buildActivity(SoftwareScanActivity.class).setup().get();
        idle();

        assertEquals(Arrays.asList("c.app"), prefs.getUpdateArray());
        // The last of four user apps (the three and this app) was checked.
        assertEquals("3", ((TextView) activity.findViewById(R.id.scanProgress)).getText().toString());
        assertEquals("/4", ((TextView) activity.findViewById(R.id.scanTotal)).getText().toString());
        assertTrue(prefs.getScanPrompt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableStoreKeepsTheSavedUpdates() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs.setUpdateArray(new ArrayList<>(Arrays.asList("c.app")));
        store.stop();
        SoftwareScanActivity activity = Robolectric.buildActivity(SoftwareScanActivity.class).setup().get();
        idle();

        assertEquals(Arrays.asList("c.app"), prefs.getUpdateArray());
        assertTrue(prefs.getScanPrompt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCancelsTheScanAndSetsThePrompt() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        SoftwareScanActivity activity = Robolectric.buildActivity(SoftwareScanActivity.class).setup().get();

        activity.onBackPressed();
        held.forEach(Runnable::run);
        idle();

        assertTrue(prefs.getUpdateArray().isEmpty());
        assertTrue(prefs.getScanPrompt());
        assertTrue(activity.isFinishing());
    }
}
