package ha;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's layouts that the files importing this class name; each constant is the R id it names.
 */
public final class LayoutRes {

    public static final int activity_splash = R.layout.activity_splash;
    public static final int activity_system_information = R.layout.activity_system_information;

    private LayoutRes() {
    }
}
