/*
 * Component service that wraps the given ViewGroup in a Views object once, in its constructor, and
 * returns that instance through ViewsProvider.getViews.
 */
package com.dradenor.yike.mvp.plugin.installer;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;

@ComponentAlias(name = "直播间主框架脚手架")
public final class LivingRoomScaffoldProviderComponentServiceImpl extends AbsComponentService implements ViewsProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor and never reassigned, so every getViews caller shares the
     * same Views instance.
     */
    private Views scaffold;

    public LivingRoomScaffoldProviderComponentServiceImpl(ComponentServices.ComponentHost componentHost, ViewGroup view) {
        super(componentHost);
        scaffold = new Views(view);
    }

    @Override
    public Views getViews() {
        // Never null after construction, because the constructor always creates the Views.
        return scaffold;
    }
}
