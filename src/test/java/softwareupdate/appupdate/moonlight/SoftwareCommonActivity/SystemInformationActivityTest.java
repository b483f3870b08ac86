package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import softwareupdate.appupdate.moonlight.R;

@RunWith(RobolectricTestRunner.class)
public class SystemInformationActivityTest {

    @Test
    public void showsSixTitledTabsEachWithItsView() {
        // the system's sticky battery broadcast, which the battery tab reads
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        ConfigurationInfo glEs32 = new ConfigurationInfo();
        glEs32.reqGlEsVersion = 0x30002;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setDeviceConfigurationInfo(glEs32);
        SystemInformationActivity activity = Robolectric.buildActivity(SystemInformationActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        String[] titles = {"Battery", "Device", "Hardware", "Display", "GPU", "RAM"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertNotNull(adapter.getItem(i).getView());
        }
        assertEquals("3.2", ((TextView) activity.findViewById(R.id.gl_version)).getText().toString());
    }
}
