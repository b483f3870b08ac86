package softwareupdate.appupdate.moonlight.SoftwareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.MultiTouchActivityTest.event;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.MultiTouchActivityTest.pointer;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CalibrationPadActivityTest {
    private CalibrationPadActivity activity;
    private int launched;

    @Before
    public void setUp() {
        // Each countdown runs at once on its own thread, interrupted until it ends so that its
        // sleeps are cut short; its updates then wait on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            launched++;
            Thread worker = new Thread(task);
            worker.start();
            while (worker.isAlive()) {
                worker.interrupt();
                try {
                    worker.join(1);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        activity = Robolectric.buildActivity(CalibrationPadActivity.class).setup().get();
    }

    private void send(long t, int action, float... xy) {
        activity.touchArea.dispatchTouchEvent(event(t, action, xy));
    }

    /** Lets the gesture's timeouts pass and runs what the countdown posted. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void press(float x, float y) {
        long t = SystemClock.uptimeMillis();
        send(t, MotionEvent.ACTION_DOWN, x, y);
        send(t, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(float x, float y) {
        press(x, y);
        settle();
    }

    private void doubleTap() {
        press(50, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        press(50, 60);
        settle();
    }

    private void longPress() {
        send(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 70, 80);
        settle();
        send(SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 70, 80);
        settle();
    }

    private void swipe() {
        long t = SystemClock.uptimeMillis();
        send(t, MotionEvent.ACTION_DOWN, 20, 100);
        send(t + 10, MotionEvent.ACTION_MOVE, 120, 100);
        send(t + 20, MotionEvent.ACTION_MOVE, 220, 100);
        send(t + 30, MotionEvent.ACTION_UP, 320, 100);
        settle();
    }

    /** Two fingers placed `from` px apart, moved to `mid` then `to` px apart, then lifted. */
    private void scale(float from, float mid, float to) {
        long t = SystemClock.uptimeMillis();
        send(t, MotionEvent.ACTION_DOWN, 400 - from / 2, 300);
        send(t, pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 400 - from / 2, 300, 400 + from / 2, 300);
        send(t + 20, MotionEvent.ACTION_MOVE, 400 - mid / 2, 300, 400 + mid / 2, 300);
        send(t + 40, MotionEvent.ACTION_MOVE, 400 - to / 2, 300, 400 + to / 2, 300);
        send(t + 60, pointer(MotionEvent.ACTION_POINTER_UP, 1), 400 - to / 2, 300, 400 + to / 2, 300);
        send(t + 60, MotionEvent.ACTION_UP, 400 - to / 2, 300);
        settle();
    }

    @Test
    public void tapRunsTheCountdownAndMovesToDoubleTap() {
        tap(123, 58);

        // 123,58 counts down by 30,14 to 3,2: one apart, so 99 %.
        assertEquals(1, launched);
        assertEquals("3,2", activity.coordinatesText.getText().toString());
        assertTrue(activity.percentText.getText().toString().endsWith("99 %"));
        assertEquals("Tap Pass - 99 %", activity.singleTapPercent.getText().toString());
        assertEquals(View.VISIBLE, activity.singleTapPanel.getVisibility());
        assertEquals(View.GONE, activity.progressPanel.getVisibility());
        assertEquals("Double Tap", activity.titleText.getText().toString());
        assertEquals("Double tap anywhere on the pad.", activity.instructionText.getText().toString());
    }

    @Test
    public void laterStepsAdvanceOnlyOnTheirOwnGesture() {
        tap(123, 58);
        Runnable[] wrong = {() -> tap(10, 10), this::doubleTap, this::longPress,
                () -> scale(300, 450, 600), () -> scale(600, 450, 300)};
        Runnable[] right = {this::doubleTap, this::longPress, this::swipe,
                () -> scale(600, 450, 300), () -> scale(300, 450, 600)};
        String[] titles = {"Long Press", "Swipe", "Pinch In", "Zoom Out", "Thank You"};
        for (int i = 0; i < right.length; i++) {
            wrong[i].run();
            assertEquals(i + 1, activity.step);
            assertEquals(i + 1, launched);
            right[i].run();
            assertEquals(i + 2, launched);
            assertEquals(titles[i], activity.titleText.getText().toString());
        }

        // Spans 450 and 300 count down to 2,0: 98 %.
        assertEquals("Tap Pass - 98 %", activity.pinchPercent.getText().toString());
        assertEquals("Tap Pass - 98 %", activity.zoomPercent.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your device touchscreen has been calibrated. ",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void zoomCountdownEndingAfterBackShowsNoDialog() {
        tap(123, 58);
        doubleTap();
        longPress();
        swipe();
        scale(600, 450, 300);
        activity.onBackPressed();
        scale(300, 450, 600);

        assertEquals(6, launched);
        assertEquals("Thank You", activity.titleText.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
