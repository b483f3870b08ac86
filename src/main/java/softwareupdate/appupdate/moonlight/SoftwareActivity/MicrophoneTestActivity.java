/*
 * Runs a listen-and-type audio check: the speak button reads a random three-digit number aloud in
 * communication mode, the user types it, and checkAnswer shows a success or failure dialog. The
 * speak button sets expectedNumber, checkAnswer reads it, and numberInput is enabled only by the
 * speak button and disabled again when either dialog closes. A looping test sound can be toggled,
 * and a seek bar shows and sets the music stream volume, kept in step with the hardware volume
 * keys. The audio manager goes to communication mode while sound plays and back to normal mode on
 * toggle-off, pause and destroy. The media player and speech engine are created in onCreate and
 * released in onDestroy.
 */
package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import softwareupdate.appupdate.moonlight.R;

import java.util.Locale;
import java.util.Random;

import softwareupdate.appupdate.moonlight.SoftwareUtils.PlugInReceiver;

public class MicrophoneTestActivity extends AppCompatActivity {

    AudioManager audioManager;
    /**
     * Holds the three-digit string last spoken by the speak button, and stays null until it is
     * first pressed; checkAnswer compares the typed text against it.
     */
    String expectedNumber;
    EditText numberInput;
    ImageView playButton;
    LinearLayout checkLayout;
    MediaPlayer mediaPlayer;
    public TextToSpeech tts;
    ImageView speakButton;
    SeekBar volumeBar;
    TextView volumeText;
    Toolbar toolbar;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * The typed text must match the spoken digits exactly, with no separators: for a spoken 427
     * only "427" passes. On a match the field is cleared before the success dialog opens;
     * otherwise the failure dialog opens and keeps the text until a button clears it.
     */
    public void checkAnswer() {
        if (validateInput()) {
            if (numberInput.getText().toString().equals(this.expectedNumber)) {
                numberInput.setText("");
                showSuccessDialog();
                return;
            }
            showFailureDialog();
        }
    }

    /**
     * Returns false and puts an error on the field only when it holds no text, so an empty field
     * never reaches either dialog.
     */
    public boolean validateInput() {
        if (numberInput.getText().toString().equals("") && numberInput.getText().length() == 0) {
            numberInput.setError("Please Enter Number");
            return false;
        }
        return true;
    }

