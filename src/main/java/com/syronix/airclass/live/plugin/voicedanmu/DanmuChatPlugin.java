/*
 * Shows chat lines as danmaku over a container that the callback supplies. The danmaku view and
 * its controller are created only on the first message that passes the open check, and destroy
 * detaches them and drops the activity and callback. While open is false, messages are discarded
 * rather than queued, and setOpen also shows or hides a view that already exists.
 */
package com.syronix.airclass.live.plugin.voicedanmu;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.danmu.widget.DanmakuView;
import com.syronix.airclass.live.plugin.voicedanmu.callback.DanmuCallback;
import com.syronix.airclass.live.plugin.voicedanmu.model.DanmuInfo;
import com.syronix.airclass.live.plugin.voicedanmu.model.DanmuMessage;
import com.syronix.airclass.live.plugin.voicedanmu.view.DanmuViewController;

/**
 * The danmaku layer over the teaching area: chat messages fly across it while the teacher has
 * danmaku open; voice interaction can be switched on beside it.
 */
public class DanmuChatPlugin {

    private LiveBaseActivity activity;
    private DanmuCallback callback;
    private DanmakuView danmakuView;
    private DanmuViewController controller;
    /**
     * Starts true, so messages show before any teacher signal arrives.
     */
    private boolean open = true;
    private boolean voiceEnabled;
    private int shown;

    public DanmuChatPlugin(LiveBaseActivity activity, DanmuCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // callback must not be null: both hooks run here and hand out the plugin before any view
        // exists.
        callback.onPluginCreated(this);
        callback.onDanmuPluginReady(this);
    }

    private DanmuViewController controller() {
        // Returns null when there is no activity or callback (as after destroy) or no container
        // yet. show then drops the message, and a missing container is looked up again on the next
        // message.
        if (controller == null && activity != null && callback != null) {
            ViewGroup container = callback.getContainer();
            if (container == null) {
                return null;
            }
            danmakuView = new DanmakuView(activity);
            container.addView(danmakuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            controller = new DanmuViewController(danmakuView, activity);
        }
        return controller;
    }

    public void sendDanmu(DanmuMessage message) {
        if (message != null) {
            show(false, label(message.name, message.content), message.avatar);
        }
    }

    public void sendDanmu(DanmuInfo info) {
        if (info != null) {
            show(false, label(info.name, info.content), info.avatar);
        }
    }

    private static String label(String name, String content) {
        // An empty name yields just the content. Name "T" with content "hi" yields "T：hi", joined
        // by a full-width colon.
        return TextUtils.isEmpty(name) ? content : name + "：" + content;
    }

    /** isFilter marks a message from others (spaced out and drawn plain). */
    public void show(boolean isFilter, String text, String avatarUrl) {
        // Messages that arrive while danmaku is closed, or with empty text, are dropped, not
        // buffered, so they never show later.
        if (!open || TextUtils.isEmpty(text)) {
            return;
        }
        DanmuViewController c = controller();
        if (c != null) {
            c.addDanmu(isFilter, text, avatarUrl);
            shown++;
        }
    }

    public void setOpen(boolean open) {
        this.open = open;
        // With no view yet, only the flag changes. Because show refuses messages while closed, no
        // view is ever created in the closed state.
        if (danmakuView != null) {
            if (open) {
                danmakuView.show();
            } else {
                danmakuView.hide();
            }
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setVoiceEnabled(boolean enabled) {
        this.voiceEnabled = enabled;
    }

    public void destroy() {
        if (danmakuView != null) {
            // The view is released before it is detached. Because activity is then null, later
            // messages never rebuild it.
            danmakuView.release();
            if (danmakuView.getParent() instanceof ViewGroup) {
                ((ViewGroup) danmakuView.getParent()).removeView(danmakuView);
            }
        }
        danmakuView = null;
        controller = null;
        callback = null;
        activity = null;
    }
}
