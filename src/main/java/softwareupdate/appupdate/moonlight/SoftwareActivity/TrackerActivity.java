package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import device.info.AppPreferences;
import device.info.UsageRecord;
import device.info.UsageTracker;

import softwareupdate.appupdate.moonlight.R;

/**
 * Lists each app's usage time, launches and mobile data for the chosen period, in the chosen
 * sort order. The sort order is kept in AppPreferences.
 */
public class TrackerActivity extends AppCompatActivity {

    private ListView listView;
    private int sortOrder;
    private int period;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        listView = findViewById(R.id.trackerList);
        listView.setEmptyView(findViewById(R.id.trackerEmpty));

        sortOrder = AppPreferences.getInstance().getIntValue("sort_order");
        Spinner sortSpinner = findViewById(R.id.trackerSort);
        sortSpinner.setSelection(sortOrder);
        sortSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            void onSelected(int position) {
                if (position == sortOrder) return;
                sortOrder = position;
                AppPreferences.getInstance().setIntValue("sort_order", position);
                load();
            }
        });
        Spinner periodSpinner = findViewById(R.id.trackerPeriod);
        periodSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            void onSelected(int position) {
                if (position == period) return;
                period = position;
                load();
            }
        });
    }

    /**
     * Reloads on each return, so figures appear once usage access has been granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        listView.setAdapter(new RecordAdapter(UsageTracker.getInstance().getAppUsageList(this, sortOrder, period)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private abstract static class Selection implements AdapterView.OnItemSelectedListener {

        abstract void onSelected(int position);

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * One row a record: name, usage time, launches and mobile data.
     */
    private class RecordAdapter extends ArrayAdapter<UsageRecord> {

        RecordAdapter(java.util.List<UsageRecord> records) {
            super(TrackerActivity.this, R.layout.tracker_item, records);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.tracker_item, parent, false);
            UsageRecord record = getItem(position);
            ((TextView) row.findViewById(R.id.trackerAppName)).setText(record.appName);
            ((TextView) row.findViewById(R.id.trackerUsageTime)).setText(DateUtils.formatElapsedTime(record.usageTime / 1000));
            ((TextView) row.findViewById(R.id.trackerLaunches)).setText(
                    getResources().getQuantityString(R.plurals.tracker_launches, record.launchCount, record.launchCount));
            ((TextView) row.findViewById(R.id.trackerMobileData)).setText(getString(R.string.tracker_mobile_data,
                    Formatter.formatShortFileSize(TrackerActivity.this, record.mobileData)));
            return row;
        }
    }
}
