/*
 * Shared base for the download error pages. The constructor records whether the activity is a
 * PlaybackHost and builds the view in initViews. That step inflates layout_down_fail, labels the
 * button by state, wires the click handler, fills the status text from the subclass's
 * getStatusText and applies skin artwork. A click on a REQUEST_ERROR page closes the activity and
 * clears the live-process processing flag; any other state counts the retry, reports it with
 * JumpTracker and calls the subclass's onRetry. release clears the views and drops the presenter
 * and activity.
 */
package com.dradenor.yike.mvp.resourcedown.loading.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.baseroom.util.RoomProperty;
import com.syronix.log.Logger;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadView;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewState;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public abstract class ErrorViewBase implements DownloadView {
    protected Button retryButton;
    private ImageView failImageView;
    private TextView statusText;
    public ViewGroup rootView;
    public String failMessage;
    protected boolean inPlayback = false;
    /**
     * Counts retry clicks over this view's lifetime; each retry report sends the running total.
     */
    private int retryCount = 0;

    protected DownloadViewManager presenter;

    /**
     * 云课面错误信息显示
     */
    public ErrorViewBase(Activity activity, DownloadViewManager presenter) {
        this.presenter = presenter;
        this.activity = activity;
        this.inPlayback = activity instanceof PlaybackHost;
        // Runs subclass overrides such as getState and getStatusText before the subclass
        // constructor body, so they must work from base fields alone.
        initViews();
    }

    private Activity activity;

    public void initViews() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_down_fail, null);
        contentLayout = rootView.findViewById(R.id.lay_error_content);
        statusText = rootView.findViewById(R.id.tv_status_text);
        retryButton = rootView.findViewById(R.id.btn_retry);
        failImageView = rootView.findViewById(R.id.iv_down_fail);

        // A REQUEST_ERROR page gets an acknowledge label because its button exits rather than
        // retries; every other state gets a retry label.
        if (getState() == DownloadViewState.REQUEST_ERROR) {
            retryButton.setText("好的");
        } else {
            retryButton.setText("重试");
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("LiveDown " + "错误重试");
                if (getState() == DownloadViewState.REQUEST_ERROR) {
                    activity.finish();
                    ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(false);
                } else {
                    // Incremented before tracking, so the first click reports 1 and the third
                    // reports 3.
                    retryCount++;
                    JumpTracker.track(presenter.getDownloadId(), RoomProperty.DOWN_RETRY, "" + retryCount);
                    onRetry();
                }
            }
        });

        // Concatenating with an empty string turns a null status into the literal text null.
        statusText.setText("" + getStatusText());
        loadFailImage();
    }

    private LinearLayout contentLayout;

    /**
     * Applies the skin's failure image and background when a skin is active.
     */
    private void loadFailImage() {
        int skinType = ChangeSkinUtil.getSkinType();
        String path = ChangeSkinUtil.getPreSkinDir();
        // Without skin type 1, a skin directory and a failImg name, the layout's own image and
        // background stay unchanged.
        if (skinType == 1 && !TextUtils.isEmpty(path)) {
            PreSkin.DownloadPage downloadPage = ChangeSkinUtil.getPreSkin().downloadPage;
            String failImage = downloadPage.failImg;
            if (!TextUtils.isEmpty(failImage)) {
                // Skipped when the activity is null or finishing, so neither the image nor the
                // background is applied then.
                if (activity != null && !activity.isFinishing()) {
                    // The file path is the skin directory, a slash, failImg and .png; for a
                    // directory skin and failImg fail it is skin/fail.png.
                    Bitmap failImageBitmap = ChangeSkinUtil.decodeBitmap(path + "/" + failImage + ".png");
                    try {
                        ImageLoader.with(activity).load(failImageBitmap).into(failImageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ChangeSkinUtil.setViewStateBackground(contentLayout, downloadPage.loadingBgColor, "", "", "", "", -1);
                }
            }
        }
    }

    public abstract String getStatusText();

    public abstract void onRetry();

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void release() {

        Logger.log("LiveDown 下载解压失败view，资源释放...");
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
        presenter = null;
        activity = null;
    }
}
