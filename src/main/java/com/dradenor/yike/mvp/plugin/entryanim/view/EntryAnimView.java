/*
 * Shows a one-off entry effect: loadData fills three text views, posts a 2000 ms timeout and loads
 * either a network Lottie animation or a Glide bitmap. A successful load fades the view in over
 * 240 ms and sets PLAYING. The Lottie end, via LotAnimatorListener, or a 2740 ms timer for the
 * image calls stopFadeInAnimation, which fades out and calls hide(false). Timeout or a load
 * failure calls hide(true), and releaseResources, also run on detach, notifies an EntryAnimView2
 * service only while the state is not END. currentState gates the load callbacks and the timeout
 * so that late results are dropped.
 */
package com.dradenor.yike.mvp.plugin.entryanim.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.yike.mvp.animation2.AnimationViewKt;
import com.dradenor.yike.mvp.plugin.entryanim.EntryAnimView2;
import com.dradenor.yike.mvp.plugin.entryanim.log.EntryAnimEvents;
import com.dradenor.yike.mvp.plugin.entryanim.log.EntryAnimLog;

import java.lang.ref.WeakReference;

/**
 * 进场动效视图
 */
public final class EntryAnimView extends ConstraintLayout {

    /**
     * Shared by the fade-in and the fade-out.
     */
    private static final long IN_OUT_DURATION_MS = 240L;
    /**
     * How long a static image stays up after it is set, counting its fade-in, before the fade-out
     * starts; the Lottie path ends on its own animation end instead.
     */
    private static final long PNG_PLAY_DURATION_MS = 2740L;
    /**
     * If the state is still LOADING after this, the view is hidden with true.
     */
    private static final long TIMEOUT_DELAY_MS = 2000L;
    
    private TextView tvEntryPrefix; 
    private TextView tvEntryName; 
    private TextView tvEntrySuffix; 
    private SecureLottieAnimationView lotEntryAnim; 
    private ImageView ivEntryPic;
    
    
    /**
     * Created lazily on the main looper and set to null in releaseResources after its runnables
     * are removed, so a later load builds a new one.
     */
    private Handler mHandler;
    /**
     * pageIsFinish treats a cleared reference as a finished page.
     */
    private WeakReference<Context> contextRef;
    
    
    private long lessonId;
    private long pid;
    
    
    /**
     * Kept only so releaseResources can cancel them.
     */
    private ViewPropertyAnimator fadeInAnimator;
    private ViewPropertyAnimator fadeOutAnimator;
    
    
    /**
     * Starts at END, so a release before any load, such as a detach, does not notify the service.
     */
    private AnimState currentState = AnimState.END;

    public final long getLessonId() {
        return lessonId;
    }

    public final void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public final long getPid() {
        return pid;
    }

    public final void setPid(long pid) {
        this.pid = pid;
    }
    
    /**
     * Every state change goes through here so that each one is logged.
     */
    private void setCurrentState(AnimState state) {
        currentState = state;
        EntryAnimLog.logger.i("[入场动效]", 
            "UI状态变更: " + state);
    }
    
    
    /**
     * Does nothing once a load has moved the state past LOADING; releaseResources also removes it.
     */
    private final Runnable timeoutRunnable = () -> {
        if (currentState == AnimState.LOADING) {
            setCurrentState(AnimState.TIMEOUT);
            EntryAnimLog.logger.e("[入场动效]", "进场动画资源加载超时");
            hide(true);
        }
    };
    
    
    /**
     * Posted only by the image path, after the bitmap is set.
     */
    private final Runnable pngPlayRunnable = () -> stopFadeInAnimation();
    
    
    /**
     * Normal path: END to LOADING in loadData, PLAYING at fade-in, EXITING at fade-out, END in
     * releaseResources; a timeout goes LOADING to TIMEOUT to END, and a load failure goes from
     * LOADING straight to END.
     */
    public enum AnimState {
        LOADING,    // 正在加载资源
        TIMEOUT,    // 加载超时
        PLAYING,    // 展示动画（淡入效果）
        EXITING,    // 展示结束（淡出效果）
        END         // 播放结束
    }
    
    
    public EntryAnimView(Context context) {
        this(context, null, 0);
    }

