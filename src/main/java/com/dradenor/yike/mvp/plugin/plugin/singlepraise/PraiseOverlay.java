/*
 * Shows a praise banner over the live room. Two Lottie animations and a name line sit in an
 * inflated layout that is attached to a host view and removed three seconds later. The constructor
 * inflates the views once and creates a main-looper handler. showResult and showPraise reattach
 * the layout and replay the animations, and hide detaches it and pauses them. release drops the
 * handler, root, host and activity, after which showPraise returns early.
 */
package com.dradenor.yike.mvp.plugin.plugin.singlepraise;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.service.IMvpSignalTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.model.RecordVideoViewModel;
import com.dradenor.yike.mvp.plugin.common.util.RealNamePerPreference;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.args.SinglePraiseArgs;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.message.PraiseMessage;

public class PraiseOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup root;
    private LottieAnimationView leftAnim;
    private LottieAnimationView rightAnim;
    private TextView nameText;
    private long userId;
    private String userName;
    private Handler handler;
    private SinglePraiseArgs config;
    private SinglePraiseArgs.ContainerProvider resultInfo;
    private LiveBaseActivity activity;
    private ViewGroup host;
    private PraiseMessage result;

    /**
     * Reads activity and containerProvider straight from config, so config must be non-null. The
     * user name taken here is recomputed on every show.
     */
    public PraiseOverlay(SinglePraiseArgs config) {
        this.config = config;
        this.activity = config.activity;
        this.resultInfo = config.containerProvider;
        userId = LiveContext.getInstance().getUserId();
        userName = LiveContext.getInstance().getUserName();
        initViews();
    }

    /**
     * Keeps the latest message in result and forwards only its content. A null message is ignored.
     */
    public void showResult(PraiseMessage result, LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{result, signal}, this, changeQuickRedirect, false, 47058, new Class[]{PraiseMessage.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result == null) {
            return;
        }
        this.result = result;
        showPraise(result.content, signal);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47059, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The delayed hide in showPraise runs on the main thread through this handler.
        handler = new Handler(Looper.getMainLooper());
        // Inflated without a parent so that attachToHost can choose the host each time the banner
        // is shown.
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.plugin_praise_overlay_layout, null);
        leftAnim = root.findViewById(R.id.plugin_praise_overlay_lottie_left);
        rightAnim = root.findViewById(R.id.plugin_praise_overlay_lottie_right);
        nameText = root.findViewById(R.id.plugin_praise_name_text);
        // With clipping turned off, the animations may draw into the padding and outside the
        // root's bounds.
        root.setClipToPadding(false);
        root.setClipChildren(false);
    }

    /**
     * 展示点赞
     */
    public void showPraise(PraiseMessage.PraiseContent content, LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{content, signal}, this, changeQuickRedirect, false, 47060, new Class[]{PraiseMessage.PraiseContent.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || content == null || root == null)
            return;
        // When the trace service is available, the signal is reported to it as consumed. Any
        // exception from the lookup or the report is swallowed, so the banner is still shown.
        if (signal != null) {
            try {
                IMvpSignalTrace service = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                if (service != null) {
                    service.traceConsumed(signal);
                }
            } catch (Exception e) {
            }
        }
        // The event carries three key/value pairs built from config's endTime, startTime and
        // groupId, in that order.
        EventTracker2.track(EventType.SINGLE_PRAISE_SHOW, new String[]{"courseID", config.endTime + "", "lessonID", config.startTime + "", "groupID", config.groupId + ""});
        attachToHost();
        root.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        // Both animations are paused and cleared before the new one is chosen, so a repeated show
        // starts from a fresh state.
        rightAnim.pauseAnimation();
        leftAnim.pauseAnimation();
        leftAnim.clearAnimation();
        rightAnim.clearAnimation();
        // Only the right animation is set to loop forever, while the left keeps its existing
        // repeat count.
        rightAnim.setRepeatCount(ValueAnimator.INFINITE);
        // Types 0, 1 and 2 each choose their own animation, and any other type falls back to the
        // type 0 animation.
        switch (content.type) {
            case 0:
                rightAnim.setAnimation(R.raw.plugin_praise_type_0);
                break;
            case 1:
                rightAnim.setAnimation(R.raw.plugin_praise_type_1);
                break;
            case 2:
                rightAnim.setAnimation(R.raw.plugin_praise_type_2);
                break;
            default:
                rightAnim.setAnimation(R.raw.plugin_praise_type_0);
        }
        leftAnim.playAnimation();
        rightAnim.playAnimation();
        // Name priority is the message's niceName, then the stored real name, then the live
        // context's user name.
        if (TextUtils.isEmpty(content.niceName)) {
            if (TextUtils.isEmpty(RealNamePerPreference.getRealname())) {
                userName = LiveContext.getInstance().getUserName();
            } else {
                userName = RealNamePerPreference.getRealname();
            }
        } else {
            userName = content.niceName;
        }
        // With the name Ann and the text Well done, the label reads "Ann,Well done". With no name
        // at all, it is just the text.
        String text = TextUtils.isEmpty(userName) ? "" : (userName + ",");
        nameText.setText(String.format("%s%s", text, content.text));
        // Pending callbacks are cleared first, so only the latest show's three-second timer hides
        // the banner and an earlier show cannot cut a later one short.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47065, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // After 3000 ms both views are hidden, and hide detaches root from its host.
                nameText.setVisibility(View.GONE);
                root.setVisibility(View.GONE);
                hide();
            }
        }, 3000);
    }

    private void attachToHost() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47061, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A view can have only one parent, so root is removed from any earlier host before it is
        // added again.
        if (root.getParent() != null) {//已经添加过
            ((ViewGroup) root.getParent()).removeView(root);
        }
        try {
            // In full screen the activity's content view is always the host. Otherwise the
            // provider's container is used when it supplies one.
            if (isFullScreen()) {//全屏
                host = activity.findViewById(android.R.id.content);
            } else {
                if (resultInfo != null && resultInfo.getContainer() != null) {
                    host = resultInfo.getContainer();
                } else {
                    host = activity.findViewById(android.R.id.content);
                }
            }
            // Failures while finding or adding to the host are printed and swallowed, which leaves
            // root unattached.
            host.addView(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isFullScreen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47062, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The full-screen flag comes from the activity's RecordVideoViewModel, and an unset value
        // counts as not full screen.
        Boolean value = (Boolean) RecordVideoViewModel.get(activity).getFullScreenData().getValue();
        if (value != null) {
            return value;
        }
        return false;
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47063, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Root, host and handler are kept, so a later showPraise can attach and play again.
        if (host != null && root != null) {
            host.removeView(root);
        }
        if (leftAnim != null) {
            leftAnim.pauseAnimation();
        }
        if (rightAnim != null) {
            rightAnim.pauseAnimation();
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing callbacks first keeps a pending hide from running against views that are about
        // to be set to null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Views are detached and dropped only when a host was recorded. Without one, root stays
        // set, but the cleared activity still makes showPraise return early.
        if (host != null && root != null) {
            leftAnim.clearAnimation();
            rightAnim.clearAnimation();
            host.removeView(root);
            root = null;
            host = null;
        }
        if (activity != null) {
            activity = null;
        }
    }
}
