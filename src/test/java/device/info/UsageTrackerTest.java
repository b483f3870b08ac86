package device.info;

import static android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED;
import static android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.NetworkStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.INetworkStatsService;
import android.net.NetworkTemplate;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * UsageTracker over events, app ops and packages set on Robolectric's shadows; mobile data comes
 * from {@link ShadowStats} behind a published netstats service, as Robolectric has neither.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsageTrackerTest.ShadowStats.class)
public class UsageTrackerTest {

    /** Serves the buckets in BUCKETS (uid, tx, rx) as the mobile summary; counts those left open. */
    @Implements(NetworkStats.class)
    public static class ShadowStats {
        static final List<long[]> BUCKETS = new ArrayList<>();
        static int open;
        private int next;

        @Implementation
        protected void __constructor__(Context c, NetworkTemplate t, int f, long s, long e, INetworkStatsService service) {
            open++;
        }

        @Implementation
        protected void close() {
            open--;
        }

        @Implementation
        protected void startSummaryEnumeration() {
        }

        @Implementation
        protected boolean hasNextBucket() {
            return next < BUCKETS.size();
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            long[] b = BUCKETS.get(next++);
            ReflectionHelpers.setField(bucket, "mUid", (int) b[0]);
            ReflectionHelpers.setField(bucket, "mTxBytes", b[1]);
            ReflectionHelpers.setField(bucket, "mRxBytes", b[2]);
            return true;
        }
    }

