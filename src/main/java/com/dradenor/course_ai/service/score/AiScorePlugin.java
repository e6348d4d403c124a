/*
 * Takes score updates forwarded by AiScoreLcsListener and sets the total score on the PlayerEvents
 * service found through the ServiceLocator. An update is applied only when that service is
 * registered and the uid is 0 or equals the current user's uid from LiveContext. Only totalScore
 * reaches the player events.
 */
package com.dradenor.course_ai.service.score;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.course_ai.player.api.PlayerEvents;

public final class AiScorePlugin extends PluginPresenterV2<LiveBaseActivity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Companion Companion = new Companion(null);
    /**
     * Kept so the listener can check whether the activity is finishing before forwarding a score.
     */
    private LiveBaseActivity activity;

    public AiScorePlugin(LiveBaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public final LiveBaseActivity getActivity() {
        return activity;
    }

    public final void updateScore(long uid, int score, int totalScore) {
        if (PatchProxy.proxy(new Object[]{new Long(uid), new Integer(score), new Integer(totalScore)}, this, changeQuickRedirect, false, 29027, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Looked up on each call; if no PlayerEvents service is registered, the update is dropped
        // without logging.
        PlayerEvents event = ServiceLocator.getInstance().getService(PlayerEvents.class);
        if (event != null) {
            AiScoreLogger.INSTANCE.getLogger().d("scorePlugin", "uid" + uid + " 设置学分：" + totalScore);
            // uid 0 addresses everyone; otherwise only the current user is updated
            if (uid == 0 || LiveContext.getInstance().getUid() == uid) {
                // For example, uid 42 while the current user is 7 leaves the score unchanged; uid
                // 0 or uid 7 sets it.
                event.setScore(totalScore);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
