package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;

import device.info.UpdatePrefs;

import softwareupdate.appupdate.moonlight.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Checks every non-system app against its store listing, saves the outdated packages to
 * preferences and closes itself.
 */
public class SoftwareScanActivity extends AppCompatActivity {

	TextView appNameText;
	TextView progressText;
	TextView totalText;
	ImageView appIcon;

	private ArrayList scanList;

	private PackageManager packageManager;
	private UpdatePrefs preferences;

	private ScanTask scanTask;
	private String currentPackage;
	private ArrayList packageNames;
	private ArrayList versionNames;
	private String currentVersion;

	Toolbar toolbar;
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}


	/**
	 * packageNames and versionNames are rebuilt here in the same order, so index i refers to the
	 * same app in both. The scan relies on that pairing.
	 */
	public ArrayList getUserApps()
	{
		/**
		 * Collects the non-system apps and stores their package and version names
		 * */

		ArrayList appList = new ArrayList();
		PackageManager pm = this.packageManager;

		ArrayList<PackageInfo> list = (ArrayList<PackageInfo>) pm.getInstalledPackages(0);
		versionNames = new ArrayList();
		packageNames = new ArrayList();


		// Iterate through installed packages. Add the user apps/non-system apps to an arraylist.
		for (int i = 0; i < list.size(); i++)
		{
			PackageInfo packageInfo = (PackageInfo) list.get(i);
			if (!isSystemApp(packageInfo))
			{
				currentVersion = packageInfo.versionName;
				currentPackage = packageInfo.packageName;
				packageNames.add(currentPackage);
				versionNames.add(currentVersion);
				ApplicationInfo applicationInfo = new ApplicationInfo();
				appList.add(applicationInfo);

			}
		} 
		return appList;
	}

	public boolean isNetworkAvailable()
	{
		/**
		 * Checks whether the internet is available and returns accordingly
		 */

		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null) && (networkInfo.isConnectedOrConnecting());
	}

	/**
	 * Apps with FLAG_SYSTEM set are left out of the scan.
	 */
	public boolean isSystemApp(PackageInfo pInfo)
	{

		return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	@Override
	public void onBackPressed()
	{

		/**
		 * When the user exits while the scan is running, cancel the task and set the scan prompt preference.
		 * */

		if (scanTask != null){
			if (scanTask.getStatus() == AsyncTask.Status.RUNNING) {
				scanTask.cancel(true);
			} 
		}
		preferences.setScanPrompt(true);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_software_scan);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.color.overflow_icon));

		appIcon = (ImageView)findViewById(R.id.scanAppIcon);
		appNameText = (TextView)findViewById(R.id.scanAppName);
		progressText = (TextView)findViewById(R.id.scanProgress);
		totalText = (TextView)findViewById(R.id.scanTotal);

		packageManager = getPackageManager();
		preferences = new UpdatePrefs(this);

		// getUserApps must run first, because it fills packageNames, which the task receives.
		scanList = getUserApps();
		scanTask = new ScanTask(packageNames);
		scanTask.execute(new Void[0]);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		 
		getMenuInflater().inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (scanTask != null){
			// Cancelling here makes the loop stop at its next check instead of fetching on after
			// the screen is gone.
			if(scanTask.getStatus()!=AsyncTask.Status.FINISHED){
				scanTask.cancel(true);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home){
			onBackPressed();
			return true;
		}
		if (id == R.id.contactUs){
			Intent mailIntent = new Intent("android.intent.action.SEND");
			mailIntent.setType("message/rfc822");
			mailIntent.putExtra("android.intent.extra.EMAIL", new String[] { "contact@apps.example" });
			mailIntent.putExtra("android.intent.extra.SUBJECT", "");
			mailIntent.putExtra("android.intent.extra.TEXT", "");
			try
			{ 
				startActivity(Intent.createChooser(mailIntent,"Send mail..."));
			}
			catch (ActivityNotFoundException e) {}
			return true;
		}
		if (id == R.id.rateUs){
			if (isNetworkAvailable()){ 
				Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("http://play.google.com/store/apps/details?id=").append(getPackageName()).toString()));
				rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(rateIntent);
			}
			else{
				Toast t = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
			return true;
		}
		if (id==R.id.shareApp){
			if (isNetworkAvailable()){ 

				Intent sharingintent = new Intent(Intent.ACTION_SEND);
				sharingintent.setType("text/plain");
				String shareBody = "Hi! I'm using a Software Update Application. Check it out:http://play.google.com/store/apps/details?id="+getPackageName();
				sharingintent.putExtra(Intent.EXTRA_TEXT, shareBody);
				sharingintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(Intent.createChooser(sharingintent, "Share with Friends"));
			}
			else{
				Toast t = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private class ScanTask extends AsyncTask
	{
		private ArrayList packageList;
		private ArrayList outdatedPackages = new ArrayList();
		private String latestVersion;
		private String currentPackage;

		@Override
		public void onPostExecute(Object result)
		{

			finishScan((ArrayList)result);
		}

		/**
		 * After cancellation onPostExecute is not called, so no update list is saved. Only the
		 * prompt flag is set.
		 */
		@Override
		public void onCancelled()
		{
			super.onCancelled();

			preferences.setScanPrompt(true);
			finish();

		}

		@Override
		public void onProgressUpdate(Object[] values)
		{
			updateProgress((Integer[])values);
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		public Object doInBackground(Object[] params)
		{
			return checkForUpdates((Void[])params);
		}

		public ScanTask(ArrayList arical)
		{
			packageList = arical;

		}

		public ArrayList checkForUpdates(Void... voids)
		{
			/* Compares each app's installed version with the version shown in the store. */

			for (int i = 0; i < packageList.size(); i++)
			{

				currentPackage = (String)packageList.get(i);
				try
				{
					latestVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + currentPackage)

						.timeout(30000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com") 
						.get()
						.select("div:containsOwn(Current Version) + span")
						.text();
					// Any difference in the version text counts as outdated, not just a newer one.
					// A null installed version or an error status from the store (an app it has no
					// page for) throws and is swallowed, and that app is not listed.
					if (!((String)versionNames.get(i)).equals(latestVersion))
					{ 
						outdatedPackages.add(currentPackage);
					} 
				}
				catch (Exception e)
				{
					// A store that can't be reached cancels the scan, so no list is saved as if
					// every app were up to date.
					if (e instanceof IOException && !(e instanceof HttpStatusException))
					{
						cancel(false);
					}
				}

				// Progress is reported for every app, including ones whose check failed.
				// Cancellation is noticed only after the current app's fetch has finished.
				publishProgress(new Integer[] {i, packageList.size()});
				if (isCancelled()) { 
					break;
				}

			}
			return outdatedPackages;
		}

		public void finishScan(ArrayList result)
		{
				super.onPostExecute(result);

				// Saved only on normal completion. An empty list means every app matched or had no
				// store page.
				preferences.setUpdateArray(result);
				preferences.setScanPrompt(true);
				finish(); 
		}

		public void updateProgress(Integer[] values)
		{ 
			// values[0] is the zero-based index of the app just checked and values[1] the total.
			// After the first of 12 apps this shows "0" and "/12".
			progressText.setText(values[0] + "");
			totalText.setText("/" + values[1]);

			try
			{
				// If the package was uninstalled during the scan, the error is only logged; the
				// counters above are already updated.
				// The app is looked up by the reported index, as the loop may already be on the next.
				String checkedPackage = (String)packageList.get(values[0]);
				String appName = String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(checkedPackage, PackageManager.GET_META_DATA)));
				Drawable appImage = packageManager.getApplicationIcon(checkedPackage);

				appNameText.setText(appName); 
				appIcon.setImageDrawable(appImage);


			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}

	}

}
