package device.info;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * Package lookups and time ranges used by UsageTracker.
 */
public class AppUtils {

    /**
     * The range covering the given number of calendar days: from local midnight of the first day
     * (today for 1 day) up to now, both in ms.
     */
    public static long[] getTimeRange(int days) {

        Calendar calendar = Calendar.getInstance();
        long end = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 1 - Math.max(days, 1));
        return new long[]{calendar.getTimeInMillis(), end};
    }

    /**
     * A package the user can have opened: an uninstalled one (it was used, so it was opened) or
     * an installed one with a launcher entry. Installed packages without one, such as the home
     * screen or system UI, are left out.
     */
    public static boolean isValidApp(PackageManager packageManager, String packageName) {

        if (TextUtils.isEmpty(packageName)) return false;
        return !isInstalled(packageManager, packageName)
                || packageManager.getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean isSystemApp(PackageManager packageManager, String packageName) {

        ApplicationInfo info = getInfo(packageManager, packageName);
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isInstalled(PackageManager packageManager, String packageName) {
        return getInfo(packageManager, packageName) != null;
    }

    /**
     * -1 for a package that is not installed.
     */
    public static int getUid(PackageManager packageManager, String packageName) {

        ApplicationInfo info = getInfo(packageManager, packageName);
        return info != null ? info.uid : -1;
    }

    /**
     * The app's label, or its package name once it is uninstalled.
     */
    public static String getAppName(PackageManager packageManager, String packageName) {

        ApplicationInfo info = getInfo(packageManager, packageName);
        return info != null ? info.loadLabel(packageManager).toString() : packageName;
    }

    private static ApplicationInfo getInfo(PackageManager packageManager, String packageName) {

        try {
            return packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
