package resources;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's layouts that the files importing this class name; each constant is the R id it names.
 */
public final class LayoutRes {

    public static final int activity_microphone_test = R.layout.activity_microphone_test;
    public static final int failure_dialog = R.layout.failure_dialog;
    public static final int success_dialog = R.layout.success_dialog;

    private LayoutRes() {
    }
}
