/*
 * Mutable holder for one player's view tree, listeners and playback settings, read and written
 * directly through public fields by its owner. Defaults are aspect-fit scaling, a last position of
 * 0, no looping and an update interval of 1000 ms. Every other field starts null until something
 * assigns it.
 */
package com.dradenor.yike.mvp.plugin.video;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.common.net.RecyclingImageView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.brivolix.video_render.RendererCommon;
import com.brivolix.video_render.ZybPlayerView;

public class VideoViewState {

    public View rootView;
    public ViewGroup container;
    public ZybPlayerView zybPlayerView;
    public PlayerView exoPlayerView;
    public RecyclingImageView coverImage;
    public RecyclingImageView posterImage;
    public PlayerEventListener eventListener;
    public ResultListener resultListener;
    public RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    public com.syronix.player.controller.listener.ProgressListener progressListener;
    /** Where the video comes from, for the player's statistics. */
    public com.syronix.player.config.PlayerConfig.VideoSource sourceType;

    public String title;
    public String coverUrl;
    public long lastPosition = 0;
    public boolean looping;
    public long updateIntervalMs = 1000;
    public RelativeLayout controlLayout;
    public String url;
    public Handler handler;
    public VideoStateListener stateListener;
}
