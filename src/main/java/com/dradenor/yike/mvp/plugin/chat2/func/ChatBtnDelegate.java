/*
 * Base for a chat button strategy. It keeps the live-room info set through bind or setData and
 * leaves the hot-word setup, the enable check and the send and hot-word views to subclasses. It
 * also gives empty defaults for the teacher-only toggle and the ChatRoomControl callbacks.
 */
package com.dradenor.yike.mvp.plugin.chat2.func;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.hx.chat.ChatRoomControl;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;

public abstract class ChatBtnDelegate implements ChatRoomControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 保存直播信息
     */
    private ClassInfoProvider data;

    /**
     * 获取直播信息
     */
    public final ClassInfoProvider getData() {
        return data;
    }

    /**
     * 设置直播信息
     */
    public final void setData(ClassInfoProvider classInfoProvider) {
        data = classInfoProvider;
    }

    /**
     * 绑定直播间信息
     */
    public final void bind(ClassInfoProvider data) {
        setData(data);
    }

    /**
     * 热词框配置
     */
    public abstract InteractHotChatView.HotChatConfigure configHotViewAbout();

    /**
     * 检查按钮点击
     */
    public abstract boolean checkBtnEnable();

    /**
     * 显示发送框布局
     */
    public abstract void showSendView(ViewGroup parent);

    /**
     * 显示热词框布局
     */
    public abstract void showHotChatView(boolean isShow, View view);

    /**
     * Does nothing by default; the button plugin calls this with the new state each time the
     * teacher-only icon is clicked.
     */
    public void onlyTeacher(boolean onlyTeacher) {

    }

    @Override
    public void onStopRecord() {
    }

    @Override
    public void onStartRecord() {
    }

    @Override
    public void onOpenChat() {
    }

    @Override
    public void onCloseChat() {
    }
}
