/*
 * Shows a sales bubble image in a host view and opens a web panel when the bubble is tapped. The
 * constructor inflates a root view that holds the web container and a text entry, builds the
 * bubble image separately, and registers for bubble events. showBubble adds the root to the host's
 * overlay, attaches the bubble to the host's button container, sets its bottom margin and slides
 * it in. Tapping the bubble slides it out and loads the url, and tapping the text entry reverses
 * that. The buttonShown flag guards show and hide, and it decides the bubble's visibility when a
 * slide ends.
 */
package com.baidu.homework.livecommon.sell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.bubble.BubbleEventManager;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.url.UrlBuilder;
import com.syronix.common.logger.Logger;
import com.syronix.export.WebViewHelper;
import com.syronix.widget.CacheHybridWebView;

/**
 * Gets text-entry taps through View.OnClickListener; bubble-image taps arrive through a separate
 * anonymous listener set in the constructor.
 */
public class SellBubblePlugin extends PluginPresenterV2 implements View.OnClickListener, BubbleEventManager.BubbleEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True while the bubble is meant to be visible. It is set before a slide starts, so
     * onAnimationEnd and onBubbleClick already see the target state during the animation.
     */
    private boolean buttonShown;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * The last slide started on the bubble. Its listener is detached before a newer slide replaces
     * it and on destroy, so a stale end callback cannot overwrite visibility.
     */
    private TranslateAnimation translateAnimation;
    private final int bubbleType;
    private int normalBottomMargin;
    private int raisedBottomMargin;
    private int leftMargin;
    View rootView;
    private LinearLayout webContainer;
    private ImageView bubbleImage;
    private TextView entryButton;
    private CacheHybridWebView webView;
    BubbleHost host;
    public static final Logger logger = new Logger("SellBubblePlugin", true);
    private String url;
    private LiveBaseActivity activity;
    private long lessonId;
    private long courseId;

    public SellBubblePlugin(LiveBaseActivity activity, long lessonId, long courseId, int bubbleType, String url, BubbleHost host) {
        super(activity);
        this.url = url;
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.host = host;
        this.bubbleType = bubbleType;
        // Margins are in px. With type 0, left and normal bottom are 17dp, and the bottom rises to
        // 50dp over the bottom bar. Any other type uses 10dp for all three, so raising changes
        // nothing.
        if (bubbleType == 0) {
            this.normalBottomMargin = DensityUtil.dp2px(17.0f);
            this.raisedBottomMargin = DensityUtil.dp2px(50.0f);
            this.leftMargin = DensityUtil.dp2px(17.0f);
        } else {
            this.normalBottomMargin = DensityUtil.dp2px(10.0f);
            this.raisedBottomMargin = DensityUtil.dp2px(10.0f);
            this.leftMargin = DensityUtil.dp2px(10.0f);
        }
        // Inflated without a parent so showBubble can add it to the host overlay later; its layout
        // params come from that addView call.
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.live_bubble_container, null);
        // The bubble image is not part of the inflated root. It is added to the host's button
        // container, a different parent from the overlay.
        this.bubbleImage = new ImageView(activity);
        this.bubbleImage.setImageResource(R.drawable.live_sell_bubble_content);
        this.bubbleImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SellBubblePlugin.this.onBubbleClick(view);
            }
        });
        this.webContainer = (LinearLayout) this.rootView.findViewById(R.id.bubble_webview_container);
        this.entryButton = (TextView) this.rootView.findViewById(R.id.live_sell_text_entry);
        this.webView = (CacheHybridWebView) this.rootView.findViewById(R.id.bubble_webcontent);
        this.entryButton.setOnClickListener(this);
        // Registers for bubble events as soon as the plugin is built, before any view is attached
        // to the host.
        BubbleEventManager.getInstance().addListener(this);
    }

    private void onBubbleClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13593, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Taps during or after a hide are ignored, because buttonShown drops to false the moment
        // hiding starts.
        if (!this.buttonShown) {
            logger.e("showwebview", "入口隐藏，无法点击");
            return;
        }
        // The bubble slides out with animation while the web panel opens with no slide of its own.
        hideButton(true);
        showWebview(false);
        logger.e("showwebview", "");
        // Event parameters are alternating key and value entries in one flat array, with the
        // numbers turned into strings by concatenating "".
        EventTracker2.track(EventType.SELL_BUBBLE_CLICK, new String[]{"courseID", this.courseId + "", "lessonID", this.lessonId + "", "liveRoomId", RoomData.getLiveRoomId(this.courseId, this.lessonId) + "", "roomMode", RoomData.getCurrentRoomMode(this.courseId, this.lessonId) + ""});
    }

    @Override
    public void showBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13594, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The root is added once, filling the overlay. Later calls reuse it.
        if (this.rootView.getParent() == null) {
            ViewGroup container = this.host.getOverlayContainer();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(this.rootView, params);
        }
        // Attaching comes first so that updateMargin finds a parent and picks matching params, and
        // so that showButton slides a view that is already in the hierarchy.
        attachBubbleImage();
        // Runs on every show, because attachBubbleImage sets margins only on first attachment, and
        // the host's bottom-bar state may have changed since then.
        updateMargin();
        // This does nothing when buttonShown is already true, so a repeated showBubble does not
        // replay the slide-in.
        showButton();
        // The web panel starts closed each time the bubble is shown.
        this.webContainer.setVisibility(View.GONE);
    }

    /**
     * Adds the bubble to the host's button container only once, pinned bottom-left. Gravity 80 is
     * Gravity.BOTTOM. Other container types get default params and no left margin.
     */
    private void attachBubbleImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13595, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup parent = this.host.getButtonContainer();
        // A view may have only one parent and addView throws IllegalStateException for a view that
        // already has one, so repeated shows skip re-adding and keep the current params.
        if (this.bubbleImage.getParent() == null) {
            this.bubbleImage.setImageResource(R.drawable.live_sell_bubble_content);
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only a vertical rule is set, so horizontally the bubble sits at the parent's
                // left edge, offset by leftMargin.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.leftMargin = this.leftMargin;
                parent.addView(this.bubbleImage, params);
            } else if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.gravity = 80;
                params2.leftMargin = this.leftMargin;
                parent.addView(this.bubbleImage, params2);
            } else {
                parent.addView(this.bubbleImage);
            }
            // Applies the normal or raised bottom margin to the params that were just attached.
            updateMargin();
        }
    }

    @Override
    public void hideBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The RuntimeException is created and handed to the logger, never thrown.
        logger.e("hide", new RuntimeException("sellbubble"));
        // An outside hide skips the slide, so the bubble goes straight to GONE, and the web panel
        // closes with it.
        hideButton(false);
        setWebviewVisible(false);
    }

    private void hideButton(boolean animate) {
        if (PatchProxy.proxy(new Object[]{animate ? (byte) 1 : 0}, this, changeQuickRedirect, false, 13597, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A second hide returns before touching the animation, so a slide-out that is already
        // running is not restarted.
        if (!this.buttonShown) {
            logger.e("hideButton", "按钮已经隐藏");
            return;
        }
        // The flag flips before animating so that the end callback and bubble taps act on the new
        // state right away.
        this.buttonShown = false;
        animateBubble(false, animate);
        logger.e("hideButton", "隐藏入口按钮");
    }

    private void showButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13598, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.buttonShown) {
            logger.e("showButton", "按钮正在显示了，返回");
            return;
        }
        this.buttonShown = true;
        // Showing always slides in, while hiding may be instant.
        animateBubble(true, true);
        logger.e("showButton", "显示入口按钮");
    }

    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13599, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the text entry is routed to this listener; the bubble image has its own.
        if (v.getId() == R.id.live_sell_text_entry) {
            // This reverses onBubbleClick: the bubble comes back and the panel closes.
            showButton();
            setWebviewVisible(false);
        }
    }

    private void setWebviewVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{visible ? (byte) 1 : 0}, this, changeQuickRedirect, false, 13600, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Opening plays the show animation, and closing is instant with no animation.
        if (visible) {
            this.webContainer.setVisibility(View.VISIBLE);
            this.webContainer.startAnimation(getSlideAnimation(true));
        } else {
            this.webContainer.setVisibility(View.GONE);
        }
        logger.e("hideWebview", "" + visible);
    }

    /**
     * Loads each animation from resources on first use and returns that same instance on every
     * later call.
     */
    private Animation getSlideAnimation(boolean slideIn) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{slideIn ? (byte) 1 : 0}, this, changeQuickRedirect, false, 13601, new Class[]{Boolean.TYPE}, Animation.class);
        if (result.isSupported) {
            return (Animation) result.result;
        } else if (slideIn) {
            if (this.showAnimation == null) {
                this.showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.live_sell_rect_show);
            }
            return this.showAnimation;
        } else {
            if (this.hideAnimation == null) {
                this.hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.live_sell_rect_close);
            }
            return this.hideAnimation;
        }
    }

    private void showWebview(boolean anim) {
        if (!PatchProxy.proxy(new Object[]{anim ? (byte) 1 : 0}, this, changeQuickRedirect, false, 13602, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            WebViewHelper.setMode(this.webView, 1);
            this.webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
            // The url goes through UrlBuilder.build and is loaded again on every open, so each
            // bubble tap reloads the page.
            this.webView.loadUrl(UrlBuilder.build(this.url));
            if (anim) {
                this.webContainer.setVisibility(View.VISIBLE);
                this.webContainer.startAnimation(getSlideAnimation(false));
            } else {
                this.webContainer.setVisibility(View.VISIBLE);
            }
            // The ternary takes only "yk_" in its true branch; the concatenation binds to the
            // false branch. Example: in another room with course 12 and lesson 34, lastfrom is
            // "zyb_kzyx_ptzb_12_34".
            EventTracker2.track(EventType.SELL_WEBVIEW_SHOW, new String[]{"courseID", this.courseId + "", "lessonID", this.lessonId + "", "lastfrom", LiveContext.isYkRoom() ? "yk_" : "zyb_kzyx_ptzb_" + this.courseId + "_" + this.lessonId, "liveRoomId", RoomData.getLiveRoomId(this.courseId, this.lessonId) + "", "roomMode", RoomData.getCurrentRoomMode(this.courseId, this.lessonId) + ""});
        }
    }

    /**
     * The previous slide's listener is detached first, so its end callback cannot later set
     * visibility for a superseded request. The method locks on the plugin instance.
     */
    private synchronized void animateBubble(boolean show, boolean anim) {
        if (!PatchProxy.proxy(new Object[]{show ? (byte) 1 : 0, anim ? (byte) 1 : 0}, this, changeQuickRedirect, false, 13603, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (this.translateAnimation != null) {
                this.translateAnimation.setAnimationListener(null);
            }
            if (anim) {
                // Each animated change builds a new animation object rather than reusing the last
                // one.
                this.translateAnimation = createTranslateAnimation(show);
                this.translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 13609, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                            // Reads buttonShown when the slide ends, so the final visibility
                            // follows the latest show or hide request.
                            if (SellBubblePlugin.this.buttonShown) {
                                SellBubblePlugin.this.bubbleImage.setVisibility(View.VISIBLE);
                            } else {
                                SellBubblePlugin.this.bubbleImage.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // The bubble stays visible during the slide in both directions. For a hide,
                // onAnimationEnd later switches it to GONE.
                this.bubbleImage.startAnimation(this.translateAnimation);
                this.bubbleImage.setVisibility(View.VISIBLE);
                return;
            }
            // Without animation, any running slide is cleared so the bubble is not left at a
            // translated offset, and then its visibility is set at once.
            this.bubbleImage.clearAnimation();
            if (show) {
                this.bubbleImage.setVisibility(View.VISIBLE);
            } else {
                this.bubbleImage.setVisibility(View.GONE);
            }
        }
    }

    private TranslateAnimation createTranslateAnimation(boolean show) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{show ? (byte) 1 : 0}, this, changeQuickRedirect, false, 13604, new Class[]{Boolean.TYPE}, TranslateAnimation.class);
        if (result.isSupported) {
            return (TranslateAnimation) result.result;
        }
        // Type 0 is Animation.ABSOLUTE, so these are pixel offsets on x only. Showing moves from
        // -72dp, off to the left, to 0, and hiding moves from 0 to -72dp.
        float startX = show ? (float) (-DensityUtil.dp2px(72.0f)) : 0.0f;
        float endX = show ? 0.0f : (float) (-DensityUtil.dp2px(72.0f));
        TranslateAnimation translateAnimation = new TranslateAnimation(0, startX, 0, endX, 0, 0.0f, 0, 0.0f);
        // The slide takes 500 ms on an accelerating curve. Fill-after holds the end offset, so a
        // hiding bubble does not snap back before GONE applies.
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    public void show() {
        showBubble();
    }

    /** The more menu opened or changed: the bubble stays in front and takes its margins again. */
    public void onMoreMenuOpen() {
        // bringToFront runs only while the bubble is attached. updateMargin runs either way,
        // because it handles an unattached bubble.
        if (bubbleImage.getParent() != null) {
            bubbleImage.bringToFront();
        }
        updateMargin();
    }

    public void onMoreMenuUpdate() {
        onMoreMenuOpen();
    }

    /**
     * Recomputes the bottom margin from the host's current bottom-bar state.
     */
    public void onLayoutChanged() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13605, new Class[0], Void.TYPE).isSupported) {
            updateMargin();
        }
    }

    /**
     * Same margin refresh as onLayoutChanged, with its own patch entry.
     */
    public void onViewportChanged() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13606, new Class[0], Void.TYPE).isSupported) {
            updateMargin();
        }
    }

    private void updateMargin() {
        boolean shownBottomBar;
        RelativeLayout.LayoutParams params;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13607, new Class[0], Void.TYPE).isSupported && this.bubbleImage != null) {
            // A RelativeLayout parent gets RelativeLayout params, so the ALIGN_PARENT_BOTTOM rule
            // from attachBubbleImage is kept; the existing params object is edited in place.
            if (this.bubbleImage.getParent() instanceof RelativeLayout) {
                shownBottomBar = this.host.isBottomBarShown();
                params = (RelativeLayout.LayoutParams) this.bubbleImage.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The raised margin applies only when the bar is shown and the type is 0. For
                // example, type 0 with the bar shown gives 50dp, type 0 in full screen gives 17dp,
                // and type 1 gives 10dp either way.
                if (!shownBottomBar || this.bubbleType != 0) {
                    params.bottomMargin = this.normalBottomMargin;
                } else {
                    params.bottomMargin = this.raisedBottomMargin;
                }
                // setLayoutParams is called again so that the view requests a new layout; editing
                // the margin field alone would not.
                this.bubbleImage.setLayoutParams(params);
                return;
            }
            // Parents that are not RelativeLayout keep their own margin params. Before attachment
            // getLayoutParams is null, so fresh FrameLayout params are created.
            shownBottomBar = this.host.isBottomBarShown();
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) this.bubbleImage.getLayoutParams();
            if (params2 == null) {
                params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (!shownBottomBar || this.bubbleType != 0) {
                params2.bottomMargin = this.normalBottomMargin;
            } else {
                params2.bottomMargin = this.raisedBottomMargin;
            }
            this.bubbleImage.setLayoutParams(params2);
        }
    }

    /**
     * The superclass runs first. Then the running slide's listener is detached and the slide is
     * cancelled, so no end callback touches the bubble after destroy.
     */
    public void onDestroy(LifecycleOwner owner) {
        if (!PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 13608, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            super.onDestroy(owner);
            if (this.translateAnimation != null) {
                this.translateAnimation.setAnimationListener(null);
                this.translateAnimation.cancel();
            }
        }
    }
}
