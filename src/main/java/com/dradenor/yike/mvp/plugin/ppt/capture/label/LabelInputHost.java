/*
 * Keeps the activity only through a weak reference, so the host does not keep it alive. It also
 * holds a public listener and an enabled flag that starts true. The listener interface declares no
 * methods.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

/**
 * 课件标签输入 暴露出去接口
 */
public class LabelInputHost {

    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Activity> activityRef;
    public LabelInputListener listener;
    private boolean enabled = true;

    public LabelInputHost(Activity activity, LabelInputListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    /**
     * 标签输入接口
     */
    public interface LabelInputListener {
    }

}
