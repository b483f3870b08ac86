package softwareupdate.appupdate.moonlight.SoftwareActivity;

import static android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED;
import static android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import softwareupdate.appupdate.moonlight.R;

/**
 * TrackerActivity lists the tracker's records in the sort order picked in its spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerActivityTest {

    private final long t0 = System.currentTimeMillis() - 3600_000L;

    private void event(ShadowUsageStatsManager usage, String pkg, int type, long offset) {
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setEventType(type).setTimeStamp(t0 + offset).build());
    }

    private String row(ListView list, int position, int id) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRowsInTheChosenOrder() {
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.USAGE_STATS_SERVICE));
        // packages no longer installed are listed under their package names
        event(usage, "app.long", ACTIVITY_RESUMED, 0);
        event(usage, "app.long", ACTIVITY_PAUSED, 60000);
        event(usage, "app.recent", ACTIVITY_RESUMED, 61000);
        event(usage, "app.recent", ACTIVITY_PAUSED, 62000);
        event(usage, "app.long", ACTIVITY_RESUMED, 63000);

        TrackerActivity activity = Robolectric.buildActivity(TrackerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.trackerList);
        // the last 7 days, so the events are in range just after midnight too
        ((Spinner) activity.findViewById(R.id.trackerPeriod)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("app.long", row(list, 0, R.id.trackerAppName));
        assertEquals("01:00", row(list, 0, R.id.trackerUsageTime));
        assertEquals("1 launch", row(list, 0, R.id.trackerLaunches));

        ((Spinner) activity.findViewById(R.id.trackerSort)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("app.recent", row(list, 0, R.id.trackerAppName));
        assertEquals("0 launches", row(list, 0, R.id.trackerLaunches));
    }
}
