package resources;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's icons that the microphone test names; each constant is the R drawable id it names.
 */
public final class ColorRes {

    public static final int ic_overflow = R.drawable.ic_overflow;
    public static final int ic_pause = R.drawable.ic_pause;
    public static final int ic_play = R.drawable.ic_play;

    private ColorRes() {
    }
}
