package device.info;

/**
 * Turns the tracker's period codes into the number of days they cover.
 */
public class TimeUtils {

    public static final int PERIOD_TODAY = 0;
    public static final int PERIOD_LAST_7_DAYS = 1;
    public static final int PERIOD_LAST_30_DAYS = 2;

    /**
     * Today is one day, ending now; any unknown code is read as today.
     */
    public static int getInterval(int period) {

        switch (period) {
            case PERIOD_LAST_7_DAYS:
                return 7;
            case PERIOD_LAST_30_DAYS:
                return 30;
            default:
                return 1;
        }
    }
}
