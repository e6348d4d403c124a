/*
 * Abstract base for a ranking panel: it inflates the subclass layout once, gives its RecyclerView
 * a vertical LinearLayoutManager, and slides the panel in and out along X with ObjectAnimators.
 * show reattaches the panel as the last child of the provider's container, starts the slide-in and
 * can queue a 5 s auto-hide message. hide slides the panel out; when the slide ends, it calls the
 * hide listener, clears all handler posts and sets the panel GONE. Subclasses supply the layout,
 * list id, adapter and data binding.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.dradenor.yike.mvp.plugin.plugin.ranking.RankingPlugin;
import com.dradenor.yike.mvp.plugin.plugin.ranking.model.RankingData;

/**
 * 排行榜view的基类
 */
public abstract class RankingResultView {
    /**
     * Inflated with no parent, so it joins a view tree only when show adds it.
     */
    private View resultView;
    /**
     * Set from the provider on each show; hide returns early while it is null, that is, before any
     * show obtained a container.
     */
    private ViewGroup container;
    protected Activity activity;
    protected long groupId;
    /**
     * True from a successful show until hide starts or release runs, not until the slide ends.
     */
    private boolean showing = false;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private OnHideListener onHideListener;
    protected RecyclerView recyclerView;
    private ContainerProvider containerProvider;

    /**
     * initView calls the subclass overrides here, before the subclass constructor body and field
     * initializers run.
     */
    public RankingResultView(Activity activity, ContainerProvider container, long groupId) {
        this.activity = activity;
        this.groupId = groupId;
        this.containerProvider = container;
        initView();
    }

    private void initView() {
        if (resultView == null) {
            resultView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
            recyclerView = resultView.findViewById(getRecyclerViewId());
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        resultView.setVisibility(View.GONE);
        recyclerView.setAdapter(createAdapter());
        // Despite its name, onShow runs once here at construction, not on each show.
        onShow();
    }

    /**
     * 按id查找view
     */
    public <T extends View> T findView(int rId) {
        return resultView == null ? null : resultView.findViewById(rId);
    }


    /**
     * 显示
     */
    public void showDefault() {
        show(hasAutoHide());
    }

    /**
     * 显示
     */
    public void show(boolean isAutoHide) {
        RankingPlugin.logger.e("", "收到server信令: show");
        if (activity == null) {
            return;
        }
        if (containerProvider == null) {
            return;
        }
        // The container is requested on every show, so it may differ between shows.
        container = containerProvider.getContainer();
        if (container == null) {
            return;
        }
        // A hide still sliding out is dropped without its end work (onHide, GONE), and the posts
        // it left are cleared; the next hide builds a new animator.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            hideAnimator = null;
            cancelAutoHide();
        }
        resultView.setVisibility(View.VISIBLE);
        // Removing and re-adding puts the panel last in the container, so it is drawn above the
        // container's other children.
        ViewGroup parent = (ViewGroup) resultView.getParent();
        if (parent != null) {
            parent.removeView(resultView);
        }
        if (resultView.getParent() == null) {
            container.addView(resultView);
        }
        resultView.clearAnimation();
        ensureShowAnimator();
        showAnimator.start();
        showing = true;
        // A pending auto-hide is not restarted: if auto-hide shows run at 0 s and 3 s, the panel
        // still hides at 5 s.
        if (isAutoHide && autoHideMessage == null) {
            autoHideMessage = new Message();
            autoHideMessage.what = 1;
            handler.sendMessageDelayed(autoHideMessage, 5000);
        }
    }

    //是否需要5秒后隐藏
    public boolean hasAutoHide() {
        return false;
    }

    /**
     * 取消自动关闭
     */
    public void cancelAutoHide() {
        // Passing null removes every pending message and Runnable on this handler, including ones
        // a subclass posted.
        handler.removeCallbacksAndMessages(null);
        autoHideMessage = null;
    }

    private Message autoHideMessage = null;
    /**
     * 显示出来的之后, 在5秒钟之后消失
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                RankingPlugin.logger.d(RankingResultView.this.getClass().getSimpleName(), "显示以后的5秒消息");
                hide();
            }
            autoHideMessage = null;
        }
    };

    /**
     * 隐藏
     */
    public void hide() {
        if (container == null || activity == null) {
            return;
        }
        // A panel that was released or never attached is left alone.
        if (resultView.getParent() == null) {
            return;
        }
        showing = false;
        RankingPlugin.logger.e("", "closeRank mResultView super hide");
        resultView.clearAnimation();
        ensureHideAnimator();
        hideAnimator.start();
    }

    private void ensureShowAnimator() {
        if (showAnimator == null) {
            showAnimator = createShowAnimator(resultView);
        }
    }

    private void ensureHideAnimator() {
        if (hideAnimator == null) {
            // Built once (again only after a show cuts a hide short), so it uses the view width
            // from the first hide. Later width changes do not apply.
            hideAnimator = createHideAnimator(resultView);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    RankingPlugin.logger.e("", "收到server信令: onAnimationEnd");
                    // When the slide ends, the listener runs first; the GONE step is skipped once
                    // the activity is finishing.
                    if (onHideListener != null) {
                        onHideListener.onHide();
                    }
                    cancelAutoHide();
                    if (activity == null || activity.isFinishing() || resultView == null) {
                        return;
                    }
                    resultView.clearAnimation();
                    RankingPlugin.logger.e("", "收到server信令: view gone");
                    resultView.setVisibility(View.GONE);
                }
            });
        }


    }


    public abstract RecyclerView.Adapter createAdapter();

    public abstract int getLayoutId();

    public abstract int getRecyclerViewId();

    public abstract void bindData(RankingData data);

    public void onShow() {
    }

    public boolean isShowing() {
        return showing;
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }


    public ObjectAnimator createShowAnimator(View view) {
        // Slides in from DensityUtil.dpToPx(170) pixels left of rest to 0 over 300 ms. Both
        // factory methods are public, so subclasses can replace the motion.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(view, "TranslationX", -DensityUtil.dpToPx(170.0F), 0f);
        showAnimator.setDuration(300);
        return showAnimator;
    }


    public ObjectAnimator createHideAnimator(View view) {
        // Reads the width when built: a width of 400 px slides from 0 to -400 px, and a width of 0
        // would not move the view.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(view, "TranslationX", 0, -view.getWidth());
        hideAnimator.setDuration(300);
        return hideAnimator;
    }

    /**
     * 释放
     */
    public void release() {
        if (resultView != null) {
            resultView.clearAnimation();
            ViewGroup parent = (ViewGroup) resultView.getParent();
            if (parent != null) {
                parent.removeView(resultView);
            }
        }
        RankingPlugin.logger.e("", "super release ");
        cancelAutoHide();
        showing = false;
    }

    //隐藏监听
    public interface OnHideListener {
        void onHide();
    }

    //container提供
    public interface ContainerProvider {
        ViewGroup getContainer();
    }
}
