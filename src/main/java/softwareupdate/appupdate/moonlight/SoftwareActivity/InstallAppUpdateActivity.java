/*
 * Shows details of a package chosen elsewhere in the app, taken from
 * SoftwareApplication.getSelectedPackageInfo: its label, versionName, icon and first install time.
 * Its buttons open that package's store listing, trying the market: scheme first and falling back
 * to https, or launch the package. onCreate also starts LatestVersionTask, which reads a text
 * entry from the store page in the background; onPostExecute checks it against two character
 * patterns. When a result for request code 75 arrives and the package is no longer installed, the
 * activity returns RESULT_OK with extra "data" set to true and finishes.
 */
package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import org.jsoup.Jsoup;

import softwareupdate.appupdate.moonlight.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import softwareupdate.appupdate.moonlight.SoftwareApplication;

public class InstallAppUpdateActivity extends AppCompatActivity
{
  TextView appNameText;
  ImageView appIconView;
  LinearLayout launchButton;
  TextView installDateText;
  PackageInfo packageInfo;
  String packageName;
  TextView versionText;
  LinearLayout openStoreButton;
  /**
   * Any single digit; used with the punctuation pattern below to judge whether fetched text looks
   * like a version string such as "2.4.1".
   */
  Pattern digitPattern = Pattern.compile("[0-9]");
  Pattern specialCharPattern = Pattern
    .compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
  /**
   * Written by doInBackground on the background thread; stays null when the fetch fails before
   * assignment.
   */
  String latestVersion;
  Toolbar toolbar;
  
  private void bindViews()
  {
    appNameText = ((TextView)findViewById(R.id.appName));
    versionText = ((TextView)findViewById(R.id.appVersion));
    installDateText = ((TextView)findViewById(R.id.installDate));
    appIconView = ((ImageView)findViewById(R.id.appIcon));
    openStoreButton = ((LinearLayout)findViewById(R.id.openStoreButton));
    launchButton = ((LinearLayout)findViewById(R.id.launchButton));
  }
  
  /**
   * Returns null when the package is not found; setImageDrawable(null) then leaves the icon view
   * empty.
   */
  private Drawable loadAppIcon(String packageName)
  {
    PackageManager manager = getApplicationContext().getPackageManager();
    try {
      Drawable icon = manager.getApplicationIcon(manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
      return icon;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return null;
  }
  
  private String formatDate(long time)
  {
    // Minute precision, formatted with the device's default locale and time zone.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
  }
  
  /**
   * packageInfo must already be set. This also stores packageName, which the buttons and
   * onActivityResult read later.
   */
  private void showAppInfo()
  {
    appNameText.setText(
          getPackageManager().getApplicationLabel(packageInfo.applicationInfo));
    packageName = packageInfo.packageName;
    versionText.setText(packageInfo.versionName);
    appIconView.setImageDrawable(loadAppIcon(packageInfo.packageName));
    installDateText.setText(formatDate(packageInfo.firstInstallTime));
  }
  
  @Override
  public boolean onSupportNavigateUp()
  {
    onBackPressed();
    return true;
  }
  
  /**
   * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
   * maps to false.
   */
  public boolean isPackageInstalled(String packageName, Context context)
  {
    try
    {
      context.getPackageManager().getApplicationInfo(packageName, 0);
      return true;
    }
    catch (PackageManager.NameNotFoundException e) {}
    return false;
  }
  
  public boolean isNetworkAvailable()
  {
    ConnectivityManager connectivityManager
            = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);


    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

         return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();    
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The package is checked by name after the called activity returns; -1 is Activity.RESULT_OK.
    if ((requestCode == 75) && 
          (!isPackageInstalled(packageName, this)))
    {
      Intent intent = new Intent();
      intent.putExtra("data", true);
      setResult( -1, intent);
      finish();
    }
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
    finish();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_install_app_update);
	toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
	toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.color.overflow_icon));
    bindViews();
    // The cast requires the application class to be SoftwareApplication, and showAppInfo needs a
    // non-null packageInfo.
    packageInfo = ((SoftwareApplication)getApplicationContext()).getSelectedPackageInfo();
    showAppInfo();
    // The task's constructor runs here on the main thread and reads the installed versionName
    // before the background fetch starts.
    new LatestVersionTask().execute(new Void[0]);
    
    openStoreButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        try
        {
          // If no app handles the market: scheme, ActivityNotFoundException sends the same listing
          // through the https URL.
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
          startActivity( intent);
        }
        catch (ActivityNotFoundException e)
        {
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
          startActivity( intent);
        }
      }
    });
    launchButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        try
        {
          // Null means the package has no launcher activity; throwing sends control to the empty
          // catch, so the tap does nothing.
          Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
          if (launchIntent == null) {
            throw new PackageManager.NameNotFoundException();
          }
          startActivity( launchIntent);
        }
        catch (PackageManager.NameNotFoundException e) {}
      }
    });
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main_menu, menu);
    return true;
  }
  
  /**
   * Same menu handling as the headphone screen: home, contact by email chooser, and rate and share
   * only when a network is present.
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
  
  public void onResume()
  {
    super.onResume();
  }
  
  /**
   * Inner class, so it reads the outer packageInfo and writes the outer latestVersion.
   */
  public class LatestVersionTask
    extends AsyncTask<Void, Void, String>
  {
    String currentVersion;
    
    public LatestVersionTask()
    {
      try
      {
        // Reads the installed version of the same package; if the package is missing,
        // currentVersion stays null.
        currentVersion = getPackageManager().getPackageInfo(packageInfo.packageName, 0).versionName;
        return;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    
    // Reads a text entry from the app's Play Store page.
    public String doInBackground(Void... params)
    {
      try
      {
        // Fetches the page with a 30-second timeout and a fixed user agent and referrer, then
        // selects elements with class htlgb inside elements with class hAyfc and takes the eighth
        // match. Any exception, whether from the network, parsing or too few matches, is swallowed
        // and latestVersion is returned as it stands.
        latestVersion = Jsoup.connect("https://play.google.com/store/app"+"s/details?id=" + packageInfo.packageName).timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.go"+"ogle.com").get().select(".hAyfc .htlgb").get(7).text();
        return latestVersion;
      }
      catch (Exception e) {}
      return latestVersion;
    }
    
    public void onPostExecute(String result)
    {
      // Runs on the main thread. A null result makes the matcher call throw, and the catch only
      // prints the stack trace.
      super.onPostExecute(result);
      try
      {
        // Both patterns must find a match, i.e. the text holds at least one digit and at least one
        // listed punctuation character.
        if ((digitPattern.matcher(result).find()) && (specialCharPattern.matcher(result).find())) {
          result.compareTo(currentVersion);
        }
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
