/*
 * Switches a page between its content, a loading overlay built on first use and one shared failure
 * view, by adding and removing them as full-size children of the given root. Error, empty and
 * no-network states all show the same failure view; any other state removes both overlays. Calls
 * are ignored without a root or activity, or once the activity is finishing. The style object is
 * only kept for getStyle.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.baidu.homework.common.ui.list.core.ViewStateSwitcher;

/**
 * Lays a loading spinner or the given failure view over a page's root layout; the failure view's
 * retry button calls the click listener.
 */
public class StateViewController implements ViewStateSwitcher {
    private final Activity activity;
    private final ViewGroup root;
    private final View failureView;
    private View loadingView;
    private final Object style;

    public StateViewController(Activity activity, ViewGroup root, View failureView, Button retryButton,
                               View.OnClickListener clickListener, Object style) {
        this.activity = activity;
        this.root = root;
        this.failureView = failureView;
        this.style = style;
        if (retryButton != null) {
            // The retry button is wired once here; a null listener leaves it doing nothing.
            retryButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void showView(ViewType type) {
        if (root == null || activity == null || activity.isFinishing()) {
            return;
        }
        switch (type) {
            case LOADING_VIEW:
                // Each state removes the other overlay first, so at most one overlay covers the
                // content.
                detach(failureView);
                attach(loadingView());
                break;
            case ERROR_VIEW:
            case EMPTY_VIEW:
            case NO_NETWORK_VIEW:
                detach(loadingView);
                attach(failureView);
                break;
            default:
                detach(loadingView);
                detach(failureView);
                break;
        }
    }

    public Object getStyle() {
        return style;
    }

    private View loadingView() {
        if (loadingView == null) {
            FrameLayout frame = new FrameLayout(activity);
            // The clickable frame fills the root and takes the touches, so the content beneath
            // cannot be tapped while loading.
            frame.setClickable(true);
            ProgressBar bar = new ProgressBar(activity);
            frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = frame;
        }
        return loadingView;
    }

    private void attach(View view) {
        // Only a view without a parent is added, since addView throws for a view that already has
        // one; a repeated call just brings it forward again.
        if (view != null && view.getParent() == null) {
            root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (view != null) {
            // bringToFront keeps the overlay above content children added later, and setVisibility
            // undoes any hiding done elsewhere.
            view.bringToFront();
            view.setVisibility(View.VISIBLE);
        }
    }

    private void detach(View view) {
        // Removes the view from whichever parent holds it; a null or parentless view is skipped,
        // so detaching twice does no harm.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
