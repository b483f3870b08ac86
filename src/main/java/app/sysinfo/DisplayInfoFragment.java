/*
 * Shows display properties once per view creation. onCreateView fetches the display and window
 * services, builds a DisplayInfo from the stored context and inflates the layout. It then looks up
 * fifteen text views and writes one DisplayInfo value into each. No listener or refresh is set up,
 * so a change of rotation or mode shows only after the view is rebuilt.
 */
package app.sysinfo;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import device.info.DisplayInfo;

public class DisplayInfoFragment extends Fragment {

    TextView nameText, widthText, heightText, densityText, aspectText, refreshRateText, colorModeText, hdrText, sizeText, brightnessText, orientationText, dpiText, scaleText, rotationText, screenSizeText;
    View rootView;
    /**
     * Both managers are public and set in onCreateView from the stored context; bindInfo reads
     * only displayInfo.
     */
    public WindowManager windowManager;
    public DisplayManager displayManager;
    public DisplayInfo displayInfo;
    Context context;

    public DisplayInfoFragment(Context context) {
        this.context = context;
    }

    private void initViews() {
        screenSizeText = rootView.findViewById(R.id.screen_size);
        refreshRateText = rootView.findViewById(R.id.refresh_rate);
        rotationText = rootView.findViewById(R.id.rotation);
        widthText = rootView.findViewById(R.id.width);
        heightText = rootView.findViewById(R.id.height);
        orientationText = rootView.findViewById(R.id.orientation);
        hdrText = rootView.findViewById(R.id.hdr);
        colorModeText = rootView.findViewById(R.id.color_mode);
        nameText = rootView.findViewById(R.id.name);
        brightnessText = rootView.findViewById(R.id.brightness);
        dpiText = rootView.findViewById(R.id.dpi);
        aspectText = rootView.findViewById(R.id.aspect_ratio);
        sizeText = rootView.findViewById(R.id.sise);
        densityText = rootView.findViewById(R.id.density);
        scaleText = rootView.findViewById(R.id.scale);
        Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
    }

    /**
     * Requires initViews and displayInfo first; each value is written once with no later update.
     */
    private void bindInfo() {
        screenSizeText.setText(displayInfo.getDisplayId());
        refreshRateText.setText(displayInfo.getDisplayName());
        // Concatenating an empty string turns the refresh-rate value into text; the other getters
        // go to setText unchanged.
        rotationText.setText(displayInfo.getRefreshRate() + "");
        widthText.setText(displayInfo.getHdrSupport());
        heightText.setText(displayInfo.getScreenSize());
        orientationText.setText(displayInfo.getShortEdge());
        hdrText.setText(displayInfo.getLongEdge());
        colorModeText.setText(displayInfo.getWidth());
        nameText.setText(displayInfo.getHeight());
        brightnessText.setText(displayInfo.getScreenWidthDp());
        dpiText.setText(displayInfo.getDpi());
        aspectText.setText(displayInfo.getAspectRatio());
        sizeText.setText(displayInfo.getDensityDpi());
        densityText.setText(displayInfo.getScreenHeightDp());
        scaleText.setText(displayInfo.getDensity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The services and displayInfo all come from the constructor's context and are ready
        // before bindInfo runs.
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayInfo = new DisplayInfo(context);
        // Views are looked up only after inflation, so initViews has to follow this line.
        rootView = layoutInflater.inflate(R.layout.display_info, viewGroup, false);
        initViews();
        bindInfo();
        return rootView;
    }

}
