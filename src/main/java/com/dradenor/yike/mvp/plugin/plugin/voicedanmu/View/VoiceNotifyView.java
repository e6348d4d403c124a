/*
 * Shows a recording overlay built from an inflated layout that holds a tip, a text line and a
 * Lottie animation; the overlay is attached to the given parent only when it is shown. initView
 * inflates it hidden. showRecording adds it to the parent if it is detached, makes it visible and
 * resets the tip to the slide-up state. showReleaseToCancel and showSlideUpToCancel switch the
 * background and tip while it is shown, and dismiss pauses the animation, hides the overlay and
 * detaches it. Failures while showing or dismissing are logged, not thrown.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.LogcatHelper;

public class VoiceNotifyView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private View rootView;
    private LinearLayout layout;
    private TextView textView;
    private TextView tipText;
    private LottieAnimationView animationView;
    private RelativeLayout bgLayout;
    /**
     * Container the overlay is added to in showRecording and removed from in dismiss; it is held
     * from construction onward.
     */
    private ViewGroup parent;

    public VoiceNotifyView(ViewGroup parent, Context context) {
        this.parent = parent;
        initView(context);
    }

    /**
     * description : 初始化View
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 47166, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
        // With a null root, the layout parameters in the XML root are not applied, and addView
        // later supplies the parent's defaults. The root starts GONE, so isShowing is false until
        // showRecording.
        rootView = LayoutInflater.from(context).inflate(R.layout.voice_danmu_notify_recording_view, null);
        layout = rootView.findViewById(R.id.linear_layout);
        textView = rootView.findViewById(R.id.text_info);
        tipText = rootView.findViewById(R.id.tip_text);
        animationView = rootView.findViewById(R.id.recoding_anim_view);
        bgLayout = rootView.findViewById(R.id.rs_bg);
        rootView.setVisibility(View.GONE);
    }

    /**
     * description : 开始录音，显示自定义的视图
     */
    public void showRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47167, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // A second call while visible does nothing, so the tip is not reset in the middle of a
            // recording; after dismiss the root is GONE and detached, so it is added again.
            if (!isShowing()) {
                if (rootView.getParent() == null) {
                    parent.addView(rootView);
                }
                layout.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
                // Every new show starts in the slide-up-to-cancel state, even if the last
                // recording ended in the release-to-cancel state.
                showSlideUpToCancel();
            }
        } catch (Exception e) {
            LogcatHelper.e("VoiceNotifyView showRecoding error [ " + Log.getStackTraceString(e) + " ]");
        }
    }

    /**
     * description : 播放的时候设定进程
     */
    public void setProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47168, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The input is a percentage: 50 becomes 0.5 and is applied, while 0, 100 and anything
        // outside that range give values not strictly between 0 and 1 and leave the animation
        // unchanged.
        progress = (float) (progress / 100.0);
        if (progress > 0 && progress < 1) {
            final float finalProgress = progress;
            // Posting through the animation view queues the update on the view's UI thread, so
            // progress can be reported from other threads.
            animationView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47174, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    animationView.setProgress(finalProgress);
                }
            });
        }
    }

    /**
     * description : 滑动提示取消
     */
    public void showSlideUpToCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bgLayout.setBackgroundResource(R.drawable.voice_danmu_rs_bg);
        tipText.setText("松手发送，上滑取消");
    }

    /**
     * description : 显示确定取消的提示
     */
    public void showReleaseToCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pairs with showSlideUpToCancel; each sets both the background and the tip, so calling
        // either one fully switches the state.
        bgLayout.setBackgroundResource(R.drawable.voice_danmu_rs_bg_change);
        tipText.setText("松开即可取消发送");
    }

    /**
     * description : 设置视图文字的内容
     */
    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 47171, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Concatenating with an empty string shows a null argument as the text null instead of
        // passing null to setText.
        textView.setText("" + text);
    }

    /**
     * description : 隐藏视图
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47172, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (animationView != null) {
                animationView.pauseAnimation();
            }
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            if (parent != null)
                parent.removeView(rootView);
            // Only the context is cleared; the inflated views stay, so showRecording can reattach
            // the same root later.
            mContext = null;
        } catch (Exception e) {
            LogcatHelper.e("VoiceNotifyView dismiss error [ " + Log.getStackTraceString(e) + " ]");
        }
    }

    /**
     * description : 是否显示
     */
    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47173, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Visibility alone decides; whether the root is attached to parent is not checked.
        return rootView.getVisibility() == View.VISIBLE ? true : false;
    }

}
