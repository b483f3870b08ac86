package device.info;

/**
 * The usage figures of one package: the tracker's list rows and the history entries of
 * UsageTracker.
 */
public class UsageRecord {

    public String packageName;
    public String appName;
    public long usageTime;
    public long lastTimeUsed;
    public int launchCount;
    public long mobileData;
    public int eventType;

    /**
     * A separate record with the same values, so a reused record can be listed several times.
     */
    public UsageRecord copy() {

        UsageRecord record = new UsageRecord();
        record.packageName = packageName;
        record.appName = appName;
        record.usageTime = usageTime;
        record.lastTimeUsed = lastTimeUsed;
        record.launchCount = launchCount;
        record.mobileData = mobileData;
        record.eventType = eventType;
        return record;
    }
}
