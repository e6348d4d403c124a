/*
 * Take-photo component registered under the alias given in ComponentAlias. Building it immediately
 * builds a TakePhotoPanel, and so an input bar, inside the given container.
 */
package com.dradenor.yike.mvp.plugin.func.photo;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;

@ComponentAlias(name = "融合拍照")
public final class MixTakePhotoComponentServiceImpl extends AbsComponentService
        implements
        MixTakePhotoComponentService {
    /**
     * Keeps the reference to the panel created in the constructor.
     */
    private TakePhotoPanel takePhotoPanel;

    public MixTakePhotoComponentServiceImpl(ComponentHost componentHost, ViewGroup container) {
        super(componentHost);
        takePhotoPanel = new TakePhotoPanel(container);
    }

}
