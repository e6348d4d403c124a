/*
 * Registers a chat on-wall consumer when the component is built, and unregisters it in release4.
 * In a task posted to the root view it records the view's size and derives scale rates against a
 * 1280-wide design: widthRate from the content width, and uiHeightRate from the screen width on
 * pads or the content width otherwise. The consumer holds this service, so it can read the rates
 * through the getters. Until the posted task runs, both rates read 1 and the content width reads
 * 0.
 */
package com.dradenor.yike.mvp.plugin.onwall.chat;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.consumer.ChatOnWallConsumer;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;

/**
 * @Description 聊天上墙入口
 */
@ComponentAlias(name = "NA-聊天上墙")
public final class NaChatOnWallComponentService extends AbsComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag2;
    private int contentWidth;
    private int contentHeight;
    private final float designWidth;
    private float uiHeightRate;
    private float widthRate;
    private final ChatOnWallConsumer consumer;

    public float getUiHeightRate() {
        return uiHeightRate;
    }

    public float getWidthRate() {
        return widthRate;
    }


    public int getContentWidth() {
        return contentWidth;
    }

    public NaChatOnWallComponentService(ComponentServices.ComponentHost provider, ContainerManager containerManager) {
        super(provider);
        this.tag2 = getClass().getSimpleName();
        // The consumer gets this service before the rates are assigned, but register runs after
        // they are set, so anything it triggers sees 1 rather than the float default 0.
        consumer = new ChatOnWallConsumer(containerManager, NaChatOnWallComponentService.this);
        uiHeightRate = 1;
        widthRate = 1;
        designWidth = 1280;
        consumer.register();
        if (containerManager != null) {
            View rootView = containerManager.getRootView();
            if (rootView != null) {
                // Posting defers the size read to the root view's message queue, because a view
                // read during construction can still report a width of 0 before layout. If
                // containerManager or its root view is null, the rates stay at 1.
                rootView.post(() -> updateLayoutSize(containerManager, NaChatOnWallComponentService.this));
            }
        }
    }

    /**
     * Static body of the posted lambda; this$0 is the service whose size and rate fields it
     * writes.
     */
    private static final void updateLayoutSize(ContainerManager containerManager, NaChatOnWallComponentService this$0) {
        if (PatchProxy.proxy(new Object[]{containerManager, this$0}, null, changeQuickRedirect, true, 45301, new Class[]{ContainerManager.class, NaChatOnWallComponentService.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Checked again because the root view may be gone by the time the posted task runs.
        if (containerManager == null || containerManager.getRootView() == null) {
            return;
        }
        this$0.contentWidth = containerManager.getRootView().getWidth();
        this$0.contentHeight = containerManager.getRootView().getHeight();
        // The int width is divided by a float, so the result keeps its fraction: a 1920 px wide
        // root gives 1920 / 1280 = 1.5.
        this$0.widthRate = this$0.contentWidth / this$0.designWidth;
        // On a pad the full screen width is used instead of the root view's width, so the two
        // rates can differ there.
        this$0.uiHeightRate = DensityUtil.isPad(containerManager.activity) ? DensityUtil.getScreenWidth() / this$0.designWidth : this$0.contentWidth / this$0.designWidth;
        RecoverLog.logInfo(this$0.tag2, "构造方法 uiHeightRate = " + this$0.uiHeightRate + " , containerManager.content.width =   " + this$0.contentWidth + " ， containerManager.content.height = " + this$0.contentHeight);
    }

    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release4();
        // The consumer registered in the constructor is unregistered only here, after the base
        // release.
        consumer.unregister();
    }
}
