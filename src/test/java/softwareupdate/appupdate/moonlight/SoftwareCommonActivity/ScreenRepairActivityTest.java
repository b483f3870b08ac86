package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenRepairActivityTest {

    @Test
    public void listsAppLabelsNewestFirstThenShowsTheCompletionPanel() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String label : new String[] {"Alpha", "Beta"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + label.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(pm).installPackage(info);
        }
        List<PackageInfo> installed = pm.getInstalledPackages(0);

        ScreenRepairActivity activity = Robolectric.buildActivity(ScreenRepairActivity.class).setup().get();
        // The scan and the bars run on their own threads and post to the main looper.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (activity.completeLayout.getVisibility() != View.VISIBLE
                || activity.messageContainer.getChildCount() < installed.size())) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, activity.completeLayout.getVisibility());
        assertEquals("Screen repair complete", activity.statusText.getText().toString());
        for (ProgressBar bar : new ProgressBar[] {activity.firstProgressBar,
                activity.secondProgressBar, activity.thirdProgressBar}) {
            assertEquals(installed.size() - 1, bar.getProgress());
        }
        assertEquals(installed.size(), activity.messageContainer.getChildCount());
        for (int i = 0; i < installed.size(); i++) {
            String label = installed.get(installed.size() - 1 - i).applicationInfo.loadLabel(pm).toString();
            assertEquals("Scanning : " + label,
                    ((TextView) activity.messageContainer.getChildAt(i)).getText().toString());
        }
    }
}
