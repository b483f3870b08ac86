package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HardwareInfoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final HardwareInfo info = new HardwareInfo(RuntimeEnvironment.getApplication());

    private File write(String name, String text) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void readsCpuFilesAndSaysWhenOneIsMissing() throws IOException {
        info.cpuFreqDir = folder.getRoot();
        info.cpuInfoFile = write("cpuinfo", "processor\t: 0\nProcessor\t: AArch64 Processor rev 4\n"
                + "Hardware\t: Test SoC 9000\n");
        write("cpuinfo_max_freq", "2016000\n");
        write("scaling_governor", "schedutil\n");
        assertEquals("2016 MHz", info.getCpuMaxFreq());
        assertEquals("schedutil", info.getCpuGovernor());
        assertEquals("Test SoC 9000", info.getCpuName());
        assertEquals("AArch64 Processor rev 4", info.getCpuInfo());
        assertEquals("unknown", info.getCpuMinFreq());

        info.cpuInfoFile = new File(folder.getRoot(), "absent");
        assertEquals("unknown", info.getCpuName());
        assertEquals("unknown", info.getCpuInfo());
    }

    @Test
    public void rootedByTestKeysOrAnSuBinary() throws IOException {
        info.suPaths = new String[]{new File(folder.getRoot(), "su").getPath()};
        ShadowBuild.setTags("release-keys");
        assertFalse(info.isRooted());
        folder.newFile("su");
        assertTrue(info.isRooted());
    }
}
