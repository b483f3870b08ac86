package softwareupdate.appupdate.moonlight.SoftwareUtils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {

    @Test
    public void servesTheAppsFilesByContentUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("scan done".getBytes(StandardCharsets.UTF_8));
        }
        Uri uri = FileProvider.getUriForFile(context, "softwareupdate.appupdate.moonlight.provider", file);
        assertEquals("content://softwareupdate.appupdate.moonlight.provider/files/report.txt", uri.toString());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals("scan done", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