    private Application app;
    private ShadowUsageStatsManager usage;
    // an hour ago, inside every period but "today" just after midnight
    private final long t0 = System.currentTimeMillis() - 3600_000L;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        ShadowStats.BUCKETS.clear();
        ShadowStats.open = 0;
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                ReflectionHelpers.createNullProxy(INetworkStatsService.class));
    }

    private void install(String pkg, int uid, boolean system, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.nonLocalizedLabel = "Label " + pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (!launcher) return;
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = pkg;
        main.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), main);
    }

    private void event(String pkg, int type, long offset) {
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(pkg + ".A" + offset).setEventType(type).setTimeStamp(t0 + offset).build());
    }

    private void session(String pkg, long from, long to) {
        event(pkg, ACTIVITY_RESUMED, from);
        event(pkg, ACTIVITY_PAUSED, to);
    }

    @SuppressWarnings("unchecked")
    private List<UsageRecord> list(int sortOrder) {
        return UsageTracker.getInstance().getAppUsageList(app, sortOrder, TimeUtils.PERIOD_LAST_7_DAYS);
    }

    private String order(List<UsageRecord> records) {
        StringBuilder names = new StringBuilder();
        for (UsageRecord r : records) names.append(r.packageName.substring(4));
        return names.toString();
    }

    @Test
    public void usageListSumsSessionsAcrossActivitiesAndCountsOnlyLongOnesAsLaunches() {
        install("app.a", 10001, false, true);
        install("app.b", 10002, false, true);
        // a: two activities in one 8 s session, then a 3 s session
        event("app.a", ACTIVITY_RESUMED, 0);
        event("app.a", ACTIVITY_PAUSED, 2000);
        event("app.a", ACTIVITY_RESUMED, 2100);
        event("app.a", ACTIVITY_PAUSED, 8000);
        session("app.b", 9000, 20500);
        session("app.a", 21000, 24000);
        session("app.b", 25000, 26000); // still open when the events run out

        List<UsageRecord> records = list(0);

        assertEquals("ba", order(records));
        assertEquals(11500L, records.get(0).usageTime);
        UsageRecord a = records.get(1);
        assertEquals(11000L, a.usageTime);
        assertEquals(1, a.launchCount);
        assertEquals(t0 + 24000, a.lastTimeUsed);
        assertEquals("Label app.a", a.appName);
    }

    @Test
    public void usageListSortsByEachOrderAndAddsMobileBucketsOfTheUid() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        install("app.a", 10001, false, true);
        install("app.b", 10002, false, true);
        install("app.c", 10003, false, true);
        session("app.a", 0, 30000);
        session("app.b", 31000, 37000);
        session("app.c", 38000, 39000);
        session("app.b", 40000, 46000);
        event("app.a", ACTIVITY_RESUMED, 50000);
        ShadowStats.BUCKETS.add(new long[]{10003, 100, 150});
        ShadowStats.BUCKETS.add(new long[]{10001, 20, 30});
        ShadowStats.BUCKETS.add(new long[]{10003, 0, 100});

        assertEquals("abc", order(list(0)));
        assertEquals("bca", order(list(1)));
        assertEquals("bac", order(list(2)));
        List<UsageRecord> byData = list(3);
        assertEquals("cab", order(byData));
        assertEquals(350L, byData.get(0).mobileData);
        assertEquals(50L, byData.get(1).mobileData);
        assertEquals(0, ShadowStats.open);
    }

    @Test
    public void usageListDropsHiddenSystemUninstalledIgnoredAndUnlaunchableApps() {
        install("app.a", 10001, false, true);
        install("app.s", 1000, true, true);
        install("app.n", 10005, false, false);
        install("app.i", 10004, false, true);
        session("app.a", 0, 1000);
        session("app.s", 2000, 3000);
        session("app.u", 4000, 5000); // never installed
        session("app.n", 5500, 5600);
        session("app.i", 6000, 7000);
        event("app.a", ACTIVITY_RESUMED, 8000);
        app.getSharedPreferences("ignore_list", Context.MODE_PRIVATE).edit().putLong("app.i", 1L).commit();
        IgnoreList.init(app);
        SharedPreferences flags = app.getSharedPreferences("preference_application", Context.MODE_PRIVATE);

        assertEquals("usa", order(list(1)));
        flags.edit().putBoolean("hide_system_apps", true).commit();
        assertEquals("ua", order(list(1)));
        flags.edit().putBoolean("hide_uninstall_apps", true).commit();
        assertEquals("a", order(list(1)));
    }

    @Test
    public void usageHistoryGivesStartAndEndRecordsWithRunningLaunchCount() {
        install("app.a", 10001, false, true);
        event("app.a", ACTIVITY_RESUMED, 0);
        event("app.a", ACTIVITY_PAUSED, 2000);
        event("app.a", ACTIVITY_RESUMED, 2100);
        event("app.a", ACTIVITY_PAUSED, 8000);
        session("app.b", 9000, 10000);
        session("app.a", 11000, 12000);
        session("app.b", 13000, 13500);
        session("app.a", 14000, 20000);
        event("app.b", ACTIVITY_RESUMED, 21000);
        event("app.a", ACTIVITY_RESUMED, 22000); // open session: start record only

        @SuppressWarnings("unchecked")
        List<UsageRecord> history = UsageTracker.getInstance().getUsageHistory(app, "app.a", TimeUtils.PERIOD_LAST_7_DAYS);

        long[] expected = {0, 8000, 0, 1000, 0, 6000, 0};
        int[] launches = {0, 1, 1, 1, 1, 2, 2};
        assertEquals(expected.length, history.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], history.get(i).usageTime);
            assertEquals(launches[i], history.get(i).launchCount);
            assertEquals(i % 2 == 0 ? ACTIVITY_RESUMED : ACTIVITY_PAUSED, history.get(i).eventType);
        }
        assertEquals(t0 + 20000, history.get(5).lastTimeUsed);
    }

    @Test
    public void usageAccessOnlyForModeAllowed() {
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        UsageTracker tracker = UsageTracker.getInstance();
        int[] modes = {AppOpsManager.MODE_DEFAULT, AppOpsManager.MODE_IGNORED, AppOpsManager.MODE_ERRORED, AppOpsManager.MODE_ALLOWED};
        for (int mode : modes) {
            ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
            assertEquals(mode == AppOpsManager.MODE_ALLOWED, tracker.hasUsageAccess(app));
        }
    }
}
