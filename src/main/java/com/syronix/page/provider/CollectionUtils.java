/*
 * On attach, adds a thin horizontal ProgressBar to the top of the page's root layout. It moves the
 * bar with each progress value, hides it at 100 or when the page finishes, and removes it from its
 * parent on release. Before attach creates the bar, and after release, every update is ignored.
 */
package com.syronix.page.provider;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.syronix.page.AdxAdExchangeStatus;

/**
 * The default page-progress provider: a thin progress bar along the top of the page.
 */
public class CollectionUtils implements WebLoadingProvider {
    protected ProgressBar progressBar;

    @Override
    public void onAttach(AdxAdExchangeStatus page) {
        ViewGroup root = page.getRootLayout();
        // Without a root layout or activity no bar is made, and every later call does nothing.
        if (root == null || page.getActivity() == null) {
            return;
        }
        progressBar = new ProgressBar(page.getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 2dp in pixels, truncated: density 2.75 gives (int) 5.5 = 5 px.
        int height = (int) (2 * page.getActivity().getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
        root.addView(progressBar, params);
    }

    @Override
    public void onProgressChanged(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // Any value below 100 shows the bar again, so a new load after a finished one brings
            // it back.
            progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRelease() {
        // The field is cleared whether or not the bar still had a parent to be removed from.
        if (progressBar != null && progressBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
        progressBar = null;
    }
}
