/*
 * Builds the loading state of the download screen in code: a vertical, centred layout holding a
 * horizontal progress bar fixed at 240 dp wide and a white label. setProgress clamps the value
 * into 0..100 and writes it to both the bar and the label text. release empties the layout and
 * drops every view, after which setProgress ignores calls and getProgress returns 0.
 */
package com.syronix.airclass.resourcedown.cleanup.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.resourcedown.manager.DownloadViewManager;
import com.syronix.airclass.resourcedown.manager.DownloadViewState;
import com.syronix.airclass.resourcedown.manager.StateView;

/**
 * The download screen while courseware loads: a progress bar and the percentage.
 */
public class LoadingView implements StateView {

    private LinearLayout rootView;
    private ProgressBar progressBar;
    private TextView percentView;
    private DownloadViewManager controller;

    public LoadingView(LiveBaseActivity activity, DownloadViewManager controller) {
        this.controller = controller;
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER);
        // Passes the horizontal style attribute so the bar shows a fill level rather than a
        // spinner.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Converts 240 dp to pixels; at density 2.0 the bar is 480 px wide, and the cast drops any
        // fraction.
        int width = (int) (240 * activity.getResources().getDisplayMetrics().density);
        rootView.addView(progressBar, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        percentView = new TextView(activity);
        percentView.setTextColor(Color.WHITE);
        percentView.setText("课件加载中 0%");
        rootView.addView(percentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.LOADING;
    }

    @Override
    public void setProgress(int progress) {
        // After release the views are gone, so late progress updates return here instead of
        // failing.
        if (progressBar == null) {
            return;
        }
        // Out-of-range input is pinned: 130 becomes 100 and -5 becomes 0.
        int value = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(value);
        percentView.setText("课件加载中 " + value + "%");
    }

    public int getProgress() {
        // Reads back the clamped value held by the bar, or 0 once released.
        return progressBar == null ? 0 : progressBar.getProgress();
    }

    @Override
    public void release() {
        if (rootView != null) {
            rootView.removeAllViews();
        }
        rootView = null;
        progressBar = null;
        percentView = null;
        controller = null;
    }
}
