/*
 * Configures the shared chat button component for the half-screen mix chat layout. The constructor
 * gives the base class a null third argument and a ChatBtnIdProvider that names the layout, the
 * hot button id and the send button id. getFloatingContainer and getContainer then look up views
 * by those same ids inside getContainer2(). Each of these two methods returns the PatchProxy
 * result instead when the proxy reports the call as supported.
 */
package com.dradenor.yike.mvp.plugin.chat;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.chat2.func.BaseChatBtnComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.chat2.func.ChatBtnIdProvider;

/**
 * 半屏聊天按钮的组件服务实现
 */
public final class MixChatHalfBtnComponentServiceImpl extends BaseChatBtnComponentServiceImpl {
  public static ChangeQuickRedirect changeQuickRedirect;

  public MixChatHalfBtnComponentServiceImpl(ComponentHost host, ViewGroup container, UserStatusManager manager, long lessonId, long courseId) {
    super(host, container, null, manager, lessonId, courseId, (ChatBtnIdProvider) (new ChatBtnIdProvider() {
      @Override
      public int getLayoutId() {
        return R.layout.mix_chat_half_btn_reboot_layout;
      }

      @Override
      public int getHotBtnId() {
        return R.id.fl_send_text;
      }

      @Override
      public int getSendBtnId() {
        // The same raw id that getFloatingContainer looks up, so both resolve to the view carrying
        // that id.
        return 2131363186;
      }
    }));

  }

  @Override
  public ViewGroup getFloatingContainer() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44134,
        new Class[0], ViewGroup.class);
    if (proxy.isSupported) {
      return (ViewGroup) proxy.result;
    }

    // findViewById gives null when no view has this id, and that null is returned. A view that is
    // not a ViewGroup makes the cast throw.
    return (ViewGroup) getContainer2().findViewById(2131363186);
  }

  @Override
  public ViewGroup getContainer() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44135,
        new Class[0], ViewGroup.class);
    if (proxy.isSupported) {
      return (ViewGroup) proxy.result;
    }

    // Uses the same id as getHotBtnId, so the container is the view that the hot button id points
    // to.
    View view = getContainer2().findViewById(R.id.fl_send_text);
    return (ViewGroup) view;
  }

}
