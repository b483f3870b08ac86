package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.core.content.ContextCompat;

import app.sysinfo.BatteryFragment;
import app.sysinfo.DeviceInfoFragment;
import app.sysinfo.DisplayInfoFragment;
import app.sysinfo.MemoryFragment;
import app.sysinfo.SensorInfoFragment;

import softwareupdate.appupdate.moonlight.R;

import ja.SectionsPagerAdapter;

import ma.GpuInfoFragment;

/**
 * Tabbed screen of device-information fragments, with a banner ad and menu actions for contact,
 * rating and sharing.
 */
public class SystemInformationActivity extends AppCompatActivity {

    private Handler handler;
    private Runnable refreshTask;
    private Boolean refreshEnabled = true;
    Toolbar toolbar;
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    RelativeLayout adContainer;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private BatteryFragment batteryInfo;
    private DeviceInfoFragment deviceInfo;
    private SensorInfoFragment hardwareInfo;
    private DisplayInfoFragment displayInfo;
    private GpuInfoFragment gpuInfo;
     private MemoryFragment ramInfo;



    /**
     * Tab order follows the order of the addFragment calls. The fragments must already exist,
     * which onCreate ensures before calling this.
     */
    public void setupViewPager(ViewPager upViewPager) {
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(batteryInfo, "Battery");
        pagerAdapter.addFragment(deviceInfo, "Device");
        pagerAdapter.addFragment(hardwareInfo, "Hardware");
        pagerAdapter.addFragment(displayInfo, "Display");
        pagerAdapter.addFragment(gpuInfo, "GPU");
        pagerAdapter.addFragment(ramInfo, "RAM");
        upViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Finishes, then shows a full-screen ad from the shared helper. Only SplashActivity.startAds
     * assigns adHelper, so it may not exist; the catch covers that case.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        try {
            SplashActivity.adHelper.showInterstitial(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_information);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more));
        adContainer = findViewById(R.id.ad_container);
        // Same as on back: the banner is skipped when adHelper was never created.
        try {
            SplashActivity.adHelper.loadBanner(this, adContainer);
        } catch (Exception e) {
        }
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Each fragment takes this activity in its constructor.
        batteryInfo = new BatteryFragment(this);
        deviceInfo = new DeviceInfoFragment(this);
        hardwareInfo = new SensorInfoFragment(this);
        displayInfo = new DisplayInfoFragment(this);
        gpuInfo = new GpuInfoFragment(this);
        ramInfo = new MemoryFragment(this);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem upItem) {
        int id = upItem.getItemId();
        // The up arrow takes the same path as back, including the ad.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_contact) {
            // The rfc822 type asks for apps that handle mail. The catch covers a device with none.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@developer.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (android.content.ActivityNotFoundException ex) {
            }
            return true;
        } else if (id == R.id.menu_rate) {

            // Rating and sharing both need a network. Without one, a short centred toast is shown
            // instead.
            if (isNetworkAvailable()) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK opens the store page in its own task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                Toast toast2 = Toast.makeText(getApplicationContext(),
                        "No Internet Connection..", Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
            }
            return true;
        } else if (id == R.id.menu_share) {

            if (isNetworkAvailable()) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Software Update Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(i, "Share with Friends"));
            } else {
                Toast toast2 = Toast.makeText(getApplicationContext(),
                        "No Internet Connection..", Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(upItem);

        }

    }

    /**
     * When set, the refresh task runs again before the screen becomes visible. onStop removes its
     * pending posts.
     */
    @Override
    public void onStart() {
        if (refreshTask != null) {
            refreshTask.run();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshTask != null && handler != null) {
            handler.removeCallbacks(refreshTask);
            refreshEnabled = true;
        }
    }
}
