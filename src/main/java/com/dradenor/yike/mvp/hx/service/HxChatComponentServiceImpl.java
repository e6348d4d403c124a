/*
 * Concrete chat component that passes all construction arguments to the base class and supplies
 * its UI factory. The factory picks between two HxChatLayoutProvider styles by the IMC_ROOM switch
 * for this room and class. It also gives a message list host that builds a ChatMessageAdapter and
 * routes list binding back to the base class's gesture setup, and it offers no hot chat
 * configuration.
 */
package com.dradenor.yike.mvp.hx.service;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.chat.style.ChatButtonStyle;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.chat.ChatListManager;
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter;
import com.dradenor.yike.mvp.hx.chat.layout.HxChatLayoutProvider;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@ComponentAlias(name = "小英聊天")
public class HxChatComponentServiceImpl extends AbsHxChatComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HxChatComponentServiceImpl(ComponentHost host,
                                      MvpVideoPlayerPresenter presenter, ViewGroup chatContainer, ViewGroup hostContainer,
                                      UserStatusManager userStatusManager,
                                      IntelligentConcernToastView toastView,
                                      long roomId,
                                      long classId) {
        // All setup happens in the base constructor, which calls createChatUiFactory before this
        // constructor body is reached.
        super(host,
                presenter,
                chatContainer,
                hostContainer,
                userStatusManager,
                toastView,
                roomId,
                classId);
    }

    /**
     * Called from the base constructor; the factory reads only roomId and classId from the base
     * class, which are assigned before that call. Each call returns a new factory.
     */
    @Override
    public ChatUiFactory createChatUiFactory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40717, new Class[0], ChatUiFactory.class);
        if (proxy.isSupported) {
            return (ChatUiFactory) proxy.result;
        }
        return new ChatUiFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ChatButtonStyle getChatStyle() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40718, new Class[0], ChatButtonStyle.class);
                if (proxy.isSupported) {
                    return (ChatButtonStyle) proxy.result;
                }
                // A switch value of 1 selects a provider with its own pressed icon and shadow
                // enabled; any other value, including 0, uses the provider's defaults. The switch
                // is read again on every call, and base setup calls this twice.
                return ClassSwitchHelper.getSwitchValue(roomId, classId, SwitchKey.IMC_ROOM) == 1 ? new HxChatLayoutProvider() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int getPressedIconRes() {
                        return 2131234147; // 资源 id
                    }

                    @Override
                    public boolean isShadowEnabled() {
                        return true;
                    }
                } : new HxChatLayoutProvider() {
                };
            }

            @Override
            public ChatListManager.ChatListHost getMessageFactory() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40719, new Class[0], ChatListManager.ChatListHost.class);
                if (proxy.isSupported) {
                    return (ChatListManager.ChatListHost) proxy.result;
                }
                // A new host object is built on each call.
                return new ChatListManager.ChatListHost() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int getLayoutRes() {
                        return 2131558865; // 布局资源 id
                    }

                    @Override
                    public void bindRecyclerView(RecyclerView recyclerView) {
                        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 40721, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Qualified with the outer instance so the call reaches the component's
                        // gesture setup; an unqualified call would resolve to this host method and
                        // recurse.
                        HxChatComponentServiceImpl.this.bindRecyclerView(recyclerView);
                    }

                    @Override
                    public ChatMessageAdapter createAdapter(Context context) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40720, new Class[]{Context.class}, ChatMessageAdapter.class);
                        if (proxy.isSupported) {
                            return (ChatMessageAdapter) proxy.result;
                        }
                        // Each adapter is created for the context passed in by the caller.
                        return new ChatMessageAdapter(context);
                    }
                };
            }

            @Override
            public InteractHotChatView.HotChatConfigure getHotChatFactory() {
                // Null here means this component supplies no hot chat configuration.
                return null;
            }
        };
    }
}
