/*
 * Connects a PreviewScreenShotPlugin to the video player presenter so that frames can be captured
 * and uploaded. The constructor builds a ScreenShotConfig from the class and lesson ids and the
 * AiInputSize dimensions. It then registers a video listener. The first rendered frame schedules a
 * screenshot. The plugin reports back a time and type, the presenter captures a frame there, and
 * the file path it returns goes back to the plugin for upload. onDestroy unregisters the listener
 * and drops the plugin, which stops this chain.
 */
package com.dradenor.yike.mvp.hx.previewscreenshot.service;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.capture.UploadCallback;
import com.dradenor.yike.mvp.aidetect.AiInputSize;
import com.dradenor.yike.mvp.hx.previewscreenshot.PreviewScreenShotPlugin;
import com.dradenor.yike.mvp.hx.previewscreenshot.ScreenShotCallback;
import com.dradenor.yike.mvp.hx.previewscreenshot.ScreenShotConfig;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;

@ComponentAlias(name = "鉴黄")
public class IdentifyYellowComponentServiceImpl extends AbsComponentService
        implements IdentifyYellowComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MvpVideoPlayerPresenter videoPresenter;
    // key under which this service registers its video listener
    private static int callbackId = -IdentifyYellowComponentServiceImpl.class.getName().hashCode();
    private long classId;
    private long lessonId;
    private PreviewScreenShotPlugin previewPlugin;

    /**
     * The false default is always overwritten by the constructor argument.
     */
    private boolean screenShotEnabled = false;


    public IdentifyYellowComponentServiceImpl(ComponentHost host,
                                              MvpVideoPlayerPresenter videoPresenter,
                                              long classId, long lessonId,
                                              long puid, String uname, boolean screenShotEnabled) {
        super(host);
        this.classId = classId;
        this.lessonId = lessonId;
        this.videoPresenter = videoPresenter;
        this.screenShotEnabled = screenShotEnabled;
        // Must run after the field assignments above, because initPreview reads classId, lessonId,
        // videoPresenter and screenShotEnabled.
        initPreview(puid, uname);
    }

    private void initPreview(long puid, String uname) {
        // When Robust reports this call as handled, the body below is skipped and no plugin or
        // listener is created.
        if (PatchProxy.proxy(new Object[]{new Long(puid), uname}, this, changeQuickRedirect, false, 40688, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host activity must be a LiveBaseActivity, or this cast throws ClassCastException.
        LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        long liveRoomId = RoomData.getLiveRoomId(classId, lessonId);
        // The capture size comes from AiInputSize, not from the player, so every upload uses the
        // same width and height whatever the video resolution.
        ScreenShotConfig params = new ScreenShotConfig(activity, liveRoomId, lessonId, classId, puid, uname, AiInputSize.getWidth(), AiInputSize.getHeight(), screenShotEnabled);
        // The plugin decides when to capture. It calls onPositionChanged, which forwards time and
        // type unchanged to the presenter.
        previewPlugin = new PreviewScreenShotPlugin(params, new ScreenShotCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPositionChanged(final int time, final int type) {
                if (PatchProxy.proxy(new Object[]{new Integer(time), new Integer(type)}, this, changeQuickRedirect, false, 40690, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                videoPresenter.requestCapture(time, type, new UploadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCaptured(String path, int width, int height) {
                        if (PatchProxy.proxy(new Object[]{path, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 40691, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // previewPlugin is set to null in onDestroy. A capture that completes
                        // after destruction is dropped rather than uploaded.
                        if (previewPlugin != null) {
                            previewPlugin.uploadFile(path);
                        }
                    }
                });

            }
        });
        // Registering under callbackId ties this listener to the removeVideoListener call in
        // onDestroy.
        videoPresenter.addVideoListener(callbackId, new VideoEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFirstFrameCaptured() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40692, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onFirstFrameCaptured();
                // Screenshots are only scheduled once the player has produced its first frame.
                // Before that, the plugin is built but idle.
                previewPlugin.scheduleScreenShot(20L);
            }
        });


    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40689, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Unregistering first means no new first-frame events can reach the plugin. Nulling
        // previewPlugin afterwards makes any capture still in flight skip its upload.
        if (videoPresenter != null) {
            videoPresenter.removeVideoListener(callbackId);
        }
        previewPlugin = null;
    }
}
