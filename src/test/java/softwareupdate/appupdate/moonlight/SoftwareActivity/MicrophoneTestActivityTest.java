package softwareupdate.appupdate.moonlight.SoftwareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import softwareupdate.appupdate.moonlight.R;
import softwareupdate.appupdate.moonlight.SoftwareUtils.PlugInReceiver;

@RunWith(RobolectricTestRunner.class)
public class MicrophoneTestActivityTest {
    private MicrophoneTestActivity activity;
    private EditText input;

    /** Lets MediaPlayer.create open the given raw sound. */
    static void addSound(int rawId) {
        String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + rawId;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Before
    public void setUp() {
        addSound(R.raw.test_sound);
        activity = Robolectric.buildActivity(MicrophoneTestActivity.class).setup().get();
        input = activity.findViewById(R.id.number_input);
    }

    @After
    public void tearDown() {
        PlugInReceiver.headsetPlugged = false;
        PlugInReceiver.pluggedIn = false;
    }

    /** Taps speak and returns the digits spoken. */
    private String speak() {
        activity.findViewById(R.id.speak_button).performClick();
        String spoken = shadowOf(activity.tts).getLastSpokenText();
        assertTrue(spoken, spoken.matches("[1-9],[0-9],[0-9]"));
        return spoken.replace(",", "");
    }

    private Dialog check(String answer) {
        input.setText(answer);
        activity.findViewById(R.id.check_layout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void rightAnswerShowsTheSuccessDialog() {
        assertFalse(input.isEnabled());
        String digits = speak();
        assertTrue(input.isEnabled());

        Dialog dialog = check(digits);
        assertEquals("Microphone test successful", message(dialog));
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(input.isEnabled());
    }

    @Test
    public void wrongAnswerFailsAndEmptyAnswerAsksForANumber() {
        speak();
        Dialog dialog = check("000");
        assertEquals("Microphone test failed", message(dialog));
        dialog.findViewById(R.id.dialog_close).performClick();
        assertEquals("", input.getText().toString());
        assertFalse(input.isEnabled());

        speak();
        check("");
        assertEquals("Please Enter Number", input.getError().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void speakIsRefusedWithAHeadsetIn() {
        // The receiver the app registers at start follows the headset-plug broadcast.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.speak_button).performClick();

        assertEquals("Unplug headset.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.tts).getLastSpokenText());
        assertFalse(input.isEnabled());
    }

    @Test
    public void leavingTheScreenShutsTheSpeechEngineDown() {
        ActivityController<MicrophoneTestActivity> screen = Robolectric.buildActivity(MicrophoneTestActivity.class).setup();
        screen.pause().stop().destroy();
        assertTrue(shadowOf(screen.get().tts).isShutdown());
    }

    @Test
    public void playButtonTogglesTheTestSound() {
        ImageView play = activity.findViewById(R.id.play_button);
        AudioManager audio = activity.getSystemService(AudioManager.class);

        play.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
