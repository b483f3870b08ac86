package softwareupdate.appupdate.moonlight.SoftwareUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Records move samples per pointer and redraws them as coloured dots on its own thread, about
 * every 20 ms at most.
 */
public class UpdateTouchSurfaceView extends SurfaceView implements Runnable {
    private int[] colors = new int[0];
    private Paint paint = new Paint(1);
    private SurfaceHolder surfaceHolder;
    private Thread drawThread;
    private boolean showLabels = true;
    private volatile boolean redrawRequested;
    /**
     * Ring buffer of 10000 samples. Once it is full, the oldest slots are overwritten starting
     * from 0.
     */
    private TouchPoint[] touchPoints = new TouchPoint[10000];
    private int touchIndex;

    public class TouchPoint {
        int pointerId;
        float x;
        float y;
        float pressure;

        TouchPoint(int pointerId, float x, float y, float pressure) {
            this.pointerId = pointerId;
            this.x = x;
            this.y = y;
            this.pressure = pressure;
        }
    }

    /**
     * The index wraps at the end: the 10001st sample replaces slot 0.
     */
    private void addTouchPoint(int pointerId, float x, float y, float pressure) {
        this.touchPoints[this.touchIndex] = new TouchPoint(pointerId, x, y, pressure);
        this.touchIndex++;
        if (this.touchIndex == this.touchPoints.length) {
            this.touchIndex = 0;
        }
    }

    public UpdateTouchSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setTextSize(20.0f);
        this.surfaceHolder = getHolder();
    }

    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        // Colours are regrown to the largest pointer count seen, so every stored index has a
        // colour.
        ensureColors(pointerCount);
        // 2 is ACTION_MOVE. Batched history samples are added before the current position so the
        // trace stays continuous. The pointer index, not the id, is stored.
        if (event.getActionMasked() == 2) {
            for (int p = 0; p < pointerCount; p++) {
                for (int h = 0; h < event.getHistorySize(); h++) {
                    addTouchPoint(p, event.getHistoricalX(p, h), event.getHistoricalY(p, h), event.getHistoricalPressure(p, h));
                }
                addTouchPoint(p, event.getX(p), event.getY(p), event.getPressure(p));
            }
        }
        // Volatile flag read by the drawing thread. Any touch requests a frame.
        this.redrawRequested = true;
        return true;
    }

    private void drawFrame(Canvas canvas) {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        float textHeight = 30.0f;
        if (this.showLabels) {
            // Labels are centred vertically. With 3 colours on a 1000 px canvas, the first starts
            // at 500 - 52.5 = 447.5.
            float y = ((float) (canvas.getHeight() / 2)) - ((((float) this.colors.length) * 35.0f) / 2.0f);
            this.paint.setStrokeWidth(0.0f);
            for (int i = 0; i < this.colors.length; i++) {
                float top = 35.0f * ((float) i);
                this.paint.setColor(this.colors[i]);
                canvas.drawRect(10.0f, y + top, 40.0f, (y + top) + textHeight, this.paint);
                this.paint.setColor(-1);
                canvas.drawText("F" + (i + 1), 45.0f, (y + top) + textHeight, this.paint);
            }
        }
        this.paint.setStrokeWidth(15.0f);
        // Stops at the first empty slot, which marks the end of the samples until the buffer has
        // wrapped.
        for (TouchPoint t : this.touchPoints) {
            if (t != null) {
                this.paint.setColor(this.colors[t.pointerId]);
                canvas.drawPoint(t.x, t.y, this.paint);
            } else {
                return;
            }
        }
    }

    private void ensureColors(int number) {
        if (this.colors.length < number) {
            this.colors = new int[number];
            float[] hsv = new float[]{0.0f, 1.0f, 1.0f};
            // Hues are spread over 300 degrees starting at 60. Four pointers get 60, 135, 210 and
            // 285.
            float totalAngle = 300.0f;
            float interval = totalAngle / ((float) number);
            for (int i = 0; i < number; i++) {
                hsv[0] = 60.0f + (((float) i) * interval);
                this.colors[i] = Color.HSVToColor(hsv);
            }
        }
    }

    /**
     * drawThread is cleared only when join completes, and startDrawing starts a thread only while
     * it is null.
     */
    public void stopDrawing() {
        if (this.drawThread != null) {
            this.drawThread.interrupt();
            try {
                this.drawThread.join();
                this.drawThread = null;
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Forces a first frame on the new thread. Does nothing if a thread already exists.
     */
    public void startDrawing() {
        if (this.drawThread == null) {
            this.redrawRequested = true;
            this.drawThread = new Thread(this, "Drawing");
            this.drawThread.start();
        }
    }

    public void run() {
        while (!this.drawThread.isInterrupted()) {
            try {
                // This is the thread's CPU time, not wall time. The loop sleeps for 20 ms minus
                // this value.
                long lastTime = SystemClock.currentThreadTimeMillis();
                if (this.surfaceHolder.getSurface().isValid() && this.redrawRequested) {
                    Canvas canvas = this.surfaceHolder.lockCanvas();
                    drawFrame(canvas);
                    this.redrawRequested = false;
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
                }
                long renderTime = SystemClock.currentThreadTimeMillis() - lastTime;
                if (renderTime < 20) {
                    Thread.sleep(20 - renderTime);
                }
            } catch (InterruptedException e) {
                // An interrupt during sleep ends the loop.
                return;
            }
        }
    }
}
