/*
 * Placeholder with no content: getView and getType both return null and release does nothing,
 * while the base class still keeps the activity.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.view.View;

import com.dradenor.yike.mvp.view.state.ViewType;

public class EmptyView2 extends BasePlaceholderView {
    public EmptyView2(Activity activity) {
        super(activity);
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    public ViewType getType() {
        return null;
    }
}
