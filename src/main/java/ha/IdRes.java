package ha;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's view and menu item ids that the files importing this class name; each constant is the R id it names.
 */
public final class IdRes {

    public static final int ad_container = R.id.ad_container;
    public static final int menu_contact = R.id.menu_contact;
    public static final int menu_rate = R.id.menu_rate;
    public static final int menu_share = R.id.menu_share;
    public static final int tab_layout = R.id.tab_layout;
    public static final int toolbar = R.id.toolbar;
    public static final int view_pager = R.id.view_pager;

    private IdRes() {
    }
}
