package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareActivity.PendingActivity;

/**
 * Hub of the app lists: each tile opens PendingActivity with the list it names in "_data".
 */
public class SoftwareUpdateActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_update);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        openListOnClick(R.id.tile_downloaded_apps, "Downloaded Apps");
        openListOnClick(R.id.tile_system_apps, "System Apps");
        openListOnClick(R.id.tile_update_found, "Update Found");
    }

    private void openListOnClick(int tileId, final String listType) {
        findViewById(tileId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SoftwareUpdateActivity.this, PendingActivity.class);
                intent.putExtra("_data", listType);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
