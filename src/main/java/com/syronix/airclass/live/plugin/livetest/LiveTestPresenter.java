package com.syronix.airclass.live.plugin.livetest;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PresenterArgs;
import com.syronix.airclass.live.plugin.base.QuestionPresenter;
import com.syronix.plugin.H5PluginConfig;

/**
 * These are no-op hooks that LiveTestEntryPlugin calls on every variant. Subclasses override only
 * the ones they need.
 */
public class LiveTestPresenter<T extends LivePluginData, E extends PresenterArgs> extends QuestionPresenter<T, E> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveTestPresenter(T params, E args) {
        super(params, args);
    }

    public void onConfig(H5PluginConfig config) {
    }

    public void onClose() {
    }

    public void onSubmit() {
    }

    public void onShow() {
    }
}
