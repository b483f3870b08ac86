/*
 * Shows one of three app lists, chosen by the "_data" intent extra: user-installed apps
 * ("Downloaded Apps"), updated system apps ("System Apps"), or the packages stored in UpdatePrefs
 * as having updates ("Update Found"). Each list is built by an AsyncTask. The task shows a
 * progress dialog, reads PackageManager on a background thread into an AppInfo list, then on the
 * main thread sorts the list by label and installs a new AppListAdapter on the ListView. The first
 * two lists load when onCreate empties the search box, and the update list loads from onResume.
 * Typing in the box filters whichever adapter is current, and the toolbar menu offers feedback
 * mail, a store rating page and sharing.
 */
package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import device.info.AppListAdapter;
import device.info.UpdatePrefs;

import softwareupdate.appupdate.moonlight.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PendingActivity extends AppCompatActivity {
    private List allApps = new ArrayList<>();
    /**
     * Backing list for "Downloaded Apps"; the adapter is built over it, and it is cleared before
     * each reload so entries are not appended twice.
     */
    private List downloadedApps = new ArrayList<>();
    private PackageManager packageManager = null;
    /**
     * Holds the dialog of the most recently started load task; each task's onPreExecute overwrites
     * it, and its onPostExecute and onDestroy dismiss whichever is current.
     */
    private ProgressDialog progressDialog = null;
    private List systemApps = new ArrayList<>();
    /**
     * Persistent store that supplies the update package list and the scan-prompt flag, which
     * onResume reads and clears.
     */
    private UpdatePrefs appStateStore;
    private ArrayList updatePackageNames = new ArrayList();
    /**
     * Package names read from UpdatePrefs in onResume; UpdateLoadTask walks them by index in the
     * background.
     */
    private ArrayList updatePackages;
    /**
     * Backing list for "Update Found"; onResume replaces it with a new empty list each time, so a
     * repeated resume starts from nothing rather than appending to the previous load.
     */
    private List updateApps;
    /**
     * Selects which list the screen shows; set from the "_data" extra in onCreate and compared
     * case-insensitively wherever it is used.
     */
    private String listType = "";
    private ListView listView;
    private EditText searchBox;
    /**
     * Adapter over the current list; it is null until the first load task finishes, and each later
     * load replaces it.
     */
    private AppListAdapter adapter;
    Toolbar toolbar;

    /**
     * Takes the largest 1024-based unit that does not exceed the size, using the log base 1024
     * truncated to int. It then prints the scaled value with at most one decimal and thousands
     * grouping. For 1536, log10(1536)/log10(1024) is about 1.06, which truncates to 1, and
     * 1536/1024 = 1.5 gives "1.5 KB". For 500, the index is 0 and the result is "500 B". Sizes of
     * zero or less skip the logarithm, which is undefined there, and return a bare "0" with no
     * unit.
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0";
        }
        int log10 = (int) (Math.log10((double) size) / Math.log10(1024.0d));
        return new DecimalFormat("#,##0.#").format(((double) size) / Math.pow(1024.0d, (double) log10)) + " " + new String[]{"B", "KB", "MB", "GB", "TB"}[log10];
    }

    /**
     * Routes the toolbar's up arrow through the same back handling as the system back key.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Returns true when an active network exists and is connected or connecting; this does not
     * show that any particular server is reachable.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * After the default back handling, finish is also called explicitly, so the activity closes.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pending);
        Toolbar toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        toolbar = toolbar2;
        setSupportActionBar(toolbar2);
        // getSupportActionBar returns the action bar here because setSupportActionBar was just
        // called with the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.color.overflow_icon));
        appStateStore = new UpdatePrefs(this);
        searchBox = (EditText) findViewById(R.id.search_text);
        listView = (ListView) findViewById(R.id.app_list);
        this.packageManager = getPackageManager();
        // The extra's text has to match one of the three list names compared below, or no list is
        // loaded.
        this.listType = getIntent().getStringExtra("_data");
        this.searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Non-empty text filters the current adapter. If no load has finished yet, the
                // adapter is null, and the resulting exception is caught and the keystroke
                // ignored.
                if (searchBox.getText().toString().length() != 0) {
                    try {
                        adapter.getFilter().filter(s.toString());
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else if (listType.equalsIgnoreCase("Downloaded Apps")) {
                    // Clearing the search box reloads the full list. The backing list is emptied
                    // first so the reload does not append duplicates. "Update Found" is not
                    // reloaded here; its filter is cleared instead.
                    downloadedApps.clear();
                    new DownloadedAppsLoadTask().execute();
                } else if (listType.equalsIgnoreCase("System Apps")) {
                    systemApps.clear();
                    new SystemAppsLoadTask().execute();
                } else if (listType.equalsIgnoreCase("Update Found") && adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // An empty search box takes the reload path above, which loads the list on opening.
        this.searchBox.setText("");
        getWindow().setSoftInputMode(3);
        getWindow().setSoftInputMode(32);
    }

    /**
     * Inflates the shared main menu; its contact, rate and share items are handled in
     * onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    public void onDestroy() {
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Each recognised item returns true to mark the selection as consumed, and unknown ids fall
     * through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.menu_contact) {
            // The message/rfc822 type asks the chooser for mail-capable apps; the recipient is
            // fixed, and the subject and body start empty.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("message/rfc822");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
            intent.putExtra("android.intent.extra.SUBJECT", "");
            intent.putExtra("android.intent.extra.TEXT", "");
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."));
                return true;
            } catch (ActivityNotFoundException e) {
                return true;
            }
        } else if (itemId == R.id.menu_rate) {
            // Rate and share both check connectivity first; when offline they show a short toast
            // centered on screen instead.
            if (isNetworkAvailable()) {
                // The Play Store page URL is built from this app's own package name, so it always
                // points at the running app.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            } else {
                Toast makeText = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                makeText.setGravity(Gravity.CENTER, 0, 0);
                makeText.show();
            }
            return true;
        } else if (itemId != R.id.menu_share) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            if (isNetworkAvailable()) {
                Intent intent3 = new Intent("android.intent.action.SEND");
                intent3.setType("text/plain");
                // The shared text embeds the same store link that the rate item opens.
                intent3.putExtra("android.intent.extra.TEXT", "Hi! I'm using a Software Update Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(intent3, "Share with Friends"));
            } else {
                Toast makeText2 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                makeText2.setGravity(Gravity.CENTER, 0, 0);
                makeText2.show();
            }
            return true;
        }
    }

    /**
     * Runs on every return to the screen, so the update list is rebuilt from the stored package
     * names each time.
     */
    public void onResume() {
        super.onResume();
        updateApps = new ArrayList();
        if (listType.equalsIgnoreCase("Update Found")) {
            updatePackages = appStateStore.getUpdateArray();
            // With no stored updates, SoftwareScanActivity is opened, unless the scan-prompt flag
            // is already set.
            if (updatePackages == null || updatePackages.size() <= 0) {
                if (!appStateStore.getScanPrompt()) {
                    startActivity(new Intent(this, SoftwareScanActivity.class));
                }
            } else {
                // Clearing the flag before loading keeps the check below from closing the activity
                // while it shows results.
                appStateStore.setScanPrompt(Boolean.FALSE);
                new UpdateLoadTask().execute();
            }
        }
        // If the flag is still set here, the activity closes and the flag is reset. For example,
        // "Update Found" with an empty stored list and the flag already true starts no scan, then
        // reaches this branch. finish only schedules closing, so the reset after it still runs.
        if (appStateStore.getScanPrompt()) {
            finish();
            appStateStore.setScanPrompt(Boolean.FALSE);
        }
    }

    /**
     * Builds the user-installed app list off the main thread; onPreExecute and onPostExecute run
     * on the main thread around that work.
     */
    private class DownloadedAppsLoadTask extends AsyncTask<Void, Void, Void> {

        public Void loadDownloadedApps(Void... voidArr) {
            for (ApplicationInfo next : PendingActivity.this.packageManager.getInstalledApplications(0)) {
                // neither system apps nor updated system apps
                if ((next.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (next.flags & 1) == 0) {
                    AppInfo appInfo = new AppInfo();
                    try {
                        // Each package's icon, label, size and install data come from separate
                        // PackageManager calls. If a package is gone by the time it is queried,
                        // NameNotFoundException skips just that entry and the rest of the list is
                        // still built.
                        appInfo.setIcon(PendingActivity.this.getPackageManager().getApplicationIcon(next.packageName));
                        appInfo.setLabel(PendingActivity.this.getPackageManager().getApplicationLabel(next));
                        PackageManager packageManager = PendingActivity.this.getPackageManager();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // The size is the byte length of the package's public APK file; the raw
                        // count goes to setUid and the formatted text to setPackageName.
                        long length = new File(packageManager.getApplicationInfo(next.packageName, 0).publicSourceDir).length();
                        appInfo.setUid(length);
                        appInfo.setPackageName(PendingActivity.formatSize(length));
                        appInfo.setCategory(next.packageName);
                        PackageInfo packageInfo = PendingActivity.this.getPackageManager().getPackageInfo(next.packageName, 0);
                        // firstInstallTime is kept raw in totalBytes and also formatted as
                        // dd/MM/yyyy for setVersionName, while the real version name is passed to
                        // setPath.
                        appInfo.totalBytes = packageInfo.firstInstallTime;

                        appInfo.setVersionName(simpleDateFormat.format(new Date(appInfo.totalBytes)));
                        appInfo.setPath(packageInfo.versionName);
                        PendingActivity.this.downloadedApps.add(appInfo);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Dismisses the dialog, sorts by label ignoring case, and installs a fresh adapter, so any
         * filter applied to the previous adapter no longer applies.
         */
        public void showDownloadedApps(Void result) {
            super.onPostExecute(result);
            PendingActivity.this.progressDialog.dismiss();
            Collections.sort(PendingActivity.this.downloadedApps, new Comparator<AppInfo>() {
                public int compare(AppInfo appInfo, AppInfo appInfo2) {
                    return appInfo.getLabel().toString().compareToIgnoreCase(appInfo2.getLabel().toString());
                }
            });
            PendingActivity.this.adapter = new AppListAdapter(PendingActivity.this, PendingActivity.this.downloadedApps, PendingActivity.this.listType);
            PendingActivity.this.listView.setAdapter(PendingActivity.this.adapter);
        }

        /**
         * Shows a modal progress dialog before the background work starts, and stores it in the
         * shared field so the post-execute step and onDestroy can dismiss it.
         */
        public void onPreExecute() {
            PendingActivity pendingActivity = PendingActivity.this;
            pendingActivity.progressDialog = ProgressDialog.show(pendingActivity, null, "Please Wait...");
            super.onPreExecute();
        }

        public void onCancelled() {
            super.onCancelled();
        }

        /**
         * The work is done in loadDownloadedApps; doInBackground only forwards to it, just as
         * onPostExecute forwards to showDownloadedApps.
         */
        public Void doInBackground(Void... voidArr) {
            return loadDownloadedApps(voidArr);
        }

        public void onPostExecute(Void result) {
            showDownloadedApps(result);
        }
    }

    private class SystemAppsLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Collects system apps whose preinstalled version has been replaced by an update, adding
         * each one to both systemApps and allApps.
         */
        public Void loadSystemApps(Void... voidArr) {
            for (ApplicationInfo next : PendingActivity.this.packageManager.getInstalledApplications(0)) {
                // only system apps that have been updated
                if ((next.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    AppInfo appInfo = new AppInfo();
                    try {
                        appInfo.setIcon(PendingActivity.this.getPackageManager().getApplicationIcon(next.packageName));
                        appInfo.setLabel(PendingActivity.this.getPackageManager().getApplicationLabel(next));
                        appInfo.setCategory(next.packageName);
                        PackageManager packageManager = PendingActivity.this.getPackageManager();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // The same size and install-date fields are filled as for downloaded apps,
                        // but nothing is passed to setPath for this list.
                        long length = new File(packageManager.getApplicationInfo(next.packageName, 0).publicSourceDir).length();
                        appInfo.setUid(length);
                        appInfo.setPackageName(PendingActivity.formatSize(length));
                        appInfo.totalBytes = PendingActivity.this.getPackageManager().getPackageInfo(next.packageName, 0).firstInstallTime;
                        appInfo.setVersionName(simpleDateFormat.format(new Date(appInfo.totalBytes)));
                        PendingActivity.this.systemApps.add(appInfo);
                        PendingActivity.this.allApps.add(appInfo);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Sorts by label case-insensitively, then swaps in a new adapter before dismissing the
         * dialog.
         */
        public void showSystemApps(Void result) {
            Collections.sort(PendingActivity.this.systemApps, new Comparator<AppInfo>() {
                public int compare(AppInfo appInfo, AppInfo appInfo2) {
                    return appInfo.getLabel().toString().compareToIgnoreCase(appInfo2.getLabel().toString());
                }
            });
            PendingActivity.this.adapter = new AppListAdapter(PendingActivity.this, PendingActivity.this.systemApps, PendingActivity.this.listType);
            PendingActivity.this.listView.setAdapter(PendingActivity.this.adapter);
            PendingActivity.this.progressDialog.dismiss();
            super.onPostExecute(result);
        }

        public void onPreExecute() {
            PendingActivity pendingActivity = PendingActivity.this;
            pendingActivity.progressDialog = ProgressDialog.show(pendingActivity, null, "Please Wait...");
            super.onPreExecute();
        }

        public void onCancelled() {
            super.onCancelled();
        }

        public Void doInBackground(Void... voidArr) {
            return loadSystemApps(voidArr);
        }

        public void onPostExecute(Void result) {
            showSystemApps(result);
        }
    }

    private class UpdateLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Resolves each stored package name in turn. A name whose app is no longer installed
         * throws NameNotFoundException and is left out, so updateApps can end up shorter than
         * updatePackages.
         */
        public Void loadUpdateApps(Void... voidArr) {
            for (int i = 0; i < PendingActivity.this.updatePackages.size(); i++) {
                AppInfo appInfo = new AppInfo();
                try {
                    appInfo.setIcon(PendingActivity.this.packageManager.getApplicationIcon(PendingActivity.this.packageManager.getApplicationInfo((String) PendingActivity.this.updatePackages.get(i), PackageManager.GET_META_DATA)));
                    // The label is cast to String, so only its plain text is stored.
                    appInfo.setLabel((String) PendingActivity.this.packageManager.getApplicationLabel(PendingActivity.this.packageManager.getApplicationInfo((String) PendingActivity.this.updatePackages.get(i), PackageManager.GET_META_DATA)));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    long length = new File(PendingActivity.this.packageManager.getApplicationInfo((String) PendingActivity.this.updatePackages.get(i), 0).publicSourceDir).length();
                    appInfo.setUid(length);
                    appInfo.setPackageName(PendingActivity.formatSize(length));
                    appInfo.setCategory((String) PendingActivity.this.updatePackages.get(i));
                    PendingActivity.this.updatePackageNames.add((String) PendingActivity.this.updatePackages.get(i));

                    PackageInfo packageInfo = PendingActivity.this.getPackageManager().getPackageInfo((String) PendingActivity.this.updatePackages.get(i), 0);
                    appInfo.totalBytes = packageInfo.firstInstallTime;
                    appInfo.setVersionName(simpleDateFormat.format(new Date(appInfo.totalBytes)));
                    appInfo.setPath(packageInfo.versionName);
                    PendingActivity.this.updateApps.add(appInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Sorts by label, installs a new adapter over updateApps, notifies it, and only then
         * dismisses the dialog.
         */
        public void showUpdateApps(Void result) {
            super.onPostExecute(result);
            Collections.sort(PendingActivity.this.updateApps, new Comparator<AppInfo>() {
                public int compare(AppInfo appInfo, AppInfo appInfo2) {
                    return appInfo.getLabel().toString().compareToIgnoreCase(appInfo2.getLabel().toString());
                }
            });
            PendingActivity.this.adapter = new AppListAdapter(PendingActivity.this, PendingActivity.this.updateApps, PendingActivity.this.listType);
            PendingActivity.this.listView.setAdapter(PendingActivity.this.adapter);
            PendingActivity.this.adapter.notifyDataSetChanged();
            PendingActivity.this.progressDialog.dismiss();
        }

        /**
         * Each task starts its own dialog and overwrites the shared field, so a load started while
         * another runs leaves only the newer dialog reachable for dismissal.
         */
        public void onPreExecute() {
            PendingActivity pendingActivity = PendingActivity.this;
            pendingActivity.progressDialog = ProgressDialog.show(pendingActivity, null, "Please Wait...");
            super.onPreExecute();
        }

        public void updateProgress(Void... voidArr) {
        }

        public void onCancelled() {
            super.onCancelled();
        }

        /**
         * Forwards to loadUpdateApps, which reads updatePackages as set by onResume just before
         * this task was executed.
         */
        public Void doInBackground(Void... voidArr) {
            return loadUpdateApps(voidArr);
        }

        public void onPostExecute(Void result) {
            showUpdateApps(result);
        }

        public void onProgressUpdate(Void... voidArr) {
            updateProgress(voidArr);
        }
    }
}
