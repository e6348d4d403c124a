/*
 * Picks a capture strategy for whatever is on screen, receives the resulting bitmap through the
 * CaptureCallback methods, and either hands it to the label manager or saves it and shows a
 * preview. startCapture must run first. It stores the container, activity and label manager, then
 * binds the chosen presenter to the shared captureState and to this controller as callback. Work
 * done off the main thread is posted back through handler before the preview appears. Both success
 * and failure end in stopCapture, which resets captureState and recycles the presenter's bitmap.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerComponentServiceImpl;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.layout.ContainerContent;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.container.video.VideoPlayerController;
import com.dradenor.yike.mvp.plugin.ppt.capture.preview.ScreenshotPreview;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CaptureCallback;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.CaptureConfig;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.RemoteScreenCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.impl.CombineCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.impl.MvpStreamCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.label.LabelCaptureCallback;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureInfo;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureUtils;
import com.dradenor.yike.mvp.plugin.ppt.capture.strategy.impl.FeVpCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.strategy.impl.PaintViewCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.strategy.impl.RuntimeCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.strategy.impl.ViewCapture;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.plugin.video.PlayerStatus;

import java.io.File;
import java.util.ArrayList;

public class CaptureController implements CaptureCallback, ScreenshotPreview.DismissListener{

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String logTag="CaptureController";
    /**
     * 用于存储图片的路径，  支持非异步通知 filePath非空，存储后将filePath置空
     */
    private String filePath="";

    /**
     * Bound to the looper of the thread that constructs this controller, so posted saves and
     * previews run on that thread.
     */
    private Handler handler=new Handler();
    private LabelCaptureCallback labelManager;
    private ViewGroup captureContainer;

    /**
     * Passed to each presenter through setInfo, so the presenter and this controller read and
     * write the same state object.
     */
    public CaptureInfo captureState=new CaptureInfo();
    private CapturePresenter currentCapture;

    /**
     * Must run only after currentCapture is assigned, because it dereferences it without a null
     * check.
     */
    private void bindCaptureCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47561, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        currentCapture.setInfo(captureState);
        currentCapture.setCallback(this);
        currentCapture.setContainer(captureContainer);
    }

    /**
     * Strategies are tried in a fixed order, and the first match returns: stream capture, then a
     * visible player, then runtime capture, then a plain view capture. When a visible drawing-pad
     * layout exists, the runtime or view capture is combined with a paint-view capture of that
     * pad.
     */
    public void startCapture(ViewGroup viewGroup, Activity activity, CaptureConfig config, boolean pptFullScreen, RemoteScreenCapture cb, LabelCaptureCallback labelManager) {
        if (PatchProxy.proxy(new Object[]{viewGroup, activity, config, Byte.valueOf(pptFullScreen ? (byte) 1 : (byte) 0), cb, labelManager}, this, changeQuickRedirect, false, 47562, new Class[]{ViewGroup.class, Activity.class, CaptureConfig.class, Boolean.TYPE, RemoteScreenCapture.class, LabelCaptureCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.captureContainer = viewGroup;
        captureState.active=true;
        this.captureState.setActivity(activity);
        this.labelManager = labelManager;
        PPTService pptService = ComponentServices.ServiceLocator.getInstance().getService(PPTService.class);
        // Stream capture is chosen when the config asks for a full-screen camera, or when the
        // caller passes pptFullScreen and the PPT service also reports full screen. A null service
        // only skips the second test.
        if (config.cameraFullScreen || (pptFullScreen && pptService != null && pptService.isPptFullScreen())) {
            ContainerLog.logger.e("Container_capture", "摄像头全屏类型或者半身直播显示流，截取摄像头");
            MvpStreamCapture mvpStreamCapture = new MvpStreamCapture(config.label, cb);
            this.currentCapture = mvpStreamCapture;
            // labelManager must be non-null here, since its enabled flag is copied into the stream
            // capture.
            mvpStreamCapture.setCapturing(Boolean.valueOf(labelManager.isCaptureEnabled()));
            bindCaptureCallbacks();
            return;
        }
        // A visible player layout ends the selection in this branch, even when the video cannot be
        // captured.
        if (null != findLayoutByTag("PLAYER_ID")) {
            ContainerLog.logger.e("Container_capture", "播放器类型，截取video");
            // Video is captured only when a player exists, is PLAYING and its view is attached.
            // Otherwise the user sees a toast, and setCaptureEnabled(true) stops capture without
            // the failure toast.
            if (VideoPlayerController.getInstance().player != null && VideoPlayerController.getInstance().getStatus() == PlayerStatus.PLAYING && VideoPlayerController.getInstance().isViewAttached()) {
                this.currentCapture = new FeVpCapture();
                bindCaptureCallbacks();
            } else {
                ToastUtil.showToast("当前不能截图");
                setCaptureEnabled(true);
            }
            return;
        }
        ContainerContent cocosLayout = findLayoutByTag("COCOS_LECTURE_ID_1");
        // Reached only when neither the stream branch nor the player branch returned. The
        // registered PPTService must be a ContainerComponentServiceImpl for this cast to succeed.
        boolean canShowEvaluate = ((ContainerComponentServiceImpl) pptService).canShowEvaluate();
        if (cocosLayout != null && canShowEvaluate) {
            ImLogger.info(this.logTag, "keyan runtime截图开始");
            ContainerContent padLayout = findLayoutByTag("H5_PAD_ID");
            if (padLayout != null) {
                RuntimeCapture runtimeCapture = new RuntimeCapture();
                PaintViewCapture paintViewCapture = new PaintViewCapture(padLayout.contentView);
                CombineCapture combineCapture = new CombineCapture();
                this.currentCapture = combineCapture;
                combineCapture.combineWith(runtimeCapture, paintViewCapture);
            } else {
                this.currentCapture = new RuntimeCapture();
            }
            bindCaptureCallbacks();
            return;
        }
        // Fallback path: the container's root view is captured, combined with the pad drawing when
        // a visible pad layout exists.
        ContainerContent padLayout = findLayoutByTag("H5_PAD_ID");
        if (padLayout != null) {
            ViewCapture pptViewCapture = new ViewCapture(ContainerManager.getInstance().getRootView());
            PaintViewCapture paintViewCapture = new PaintViewCapture(padLayout.contentView);
            CombineCapture combineCapture = new CombineCapture();
            this.currentCapture = combineCapture;
            combineCapture.combineWith(pptViewCapture, paintViewCapture);
        } else {
            this.currentCapture = new ViewCapture(ContainerManager.getInstance().getRootView());
        }
        bindCaptureCallbacks();
    }

    /**
     * Returns the visible child whose id equals the tag, or null when there is none.
     */
    private ContainerContent findLayoutByTag(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 47563, new Class[]{String.class}, ContainerContent.class);
        if (proxyResult.isSupported) {
            return (ContainerContent) proxyResult.result;
        }
        ArrayList<ContainerContent> children = ContainerManager.getInstance().containerLayout.getChildren();
        // Scanning from the end means a later child wins over an earlier one. For example, with
        // children [A, B] both visible and both tagged "H5_PAD_ID", B is returned.
        for (int size = children.size() - 1; size >= 0; size--) {
            ContainerContent containerContent = children.get(size);
            // Hidden layouts never match, and no match returns null.
            if (containerContent.contentView.getVisibility() == View.VISIBLE && containerContent.id.equals(str)) {
                return containerContent;
            }
        }
        return null;
    }

    /**
     * 截图成功后回调
     */
    @Override
    public void onCaptureBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 47564, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // When label capture is enabled, any file at filePath is deleted and the bitmap goes to
        // the label manager. Otherwise it is saved and previewed.
        ImLogger.info(this.logTag, "截图成功，开始显示");
        if (this.labelManager.isCaptureEnabled()) {
            FileUtils.deleteFile(this.filePath);
            this.labelManager.onCaptured(bitmap);
        } else {
            processBitmap(bitmap);
        }
    }

    @Override
    public void onCaptureError(String s) {
        // The given string becomes filePath, so the next processBitmap call takes the path-based
        // branch.
        this.filePath=s;
    }

    @Override
    public void onCapture() {
        // Ends capture through the failure path, which stops capture and shows the failure toast.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47565, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImLogger.info(this.logTag, "截图失败");
        setCaptureEnabled(false);
    }

    @Override
    public void onCaptureFinished() {
        // Ends capture through the success path, which stops capture without a toast.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47566, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImLogger.info("capture","截图完成");
        setCaptureEnabled(true);
    }

    /**
     * Capture is stopped for either value. The flag only decides whether the failure toast
     * appears.
     */
    private void setCaptureEnabled(boolean success) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47567, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        stopCapture();
        if (!success) {
            ToastUtil.showToast("截图失败");
        }
    }

    public boolean isCaptureEnabled() {
        // True from startCapture until captureState.reset() changes it.
        return this.captureState.active;
    }

    public void stopCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47568, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check lets this run before any presenter has been chosen.
        captureState.reset();
        CapturePresenter capturePresenter = this.currentCapture;
        if (capturePresenter != null) {
            capturePresenter.recycleBitmap();
        }
    }

    /**
     * Non-empty filePath: the preview is posted to the handler for that path. Empty filePath: a
     * worker thread writes the bitmap as a JPEG, then posts the preview back to the handler.
     */
    private void processBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 47569, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(this.filePath)) {
            this.handler.post(() -> saveAndNotify(bitmap));
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47574, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    File savedFile = CaptureUtils.saveBitmapAsJpeg(bitmap);
                    // A null result means the JPEG could not be written. That ends capture through
                    // the failure path, called from the worker thread.
                    if (savedFile != null) {
                        final File file = savedFile;
                        CaptureController.this.handler.post(() -> onFileReady(file, bitmap));
                        return;
                    }
                    ImLogger.info(CaptureController.this.logTag, "bitmap转file失败");
                    CaptureController.this.setCaptureEnabled(false);
                }

                private void onFileReady(File file, Bitmap fileBitmap) {
                    if (PatchProxy.proxy(new Object[]{file, fileBitmap}, this, changeQuickRedirect, false, 47575, new Class[]{File.class, Bitmap.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    CaptureController.this.saveBitmapFile(file, fileBitmap);
                }
            }.start();
        }
    }

    private void saveAndNotify(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 47571, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // filePath is cleared after use, so the next bitmap goes through the JPEG-writing branch
        // unless onCaptureError sets it again.
        saveBitmapFile(new File(this.filePath), bitmap);
        this.filePath = "";
    }

    /**
     * Needs captureContainer from startCapture, because the preview is attached to it. Registering
     * this controller as dismiss listener ties the preview's dismissal back to this controller.
     */
    private void saveBitmapFile(File file, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{file, bitmap}, this, changeQuickRedirect, false, 47570, new Class[]{File.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Media scan is requested before the preview is shown.
        CaptureUtils.notifyMediaScan(file);
        ScreenshotPreview screenshotPreview = new ScreenshotPreview();
        screenshotPreview.setDismissListener(this);
        screenshotPreview.showPreview(this.captureContainer, bitmap, true);
    }
}
