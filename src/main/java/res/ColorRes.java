package res;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's colours that the files importing this class name; each constant is the R id it names.
 */
public final class ColorRes {

    public static final int overflowIcon = R.color.overflow_icon;
    public static final int overflow_icon = R.color.overflow_icon;
    public static final int white = R.color.white;

    private ColorRes() {
    }
}
