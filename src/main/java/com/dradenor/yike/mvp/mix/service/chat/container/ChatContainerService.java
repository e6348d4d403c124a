/*
 * Component-service contract that exposes a chat container and a floating container, each with its
 * own visibility switch.
 */
package com.dradenor.yike.mvp.mix.service.chat.container;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.meituan.robust.ChangeQuickRedirect;

public interface ChatContainerService extends ComponentService {

    public static final class ChatContainerHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns null for every argument and never calls the given service.
         */
        public static ViewGroup resolveContainer(ChatContainerService chatContainerService) {
            return null;
        }
    }

    ViewGroup getContainer();

    ViewGroup getFloatingContainer();

    void setContainerVisible(boolean visible);

    void setFloatingVisible(boolean visible);
}
