/*
 * Bundles what the hands-up presenter needs: the mic plugin and activity through weak references,
 * the presenter strongly. getPlugin and getActivity return null once those objects have been
 * collected, so each caller has to check.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.syronix.airclass.live.plugin.mic.base.MicPresenter;

import java.lang.ref.WeakReference;

/**
 * Gives the hands-up presenter its plugin and activity without holding them strongly.
 */
public class MicViewInitializer {

    /**
     * Weak so this holder alone does not keep the plugin alive.
     */
    private final WeakReference<MicPlugin> pluginRef;
    private final MicPresenter presenter;
    private final WeakReference<LiveBaseActivity> activityRef;

    public MicViewInitializer(MicPlugin plugin, MicPresenter presenter, LiveBaseActivity activity) {
        this.pluginRef = new WeakReference<>(plugin);
        this.presenter = presenter;
        this.activityRef = new WeakReference<>(activity);
    }

    public MicPlugin getPlugin() {
        return pluginRef.get();
    }

    public MicPresenter getPresenter() {
        return presenter;
    }

    public LiveBaseActivity getActivity() {
        return activityRef.get();
    }
}
