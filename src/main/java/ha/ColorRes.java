package ha;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's colours that the files importing this class name; each constant is the R id it names.
 */
public final class ColorRes {

    public static final int status_bar = R.color.status_bar;

    private ColorRes() {
    }
}
