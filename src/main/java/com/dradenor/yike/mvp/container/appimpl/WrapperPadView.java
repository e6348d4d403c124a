/*
 * Wraps a given view in a FrameLayout and lays a transparent, full-size, clickable mask over it.
 * The mask is added last, so it sits on top and takes the touches, and taps reach its listener
 * rather than the wrapped view.
 */
package com.dradenor.yike.mvp.container.appimpl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;

public class WrapperPadView extends FrameLayout {

    public WrapperPadView(Context context, View view) {
        super(context);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View mask = new View(context);
        mask.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 38848, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Looks up ControlBarListener on every click; when none is registered the click
                // does nothing, and the value isBpLectureMode returns is discarded.
                ControlBarListener controlBarListener = ComponentServices.ServiceLocator.getInstance().get(ControlBarListener.class);
                if (controlBarListener != null) {
                    controlBarListener.isBpLectureMode();
                }
            }
        });
        addView(mask, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
