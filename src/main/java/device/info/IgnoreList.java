package device.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The packages the tracker never lists. init() must run before getInstance(); it loads the
 * entries of the "ignore_list" preferences file, each a package name mapped to the time it was
 * ignored.
 */
public class IgnoreList {

    private static IgnoreList INSTANCE = null;

    private final List<PackageEntry> packages = new ArrayList<>();

    public static IgnoreList getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {

        IgnoreList list = new IgnoreList();
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("ignore_list", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> item : preferences.getAll().entrySet()) {
            PackageEntry entry = new PackageEntry();
            entry.packageName = item.getKey();
            if (item.getValue() instanceof Long) entry.time = (Long) item.getValue();
            list.packages.add(entry);
        }
        INSTANCE = list;
    }

    private IgnoreList() {
    }

    public List<PackageEntry> getPackages() {
        return packages;
    }
}
