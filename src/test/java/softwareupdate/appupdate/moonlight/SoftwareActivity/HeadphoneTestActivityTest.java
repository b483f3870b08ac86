package softwareupdate.appupdate.moonlight.SoftwareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static softwareupdate.appupdate.moonlight.SoftwareActivity.MicrophoneTestActivityTest.addSound;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import softwareupdate.appupdate.moonlight.R;

@RunWith(RobolectricTestRunner.class)
public class HeadphoneTestActivityTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private HeadphoneTestActivity activity;

    @Before
    public void setUp() {
        addSound(R.raw.left_sound);
        addSound(R.raw.right_sound);
        addSound(R.raw.stereo_sound);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(HeadphoneTestActivity.class).setup().get();
    }

    /** "left/right" gains of the player of the sound that is playing. */
    private String playing(int rawId) {
        for (ShadowMediaPlayer player : players) {
            if (player.getSourceResId() == rawId && player.getState() == ShadowMediaPlayer.State.STARTED) {
                return player.getLeftVolume() + "/" + player.getRightVolume();
            }
        }
        return "none";
    }

    @Test
    public void suggestionDialogOkStoresTheFlag() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogOkButton).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(HeadphoneTestActivity.isSuggestionShown(activity));
        Robolectric.buildActivity(HeadphoneTestActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void balanceSplitsTheGainsBetweenChannels() {
        SeekBar balance = activity.findViewById(R.id.balanceSeekBar);
        assertFalse(balance.isEnabled());
        activity.findViewById(R.id.balanceCheckBox).performClick();
        assertTrue(balance.isEnabled());
        assertFalse(activity.findViewById(R.id.volumeSeekBar).isEnabled());

        SeekBar.OnSeekBarChangeListener listener = shadowOf(balance).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(balance);
        balance.setProgress(30);
        listener.onStopTrackingTouch(balance);
        assertEquals("Left : 70 %", ((TextView) activity.findViewById(R.id.leftText)).getText().toString());
        assertEquals("Right : 30 %", ((TextView) activity.findViewById(R.id.rightText)).getText().toString());

        activity.findViewById(R.id.playStereoButton).performClick();
        activity.findViewById(R.id.playLeftButton).performClick();
        activity.findViewById(R.id.playRightButton).performClick();
        assertEquals(0.7f + "/" + (1f - 0.7f), playing(R.raw.stereo_sound));
        assertEquals("0.7/0.0", playing(R.raw.left_sound));
        assertEquals("0.0/" + (1f - 0.7f), playing(R.raw.right_sound));
    }

    @Test
    public void fullVolumeBarGivesFullGainAndOnlyTheNewPlayersStayOpen() {
        SeekBar volume = activity.findViewById(R.id.volumeSeekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(volume).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(volume);
        volume.setProgress(volume.getMax());
        listener.onStopTrackingTouch(volume);

        activity.findViewById(R.id.playStereoButton).performClick();
        assertEquals("1.0/1.0", playing(R.raw.stereo_sound));
        assertEquals(3, players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());
    }
}
