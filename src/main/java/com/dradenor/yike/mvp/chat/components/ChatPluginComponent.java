/*
 * Hosts an inflated chat control layout inside a FrameLayout and wires its two buttons to an
 * InteractChatViewListener. bind hands each button and its container to the listener's attachView
 * and detachView. It then installs click handlers that record a tracking event and call show,
 * showView or hide. Both handlers do nothing while the activity's RecordVideoViewModel reports
 * that recording is on. bind must be called after construction, because it looks the views up in
 * the layout the constructor inflated.
 */
package com.dradenor.yike.mvp.chat.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.model.RecordVideoViewModel;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.listener.InteractChatViewListener;

public class ChatPluginComponent extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Selects the quick-interaction click path; only the three-argument constructor sets it, and
     * it is false otherwise.
     */
    private boolean isIMCHandsUp;
    private Context mContext;

    public ChatPluginComponent(Context context, int i) {
        super(context);
        this.isIMCHandsUp = false;
        this.mContext = context;
        // Inflated with no parent, then added as the single child of this FrameLayout.
        addView(LayoutInflater.from(getContext()).inflate(i, (ViewGroup) null, false));
    }

    public ChatPluginComponent(Context context, int i, boolean z) {
        this(context, i);
        this.isIMCHandsUp = z;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        init();
    }

    public void bind(final InteractChatViewListener interactChatViewListener) {
        if (PatchProxy.proxy(new Object[]{interactChatViewListener}, this, changeQuickRedirect, false, 37991, new Class[]{InteractChatViewListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same views passed here also receive the click listeners below, so the listener sees
        // them before any click can happen.
        interactChatViewListener.attachView((ViewGroup) findViewById(2131363188), findViewById(2131363186));
        interactChatViewListener.detachView((ViewGroup) findViewById(2131363189), findViewById(2131363187));
        findViewById(2131363187).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 37994, new Class[]{View.class}, Void.TYPE).isSupported || isInVideoRecord()) {
                    return;
                }
                EventTracker2.trackEvent(LiveStatEvents.quickInteractionClick);
                // With this flag on, show() is called with no view; otherwise showView receives
                // the clicked view.
                if (isIMCHandsUp) {
                    interactChatViewListener.show();
                } else {
                    interactChatViewListener.showView(view);
                }
            }
        });
        findViewById(2131363186).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 37995, new Class[]{View.class}, Void.TYPE).isSupported || isInVideoRecord()) {
                    return;
                }
                EventTracker2.trackEvent(LiveStatEvents.danmakuSpeakButtonClick);
                // The cast requires this clickable view to be a ViewGroup.
                interactChatViewListener.hide((ViewGroup) view);
            }
        });
    }

    private boolean isInVideoRecord() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37992, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // With no context, recording is treated as off.
        if (this.mContext == null) {
            return false;
        }
        // The cast requires the context to be a FragmentActivity; a record state that has not been
        // set yet counts as not recording.
        Boolean value = (Boolean) RecordVideoViewModel.of((FragmentActivity) this.mContext).getRecordState().getValue();
        return value != null ? value.booleanValue() : false;
    }

    private void init() {
    }
}
