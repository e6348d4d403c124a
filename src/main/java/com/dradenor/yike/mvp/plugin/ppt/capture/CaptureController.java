/*
 * Takes one screenshot and shows it in a preview. startCapture copies the config into fields and
 * picks a numeric scheme from the config, the video bridge state and PPT full-screen mode. It then
 * builds a CapturePresenter, sometimes a CombineCapture of two captures, and registers itself as
 * that presenter's callback. A returned bitmap is either shown from a path handed in earlier
 * through onCaptureError or written as a JPEG on a worker thread, then shown in a
 * ScreenshotPreview on the handler's thread. Closing the preview or any failure calls finish,
 * which resets the shared session and recycles the task's bitmap.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CaptureCallback;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.CaptureConfig;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.RemoteScreenCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.impl.CocosCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.impl.CombineCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.impl.FeVPCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.impl.GroupDrawCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.impl.MvpStreamCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.impl.MvpVPCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.impl.WebPaintCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureInfo;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureUtils;
import com.dradenor.yike.mvp.plugin.ppt.capture.preview.ScreenshotPreview;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.plugin.video.PlayerStatus;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;

import java.io.File;

public class CaptureController implements CaptureCallback, ScreenshotPreview.DismissListener {

    /**
     * Scheme code set by chooseCaptureType; -1, chosen when the video bridge is attached but not
     * playing, matches no case in startCapture and so ends as a failure.
     */
    private int captureType;
    private boolean hasVideo;
    private boolean captureEnabled;
    private boolean isVideo;
    private PluginType roomType;
    private RemoteScreenCapture callback;
    private String configKey;

    private ViewGroup container;
    private final String tag = "CaptureController";
    /**
     * Non-empty only after onCaptureError stores a path; captureToFile then shows that file
     * instead of writing a JPEG, and saveToPath clears it so the next capture writes again.
     */
    private String savePath = "";
    /**
     * The no-argument Handler binds to the looper of the thread that builds this controller, so
     * posts from the worker thread run the preview there.
     */
    private Handler handler = new Handler();

    /**
     * Shared with the presenter through setInfo; bindParams sets active, reset clears it, and
     * isReady reports it.
     */
    public CaptureInfo session = new CaptureInfo();
    private CapturePresenter captureTask;

    /**
     * 开始截图
     *
     * @param view     截图的view所在容器
     * @param activity activity
     * @param config   截图配置
     * @param callback 截图回调
     */
    public void startCapture(ViewGroup view, Activity activity, CaptureConfig config, RemoteScreenCapture callback) {
        // Must run first, because the switch reads the captureType it computes and it marks the
        // session active.
        bindParams(view, activity, config, callback);
        // Cleared so that an unmatched type such as -1 leaves null and takes the failure branch
        // instead of reusing the previous task.
        captureTask = null;
        // 按截图类型组装截图方案
        switch (captureType) {
            case 6:
                captureTask = new MvpStreamCapture(configKey, callback);
                break;
            case 7:
                captureTask = new MvpVPCapture();
                break;
            // Types 3, 1 and 5 each pair a base capture with WebPaintCapture inside a
            // CombineCapture.
            case 3:
                captureTask = new CombineCapture();
                captureTask.combineWith(
                        new CocosCapture(),
                        new WebPaintCapture()
                );
                break;
            case 1:
                captureTask = new CombineCapture();
                captureTask.combineWith(
                        new GroupDrawCapture(),
                        new WebPaintCapture()
                );
                break;
            case 0:
                captureTask = new GroupDrawCapture();
                break;
            case 5:
                captureTask = new CombineCapture();
                captureTask.combineWith(
                        new FeVPCapture(),
                        new WebPaintCapture()
                );
                break;
        }
        // Either no scheme or a presenter reporting isReady ends here: finish(false) resets the
        // session and shows the failure toast.
        if (captureTask == null || captureTask.isReady()) {
            ImLogger.info(tag, "\u65e0\u6b64\u622a\u56fe\u7c7b\u578b\uff1a" + captureType);
            finish(false);
            return;
        }
        // Type 7 also needs the playback player to be playing; otherwise a toast is shown and
        // finish(true) resets without the failure toast.
        if (captureType == 7
                && !PlaybackVideoPlayer.getInstance().isPlaying()) {
            ToastUtil.showToast("\u6682\u505c\u6682\u4e0d\u652f\u6301\u622a\u56fe\u529f\u80fd");
            finish(true);
            return;
        }
        // Session and callback are set before startCapture so the presenter's results reach this
        // controller.
        captureTask.setInfo(session);
        captureTask.setCallback(this);
        captureTask.startCapture(view);
    }

    // 初始化配置
    private void bindParams(ViewGroup view, Activity activity, CaptureConfig config, RemoteScreenCapture callback) {
        hasVideo = config.hasVideo;
        captureEnabled = config.captureEnabled;
        isVideo = config.isVideo;
        roomType = config.mode;
        configKey = config.label;
        this.callback = callback;
        chooseCaptureType();
        session.active = true;
        session.setActivity(activity);
        this.container = view;
    }

    // 生成截图结果bitmap后保存图片
    @Override
    public void onCaptureBitmap(Bitmap bitmap) {
        ImLogger.info(tag, "\u622a\u56fe\u6210\u529f\uff0c\u5f00\u59cb\u663e\u793a");
        captureToFile(bitmap);
    }

    @Override
    public void onCaptureError(String path) {
        // A stored path makes the next onCaptureBitmap show that file and skip writing a JPEG.
        this.savePath = path;
    }

    // 截图失败
    @Override
    public void onCapture() {
        ImLogger.info("CaptureController", "\u622a\u56fe\u5931\u8d25");
        finish(false);
    }

    // 预览框关闭后清理状态
    @Override
    public void onDismiss2() {
        ImLogger.info("capture", "\u622a\u56fe\u5b8c\u6210");
        finish(true);
    }

    /**
     * Both outcomes reset; result only decides whether the failure toast appears.
     */
    private void finish(boolean result) {
        reset();
        if (!result) {
            ToastUtil.showToast("\u622a\u56fe\u5931\u8d25");
        }
    }

    public boolean isReady() {
        return session.active;
    }

    /** A capture is under way (see {@link #isReady()}). */
    public boolean isCapturing() {
        return isReady();
    }

    /** Same as {@link #startCapture(ViewGroup, Activity, CaptureConfig, RemoteScreenCapture)}. */
    public void start4(ViewGroup view, Activity activity, CaptureConfig config, RemoteScreenCapture callback) {
        startCapture(view, activity, config, callback);
    }

    /**
     * 重置截图状态
     */
    public void reset() {
        session.reset();
        if (captureTask != null) {
            captureTask.recycleBitmap();
        }
    }

    // 根据配置选择截图方案
    private void chooseCaptureType(){
        // Checks run in order of precedence: disabled gives 0, an attached bridge gives 5 or -1,
        // video gives 6 or 7, pending with video gives 3, else 1. Example: enabled, no bridge,
        // isVideo false, pending true, hasVideo true gives 3.
        if (!captureEnabled) {
            captureType = 0;
        } else if (FeVideoBridge.getInstance().isAttached()) {
            if (FeVideoBridge.getInstance().getStatus() == PlayerStatus.PLAYING) {
                captureType = 5;
            } else {
                captureType = -1;
            }
        } else if (isVideo) {
            if (roomType == PluginType.MATH_LIVE) {
                captureType = 6;
            } else {
                captureType = 7;
            }
        } else if (session.pending && hasVideo) {
            captureType = 3;
        } else {
            captureType = 1;
        }
        // Full-screen PPT overrides any earlier choice, including 0 and -1: MATH_LIVE gives 6, any
        // other room type gives 7.
        PPTService pptService = ServiceLocator.getInstance().getService(PPTService.class);
        if (null != pptService && pptService.isPptFullScreen()) {
            if (roomType == PluginType.MATH_LIVE) {// 全屏时按房间类型选择
                captureType = 6;
            } else {
                captureType = 7;
            }
        }
        ImLogger.info(tag, "captureType:" + captureType);
    }

    // 将bitmap保存成图片
    private void captureToFile(final Bitmap bitmap) {
        // With a stored path the preview is just posted to the handler; otherwise the JPEG is
        // written on a new thread and its result posted back.
        if (!TextUtils.isEmpty(savePath)) {
            handler.post(() -> saveToPath(bitmap));
        } else {
            new Thread() {
                @Override
                public void run() {
                    File bitFile = CaptureUtils.saveBitmapAsJpeg(bitmap);
                    if (bitFile != null) {
                        handler.post(() -> showFile(bitFile, bitmap));
                    } else {
                        ImLogger.info(tag, "bitmap\u8f6cfile\u5931\u8d25");
                        // A null file means no preview is shown, so the capture ends as a failure
                        // from the worker thread.
                        finish(false);
                    }
                }

                private void showFile(File file, Bitmap b) {
                    showCapture(file, b);
                }
            }.start();
        }
    }

    private void saveToPath(Bitmap bitmap) {
        showCapture(new File(savePath), bitmap);
        savePath = "";
    }

    // 处理截图文件后显示截图预览
    private void showCapture(File bitFile, Bitmap b) {
        // The media scan runs before the preview, whose dismissal calls onDismiss2 and then
        // finish(true).
        CaptureUtils.notifyMediaScan(bitFile);
        ScreenshotPreview preview = new ScreenshotPreview();
        preview.setDismissListener(this);// 监听截图完成
        preview.showPreview(container, b, true);
    }
}
