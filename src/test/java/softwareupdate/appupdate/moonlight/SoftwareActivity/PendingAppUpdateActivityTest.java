package softwareupdate.appupdate.moonlight.SoftwareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivityTest.MARCH_4;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivityTest.day;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivityTest.idle;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivityTest.install;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import softwareupdate.appupdate.moonlight.R;
import store.StoreRoute;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PendingAppUpdateActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StoreServer store;
    private ShadowPackageManager packages;
    private PendingAppUpdateActivity activity;

    @Before
    public void setUp() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        store = new StoreServer(Map.of("a.app", "1.0"));
        StoreRoute.to(store.start());
        install(folder, "a.app", "alpha", 0, "1.0", 0, 10);
        // The details screen dates the app by its APK file.
        new File(folder.getRoot(), "a.app.apk").setLastModified(MARCH_4);
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // p.flash shares p.camera's group, p.dotted's group has a dotted label, p.unknown is not defined.
        permission("p.camera", "g.camera", "Camera");
        permission("p.flash", "g.camera", "Camera");
        permission("p.dotted", "g.dotted", "a.b");
        permission("p.location", "g.location", "Location");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PendingAppUpdateActivity.class)
                .putExtra("PackageName", "a.app");
        activity = Robolectric.buildActivity(PendingAppUpdateActivity.class, intent).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    private void permission(String name, String group, String groupLabel) {
        PermissionInfo permission = new PermissionInfo();
        permission.name = name;
        permission.group = group;
        packages.addPermissionInfo(permission);
        PermissionGroupInfo info = new PermissionGroupInfo();
        info.name = group;
        info.nonLocalizedLabel = groupLabel;
        packages.addPermissionGroupInfo(info);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheAppAndItsPermissionGroups() {
        assertEquals("alpha", text(R.id.pendingAppName));
        assertEquals("1.0", text(R.id.pendingAppVersion));
        assertEquals(day(MARCH_4), text(R.id.pendingInstallDate));
        assertEquals(Arrays.asList("g.camera", "g.location"), activity.permissionGroupNames);
    }

    @Test
    public void uninstallSendsDeleteAndAnswersOnlyOnceThePackageIsGone() {
        activity.findViewById(R.id.uninstallButton).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, sent.intent.getAction());
        assertEquals("package:a.app", sent.intent.getDataString());
        assertEquals(75, sent.requestCode);

        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        packages.removePackage("a.app");
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("data", false));
    }
}
