/*
 * Adds a voice-mic test submenu to a TestPanel. Its single callback button, when invoked by the
 * panel, adds six buttons. Each button serializes an AudioMicBean or AudioMicMemberBean with Gson
 * and dispatches it as a MediaMessage with isFake set through MvpMessageDispatcher. Every body
 * uses interactId 0. The member bodies take the avatar from a UserStatusManager captured when the
 * menu is built. The buttons share no other state, so they can be pressed in any order, and each
 * press sends exactly one message.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicBean;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicMemberBean;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class MicSignalMenu {
    /**
     * Patch hook for addMicMenuItems. Each anonymous class below declares its own hook with the
     * same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 语音连麦测试菜单
     */
    static void addMicMenuItems(TestPanel menuPanel) {
        // Static-style patch check; when it reports isSupported, no button is added.
        if (PatchProxy.proxy(new Object[]{menuPanel}, null, changeQuickRedirect, true, 42874, new Class[]{TestPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only this outer button is added now. The six signal buttons appear when the panel
        // invokes the callback.
        menuPanel.addCallbackButton("语音连麦", new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // This is evaluated when the anonymous Callback is constructed, during
            // addMicMenuItems, not at click time. It requires the container's context to be an
            // AbsLiveRoomActivity; otherwise the cast throws ClassCastException and the outer
            // button is never added.
            final UserStatusManager userStatusManager = ((AbsLiveRoomActivity) menuPanel.getContainer().getContext()).roomDelegate.getUserStatusManager();

            @Override
            public void callback(Object obj) {
                // Instance-style patch check: `this` is the anonymous callback and the static flag
                // is false.
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42875, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                menuPanel.addButton("开始信令", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42876, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage mediaMessage = new MediaMessage();
                        mediaMessage.isFake = true;
                        mediaMessage.sig_no = 36100;
                        AudioMicBean audioMicBean = new AudioMicBean();
                        audioMicBean.interactId = 0L;
                        // The start body is an AudioMicBean with only interactId set, serialized
                        // through the shared Gson from JsonUtil.
                        mediaMessage.msg = JsonUtil.getGson().toJson(audioMicBean);
                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                    }
                });
                menuPanel.addButton("自己上麦信令", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42877, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage mediaMessage = new MediaMessage();
                        mediaMessage.isFake = true;
                        // The join body names the current user by the LiveContext uid, with a
                        // fixed display name.
                        mediaMessage.sig_no = 83226;
                        AudioMicMemberBean audioStudentBean = new AudioMicMemberBean();
                        audioStudentBean.interactId = 0L;
                        audioStudentBean.uid = LiveContext.getInstance().getUid();
                        audioStudentBean.uname = "我";
                        // getOwnUserInfo() is read on each click, so the avatar reflects the user
                        // info at that moment.
                        audioStudentBean.avatar = userStatusManager.getOwnUserInfo().avatar;
                        mediaMessage.msg = JsonUtil.getGson().toJson(audioStudentBean);
                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                    }
                });
                menuPanel.addButton("上麦结果信令", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42878, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage mediaMessage = new MediaMessage();
                        mediaMessage.isFake = true;
                        // Same sig_no as the next button; the two bodies differ only in uid and
                        // name.
                        mediaMessage.sig_no = 36102;
                        AudioMicMemberBean audioStudentBean = new AudioMicMemberBean();
                        audioStudentBean.interactId = 0L;
                        audioStudentBean.uid = LiveContext.getInstance().getUid();
                        audioStudentBean.uname = "我";
                        audioStudentBean.avatar = userStatusManager.getOwnUserInfo().avatar;
                        mediaMessage.msg = JsonUtil.getGson().toJson(audioStudentBean);
                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                    }
                });
                menuPanel.addButton("他人上麦结果信令", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42879, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage mediaMessage = new MediaMessage();
                        mediaMessage.isFake = true;
                        mediaMessage.sig_no = 36102;
                        AudioMicMemberBean audioStudentBean = new AudioMicMemberBean();
                        audioStudentBean.interactId = 0L;
                        // A fixed uid and name replace the current user's, while the avatar still
                        // comes from the own user info.
                        audioStudentBean.uid = 21123124213L;
                        audioStudentBean.uname = "小爱同学";
                        audioStudentBean.avatar = userStatusManager.getOwnUserInfo().avatar;
                        mediaMessage.msg = JsonUtil.getGson().toJson(audioStudentBean);
                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                    }
                });
                menuPanel.addButton("下麦信令", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42880, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage mediaMessage = new MediaMessage();
                        mediaMessage.isFake = true;
                        // The leave body has the same fields as the own join body; only sig_no
                        // differs.
                        mediaMessage.sig_no = 36103;
                        AudioMicMemberBean audioStudentBean = new AudioMicMemberBean();
                        audioStudentBean.interactId = 0L;
                        audioStudentBean.uid = LiveContext.getInstance().getUid();
                        audioStudentBean.uname = "我";
                        audioStudentBean.avatar = userStatusManager.getOwnUserInfo().avatar;
                        mediaMessage.msg = JsonUtil.getGson().toJson(audioStudentBean);
                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                    }
                });
                menuPanel.addButton("结束信令", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42881, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage mediaMessage = new MediaMessage();
                        mediaMessage.isFake = true;
                        // The end body is built like the start body, with an AudioMicBean carrying
                        // only interactId 0; only sig_no differs.
                        mediaMessage.sig_no = 36101;
                        AudioMicBean audioMicBean = new AudioMicBean();
                        audioMicBean.interactId = 0L;
                        mediaMessage.msg = JsonUtil.getGson().toJson(audioMicBean);
                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                    }
                });
            }
        });
    }
}
