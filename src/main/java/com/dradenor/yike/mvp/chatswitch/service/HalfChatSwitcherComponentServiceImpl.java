/*
 * Builds the chat switch in a 30dp-high strip inside the given container and links its toggle to
 * the chat view. Toggling on clears the chat input, toggling off refreshes the chat, and each
 * toggle sends a tracking event. getSwitcherSize lets other components read the strip's size.
 */
package com.dradenor.yike.mvp.chatswitch.service;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.chatswitch.ChatSwitcherPlugin;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.util.Size;

@ComponentAlias(name = "半身聊天开关")
public class HalfChatSwitcherComponentServiceImpl extends AbsComponentService implements ChatSwitcherService {
    private ViewGroup switcherView;
    private ChatSwitcherPlugin chatSwitcherPlugin;

    public HalfChatSwitcherComponentServiceImpl(ComponentHost host, ViewGroup parentContainer) {
        super(host);
        // The strip fills the parent's width, is 30dp high and sits 5dp in from the left.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(30));
        params.leftMargin = DensityUtil.dpToPx(5);
        switcherView = new ChatSwitcherComponent(parentContainer.getContext());
        parentContainer.addView(switcherView, params);
        // This call must follow addView, because the plugin inflates its check box into
        // switcherView.
        setupPlugin();
    }

    private void setupPlugin() {
        // The host activity must be a LiveBaseActivity, or this cast throws.
        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();
        chatSwitcherPlugin = new ChatSwitcherPlugin(activity, switcherView);
        chatSwitcherPlugin.setSwitchListener(new ChatSwitcherPlugin.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isOpen) {
                // The chat view is looked up on every toggle. If it is not registered, the toggle
                // does nothing and sends no event.
                ChatView chatView = ServiceLocator.get().getService(ChatView.class);
                if (null != chatView) {
                    if (isOpen) {
                        chatView.clearInput();
                    } else {
                        chatView.refresh();
                    }
                    // open_status is sent as "0" when the switch turns on and "1" when it turns
                    // off.
                    EventTracker2.track(LiveStatEvents.liveTeacherOnlyButtonClick, new String[]{
                            "open_status", isOpen ? "0" : "1"
                    });
                }
            }
        });
    }

    /**
     * The first Size argument comes from height and the second from width. Each takes the larger
     * of the measured size and the layout-param size, so the value still makes sense before
     * layout. For example, at density 3 and before measuring, height is max(0, 90) = 90, and width
     * is max(0, -1 for MATCH_PARENT) = 0.
     */
    @Override
    public Size getSwitcherSize() {
        return new Size(
                Math.max(switcherView.getMeasuredHeight(), switcherView.getLayoutParams().height),
                Math.max(switcherView.getMeasuredWidth(), switcherView.getLayoutParams().width));
    }

    public static class ChatSwitcherComponent extends FrameLayout {
        public ChatSwitcherComponent(Context context) {
            super(context);

        }
    }
}
