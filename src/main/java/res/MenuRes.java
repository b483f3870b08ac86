package res;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's menus that the files importing this class name; each constant is the R id it names.
 */
public final class MenuRes {

    public static final int main = R.menu.main;
    public static final int mainMenu = R.menu.main_menu;
    public static final int main_menu = R.menu.main_menu;
    public static final int options_menu = R.menu.options_menu;

    private MenuRes() {
    }
}
