package softwareupdate.appupdate.moonlight.SoftwareUtils;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import device.info.UsageTracker;

/**
 * Opens the usage-access settings screen and polls every 400 ms until the tracker reports access.
 */
public class SoftwareService extends Service {
    private Handler handler = new Handler();
    private Context appContext;
    private UsageTracker updateChecker;
    /**
     * Re-posts itself until hasUsageAccess is true, then drops any queued copy and stops.
     */
    private Runnable checkTask = new Runnable() {
        public void run() {
            if (SoftwareService.this.updateChecker.hasUsageAccess(SoftwareService.this.appContext)) {
                SoftwareService.this.handler.removeCallbacks(SoftwareService.this.checkTask);
            } else {
                SoftwareService.this.handler.postDelayed(SoftwareService.this.checkTask, 400);
            }
        }
    };

    /**
     * The service can only be started, not bound.
     */
    public IBinder onBind(Intent i) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        this.appContext = getApplicationContext();
        this.updateChecker = new UsageTracker();
    }

    public void onDestroy() {
        try {
            startService(new Intent(this.appContext, SoftwareService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every path returns START_STICKY, so the system may recreate the service with a null intent.
     * Only the "service_action_check" extra starts a check.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        String action = intent.getStringExtra("service_action");
        if (TextUtils.isEmpty(action)) {
            return START_STICKY;
        }
        if (!action.equals("service_action_check")) {
            return START_STICKY;
        }
        startCheck();
        return START_STICKY;
    }

    private void startCheck() {
        try {
            this.updateChecker.openUsageAccessSettings(this.appContext);
            // Polling starts only after the settings screen opened. If no activity handles it,
            // nothing is polled.
            this.handler.post(this.checkTask);
        } catch (ActivityNotFoundException e) {
        }
    }
}
