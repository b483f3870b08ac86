package device.info;

import android.content.Context;

/**
 * Keeps the application context through which system services are looked up. ManagerHolder
 * makes one at start.
 */
public class ServiceHelper {

    private final Context context;

    public ServiceHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
