/*
 * Serves as the app's home screen: onCreate loads a banner into the main layout, binds eight tiles
 * and then asks for READ_PHONE_STATE if it is not yet granted. Four tiles open this app's own
 * activities, three open system settings screens and swallow ActivityNotFoundException, and the
 * tracker tile either starts SoftwareService or opens TrackerActivity, using the FIRST_TIME
 * preference to choose. The options menu offers feedback mail, a Play Store rating page and a
 * share sheet, the last two only when isNetworkAvailable reports a connection.
 */
package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import preferences.PreferenceHelper;

import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareActivity.TrackerActivity;
import softwareupdate.appupdate.moonlight.SoftwareUtils.SoftwareService;

public class HomeActivity extends AppCompatActivity {
    LinearLayout calibrationLayout;
    LinearLayout screenRepairLayout;
    LinearLayout trackerLayout;
    Toolbar toolbar;
    RelativeLayout mainLayout;
    LinearLayout dataUsageLayout;
    LinearLayout systemInfoLayout;
    LinearLayout deviceInfoLayout;
    LinearLayout systemUpdateLayout;
    LinearLayout softwareUpdateLayout;
    /**
     * Both permission arrays hold only READ_PHONE_STATE; checkAndRequestPermissions picks
     * phonePermissionsNew on API 31 and up and phonePermissionsLegacy below it, so either branch
     * asks for the same permission.
     */
    String[] phonePermissionsLegacy = new String[]{
            Manifest.permission.READ_PHONE_STATE};
    String[] phonePermissionsNew = new String[]{
            Manifest.permission.READ_PHONE_STATE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before;
        // the up arrow it enables reaches onSupportNavigateUp, which acts as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Replaces the three-dot overflow icon with a drawable made from the bgColor colour
        // resource.
        this.toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.color.bgColor));
        this.mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        // Any exception from the banner call, including a NullPointerException when
        // SplashActivity.adHelper is still null, is swallowed, so the home screen still builds
        // without a banner.
        try {
            SplashActivity.adHelper.loadBanner(this, this.mainLayout);
        } catch (Exception e) {
        }
        this.calibrationLayout = (LinearLayout) findViewById(R.id.linear_calibration);
        this.softwareUpdateLayout = (LinearLayout) findViewById(R.id.linear_software_update);
        this.screenRepairLayout = (LinearLayout) findViewById(R.id.linear_screen_repair);
        this.trackerLayout = (LinearLayout) findViewById(R.id.linear_tracker);
        this.dataUsageLayout = (LinearLayout) findViewById(R.id.linear_data_usage);
        this.systemInfoLayout = (LinearLayout) findViewById(R.id.linear_system_info);
        this.deviceInfoLayout = (LinearLayout) findViewById(R.id.linear_device_info);
        this.systemUpdateLayout = (LinearLayout) findViewById(R.id.linear_system_update);
        this.calibrationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, CalibrationMainActivity.class);
                // If the target already runs in this task, the activities above it are cleared
                // instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HomeActivity.this.startActivity(intent);
            }
        });
        this.softwareUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, SoftwareUpdateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HomeActivity.this.startActivity(intent);
            }
        });
        this.screenRepairLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, ScreenRepairActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HomeActivity.this.startActivity(intent);
            }
        });
        this.trackerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the FIRST_TIME flag reads false, a tap sets it to true and starts
                // SoftwareService with the check action; once it reads true, taps open
                // TrackerActivity instead.
                if (PreferenceHelper.getBoolean(HomeActivity.this, "FIRST_TIME")) {
                    Intent intent = new Intent(HomeActivity.this, TrackerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HomeActivity.this.startActivity(intent);
                    return;
                }
                PreferenceHelper.putBoolean(HomeActivity.this, "FIRST_TIME", true);
                HomeActivity.this.startCheckService();
            }
        });
        this.dataUsageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Targets a settings activity by its explicit class name inside
                // com.android.settings, not by an action. Where that class is missing, the tap
                // does nothing.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                try {
                    HomeActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        this.systemInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, SystemInformationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HomeActivity.this.startActivity(intent);
            }
        });
        this.deviceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with data usage, a settings app without this screen leaves the tap unanswered.
                try {
                    HomeActivity.this.startActivity(new Intent("android.settings.DEVICE_INFO_SETTINGS"));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        this.systemUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Started for a result with request code 0; a missing system update screen
                    // ends in the swallowed ActivityNotFoundException, as with the other settings
                    // tiles.
                    HomeActivity.this.startActivityForResult(new Intent("android.settings.SYSTEM_UPDATE_SETTINGS"), 0);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        // Runs on every onCreate, so an activity recreated after a rotation checks the permission
        // again.
        checkAndRequestPermissions();
    }

    /**
     * Returns true when every permission in the chosen list is already granted; otherwise it
     * requests only the missing ones under request code 10, which onRequestPermissionsResult
     * matches, and returns false. The answer arrives later through a callback, so false means
     * pending, not denied.
     */
    private boolean checkAndRequestPermissions() {
        String[] permissionsList;
        if (Build.VERSION.SDK_INT >= 31) {
            permissionsList = this.phonePermissionsNew;
        } else {
            permissionsList = this.phonePermissionsLegacy;
        }
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String perm : permissionsList) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), perm);
            // 0 is PackageManager.PERMISSION_GRANTED, so any other result, such as -1 for denied,
            // marks the permission as still needed.
            if (result != 0) {
                listPermissionsNeeded.add(perm);
            }
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        }
        // toArray, given an array of exactly the list's size, fills and returns that same array,
        // so the cast only restates its type.
        ActivityCompat.requestPermissions(this, (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 10);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to request code 10 are handled, and an empty grantResults array, as when
        // the request is interrupted, is skipped.
        if (requestCode == 10 && grantResults.length > 0) {
            String permissionsDenied = "";
            for (String per : permissions) {
                // Each name is tested against grantResults[0], the first permission's result; with
                // the single READ_PHONE_STATE request that is its own result. -1 is
                // PERMISSION_DENIED, so a denial appends the name after a newline.
                if (grantResults[0] == -1) {
                    permissionsDenied = permissionsDenied + "\n" + per;
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves exactly like the back key, finishing this screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates R.menu.menu, the same menu ScreenRepairActivity uses; onOptionsItemSelected handles
     * its items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // home acts as back; feedback_send opens a mail chooser; rate_us and share_app check the
        // network first and show a centred toast when offline; any other id goes to the
        // superclass. Every handled id returns true so the event counts as consumed.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.feedback_send) {
            Intent intent = new Intent("android.intent.action.SEND");
            // The message/rfc822 type narrows the chooser to mail apps; subject and body start
            // empty and the single recipient is the feedback address.
            intent.setType("message/rfc822");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
            intent.putExtra("android.intent.extra.SUBJECT", "");
            intent.putExtra("android.intent.extra.TEXT", "");
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException e) {
            }
            return true;
        } else if (id == R.id.rate_us) {
            if (isNetworkAvailable()) {
                // The store page URL is built from this app's own package name; NEW_TASK lets the
                // store open in a task of its own.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            return true;
        } else if (id == R.id.share_app) {
            if (isNetworkAvailable()) {
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                // The shared text carries the same Play Store link as the rating page, built from
                // getPackageName.
                sendIntent.putExtra("android.intent.extra.TEXT", "Hi! I'm using a Software Update Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(sendIntent, "Share with Friends"));
            } else {
                Toast toast2 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void startCheckService() {
        // Asks SoftwareService to start with the service_action extra set to service_action_check;
        // if the service already runs, Android delivers this as another start request to the same
        // instance rather than creating a second one.
        Intent mServiceIntent = new Intent(this, SoftwareService.class);
        mServiceIntent.putExtra("service_action", "service_action_check");
        startService(mServiceIntent);
    }

    public boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. A null active network means
        // no connection, while a network that is still connecting already counts as available.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish follows the superclass handling, so the screen closes even if a registered back
        // callback consumed the key.
        finish();
    }
}
