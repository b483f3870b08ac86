package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareUtils.MultiTouchCanvas;

/**
 * Multi-touch test screen: hosts the MultiTouchCanvas and shows the touch points it reports.
 */
public class MultiTouchActivity extends AppCompatActivity {
    TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_touch);
        statusText = findViewById(R.id.multiTouchStatus);
        MultiTouchCanvas canvas = findViewById(R.id.multiTouchCanvas);
        canvas.setStatusListener(new MultiTouchCanvas.StatusListener() {
            @Override
            public void onPointsChanged(List list, int count) {
                // Only the first count entries of the list are current.
                StringBuilder sb = new StringBuilder("Touches: " + count);
                for (int i = 0; i < count; i++) {
                    Point point = (Point) list.get(i);
                    sb.append("\n").append(i + 1).append(": ").append(point.x).append(", ").append(point.y);
                }
                statusText.setText(sb.toString());
            }
        });
    }
}
