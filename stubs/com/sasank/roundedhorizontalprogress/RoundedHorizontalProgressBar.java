package com.sasank.roundedhorizontalprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the rounded horizontal progress bar of a widget library that is not served: a plain
 * horizontal ProgressBar whose {@link #a(int, int)} shows the progress it is given.
 */
public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    /**
     * Sets the progress (0 to 100). The library animates over duration ms; the stand-in jumps.
     */
    public void a(int duration, int progress) {
        setProgress(progress);
    }
}
