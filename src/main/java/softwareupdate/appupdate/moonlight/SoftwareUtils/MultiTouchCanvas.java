package softwareupdate.appupdate.moonlight.SoftwareUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a crosshair and dot for each touch pointer and reports the point list after every draw.
 */
public class MultiTouchCanvas extends View {
    public interface StatusListener {
        void onPointsChanged(List list, int i);
    }

    private int dotRadius;
    private StatusListener statusListener;

    private Paint paint = new Paint();
    private List points;
    private int pointerCount;
    private int[] colors = new int[]{-1, -49088, -12517568, -12566273, -48897, -192, -12517377};
    private int[] dimColors = new int[]{-6250336, -6291456, -16736256, -16777056, -6291296, -6250496, -16736096};

    private void init() {
        this.points = new ArrayList();
        // A radius of 20 dp becomes 60 px at density 3.0.
        this.dotRadius = (int) (getResources().getDisplayMetrics().density * 20.0f);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.WHITE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(3.0f);
        // 100 Points are preallocated, so pointer indices must stay below 100.
        for (int i = 0; i < 100; i++) {
            this.points.add(new Point());
        }
    }

    public MultiTouchCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        for (int i = 0; i < this.pointerCount; i++) {
            Point point = (Point) this.points.get(i);
            // Colours cycle with i % 7, so an eighth pointer reuses the first colour.
            this.paint.setColor(this.dimColors[i % this.dimColors.length]);
            float f = (float) point.y;
            canvas.drawLine(0.0f, f, (float) getWidth(), f, this.paint);
            f = (float) point.x;
            canvas.drawLine(f, 0.0f, f, (float) getHeight(), this.paint);
            // The outer ring is 5/4 of the dot radius, e.g. 75 px around a 60 px dot. It is drawn
            // in the dim colour under the bright dot.
            canvas.drawCircle((float) point.x, (float) point.y, (((float) this.dotRadius) * 5.0f) / 4.0f, this.paint);
            this.paint.setColor(this.colors[i % this.colors.length]);
            canvas.drawCircle((float) point.x, (float) point.y, (float) this.dotRadius, this.paint);
        }
        StatusListener statusListener = this.statusListener;
        if (statusListener != null) {
            // The listener receives the whole preallocated list; only the first pointerCount
            // entries are current.
            statusListener.onPointsChanged(this.points, this.pointerCount);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        int action = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        // The count only grows during a gesture and is reset only on ACTION_DOWN (0). Lifted
        // fingers stay drawn at their last position until the next first touch.
        if (pointerCount > this.pointerCount) {
            this.pointerCount = pointerCount;
        }
        for (int i = 0; i < pointerCount; i++) {
            ((Point) this.points.get(i)).x = (int) event.getX(i);
            ((Point) this.points.get(i)).y = (int) event.getY(i);
        }
        if (action == 0) {
            this.pointerCount = pointerCount;
        } else if (action == 6) {
            if (actionIndex < pointerCount - 1) {
                Point point = (Point) this.points.get(actionIndex);
                ((Point) this.points.get(pointerCount - 1)).x = point.x;
                ((Point) this.points.get(pointerCount - 1)).y = point.y;
            }
        }
        postInvalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
