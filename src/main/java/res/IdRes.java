package res;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's view and menu item ids that the files importing this class name; each constant is the R id it names.
 */
public final class IdRes {

    public static final int appIcon = R.id.appIcon;
    public static final int appName = R.id.appName;
    public static final int appVersion = R.id.appVersion;
    public static final int app_list = R.id.app_list;
    public static final int balanceCheckBox = R.id.balanceCheckBox;
    public static final int balanceSeekBar = R.id.balanceSeekBar;
    public static final int calib_title = R.id.calib_title;
    public static final int contactUs = R.id.contactUs;
    public static final int coordinatespadLay = R.id.coordinatespadLay;
    public static final int dialogOkButton = R.id.dialogOkButton;
    public static final int double_tap_percent = R.id.double_tap_percent;
    public static final int frame = R.id.frame;
    public static final int installDate = R.id.installDate;
    public static final int instructions = R.id.instructions;
    public static final int launchButton = R.id.launchButton;
    public static final int layout_double_tap = R.id.layout_double_tap;
    public static final int layout_long_press = R.id.layout_long_press;
    public static final int layout_pinch = R.id.layout_pinch;
    public static final int layout_progress = R.id.layout_progress;
    public static final int layout_single_tap = R.id.layout_single_tap;
    public static final int layout_swipe = R.id.layout_swipe;
    public static final int layout_zoom = R.id.layout_zoom;
    public static final int leftText = R.id.leftText;
    public static final int long_press_percent = R.id.long_press_percent;
    public static final int lottie_double_tap = R.id.lottie_double_tap;
    public static final int lottie_intro = R.id.lottie_intro;
    public static final int lottie_long_press = R.id.lottie_long_press;
    public static final int lottie_pinch = R.id.lottie_pinch;
    public static final int lottie_single_tap = R.id.lottie_single_tap;
    public static final int lottie_swipe = R.id.lottie_swipe;
    public static final int menuFeedback = R.id.menu_contact;  // the same item of main_menu under another name
    public static final int menuRateApp = R.id.menu_rate;  // the same item of main_menu under another name
    public static final int menuShare = R.id.menu_share;  // the same item of main_menu under another name
    public static final int menu_email = R.id.menu_email;
    public static final int menu_feedback = R.id.menu_contact;  // the same item of main_menu under another name
    public static final int menu_rate = R.id.menu_rate;
    public static final int menu_share = R.id.menu_share;
    public static final int openButton = R.id.openButton;
    public static final int openStoreButton = R.id.openStoreButton;
    public static final int pendingAppIcon = R.id.pendingAppIcon;
    public static final int pendingAppName = R.id.pendingAppName;
    public static final int pendingAppVersion = R.id.pendingAppVersion;
    public static final int pendingInstallDate = R.id.pendingInstallDate;
    public static final int pinch_percent = R.id.pinch_percent;
    public static final int playLeftButton = R.id.playLeftButton;
    public static final int playRightButton = R.id.playRightButton;
    public static final int playStereoButton = R.id.playStereoButton;
    public static final int rateUs = R.id.rateUs;
    public static final int rightText = R.id.rightText;
    public static final int scanAppIcon = R.id.scanAppIcon;
    public static final int scanAppName = R.id.scanAppName;
    public static final int scanProgress = R.id.scanProgress;
    public static final int scanTotal = R.id.scanTotal;
    public static final int search_text = R.id.search_text;
    public static final int shareApp = R.id.shareApp;
    public static final int single_tap_percent = R.id.single_tap_percent;
    public static final int swipe_percent = R.id.swipe_percent;
    public static final int text_coordinates = R.id.text_coordinates;
    public static final int text_percent = R.id.text_percent;
    public static final int toolbar = R.id.toolbar;
    public static final int uninstallButton = R.id.uninstallButton;
    public static final int updateButton = R.id.updateButton;
    public static final int volumeSeekBar = R.id.volumeSeekBar;
    public static final int volumeText = R.id.volumeText;
    public static final int zoom_percent = R.id.zoom_percent;

    private IdRes() {
    }
}
