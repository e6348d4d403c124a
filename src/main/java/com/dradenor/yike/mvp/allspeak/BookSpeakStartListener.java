/*
 * Starts a deferred speaking round when the shutting LiveData first calls back. The value itself
 * is never inspected. The first callback sets the service's receivedFirstFrame flag, so every
 * later callback, from this or any other instance on the same service, returns early. It then
 * starts with the interactId captured at creation, unless an end signal has already arrived.
 */
package com.dradenor.yike.mvp.allspeak;

import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BookSpeakStartListener implements Observer {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BookSpeakServiceImpl impl;
    final int interactId;

    BookSpeakStartListener(BookSpeakServiceImpl impl, int interactId) {
        this.impl = impl;
        this.interactId = interactId;
    }
    @Override
    public void onChanged(Object value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 37765, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        onFirstFrame((Boolean) value);
    }

    public void onFirstFrame(Boolean value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 37764, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        BookSpeakServiceImpl.getLogger(this.impl).i("tag5", "视频发言服务收到首帧回调");
        if (this.impl.isReceivedFirstFrame()) {
            return;
        }
        this.impl.setReceivedFirstFrame(true);
        BookSpeakServiceImpl.getLogger(this.impl).i("tag5", "收到首帧之后开启动画hasReceiveEndSignal= " + this.impl.isReceiveEndSignal());
        if (this.impl.isReceiveEndSignal()) {
            return;
        }
        this.impl.startSpeak(this.interactId);
    }
}
