package app.sysinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

import softwareupdate.appupdate.moonlight.SoftwareCommonActivity.SystemInformationActivity;

/**
 * The tabs of the system information screen, each shown through the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SysinfoTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SystemInformationActivity activity;

    /**
     * The system keeps a sticky battery broadcast, which the battery tab reads when it is built.
     */
    private void openTab(int tab) {
        app.sendStickyBroadcast(batteryChanged(80, 250, 4000,
                BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        activity = Robolectric.buildActivity(SystemInformationActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent batteryChanged(int level, int temperature, int voltage, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void batteryFiguresFollowTheBroadcastAndTheCurrent() {
        shadowOf(app.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -350000);
        openTab(0);
        activity.sendBroadcast(batteryChanged(45, 315, 3850,
                BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("45%", text(R.id.battery_level));
        assertEquals(45, ((ProgressBar) activity.findViewById(R.id.battery_level_bar)).getProgress());
        assertEquals("31℃", text(R.id.temperature));
        assertEquals("3.85V", text(R.id.battery_voltage));
        assertEquals("Charging", text(R.id.battery_status));
        assertEquals("USB", text(R.id.battery_plugged_type));
        int design = Integer.parseInt(text(R.id.battery_design_capacity).replace("mAh", ""));
        assertEquals(design * 45 / 100 + "mAh", text(R.id.battery_capacity));
        assertEquals("-350mA", text(R.id.battery_current));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.level_layout).getVisibility());
    }

    @Test
    public void currentViewsHideWhenNoCurrentCanBeRead() {
        shadowOf(app.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 0);
        openTab(0);
        for (int id : new int[]{R.id.level_layout, R.id.details_layout, R.id.battery_current,
                R.id.battery_min_current, R.id.battery_max_current}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void memoryFiguresFollowMemoryInfoAndRefreshAfterFourSeconds() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 3072L << 20;
        info.availMem = 1024L << 20;
        info.threshold = 256L << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        openTab(5);
        assertEquals("66 %", text(R.id.ram_percent));
        assertEquals(66, ((ProgressBar) activity.findViewById(R.id.ram_bar)).getProgress());
        assertEquals("3072.0 MB", text(R.id.total));
        assertEquals("2048.0 MB", text(R.id.used));
        assertEquals("1024.0 MB", text(R.id.avail));
        assertEquals("256 MB", text(R.id.threshold));

        info.availMem = 2048L << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("33 %", text(R.id.ram_percent));
    }

    @Test
    public void hardwareTabFollowsFeaturesAndSensors() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY, false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
        openTab(2);
        // The ids name other things than the values bound to them (see sensor_info.xml).
        assertEquals("Supported", text(R.id.bluetooth));
        assertEquals("Supported", text(R.id.gpu));
        assertEquals("Supported", text(R.id.rotation_vector));
        assertEquals("Supported", text(R.id.gyroscope));
        assertEquals("Supported", text(R.id.pressure_sensor));
        assertEquals("Not Supported", text(R.id.gps));
        assertEquals("Not Supported", text(R.id.sensor_battery_health));
        // No orientation sensor was added.
        assertEquals("Not Supported", text(R.id.battery_temperature));
    }

    @Test
    public void deviceTabShowsBuildValuesAndRootStatus() {
        ShadowBuild.setModel("Test Phone");
        ShadowBuild.setManufacturer("Test Maker");
        ShadowBuild.setTags("test-keys");
        openTab(1);
        assertEquals("Test Phone", text(R.id.device_name));
        assertEquals("Test Maker", text(R.id.manufacturer));
        assertEquals("Yes", text(R.id.root_status));
    }
}
