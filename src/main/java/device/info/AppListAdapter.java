package device.info;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareApplication;
import softwareupdate.appupdate.moonlight.SoftwareActivity.AppInfo;
import softwareupdate.appupdate.moonlight.SoftwareActivity.InstallAppUpdateActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.PendingAppUpdateActivity;

/**
 * Rows of PendingActivity's app lists: icon, label, size, install date and version. The filter
 * keeps the rows whose label contains the typed text, ignoring case. A tap opens the app's
 * details, or, in the "Update Found" list, the install screen for the app.
 */
public class AppListAdapter extends BaseAdapter implements Filterable {

    private final Activity activity;
    private final List<AppInfo> allApps;
    private List<AppInfo> shownApps;
    private final String listType;

    public AppListAdapter(Activity activity, List list, String listType) {
        this.activity = activity;
        this.allApps = list;
        this.shownApps = list;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return shownApps.size();
    }

    @Override
    public Object getItem(int position) {
        return shownApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.app_list_item, parent, false);
        final AppInfo app = shownApps.get(position);
        ((ImageView) row.findViewById(R.id.listAppIcon)).setImageDrawable(app.getIcon());
        ((TextView) row.findViewById(R.id.listAppName)).setText(app.getLabel());
        ((TextView) row.findViewById(R.id.listAppSize)).setText(app.getPackageName());
        ((TextView) row.findViewById(R.id.listAppDate)).setText(app.getVersionName());
        ((TextView) row.findViewById(R.id.listAppVersion)).setText(app.getPath());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp(app.getCategory());
            }
        });
        return row;
    }

    /**
     * A package that is gone by the time of the tap opens nothing in the "Update Found" list.
     */
    private void openApp(String pkg) {
        if (listType.equalsIgnoreCase("Update Found")) {
            try {
                ((SoftwareApplication) activity.getApplicationContext())
                        .setSelectedPackageInfo(activity.getPackageManager().getPackageInfo(pkg, 0));
                activity.startActivity(new Intent(activity, InstallAppUpdateActivity.class));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(activity, PendingAppUpdateActivity.class);
            intent.putExtra("PackageName", pkg);
            activity.startActivity(intent);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String text = constraint.toString().toLowerCase();
                List<AppInfo> matches = new ArrayList<>();
                for (AppInfo app : allApps) {
                    if (app.getLabel().toString().toLowerCase().contains(text)) {
                        matches.add(app);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownApps = (List<AppInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
