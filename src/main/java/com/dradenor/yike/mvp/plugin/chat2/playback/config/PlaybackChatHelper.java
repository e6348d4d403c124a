/*
 * Singleton helper that decides from a list of init switch configs whether playback chat mode is
 * on, and holds one shared logger tagged PlaybackChat. The private constructor leaves INSTANCE as
 * the only instance.
 */
package com.dradenor.yike.mvp.plugin.chat2.playback.config;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

import java.util.List;

/**
 * 回放聊天场景辅助配置
 */
public final class PlaybackChatHelper {

    public static final PlaybackChatHelper INSTANCE = new PlaybackChatHelper();
    public static final Logger logger = new Logger("PlaybackChat", true);
    public static ChangeQuickRedirect changeQuickRedirect;

    private PlaybackChatHelper() {
    }

    public final Logger getLogger() {
        return logger;
    }

    /**
     * Gives the same result as hasPlaybackChatMode, including false for a null list.
     */
    public final boolean isPlaybackChatEnabled(List<? extends TeachingInit.InitSwitchConfig> initSwitches) {
        return hasPlaybackChatMode(initSwitches);
    }

    public final boolean hasPlaybackChatMode(List<? extends TeachingInit.InitSwitchConfig> initSwitches) {
        // When the proxy reports isSupported, its boxed Boolean replaces the scan below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{initSwitches}, this, changeQuickRedirect, false, 44286, new Class[]{List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (initSwitches != null) {
            for (TeachingInit.InitSwitchConfig it : initSwitches) {
                // The first entry named playbackChatMode with status 1 wins; for example,
                // [{playbackChatMode, 0}, {playbackChatMode, 1}] gives true, while a list with
                // only status 0 entries or null entries gives false.
                if (TextUtils.equals(it != null ? it.name : null, "playbackChatMode") && it != null && it.status == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
