/*
 * Keeps one process-wide wrapper around a private preferences file: init builds the instance and
 * opens the file, and getInstance then hands out that instance for boolean and int reads and int
 * writes.
 */
package device.info;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static AppPreferences INSTANCE= null;
    @SuppressWarnings("FieldCanBeLocal")
    private static SharedPreferences preferences;

    public static AppPreferences getInstance(){
        return INSTANCE;
    }

    /**
     * Call this before getInstance, which returns null until then; calling it again replaces the
     * instance.
     */
    public static void init(Context context){

        INSTANCE =  new AppPreferences();

        preferences = context.getApplicationContext().getSharedPreferences("preference_application", Context.MODE_PRIVATE);
    }

    private AppPreferences() {
    }

    public boolean getFlag(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public void setIntValue(String key, int var) {
        preferences.edit().putInt(key, var).apply();
    }
}
