/*
 * Shared base for placeholder pages: it holds the activity plus optional retry and back listeners
 * that subclasses call from their click handlers, and colors a page from the size configuration
 * returned by getConfig. The default getConfig returns null, so applyBackground changes nothing
 * unless a subclass overrides it.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.StateView;

public abstract class BasePlaceholderView implements StateView {

    protected Activity activity;
    protected View.OnClickListener retryListener;
    protected View.OnClickListener backListener;

    public BasePlaceholderView(Activity activity) {
        this.activity = activity;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void applyBackground(View view) {
        Size size = getConfig();
        if (size == null) {
            return;
        }

        if (!TextUtils.isEmpty(size.label)) {
            String color = size.getLabel();
            // A label that fails to parse is logged and the view keeps its existing background; on
            // success the drawable is cleared first so the plain color replaces it.
            try {
                int bgColor = RoomLayoutConfig.parseColorWithAlpha(color);
                view.setBackground(null);
                view.setBackgroundColor(bgColor);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Size getConfig() {
        return null;
    }
}
