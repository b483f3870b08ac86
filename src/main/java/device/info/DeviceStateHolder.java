package device.info;

import androidx.fragment.app.Fragment;

/**
 * Keeps the fragment whose device state is shown.
 */
public class DeviceStateHolder {

    public Fragment fragment;

    public DeviceStateHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