    /**
     * Reports true when there is an active network that is connected or connecting, and false when
     * there is no active network at all. The rate and share menu items check it before starting
     * their intents.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    // Switches to in-communication mode with the microphone unmuted and the speakerphone off
    public void configureAudioForRecording() {
        // This mode, set with the speakerphone off, is what the play and speak buttons use; every
        // path that stops the sound or leaves the screen sets MODE_NORMAL back.
        this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        this.audioManager.setMicrophoneMute(false);
        this.audioManager.setSpeakerphoneOn(false);
        this.audioManager.setRouting(-1, 2, -1);
    }

    /**
     * The dialog can't be cancelled, so only its close and OK buttons dismiss it. Both of them
     * clear and disable the input, so the next attempt needs a new number from the speak button.
     */
    public void showFailureDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.failure_dialog);
        // ColorDrawable(0) is a fully transparent colour, so only the layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText("Microphone test failed");
        ((TextView) dialog.findViewById(R.id.dialog_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MicrophoneTestActivity.this.numberInput.setText("");
                MicrophoneTestActivity.this.numberInput.setEnabled(false);
            }
        });
        ((TextView) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MicrophoneTestActivity.this.numberInput.setText("");
                MicrophoneTestActivity.this.numberInput.setEnabled(false);
            }
        });
    }

    /**
     * Like the failure dialog, this one can be closed only by its buttons, and each of them
     * disables the input. The input was already cleared in checkAnswer on a match.
     */
    public void showSuccessDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.success_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText("Microphone test successful");
        ((TextView) dialog.findViewById(R.id.dialog_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MicrophoneTestActivity.this.numberInput.setText("");
                MicrophoneTestActivity.this.numberInput.setEnabled(false);
            }
        });
        ((TextView) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MicrophoneTestActivity.this.numberInput.setEnabled(false);
            }
        });
    }

    public void initMediaPlayer() {
        // This is called once, from onCreate, before the play and speak listeners that use the
        // player are set.
        this.mediaPlayer = MediaPlayer.create(this, R.raw.test_sound);
        this.mediaPlayer.setVolume(1.0f, 1.0f);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled;
        int action = keyEvent.getAction();
        int keyCode = keyEvent.getKeyCode();
        // Both key-down and key-up of the volume keys are consumed, so the system does not also
        // change the volume. Only key-down adjusts it.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (action == KeyEvent.ACTION_DOWN) {
                // Raises by one step and plays a sound. The label and bar then show the music
                // stream.
                this.audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                // Setting the bar's progress also fires its change listener, which writes the same
                // value back to the music stream and the label.
                this.volumeText.setText("" + this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                this.volumeBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
            handled = true;
        } else if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Every other key goes through the normal dispatch unchanged.
            return super.dispatchKeyEvent(keyEvent);
        } else {
            if (action == KeyEvent.ACTION_DOWN) {
                this.audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                this.volumeText.setText("" + this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                this.volumeBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // finish() runs after the default back handling, which also serves the toolbar up arrow
        // through onSupportNavigateUp and the home menu item.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_microphone_test);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));
        this.playButton = (ImageView) findViewById(R.id.play_button);
        this.speakButton = (ImageView) findViewById(R.id.speak_button);
        this.volumeBar = (SeekBar) findViewById(R.id.volume_seekbar);
        this.volumeText = (TextView) findViewById(R.id.volume_text);
        this.numberInput = (EditText) findViewById(R.id.number_input);
        this.checkLayout = (LinearLayout) findViewById(R.id.check_layout);
        // The field is enabled only once a number has been spoken, so nothing can be typed before
        // there is an answer to match.
        this.numberInput.setEnabled(false);
        this.audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Because the bar's maximum is the stream's maximum index, progress maps one to one onto
        // the volume index: with a maximum of 15, progress 7 sets music volume 7.
        this.volumeBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.volumeBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        this.volumeText.setText("" + this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The player has to exist before the play and speak listeners below can run, since both of
        // them query it.
        initMediaPlayer();
        this.volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MicrophoneTestActivity.this.volumeText.setText("" + progress);
                // Flags of 0 change the volume without showing the system volume panel. This runs
                // for user drags and also for setProgress calls from the volume-key handler.
                MicrophoneTestActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle. Pausing restores normal audio mode; starting switches to
                // communication mode and loops until paused.
                if (MicrophoneTestActivity.this.mediaPlayer.isPlaying()) {
                    // Pausing leaves the playback position in place, so the next start resumes
                    // where it stopped.
                    MicrophoneTestActivity.this.audioManager.setMode(AudioManager.MODE_NORMAL);
                    MicrophoneTestActivity.this.playButton.setImageResource(R.drawable.ic_play);
                    MicrophoneTestActivity.this.mediaPlayer.pause();
                    return;
                }
                MicrophoneTestActivity.this.configureAudioForRecording();
                MicrophoneTestActivity.this.playButton.setImageResource(R.drawable.ic_pause);
                MicrophoneTestActivity.this.mediaPlayer.setLooping(true);
                MicrophoneTestActivity.this.mediaPlayer.start();
            }
        });
        // The speak button can be pressed before onInit has run. A language is set only when
        // initialisation succeeds; on failure a toast is all the user sees.
        this.tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // This callback runs asynchronously after the constructor has returned, so the tts
                // field is already assigned here.
                if (status == TextToSpeech.SUCCESS) {
                    MicrophoneTestActivity.this.tts.setLanguage(Locale.US);
                    return;
                }
                Toast makeText = Toast.makeText(MicrophoneTestActivity.this.getApplicationContext(), "TTS Initialization failed!", Toast.LENGTH_LONG);
                makeText.setGravity(Gravity.CENTER, 0, 0);
                makeText.show();
            }
        });
        this.speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When PlugInReceiver.headsetPlugged is true, the user is asked to unplug the
                // headset and nothing is spoken, so expectedNumber and the input keep their state.
                if (PlugInReceiver.headsetPlugged) {
                    Toast makeText = Toast.makeText(MicrophoneTestActivity.this, "Unplug headset.", Toast.LENGTH_LONG);
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                    makeText.show();
                    return;
                }
                // A looping test sound is paused first so that it doesn't play over the spoken
                // digits, and the play icon is reset to match.
                if (MicrophoneTestActivity.this.mediaPlayer.isPlaying()) {
                    MicrophoneTestActivity.this.audioManager.setMode(AudioManager.MODE_NORMAL);
                    MicrophoneTestActivity.this.playButton.setImageResource(R.drawable.ic_play);
                    MicrophoneTestActivity.this.mediaPlayer.pause();
                }
                MicrophoneTestActivity.this.configureAudioForRecording();
                // Speak a random three-digit number digit by digit
                String number = String.valueOf(new Random().nextInt(899) + 101);
                // This is stored before speaking, so a check made even while the digits are still
                // being read compares against the new number.
                MicrophoneTestActivity.this.expectedNumber = number;
                MicrophoneTestActivity.this.tts.setPitch(1.0f);
                // nextInt(899) yields 0..898, so the number is always 101..999 and always three
                // characters long, which the three substrings rely on. For 427 the text spoken is
                // "4,2,7". QUEUE_FLUSH drops any utterance still being spoken.
                MicrophoneTestActivity.this.tts.speak(number.substring(0, 1) + "," + number.substring(1, 2) + "," + number.substring(2, 3), TextToSpeech.QUEUE_FLUSH, null);
                // Once enabled, the field stays enabled until a dialog button disables it.
                MicrophoneTestActivity.this.numberInput.setEnabled(true);
            }
        });
        this.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check area can be clicked even while the input is disabled; an empty field
                // then only gets the error from validateInput.
                MicrophoneTestActivity.this.checkAnswer();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Normal mode is restored even if the screen is destroyed while it is still in
        // communication mode.
        this.audioManager.setMode(AudioManager.MODE_NORMAL);
        // The speech engine made in onCreate is released with the screen.
        this.tts.shutdown();
        // The null check covers the player field, and a playing player is stopped before its
        // resources are released.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        int itemId = menuItem.getItemId();
        // The toolbar home item goes through onBackPressed, so it closes this screen the same way
        // as the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            handled = true;
        }
        else{
            if (itemId == R.id.menu_contact) {
                // The chooser lists apps that handle message/rfc822, and the recipient is filled
                // in while the subject and body stay empty. If no app can take the intent, the
                // exception is caught and the item still counts as handled.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("message/rfc822");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"contact@mail.example"});
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", "");
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException unused) {
                }
                return true;
            }
            if (itemId == R.id.menu_rate) {
                // Without a network the store page is not opened and a centred toast is shown;
                // either way the item counts as handled.
                if (isNetworkAvailable()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("http://play.google.com/store/apps/details?id=");
                    // The link is built from this app's own package name, so it points to the
                    // details page of whichever package is running.
                    sb.append(getPackageName());
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task, apart from this
                    // screen's task.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                } else {
                    Toast makeText = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                    makeText.show();
                }
                return true;
            }
            if (itemId == R.id.menu_share) {
                // The share text joins a fixed message with this app's store link. It is offered
                // through a chooser only when a network is available; otherwise the same
                // no-connection toast is shown.
                if (isNetworkAvailable()) {
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("text/plain");
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Hi! I'm using a Software Update Application. Check it out:http://play.google.com/store/apps/details?id=");
                    sb2.append(getPackageName());
                    intent2.putExtra("android.intent.extra.TEXT", sb2.toString());
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent2, "Share with Friends"));
                } else {
                    Toast makeText2 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    makeText2.setGravity(Gravity.CENTER, 0, 0);
                    makeText2.show();
                }
                return true;
            }
            // Items that aren't handled here go to the default handling, whose result is returned.
            return super.onOptionsItemSelected(menuItem);
        }
        return  handled;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused, not stopped, and the play icon is reset. onResume doesn't restart
        // it, so the user has to press play again.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.playButton.setImageResource(R.drawable.ic_play);
        }
        // The audio mode is restored on every pause, even when nothing was playing, so other apps
        // get normal mode while this screen is in the background.
        this.audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override
    public void onResume() {
        // Nothing is restored on resume: playback and communication mode wait until the play or
        // speak button is pressed again.
        super.onResume();
    }
}