    public EntryAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor context is held weakly so that pageIsFinish can check it later when it is an
     * Activity.
     */
    public EntryAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        
        contextRef = new WeakReference<>(context);
        View view;
        // Picks one of two layouts by DensityUtil.isPad; both must contain the five ids looked up
        // below.
        if (DensityUtil.isPad(context)) {
            view = LayoutInflater.from(context).inflate(2131558779, this, true);
        } else {
            view = LayoutInflater.from(context).inflate(2131558778, this, true);
        }
        tvEntryPrefix = view.findViewById(R.id.tv_entry_prefix);
        tvEntryName = view.findViewById(R.id.tv_entry_name);
        tvEntrySuffix = view.findViewById(R.id.tv_entry_suffix);
        lotEntryAnim = view.findViewById(R.id.lot_entry_anim);
        ivEntryPic = view.findViewById(R.id.iv_entry_pic);
    }
    
    
    /**
     * The timeout is posted first, then the texts are set, then the media load starts; the state
     * becomes LOADING before the load, because every load callback returns early unless it finds
     * LOADING.
     */
    public final void loadData(EntryAnimConfig dataBean) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        
        if (mHandler != null) {
            // Posted before loading so that a load which never calls back still ends in
            // hide(true).
            mHandler.postDelayed(timeoutRunnable, TIMEOUT_DELAY_MS);
        }
        
        
        tvEntryPrefix.setText(dataBean.getTitle());
        tvEntrySuffix.setText(dataBean.getSubtitle());
        tvEntryName.setText(dataBean.getImageUrl());
        
        
        // Both values are only sent with the show event in startFadeInAnimation, as lesson_ID and
        // pidListStr.
        this.lessonId = dataBean.getDurationMillis();
        this.pid = dataBean.getDelayMillis();
        
        // 根据整段文字的宽度调整名称的布局宽度
        tvEntryName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the width check runs once, after layout.
                tvEntryName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Measures the whole line, prefix plus name plus suffix, with the name view's
                // paint.
                int textWidth = (int) tvEntryName.getPaint().measureText(dataBean.getTitle() + dataBean.getImageUrl() + dataBean.getSubtitle());
                int maxWidth;
                if (DensityUtil.isPad(getContext())) {
                    maxWidth = DensityUtil.dpToPx(204);
                } else {
                    maxWidth = DensityUtil.dpToPx(148);
                }

                // Phone limit 148 dp, pad 204 dp. For example, if maxWidth comes to 296 px, a line
                // measuring 250 px makes the name wrap its content, while one measuring 320 px
                // gives it width 0 and weight 1, so it takes only the space left in the row.
                if (textWidth < maxWidth) {
                    EntryAnimLog.logger.i("[入场动效]", "UI适配textWidth: " + textWidth + ", maxWidth: " + maxWidth);
                    tvEntryName.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tvEntryName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
                    tvEntryName.requestLayout();
                } else {
                    tvEntryName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
        });
        
        
        // Must come before the load starts, because the callbacks accept a result only in LOADING.
        setCurrentState(AnimState.LOADING);
        
        if (dataBean.getType() == EntryAnimConfig.MediaType.LOT) {
            EntryAnimLog.logger.i("[入场动效]", 
                "进场动画开始加载 " + dataBean.getLottieUrl());
            lotEntryAnim.setVisibility(VISIBLE);
            ivEntryPic.setVisibility(GONE);
            Context context = getContext();
            // With no context no load starts, and only the pending timeout ends the sequence.
            if (context != null) {

                AnimationViewKt.loadLottieFromNetwork(
                    lotEntryAnim,
                    context,
                    dataBean.getLottieUrl(),
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            EntryAnimLog.logger.e("[入场动效]", "进场动画资源加载成功");
                            // On a finishing page the result is dropped and the state stays
                            // LOADING, so the pending timeout still hides the view.
                            if (pageIsFinish()) {
                                return Unit.INSTANCE;
                            }
                            // A result that arrives after a timeout or a hide is ignored.
                            if (currentState != AnimState.LOADING) {
                                return Unit.INSTANCE;
                            }
                            // Repeat count 0 makes the animation play once, so the listener's end
                            // callback starts the fade-out.
                            lotEntryAnim.addAnimatorListener(new LotAnimatorListener(EntryAnimView.this));
                            lotEntryAnim.setRepeatCount(0);
                            lotEntryAnim.playAnimation();
                            startFadeInAnimation(EntryAnimConfig.MediaType.LOT);
                            return Unit.INSTANCE;
                        }
                    },
                    new Function1<Throwable, Unit>() {
                        @Override
                        public Unit invoke(Throwable throwable) {
                            // Ignored after a timeout or a hide; otherwise the view is hidden and
                            // true is passed on to the service.
                            if (currentState != AnimState.LOADING) {
                                return Unit.INSTANCE;
                            }
                            EntryAnimLog.logger.e("[入场动效]", 
                                "进场动画资源加载失败:" + throwable);
                            hide(true);
                            return Unit.INSTANCE;
                        }
                    }
                );
            }
        } else {
            EntryAnimLog.logger.i("[入场动效]",
                "进场播放静态图片 " + dataBean.getJsonUrl());
            lotEntryAnim.setVisibility(GONE);
            ivEntryPic.setVisibility(VISIBLE);
            
            Glide.with(ivEntryPic)
                .asBitmap()
                .load(dataBean.getJsonUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (pageIsFinish()) {
                            return;
                        }
                        if (currentState != AnimState.LOADING) {
                            return;
                        }
                        // Recreates the handler if it is missing so that the display timer can be
                        // posted.
                        if (mHandler == null) {
                            mHandler = new Handler(Looper.getMainLooper());
                        }
                        ivEntryPic.setImageBitmap(resource);
                        // With the 240 ms fade-in inside this window, the image sits at full
                        // opacity for about 2500 ms before the fade-out begins.
                        mHandler.postDelayed(pngPlayRunnable, PNG_PLAY_DURATION_MS);
                        startFadeInAnimation(EntryAnimConfig.MediaType.IMG);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (pageIsFinish()) {
                            return;
                        }
                        if (currentState != AnimState.LOADING) {
                            return;
                        }
                        EntryAnimLog.logger.e("[入场动效]", 
                            "进场图片资源加载失败");
                        hide(true);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
        }
    }
    
    
    /**
     * Sets the alpha to 0 before making the view visible, so it appears without a flash at full
     * opacity; the show event is tracked once per successful load.
     */
    private void startFadeInAnimation(EntryAnimConfig.MediaType type) {
        EntryAnimLog.logger.i("[入场动效]", "资源加载成功 " + type);

        EventTracker2.track(EntryAnimEvents.INSTANCE.getShowEvent(),
                new String[]{"lesson_ID", String.valueOf(lessonId), "pidListStr", String.valueOf(pid)});

        // 确保视图可见
        setAlpha(0f);
        setVisibility(VISIBLE);
        
        // 启动淡入动画
        fadeInAnimator = animate()
            .alpha(1.f)
            .setDuration(IN_OUT_DURATION_MS)
            .setListener(null);
        // Once the state is PLAYING, a timeout that fires later finds it is no longer LOADING and
        // does nothing.
        fadeInAnimator.start();
        
        // 更新状态
        setCurrentState(AnimState.PLAYING);
    }
    
    
    /**
     * Package-private so LotAnimatorListener can call it; pngPlayRunnable also runs it. The view
     * is hidden with false when the fade-out ends, and the cancel callback does nothing.
     */
    final void stopFadeInAnimation() {
        // 启动淡出动画
        fadeOutAnimator = animate()
            .alpha(0.f)
            .setDuration(IN_OUT_DURATION_MS)
            .setListener(null)
            .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    hide(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
        fadeOutAnimator.start();
        
        // 更新状态
        setCurrentState(AnimState.EXITING);
    }
    
    
    /**
     * Called with true on a timeout or a load failure and with false after a normal fade-out.
     */
    public final void hide(boolean showNextAnim) {
        // 清理资源
        // Released before removal: removing an attached view detaches it at once, and the detach
        // release would otherwise report false first.
        releaseResources(showNextAnim);

        // 从父视图移除
        ViewParent parent = getParent();
        // If the view has no ViewGroup parent, it is only released and made GONE.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    
    /**
     * A second call, such as the detach that follows hide's removeView, finds the state already
     * END and does not notify the service again.
     */
    private void releaseResources(boolean showNextAnim) {
        // 取消所有定时任务
        if (mHandler != null) {
            mHandler.removeCallbacks(timeoutRunnable);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(pngPlayRunnable);
        }
        mHandler = null;

        // 取消所有动画
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        fadeInAnimator = null;
        fadeOutAnimator = null;

        // 停止并释放Lottie资源
        AnimationViewKt.releaseLottieView(lotEntryAnim);

        // 释放Glide资源
        Context context = getContext();
        // Skipped when pageIsFinish reports the page gone; the next line still drops the image
        // from the view.
        if (context != null && !pageIsFinish()) {
            Glide.with(context).clear(ivEntryPic);
        }
        ivEntryPic.setImageDrawable(null);

        // 隐藏视图
        setVisibility(GONE);

        // 未结束时通知进场动效服务
        EntryAnimView2 view2 = ComponentServices.ServiceLocator.getInstance().getService(EntryAnimView2.class);
        // Reports the flag at most once per sequence, because the state is set to END right after.
        if (view2 != null && currentState != AnimState.END) {
            view2.setVisible(showNextAnim);
        }
        if (currentState != AnimState.END) {
            setCurrentState(AnimState.END);
        }
    }
    
    
    /**
     * True when there is no context, when it has been collected, or when the Activity is finishing
     * or destroyed; a context that is not an Activity always counts as live.
     */
    private boolean pageIsFinish() {
        if (contextRef == null) {
            return true;
        }
        Context context = contextRef.get();
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
    
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passes false; after hide the state is already END, so nothing is reported twice.
        releaseResources(false);
    }
    
}
