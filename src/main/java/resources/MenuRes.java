package resources;

import softwareupdate.appupdate.moonlight.R;

/**
 * The app's menus that the files importing this class name; each constant is the R id it names.
 */
public final class MenuRes {

    public static final int main_menu = R.menu.main_menu;

    private MenuRes() {
    }
}
