/*
 * Owns the inflated pick-up view tree inside the activity's root layout, together with an
 * H5EventWatcher that reports back to this panel through its listener. Views are created lazily by
 * ensureAttached, which every show path calls first, and are torn down by hideView, so one panel
 * can be shown and hidden many times while keeping the same watcher. release does the same
 * teardown and also drops the watcher, container and activity, after which ensureAttached no
 * longer creates views. PickUpAnimator drives the animated show paths, while showOnWeb shows the
 * view without animation.
 */
package com.syronix.airclass.live.plugin.h5questionpickup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.floatwindow.FloatingWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.h5questionpickup.model.PickUpConfig;
import com.syronix.airclass.live.plugin.h5questionpickup.util.H5EventWatcher;
import com.syronix.airclass.live.plugin.h5questionpickup.util.PickUpLog;
import com.syronix.airclass.live.plugin.h5questionpickup.view.PickUpTipsView;
import com.syronix.airclass.live.plugin.h5questionpickup.view.PickUpView;
import com.syronix.widget.CacheHybridWebView;

public class PickUpPanel
        implements H5EventWatcher.H5EventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    //  pickupView
    private PickUpView pickUpView;

    //  containerView
    private ViewGroup container;

    //  baseView
    private View baseView;

    // tipsView
    private PickUpTipsView tipsView;

    // image
    private ImageView imageView;

    public PickUpConfig config;

    public H5EventWatcher h5Watcher;

    public LiveBaseActivity activity;

    /**
     * The container is the activity's rootLayout, read once here; the panel registers itself as
     * the watcher's listener so the watcher can call onH5Hide.
     */
    public PickUpPanel(PickUpConfig config) {
        this.config = config;
        activity = config.mActivity;
        container = activity.rootLayout;
        h5Watcher = new H5EventWatcher(activity);
        h5Watcher.setListener(this);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent, so the view is not yet in the hierarchy; ensureAttached adds it
        // to the container.
        baseView = LayoutInflater.from(activity).inflate(R.layout.view_pickup_panel, null);
        pickUpView = baseView.findViewById(R.id.pick_view);
        imageView = baseView.findViewById(R.id.pick_iv);
        tipsView = baseView.findViewById(R.id.start_view);
        // Touches start disabled; showPickUpAnimator turns them on when its animation ends.
        pickUpView.setCanTouch(false);
        pickUpView.setOnclickListener(new PickUpView.OnPickUpClickListener() {
            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18593, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // isInteractive returns false in this class, so a click plays the scale animation
                // whenever the watcher holds a web view; a subclass that returns true makes clicks
                // do nothing.
                if (!isInteractive()) {
                    CacheHybridWebView webView = h5Watcher.getWebView();
                    if (null != webView) {
                        PickUpAnimator.showScaleAnimator(webView, PickUpPanel.this);
                    } else {
                        PickUpLog.log("showScaleAnimator but webView is null ");
                    }
                }
            }

            @Override
            public void onBringToFront() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18594, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Raises the panel's root view above its siblings in the container so it is drawn
                // on top.
                container.bringChildToFront(baseView);
            }
        });
        pickUpView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18595, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (pickUpView != null) {
                    // The listener removes itself on its first call, so the tips margin is set
                    // once, after the PickUpView's first layout has run.
                    pickUpView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tipsView.setMargin(pickUpView);
                }
            }
        });
    }

    private void ensureAttached() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // activity is null only after release, so a released panel never rebuilds its views here.
        if (null == activity) {
            return;
        }
        PickUpLog.log(" check ");
        // baseView is null before the first show and again after hideView or release, which is
        // when the views are inflated anew.
        if (null == baseView) {
            PickUpLog.log("check mBaseView is null ");
            initViews();
        }
        // Visibility and full opacity are restored on every call, so a view left hidden or faded
        // shows again.
        baseView.setVisibility(View.VISIBLE);
        baseView.setAlpha(1);
        // The parent check keeps repeated calls, such as showPickUp followed by the animator's
        // call to showView, from adding the same view twice, which ViewGroup.addView rejects with
        // an exception.
        if ((ViewGroup) baseView.getParent() == null) {
            PickUpLog.log("check parent is null addView");
            container.addView(baseView);
        }
    }

    @Override
    public void onH5Hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18590, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PickUpLog.log("onH5Hide ");
        // Hides at once, without the tips step that hide() may show first.
        hideView();
    }

    public void showPickUp(CacheHybridWebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 18584, new Class[]{CacheHybridWebView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view is attached here and again when PickUpAnimator calls showView; the second call
        // finds it already attached.
        ensureAttached();
        PickUpAnimator.showPickUpAnimator(webView, this);
    }

    public void setTipsText(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 18585, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before the first show or after hideView the tips view is null and the text is dropped,
        // not kept for later.
        if (null != tipsView) {
            tipsView.setTips(title);
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public PickUpView getPickUpView() {
        return pickUpView;
    }

    public void setContentText(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 18586, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // As with the tips, the text is dropped when the views do not exist yet.
        if (null != pickUpView) {
            pickUpView.setContentTv(title);
        }
    }

    public void showView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18587, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensureAttached();
        pickUpView.show(config);
        PickUpLog.log(" show ");
    }

    public void showOnWeb(CacheHybridWebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 18588, new Class[]{CacheHybridWebView.class}, Void.TYPE).isSupported) {
            return;
        }
        ensureAttached();
        pickUpView.show(config);
        // Shows the panel directly with its float frame visible and no animation, then tells
        // FloatingWindowManager that a floating window is shown.
        pickUpView.getFloatFrame().setVisibility(View.VISIBLE);
        FloatingWindowManager.getInstance().notifyShow(null);
        // Only attaches the web view to the watcher; the returned view is not animated here,
        // unlike the PickUpAnimator paths.
        h5Watcher.attachView(webView);
        PickUpLog.log(" show ");


    }

    /**
     * Distinct from the static PickUpConfig.isInteractive used by hide; this one only gates the
     * click listener from initViews.
     */
    public boolean isInteractive() {
        return false;
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18589, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PickUpLog.log(" hide ");
        if (null != pickUpView) {
            // Touch is disabled at once, even while the tips are still visible.
            pickUpView.setCanTouch(false);
        }
        // In the interactive case the view is removed only when the tips are closed; if tipsView
        // is already null, nothing is hidden.
        if (PickUpConfig.isInteractive()) {
            if (null != tipsView) {
                tipsView.showTipsView(new PickUpTipsView.OnTipsCloseListener() {
                    @Override
                    public void onClose() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18596, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        PickUpLog.log(" showTips close view ");
                        hideView();
                        FloatingWindowManager.getInstance().notifyHide(null);
                    }
                }, baseView);
            }

        } else {
            PickUpLog.log(" isInteractive  hideView");
            hideView();
        }
    }

    public void hideView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PickUpLog.log("hideView ");
        // Each child view is released and dropped so the next ensureAttached inflates a fresh
        // tree; h5Watcher, container and activity are kept, so the panel can be shown again.
        if (null != pickUpView) {
            pickUpView.release();
            pickUpView = null;
        }
        if (null != tipsView) {
            tipsView.release();
            tipsView = null;
        }
        if (null != baseView) {
            baseView.setVisibility(View.GONE);
            // notifyHide is sent only when a view existed, so a second hideView call sends
            // nothing.
            FloatingWindowManager.getInstance().notifyHide(null);
            if (null != container) {
                container.removeView(baseView);
            }
            baseView = null;
        }

    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PickUpLog.log("release ");
        if (null != pickUpView) {
            pickUpView.release();
            pickUpView = null;
        }
        if (null != tipsView) {
            tipsView.release();
            tipsView = null;
        }
        if (null != baseView) {
            baseView.setVisibility(View.GONE);
            FloatingWindowManager.getInstance().notifyHide(null);
            if (null != container) {
                container.removeView(baseView);
            }
            baseView = null;
        }
        // Unlike hideView, this also releases the watcher and clears container and activity, which
        // makes ensureAttached return early from then on.
        if (null != h5Watcher) {
            h5Watcher.release();
            h5Watcher = null;
        }
        container = null;
        activity = null;
    }

}
