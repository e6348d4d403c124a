/*
 * Builds a debug submenu on a TestPanel whose buttons either drive the in-room AiBxView or inject
 * video messages. showMenu passes the panel to the single shared InteractMenuBuilder, which adds
 * one callback button. When the panel invokes that callback, addMenuItems adds eight action
 * buttons. Five actions look up AiBxView through ServiceLocator on each click and call it, doing
 * nothing when no such service is found. The other three build a MediaMessage with isFake set, a
 * sig_no and a JSON text body, and pass it to MvpMessageDispatcher.dispatchVideoMessage.
 */
package com.dradenor.yike.mvp.playback.test;

import android.os.Handler;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxView;
import com.dradenor.yike.mvp.video.message.MediaMessage;

/**
 * Ai伴学与入场测试菜单
 */
public final class InteractMenu {
    /**
     * Patch hook read by the outer class's PatchProxy.proxy call. When that call reports
     * isSupported, the method returns at once and skips its own body. The nested builder keeps a
     * separate hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the only builder instance, because the builder's constructor is private.
     */
    public static final InteractMenuBuilder menu = new InteractMenuBuilder();

    /**
     * 展示菜单
     */
    public static final void showMenu(TestPanel menuPanel) {
        // Static form of the patch check: the receiver is null and the static flag is true,
        // matching the static method it guards.
        if (PatchProxy.proxy(new Object[]{menuPanel}, null, changeQuickRedirect, true, 42862, new Class[]{TestPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null panel is allowed here, because showEntry ignores it.
        menu.showEntry(menuPanel);
    }

    /**
     * 菜单构造器类
     */
    public static final class InteractMenuBuilder {
        /**
         * Patch hook shared by every static and instance method of the builder. It is distinct
         * from the outer class's field of the same name.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private InteractMenuBuilder() {}

        public final void showEntry(TestPanel testMenuPanel) {
            if (PatchProxy.proxy(new Object[]{testMenuPanel}, this, changeQuickRedirect, false, 42863, new Class[]{TestPanel.class}, Void.TYPE).isSupported) {
                return;
            }
            // Without a panel nothing is added, so showMenu(null) does nothing.
            if (testMenuPanel != null) {
                // The eight items are added only when the panel invokes this callback. The value
                // it passes is forwarded to addMenuItems but used there only in the patch check.
                testMenuPanel.addCallbackButton("Ai伴学&入场", value -> addMenuItems(testMenuPanel, value));
            }
        }

        private static final void addMenuItems(TestPanel menuPanel, Object p1) {
            if (PatchProxy.proxy(new Object[]{menuPanel, p1}, null, changeQuickRedirect, true, 42873, new Class[]{TestPanel.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // The buttons are added in this order. Each handler uses the clicked View only as an
            // argument to its patch check.
            menuPanel.addButton("奖励弹窗", view -> onRewardPopupClick(view));
            menuPanel.addButton("课中小结", view -> onClassEndClick(view));
            menuPanel.addButton("课后小结", view -> onAfterClassClick(view));
            menuPanel.addButton("距离提醒", view -> onDistanceClick(view));
            menuPanel.addButton("离席提醒", view -> onLeaveClick(view));
            menuPanel.addButton("错题收录", view -> onWrongBookClick(view));
            menuPanel.addButton("连续不互动提醒", view -> onIdleReminderClick(view));
            menuPanel.addButton("入场动效", view -> onEntryEffectClick(view));
        }

        /**
         * 奖励弹窗
         */
        private static final void onRewardPopupClick(View it) {
            if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true, 42864, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The service is looked up on every click rather than cached, so a service registered
            // after the menu was built is still found. A null result means the click does nothing.
            AiBxView aiBxView = ServiceLocator.getInstance().getService(AiBxView.class);
            if (aiBxView != null) {
                aiBxView.stopAnimation();
            }
        }

        /**
         * 课中小结
         */
        private static final void onClassEndClick(View it) {
            if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true, 42866, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            MediaMessage mediaMessage = new MediaMessage();
            mediaMessage.isFake = true;
            mediaMessage.sig_no = 36125;
            mediaMessage.msg = "{\n    \"type\": 1,\n    \"url\": \"https://xxxxx/xq-plugin/ai-accompany-md5xxxxx.html\"\n  }\n";
            // The message is dispatched now. The Handler below then dispatches it a second time
            // after 2000 ms. That Handler is bound to the looper of the thread handling the click.
            MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
            //2 秒后再次发送同一消息
            new Handler().postDelayed(() -> sendMessageLater(mediaMessage), 2000L);
        }

        /**
         * Runs from the delayed post and dispatches the very same MediaMessage object again. Any
         * change a receiver made to it during the first dispatch is therefore still present.
         */
        private static final void sendMessageLater(MediaMessage mediaMessage) {
            if (PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 42865, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
                return;
            }
            MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
        }

        /**
         * 课后小结
         */
        private static final void onAfterClassClick(View it) {
            if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true, 42867, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            MediaMessage mediaMessage = new MediaMessage();
            mediaMessage.isFake = true;
            // Same sig_no as the in-class summary, but the body carries type 2. It is sent once,
            // with no delayed repeat.
            mediaMessage.sig_no = 36125;
            mediaMessage.msg = "{\n    \"type\":2,\n    \"url\": \"https://xxxxx/xq-plugin/ai-accompany-md5xxxxx.html\"\n  }\n";
            MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
        }

        /**
         * 距离提醒
         */
        private static final void onDistanceClick(View it) {
            if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true, 42868, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            AiBxView aiBxView = ServiceLocator.getInstance().getService(AiBxView.class);
            if (aiBxView != null) {
                // Like the other AiBxView actions, this only calls a method on the service and
                // sends no message.
                aiBxView.showAiIntro();
            }
        }

        /**
         * 离席提醒
         */
        private static final void onLeaveClick(View it) {
            if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true, 42869, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            AiBxView aiBxView = ServiceLocator.getInstance().getService(AiBxView.class);
            if (aiBxView != null) {
                // Calls hideAll on the service, so whatever the view is currently showing is
                // hidden.
                aiBxView.hideAll();
            }
        }

        /**
         * 错题收录
         */
        private static final void onWrongBookClick(View it) {
            if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true, 42870, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            AiBxView aiBxView = ServiceLocator.getInstance().getService(AiBxView.class);
            if (aiBxView != null) {
                // Passes a count of 1 together with the tip text.
                aiBxView.showTipWithCount("已加入错题本", 1);
            }
        }

        /**
         * 连续不互动提醒
         */
        private static final void onIdleReminderClick(View it) {
            if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true, 42871, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            AiBxView aiBxView = ServiceLocator.getInstance().getService(AiBxView.class);
            if (aiBxView != null) {
                // The tip text is fixed; the count inside it is part of the string, not a
                // parameter.
                aiBxView.showTip("你已经3次没有参与互动");
            }
        }

        /**
         * 入场动效
         */
        private static final void onEntryEffectClick(View it) {
            if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true, 42872, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            MediaMessage mediaMessage = new MediaMessage();
            mediaMessage.isFake = true;
            // A different sig_no from the summary buttons. The body holds display text, asset
            // urls, a student uid and a nickname.
            mediaMessage.sig_no = 37020;
            mediaMessage.msg = "{  // 消息体结构\n        \"displayText\": {\n            \"prefix\": \"最强小脑\",\n            \"suffix\": \"进入房间\"\n        },\n        \"urls\": {\n            \"json\": \"\",\n            \"png\": \"xxx\"\n        },\n        \"studentUid\": 123456, // 入场动效播放学生 uid\n        \"studentNickname\": \"大大大\" // 入场学生昵称\n\t}";
            MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
        }
    }


}
