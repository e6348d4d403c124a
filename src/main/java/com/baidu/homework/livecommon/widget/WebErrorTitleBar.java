package com.baidu.homework.livecommon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.DensityUtil;

/**
 * A plain title bar laid over a web page that failed to load and has no title bar of its own, so
 * the user can leave: tapping it goes back.
 */
public final class WebErrorTitleBar {
    private WebErrorTitleBar() {
    }

    /** Shows and hides the bar on a page's root view. */
    public static class Controller {
        private ViewGroup root;
        private TextView bar;

        public static Controller create() {
            return new Controller();
        }

        public Controller attach(ViewGroup root) {
            if (this.root != root) {
                hide();
                this.root = root;
            }
            return this;
        }

        /** Shows the bar with the given title. */
        public void show(String title) {
            if (root == null) {
                return;
            }
            if (bar == null) {
                final Context context = root.getContext();
                bar = new TextView(context);
                bar.setGravity(Gravity.CENTER);
                bar.setTextColor(Color.BLACK);
                bar.setBackgroundColor(Color.WHITE);
                bar.setOnClickListener(v -> {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                });
                root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp2px(48f), Gravity.TOP));
            }
            bar.setText(title == null ? "" : title);
            bar.bringToFront();
        }

        public void hide() {
            if (bar != null && bar.getParent() instanceof ViewGroup) {
                ((ViewGroup) bar.getParent()).removeView(bar);
            }
            bar = null;
        }

        public void dismiss() {
            hide();
        }
    }

    /** The same bar, as the pre-class pages name it. */
    public static class TitleBarController extends Controller {
        public static TitleBarController create() {
            return new TitleBarController();
        }

        @Override
        public TitleBarController attach(ViewGroup root) {
            super.attach(root);
            return this;
        }
    }
}
