/*
 * Fills the test presenter's debug panel with nine buttons once this callback fires. Each button
 * is wired to a click listener that is given this object, so it can reach the presenter and the
 * live-room activity.
 */
package com.dradenor.yike.mvp.playback.test;

import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;

public class DebugMenuCallback implements Callback<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the listeners: the presenter owns the debug panel, and the activity gives access to
     * room ids and room services.
     */
    final OralAiTestPresenter presenter;
    final AbsLiveRoomActivity activity;

    DebugMenuCallback(OralAiTestPresenter presenter, AbsLiveRoomActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void callback(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 43149, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Buttons are added in this order. Each listener gets this object, and the listeners in
        // this package read only its activity field.
        presenter.debugPanel.addButton("自己发送消息", new ChatSendClickListener(this));
        presenter.debugPanel.addButton("他人发送消息", new RotatingChatClickListener(this));
        presenter.debugPanel.addButton("主讲发送消息", new PrivateChatClickListener(this));
        presenter.debugPanel.addButton("只看老师消息", new SeeTeacherOnlyClick(this));
        presenter.debugPanel.addButton("关闭只看老师", new CloseTeacherOnlyClick(this));
        presenter.debugPanel.addButton("查询后台只看老师数据", new QueryBackendTeacherOnlyClick(this));
        presenter.debugPanel.addButton("辅导发送消息", new TutorSendMessageClick(this));
        presenter.debugPanel.addButton("辅导私聊消息", new TutorPrivateMessageClick(this));
        presenter.debugPanel.addButton("快捷回复卡", new QuickReplyCardClick(this));
    }
}
