package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareUtils.UpdateTouchSurfaceView;

/**
 * Touch drawing test screen: hosts the UpdateTouchSurfaceView, whose drawing thread runs while
 * the screen is in the foreground.
 */
public class TouchDrawActivity extends AppCompatActivity {
    UpdateTouchSurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_draw);
        surfaceView = findViewById(R.id.touchDrawSurface);
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.startDrawing();
    }

    @Override
    protected void onPause() {
        surfaceView.stopDrawing();
        super.onPause();
    }
}
