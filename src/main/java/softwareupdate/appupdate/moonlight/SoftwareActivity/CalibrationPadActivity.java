/*
 * Walks the user through six gestures in a fixed order (tap, double tap, long press, swipe, pinch
 * in, spread out) and shows a countdown and a pass percentage for each. The int step selects which
 * gesture counts. The matching detector callback checks step and that stage's started flag, stores
 * two numbers in touchX and touchY, and starts a CalibrationTask. That task counts the numbers
 * down off the main thread and feeds the coordinate and percent views. Its onPostExecute then
 * records the stage in the activity's preferences, reveals that stage's panel and animation, and
 * advances step. After the swipe stage the pad's touches go to the ScaleGestureDetector instead of
 * the GestureDetector, which is how the last two stages are measured.
 */
package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;

import softwareupdate.appupdate.moonlight.R;

import androidx.core.content.ContextCompat;

import softwareupdate.appupdate.moonlight.SoftwareCommonActivity.SplashActivity;

/**
 * Implements the detector and click callbacks itself, so all of them read and write the same stage
 * fields declared below.
 */
public class CalibrationPadActivity extends AppCompatActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnClickListener {
    LinearLayout swipePanel;
    LinearLayout pinchPanel;
    /**
     * Stage index from 0 to 5; onPostExecute raises it by one after each stage's task and sets it
     * back to 0 after stage 5.
     */
    int step = 0;
    TextView titleText;
    TextView doubleTapPercent;
    TextView coordinatesText;
    TextView longPressPercent;
    TextView pinchPercent;
    TextView zoomPercent;
    /**
     * Inputs for the next CalibrationTask: the touch point for the first four stages, and the
     * starting and ending finger span for the last two.
     */
    int touchX;
    int touchY;
    /**
     * Set by the first task that reaches its last countdown step; nothing in this class clears it,
     * so the progress updates of every later task also take the percent branch in
     * onProgressUpdate.
     */
    public boolean finalStepReached = false;
    TextView instructionText;
    public TextView percentText;
    LinearLayout progressPanel;
    /**
     * One-shot guard for stage 0, set when the first tap starts a task; the flags below do the
     * same for their own stages, and none is cleared in this class, so each stage starts at most
     * one task.
     */
    public boolean stepStarted;
    public boolean doubleTapStarted;
    public boolean longPressStarted;
    public boolean flingStarted;
    public boolean pinchInStarted;
    public boolean zoomOutStarted;
    /**
     * Per-activity preferences holding one boolean per finished stage; assigned in
     * restorePanelVisibility, so that method has to run before any edit() call.
     */
    SharedPreferences prefs;
    Toolbar toolbar;
    RelativeLayout rootLayout;
    LinearLayout singleTapPanel;
    LinearLayout zoomPanel;
    LinearLayout doubleTapPanel;
    LinearLayout longPressPanel;
    /**
     * The pad view that receives every calibration gesture.
     */
    LinearLayout touchArea;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleDetector;
    TextView singleTapPercent;
    TextView swipePercent;
    private LottieAnimationView introAnim;
    private LottieAnimationView doubleTapAnim;
    private LottieAnimationView singleTapAnim;
    private LottieAnimationView swipeAnim;
    private LottieAnimationView longPressAnim;
    private LottieAnimationView pinchAnim;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through onBackPressed, so it closes the pad the same way the
        // back key does.
        onBackPressed();
        return true;
    }

    /**
     * Shows each result panel whose stage key is true; the keys are written by
     * CalibrationTask.onPostExecute. It also assigns prefs, which onCreate and onPostExecute use
     * afterwards.
     */
    public void restorePanelVisibility() {
        // Mode 0 is MODE_PRIVATE, and getPreferences uses a file tied to this activity's class.
        prefs = getPreferences(0);
        if (prefs.getBoolean("single", false))
            singleTapPanel.setVisibility(View.VISIBLE);
        if (prefs.getBoolean("double", false))
            doubleTapPanel.setVisibility(View.VISIBLE);
        if (prefs.getBoolean("long", false))
            longPressPanel.setVisibility(View.VISIBLE);
        if (prefs.getBoolean("swipe", false))
            swipePanel.setVisibility(View.VISIBLE);
        if (prefs.getBoolean("pinch", false))
            pinchPanel.setVisibility(View.VISIBLE);
        if (prefs.getBoolean("zoom", false))
            zoomPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Used before the share and rate actions; a null NetworkInfo, meaning no active network, gives
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (info != null && info.isConnectedOrConnecting())
            isAvailable = true;
        return isAvailable;
    }

    /**
     * Shown at the end of the zoom stage; setCancelable(false) stops back or outside taps from
     * dismissing it, and the OK listener can stay empty because the button dismisses the dialog by
     * itself.
     */
    public void showCalibratedDialog() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setMessage("Your device touchscreen has been calibrated. ").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {}
        });
        builder2.create().show();
    }

    /**
     * Truncates the view-relative float coordinates toward zero for the countdown; for example,
     * (120.7, 45.2) becomes (120, 45).
     */
    public void recordTouchPosition(MotionEvent event) {
        touchX = (int)event.getX();
        touchY = (int)event.getY();
    }

    /**
     * Creates both detectors and finds the shared views; onCreate calls it before
     * restorePanelVisibility and before setting the listeners, because both use these fields.
     */
    public void initViews() {
        gestureDetector = new GestureDetector(this, this);
        scaleDetector = new ScaleGestureDetector(this, new PinchGestureListener(this));
        gestureDetector.setOnDoubleTapListener(this);
        gestureDetector.setIsLongpressEnabled(true);
        titleText = findViewById(R.id.calib_title);
        instructionText = findViewById(R.id.instructions);
        coordinatesText = findViewById(R.id.text_coordinates);
        percentText = findViewById(R.id.text_percent);
        progressPanel = findViewById(R.id.layout_progress);
        touchArea = findViewById(R.id.frame);
        singleTapPanel = findViewById(R.id.layout_single_tap);
        doubleTapPanel = findViewById(R.id.layout_double_tap);
        longPressPanel = findViewById(R.id.layout_long_press);
        swipePanel = findViewById(R.id.layout_swipe);
        pinchPanel = findViewById(R.id.layout_pinch);
        zoomPanel = findViewById(R.id.layout_zoom);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Starts stage 0 only: it acts just for the pad, only while step is 0, and only once because
     * of stepStarted; the tap point was stored earlier by onSingleTapUp.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.frame && step == 0 && !stepStarted) {
            stepStarted = true;
            new CalibrationTask().execute(new Void[0]);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calibration_pad);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.color.white));
        rootLayout = (RelativeLayout)findViewById(R.id.coordinatespadLay);
        // Any exception from the banner call is ignored, so a failed ad load cannot stop the pad
        // from being set up.
        try {
            SplashActivity.adHelper.loadBanner(this, rootLayout);
        } catch (Exception exception) {}
        // initViews must come first because restorePanelVisibility uses the panels it finds, and
        // that call in turn sets prefs, which the editor below needs.
        initViews();
        restorePanelVisibility();
        introAnim = findViewById(R.id.lottie_intro);
        singleTapAnim = findViewById(R.id.lottie_single_tap);
        doubleTapAnim = findViewById(R.id.lottie_double_tap);
        longPressAnim = findViewById(R.id.lottie_long_press);
        swipeAnim = findViewById(R.id.lottie_swipe);
        pinchAnim = findViewById(R.id.lottie_pinch);
        singleTapPercent = findViewById(R.id.single_tap_percent);
        doubleTapPercent = findViewById(R.id.double_tap_percent);
        longPressPercent = findViewById(R.id.long_press_percent);
        swipePercent = findViewById(R.id.swipe_percent);
        pinchPercent = findViewById(R.id.pinch_percent);
        zoomPercent = findViewById(R.id.zoom_percent);
        // Each run starts on the intro animation; onPostExecute later shows the per-stage
        // animations one at a time.
        introAnim.setVisibility(View.VISIBLE);
        singleTapAnim.setVisibility(View.GONE);
        doubleTapAnim.setVisibility(View.GONE);
        longPressAnim.setVisibility(View.GONE);
        swipeAnim.setVisibility(View.GONE);
        pinchAnim.setVisibility(View.GONE);
        // Every run starts from a clean slate: the stage keys are removed and all panels are
        // hidden, which overrides what restorePanelVisibility has just shown.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("single");
        editor.remove("double");
        editor.remove("long");
        editor.remove("swipe");
        editor.remove("pinch");
        editor.remove("zoom");
        editor.apply();
        // INVISIBLE rather than GONE keeps each panel's space, so the layout does not shift when
        // onPostExecute reveals the panels.
        singleTapPanel.setVisibility(View.INVISIBLE);
        doubleTapPanel.setVisibility(View.INVISIBLE);
        longPressPanel.setVisibility(View.INVISIBLE);
        swipePanel.setVisibility(View.INVISIBLE);
        pinchPanel.setVisibility(View.INVISIBLE);
        zoomPanel.setVisibility(View.INVISIBLE);
        touchArea.setOnClickListener(this);
        // Every touch on the pad goes to the GestureDetector until the swipe stage ends. When the
        // detector's result is false, the view still runs its own click handling, which is how
        // onClick receives the first tap.
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return CalibrationPadActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Counts only during stage 1 and only once; the event is the down event of the first tap, so
     * its point becomes the countdown input.
     */
    public boolean onDoubleTap(MotionEvent event) {
        if (step == 1 && !doubleTapStarted) {
            doubleTapStarted = true;
            recordTouchPosition(event);
            new CalibrationTask().execute(new Void[0]);
        }
        return true;
    }

    public boolean onDoubleTapEvent(MotionEvent event) {
        return true;
    }

    /**
     * Returning false leaves the down event unclaimed by the detector, so the pad's own touch
     * handling still sees the whole tap and can fire onClick.
     */
    public boolean onDown(MotionEvent event) {
        return false;
    }

    /**
     * Stage 3: any fling on the pad counts, but only once; e1 is the gesture's starting down
     * event, so the countdown uses the point where the swipe began.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (step == 3 && !flingStarted) {
            flingStarted = true;
            recordTouchPosition(e1);
            new CalibrationTask().execute(new Void[0]);
        }
        return true;
    }

    /**
     * Stage 2: runs once the finger has been held past the long-press timeout, which initViews
     * enables.
     */
    public void onLongPress(MotionEvent event) {
        if (step == 2 && !longPressStarted) {
            longPressStarted = true;
            recordTouchPosition(event);
            new CalibrationTask().execute(new Void[0]);
        }
    }

    /**
     * Home acts like back, the email item opens a mail chooser, and the rate and share items need
     * a network; without one they only show a centred toast.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The nested negative checks route the items: email falls through to the bottom block,
        // rate goes to the middle block, share goes to the innermost block, and any other item
        // goes to the superclass.
        if (i != R.id.menu_email) {
            if (i != R.id.menu_rate) {
                if (i != R.id.menu_share) {
                    return super.onOptionsItemSelected(item);
                }
                if (isNetworkAvailable()) {
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("text/plain");
                    // The shared text ends with a store link built from this app's package name.
                    intent2.putExtra("android.intent.extra.TEXT", "Hi! I'm using a Software Update Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent2, "Share with Friends"));
                    return true;
                }
                Toast toast1 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
                return true;
            }
            if (isNetworkAvailable()) {
                // Opens the app's store page by URL; FLAG_ACTIVITY_NEW_TASK lets the viewer start
                // in its own task.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                return true;
            }
            Toast toast1 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            toast1.show();
            return true;
        }
        Intent intent1 = new Intent("android.intent.action.SEND");
        // The message/rfc822 type narrows the chooser to mail apps, and the subject and body start
        // empty.
        intent1.setType("message/rfc822");
        intent1.putExtra("android.intent.extra.EMAIL", new String[] { "contact@mail.example" });
        intent1.putExtra("android.intent.extra.SUBJECT", "");
        intent1.putExtra("android.intent.extra.TEXT", "");
        // If starting the chooser fails with ActivityNotFoundException, the tap simply does
        // nothing.
        try {
            startActivity(Intent.createChooser(intent1, "Send mail..."));
        } catch (ActivityNotFoundException activityNotFoundException) {}
        return true;
    }

    public void onResume() {
        super.onResume();
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent event) {}

    /**
     * Returns false because stage 0 is driven by onClick, not by confirmed single taps.
     */
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    /**
     * Records the tap point for stage 0 without consuming the event. For a plain tap the detector
     * calls this from the touch listener, which runs before the view's click handling, so touchX
     * and touchY are already set when onClick starts the task.
     */
    public boolean onSingleTapUp(MotionEvent event) {
        recordTouchPosition(event);
        return false;
    }

    /**
     * Scale listener for stages 4 and 5; it only compares the finger span at the start and at the
     * end of a two-finger gesture.
     */
    public class PinchGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Distance between the fingers when the current gesture began; set in onScaleBegin and
         * compared in onScaleEnd.
         */
        public float startSpan;

        Context context;

        public PinchGestureListener(Context context) {
            this.context = context;
        }

        /**
         * Returning true accepts each scale step; only the start and end spans are used.
         */
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * Returning false here would stop the detector from recognising this gesture, and
         * onScaleEnd would then not run for it.
         */
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            startSpan = detector.getCurrentSpan();
            return true;
        }

        // For pinch and zoom the start and end spans take the place of the touch coordinates.
        public void onScaleEnd(ScaleGestureDetector detector) {
            // At stage 4 only a shrinking span counts; a spreading gesture fails the inner check
            // and does nothing, without reaching the stage 5 test. Example: start 400 and end 250
            // give touchX 400 and touchY 250; the countdown ends at 0 and 2, so the panel shows 98
            // %.
            if (step == 4 && !pinchInStarted) {
                if (detector.getCurrentSpan() < startSpan) {
                    pinchInStarted = true;
                    touchX = (int)startSpan;
                    touchY = (int)detector.getCurrentSpan();
                    new CalibrationPadActivity.CalibrationTask().execute(new Void[0]);
                    return;
                }
            } else if (step == 5 && !zoomOutStarted &&
                    detector.getCurrentSpan() > startSpan) {
                // Stage 5 mirrors stage 4 but needs the span to grow, for example from 200 to 450.
                zoomOutStarted = true;
                touchX = (int)startSpan;
                touchY = (int)detector.getCurrentSpan();
                new CalibrationPadActivity.CalibrationTask().execute(new Void[0]);
            }
        }
    }

    /**
     * Runs one stage's countdown: doInBackground sleeps between steps off the main thread, while
     * the other three methods change views on the main thread. A new instance is created for each
     * stage because an AsyncTask can be executed only once.
     */
    private class CalibrationTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Written on the background thread and handed out through publishProgress; the views use
         * only the published values.
         */
        int currentX;

        int currentY;

        /**
         * Absolute gap between the two final values; 100 minus this gap is the percentage shown.
         */
        int difference;

        private CalibrationTask() {}

        // Counts the recorded values down in five steps; the last step also reports their difference.
        public Void doInBackground(Void... params) {
            // Math.abs makes both inputs non-negative, so the values left at the final step lie
            // between 0 and 3.
            int startX = Math.abs((CalibrationPadActivity.this).touchX);
            int startY = Math.abs((CalibrationPadActivity.this).touchY);
            // Quarter steps come from integer division, so after four subtractions each value
            // equals its remainder modulo 4. Example: touchX 250 and touchY 130 give steps 62 and
            // 32 and the sequence (250,130), (188,98), (126,66), (64,34), (2,2); the difference is
            // 0, so 100 % is shown.
            int stepX = startX / 4;
            int stepY = startY / 4;
            for (int n = 0; n < 5; n++) {
                // Both final values lie between 0 and 3, so the difference is at most 3 and the
                // percentage shown is always between 97 and 100.
                if (n == 4) {
                    try {
                        (CalibrationPadActivity.this).finalStepReached = true;
                        this.currentX = startX - stepX * n;
                        this.currentY = startY - stepY * n;
                        this.difference = Math.abs(this.currentX - this.currentY);
                        // Only this last update carries the third value, which onProgressUpdate
                        // needs for the percentage.
                        publishProgress(new Integer[] { Integer.valueOf(this.currentX), Integer.valueOf(this.currentY), Integer.valueOf(this.difference) });
                        // Holds the result for two seconds, so a stage takes about six seconds in
                        // all before onPostExecute runs.
                        Thread.sleep(2000L);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                        // An interrupt here ends the task early; onPostExecute still runs because
                        // the task was not cancelled.
                        return null;
                    }
                } else {
                    this.currentX = startX - stepX * n;
                    this.currentY = startY - stepY * n;
                    publishProgress(new Integer[] { Integer.valueOf(this.currentX), Integer.valueOf(this.currentY) });
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException interruptedException) {
                        // An interrupted one-second wait just moves on to the next step.
                        interruptedException.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after the countdown, while step still holds the stage that
         * started this task. Each branch records that stage's key, reveals its panel and
         * animation, shows the next stage's title and instructions, and advances step.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            SharedPreferences.Editor editor = (CalibrationPadActivity.this).prefs.edit();
            if ((CalibrationPadActivity.this).step == 0) {
                editor.putBoolean("single", true);
                (CalibrationPadActivity.this).singleTapPanel.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).introAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).singleTapAnim.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).doubleTapAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).longPressAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).swipeAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).pinchAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).titleText.setText(CalibrationPadActivity.this.getString(R.string.template_double_tap));
                (CalibrationPadActivity.this).instructionText.setText(CalibrationPadActivity.this.getString(R.string.sub_double_tap));
                (CalibrationPadActivity.this).step++;
            } else if ((CalibrationPadActivity.this).step == 1) {
                editor.putBoolean("double", true);
                (CalibrationPadActivity.this).doubleTapPanel.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).introAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).singleTapAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).doubleTapAnim.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).longPressAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).swipeAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).pinchAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).step++;
                (CalibrationPadActivity.this).instructionText.setText(CalibrationPadActivity.this.getString(R.string.sub_long_press));
                (CalibrationPadActivity.this).titleText.setText(CalibrationPadActivity.this.getString(R.string.template_long_press));
            } else if ((CalibrationPadActivity.this).step == 2) {
                editor.putBoolean("long", true);
                (CalibrationPadActivity.this).longPressPanel.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).step++;
                (CalibrationPadActivity.this).instructionText.setText(CalibrationPadActivity.this.getString(R.string.sub_swipe));
                (CalibrationPadActivity.this).titleText.setText(CalibrationPadActivity.this.getString(R.string.template_swipe));
                (CalibrationPadActivity.this).introAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).singleTapAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).doubleTapAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).longPressAnim.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).swipeAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).pinchAnim.setVisibility(View.GONE);
            } else if ((CalibrationPadActivity.this).step == 3) {
                // Finishing the swipe stage replaces the pad's touch listener, so from here on
                // only the ScaleGestureDetector sees touches, and the tap, long-press and fling
                // callbacks stop firing.
                editor.putBoolean("swipe", true);
                (CalibrationPadActivity.this).swipePanel.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).introAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).singleTapAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).doubleTapAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).longPressAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).swipeAnim.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).pinchAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).step++;
                (CalibrationPadActivity.this).instructionText.setText(CalibrationPadActivity.this.getString(R.string.sub_pinch));
                (CalibrationPadActivity.this).titleText.setText(CalibrationPadActivity.this.getString(R.string.template_pinch));
                (CalibrationPadActivity.this).touchArea.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent event) {
                        return CalibrationPadActivity.this.scaleDetector.onTouchEvent(event);
                    }
                });
            } else if ((CalibrationPadActivity.this).step == 4) {
                editor.putBoolean("pinch", true);
                (CalibrationPadActivity.this).pinchPanel.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).introAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).singleTapAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).doubleTapAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).longPressAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).swipeAnim.setVisibility(View.GONE);
                (CalibrationPadActivity.this).pinchAnim.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).step++;
                (CalibrationPadActivity.this).instructionText.setText(CalibrationPadActivity.this.getString(R.string.sub_zoom));
                (CalibrationPadActivity.this).titleText.setText(CalibrationPadActivity.this.getString(R.string.template_zoom));
            } else if ((CalibrationPadActivity.this).step == 5) {
                // Last stage: step goes back to 0 and the click listener is removed, so a tap
                // cannot restart stage 0; the thank-you and calibrated texts overwrite the
                // complete texts set just before them.
                editor.putBoolean("zoom", true);
                (CalibrationPadActivity.this).zoomPanel.setVisibility(View.VISIBLE);
                (CalibrationPadActivity.this).instructionText.setText(CalibrationPadActivity.this.getString(R.string.complete));
                (CalibrationPadActivity.this).titleText.setText(CalibrationPadActivity.this.getString(R.string.complete));
                (CalibrationPadActivity.this).step = 0;
                (CalibrationPadActivity.this).touchArea.setOnClickListener((View.OnClickListener)null);
                (CalibrationPadActivity.this).titleText.setText(CalibrationPadActivity.this.getString(R.string.text_thankyou));
                (CalibrationPadActivity.this).instructionText.setText(CalibrationPadActivity.this.getString(R.string.text_calibrated));
                // This dialog is shown only when the zoom step completes on a screen still open.
                if (!isFinishing()) showCalibratedDialog();
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
            (CalibrationPadActivity.this).progressPanel.setVisibility(View.GONE);
            int i = (CalibrationPadActivity.this).step;
        }

        /**
         * Shows the progress panel and hides the previous percentage before the first update
         * arrives.
         */
        public void onPreExecute() {
            super.onPreExecute();
            (CalibrationPadActivity.this).progressPanel.setVisibility(View.VISIBLE);
            (CalibrationPadActivity.this).percentText.setVisibility(View.INVISIBLE);
        }

        /**
         * Every update shows the current pair in coordinatesText; whether the percent branch runs
         * depends on finalStepReached, which stays true after the first task's last step.
         */
        public void onProgressUpdate(Integer... values) {
            if ((CalibrationPadActivity.this).finalStepReached) {
                // Once finalStepReached is true from an earlier stage, two-value updates also
                // reach this branch, so the length check is what keeps them away from index 2.
                if(values.length>2 ) {
                    (CalibrationPadActivity.this).percentText.setText(CalibrationPadActivity.this
                            .getString(R.string.text_tap_pass) + (100 - values[2].intValue()) + " %");

                    // step has not been advanced yet while updates arrive, because onPostExecute
                    // is delivered after them on the same thread, so the result lands in the panel
                    // of the stage being measured.
                    if (step == 0)
                    {
                        singleTapPercent.setText("Tap Pass - " + (100 - values[2].intValue()) + " %");
                    }
                    else if (step == 1)
                    {
                        doubleTapPercent.setText("Tap Pass - " + (100 - values[2].intValue()) + " %");
                    }
                    else if (step == 2)
                    {
                        longPressPercent.setText("Tap Pass - " + (100 - values[2].intValue()) + " %");
                    }
                    else if (step == 3)
                    {
                        swipePercent.setText("Tap Pass - " + (100 - values[2].intValue()) + " %");
                    }
                    else if (step == 4)
                    {
                        pinchPercent.setText("Tap Pass - " + (100 - values[2].intValue()) + " %");
                    }

                    else if (step == 5)
                    {
                        zoomPercent.setText("Tap Pass - " + (100 - values[2].intValue()) + " %");
                    }
                }

                (CalibrationPadActivity.this).percentText.setVisibility(View.VISIBLE);
            }
            (CalibrationPadActivity.this).coordinatesText.setText(values[0] + "," + values[1]);
        }
    }
}
