/*
 * Stores a prompt flag, an app name and a string list in the default shared preferences, through
 * one editor created in the constructor and committed after each change.
 */
package device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class UpdatePrefs {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public UpdatePrefs(Context ctx) {

        this.context = ctx;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = this.prefs.edit();
    }

    public Boolean getScanPrompt() {

        return this.prefs.getBoolean("scan_prompt", false);
    }

    public ArrayList getUpdateArray() {

        // Reads val0 to val(count-1); missing entries come back as null, and a missing count gives
        // an empty list.
        int Size = this.prefs.getInt("key_update_array", 0);

        ArrayList array = new ArrayList();

        for (int j = 0; j < Size; j++) {

            array.add(this.prefs.getString("val" + j, null));

        }
        return array;
    }

    public void setAppName(String appName) {

        this.editor.putString("_app_name", appName);
        this.editor.commit();
    }

    public void setScanPrompt(Boolean scanPrompt) {

        this.editor.putBoolean("scan_prompt", scanPrompt);
        this.editor.commit();
    }

    public void setUpdateArray(ArrayList update) {

        for (int i = 0; i < update.size(); i++) {

            // Non-string elements throw ClassCastException; older val keys past a shorter list
            // remain stored but are never read.
            this.editor.putString("val" + i, (String) update.get(i));
        }
        this.editor.putInt("key_update_array", update.size());
        this.editor.commit();
    }
}
