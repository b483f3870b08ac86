/*
 * init creates a ServiceHelper from the given context and one ManagerHolder, and stores both in
 * private static fields.
 */
package device.info;

import android.content.Context;

public class ManagerHolder {

    private static ManagerHolder instance;
    private static ServiceHelper serviceHelper;

    public static void init(Context context) {

        serviceHelper = new ServiceHelper(context);

        instance = new ManagerHolder();
    }

    private ManagerHolder(){
    }
}
