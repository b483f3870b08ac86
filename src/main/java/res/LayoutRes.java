package res;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's layouts that the files importing this class name; each constant is the R id it names.
 */
public final class LayoutRes {

    public static final int activityHeadphoneTest = R.layout.activity_headphone_test;
    public static final int activityInstallAppUpdate = R.layout.activity_install_app_update;
    public static final int activity_pending = R.layout.activity_pending;
    public static final int activity_pending_app_update = R.layout.activity_pending_app_update;
    public static final int activity_software_scan = R.layout.activity_software_scan;
    public static final int calibration_pad = R.layout.calibration_pad;
    public static final int suggestionDialog = R.layout.suggestion_dialog;

    private LayoutRes() {
    }
}
