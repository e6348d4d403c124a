/*
 * Chat button service for the mixed lesson that adds nothing to the base service except its ids.
 * It hands the base service a fixed provider for the live_mix_chat2_btn layout and its hot and
 * send buttons.
 */
package com.dradenor.yike.mvp.plugin.chat2.func;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.dradenor.yike.mvp.data.UserStatusManager;

public final class MixChat2BtnComponentServiceImpl extends BaseChatBtnComponentServiceImpl {
    public MixChat2BtnComponentServiceImpl(ComponentHost componentHost,
                                           ViewGroup container,
                                           ViewGroup rootView,
                                           UserStatusManager userStatusManager,
                                           long courseId, long lessonId) {
        // The anonymous provider holds no state and returns constant resource ids, so every call
        // gives the same layout and button ids.
        super(componentHost, container, rootView, userStatusManager, courseId, lessonId, new ChatBtnIdProvider(){
            @Override
            public int getLayoutId() {
                return R.layout.live_mix_chat2_btn;
            }

            @Override
            public int getHotBtnId() {
                return R.id.chat_btn_hot;
            }

            @Override
            public int getSendBtnId() {
                return R.id.chat_btn_send;
            }
        });
    }

}
