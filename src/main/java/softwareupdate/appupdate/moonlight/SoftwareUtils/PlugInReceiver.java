package softwareupdate.appupdate.moonlight.SoftwareUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the state of the headset jack from the headset-plug broadcast, which the system sends
 * sticky, so the flags are set as soon as the app registers this receiver.
 */
public class PlugInReceiver extends BroadcastReceiver {

    /**
     * A headset with a microphone is plugged in.
     */
    public static boolean headsetPlugged = false;
    /**
     * Anything is plugged into the jack.
     */
    public static boolean pluggedIn = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        pluggedIn = intent.getIntExtra("state", 0) == 1;
        headsetPlugged = pluggedIn && intent.getIntExtra("microphone", 0) == 1;
    }
}
