/*
 * Consumes live-class signals, registering for a single signal type through getSignalTypes. It
 * passes each matching JSON payload unchanged to the BookListener supplied at construction. Other
 * types are ignored, and with a null listener the payload is dropped.
 */
package com.dradenor.yike.mvp.chatbook;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * 接受阅读页面动态数据信令
 */
public final class BookMessageHandler extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 阅读页面回传数据监听
     */
    private BookListener bookListener;

    public BookMessageHandler(BookListener bookListener) {
        super();
        this.bookListener = bookListener;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(signalType), data}, this, changeQuickRedirect, false, 38096, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // 83210: 阅读页面数据信令
        if (signalType == 83210) {
            // Read into a local once so the null check and the call use the same reference.
            BookListener bookListener = this.bookListener;
            if (bookListener != null) {
                bookListener.onBookData(data);
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        // Must list the same code that handleData checks.
        return new int[]{83210};
    }
}
