/*
 * Builds per-app usage summaries from the system usage event stream and, where phone-state
 * permission is granted, from mobile network totals. getAppUsageList replays resume and pause
 * events for a time window and turns each run of one package's events into a session. It then
 * filters the packages through preference flags and an ignore list, attaches app names and mobile
 * bytes, and sorts the result. getUsageHistory replays the same stream for one package and adds an
 * entry at each session start and end. init must run before getInstance returns a tracker, and
 * AppPreferences must be initialized before the filtering step.
 */
package device.info;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class UsageTracker {

    private static UsageTracker INSTANCE = null;

    /**
     * Linear search that returns the first record with this package name, or null; getAppUsageList
     * relies on it to keep one record per package.
     */
    private UsageRecord findEntry(List<UsageRecord> records, String packageName) {

        for (UsageRecord entry : records) {
            if (entry.packageName.equals(packageName)) {
                return entry;
            }
        }
        return null;
    }

    public static UsageTracker getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"SameParameterValue", "ManualMinMaxCalculation"})
    private Map getNetworkBytesByUid(Context context, TelephonyManager telephonyManager, NetworkStatsManager networkStatsManager , int periodType) {

        // Keys are "u" plus the uid, matching the keys that getAppUsageList builds from
        // AppUtils.getUid.
        Map<String, Long> map = new HashMap<>();

        // Without READ_PHONE_STATE the empty map is returned, and no record gets mobile data.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {

            long[] timeRange = AppUtils.getTimeRange(TimeUtils.getInterval(periodType));

            try {

                NetworkStats.Bucket bucket;
                NetworkStats networkStats;

                // Summarizes mobile traffic for every uid between timeRange[0] and timeRange[1].
                // Several buckets can share a uid, so their sent and received bytes are summed.
                // Example: buckets of 100+50 and 30+20 for uid 10123 give u10123 = 200.
                networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, null, timeRange[0], timeRange[1]);

                if (networkStats != null) {

                    while (networkStats.hasNextBucket()) {

                        bucket = new NetworkStats.Bucket();

                        networkStats.getNextBucket(bucket);

                        String key = "u" + bucket.getUid();

                        if (map.containsKey(key)) {

                            map.put(key, map.get(key) + bucket.getTxBytes() + bucket.getRxBytes());
                        }
                        else {

                            map.put(key, bucket.getTxBytes() + bucket.getRxBytes());
                        }
                    }
                    networkStats.close();
                }
            }
            catch (RemoteException e) {
                // Only querySummary declares RemoteException, so this path returns an empty map.
                e.printStackTrace();
            }
        }
        return map;
    }

    @SuppressWarnings("WeakerAccess")
    class UsageEventSnapshot {

        String packageName;
        String className;
        long timestamp;
        int eventType;

        UsageEventSnapshot(UsageEvents.Event event) {

            this.packageName = event.getPackageName();
            this.className = event.getClassName();
            this.timestamp = event.getTimeStamp();
            this.eventType = event.getEventType();
        }
    }

    /**
     * Returns an empty list when the usage service is unavailable or no app resumed in the window.
     */
    public List getAppUsageList(Context context, int sortOrder, int periodType) {

        List<UsageRecord> inputList = new ArrayList<>();
        List<UsageRecord> outputList = new ArrayList<>();

        @SuppressWarnings("ResourceType")
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");

        if (mUsageStatsManager != null) {

            UsageEvents usageEvents;
            UsageEventSnapshot eventSnapshot;

            // foreground maps a package to its first resume time in the open session; background
            // maps it to its latest pause event.
            Map<String, Long> foreground = new HashMap<String, Long>();
            Map<String, UsageEventSnapshot> background = new HashMap<>();

            String pn, lpn;
            long currentTime;
            int eventType;

            long[] timeRange = AppUtils.getTimeRange(TimeUtils.getInterval(periodType));
            usageEvents = mUsageStatsManager.queryEvents(timeRange[0], timeRange[1]);

            UsageEvents.Event event = new UsageEvents.Event();

            UsageRecord usageRecord = null;

            lpn = "";

            // A session still open when the stream ends, including the last package's, adds no
            // time.
            while (usageEvents.hasNextEvent()) {

                usageEvents.getNextEvent(event);

                eventType = event.getEventType();
                currentTime = event.getTimeStamp();
                pn = event.getPackageName();

                // Repeated resumes keep the earliest start, because an existing foreground entry
                // is not replaced.
                if (eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                    usageRecord = findEntry(inputList, pn);
                    if (usageRecord == null) {
                        usageRecord = new UsageRecord();
                        usageRecord.packageName = pn;
                        inputList.add(usageRecord);
                    }
                    if (!foreground.containsKey(pn)) foreground.put(pn, currentTime);
                }

                // A pause counts only if the package has an open start; later pauses overwrite
                // earlier ones, so the session ends at the last pause.
                if (eventType == UsageEvents.Event.ACTIVITY_PAUSED && foreground.size() > 0) {
                    if (foreground.containsKey(pn)) {
                        background.put(pn, new UsageEventSnapshot(event));
                    }
                }

                if (TextUtils.isEmpty(lpn)) lpn = pn;

                // a session of the previous package ends once events of another package appear
                if (!lpn.equals(pn)) {

                    // A session closes only when both a start and a pause exist. Example: A
                    // resumes at 1000, pauses at 9000, then B resumes at 9100; A gets lastTimeUsed
                    // 9000, usageTime +8000, and since 8000 > 5000, one more launch.
                    if (foreground.containsKey(lpn) && background.containsKey(lpn)) {

                        eventSnapshot = background.get(lpn);

                        usageRecord = findEntry(inputList, lpn);
                        if (usageRecord != null) {

                            usageRecord.lastTimeUsed = eventSnapshot.timestamp;

                            currentTime = eventSnapshot.timestamp - foreground.get(lpn);
                            // A pause stamped before its start counts as zero time.
                            if (currentTime <= 0L) currentTime = 0L;

                            usageRecord.usageTime = usageRecord.usageTime + currentTime;

                            // A session of exactly 5000 ms does not count as a launch.
                            if (currentTime > 5000L) usageRecord.launchCount = usageRecord.launchCount + 1;
                        }

                        foreground.remove(lpn);
                        background.remove(lpn);
                    }
                    lpn = pn;
                }
            }
        }

        if (inputList.size() > 0) {

            PackageManager mPackageManager = context.getPackageManager();
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService("phone");
            NetworkStatsManager mNetworkStatsManager = (NetworkStatsManager) context.getSystemService("netstats");

            Map<String, String> r_map = new HashMap<String, String>();

            Map networkData = getNetworkBytesByUid(context, mTelephonyManager, mNetworkStatsManager, periodType);

            // Both flags read false when unset, so by default system apps and uninstalled apps are
            // kept.
            boolean hide_system_app = AppPreferences.getInstance().getFlag("hide_system_apps");
            boolean hide_uninstall_app = AppPreferences.getInstance().getFlag("hide_uninstall_apps");
            List ignore_pkg = IgnoreList.getInstance().getPackages();

            for (UsageRecord record : inputList) {

                // Checks run in order: validity, hidden system app, hidden uninstalled app, then
                // the ignore list; the first failure drops the record.
                if (AppUtils.isValidApp(mPackageManager, record.packageName)) {

                    if (hide_system_app && AppUtils.isSystemApp(mPackageManager, record.packageName)) continue;
                    if (hide_uninstall_app && !AppUtils.isInstalled(mPackageManager, record.packageName)) continue;
                    if (containsPackage(ignore_pkg, record.packageName)) continue;

                    String userId = "u" + AppUtils.getUid(mPackageManager, record.packageName);

                    // Apps whose uid has no mobile total keep their existing mobileData.
                    if (networkData.size() > 0 && networkData.containsKey(userId)) {
                        record.mobileData = (long) networkData.get(userId);
                    }
                    record.appName = AppUtils.getAppName(mPackageManager, record.packageName);
                    outputList.add(record);
                }
            }

            Comparator<UsageRecord> sortUsageRecord;

            // sortOrder 0 sorts by usage time, 1 by last use, 2 by launch count and any other
            // value by mobile bytes, each largest first.
            if (sortOrder == 0) {

                sortUsageRecord = new Comparator<UsageRecord>() {

                    @Override
                    public int compare(UsageRecord usageRecord1, UsageRecord usageRecord2) {
                        return Long.compare(usageRecord2.usageTime, usageRecord1.usageTime);
                    }
                };
            }
            else if (sortOrder == 1) {

                sortUsageRecord = new Comparator<UsageRecord>() {

                    @Override
                    public int compare(UsageRecord usageRecord1, UsageRecord usageRecord2) {
                        return Long.compare(usageRecord2.lastTimeUsed, usageRecord1.lastTimeUsed);
                    }
                };
            }
            else if (sortOrder == 2) {

                sortUsageRecord = new Comparator<UsageRecord>() {

                    @Override
                    public int compare(UsageRecord usageRecord1, UsageRecord usageRecord2) {
                        return usageRecord2.launchCount - usageRecord1.launchCount;
                    }
                };
            }
            else {
                sortUsageRecord = new Comparator<UsageRecord>() {

                    @Override
                    public int compare(UsageRecord usageRecord1, UsageRecord usageRecord2) {
                        return Long.compare(usageRecord2.mobileData, usageRecord1.mobileData);
                    }
                };
            }
            Collections.sort(outputList, sortUsageRecord);
        }
        return outputList;
    }

    /**
     * Matches on packageName alone; an empty list never matches.
     */
    private boolean containsPackage(List<PackageEntry> values, String packageName) {

        boolean contains = false;

        for (PackageEntry value : values) {
            if (value.packageName.equals(packageName)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Must run before getInstance, which otherwise returns null.
     */
    public static void init() {
        INSTANCE = new UsageTracker();
    }

    public List getUsageHistory(Context context, String selectPkg, int period) {

        List<UsageRecord> records = new ArrayList<UsageRecord>();

        @SuppressWarnings("ResourceType")
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");

        if (usageStatsManager != null) {

            // empty works as an open-session flag: it holds the package's start time while a
            // session is open and is cleared when the session closes.
            Map<String, Object> empty = new HashMap<>();

            String packageName;
            int eventType;
            long currentTime;

            long[] timeRange = AppUtils.getTimeRange(TimeUtils.getInterval(period));

            UsageEvents.Event event = new UsageEvents.Event();

            UsageEvents usageEvents;

            // One mutable record is reused for every entry, so each entry is stored through
            // copy(), and launchCount accumulates across the whole history.
            UsageRecord usageRecord = new UsageRecord();
            usageRecord.packageName = selectPkg;
            usageRecord.appName = AppUtils.getAppName(context.getPackageManager(), selectPkg);

            UsageEventSnapshot eventSnapshot = null;

            usageEvents = usageStatsManager.queryEvents(timeRange[0], timeRange[1]);

            while (usageEvents.hasNextEvent()) {

                usageEvents.getNextEvent(event);

                packageName = event.getPackageName();
                eventType = event.getEventType();
                currentTime = event.getTimeStamp();

                if (packageName.equals(selectPkg)) {

                    if (eventType == UsageEvents.Event.ACTIVITY_RESUMED) {

                        // A resume opens a session only when none is open, and adds a start entry
                        // with zero usage time.
                        if (empty.size() == 0) {
                            usageRecord.lastTimeUsed = currentTime;
                            usageRecord.eventType = eventType;
                            usageRecord.usageTime = 0L;
                            records.add(usageRecord.copy());
                            empty.put(selectPkg, Long.valueOf(currentTime));
                        }
                    }
                    else if (eventType == UsageEvents.Event.ACTIVITY_PAUSED && empty.size() > 0) {
                        // Keeps the latest pause; a later resume of the same package inside the
                        // open session is ignored, so the session runs from the first resume to
                        // the last pause.
                        eventSnapshot = new UsageEventSnapshot(event);
                    }
                }
                else {
                    // The first event of another package after a pause closes the session.
                    // Example: resume at 1000, pause at 4000, then another package's event gives
                    // an entry with lastTimeUsed 4000 and usageTime 3000, with no launch counted
                    // since 3000 is not above 5000.
                    if (eventSnapshot != null && empty.size() > 0) {

                            usageRecord.lastTimeUsed = eventSnapshot.timestamp;
                            usageRecord.eventType = eventSnapshot.eventType;
                            usageRecord.usageTime = eventSnapshot.timestamp - Long.valueOf(Long.parseLong(String.valueOf(empty.get(selectPkg))));

                            if (usageRecord.usageTime <= 0L) usageRecord.usageTime = 0L;
                            if (usageRecord.usageTime > 5000L) usageRecord.launchCount = usageRecord.launchCount + 1;

                            records.add(usageRecord.copy());
                            empty.clear();
                            eventSnapshot = null;
                    }
                }
            }
        }
        return records;
    }

    @SuppressLint("SwitchIntDef")
    public boolean hasUsageAccess(Context context) {

        boolean mode = false;

        @SuppressWarnings("ResourceType")
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");

        if (appOpsManager != null) {

            @SuppressWarnings("deprecation")
            int opsMode = appOpsManager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts; every other mode, including the default mode, returns
            // false.
            switch (opsMode) {
                case AppOpsManager.MODE_ALLOWED:
                    mode = true;
            }
        }
        return mode;
    }

    public void openUsageAccessSettings(Context context) {

        Intent intent = new Intent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        // NEW_TASK lets this start from a non-Activity context, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
