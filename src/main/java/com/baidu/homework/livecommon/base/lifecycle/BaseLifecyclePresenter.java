/*
 * Base class for presenters bound to one activity's lifecycle. The constructor registers the
 * presenter as an observer of that lifecycle, and each callback here logs its event. Only two
 * callbacks do real work: onCreate calls initData and onDestroy calls releaseResources, and
 * subclasses supply both. Every callback first lets an installed Robust patch run in its place,
 * and it returns if one did.
 */
package com.baidu.homework.livecommon.base.lifecycle;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseLifecyclePresenter implements IPageLifecycleObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "BasePresenter ";

    public BaseLifecyclePresenter(FragmentActivity activity) {
        // The observer is registered from the base constructor. If the activity is already
        // created, addObserver brings the observer up to the current state at once, so onCreate
        // and initData can run before the subclass constructor body.
        activity.getLifecycle().addObserver(this);
        Log.e(tag, "挂载在 Activity 上");
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 11967, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onCreate");
        // Subclass data is loaded here, once for each create event of the activity.
        initData();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 11968, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onStart");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 11969, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onResume");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 11970, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onPause");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 11971, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onStop");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 11972, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onDestroy");
        // Resources are released after the destroy log, at the last lifecycle event.
        releaseResources();
    }

    public abstract void initData();

    public abstract void releaseResources();
}
