/*
 * Plays left-only, right-only and stereo test sounds, so each headphone channel can be checked
 * with either one shared volume or a left/right balance split. The three MediaPlayer fields are
 * shared state. preparePlayers rebuilds them from the volume, the balance values and the checkbox.
 * The volume bar release, the balance bar release, the checkbox toggle, onCreate and onResume all
 * call it, while onPause and onDestroy release the players. A default-preferences flag records
 * that the hint dialog was acknowledged, so the dialog appears only while PlugInReceiver.pluggedIn
 * is false and the flag is unset.
 */
package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import softwareupdate.appupdate.moonlight.R;

import java.util.Timer;
import java.util.TimerTask;

import softwareupdate.appupdate.moonlight.SoftwareUtils.PlugInReceiver;

public class HeadphoneTestActivity extends AppCompatActivity
{
   /**
    * Last progress of the balance bar, read as the right-side percentage; the left side is shown
    * and computed as 100 minus it.
    */
   int balance;
   AppCompatCheckBox balanceCheckBox;
   SeekBar balanceBar;
   ImageView playStereoButton;
   LinearLayout playLeftButton;
   LinearLayout playRightButton;
   AudioManager audioManager;
   /**
    * Gains from 0 to 1 passed to MediaPlayer.setVolume; all three start at half strength until a
    * control changes them.
    */
   float rightBalance = 0.5f;
   float leftBalance = 0.5f;
   float volume = 0.5f;
   TextView leftText;
   TextView rightText;
   private MediaPlayer leftPlayer;
   private MediaPlayer rightPlayer;
   private MediaPlayer stereoPlayer;
   SeekBar volumeBar;
   TextView volumeText;
   Toolbar toolbar;
   
   private void playLeft()
   {
    // A null player means the players were released in onPause or not yet built. In that case the
    // tap only rebuilds all three without starting any, so the sound plays on the next tap.
    if (leftPlayer != null)
    {
      leftPlayer.start();
      new Timer().schedule(new TimerTask()
            {
              public void run()
              {
                runOnUiThread(new Runnable()
                      {
                        public void run()
                        {
                        }
                      });
              }
            }, 700L);
      return;
    }
    preparePlayers();
  }
  
  /**
   * Same pattern as playLeft, for the right-only player.
   */
  private void playRight()
  {
    if (rightPlayer != null)
    {
      rightPlayer.start();
      new Timer().schedule(new TimerTask()
            {
              public void run()
              {
                runOnUiThread(new Runnable()
                      {
                        public void run()
                        {
                        }
                      });
              }
            }, 700L);
      return;
    }
    preparePlayers();
  }
  
  /**
   * Same pattern as playLeft, for the stereo player, which carries both channels.
   */
  private void playStereo()
  {
    if (stereoPlayer != null)
    {
      stereoPlayer.start();
      new Timer().schedule(new TimerTask()
            {
              public void run()
              {
                runOnUiThread(new Runnable()
                      {
                        public void run()
                        {
                        }
                      });
              }
            }, 700L);
      return;
    }
    preparePlayers();
  }
  
  /**
   * Each non-null player is stopped if playing, reset, released and set to null. The null is what
   * tells the play methods to rebuild, and a second call finds only nulls and does nothing.
   */
  private void releasePlayers()
  {
    if (leftPlayer != null)
    {
      if (leftPlayer.isPlaying())
        leftPlayer.stop();
      leftPlayer.reset();
      leftPlayer.release();
      leftPlayer = null;
    }
    if (rightPlayer != null)
    {
      if (rightPlayer.isPlaying())
        rightPlayer.stop();
      rightPlayer.reset();
      rightPlayer.release();
      rightPlayer = null;
    }
    if (stereoPlayer != null)
    {
      if (stereoPlayer.isPlaying())
        stereoPlayer.stop();
      stereoPlayer.reset();
      stereoPlayer.release();
      stereoPlayer = null;
    }
  }
  
