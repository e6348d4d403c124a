/*
 * Configures the small-class chat by supplying the UI factory used by
 * AbsHxChatComponentServiceImpl. The factory provides a chat button style with shadow and a custom
 * pressed icon, and a chat list host with a fixed layout and a plain ChatMessageAdapter. The host
 * sends RecyclerView binding back to this service. No hot-chat configuration is supplied.
 */
package com.dradenor.yike.mvp.hx.imc;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.chat.style.ChatButtonStyle;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.chat.ChatListManager;
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter;
import com.dradenor.yike.mvp.hx.chat.layout.HxChatLayoutProvider;
import com.dradenor.yike.mvp.hx.service.AbsHxChatComponentServiceImpl;
import com.dradenor.yike.mvp.hx.service.ChatUiFactory;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class IMCSmallClzChatComponentServiceImpl extends AbsHxChatComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IMCSmallClzChatComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter videoPlayerPresenter, ViewGroup chatContainer, ViewGroup curChatContainer, UserStatusManager userStatusManager, IntelligentConcernToastView lookAllMsgBar, long classId, long liveRoomId) {
        super(componentHost, videoPlayerPresenter, chatContainer, curChatContainer, userStatusManager, lookAllMsgBar, classId, liveRoomId);
    }

    @Override
    public ChatUiFactory createChatUiFactory() {
        // Unless the patch hook answers, each call builds a new anonymous factory, and each of its
        // getters builds new objects too.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40326, new Class[0], ChatUiFactory.class);
        if (result.isSupported) {
            return (ChatUiFactory) result.result;
        }
        return new ChatUiFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ChatButtonStyle getChatStyle() {
                PatchProxyResult styleResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40328, new Class[0], ChatButtonStyle.class);
                if (styleResult.isSupported) {
                    return (ChatButtonStyle) styleResult.result;
                }
                // An HxChatLayoutProvider serves as the ChatButtonStyle. Only shadow and the
                // pressed icon are overridden; everything else comes from the provider.
                return new HxChatLayoutProvider() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean isShadowEnabled() {
                        return true;
                    }

                    @Override
                    public int getPressedIconRes() {
                        return R.drawable.live_room_chat_btn_pressed_bg_sty_1;
                    }
                };
            }

            @Override
            public ChatListManager.ChatListHost getMessageFactory() {
                PatchProxyResult hostResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40329, new Class[0], ChatListManager.ChatListHost.class);
                if (hostResult.isSupported) {
                    return (ChatListManager.ChatListHost) hostResult.result;
                }
                return new ChatListManager.ChatListHost() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int getLayoutRes() {
                        return R.layout.live_in_class_hx_chat_list_layout_sty_1;
                    }

                    @Override
                    public ChatMessageAdapter createAdapter(Context context) {
                        PatchProxyResult adapterResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40330, new Class[]{Context.class}, ChatMessageAdapter.class);
                        if (adapterResult.isSupported) {
                            return (ChatMessageAdapter) adapterResult.result;
                        }
                        // Uses the base ChatMessageAdapter with no customisation for the small
                        // class.
                        return new ChatMessageAdapter(context);
                    }

                    @Override
                    public void bindRecyclerView(RecyclerView rView) {
                        if (PatchProxy.proxy(new Object[]{rView}, this, changeQuickRedirect, false, 40331, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The qualified this reaches the outer service's bindRecyclerView. A bare
                        // call would resolve to this same-named method and recurse forever.
                        IMCSmallClzChatComponentServiceImpl.this.bindRecyclerView(rView);
                    }
                };
            }

            @Override
            public InteractHotChatView.HotChatConfigure getHotChatFactory() {
                // Returns null, so the factory supplies no hot-chat configuration.
                return null;
            }
        };
    }

}
