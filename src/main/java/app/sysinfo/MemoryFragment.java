/*
 * Shows RAM usage as megabyte figures, a percentage and a progress bar. onCreateView inflates the
 * layout and finds the views. onResume starts a self-reposting runnable that calls refreshMemory
 * at once, and onPause removes it. refreshMemory asks ActivityManager for fresh figures on each
 * run, so no memory state is kept between runs.
 */
package app.sysinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

/**
 * Shows RAM totals from ActivityManager.MemoryInfo. They refresh on a 4-second cycle started in
 * onResume and stopped in onPause.
 */
public class MemoryFragment extends Fragment {
	TextView totalText,usedText,availText,thresholdText, percentText;
    View rootView;
    RoundedHorizontalProgressBar memoryBar;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment; both the repost and its removal go through this handler.
     */
    final Handler handler =new Handler();
    public Context context;
    public MemoryFragment(Context mainActivity){this.context=mainActivity;}

    // refreshes the memory figures every 4 seconds while the fragment is resumed
    Runnable refreshRunnable =new Runnable() {
        @Override
        public void run() {
            refreshMemory();
            // refreshMemory runs before the repost, so if it throws, no further refresh is queued.
            handler.postDelayed(this, 4000);
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
        }
    };

    @Override
    public void onPause() {
        try {
            // Removed before super.onPause, so no refresh is left queued.
            handler.removeCallbacks(refreshRunnable);
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Integer division happens before the double conversion, so values are whole megabytes:
        // 3,900,000,000 bytes gives 3719, shown as 3719.0 MB.
        double totalMb = (memoryInfo.totalMem / 1048576L);
        double availableMb = (memoryInfo.availMem / 1048576L);
        double usedMb = totalMb - availableMb;
        // Truncating cast: used 2219 of 3719 gives 59.66, shown as 59 %; a total of 0 would give
        // NaN, which casts to 0.
        int percent = (int) ((100.0d * usedMb) / totalMb);
        memoryBar.a(800, percent);
        percentText.setText(percent + " %");
        availText .setText(availableMb + " MB");
        totalText.setText(totalMb + " MB");
        usedText.setText(usedMb + " MB");
        // threshold is the available-memory level at which the system treats memory as low, shown
        // here in whole MB.
        thresholdText.setText(String.valueOf(memoryInfo.threshold / 1048576L) + " MB");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The first refresh runs synchronously and needs the views found in onCreateView.
            refreshRunnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
	rootView =layoutInflater.inflate(R.layout.memory_info, viewGroup, false);
	totalText =rootView.findViewById(R.id.total);
        usedText =rootView.findViewById(R.id.used);
        availText =rootView.findViewById(R.id.avail);
        thresholdText =rootView.findViewById(R.id.threshold);
	percentText =rootView.findViewById(R.id.ram_percent);
        memoryBar =rootView.findViewById(R.id.ram_bar);
        return rootView;
    }

}
