package resources;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's view and menu item ids that the files importing this class name; each constant is the R id it names.
 */
public final class IdRes {

    public static final int check_layout = R.id.check_layout;
    public static final int dialog_close = R.id.dialog_close;
    public static final int dialog_message = R.id.dialog_message;
    public static final int dialog_ok = R.id.dialog_ok;
    public static final int menu_contact = R.id.menu_contact;
    public static final int menu_rate = R.id.menu_rate;
    public static final int menu_share = R.id.menu_share;
    public static final int number_input = R.id.number_input;
    public static final int play_button = R.id.play_button;
    public static final int speak_button = R.id.speak_button;
    public static final int toolbar = R.id.toolbar;
    public static final int volume_seekbar = R.id.volume_seekbar;
    public static final int volume_text = R.id.volume_text;

    private IdRes() {
    }
}
