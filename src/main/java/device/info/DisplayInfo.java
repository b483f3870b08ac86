/*
 * Reads screen facts from the default display, the current resource configuration and the system
 * display metrics, and returns each one as a ready-to-show string with a unit or label. The
 * constructor fetches the window manager once and keeps its default display. The size, HDR,
 * refresh rate and name getters query that display on every call, while the dp, orientation and
 * screen-size getters reread the configuration each time. Several getters also store their latest
 * result in a string field.
 */
package device.info;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayInfo {

    public Context context;

    public Display display;
    /**
     * Like the other string fields, this is overwritten by its getter on each call.
     */
    String realSize;
    public Configuration configuration;
    public DisplayManager displayManager;
    String orientationName;
    public WindowManager windowManager;
    String screenSizeName;
    String shortEdge;
    String hdrSupport;

    @SuppressWarnings("ResourceType")
    public DisplayInfo(Context context) {

        this.context = context;

        this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        this.windowManager = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE));
        // Every later display query goes through this one default display; no other display is
        // looked up.
        this.display = this.windowManager.getDefaultDisplay();
    }

    public String getHeight() {

        int target = 0;

        // Uses the system-wide metrics from Resources.getSystem(), not the metrics of this
        // context's resources.
        target = Resources.getSystem().getDisplayMetrics().heightPixels;
        return target + "px";
    }

    public String getWidth() {

        int target = 0;

        target = Resources.getSystem().getDisplayMetrics().widthPixels;
        return target + "px";
    }

    public String getDensityDpi() {

        int target = 0;

        target = Resources.getSystem().getDisplayMetrics().densityDpi;
        return target + "Dpi";
    }

    public String getDensity() {

        float target = 0;

        // This is the scale factor, so a density of 2.75 comes back as "2.75dp".
        target = Resources.getSystem().getDisplayMetrics().density;
        return target + "dp";
    }

    public String getHdrSupport() {

        // Display.isHdr needs API 26 (O); older versions report Unknown without touching the
        // display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            this.hdrSupport = this.display.isHdr() + "";

            switch (this.hdrSupport) {

                case "true":
                    this.hdrSupport = "Supports";
                    break;

                case "false":
                    this.hdrSupport = "Not Supported";
                    break;
            }
        }
        else {
            this.hdrSupport = "Unknown";
        }
        return this.hdrSupport;
    }

    public String getLongEdge() {

        Point p = new Point();
        // getRealSize gives the full panel size, so 1080x2400 yields "2400px"; when the edges are
        // equal the else branch returns x.
        this.display.getRealSize(p);

        if (p.y > p.x) {
            this.realSize = p.y + "";
        }
        else {
            this.realSize = p.x + "";
        }
        return this.realSize + "px";
    }

    public String getScreenHeightDp() {

        this.configuration = this.context.getResources().getConfiguration();
        return this.configuration.screenHeightDp + "dp";
    }

    @SuppressWarnings("deprecation")
    public String getDisplayId() {
        return String.valueOf(this.display.getDisplayId());
    }

    public String getPlaceholder() {

        return "Unknown";
    }

    public String getOrientation() {

        // Configuration orientation 1 is portrait and 2 is landscape; any other value, such as 0,
        // is returned as its digit.
        this.orientationName = this.context.getResources().getConfiguration().orientation + "";

        switch ( this.orientationName) {

            case "1":
                this.orientationName = "Portrait";
                break;

            case "2":
                this.orientationName = "Landscape";
                break;
        }
        return this.orientationName;
    }

    public int getRefreshRate() {

        float f = this.display.getRefreshRate();
        // The cast truncates, so 59.94 Hz reports 59.
        return (int) this.display.getRefreshRate();
    }

    public String getScreenSize() {

        // The mask keeps only the size bits; extra-large and undefined sizes fall to the default
        // message.
        int screenLayout = this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayout) {

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                this.screenSizeName = "Normal screen";
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                this.screenSizeName = "Large screen";
                break;

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                this.screenSizeName = "Small screen";
                break;
            default:
                this.screenSizeName = "Screen size is neither large, normal or small";
        }

        return this.screenSizeName;
    }

    public String getDisplayName() {
        return String.valueOf(this.display.getName());
    }

    public String getShortEdge() {

        Point p = new Point();
        this.display.getRealSize(p);

        // Mirrors getLongEdge: the smaller coordinate wins, and equal edges take y.
        if (p.y > p.x) {
            this.shortEdge = p.x +"";
        }
        else {
            this.shortEdge = p.y +"";
        }
        return this.shortEdge + "px";
    }

    public String getScreenWidthDp() {

        this.configuration = this.context.getResources().getConfiguration();
        return this.configuration.screenWidthDp + "dp";
    }

    /**
     * The physical pixels per inch across and down, e.g. "403.411 x 402.933 dpi".
     */
    public String getDpi() {

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.xdpi + " x " + metrics.ydpi + " dpi";
    }

    /**
     * The long edge over the short edge in ninths, so 1080x2400 gives "20:9" and 1080x2340
     * "19.5:9".
     */
    public String getAspectRatio() {

        Point p = new Point();
        this.display.getRealSize(p);

        // Scaling by 90 and then dividing the rounded value by 10 keeps one decimal of ninths:
        // 2340 * 90 / 1080 = 195, giving 19.5.
        float ratio = Math.round(Math.max(p.x, p.y) * 90f / Math.min(p.x, p.y)) / 10f;
        // Whole ratios drop the trailing .0, so 20.0 prints as 20.
        if (ratio == (int) ratio) {
            return (int) ratio + ":9";
        }
        return ratio + ":9";
    }
}
