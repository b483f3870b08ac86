/*
 * Fills a page of device and CPU details once, when the view is created. onCreateView inflates the
 * layout, builds a HardwareInfo from the stored context and looks up the text views. It then
 * writes Build constants, the kernel version and HardwareInfo results into those views. Nothing is
 * refreshed later, so each value reflects the moment the view was built.
 */
package app.sysinfo;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import device.info.HardwareInfo;

public class DeviceInfoFragment extends Fragment {

    public Context context;
    TextView androidVersionText, displayText, sdkText, modelText, brandText, manufacturerText, boardText, serialText, kernelText, cpuCountText, codenameText, patchText, securityText, bootloaderText, rootStatusText, hardwareText, hostText, cpuNameText, cpuFreqText, cpuMinFreqText, cpuAbiText, cpuMaxFreqText, cpuGovernorText, cpuInfoText;
    /**
     * Created in onCreateView before bindBuildInfo, which reads the CPU, security and root values
     * from it.
     */
    private HardwareInfo hardwareInfo;
    View rootView;

    /**
     * The context is kept for building HardwareInfo; this class never fetches one of its own.
     */
    public DeviceInfoFragment(Context context) {
        this.context = context;
    }

    private void initViews() {
        androidVersionText = rootView.findViewById(R.id.android_version);
        displayText = rootView.findViewById(R.id.display);
        sdkText = rootView.findViewById(R.id.sdk);
        modelText = rootView.findViewById(R.id.device_name);
        brandText = rootView.findViewById(R.id.brand);
        androidVersionText = rootView.findViewById(R.id.android_version);
        manufacturerText = rootView.findViewById(R.id.manufacturer);
        boardText = rootView.findViewById(R.id.board);
        serialText = rootView.findViewById(R.id.serial);
        kernelText = rootView.findViewById(R.id.kernel);
        cpuCountText = rootView.findViewById(R.id.cpu_count);
        securityText = rootView.findViewById(R.id.security_status);
        rootStatusText = rootView.findViewById(R.id.root_status);
        patchText = rootView.findViewById(R.id.patch);
        bootloaderText = rootView.findViewById(R.id.bootloader);
        codenameText = rootView.findViewById(R.id.codename);
        hardwareText = rootView.findViewById(R.id.hardware);
        hostText = rootView.findViewById(R.id.host);
        cpuNameText = rootView.findViewById(R.id.cpu_name);
        cpuFreqText = rootView.findViewById(R.id.cpu_freq);
        cpuMinFreqText = rootView.findViewById(R.id.cpu_min_freq);
        cpuAbiText = rootView.findViewById(R.id.cpu_abi);
        cpuMaxFreqText = rootView.findViewById(R.id.cpu_max_freq);
        cpuGovernorText = rootView.findViewById(R.id.cpu_governor);
        cpuInfoText = rootView.findViewById(R.id.cpu_info);
        Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
    }

    /**
     * Needs initViews to have run, since every step writes a looked-up view; values that are not
     * text go through String.valueOf first.
     */
    private void bindBuildInfo() {
        androidVersionText.setText(String.valueOf(Build.VERSION.RELEASE));
        displayText.setText(Build.DISPLAY);
        int i = Build.VERSION.SDK_INT;
        sdkText.setText(String.valueOf(i));
        modelText.setText(Build.MODEL);
        brandText.setText(Build.BRAND);
        manufacturerText.setText(Build.MANUFACTURER);
        boardText.setText(Build.BOARD);
        // the serial number is no longer readable from Android 8.0 (API 26) on
        if (i >= 26) {
            serialText.setText("unknown");
        } else {
            // For a null Build.SERIAL, String.valueOf produces the text null.
            serialText.setText(String.valueOf(Build.SERIAL));
        }
        String property = System.getProperty("os.version");
        // A missing os.version property makes this throw NullPointerException, which escapes
        // onCreateView.
        Objects.requireNonNull(property);
        kernelText.setText(property);
        cpuCountText.setText(String.valueOf(hardwareInfo.getCpuCount()));
        codenameText.setText(String.valueOf(Build.VERSION.CODENAME));
        // The patch row always shows unknown; no lookup is made.
        patchText.setText("unknown");
        securityText.setText(String.valueOf(hardwareInfo.getSecurityStatus()));
        bootloaderText.setText(String.valueOf(Build.BOOTLOADER));
        rootStatusText.setText(String.valueOf(getRootStatus()));
        hardwareText.setText(Build.HARDWARE);
        hostText.setText(Build.HOST);
        cpuNameText.setText(hardwareInfo.getCpuName());
        cpuFreqText.setText(hardwareInfo.getCpuFreq());
        cpuMinFreqText.setText(hardwareInfo.getCpuMinFreq());
        cpuAbiText.setText(hardwareInfo.getCpuAbi());
        cpuMaxFreqText.setText(hardwareInfo.getCpuMaxFreq());
        cpuGovernorText.setText(hardwareInfo.getCpuGovernor());

        // Only ArrayIndexOutOfBoundsException from getCpuInfo is caught and shown as unknown; any
        // other exception propagates out of onCreateView.
        try {
            cpuInfoText.setText(hardwareInfo.getCpuInfo());
        } catch (ArrayIndexOutOfBoundsException e) {
            cpuInfoText.setText("unknown");
        }
    }

    /**
     * Maps HardwareInfo.isRooted to Yes or No for the root row.
     */
    public String getRootStatus() {
        return hardwareInfo.isRooted() ? "Yes" : "No";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Order matters: the layout and hardwareInfo must exist before initViews and bindBuildInfo
        // use them.
        rootView = layoutInflater.inflate(R.layout.device_info, viewGroup, false);
        hardwareInfo = new HardwareInfo(context);
        initViews();
        bindBuildInfo();
        return rootView;
    }

}
