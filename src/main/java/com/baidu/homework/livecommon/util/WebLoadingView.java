/*
 * Builds a full-screen loading overlay that plays one of three Lottie animations and registers it
 * with BaseStateView as the loading view. The constructor inflates the layout through createView,
 * which stores each child view in a field that the other methods use. For the read-book and
 * grow-up styles, showView holds back the switch to the main view while isAnimating is true.
 * closeLoadingAnim ends the animation; for grow-up, the end callback of the opening animation
 * clears the flag and shows the main view itself. release stops the animations and drops the
 * activity and Lottie references.
 */
package com.baidu.homework.livecommon.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.ui.list.core.PageStateManager.ViewState;
import com.baidu.homework.livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

/**
 * loadingType selects the style: 2 is the read-book animation, 3 the grow-up animation, any other
 * value the plain loading animation.
 */
public class WebLoadingView extends BaseStateView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances; every message is logged under the tag5 tag.
     */
    private static Logger logger = new Logger("PrimarySwitchView", true);
    private Activity activity;
    private ImageView bookImage;
    private ImageView coverImage;
    /**
     * Forwarded only after a retry click in the read-book style succeeds; may be null.
     */
    private View.OnClickListener clickListener;
    private LottieAnimationView growUpLottie;
    private LottieAnimationView growUpOpenLottie;
    private TextView retryButton;
    private TextView errorTipText;
    private LottieAnimationView loadingLottie;
    private View maskView;
    private LottieAnimationView readBookLottie;
    private LottieAnimationView readBookOpenLottie;
    private View noNetworkView;
    /**
     * Fixed at construction; styles 2 and 3 are the ones that hold back the main view through
     * isAnimating.
     */
    private int loadingType;
    /**
     * Set to true by createView for styles 2 and 3, and cleared by closeLoadingAnim, the grow-up
     * end callback or release. The plain style never sets it, so showView never blocks for that
     * style.
     */
    boolean isAnimating = false;
    /**
     * Set once from ScreenUtil.isPad; chooses between the larger and smaller dp sizes in
     * createView.
     */
    boolean isPad = false;

    public WebLoadingView(Activity activity, int i, View view, View.OnClickListener onClickListener) {
        super(activity, view, onClickListener);
        this.activity = activity;
        this.loadingType = i;
        this.clickListener = onClickListener;
        // isPad must be set before createView runs, because createView reads it for sizing.
        this.isPad = ScreenUtil.isPad(activity);
        // createView returns null when the activity is null, which leaves every child-view field
        // null.
        setStateView(ViewState.LOADING_VIEW, createView());
    }

    @Override
    public void showView(ViewState viewState) {
        if (PatchProxy.proxy(new Object[]{viewState}, this, changeQuickRedirect, false, 13879, new Class[]{ViewState.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.i("tag5", "showView, viewType: " + viewState.name());
        int i = this.loadingType;
        // Example: with loadingType 3 and the grow-up animation still running, a MAIN_VIEW request
        // is dropped; the growUpOpenLottie end callback sends it again once isAnimating is false.
        // For type 2, nothing in this class resends a dropped request.
        if ((i == 2 || i == 3) && viewState == ViewState.MAIN_VIEW && this.isAnimating) {
            logger.i("tag5", "大阅读展示view拦截");
            return;
        }
        // The read-book style never shows the base no-network view. It shows the layout's own
        // noNetworkView instead, whose retry button leads to handleClick; if createView never set
        // that view, nothing happens.
        if (this.loadingType == 2 && viewState == ViewState.NO_NETWORK_VIEW) {
            logger.i("tag5", "大阅读断网界面拦截");
            View view = this.noNetworkView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        super.showView(viewState);
    }

    public View createView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13880, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        Activity activity = this.activity;
        // Without an activity nothing can be inflated, so every child-view field stays unset.
        if (activity == null) {
            return null;
        }
        View inflate = LayoutInflater.from(activity).inflate(R.layout.view_web_loading_layout, null);
        this.bookImage = (ImageView) inflate.findViewById(R.id.book_image);
        this.loadingLottie = (LottieAnimationView) inflate.findViewById(R.id.web_loading_lottie);
        this.growUpLottie = (LottieAnimationView) inflate.findViewById(R.id.grow_up_lottie);
        this.growUpOpenLottie = (LottieAnimationView) inflate.findViewById(R.id.grow_up_open_loading);
        this.maskView = inflate.findViewById(R.id.mask_view);
        this.noNetworkView = inflate.findViewById(R.id.no_network_layout);
        this.readBookLottie = (LottieAnimationView) inflate.findViewById(R.id.read_book_lottie);
        this.readBookOpenLottie = (LottieAnimationView) inflate.findViewById(R.id.read_book_open_loading);
        this.coverImage = (ImageView) inflate.findViewById(R.id.cover_image);
        this.errorTipText = (TextView) inflate.findViewById(R.id.error_tip);
        this.retryButton = (TextView) inflate.findViewById(R.id.retry_btn);
        logger.i("tag5", "web loadingType= " + this.loadingType);
        // Read-book style: a yellow rounded retry button, a transparent mask and the read-book
        // animation, with the other animations hidden.
        if (this.loadingType == 2) {
            this.retryButton.setBackground(com.dradenor.yike.mvp.util.ShapeDrawableFactory.INSTANCE.createDrawable(Color.parseColor("#FFD23D"), 100.0f, 0, 0));
            this.maskView.setBackgroundColor(0);
            // The flag is set before any animation plays, so an early MAIN_VIEW request is already
            // held back.
            this.isAnimating = true;
            this.bookImage.setImageResource(R.drawable.welcome_book_icon45);
            this.loadingLottie.setVisibility(View.GONE);
            this.growUpLottie.setVisibility(View.GONE);
            this.growUpOpenLottie.setVisibility(View.GONE);
            this.readBookLottie.setVisibility(View.VISIBLE);
            this.readBookLottie.setImageAssetsFolder("web_read_book_loading/");
            this.readBookOpenLottie.setImageAssetsFolder("web_read_book_loading_open/");
            this.readBookOpenLottie.setVisibility(View.GONE);
            // On a pad, the error cover image, text and retry button are enlarged; on a phone they
            // keep the sizes from the layout.
            if (this.isPad) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.coverImage.getLayoutParams();
                layoutParams.width = ScreenUtil.dp2px(240.0f);
                layoutParams.height = ScreenUtil.dp2px(225.0f);
                layoutParams.topMargin = ScreenUtil.dp2px(114.0f);
                this.coverImage.setLayoutParams(layoutParams);
                // dp2px already returns pixels, so the text size is given in COMPLEX_UNIT_PX to
                // avoid scaling it twice.
                this.errorTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(21.0f));
                this.retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(21.0f));
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.retryButton.getLayoutParams();
                layoutParams2.width = ScreenUtil.dp2px(126.0f);
                layoutParams2.height = ScreenUtil.dp2px(48.0f);
                layoutParams2.topMargin = ScreenUtil.dp2px(15.0f);
                this.retryButton.setLayoutParams(layoutParams2);
            }
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.bookImage.getLayoutParams();
            // Example: the corner image is 43 dp square with 18 dp margins on a pad, and 38 dp
            // with 15 dp margins on a phone.
            layoutParams3.width = ScreenUtil.dp2px(this.isPad ? 43.0f : 38.0f);
            layoutParams3.height = ScreenUtil.dp2px(this.isPad ? 43.0f : 38.0f);
            layoutParams3.leftMargin = ScreenUtil.dp2px(this.isPad ? 18.0f : 15.0f);
            layoutParams3.topMargin = ScreenUtil.dp2px(this.isPad ? 18.0f : 15.0f);
            this.bookImage.setLayoutParams(layoutParams3);
            // If the device is offline at start, the animation does not play and the no-network
            // layout is shown. While that layout is visible, closeLoadingAnim does not tear down
            // the read-book animation.
            if (NetworkUtil.isConnected(activity)) {
                this.readBookLottie.playAnimation();
            } else {
                logger.i("tag5", "网络未连接");
                this.noNetworkView.setVisibility(View.VISIBLE);
            }
            // Only the read-book style wires up the retry button, because handleClick restarts
            // readBookLottie.
            this.retryButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13886, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleClick(view);
                }
            });
        } else if (this.loadingType == 3) {
            // Grow-up style: a tag image in the corner and a hardware-rendered grow-up animation;
            // the opening animation stays hidden until closeLoadingAnim.
            this.bookImage.setVisibility(View.VISIBLE);
            this.bookImage.setImageResource(R.drawable.web_loading_safe_tag);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.bookImage.getLayoutParams();
            layoutParams4.width = ScreenUtil.dp2px(this.isPad ? 48.0f : 40.0f);
            layoutParams4.height = ScreenUtil.dp2px(this.isPad ? 48.0f : 40.0f);
            layoutParams4.leftMargin = ScreenUtil.dp2px(this.isPad ? 20.0f : 16.0f);
            layoutParams4.topMargin = ScreenUtil.dp2px(this.isPad ? 14.0f : 12.0f);
            this.bookImage.setLayoutParams(layoutParams4);
            this.maskView.setBackgroundColor(0);
            this.isAnimating = true;
            this.growUpLottie.setImageAssetsFolder("web_grow_up_loading/");
            this.growUpOpenLottie.setImageAssetsFolder("web_grow_up_open/");
            this.growUpLottie.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
            this.growUpLottie.setVisibility(View.VISIBLE);
            this.growUpOpenLottie.setVisibility(View.GONE);
            this.growUpOpenLottie.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
            this.loadingLottie.setVisibility(View.GONE);
            this.readBookLottie.setVisibility(View.GONE);
            this.readBookOpenLottie.setVisibility(View.GONE);
            this.growUpLottie.playAnimation();
        } else {
            // The plain style leaves isAnimating false, so showView never holds back the main view
            // for it.
            this.loadingLottie.setImageAssetsFolder("web_grade_loading/");
            this.loadingLottie.setVisibility(View.VISIBLE);
            this.growUpLottie.setVisibility(View.GONE);
            this.growUpOpenLottie.setVisibility(View.GONE);
            this.readBookLottie.setVisibility(View.GONE);
            this.readBookOpenLottie.setVisibility(View.GONE);
            this.loadingLottie.playAnimation();
        }
        return inflate;
    }

    private void handleClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13881, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // If connected, the no-network layout is hidden, the read-book animation restarts and the
        // click is forwarded to the listener given at construction. If offline, only a toast
        // appears and the layout stays up.
        if (NetworkUtil.isConnected(this.activity)) {
            this.noNetworkView.setVisibility(View.GONE);
            this.readBookLottie.playAnimation();
            View.OnClickListener onClickListener = this.clickListener;
            if (onClickListener != null) {
                onClickListener.onClick(view);
                return;
            }
            return;
        }
        ToastUtil.showToast("网络连接失败");
    }

    public void setCloseButton(boolean z, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), onClickListener}, this, changeQuickRedirect, false, 13882, new Class[]{Boolean.TYPE, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // bookImage also serves as the close button. The call does nothing before createView has
        // set it, and passing false hides the image but still attaches the listener.
        ImageView imageView = this.bookImage;
        if (imageView != null) {
            imageView.setVisibility(z ? View.VISIBLE : View.GONE);
            this.bookImage.setOnClickListener(onClickListener);
        }
    }

    public void closeLoadingAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13883, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.i("tag5", "loading lottie close loading anim");
        // The plain loading animation is stopped and hidden for every style, even when it was
        // already hidden.
        LottieAnimationView lottieAnimationView = this.loadingLottie;
        if (lottieAnimationView != null) {
            lottieAnimationView.clearAnimation();
            this.loadingLottie.setVisibility(View.GONE);
        }
        // Grow-up style: replaces the looping animation with the one-shot opening animation and
        // hides the corner tag. The page is revealed only from the end callback.
        if (this.isAnimating && this.loadingType == 3) {
            this.growUpLottie.pauseAnimation();
            this.growUpLottie.clearAnimation();
            this.growUpLottie.setVisibility(View.GONE);
            this.bookImage.setVisibility(View.GONE);
            this.growUpOpenLottie.setVisibility(View.VISIBLE);
            this.growUpOpenLottie.playAnimation();
            this.growUpOpenLottie.addAnimatorListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 13887, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animator);
                    // The flag is cleared before showView is called, so that call is not
                    // intercepted.
                    WebLoadingView.this.isAnimating = false;
                    // After release the activity is null, so an end callback that arrives late
                    // does not switch views.
                    if (WebLoadingView.this.activity != null) {
                        Logger logger2 = WebLoadingView.logger;
                        logger2.i("tag5", "growUpOpenAnim end");
                        WebLoadingView.this.showView(ViewState.MAIN_VIEW);
                    }
                }
            });
        }
        // The read-book style is torn down only while the no-network layout is hidden. An offline
        // page therefore keeps isAnimating true and keeps holding back the main view.
        if (this.isAnimating && this.noNetworkView.getVisibility() == View.GONE && this.loadingType == 2) {
            this.isAnimating = false;
            logger.i("tag5", "取消撒花动画，开始播放展开动画");
            this.readBookLottie.pauseAnimation();
            this.readBookLottie.clearAnimation();
            this.readBookLottie.setVisibility(View.GONE);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.i("tag5", "web loading lottie release");
        // Clearing the flag first lets any later showView(MAIN_VIEW) call through.
        this.isAnimating = false;
        LottieAnimationView lottieAnimationView = this.loadingLottie;
        if (lottieAnimationView != null) {
            lottieAnimationView.clearAnimation();
            // Each Lottie reference is set to null after its animation is cleared. Every step
            // checks for null first, so release can run more than once.
            this.loadingLottie = null;
        }
        LottieAnimationView lottieAnimationView2 = this.growUpLottie;
        if (lottieAnimationView2 != null) {
            lottieAnimationView2.clearAnimation();
            this.growUpLottie = null;
        }
        LottieAnimationView lottieAnimationView3 = this.growUpOpenLottie;
        if (lottieAnimationView3 != null) {
            lottieAnimationView3.clearAnimation();
            this.growUpOpenLottie = null;
        }
        LottieAnimationView lottieAnimationView4 = this.readBookLottie;
        if (lottieAnimationView4 != null) {
            lottieAnimationView4.clearAnimation();
            this.readBookLottie = null;
        }
        LottieAnimationView lottieAnimationView5 = this.readBookOpenLottie;
        if (lottieAnimationView5 != null) {
            lottieAnimationView5.clearAnimation();
            this.readBookOpenLottie = null;
        }
        // With the activity gone, createView returns null and the grow-up end callback no longer
        // shows the main view.
        this.activity = null;
    }
}
