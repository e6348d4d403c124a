/*
 * Builds the half-screen chat variant of the Hx chat component by giving the base class a
 * ChatUiFactory made of anonymous classes: a chat button style, a message-list host and a hot-chat
 * configuration. Each non-constant method first calls PatchProxy.proxy, and when the result
 * reports isSupported it returns or does the patch's work instead of its own body. The list host
 * creates a HalfChatMessageAdapter and sends bindRecyclerView back to the outer component's
 * inherited method. Layouts and drawables come from fixed resource ids.
 */
package com.dradenor.yike.mvp.chat.half.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.chat.half.HalfChatMessageAdapter;
import com.dradenor.yike.mvp.chat.style.ChatButtonStyle;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.chat.ChatListManager;
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter;
import com.dradenor.yike.mvp.hx.service.AbsHxChatComponentServiceImpl;
import com.dradenor.yike.mvp.hx.service.ChatUiFactory;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@ComponentAlias(name = "半身聊天")
public class HalfChatComponentServiceImpl extends AbsHxChatComponentServiceImpl {
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class; each anonymous class
     * below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes every argument to the base constructor unchanged, then runs setupChatComponents, so
     * the base class is fully built first.
     */
    public HalfChatComponentServiceImpl(ComponentServices.ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, ViewGroup viewGroup, ViewGroup viewGroup2, UserStatusManager userStatusManager, IntelligentConcernToastView intelligentConcernToastView, long j, long j2) {
        super(componentHost, mvpVideoPlayerPresenter, viewGroup, viewGroup2, userStatusManager, intelligentConcernToastView, j, j2);
        setupChatComponents();
    }

    @Override
    public ChatUiFactory createChatUiFactory() {
        // A supported patch result replaces the whole factory, and its three parts are then never
        // built here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38004, new Class[0], ChatUiFactory.class);
        // No factory is cached, so each call returns a new ChatUiFactory, and each of its getters
        // also builds a new object per call.
        return proxy.isSupported ? (ChatUiFactory) proxy.result : new ChatUiFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.hx.service.ChatUiFactory
            public ChatButtonStyle getChatStyle() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38006, new Class[0], ChatButtonStyle.class);
                // Fixed button style: one layout plus a normal and a pressed icon, so the button
                // swaps between two drawables by press state.
                return proxy.isSupported ? (ChatButtonStyle) proxy.result : new ChatButtonStyle() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.dradenor.yike.mvp.chat.style.ChatButtonStyle
                    public int getLayoutRes() {
                        return 2131558842;
                    }

                    @Override // com.dradenor.yike.mvp.chat.style.ChatButtonStyle
                    public int getNormalIconRes() {
                        return 2131231733;
                    }

                    @Override // com.dradenor.yike.mvp.chat.style.ChatButtonStyle
                    public int getPressedIconRes() {
                        return 2131231732;
                    }
                };
            }

            @Override // com.dradenor.yike.mvp.hx.service.ChatUiFactory
            public ChatListManager.ChatListHost getMessageFactory() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38007, new Class[0], ChatListManager.ChatListHost.class);
                // The list host tells the list which adapter to create, which layout to inflate
                // and how to bind the RecyclerView.
                return proxy.isSupported ? (ChatListManager.ChatListHost) proxy.result : new ChatListManager.ChatListHost() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.dradenor.yike.mvp.hx.chat.ChatListManager.ChatListHost
                    public ChatMessageAdapter createAdapter(Context context) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 38009, new Class[]{Context.class}, ChatMessageAdapter.class);
                        // HalfChatMessageAdapter is returned as a ChatMessageAdapter, so it must
                        // stay a subtype of it for this to compile.
                        return proxy.isSupported ? (ChatMessageAdapter) proxy.result : new HalfChatMessageAdapter(context);
                    }

                    @Override // com.dradenor.yike.mvp.hx.chat.ChatListManager.ChatListHost
                    public void bindRecyclerView(RecyclerView recyclerView) {
                        if (!PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 38010, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
                            // The qualified outer reference is needed because an unqualified
                            // bindRecyclerView here would call this same method again and recurse
                            // without end.
                            HalfChatComponentServiceImpl.this.bindRecyclerView(recyclerView);
                        }
                    }

                    @Override // com.dradenor.yike.mvp.hx.chat.ChatListManager.ChatListHost
                    public int getLayoutRes() {
                        return 2131559330;
                    }
                };
            }

            @Override // com.dradenor.yike.mvp.hx.service.ChatUiFactory
            public InteractHotChatView.HotChatConfigure getHotChatFactory() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38008, new Class[0], InteractHotChatView.HotChatConfigure.class);
                // Hot-chat settings: a container layout plus an item layout and item drawable used
                // to build the hot-chat adapter.
                return proxy.isSupported ? (InteractHotChatView.HotChatConfigure) proxy.result : new InteractHotChatView.HotChatConfigure() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Not an override; only read by createAdapter below, together with
                    // getItemDrawableId.
                    public int getItemLayoutId() {
                        return 2131558854;
                    }

                    public int getItemDrawableId() {
                        return 2131231706;
                    }

                    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView.HotChatConfigure
                    public int getLayoutId() {
                        return 2131558848;
                    }

                    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView.HotChatConfigure
                    public <HotAdapter extends InteractHotChatView.HotChatAdapter> HotAdapter createAdapter(Context context) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 38011, new Class[]{Context.class}, InteractHotChatView.HotChatAdapter.class);
                        // The cast to the type variable HotAdapter is unchecked, so a caller that
                        // expects a narrower adapter type gets a ClassCastException where it
                        // assigns the result, not here.
                        return proxy.isSupported ? (HotAdapter) proxy.result : (HotAdapter) new InteractHotChatView.HotChatAdapter(context, getItemLayoutId(), getItemDrawableId());
                    }

                    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView.HotChatConfigure
                    public void setupView(View view, Context context) {
                    }
                };
            }
        };
    }

    private void setupChatComponents() {
    }
}
