/*
 * Shows and removes one overlay view for video mic-linking during playback, placing it in the
 * container that the view host supplies. The micShowing flag guards both showMic overloads, so a
 * second call while showing adds nothing, and callers that want a fresh view must call hideMic
 * first. hideMic detaches the view from whatever parent holds it, and onRelease hides the view and
 * then drops its references.
 */
package com.dradenor.yike.mvp.playback.plugin.micing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.dradenor.yike.mvp.plugin.plugin.base.BasePluginPresenter;

/**
 * playback-视频连麦
 */
public class PlayBackVideoMicPlugin extends BasePluginPresenter {

    public PlayBackPluginContext pluginContext;
    private VideoMicViewHost viewHost;
    private View micView;
    private FrameLayout parentLayout;

    private boolean micShowing = false;

    public PlayBackVideoMicPlugin(PlayBackPluginContext pluginContext, VideoMicViewHost viewHost) {
        super(pluginContext.activity);
        this.pluginContext = pluginContext;
        this.viewHost = viewHost;
    }

    @Override
    public void onRelease() {
        hideMic();
        micView = null;
        parentLayout = null;
    }

    /**
     * Fetches the container on every call, even when already showing; if the host returns null,
     * nothing is inflated and the flag stays false.
     */
    public void showMic(VideoMicUpLcs data) {
        parentLayout = viewHost.getParentView();
        if (micShowing) {
            return;
        }
        if (parentLayout != null) {
            micView = View.inflate(parentLayout.getContext(), 2131559882, null);
            parentLayout.addView(micView);
            micShowing = true;
        }

    }

    public void hideMic() {
        // Clearing the flag even when there is no view lets a later showMic proceed.
        if (micView == null) {
            micShowing = false;
            return;
        }


        if (micView != null && micView.getParent() != null) {
            ((ViewGroup) (micView.getParent())).removeView(micView);
        }
        micShowing = false;
    }

    public boolean isMicShowing(){
        return micShowing;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showMic(MathVideoMicLcsBean upLcs) {
        parentLayout = viewHost.getParentView();
        if (micShowing) {
            return;
        }
        if (parentLayout != null) {
            micView = View.inflate(parentLayout.getContext(), 2131559882, null);
            parentLayout.addView(micView);
            micShowing = true;
        }
    }
}
