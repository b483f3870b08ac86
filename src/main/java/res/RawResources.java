package res;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's raw sounds that the files importing this class name; each constant is the R id it names.
 */
public final class RawResources {

    public static final int leftSound = R.raw.left_sound;
    public static final int rightSound = R.raw.right_sound;
    public static final int stereoSound = R.raw.stereo_sound;

    private RawResources() {
    }
}
