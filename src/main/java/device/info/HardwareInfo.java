package device.info;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads CPU and system details from Build, /proc/cpuinfo and the cpufreq files of the first CPU.
 * A value that cannot be read comes back as "unknown".
 */
public class HardwareInfo {

    public static final String UNKNOWN = "unknown";

    public Context context;
    public File cpuInfoFile = new File("/proc/cpuinfo");
    public File cpuFreqDir = new File("/sys/devices/system/cpu/cpu0/cpufreq");
    public String[] suPaths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"};

    public HardwareInfo(Context context) {
        this.context = context;
    }

    public int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Whether a screen lock (PIN, pattern, password) protects the device.
     */
    public String getSecurityStatus() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isDeviceSecure() ? "Secure" : "Not secure";
    }

    /**
     * A build signed with test keys, or an su binary in one of the usual places, counts as rooted.
     */
    public boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : suPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The chip name from the "Hardware" line of /proc/cpuinfo.
     */
    public String getCpuName() {
        String line = cpuInfoLine("Hardware");
        return line == null ? UNKNOWN : line.substring(line.indexOf(':') + 1).trim();
    }

    public String getCpuFreq() {
        return readMhz("scaling_cur_freq");
    }

    public String getCpuMinFreq() {
        return readMhz("cpuinfo_min_freq");
    }

    public String getCpuMaxFreq() {
        return readMhz("cpuinfo_max_freq");
    }

    public String getCpuAbi() {
        return TextUtils.join(", ", Build.SUPPORTED_ABIS);
    }

    public String getCpuGovernor() {
        String governor = readLine(new File(cpuFreqDir, "scaling_governor"));
        return governor == null ? UNKNOWN : governor;
    }

    /**
     * The processor description ("Processor" on ARM, "model name" on x86). A line with an empty
     * value throws ArrayIndexOutOfBoundsException.
     */
    public String getCpuInfo() {
        String line = cpuInfoLine("Processor", "model name");
        return line == null ? UNKNOWN : line.split(":")[1].trim();
    }

    /**
     * The first line of /proc/cpuinfo whose key is one of keys, or null.
     */
    private String cpuInfoLine(String... keys) {
        try (BufferedReader reader = new BufferedReader(new FileReader(cpuInfoFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String key = line.split(":")[0].trim();
                for (String wanted : keys) {
                    if (wanted.equals(key)) {
                        return line;
                    }
                }
            }
        } catch (IOException e) {
            // unreadable: same as absent
        }
        return null;
    }

    /**
     * A cpufreq file holds kHz; 1804800 gives "1804 MHz".
     */
    private String readMhz(String name) {
        String khz = readLine(new File(cpuFreqDir, name));
        try {
            return Long.parseLong(khz) / 1000 + " MHz";
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
    }

    private String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
