package com.baidu.homework.livecommon.base;

import android.app.Activity;

import com.baidu.homework.livecommon.LiveContext;

import java.lang.ref.WeakReference;

/**
 * An {@link IPresenter} with empty lifecycle callbacks, bound to the page that was on top when it
 * was made.
 */
public class PresenterAdapter implements IPresenter {
    private final WeakReference<Activity> activity = new WeakReference<>(LiveContext.getTopActivity());

    @Override
    public Activity getActivity() {
        return activity.get();
    }

    @Override
    public LiveBaseActivity getHostActivity() {
        Activity current = activity.get();
        return current instanceof LiveBaseActivity ? (LiveBaseActivity) current : null;
    }
}
