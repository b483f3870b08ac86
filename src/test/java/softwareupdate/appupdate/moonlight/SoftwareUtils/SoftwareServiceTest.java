package softwareupdate.appupdate.moonlight.SoftwareUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppOpsManager;

import java.time.Duration;

/**
 * SoftwareService opens the usage access settings on the check action and polls until access is
 * allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareServiceTest {

    @Test
    public void checkActionOpensSettingsAndPollsUntilAccessIsAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ServiceController<SoftwareService> service = Robolectric.buildService(SoftwareService.class).create();
        service.get().onStartCommand(new Intent(), 0, 1);
        service.get().onStartCommand(null, 0, 2);
        assertNull(shadowOf(app).getNextStartedActivity());

        service.get().onStartCommand(new Intent().putExtra("service_action", "service_action_check"), 0, 3);

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // still polling while access is not allowed
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Long enough for one-shot tasks of the app to run out; a poll would still be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
