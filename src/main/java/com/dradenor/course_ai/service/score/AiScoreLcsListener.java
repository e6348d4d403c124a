/*
 * Consumes one signal type, 31027. For each such message it reads the current message's data text,
 * parses it into a UserScoreLcsBean and passes its uid, score and total score to the AiScorePlugin
 * it was built with. The message is dropped if the plugin or its activity is null, if the activity
 * is finishing, or if the data is empty. The plugin then decides whether the score applies to this
 * user.
 */
package com.dradenor.course_ai.service.score;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.text.TextUtils;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.course_ai.model.UserScoreLcsBean;

import org.json.JSONObject;

public final class AiScoreLcsListener extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Companion Companion = new Companion(null);
    /**
     * This is the only type getSignalTypes reports; handleData tests the same literal, so the two
     * must change together.
     */
    private static int[] messageTypes = {31027};
    private AiScorePlugin plugin;

    public AiScoreLcsListener(AiScorePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int type, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), jsonObject}, this, changeQuickRedirect, false, 29023, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload text comes from getCurrentMessage() rather than from the jsonObject
        // argument.
        String data = getCurrentMessage().data;
        AiScorePlugin aiScorePlugin = plugin;
        if ((aiScorePlugin != null ? aiScorePlugin.getActivity() : null) != null) {
            AiScorePlugin aiScorePlugin2 = plugin;
            boolean z = false;
            if (aiScorePlugin2 != null) {
                LiveBaseActivity activity = aiScorePlugin2.getActivity();
                if (activity != null && activity.isFinishing()) {
                    z = true;
                }
            }
            // The type check comes after the activity and empty-data guards, so any message only
            // reaches parsing for a live activity.
            if (!z && !TextUtils.isEmpty(data)) {
                if (type == 31027) {
                    // Malformed JSON makes Gson throw here, and this method does not catch it.
                    UserScoreLcsBean info = JsonUtil.getGson().fromJson(data, UserScoreLcsBean.class);
                    AiScorePlugin aiScorePlugin3 = plugin;
                    if (aiScorePlugin3 != null) {
                        aiScorePlugin3.updateScore(info.getUid(), info.getScore(), info.getTotalScore());
                    }
                }
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    @Override
    public boolean filter(int type) {
        return false;
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
