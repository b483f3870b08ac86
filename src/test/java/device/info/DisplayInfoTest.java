package device.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayInfoTest {

    @Test
    public void readsTheSetDisplay() {
        RuntimeEnvironment.setQualifiers("large-land");
        Context context = RuntimeEnvironment.getApplication();
        Display display = context.getSystemService(WindowManager.class).getDefaultDisplay();
        shadowOf(display).setRealWidth(2400);
        shadowOf(display).setRealHeight(1080);
        shadowOf(display).setDisplayHdrCapabilities(display.getDisplayId(), 500f, 400f, 0.1f,
                Display.HdrCapabilities.HDR_TYPE_HDR10);
        DisplayInfo info = new DisplayInfo(context);
        assertEquals("2400px", info.getLongEdge());
        assertEquals("1080px", info.getShortEdge());
        assertEquals("20:9", info.getAspectRatio());
        assertEquals("Landscape", info.getOrientation());
        assertEquals("Large screen", info.getScreenSize());
        assertEquals("Supports", info.getHdrSupport());

        shadowOf(display).setRealWidth(2340);
        assertEquals("19.5:9", info.getAspectRatio());
    }
}
