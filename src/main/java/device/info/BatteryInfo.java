package device.info;

import android.content.Context;
import android.os.BatteryManager;

/**
 * Names for the BatteryManager codes of a battery-changed broadcast, the design capacity from the
 * system power profile and the current drawn now.
 */
public class BatteryInfo {

    public Context context;
    private final BatteryManager batteryManager;
    private int capacity = -1;

    public BatteryInfo(Context context) {
        this.context = context;
        this.batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
    }

    public String healthName(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "Good";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "Overheat";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "Dead";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "Over voltage";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "Failure";
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "Cold";
            default:
                return "Unknown";
        }
    }

    public String statusName(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "Discharging";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "Not charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Full";
            default:
                return "Unknown";
        }
    }

    /**
     * 0 is a battery on no charger.
     */
    public String plugTypeName(int plugged) {
        switch (plugged) {
            case 0:
                return "Unplugged";
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC charger";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "Wireless";
            case BatteryManager.BATTERY_PLUGGED_DOCK:
                return "Dock";
            default:
                return "Unknown";
        }
    }

    /**
     * The battery capacity in mAh that the system power profile declares, or 0 when it cannot be
     * read. The profile is internal API, so it is reached by reflection.
     */
    public int designCapacity(Context context) {
        if (capacity < 0) {
            try {
                Class<?> profileClass = Class.forName("com.android.internal.os.PowerProfile");
                Object profile = profileClass.getConstructor(Context.class).newInstance(context);
                capacity = (int) (double) (Double) profileClass.getMethod("getBatteryCapacity").invoke(profile);
            } catch (Exception e) {
                capacity = 0;
            }
        }
        return capacity;
    }

    /**
     * The current now in mA (the system reports µA); 0 when the device does not report it.
     */
    public int readCurrentMa() {
        int microAmps = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        if (microAmps == Integer.MIN_VALUE) {
            return 0;
        }
        return microAmps / 1000;
    }

    /**
     * The charge left at levelPercent of the design capacity; 0 for an unknown level (-1).
     */
    public int estimatedMah(int levelPercent) {
        if (levelPercent < 0) {
            return 0;
        }
        return designCapacity(context) * levelPercent / 100;
    }
}
