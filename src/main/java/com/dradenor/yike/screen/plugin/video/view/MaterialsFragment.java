/*
 * Hosts the video renderer, a buffering spinner and a HintView overlay in one RelativeLayout and
 * exposes them to ScreenVideoPlayerPlugin. The owner supplies the plugin through setPlayerPlugin,
 * inflateView builds the views, and onActivityCreated asks the plugin to set up the player and
 * apply its layout mode. The loading and message methods forward to the HintView and stop having
 * any effect once release has cleared it. The spinner methods toggle a separate ImageView. Retry
 * clicks on the overlay and home-key screen events go back to the plugin.
 */
package com.dradenor.yike.screen.plugin.video.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.screen.plugin.video.ScreenVideoPlayerPlugin;
import com.dradenor.yike.screen.plugin.video.view.iconstyle.IconStyle;

import org.webrtc.SurfaceViewRenderer;

/**
 * 承载视频画面、loading 图和提示视图的 fragment
 */
public class MaterialsFragment extends LiveBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be set through setPlayerPlugin before onActivityCreated, a retry click or a screen
     * event, because those use it without a null check.
     */
    private ScreenVideoPlayerPlugin playerPlugin;
    private LiveBaseActivity activity;
    private RelativeLayout container;
    private SurfaceViewRenderer renderer;
    private HintView hintView;
    private ImageView loadingImage;// 针对视频缓冲的loading

    public static MaterialsFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 51994, new Class[0], MaterialsFragment.class);
        if (result.isSupported) {
            return (MaterialsFragment) result.result;
        }
        MaterialsFragment fragment = new MaterialsFragment();
        return fragment;
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 51995, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The activity is cached here because initViews, createLoadingImage and HintView use it to
        // create views.
        activity = (LiveBaseActivity) getActivity();
        initViews();
        LegacyLogger.logError("video modulematerials initview " + renderer);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 51996, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        LegacyLogger.logError("video module materials onActivityCreated ");
        playerPlugin.initPlayer();
        playerPlugin.applyLayoutMode();
    }


    /**
     * 初始化相关view
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The container must be found first, because createLoadingImage and addContentView both
        // add children to it.
        container = (RelativeLayout) findView(R.id.layout_live_screen_materials_fragment);

        renderer = (SurfaceViewRenderer) findView(R.id.videoView);


        createLoadingImage();

        //创建提示view
        hintView = new HintView(activity, new HintCallbackImpl());
        // Added after the spinner, so in the RelativeLayout the hint overlay is drawn above it.
        addContentView(hintView.getRootView());
    }

    public void setPlayerPlugin(ScreenVideoPlayerPlugin playerPlugin) {
        this.playerPlugin = playerPlugin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_screen_materials;
    }

    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Returns null after release.
     */
    public SurfaceViewRenderer getRenderer() {
        return renderer;
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hintView is null after release, so this and the other forwarding methods are ignored
        // from then on.
        if (hintView == null) return;
        hintView.showLoading();
    }

    /**
     * 隐藏加载中
     */
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51999, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hintView == null) return;
        hintView.hideLoading();
    }

    /**
     * 停止loading动画
     */
    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hintView == null) return;
        hintView.stopLoading();
    }


    /**
     * 隐藏消息
     */
    public void hideMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hintView == null) return;
        hintView.hideMessage();
    }

    /**
     * 显示消息
     *
     * @param msg           消息
     * @param isActionEable 是否显示按钮
     */

    public void showMessage(CharSequence msg, boolean isActionEable) {
        if (PatchProxy.proxy(new Object[]{msg, new Byte(isActionEable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52002, new Class[]{CharSequence.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (hintView == null) return;
        hintView.showMessage(msg, isActionEable);
    }

    /**
     * A View can have only one parent, and addView throws if the view already has one, so the view
     * is first detached from any previous parent.
     */
    public void addContentView(View myView) {
        if (PatchProxy.proxy(new Object[]{myView}, this, changeQuickRedirect, false, 52003, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (myView.getParent() != null) {
            ((ViewGroup) myView.getParent()).removeView(myView);
        }
        container.addView(myView);
    }

    /**
     * Turns action-button clicks on the hint overlay into a playback retry.
     */
    public class HintCallbackImpl implements HintView.HintCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        HintCallbackImpl() {}

        @Override
        public void onAction() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52013, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            playerPlugin.retryPlayback();

        }
    }

    /**
     * @desc 创建视频缓冲的样式
     */
    public void createLoadingImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The spinner is 25dp square, centred in the container and added before the hint view.
        loadingImage = new ImageView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(25f), DensityUtil.dp2px(25f));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingImage.setImageResource(R.drawable.live_new_photo_signout_icon_spin);
        loadingImage.setLayoutParams(params);
        container.addView(loadingImage);

        // The hide is posted to the view's message queue, so the spinner ends up hidden and stays
        // so until showLoadingImage.
        loadingImage.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52012, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                loadingImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Separate from HintView's loading overlay; this only toggles the spinner and changes
     * visibility only when it differs.
     */
    public void showLoadingImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingImage == null) {
            return;
        }
        if (loadingImage.getVisibility() != View.VISIBLE) {
            loadingImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏loading框
     */
    public void hideLoadingImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingImage == null) {
            return;
        }
        if (loadingImage.getVisibility() != View.GONE) {
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Releases and drops the hint view and the renderer reference; the container and spinner stay,
     * so the spinner methods keep working afterwards.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hintView != null) {
            hintView.release();
            hintView = null;
        }
        renderer = null;
    }

    /**
     * Home 键监听，停止视频播放
     */
    @Override
    public void onScreenEvent(boolean ortherReason) {
        if (PatchProxy.proxy(new Object[]{new Byte(ortherReason ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52008, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live liveActivity listenHomeKey -- screenOffCallback ");
        // Playback stops with reason "home" whatever the ortherReason flag says.
        playerPlugin.stopPlayback("home");
    }

    /**
     * 设置提示视图的样式
     */
    public void setHintStyle(IconStyle style) {
        // Ignored after release; HintView needs this style before its first message, because icon
        // choice reads it.
        if (PatchProxy.proxy(new Object[]{style}, this, changeQuickRedirect, false, 52009, new Class[]{IconStyle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (hintView != null) {
            hintView.applyTheme(style);
        }
    }
}
