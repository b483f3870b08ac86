package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.graphics.drawable.Drawable;

/**
 * One row of the app lists. The loaders in PendingActivity store other values than the names
 * say: uid holds the APK size in bytes, packageName the formatted size, category the package
 * name, totalBytes the first install time, versionName that time as a date and path the app's
 * version.
 */
public class AppInfo {

    private Drawable icon;
    private CharSequence label;
    private long uid;
    private String packageName;
    private String category;
    private String versionName;
    private String path;
    public long totalBytes;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
