/*
 * Builds and drives the loading and message overlay for the video player from one inflated layout.
 * The constructor inflates the layout, and bindViews looks up its child views once, caching them
 * in fields that the show and hide methods reuse. applyTheme stores an IconStyle and applies its
 * colours and drawables, including the loading drawable that showLoading, hideLoading and
 * stopLoading cast to AnimationDrawable. showMessage uses the stored style to choose an icon, so
 * applyTheme must run before the first showMessage. A click on the action button is forwarded to
 * the HintCallback supplied by the owner.
 */
package com.dradenor.yike.screen.plugin.video.view;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.screen.plugin.video.view.iconstyle.IconStyle;

/**
 * 视频播放器样式方面的
 *
 */
public class HintView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives action-button clicks; release sets it to null.
     */
    private HintCallback callback;
    //所有的有效view都添加到这个view上
    private View rootView;
    // loading对应的父view
    private View loadingContainer;
    //loading对应的图片
    private ImageView loadingImage;


    //提示框对应的父view
    private View messageView;

    //提示信息
    private TextView messageText;

    //提示对应的图片
    private ImageView iconView;

    /**
     * Button whose visibility showMessage toggles; its clicks reach callback.onAction.
     */
    private TextView actionButton;

    //其他提示信息
    private TextView extraText;

    /**
     * Set only by applyTheme; updateIcon reads it for every message.
     */
    private IconStyle theme;
    private FragmentActivity activity;

    public HintView(FragmentActivity activity, HintCallback callback) {
        // Inflated without a parent; the owner attaches getRootView to its own container.
        rootView = View.inflate(activity, R.layout.layout_screen_video_hint, null);
        this.callback = callback;
        this.activity = activity;
        // Binding here lets applyTheme run right after construction, since it uses the bound views
        // directly.
        bindViews();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After release the root is null, and the loading overlay is not shown.
        if (null == rootView) return;
        bindViews();
        loadingContainer.setVisibility(View.VISIBLE);
        // The cast requires the loading image's drawable to be an animation list, which applyTheme
        // sets from the theme's indicator resource.
        AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
        if (animation != null) {
            // An animation that is already running is left as is rather than restarted.
            if (animation.isRunning()) {
                return;
            }
            animation.start();
        }

    }

    /**
     * 隐藏加载中
     */
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingImage == null || loadingContainer == null) {
            return;
        }
        AnimationDrawable animation = ((AnimationDrawable) loadingImage.getDrawable());
        // Stops the animation before hiding its container.
        animation.stop();
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Unlike hideLoading, only freezes the animation and leaves the loading container visible.
     */
    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingImage == null || loadingContainer == null) {
            return;
        }
        AnimationDrawable animation = ((AnimationDrawable) loadingImage.getDrawable());
        animation.stop();

    }

    /**
     * 隐藏消息
     */
    public void hideMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52030, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live LiveBackGroundManager hideMessage .... ");
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示消息
     *
     * @param msg           消息
     * @param isActionEable 是否显示按钮
     */

    public void showMessage(CharSequence msg, boolean isActionEable) {
        if (PatchProxy.proxy(new Object[]{msg, new Byte(isActionEable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52031, new Class[]{CharSequence.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Re-binding does nothing once the views are found; it only looks them up if that has not
        // yet succeeded.
        bindViews();
        messageView.setVisibility(View.VISIBLE);
        // The text is set as a plain String, so spans in msg are dropped, but updateIcon still
        // compares the original msg.
        messageText.setText(msg.toString());
        updateIcon(msg);
        if (isActionEable) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        // A fresh listener is set on every call and replaces the previous one.
        actionButton.setOnClickListener(new ActionClickListener());
    }

    public class ActionClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        ActionClickListener() {}

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52035, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The listener is attached only to the action button, whose id is this case, so each
            // click on it calls onAction.
            switch (v.getId()) {
                case R.id.textview_ll_live_video_repaly:
                    callback.onAction();
                    break;
            }
        }
    }

    /**
     * Drops the root and the callback; the cached child view fields stay set, so bindViews will
     * not look them up again.
     */
    public void release() {
        rootView = null;
        callback = null;
    }

    public interface HintCallback {
        void onAction();
    }
    
    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52032, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With both fields set, the lookup has already run; these two of the seven view fields
        // serve as the marker that they are cached.
        if (null != loadingContainer && null != messageText) return;
        loadingContainer = rootView.findViewById(R.id.layout_live_video_loading);
        loadingImage = (ImageView) rootView.findViewById(R.id.image_live_video_loading);
        messageView = rootView.findViewById(R.id.ll_live_video_message);
        messageText = (TextView) rootView.findViewById(R.id.message_live_video_text);
        iconView = (ImageView) rootView.findViewById(R.id.message_live_video_icon);
        actionButton = (TextView) rootView.findViewById(R.id.textview_ll_live_video_repaly);
        extraText = (TextView) rootView.findViewById(R.id.message_live_video_extra_text);

    }

    /**
     * Picks the message icon by comparing msg with known string resources in this order, and the
     * first match wins; the reopen check is a substring test rather than equality. Example: a
     * message equal to live_text_net_break gets the theme's selected icon, and unmatched text gets
     * the disabled icon, the same as lesson end.
     */
    private void updateIcon(CharSequence msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 52033, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without an icon view there is nothing to update.
        if (iconView == null) {
            return;
        }
        if (TextUtils.equals(msg, LiveContext.getContext().getApplicationContext().getString(R.string.live_text_teacher_pause))) {
            //老师暂停课程
            iconView.setImageResource(theme.getIconRes());
        } else if (TextUtils.equals(msg, LiveContext.getContext().getApplicationContext().getString(R.string.live_text_net_break))) {
            //网络断开
            iconView.setImageResource(theme.getSelectedIconRes());
        } else if (TextUtils.equals(msg, LiveContext.getContext().getApplicationContext().getString(R.string.live_text_lesson_end))) {
            //课程结束
            iconView.setImageResource(theme.getDisabledIconRes());
        } else if (!TextUtils.isEmpty(msg) && msg.toString().contains("课程重开")) { //课程重开
            iconView.setImageResource(theme.getBadgeRes());
        } else if (TextUtils.equals(msg, LiveContext.getContext().getApplicationContext().getString(R.string.live_text_flash_error))) {
            //flash错误
            iconView.setImageResource(theme.getPressedIconRes());
        } else if (TextUtils.equals(msg, LiveContext.getContext().getApplicationContext().getString(R.string.live_text_in_class))) {
            //上课中
            iconView.setImageResource(theme.getHintIconRes());
        } else {
            iconView.setImageResource(theme.getDisabledIconRes());
        }
        // If the chosen resource is an animation list, it is started, so animated icons play
        // without further calls.
        if (iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).start();
        }
    }

    /**
     * 设置对应的样式
     */
    public void applyTheme(IconStyle theme) {
        if (PatchProxy.proxy(new Object[]{theme}, this, changeQuickRedirect, false, 52034, new Class[]{IconStyle.class}, Void.TYPE).isSupported) {
            return;
        }
        // All six views used below must already be bound, which the constructor ensures.
        this.theme = theme;
        messageView.setBackgroundColor(activity.getResources().getColor(theme.getTextColorRes()));
        messageText.setTextColor(activity.getResources().getColor(theme.getTextColorSelectedRes()));
        actionButton.setBackgroundResource(theme.getShadowRes());
        actionButton.setTextColor(activity.getResources().getColor(theme.getTextColorDisabledRes()));
        loadingContainer.setBackgroundColor(activity.getResources().getColor(theme.getHintColorRes()));
        // This is the drawable that showLoading, hideLoading and stopLoading cast to
        // AnimationDrawable.
        loadingImage.setImageResource(theme.getIndicatorRes());
        extraText.setTextColor(activity.getResources().getColor(theme.getHintTextColorRes()));
    }
}
