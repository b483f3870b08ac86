package ha;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's drawables that the files importing this class name; each constant is the R id it names.
 */
public final class DrawableRes {

    public static final int ic_more = R.drawable.ic_more;

    private DrawableRes() {
    }
}
