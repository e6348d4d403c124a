/*
 * Extends the interactive chat plugin so that showing it reports lesson path data and starts a
 * hot-word loading indicator, and so that its two buttons can become ChatFloatButton instances.
 * attachView and detachView each read one chatData value: zero keeps the parent's behaviour, and
 * any other value builds a ChatFloatButton of the matching type with that value and attaches it to
 * the given container and view. Each override first offers the call to a Robust hot patch through
 * PatchProxy and returns early when a patch handles it.
 */
package com.dradenor.yike.mvp.chat.base;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.mix.service.func.pathinfo.PathInfoSender;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.InteractChatPlugin;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatDataSource;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatViewCache;

public class BaseInteractChatPlugin extends InteractChatPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once from the activity in the constructor and reused by every show() call.
     */
    public PathInfoSender liveDataService;

    public BaseInteractChatPlugin(LiveBaseActivity activity, ChatDataSource chatDataSource, ChatViewCache chatViewCache) {
        super(activity, chatDataSource, chatViewCache);
        liveDataService = new PathInfoSender(activity);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.show();
        // Runs after super.show() and passes the lesson id, delay, room id, title and the current
        // user id.
        liveDataService.sendPathInfo(chatData.getLessonId(), chatData.getDelay(), chatData.getRoomId(), chatData.getTitle(), LiveContext.getInstance().getUid());
        this.hotWordView.showLoading(0, 3000L);
    }

    @Override
    public void attachView(ViewGroup viewGroup, View view) {
        if (PatchProxy.proxy(new Object[]{viewGroup, view}, this, changeQuickRedirect, false, 37984, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // An interval of 0 means the parent's edit button is used unchanged.
        if (this.chatData.getInterval() == 0) {
            super.attachView(viewGroup, view);
            return;
        }
        this.editView = new ChatFloatButton(this.activity, HotChatButton.ButtonType.editButton, this.chatData.getInterval());
        this.editView.attach(viewGroup, view);
    }

    @Override
    public void detachView(ViewGroup viewGroup, View view) {
        if (PatchProxy.proxy(new Object[]{viewGroup, view}, this, changeQuickRedirect, false, 37985, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.chatData.getRetryCount() == 0) {
            super.detachView(viewGroup, view);
            return;
        }
        this.hotWordView = new ChatFloatButton(this.activity, HotChatButton.ButtonType.hotWordButton, this.chatData.getRetryCount());
        this.hotWordView.attach(viewGroup, view);
    }
}
