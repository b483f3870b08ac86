package softwareupdate.appupdate.moonlight.SoftwareActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import device.info.UpdatePrefs;
import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareApplication;

@RunWith(RobolectricTestRunner.class)
public class PendingActivityTest {

    static final long MARCH_4 = 1614859200000L;  // 2021-03-04 12:00 UTC
    static final long MARCH_5 = MARCH_4 + 86400000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs AsyncTask work in place; the results still go through the main looper. */
    @Before
    public void setUp() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install(folder, "b.app", "Beta", 0, "2.0", MARCH_5, 1536);
        install(folder, "a.app", "alpha", 0, "1.0", MARCH_4, 1048576);
        install(folder, "s.app", "Settings", ApplicationInfo.FLAG_SYSTEM, "9", MARCH_4, 10);
        install(folder, "u.app", "Chrome", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, "7", MARCH_4, 1024);
    }

    /** Installs a package whose APK file has the given size; the screens' tests share it. */
    static void install(TemporaryFolder folder, String pkg, String label, int flags, String version, long installed,
            long apkBytes) throws IOException {
        File apk = folder.newFile(pkg + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(apkBytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.firstInstallTime = installed;
        info.requestedPermissions = new String[]{"p.camera", "p.flash", "p.dotted", "p.unknown", "p.location"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        packages.setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
    }

    static String day(long time) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(time));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PendingActivity open(String listType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PendingActivity.class).putExtra("_data", listType);
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static ListAdapter adapter(PendingActivity activity) {
        return ((ListView) activity.findViewById(R.id.app_list)).getAdapter();
    }

    /** Each row as "label | size | date | version". */
    private static List<String> rows(PendingActivity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter(activity) != null && i < adapter(activity).getCount(); i++) {
            View row = adapter(activity).getView(i, null, null);
            StringBuilder text = new StringBuilder();
            for (int id : new int[]{R.id.listAppName, R.id.listAppSize, R.id.listAppDate, R.id.listAppVersion}) {
                text.append(text.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void downloadedAppsListsUserAppsByLabelAndOpensTheirDetails() {
        PendingActivity activity = open("Downloaded Apps");

        assertEquals(Arrays.asList("alpha | 1 MB | " + day(MARCH_4) + " | 1.0",
                "Beta | 1.5 KB | " + day(MARCH_5) + " | 2.0"), rows(activity));
        adapter(activity).getView(1, null, null).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PendingAppUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b.app", next.getStringExtra("PackageName"));
    }

    @Test
    public void systemAppsListsOnlyUpdatedSystemApps() {
        assertEquals(Arrays.asList("Chrome | 1 KB | " + day(MARCH_4) + " | "), rows(open("System Apps")));
    }

    @Test
    public void searchFiltersByLabelAndClearingReloads() throws InterruptedException {
        PendingActivity activity = open("Downloaded Apps");
        EditText search = activity.findViewById(R.id.search_text);

        search.setText("ALP");
        awaitCount(activity, 1);
        assertEquals("alpha", rows(activity).get(0).split(" \\| ")[0]);
        assertEquals(1, rows(activity).size());
        search.setText("");
        idle();
        assertEquals(2, rows(activity).size());
    }

    /** The filter runs on its own thread and hands the rows back through the main looper. */
    private static void awaitCount(PendingActivity activity, int count) throws InterruptedException {
        for (int i = 0; i < 500 && adapter(activity).getCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void clearingTheSearchShowsAllStoredUpdatesAgain() throws InterruptedException {
        new UpdatePrefs(RuntimeEnvironment.getApplication()).setUpdateArray(new ArrayList<>(Arrays.asList("b.app", "a.app")));
        PendingActivity activity = open("Update Found");
        EditText search = activity.findViewById(R.id.search_text);

        search.setText("ALP");
        awaitCount(activity, 1);
        assertEquals(1, rows(activity).size());
        search.setText("");
        awaitCount(activity, 2);
        assertEquals(2, rows(activity).size());
    }

    @Test
    public void updateFoundWithoutStoredUpdatesOpensTheScan() {
        PendingActivity activity = open("Update Found");

        assertEquals(SoftwareScanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateFoundListsStoredUpdatesAndOpensTheInstallScreen() {
        new UpdatePrefs(RuntimeEnvironment.getApplication()).setUpdateArray(new ArrayList<>(Arrays.asList("b.app", "a.app")));
        PendingActivity activity = open("Update Found");

        assertEquals(Arrays.asList("alpha | 1 MB | " + day(MARCH_4) + " | 1.0",
                "Beta | 1.5 KB | " + day(MARCH_5) + " | 2.0"), rows(activity));
        adapter(activity).getView(0, null, null).performClick();
        assertEquals(InstallAppUpdateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("a.app", ((SoftwareApplication) RuntimeEnvironment.getApplication()).getSelectedPackageInfo().packageName);
    }

    @Test
    public void formatSizePicksTheUnitAndGivesZeroForNoBytes() {
        assertEquals("0", PendingActivity.formatSize(0));
        assertEquals("1,023 B", PendingActivity.formatSize(1023));
        assertEquals("1.5 KB", PendingActivity.formatSize(1536));
        assertEquals("1 TB", PendingActivity.formatSize(1L << 40));
    }
}
