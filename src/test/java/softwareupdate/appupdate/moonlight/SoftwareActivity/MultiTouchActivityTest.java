package softwareupdate.appupdate.moonlight.SoftwareActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareUtils.MultiTouchCanvas;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchActivityTest {

    /** A touch event at time t with one pointer per (x, y) pair; pointer i has id i. */
    static MotionEvent event(long t, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** The action of pointer index for a second finger going down or up. */
    static int pointer(int action, int index) {
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void eachFingerIsReportedAtItsOwnPlaceAndALiftedOneStaysWhereItLifted() {
        MultiTouchActivity activity = Robolectric.buildActivity(MultiTouchActivity.class).setup().get();
        MultiTouchCanvas canvas = activity.findViewById(R.id.multiTouchCanvas);
        int top = canvas.getTop();
        long t = SystemClock.uptimeMillis();

        canvas.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 40, 50));
        canvas.dispatchTouchEvent(event(t, pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 40, 50, 120, 160));
        assertEquals("Touches: 2\n1: 40, 50\n2: 120, 160", status(activity, canvas));

        canvas.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 60, 80, 150, 190));
        assertEquals("Touches: 2\n1: 60, 80\n2: 150, 190", status(activity, canvas));

        // The first finger lifts; the second goes on as pointer index 0.
        canvas.dispatchTouchEvent(event(t, pointer(MotionEvent.ACTION_POINTER_UP, 0), 60, 80, 150, 190));
        canvas.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 170, 220));
        assertEquals("Touches: 2\n1: 170, 220\n2: 60, 80", status(activity, canvas));
        // The growing status text stands over the canvas and does not move it.
        assertEquals(top, canvas.getTop());
    }

    private static String status(MultiTouchActivity activity, MultiTouchCanvas canvas) {
        shadowOf(Looper.getMainLooper()).idle();
        canvas.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.statusText.getText().toString();
    }
}
