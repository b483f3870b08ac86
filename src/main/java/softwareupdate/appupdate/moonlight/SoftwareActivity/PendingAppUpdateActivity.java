/*
 * Shows details of one installed package, whose name comes from the "PackageName" intent extra:
 * its icon, label, version name and an install date taken from the APK file's modification time.
 * onCreate fills the views, starts a background load of the package's requested permission groups
 * into two shared fields, and starts a background fetch of the version text on the package's store
 * page. Buttons uninstall the package (reporting back to the caller once it is gone), open it, or
 * show it in the store, with a market link and a web fallback. The options menu offers contact,
 * rate and share actions for this app itself.
 */
package softwareupdate.appupdate.moonlight.SoftwareActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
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

import device.info.UpdatePrefs;

import softwareupdate.appupdate.moonlight.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingAppUpdateActivity extends AppCompatActivity {

	/**
	 * Read once in onCreate and used by every lookup, both background tasks and all three button
	 * handlers.
	 */
	private String packageName;
	/**
	 * Must be assigned before the permission task starts, because loadPermissions uses this field
	 * and does not fetch its own manager.
	 */
	private PackageManager packageManager;
	private UpdatePrefs preferences;

	/**
	 * Filled by loadPermissions on a background thread: each accepted permission group name maps
	 * to its PermissionGroupInfo, and the list keeps the same names in first-seen order.
	 */
	Map permissionGroups = new HashMap();
	List permissionGroupNames = new ArrayList();

	/**
	 * Stays null until a lookup succeeds; while it is null, loadPermissions returns early.
	 */
	private PackageInfo packageInfo = null;

	Toolbar toolbar;
	TextView installDateText;
	TextView nameText;
	ImageView appIcon;
	TextView versionText;

	LinearLayout uninstallButton;
	LinearLayout openButton;
	LinearLayout updateButton;

	/**
	 * Uses the last-modified time of the package's source APK file as the install date, and
	 * returns null if the package is not found.
	 */
	private String getInstallDate(String pkg) {
		Date date = null;

		try
		{
			ApplicationInfo p = getApplicationContext().getPackageManager().getApplicationInfo(pkg, 0);
			File f = new File(p.sourceDir);
			long time = f.lastModified();
			date = new Date(time);

			// Gives a zero-padded day and month and a four-digit year, so the ninth day of the
			// fifth month prints as "09/05/" followed by the year.
			SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");
			return (spf.format(date));

		}
		catch (PackageManager.NameNotFoundException innerE)
		{} 
		return null;
	}

	private Drawable getAppIcon(String appName) {

		PackageManager packageManager = getApplicationContext().getPackageManager();

		try
		{
			return packageManager.getApplicationIcon(packageManager.getApplicationInfo(appName, PackageManager.GET_META_DATA));
		}
		catch (PackageManager.NameNotFoundException innerE)
		{} 
		return null;
	}

	/**
	 * The result of the first lookup is discarded and a failure is only logged, so the permission
	 * task starts whether or not the package exists.
	 */
	private void checkAndLoadPermissions(String pkg)
	{
		try {
			getApplicationContext().getPackageManager().getApplicationInfo(pkg,PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		new PermissionLoadTask().execute();

	}


	/**
	 * Returns null when the package is not found; the label is cast straight to String.
	 */
	private String getAppLabel(String pkg) {

		PackageManager packageManager = getApplicationContext().getPackageManager();
		try
		{
			return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA));
		}
		catch (PackageManager.NameNotFoundException innerE)
		{} 
		return null;

	}

	/**
	 * Returns null when the package is missing; versionName itself may also be null.
	 */
	private String getAppVersion(String pkg)
	{
		try
		{
			PackageInfo pInfo = getPackageManager().getPackageInfo(pkg, 0);
			return( pInfo.versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{} 

		return( null);


	}


	/**
	 * Runs on the PermissionLoadTask thread and records each distinct permission group among the
	 * package's requested permissions.
	 */
	private void loadPermissions(String pkg)
	{
		// Cleared first so that a repeated load starts from empty collections.
		permissionGroups.clear();
		permissionGroupNames.clear(); 

		try {
			packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A package that requests no permissions leaves both collections empty.
		if (packageInfo == null || packageInfo.requestedPermissions == null) return;

		String[] permissions = packageInfo.requestedPermissions;

		/*
		 * Loop through all the permissions of the package, get the group and then
		 * get the group information and further its name.
		 */
		for (String permission : permissions)
		{
			// A failed lookup for one permission or its group is logged and only skips that
			// permission; the loop goes on with the rest.
			try {
				PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
				PermissionGroupInfo permissionGroupInfo = packageManager.getPermissionGroupInfo(permissionInfo.group, PackageManager.GET_META_DATA);

				// Make sure the permission group isn't null or already extracted
				if (permissionGroupInfo == null || permissionGroups.containsKey(permissionInfo.group))
					continue;

				// Some permission group names are shit. These have a "." in them. We skip these.
				if (permissionGroupInfo.loadLabel(packageManager).toString().contains("."))
					continue;

				// OK, this permission group is good to go.
				permissionGroups.put(permissionInfo.group, permissionGroupInfo);
				permissionGroupNames.add(permissionInfo.group);


			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Only moves loadPermissions off the main thread; doInBackground returns its arguments
	 * unchanged and onPostExecute adds nothing.
	 */
	public class PermissionLoadTask extends AsyncTask<Void, Void, Void[]> {

		private PermissionLoadTask() {
		}

		@Override
		public Void[] doInBackground(Void... params) {
			loadPermissions(packageName);
			return params;
		}

		@Override
		public void onPostExecute(Void[] result) {
			super.onPostExecute(result);

		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	/**
	 * Counts the package as installed only if its ApplicationInfo lookup succeeds.
	 */
	public boolean isPackageInstalled(String pkg, Context context)
	{

		PackageManager packageManager = context.getPackageManager();
		try
		{
			packageManager.getApplicationInfo(pkg, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * True only when there is an active network that is connected or connecting.
	 */
	public boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null) && (networkInfo.isConnectedOrConnecting());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 75 matches the uninstall launch. If the package is gone, the caller
		// receives RESULT_OK with the "data" extra set to true and this screen closes; if the
		// uninstall was cancelled, it stays open.
		if ((requestCode == 75) && (!isPackageInstalled(this.packageName, this)))
		{
			Intent s = new Intent();
			s.putExtra("data", true);
			setResult(Activity.RESULT_OK, s);
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pending_app_update);
		 toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setOverflowIcon(ContextCompat.getDrawable(this,R.color.overflow_icon ));

		preferences = new UpdatePrefs(this);

		appIcon = (ImageView)findViewById(R.id.pendingAppIcon);
		nameText = (TextView)findViewById(R.id.pendingAppName);
		versionText = (TextView)findViewById(R.id.pendingAppVersion);
		installDateText = (TextView)findViewById(R.id.pendingInstallDate);

		updateButton = (LinearLayout)findViewById(R.id.updateButton);
		uninstallButton = (LinearLayout)findViewById(R.id.uninstallButton);
		openButton = (LinearLayout)findViewById(R.id.openButton);

		// Set before packageName is read and before checkAndLoadPermissions runs, because the
		// background load depends on this field.
		this.packageManager = getApplicationContext().getPackageManager();

		new AppInfo();
		this.packageName = getIntent().getStringExtra("PackageName");

		// The helpers return null for a missing package, so the matching views are left empty
		// rather than failing.
		appIcon.setImageDrawable(getAppIcon(this.packageName));
		nameText.setText(getAppLabel(this.packageName));
		versionText.setText(getAppVersion(this.packageName));
		installDateText.setText(getInstallDate(this.packageName));

		checkAndLoadPermissions(this.packageName);

		// Runs alongside the permission task; its result is handled on the main thread in
		// showLatestVersion.
		new VersionCheckTask().execute(); // Initiate fresh version check




		uninstallButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The package name is saved to preferences before the system uninstall screen
					// opens; the outcome arrives in onActivityResult under code 75.
					preferences.setAppName(packageName);
					Intent intent = new Intent("android.intent.action.DELETE");
					intent.setData(Uri.parse("package:" + packageName));
					startActivityForResult(intent, 75);
				}
			});

		openButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					try
					{
						Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
						// A package without a launchable activity has no launch intent; this is
						// turned into an exception that is caught, so the tap does nothing.
						if (intent == null)
							throw new PackageManager.NameNotFoundException();
						startActivity(intent);
					}
					catch (PackageManager.NameNotFoundException e) {}
				}
			});

		updateButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					try
					{
						// Tries the market scheme first; when no installed app handles it,
						// ActivityNotFoundException switches to the web page below.
						Intent i = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("market://details?id=").append(packageName).toString()));
						PendingAppUpdateActivity.this.startActivity(i);
					}
					catch (ActivityNotFoundException e)
					{
						Intent i = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=").append(packageName).toString()));
						PendingAppUpdateActivity.this.startActivity(i);
					}
				}
			});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int i = item.getItemId();
		if (i == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		if (i == R.id.contactUs)
		{
			// If no app can send the mail, the exception is swallowed and the item still counts as
			// handled.
			Intent mailIntent = new Intent("android.intent.action.SEND");
			mailIntent.setType("message/rfc822");
			mailIntent.putExtra("android.intent.extra.EMAIL", new String[] {"contact@apps.example"});
			mailIntent.putExtra("android.intent.extra.SUBJECT", "");
			mailIntent.putExtra("android.intent.extra.TEXT", "");
			try
			{
				startActivity(Intent.createChooser(mailIntent, "Send mail..."));
			}
			catch (ActivityNotFoundException e) {}
			return true;
		}
		if (i == R.id.rateUs)
		{
			// Rate and share both point to this app's own package from getPackageName(), not the
			// package shown on screen, and without a network they only show a centred toast.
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
		if(i == R.id.shareApp){
			if(isNetworkAvailable()){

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

	private class VersionCheckTask extends AsyncTask<Void, Void, String> {

		@Override
		public void onPostExecute(String result) {
			// Got the latest version. Compare it with what the user has.
			showLatestVersion(result);
		}

		@Override
		public String doInBackground(Void... params) {
			return fetchLatestVersion(params);
		}

		/**
		 * Downloads the package's store page with a 30-second timeout and returns the text of the
		 * span directly after a div whose own text contains "Current Version". When nothing
		 * matches, the text is an empty string. Any exception, such as a timeout or an error
		 * status, gives null.
		 */
		public String fetchLatestVersion(Void... params)
		{
			String pkg = packageName;

			try {

				String storeVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + pkg) 
					.timeout(30000)
					.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					.referrer("http://www.google.com") 
					.get()
					.select("div:containsOwn(Current Version) + span")
					.text();
				return (storeVersion);
			}
			catch (Exception e) { 
			}


			return null;
		}




		public void showLatestVersion(String fetchedVersion)
		{
			/*
			 * Sets the update button clickable depending on the fetched version
			 */

			super.onPostExecute(fetchedVersion);
			String latestVersion = fetchedVersion;

			// A null or empty result is handled as a network error.
			if (latestVersion == null || latestVersion.isEmpty())
			{// Network error
				updateButton.setClickable(true);
				return;
			}

			String currentVersion = getAppVersion(packageName);
			latestVersion = getAppVersion(fetchedVersion);

			try
			{
				// If the installed version name is null, equals throws and the catch below makes
				// the button clickable; the button is also made clickable when the installed and
				// fetched texts match exactly.
				if (getAppVersion(packageName).equals(fetchedVersion))
				{
					updateButton.setClickable(true);
				}

			}
			catch (Exception e)
			{ // The installed version could not be read
				updateButton.setClickable(true);
			}
		}
			

	} 
}
