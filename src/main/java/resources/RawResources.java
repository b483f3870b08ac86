package resources;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's raw sounds that the files importing this class name; each constant is the R id it names.
 */
public final class RawResources {

    public static final int test_sound = R.raw.test_sound;

    private RawResources() {
    }
}
