package device.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BatteryInfo info = new BatteryInfo(context);

    @Test
    public void namesTheBatteryManagerCodes() {
        assertEquals("Good", info.healthName(BatteryManager.BATTERY_HEALTH_GOOD));
        assertEquals("Overheat", info.healthName(BatteryManager.BATTERY_HEALTH_OVERHEAT));
        assertEquals("Cold", info.healthName(BatteryManager.BATTERY_HEALTH_COLD));
        assertEquals("Unknown", info.healthName(0));
        assertEquals("Discharging", info.statusName(BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("Full", info.statusName(BatteryManager.BATTERY_STATUS_FULL));
        assertEquals("Unknown", info.statusName(BatteryManager.BATTERY_STATUS_UNKNOWN));
        assertEquals("Unplugged", info.plugTypeName(0));
        assertEquals("AC charger", info.plugTypeName(BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("Wireless", info.plugTypeName(BatteryManager.BATTERY_PLUGGED_WIRELESS));
        assertEquals("Unknown", info.plugTypeName(-1));
    }

    @Test
    public void unreadableValuesGiveZero() {
        shadowOf(context.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, Integer.MIN_VALUE);
        assertEquals(0, info.readCurrentMa());
        assertEquals(0, info.estimatedMah(-1));
    }
}
