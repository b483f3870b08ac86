package softwareupdate.appupdate.moonlight.SoftwareCommonActivity;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import i1.g_2;
import i1.i_2;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager appOpenManager;

    @Override
    public void callMethods(g_2 owner, Lifecycle.Event event, boolean onAny, i_2 logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.a("onStart", 1)) {
                this.appOpenManager.onStart();
            }
        }
    }

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.appOpenManager = receiver;
    }
}
