package preferences;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes single flags in the default shared preferences. A missing flag reads as false.
 */
public class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
