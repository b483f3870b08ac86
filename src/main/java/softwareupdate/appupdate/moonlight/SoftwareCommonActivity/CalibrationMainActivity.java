package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareActivity.CalibrationPadActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.HeadphoneTestActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.MicrophoneTestActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.MultiTouchActivity;
import softwareupdate.appupdate.moonlight.SoftwareActivity.TouchDrawActivity;

/**
 * Hub of the touch and sound tests: each tile opens one test screen.
 */
public class CalibrationMainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        openOnClick(R.id.tile_calibration_pad, CalibrationPadActivity.class);
        openOnClick(R.id.tile_multi_touch, MultiTouchActivity.class);
        openOnClick(R.id.tile_touch_draw, TouchDrawActivity.class);
        openOnClick(R.id.tile_microphone, MicrophoneTestActivity.class);
        openOnClick(R.id.tile_headphone, HeadphoneTestActivity.class);
    }

    private void openOnClick(int tileId, final Class<?> target) {
        findViewById(tileId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CalibrationMainActivity.this, target));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
