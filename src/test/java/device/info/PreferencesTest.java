package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void appPreferencesKeepValuesAndReadMissingKeysAsDefaults() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences prefs = AppPreferences.getInstance();
        assertFalse(prefs.getFlag("hide_system_apps"));
        assertEquals(0, prefs.getIntValue("sort"));
        prefs.setIntValue("sort", 2);
        assertEquals(2, prefs.getIntValue("sort"));
    }

    @Test
    public void updateListIsBoundedByTheStoredCount() {
        Context context = RuntimeEnvironment.getApplication();
        UpdatePrefs prefs = new UpdatePrefs(context);
        prefs.setUpdateArray(new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e")));
        prefs.setUpdateArray(new ArrayList<>(Arrays.asList("x", "y", "z")));
        assertEquals(Arrays.asList("x", "y", "z"), new UpdatePrefs(context).getUpdateArray());
        prefs.setScanPrompt(true);
        assertTrue(new UpdatePrefs(context).getScanPrompt());
    }

    @Test(expected = ClassCastException.class)
    public void updateListTakesOnlyStrings() {
        new UpdatePrefs(RuntimeEnvironment.getApplication()).setUpdateArray(new ArrayList<>(Arrays.asList(1)));
    }
}