  /**
   * Returns false when the key has never been written, so the hint dialog is shown on first use.
   */
  public static boolean isSuggestionShown(Context context)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsSuggestion", false);
  }
  
  // The left and right players are muted on the other channel; with balance on, the balance values replace the volume.
  // The players built before are released first.
  private void preparePlayers()
  {
    releasePlayers();
    leftPlayer = MediaPlayer.create(this, R.raw.left_sound);
    float leftVolume;
    if (balanceCheckBox.isChecked()) {
      leftVolume = leftBalance;
    }
    else {
      leftVolume = volume;
    }
    // The right gain is 0, so this sound reaches the left channel only; with the volume bar at 10
    // of 15, volume is about 0.667 on the left.
    leftPlayer.setVolume(leftVolume, 0.0F);
    rightPlayer = MediaPlayer.create(this, R.raw.right_sound);
    float rightVolume;
    if (balanceCheckBox.isChecked()) {
      rightVolume = rightBalance;
    }
    else {
      rightVolume = volume;
    }
    rightPlayer.setVolume(0.0F, rightVolume);
    stereoPlayer = MediaPlayer.create(this, R.raw.stereo_sound);
    if (balanceCheckBox.isChecked())
    {
      // Balance bar at 30 gives leftBalance 0.7 and rightBalance 0.3, so the stereo sound plays
      // louder on the left.
      stereoPlayer.setVolume(leftBalance, rightBalance);
      return;
    }
    stereoPlayer.setVolume(volume, volume);
  }
  
  public static void setSuggestionShown(Context context, boolean value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean("IsSuggestion", value);
    // commit writes synchronously and returns whether it succeeded; that result is not checked.
    editor.commit();
  }
  
  @Override
  public boolean onSupportNavigateUp()
  {
    onBackPressed();
    return true;
  }
  
  /**
   * True when there is an active network that is connected or connecting; no server is contacted.
   */
  public boolean isNetworkAvailable()
  {
     ConnectivityManager connectivityManager
            = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);


    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

         return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();    
  
  }
  
  /**
   * The dialog is not cancelable, so only its OK button closes it. That button also stores the
   * flag, so later visits skip the dialog.
   */
  public void showSuggestionDialog()
  {
    final Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.suggestion_dialog);
    dialog.getWindow().setBackgroundDrawable(
          new ColorDrawable(Color.TRANSPARENT));
    dialog.setCancelable(false);
    dialog.show();
    ((TextView)dialog.findViewById(R.id.dialogOkButton)).setOnClickListener(
          new View.OnClickListener()
          {
            public void onClick(View view)
            {
              dialog.dismiss();
              HeadphoneTestActivity.setSuggestionShown(HeadphoneTestActivity.this, true);
            }
          });
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
    finish();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_headphone_test);
	toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
	toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.color.overflow_icon));
    volumeBar = ((SeekBar)findViewById(R.id.volumeSeekBar));
    balanceBar = ((SeekBar)findViewById(R.id.balanceSeekBar));
    volumeText = ((TextView)findViewById(R.id.volumeText));
    balanceCheckBox = ((AppCompatCheckBox)findViewById(R.id.balanceCheckBox));
    leftText = ((TextView)findViewById(R.id.leftText));
    rightText = ((TextView)findViewById(R.id.rightText));
    playStereoButton = (ImageView)findViewById(R.id.playStereoButton);
    playLeftButton = (LinearLayout)findViewById(R.id.playLeftButton);
    playRightButton = (LinearLayout)findViewById(R.id.playRightButton);
    // Starts disabled to match the unchecked checkbox; the checkbox listener then keeps exactly
    // one of the two bars enabled.
    balanceBar.setEnabled(false);
    // The hint is shown only when no headset was reported plugged in and the user has not yet
    // confirmed the dialog.
    if ((!PlugInReceiver.pluggedIn) && (!isSuggestionShown(this))) {
      showSuggestionDialog();
    }
    // "audio" is the value of Context.AUDIO_SERVICE.
    audioManager = ((AudioManager)getApplicationContext().getSystemService("audio"));
    // The bar runs from 0 to the music stream's maximum and starts at its current level.
    volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    // Shows the raw stream index, not a percentage, matching what onProgressChanged later writes.
    volumeText.setText("" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
        // Converts the bar position to a 0 to 1 gain, e.g. 10 of max 15 gives 0.667. Only the
        // players' own gain changes; the system stream volume is left as it is.
        volume = (progress / (float) seekBar.getMax());
        volumeText.setText("" + progress);
      }
      
      public void onStartTrackingTouch(SeekBar seekBar) {}
      
      // Players are rebuilt once on release, not on every progress step while dragging.
      public void onStopTrackingTouch(SeekBar seekBar)
      {
        preparePlayers();
      }
    });
    balanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
        // Labels update live while dragging, e.g. progress 30 shows "Left : 70 %" and "Right : 30
        // %".
        balance = progress;
        leftText.setText("Left : " + (100 - balance) + " %");
        rightText.setText("Right : " + balance + " %");
      }
      
      public void onStartTrackingTouch(SeekBar seekBar) {}
      
      public void onStopTrackingTouch(SeekBar seekBar)
      {
        // Gains are computed only on release and always sum to 1, e.g. balance 30 gives left 0.7
        // and right 0.3.
        leftBalance = ((100 - balance) / 100.0F);
        rightBalance = (1.0F - leftBalance);
        preparePlayers();
      }
    });
    balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        if (isChecked)
        {
          balanceBar.setEnabled(true);
          volumeBar.setEnabled(false);
        }
        else
        {
          balanceBar.setEnabled(false);
          volumeBar.setEnabled(true);
        }
        // Rebuilding applies the other gain source at once, balance values when checked and volume
        // otherwise.
        preparePlayers();
      }
    });
    // Builds the first set of players; onResume, which follows onCreate, builds them again.
    preparePlayers();
    playStereoButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        HeadphoneTestActivity.this.playStereo();
      }
    });
    playLeftButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        HeadphoneTestActivity.this.playLeft();
      }
    });
    playRightButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        HeadphoneTestActivity.this.playRight();
      }
    });
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main_menu, menu);
    return true;
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    releasePlayers();
  }
  
  /**
   * Home goes back. Contact opens an email chooser, and a missing mail app is ignored. Rate and
   * share first check for a network and otherwise show a centered toast. Each handled id returns
   * true.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    if (id == android.R.id.home)
    {
      onBackPressed();
      return true;
    }
    if (id==R.id.menu_contact)
    {
      Intent i = new Intent(Intent.ACTION_SEND);
      i.setType("message/rfc822");
      i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mail.example"});
      i.putExtra(Intent.EXTRA_SUBJECT, "");
      i.putExtra(Intent.EXTRA_TEXT   , "");
      try {
        startActivity(Intent.createChooser(i, "Send mail..."));
      } catch (android.content.ActivityNotFoundException ex) {
      }
    return true;
    }
    if (id==R.id.menu_rate)
    {
      if (isNetworkAvailable()) {
	// Opens the store listing for this app's own package, not for a selected one.
	Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
	intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(intent4);
      } else {
	Toast toast3 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
	toast3.setGravity(Gravity.CENTER, 0, 0);
	toast3.show();
      } return true;
    }
    if (id==R.id.menu_share) {


      if (isNetworkAvailable()) {

	Intent intent3 = new Intent(Intent.ACTION_SEND); 
	intent3.setType("text/plain");
	// The shared text ends with this app's own store link.
	intent3.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Software Update Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + getPackageName());
	intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(Intent.createChooser(intent3, "Share with Friends"));}
      else
      {
	Toast toast2 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
	toast2.setGravity(Gravity.CENTER, 0, 0);
	toast2.show(); 
      } 
    return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * Releasing here pairs with preparePlayers in onResume, so no player is held while the activity
   * is in the background.
   */
  public void onPause()
  {
    super.onPause();
    releasePlayers();
  }
  
  public void onResume()
  {
    super.onResume();
    preparePlayers();
  }
}
