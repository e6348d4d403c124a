/*
 * Resolves the playable address for one video and reports it, or a failure, to a
 * PurePlayerCallback on the main thread. The constructor captures name, URL, download key,
 * encryption flag, play status and position. start stores the callback, creates fresh
 * VideoDataSource and VideoInfo objects and then loads, so start must be called before anything
 * can be posted. With a non-empty download key the address comes from OfflineM3u8Loader; otherwise
 * the given URL is used as is.
 */
package com.syronix.airclass.live.playback.pureplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.livecommon.videoplay.PurePlayerCallback;
import com.baidu.homework.common.callback.PairConsumer;
import com.baidu.homework.videoplayer.core.model.VideoDataSource;
import com.baidu.homework.videoplayer.core.model.VideoInfo;
import com.baidu.homework.videoplayer.download.OfflineM3u8Loader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * pureplayer的控制器
 */
public class PurePlayerController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler mainHandler;
    private Context context;
    private VideoInfo videoInfo;
    private VideoDataSource dataSource;
    private PurePlayerCallback callback;
    private String videoName;
    private String videoUrl;
    private int playStatus;
    private int currentTime;
    private String downloadKey;
    private boolean encrypted;

    /**
     * 视频播放控制器
     */
    public PurePlayerController(Context context, String videoName, String videoUrl, String downloadKey, boolean encrypted, int playStatus, int currentTime) {
        // Bound to the main looper so both outcomes are delivered on the main thread, whatever
        // thread the loader calls back on.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.videoName = videoName;
        this.videoUrl = videoUrl;
        this.downloadKey = downloadKey;
        this.encrypted = encrypted;
        this.playStatus = playStatus;
        this.currentTime = currentTime;
    }

    /**
     * 初始化控制器并加载视频
     */
    public void start(PurePlayerCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 17787, new Class[]{PurePlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback = callback;

        // Fresh objects on each start call; this class fills fields of videoInfo only and passes
        // dataSource along as created.
        this.dataSource = new VideoDataSource();
        this.videoInfo = new VideoInfo();

        loadVideo();
    }

    private void loadVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Avatar size, three-screen flag and resolution are reset, and name, play status and
        // position are copied from the constructor values.
        videoInfo.avatarHeight = 0;
        videoInfo.avatarWidth = 0;
        videoInfo.is3Screen = false;
        videoInfo.resolutionType = "";
        videoInfo.videoName = videoName;
        videoInfo.playStatus = playStatus;
        videoInfo.currentTime = currentTime;
        //判断是否是下载
        if (!TextUtils.isEmpty(downloadKey)) {
            OfflineM3u8Loader.load(encrypted, downloadKey, videoUrl, new PairConsumer<String, String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void accept(final String m3u8Url, final String errorTag) {
                    if (PatchProxy.proxy(new Object[]{m3u8Url, errorTag}, this, changeQuickRedirect, false, 17793, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // An "error" tag is reported with tag ""; a null or empty URL without that tag
                    // is reported with tag "download"; only a non-empty URL counts as ready.
                    if ("error".equals(errorTag)) {
                        postError("", 0, "下载解密保存m3u8失败");
                    } else if (!TextUtils.isEmpty(m3u8Url)) {
                        videoInfo.videoUrl = m3u8Url;
                        postVideoReady();
                    } else {
                        postError("download", 0, "下载解密保存m3u8失败");
                    }
                }
            });
        } else {
            // Without a download key the constructor URL is used directly and readiness is posted
            // during start itself.
            videoInfo.videoUrl = videoUrl;
            postVideoReady();
        }
    }

    /**
     * 视频地址就绪后在主线程回调
     */
    private void postVideoReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // loadVideo sets is3Screen to false, so the avatar size is zeroed here again before
        // delivery.
        if (!videoInfo.is3Screen) {
            videoInfo.avatarHeight = 0;
            videoInfo.avatarWidth = 0;
        }
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17795, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                callback.onVideoReady(dataSource, videoInfo);//将数据传递出去
            }
        });
    }

    /**
     * 在主线程回调错误
     */
    private void postError(final String tag, final int errorCode, final String errorMsg) {
        if (PatchProxy.proxy(new Object[]{tag, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 17790, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17796, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The constructor's videoUrl, not any resolved m3u8 address, is passed back
                // together with the tag and message.
                callback.onError(videoUrl, tag, errorMsg);
                if ("".equals(tag)) {
                }
            }
        });
    }
}
