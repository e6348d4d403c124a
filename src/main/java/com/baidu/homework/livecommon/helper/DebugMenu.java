/*
 * Keeps one shared tip tied to one activity and container at a time: attach records them and
 * watches the activity through its application, show builds the text view lazily in the container,
 * and hide removes the view and drops it. Destroying the attached activity hides the tip and
 * forgets both references.
 */
package com.baidu.homework.livecommon.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.lifecycle.ActivityCallbacksAdapter;

/**
 * A small text tip over the player (for example "the teacher's camera is off"). It stays hidden
 * while the teacher icon it explains is hidden.
 */
public class DebugMenu {

    /**
     * The only instance, so every caller changes the same text, config and attachment.
     */
    private static final DebugMenu INSTANCE = new DebugMenu();

    private int textRes;
    private Object config;
    private Activity activity;
    private ViewGroup container;
    private TextView tipView;
    /**
     * Starts true, so a tip can show before any icon callback; only onIconHidden turns it off.
     */
    private boolean iconShown = true;

    private final ActivityCallbacksAdapter lifecycleCallbacks = new ActivityCallbacksAdapter() {
        @Override
        public void onActivityDestroyed(Activity a) {
            // Other activities' destruction is ignored; only the attached one clears the state and
            // unregisters these callbacks.
            if (a == DebugMenu.this.activity) {
                hide();
                DebugMenu.this.activity = null;
                DebugMenu.this.container = null;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };

    public static DebugMenu getInstance() {
        return INSTANCE;
    }

    public DebugMenu withText(int textRes) {
        this.textRes = textRes;
        return this;
    }

    public DebugMenu setConfig(Object config) {
        this.config = config;
        return this;
    }

    public Object getConfig() {
        return config;
    }

    public DebugMenu attach(Activity activity, ViewGroup container) {
        // Takes the tip out of the old container before switching.
        hide();
        // The one callbacks object is unregistered from the old activity's application before it
        // is registered again.
        if (this.activity != null) {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        this.activity = activity;
        this.container = container;
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        return this;
    }

    public void show(Activity activity, ViewGroup container) {
        attach(activity, container);
        show();
    }

    public void show() {
        // Returns silently when nothing is attached, the page is finishing, or the icon is hidden.
        if (activity == null || container == null || activity.isFinishing() || !iconShown) {
            return;
        }
        // Hide nulls the view, so a show after a hide adds a fresh one.
        if (tipView == null) {
            tipView = new TextView(activity);
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundColor(0x99000000);
            tipView.setGravity(Gravity.CENTER);
            container.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Zero keeps the current text, which is empty on a new view.
        if (textRes != 0) {
            tipView.setText(textRes);
        }
        tipView.setVisibility(android.view.View.VISIBLE);
    }

    public void hide() {
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        tipView = null;
    }

    public boolean isShowing() {
        return tipView != null;
    }

    public void onIconHidden() {
        iconShown = false;
        hide();
    }

    /**
     * Only lifts the gate; the tip comes back on the next show call.
     */
    public void onIconShown() {
        iconShown = true;
    }
}
