/*
 * Deprecated presenter base with empty lifecycle hooks that registers itself with its
 * LiveBaseActivity on construction and keeps that activity in a public field until release.
 */
package com.baidu.homework.livecommon.base;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;

@Deprecated
public class LiveBasePresenter<E extends LiveBaseActivity> implements IPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public E activity;

    public LiveBasePresenter(E activity) {
        this.activity = activity;
        // Only the first instance of a given subclass per activity is added; a later one of the
        // same class is built but not registered. The activity must not be null.
        if (activity.getPresenterByClass(getClass()) == null) {
            activity.addPresenter(getClass(), this);
        }
    }

    @Override // com.baidu.homework.livecommon.base.IPresenter
    public void release() {
        // After this, getHostActivity returns null.
        this.activity = null;
    }

    @Override // com.baidu.homework.livecommon.base.IPresenter
    public LiveBaseActivity getHostActivity() {
        return this.activity;
    }

    @Override // com.baidu.homework.livecommon.base.IPresenter
    public void onStop() {
    }

    @Override // com.baidu.homework.livecommon.base.IPresenter
    public void onResume() {
    }

    @Override // com.baidu.homework.livecommon.base.IPresenter
    public void onDestroy() {
    }

    @Override // com.baidu.homework.livecommon.base.IPresenter
    public void onPause() {
    }

    @Override // com.baidu.homework.livecommon.base.IPresenter
    public void onStart() {
    }

    public void onActivityResult(int i, int i2, Intent intent) {
    }

    public void onFinish2() {
    }
}
