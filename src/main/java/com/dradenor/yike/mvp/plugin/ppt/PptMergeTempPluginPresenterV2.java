/*
 * Plugin base that gives every IPresenter lifecycle hook an empty body and returns null as the
 * live activity, so subclasses override only the hooks they use.
 */
package com.dradenor.yike.mvp.plugin.ppt;

import android.app.Activity;

import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;

public class PptMergeTempPluginPresenterV2<T extends Activity> extends PluginPresenterV2 implements IPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PptMergeTempPluginPresenterV2(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public LiveBaseActivity getLiveActivity() {
        // Callers get null here, not the activity passed to the constructor.
        return null;
    }
}
