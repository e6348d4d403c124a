package com.dradenor.yike.mvp.plugin.aibanxue.view;

import android.content.Context;

import com.dradenor.yike.mvp.plugin.aibanxue.AiBxView;

/**
 * The companion's reminder by the student's avatar (leaving the seat, sitting too close).
 */
public class AiBxAvatarView extends AiBxTipView {
    public AiBxAvatarView(Context context, AvatarParams params) {
        super(context, params.text);
    }

    @Override
    void onHidden(AiBxView aiBxView) {
        aiBxView.setAiEnabled(true);
    }

    public static class AvatarParams {
        public final String text;

        public AvatarParams(String text) {
            this.text = text;
        }
    }
}
