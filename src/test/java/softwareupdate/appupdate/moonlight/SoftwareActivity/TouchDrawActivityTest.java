package softwareupdate.appupdate.moonlight.SoftwareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.MultiTouchActivityTest.event;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import softwareupdate.appupdate.moonlight.SoftwareUtils.UpdateTouchSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class TouchDrawActivityTest {

    private static Object read(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** "pointer:x,y" of a recorded sample, or null for an empty slot. */
    private static String sample(Object point) throws Exception {
        return point == null ? null
                : read(point, "pointerId") + ":" + read(point, "x") + "," + read(point, "y");
    }

    @Test
    public void moveSamplesAreRecordedWhileTheScreenDraws() throws Exception {
        ActivityController<TouchDrawActivity> controller =
                Robolectric.buildActivity(TouchDrawActivity.class).setup();
        UpdateTouchSurfaceView view = controller.get().surfaceView;
        assertNotNull(read(view, "drawThread"));
        long t = SystemClock.uptimeMillis();

        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 10, 20, 30, 40));
        Object[] points = (Object[]) read(view, "touchPoints");
        assertNull(points[0]);
        MotionEvent move = event(t, MotionEvent.ACTION_MOVE, 11, 21, 31, 41);
        MotionEvent.PointerCoords[] later = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        later[0].x = 12;
        later[0].y = 22;
        later[1].x = 32;
        later[1].y = 42;
        move.addBatch(t + 10, later, 0);
        view.dispatchTouchEvent(move);

        assertEquals("0:11.0,21.0", sample(points[0]));
        assertEquals("0:12.0,22.0", sample(points[1]));
        assertEquals("1:31.0,41.0", sample(points[2]));
        assertEquals("1:32.0,42.0", sample(points[3]));
        assertNull(points[4]);
        controller.pause();
        assertNull(read(view, "drawThread"));
    }
}
