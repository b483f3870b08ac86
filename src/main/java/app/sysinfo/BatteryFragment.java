/*
 * Shows live battery state: a battery-changed receiver updates level, temperature, voltage,
 * status, plug type and an estimated charge. A handler loop polls the current draw every 2 seconds
 * and tracks its lowest and highest values. onCreateView builds the helpers, finds the views and
 * reads a one-time sticky snapshot for health, technology and design capacity. onResume registers
 * the receiver and starts polling. onPause unregisters the receiver, drops queued polls and resets
 * the min/max values. The receiver and the poll both run on the main thread and write the same
 * fields and views.
 */
package app.sysinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import device.info.BatteryInfo;

public class BatteryFragment extends Fragment {
    Context context;

    public BatteryFragment(Context context) {
        this.context = context;
    }

    View rootView;

    TextView statusText, currentText, percentText, voltageText, temperatureText, capacityText, technologyText, designCapacityText, healthText, minCurrentText, maxCurrentText, plugTypeText;
    RoundedHorizontalProgressBar levelBar;
    LinearLayout levelLayout, detailLayout;

    BatteryInfo batteryInfo;

    /**
     * Created in onCreateView with the no-argument constructor, so it posts to the looper of the
     * thread building the view; pollRunnable reschedules itself through it.
     */
    Handler handler;
    private BroadcastReceiver batteryReceiver;
    /**
     * Sticky ACTION_BATTERY_CHANGED intent returned in onCreateView; only bindStaticInfo reads it.
     */
    private Intent batteryStatus;

    boolean present;
    int temperature;
    int plugged;
    int status;
    int health;
    int level;
    int levelPercent;
    int scale;
    int current;
    /**
     * Sentinels so the first nonzero reading becomes both the minimum and the maximum. onResume and onPause
     * reset them to ±100000 for the same purpose.
     */
    int minCurrent = 10000, maxCurrent = -10000;
    float voltage;


    private void initViews() {
        percentText = rootView.findViewById(R.id.battery_level);
        levelBar = rootView.findViewById(R.id.battery_level_bar);
        temperatureText = rootView.findViewById(R.id.temperature);
        statusText = rootView.findViewById(R.id.battery_status);
        minCurrentText = rootView.findViewById(R.id.battery_min_current);
        maxCurrentText = rootView.findViewById(R.id.battery_max_current);
        currentText = rootView.findViewById(R.id.battery_current);
        plugTypeText = rootView.findViewById(R.id.battery_plugged_type);
        healthText = rootView.findViewById(R.id.battery_health);
        designCapacityText = rootView.findViewById(R.id.battery_design_capacity);
        capacityText = rootView.findViewById(R.id.battery_capacity);
        voltageText = rootView.findViewById(R.id.battery_voltage);
        technologyText = rootView.findViewById(R.id.battery_technology);
        levelLayout = rootView.findViewById(R.id.level_layout);
        detailLayout = rootView.findViewById(R.id.details_layout);
        // Raises the priority of the calling thread; the same call is repeated in every poll and
        // every broadcast.
        Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
    }

    /**
     * Reads the values treated as fixed from the one-time snapshot, so batteryStatus and the views
     * must be set first; health falls back to 0 when the extra is absent.
     */
    private void bindStaticInfo() {
        health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        String stringExtra = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        // An empty technology string becomes Not present; any other value is shown unchanged.
        if ("".equals(stringExtra)) stringExtra = "Not present";
        technologyText.setText(stringExtra);
        healthText.setText(batteryInfo.healthName(health));
        designCapacityText.setText(batteryInfo.designCapacity(context) + "mAh");
    }

    /**
     * A reading of 0 counts as "no current available". The task is then not reposted, so polling
     * stays stopped until onResume runs it again.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
            current = batteryInfo.readCurrentMa();

            // Example: readings of -350 then -420 give min and max of -350 on the first pass,
            // because both sentinels are beaten, then min -420 with max unchanged.
            if (current != 0) {
                if (current < minCurrent) {
                    minCurrent = current;
                    minCurrentText.setText(current + "mA");
                }
                if (current > maxCurrent) {
                    maxCurrent = current;
                    maxCurrentText.setText(current + "mA");
                }
                // The repost is queued before the text update, so polling repeats every 2000 ms
                // for as long as readings stay nonzero.
                handler.postDelayed(this, 2000);
                currentText.setText(current + "mA");
                return;
            }
            // no current reading available: hide the current-related views and stop polling
            levelLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            currentText.setVisibility(View.GONE);
            minCurrentText.setVisibility(View.GONE);
            maxCurrentText.setVisibility(View.GONE);
        }
    };

    /**
     * Writes straight into the enclosing fragment's fields and views, so it may be registered only
     * after onCreateView has found the views.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
            BatteryFragment.this.present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            BatteryFragment.this.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            BatteryFragment.this.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            BatteryFragment.this.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            BatteryFragment.this.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // Integer division drops the tenths: a raw 315 becomes 31, shown as 31℃.
            BatteryFragment.this.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            // voltage is a float, so this division keeps the fraction: 4012 mV becomes 4.012 V.
            BatteryFragment.this.voltage /= 1000;
            BatteryFragment.this.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            BatteryFragment.this.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // -1 marks an unknown level and is shown as -1% when the level extra is missing or the
            // scale is not positive.
            BatteryFragment.this.levelPercent = -1;
            if (BatteryFragment.this.level >= 0 && BatteryFragment.this.scale > 0) {
                // Truncating integer percentage: level 45 on scale 200 gives 4500 / 200 = 22.
                levelPercent = (BatteryFragment.this.level * 100) / BatteryFragment.this.scale;
            }
            BatteryFragment.this.percentText.setText(BatteryFragment.this.levelPercent + "%");
            BatteryFragment.this.levelBar.a(800, BatteryFragment.this.levelPercent);
            BatteryFragment.this.temperatureText.setText(temperature + "℃");
            BatteryFragment.this.statusText.setText(batteryInfo.statusName(status));
            BatteryFragment.this.plugTypeText.setText(batteryInfo.plugTypeName(plugged));
            BatteryFragment.this.voltageText.setText(BatteryFragment.this.voltage + "V");
            // The estimate depends only on the percentage, so it receives -1 when the level is
            // unknown.
            int estimated = batteryInfo.estimatedMah(levelPercent);
            BatteryFragment.this.capacityText.setText(estimated + "mAh");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            minCurrent = 100000;
            maxCurrent = -100000;
            // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current state to
            // onReceive at once.
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // The first poll runs synchronously here.
            pollRunnable.run();
        } catch (Exception e) {
            // Failures here are printed and the lifecycle call carries on.
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            minCurrent = 100000;
            maxCurrent = -100000;
            context.unregisterReceiver(batteryReceiver);
            // A null token removes every pending callback on this handler, which ends the poll
            // loop.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        batteryInfo = new BatteryInfo(context);
        handler = new Handler();
        rootView = layoutInflater.inflate(R.layout.battery, viewGroup, false);
        initViews();
        batteryReceiver = new BatteryFragment.BatteryReceiver();
        // With a null receiver this registers nothing and only returns the current sticky battery
        // intent.
        batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        bindStaticInfo();
        return rootView;
    }
}
