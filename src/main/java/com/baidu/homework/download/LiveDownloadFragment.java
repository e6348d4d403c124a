/*
 * Runs the download page. It binds a DownloadCallback to the content view, checks storage space,
 * and then starts the download through a presenter. Retry and mobile-data choices are routed back
 * into that same flow. setPresenter needs to have been called before inflateView, because
 * inflateView reaches the presenter and the callback only through their fields and skips any step
 * whose field is null. Step progress goes to the host activity's recorder, but only when the host
 * is a LiveDownloadBaseActivity. onDestroy releases the downloader and clears the shared fields
 * that the anonymous listeners read on every callback.
 */
package com.baidu.homework.download;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.download.base.clean.CacheCleaner;
import com.baidu.homework.download.base.error.DownloadErrorCode;
import com.baidu.homework.download.base.model.DownloadInfo;
import com.baidu.homework.download.base.log.DownloadLog;
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter;
import com.baidu.homework.download.base.step.core.DownloadCallback;
import com.baidu.homework.download.base.step.core.DownloadStep;
import com.baidu.homework.download.base.step.core.StepRecorder;
import com.baidu.homework.download.base.step.core.StepRecorders;
import com.baidu.homework.download.base.retry.RetryListener;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.SkinSwitch;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDownloadFragment extends LiveBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);
    /**
     * The download UI driver. It is bound to the content view, given the retry listener, handed to
     * the presenter, and told to start once storage is confirmed. It is null before setPresenter
     * and after onDestroy.
     */
    private DownloadCallback downloadManager;
    /**
     * Emptied by clearViewCache whenever the view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Builds the task into a download and owns the downloader; it is released in onDestroy.
     */
    private LiveDownloadBasePresenter presenter;
    /**
     * Wraps the host activity's step recorder and is used to open and close the space-check and
     * 4G-hint steps.
     */
    private StepRecorder stepController;

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Patch guard: when PatchProxy reports isSupported, a runtime patch has already handled
        // the call and the body below is skipped. Most methods here open with the same check, each
        // under its own id.
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9750, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        // The host is checked by type. Any other host activity leaves stepController null, and
        // every stepController call below is then skipped.
        LiveDownloadBaseActivity downloadActivity = fragmentActivity instanceof LiveDownloadBaseActivity ? (LiveDownloadBaseActivity) fragmentActivity : null;
        stepController = downloadActivity != null ? StepRecorders.of(downloadActivity.getStepRecorder()) : null;
        // Tapping the outer container asks the host activity to handle exit.
        findView(R.id.fl_container).setOnClickListener(view -> inflateView$lambda$1(this, view));
        applySkinBackground();
        // Binding happens before the space check, so the callback already has its view and retry
        // listener when onFinish starts the download.
        bindDownloadView((ViewGroup) findView(R.id.rl_content));
        checkStorageSpace();
    }

    /**
     * Looks up the host at click time instead of capturing it. A fragment that is detached, or
     * whose host is not a LiveDownloadBaseActivity, ignores the click.
     */
    private static final void inflateView$lambda$1(LiveDownloadFragment this$0, View view) {
        LiveDownloadBaseActivity downloadActivity;
        if (PatchProxy.proxy(new Object[]{this$0, view}, null, changeQuickRedirect, true, 9760, new Class[]{LiveDownloadFragment.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FragmentActivity activity = this$0.getActivity();
        if (activity instanceof LiveDownloadBaseActivity) {
            downloadActivity = (LiveDownloadBaseActivity) activity;
        } else {
            downloadActivity = null;
        }
        if (downloadActivity != null) {
            downloadActivity.handleExit();
        }
    }

    /**
     * Applies skin images to the page background and the back button. This happens only when
     * skinning is enabled, the background view exists, and the current skin has a download-page
     * section. Any image that is unnamed or fails to decode leaves that view's default look.
     */
    private final void applySkinBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9751, new Class[0], Void.TYPE).isSupported || !SkinSwitch.INSTANCE.isEnabled()) {
            return;
        }
        LiveDownloadFragment liveDownloadFragment2 = this;
        ImageView imageView = (ImageView) liveDownloadFragment2.findView(R.id.iv_bg);
        ImageView imageView2 = (ImageView) liveDownloadFragment2.findView(R.id.iv_back);
        if (imageView != null) {
            String preSkinDir = ChangeSkinUtil.getPreSkinDir();
            PreSkin preSkin = ChangeSkinUtil.getPreSkin();
            if (preSkin != null && preSkin.downloadPage != null) {
                FragmentActivity activity = getActivity();
                // Stops if the host is gone or finishing, because the drawables are built with its
                // resources.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                PreSkin.DownloadPage downloadPage = preSkin.downloadPage;
                if (!TextUtils.isEmpty(downloadPage.downloadPageBgImg)) {
                    // The path is the skin directory, a separator, the configured name and ".png".
                    // For example, name bg in directory d gives d/bg.png.
                    Bitmap decodeBitmap = ChangeSkinUtil.decodeBitmap(preSkinDir + File.separator + downloadPage.downloadPageBgImg + ".png");
                    if (decodeBitmap != null) {
                        imageView.setBackground(new BitmapDrawable(activity.getResources(), decodeBitmap));
                    }
                }
                // The back button is reskinned only when both the normal and pressed images are
                // named and both decode. One without the other is never applied.
                if (!TextUtils.isEmpty(downloadPage.leftBgImg) && !TextUtils.isEmpty(downloadPage.leftBgPressedImg)) {
                    Bitmap decodeBitmap2 = ChangeSkinUtil.decodeBitmap(preSkinDir + File.separator + downloadPage.leftBgImg + ".png");
                    Bitmap decodeBitmap3 = ChangeSkinUtil.decodeBitmap(preSkinDir + File.separator + downloadPage.leftBgPressedImg + ".png");
                    if (decodeBitmap2 != null && decodeBitmap3 != null) {
                        ChangeSkinUtil.setViewStateDrawables(imageView2, new BitmapDrawable(activity.getResources(), decodeBitmap3), null, null, new BitmapDrawable(activity.getResources(), decodeBitmap2));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Attaches the callback to parent, routes its retry events back into this fragment, then gives
     * the same callback to the presenter. Each part is skipped when its field is null.
     */
    private final void bindDownloadView(ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 9752, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadCallback downloadCallback = this.downloadManager;
        if (downloadCallback != null) {
            downloadCallback.bindView(parent);
        }
        DownloadCallback downloadCallback2 = this.downloadManager;
        if (downloadCallback2 != null) {
            downloadCallback2.setRetryListener(new RetryListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.baidu.homework.download.base.retry.RetryListener
                public void onRetryEvent(RetryListener.RetryEvent type) {
                    if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 9769, new Class[]{RetryListener.RetryEvent.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(type, "type");
                    // A retry rebuilds the task and restarts it with isRestart true, without
                    // running the space check again.
                    if (type == RetryListener.RetryEvent.OnRetryDownload) {
                        LiveDownloadFragment.access$updateDownloadState(LiveDownloadFragment.this, true);
                    } else if (type == RetryListener.RetryEvent.OnUse4GDownload) {
                        // Accepting mobile data closes the 4G hint step and goes back through the
                        // space check, whose onFinish then starts the download with isRestart
                        // false.
                        StepRecorder stepController = LiveDownloadFragment.this.stepController;
                        if (stepController != null) {
                            stepController.completeStep(DownloadStep.STEP_ID_4G_HINT);
                        }
                        LiveDownloadFragment.access$checkStorageSpace(LiveDownloadFragment.this);
                    }
                }
            });
        }
        LiveDownloadBasePresenter liveDownloadBasePresenter = this.presenter;
        if (liveDownloadBasePresenter != null) {
            liveDownloadBasePresenter.setCallback(this.downloadManager);
        }
    }

    /**
     * Starts the space-check step and shows the cleaner's space dialog for the presenter's task
     * and group. The outcome arrives through the callback below. Without a presenter the step is
     * started, but nothing here ever completes it.
     */
    private final void checkStorageSpace() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9754, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StepRecorder stepRecorder = this.stepController;
        if (stepRecorder != null) {
            stepRecorder.startStep(DownloadStep.STEP_ID_SPACE_CHECK);
        }
        LiveDownloadBasePresenter liveDownloadBasePresenter = this.presenter;
        if (liveDownloadBasePresenter != null) {
            // Kept in a final local so that onCancel still reaches this presenter after onDestroy
            // has cleared the field.
            final LiveDownloadBasePresenter liveDownloadBasePresenter2 = liveDownloadBasePresenter;
            new CacheCleaner(getBaseActivity(), liveDownloadBasePresenter2.getTaskId(), liveDownloadBasePresenter2.getGroupId()).showSpaceDialog(300.0f, new CacheCleaner.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.baidu.homework.download.base.clean.CacheCleaner.Callback
                public void onStart() {
                    DownloadCallback downloadCallback;
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9765, new Class[0], Void.TYPE).isSupported || (downloadCallback = LiveDownloadFragment.this.downloadManager) == null) {
                        return;
                    }
                    // When cleaning starts, the callback shows the BLOCK_101 error dialog; its
                    // other parameters are left at their defaults.
                    DownloadCallback.Companion.showErrorDialog$default(downloadCallback, DownloadErrorCode.BLOCK_101, null, null, 6, null);
                }

                @Override // com.baidu.homework.download.base.clean.CacheCleaner.Callback
                public void onProgress() {
                    DownloadCallback downloadCallback;
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9766, new Class[0], Void.TYPE).isSupported || (downloadCallback = LiveDownloadFragment.this.downloadManager) == null) {
                        return;
                    }
                    // Progress reports show the BLOCK_102 dialog instead.
                    DownloadCallback.Companion.showErrorDialog$default(downloadCallback, DownloadErrorCode.BLOCK_102, null, null, 6, null);
                }

                @Override // com.baidu.homework.download.base.clean.CacheCleaner.Callback
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9767, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Only success completes the space-check step. The callback's download is
                    // started first; the presenter then receives the task as a first start, with
                    // isRestart false.
                    StepRecorder stepController = LiveDownloadFragment.this.stepController;
                    if (stepController != null) {
                        stepController.completeStep(DownloadStep.STEP_ID_SPACE_CHECK);
                    }
                    DownloadCallback downloadCallback = LiveDownloadFragment.this.downloadManager;
                    if (downloadCallback != null) {
                        downloadCallback.startDownload();
                    }
                    LiveDownloadFragment.access$updateDownloadState(LiveDownloadFragment.this, false);
                }

                @Override // com.baidu.homework.download.base.clean.CacheCleaner.Callback
                public void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9768, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Records the shortage on the presenter's own recorder, so this path does not
                    // depend on stepController.
                    StepRecorder stepRecorder2 = liveDownloadBasePresenter2.getStepRecorder();
                    if (stepRecorder2 != null) {
                        stepRecorder2.recordError("存储空间不足");
                    }
                    // Declining the cleanup closes the host activity, leaving the download
                    // unstarted.
                    FragmentActivity activity2 = LiveDownloadFragment.this.getActivity();
                    if (activity2 != null) {
                        activity2.finish();
                    }
                }
            });
        }
    }

    /**
     * Asks the host activity to build the DownloadInfo and hands it to the presenter. Nothing
     * starts if the host is not a LiveDownloadBaseActivity or returns null. isRestart is true only
     * for the retry event and false after a completed space check.
     */
    private final void updateDownloadState(boolean isRestart) {
        LiveDownloadBaseActivity downloadActivity;
        if (PatchProxy.proxy(new Object[]{new Byte(isRestart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9755, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof LiveDownloadBaseActivity) {
            downloadActivity = (LiveDownloadBaseActivity) activity;
        } else {
            downloadActivity = null;
        }
        DownloadInfo createDownloadTask = downloadActivity != null ? downloadActivity.createDownloadTask() : null;
        if (createDownloadTask == null) {
            return;
        }
        LiveDownloadBasePresenter liveDownloadBasePresenter = this.presenter;
        if (liveDownloadBasePresenter != null) {
            liveDownloadBasePresenter.startDownload(createDownloadTask, isRestart);
        }
    }

    /**
     * Has no patch guard and no null checks. Passing null here leaves binding, the retry path and
     * the space check inert.
     */
    public final void setPresenter(LiveDownloadBasePresenter presenter, DownloadCallback downloadManager) {
        this.presenter = presenter;
        this.downloadManager = downloadManager;
    }

    @Override // com.baidu.homework.livecommon.base.LiveBaseFragment
    public void onReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9756, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onReady();
        // Only logs a disconnected network; the download flow is not changed here.
        if (!NetworkUtils.isNetworkConnected()) {
            DownloadLog.INSTANCE.log("onActivityNetChange 断网了");
        }
    }

    @Override // com.baidu.homework.livecommon.base.LiveBaseFragment, androidx.fragment.app.Fragment
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        LiveDownloadBasePresenter liveDownloadBasePresenter = this.presenter;
        if (liveDownloadBasePresenter != null) {
            liveDownloadBasePresenter.releaseDownloader();
        }
        // Listener callbacks that run after this read the cleared fields and return early.
        // onCancel is the exception, because it holds its own captured presenter.
        this.presenter = null;
        this.downloadManager = null;
        this.stepController = null;
    }

    @Override // com.baidu.homework.livecommon.base.LiveBaseFragment
    public int getLayoutId() {
        return R.layout.fragment_download;
    }

    public void clearViewCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9758, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.viewCache.clear();
    }

    @Override // com.baidu.homework.livecommon.base.LiveBaseFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Static bridges that let the anonymous listeners call the private methods. Each bridge has
     * its own patch guard.
     */
    public static final void access$updateDownloadState(LiveDownloadFragment liveDownloadFragment, boolean z) {
        if (PatchProxy.proxy(new Object[]{liveDownloadFragment, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9761, new Class[]{LiveDownloadFragment.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        liveDownloadFragment.updateDownloadState(z);
    }

    public static final void access$checkStorageSpace(LiveDownloadFragment liveDownloadFragment) {
        if (PatchProxy.proxy(new Object[]{liveDownloadFragment}, null, changeQuickRedirect, true, 9762, new Class[]{LiveDownloadFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        liveDownloadFragment.checkStorageSpace();
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a bare fragment; setPresenter still has to supply the presenter and the
         * callback.
         */
        public final LiveDownloadFragment newInstance() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9764, new Class[0], LiveDownloadFragment.class);
            if (proxy.isSupported) {
                return (LiveDownloadFragment) proxy.result;
            }
            return new LiveDownloadFragment();
        }
    }
}
