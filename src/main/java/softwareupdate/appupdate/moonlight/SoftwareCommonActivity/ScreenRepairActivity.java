/*
 * Runs a paced scan display: a background thread walks the installed packages, posting each
 * package's label to messageHandler, which prepends a text line to messageContainer, and calling
 * advanceProgress for each one. advanceProgress either raises one of three progress bars at random
 * directly or starts a background loop that keeps raising random bars every 100 ms; a full bar
 * reveals its result row, and when all three are full the loop shows completeLayout and the
 * complete title. The bars, result rows and isFinishing form the state that the scan thread, the
 * loops and the UI thread share. Tapping completeLayout or pressing back closes the screen and
 * then tries to show an interstitial ad.
 */
package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import java.util.List;

import softwareupdate.appupdate.moonlight.R;

public class ScreenRepairActivity extends AppCompatActivity {
    Toolbar toolbar;
    public PackageManager packageManager;
    /**
     * Created in a field initializer while the activity is built on the main thread, so it is
     * bound to the main looper and handleMessage runs on the UI thread, where adding views is
     * allowed.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Under app_name_key the scan thread stores the package's label, not its package name;
            // the app_pack_name entry and msg.what are not read here.
            String packageName = msg.getData().getString(ScreenRepairActivity.this.getString(R.string.app_name_key));
            TextView textView = new TextView(ScreenRepairActivity.this);
            String string = ScreenRepairActivity.this.getString(R.string.description);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setText(ScreenRepairActivity.this.getString(R.string.description) + " : " + packageName);
            // Index 0 puts each new line at the top, so the most recently scanned package shows
            // first.
            ScreenRepairActivity.this.messageContainer.addView(textView, 0);
        }
    };
    public TextView statusText;
    public ProgressBar firstProgressBar;
    public ProgressBar secondProgressBar;
    public ProgressBar thirdProgressBar;
    public LinearLayout firstResultLayout;
    public LinearLayout secondResultLayout;
    public LinearLayout thirdResultLayout;
    public LinearLayout messageContainer;
    LinearLayout completeLayout;
    boolean timerRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_repair);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.color.bgColor));
        this.statusText = (TextView) findViewById(R.id.statusText);
        this.firstProgressBar = (ProgressBar) findViewById(R.id.firstProgress);
        this.secondProgressBar = (ProgressBar) findViewById(R.id.secondProgress);
        this.thirdProgressBar = (ProgressBar) findViewById(R.id.thirdProgress);
        this.messageContainer = (LinearLayout) findViewById(R.id.scanningInfo);
        this.firstResultLayout = (LinearLayout) findViewById(R.id.firstResult);
        this.secondResultLayout = (LinearLayout) findViewById(R.id.secondResult);
        this.thirdResultLayout = (LinearLayout) findViewById(R.id.thirdResult);
        this.completeLayout = (LinearLayout) findViewById(R.id.complete_mainLayout);
        // 8 is View.GONE: the three result rows and the completion panel stay hidden and take no
        // space until the scan reveals them with 0, View.VISIBLE.
        this.firstResultLayout.setVisibility(8);
        this.secondResultLayout.setVisibility(8);
        this.thirdResultLayout.setVisibility(8);
        this.completeLayout.setVisibility(8);
        // The completion panel acts as a close button, going through onBackPressed so the
        // interstitial attempt also runs.
        this.completeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenRepairActivity.this.onBackPressed();
            }
        });
        // The scan thread and the timer start together; the timer neither stops nor drives the
        // scan.
        scanInstalledPackages();
        // 25 s in total with a 20 s interval, so onTick fires at the start and once more near the
        // 20 s mark before onFinish.
        new RepairTimer(25000L, 20000L).start();
    }

    /**
     * Reads the installed packages off the main thread and paces itself with a 300 ms sleep per
     * package, so 100 packages take about 30 s; closing the screen stops it at the next package.
     */
    private void scanInstalledPackages() {
        packageManager = getPackageManager();
        new Thread() {
            @Override
            public void run() {
                Message message;
                // Flags 0 asks for basic PackageInfo only. Each bar's max becomes size - 1, so
                // with 50 packages every bar tops out at 49; an empty list leaves the loop unrun,
                // with no lines, no progress and no completion.
                List<PackageInfo> aPackList = packageManager.getInstalledPackages(0);
                firstProgressBar.setMax(aPackList.size() - 1);
                secondProgressBar.setMax(aPackList.size() - 1);
                thirdProgressBar.setMax(aPackList.size() - 1);
                int counter = 0;
                for (PackageInfo pi : aPackList) {
                    // A screen that is closing ends the scan.
                    if (isFinishing()) {
                        break;
                    }
                    String appLabel = pi.applicationInfo.loadLabel(packageManager).toString();
                    String appPackageName = pi.applicationInfo.packageName;
                    // Integer division picks the mode: status 0 only when counter / 2 equals size
                    // / 2. With 11 packages only the last one takes it (counter 10, 10 / 2 = 5 =
                    // 11 / 2); with 10 packages counter reaches 9 and 9 / 2 = 4 never equals 5, so
                    // every package starts a -1 loop.
                    if (counter / 2 == aPackList.size() / 2) {
                        advanceProgress(0);
                    } else {
                        advanceProgress(-1);
                    }
                    counter++;
                    Message message2 = Message.obtain();
                    // what is 0 only when the first bar's progress equals the package count and 1
                    // otherwise; handleMessage does not read it.
                    if (firstProgressBar.getProgress() == aPackList.size()) {
                        message = message2;
                        message.what = 0;
                    } else {
                        message = message2;
                        message.what = 1;
                    }
                    Bundle bundle2 = new Bundle();
                    // Both strings travel in a fresh Bundle under string-resource keys, so
                    // handleMessage must read them with the same resource keys.
                    bundle2.putString(getString(R.string.app_name_key), appLabel);
                    bundle2.putString(getString(R.string.app_pack_name), appPackageName);
                    message.setData(bundle2);
                    // sendMessage queues the message on the main looper, so the text line appears
                    // on the UI thread while this thread sleeps.
                    messageHandler.sendMessage(message);
                    try {
                        // Interruption only prints the stack trace, and the loop moves on to the
                        // next package.
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Status -1 starts a background raising loop; any other status raises one bar by one right
     * here, on the calling thread, which in this class is the scan thread. type is drawn on both
     * paths but used only on the direct one.
     */
    public void advanceProgress(int status) {
        // Math.random() * 10 / 4 lies in [0, 2.5), and the cast truncates it to 0, 1 or 2: 0 for
        // random below 0.4, 1 from 0.4 to 0.8, 2 from 0.8 up, so the first two bars are picked
        // twice as often as the third.
        int type = (int) ((Math.random() * 10.0d) / 4.0d);
        if (status == -1) {
            // Status -1 starts a background loop that raises a random bar by one every 100 ms
            // until all three are full or the screen closes. Each such call starts its own loop.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    boolean status2 = true;
                    // The loop exits through the return below once all bars are full, or when the
                    // screen is finishing.
                    while (status2 && !isFinishing()) {
                        int type2 = (int) ((Math.random() * 10.0d) / 4.0d);
                        if (type2 != 0) {
                            if (type2 != 1) {
                                if (type2 == 2) {
                                    // A full bar that is picked shows its result row instead of
                                    // advancing; every view change goes through runOnUiThread
                                    // because this loop runs on a pool thread.
                                    if (thirdProgressBar.getProgress() == thirdProgressBar.getMax()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                thirdResultLayout.setVisibility(0);
                                            }
                                        });
                                    } else {
                                        // The next value is read now and applied later on the UI
                                        // thread through runOnUiThread.
                                        final int value = thirdProgressBar.getProgress() + 1;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                thirdProgressBar.setProgress(value);
                                            }
                                        });
                                    }
                                }
                            } else if (secondProgressBar.getProgress() == secondProgressBar.getMax()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        secondResultLayout.setVisibility(0);
                                    }
                                });
                            } else {
                                final int value2 = secondProgressBar.getProgress() + 1;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        secondProgressBar.setProgress(value2);
                                    }
                                });
                            }
                        } else if (firstProgressBar.getProgress() == firstProgressBar.getMax()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    firstResultLayout.setVisibility(0);
                                }
                            });
                        } else {
                            final int value3 = firstProgressBar.getProgress() + 1;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    firstProgressBar.setProgress(value3);
                                }
                            });
                        }
                        // The three progress values sum to max * 3 exactly when every bar is at
                        // its max, since ProgressBar holds progress at or below max; with max 49
                        // that sum is 147. Until then the loop sleeps 100 ms and picks again.
                        if (firstProgressBar.getProgress() + secondProgressBar.getProgress() + thirdProgressBar.getProgress() != firstProgressBar.getMax() * 3) {
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            // Completion shows the panel, the black complete title and all three
                            // result rows together, and this loop then returns; every other
                            // running loop reaches the same check and posts the same updates.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    completeLayout.setVisibility(0);
                                    completeLayout.invalidate();
                                    statusText.setText(getString(R.string.title_complete));
                                    statusText.setTextColor(Color.parseColor("#000000"));
                                    firstResultLayout.setVisibility(0);
                                    secondResultLayout.setVisibility(0);
                                    thirdResultLayout.setVisibility(0);
                                }
                            });
                            return;
                        }
                    }
                }
            });
        } else if (type == 0) {
            // The direct path raises the chosen bar by one without checking its max or revealing
            // its result row; ProgressBar keeps the value at or below max.
            firstProgressBar.setProgress(firstProgressBar.getProgress() + 1);
        } else if (type == 1) {
            secondProgressBar.setProgress(secondProgressBar.getProgress() + 1);
        } else if (type == 2) {
            thirdProgressBar.setProgress(thirdProgressBar.getProgress() + 1);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow takes the same path as back, so it also reaches the interstitial attempt.
        onBackPressed();
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Same handling as on the home screen: home acts as back, feedback opens a mail chooser, and
     * rate and share need a connection or show a centred toast; every handled id returns true.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.feedback_send) {
            Intent intent = new Intent("android.intent.action.SEND");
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

    public boolean isNetworkAvailable() {
        // "connectivity" is Context.CONNECTIVITY_SERVICE; a network that is still connecting
        // already counts as available.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The activity is finished before the interstitial is requested with it as the host; any
        // exception from the ad helper, including adHelper being null, is swallowed, so back still
        // completes.
        super.onBackPressed();
        finish();
        try {
            SplashActivity.adHelper.showInterstitial(this);
        } catch (Exception e) {
        }
    }

    /**
     * Counts down without touching the scan: onTick only clears timerRunning once 25 s or less
     * remain, a condition that every tick of this 25 s timer meets, and onFinish does nothing.
     */
    private class RepairTimer extends CountDownTimer {
        public RepairTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished <= 25000 && ScreenRepairActivity.this.timerRunning) {
                ScreenRepairActivity.this.timerRunning = false;
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
