package res;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's strings that the files importing this class name; each constant is the R id it names.
 */
public final class StringRes {

    public static final int complete = R.string.complete;
    public static final int notSupported = R.string.not_supported;
    public static final int sub_double_tap = R.string.sub_double_tap;
    public static final int sub_long_press = R.string.sub_long_press;
    public static final int sub_pinch = R.string.sub_pinch;
    public static final int sub_swipe = R.string.sub_swipe;
    public static final int sub_zoom = R.string.sub_zoom;
    public static final int supported = R.string.supported;
    public static final int template_double_tap = R.string.template_double_tap;
    public static final int template_long_press = R.string.template_long_press;
    public static final int template_pinch = R.string.template_pinch;
    public static final int template_swipe = R.string.template_swipe;
    public static final int template_zoom = R.string.template_zoom;
    public static final int text_calibrated = R.string.text_calibrated;
    public static final int text_tap_pass = R.string.text_tap_pass;
    public static final int text_thankyou = R.string.text_thankyou;

    private StringRes() {
    }
}
