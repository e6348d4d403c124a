/*
 * Builds and drives a bottom bar for audio mic linking: a main bar added to mainParent, plus a
 * small overlay tab that moves between mainParent and overlayParent. The public event methods set
 * the shared status and memberBean fields. They then redraw the avatar, title and action button
 * through refreshAll or updateStatusView. Tapping the action button reports onEnter or onExit to
 * the StateListener, and tapping the overlay switches between the full bar and the tab. Views are
 * created lazily by show or ensureAttached, and reset drops both so the next call inflates them
 * again.
 */
package com.dradenor.yike.mvp.plugin.audiomic.view;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.audiomic.AudioMicPlugin;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicMemberBean;
import com.dradenor.yike.mvp.plugin.audiomic.model.HandState;
import com.dradenor.yike.mvp.plugin.audiomic.state.StateListener;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class AudioMicView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixel height of the main bar, read once from a dimension resource; also the bottom margin
     * that lifts the overlay above the bar when both sit in mainParent.
     */
    private final int barHeight;
    private ViewGroup mainParent;
    private ViewGroup overlayParent;
    private View micView;
    private FrameLayout micFrame;
    private RelativeLayout micContainer;
    private RecyclingImageView avatarImage;
    private LottieAnimationView waveAnimation;
    private TextView titleText;
    private LinearLayout actionButton;
    private ImageView loadingIcon;
    private TextView statusText;
    private View overlayView;
    private View overlayPrimaryView;
    private View overlaySecondaryView;
    /**
     * Member currently on the mic, or null; when set, the avatar and title show this member
     * instead of the status-based defaults.
     */
    private AudioMicMemberBean memberBean = null;
    /**
     * Cached skin type, where 0 means not read yet; updateStatusView fills it once, and reset does
     * not clear it.
     */
    private int themeState = 0;
    private final StateListener listener;

    /**
     * True while the overlay sits in overlayParent with the main bar hidden; the overlay click
     * handler reads it to pick the direction of the toggle.
     */
    boolean overlayVisible = false;

    /**
     * Hand-raise state that picks the button look, the label and what a button tap does.
     */
    private HandState status = HandState.Handable;

    /**
     * Only stores the parents and listener; no view exists until show or ensureAttached runs.
     */
    public AudioMicView(ViewGroup parent, ViewGroup overlay, StateListener stateListener) {
        mainParent = parent;
        overlayParent = overlay;
        // Each method below first asks PatchProxy whether the call is redirected, and returns
        // early when the result reports isSupported.
        barHeight = (int) DensityUtil.getDimension(2131165274);
        listener = stateListener;
    }

    /**
     * Attaches the bar and places the overlay in mainParent above it, then resets status to
     * Handable before redrawing; memberBean is kept, so an on-mic member still shows.
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AudioMicPlugin.logger.e("AudioMicView", "显示主视图");
        inflateViews();
        micView.setVisibility(View.VISIBLE);
        ensureOverlay();
        attachOverlay(false);
        status = HandState.Handable;
        refreshAll();
    }

    /**
     * Order matters only loosely: each of the three updaters checks its own views and reads status
     * and memberBean as they are at call time.
     */
    private void refreshAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateAvatar();
        updateStatusView();
        updateTitle();
    }

    /**
     * With a member, binds that member's avatar using the same resource as placeholder and error
     * image, and starts the wave animation; with no member, every status gets the same default
     * image and the wave stops.
     */
    private void updateAvatar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43877, new Class[0], Void.TYPE).isSupported || avatarImage == null) {
            return;
        }
        if (memberBean != null) {
            avatarImage.bind(memberBean.avatar, 2131230950, 2131230950);
            playWave();
        } else {
            switch (status) {
                case Handing:
                case Publishing:
                    avatarImage.setImageResource(2131230950);
                    break;
                case Handable:
                default:
                    avatarImage.setImageResource(2131230950);
                    break;
            }
            stopWave();
        }
    }

    private void updateTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43878, new Class[0], Void.TYPE).isSupported || titleText == null) {
            return;
        }
        if (memberBean != null) {
            // The current user on the mic gets the same fixed text that the Micing status uses;
            // anyone else gets a formatted template with their name.
            if (memberBean.uid == LiveContext.getUserInfo().getUid()) {
                titleText.setText(2131820608);
            } else {
                // Names longer than 7 characters are cut to their first 7 plus "..."; a
                // 10-character name becomes 7 characters followed by "...".
                if (memberBean.uname != null && memberBean.uname.length() > 7) {
                    titleText.setText(String.format(LiveContext.getContext().getString(2131820609), memberBean.uname.substring(0, 7) + "..."));
                } else {
                    titleText.setText(String.format(LiveContext.getContext().getString(2131820609), memberBean.uname));
                }
            }
        } else {
            // Without a member, only Micing has a distinct title; HandCanceling has no case here,
            // so the previous title text stays.
            switch (status) {
                case Handable:
                    titleText.setText(2131820602);
                    break;
                case Handing:
                    titleText.setText(2131820602);
                    break;
                case HandCancelable:
                    titleText.setText(2131820602);
                    break;
                case Publishing:
                    titleText.setText(2131820602);
                    break;
                case Micing:
                    titleText.setText(2131820608);
                    break;
            }
        }
    }

    /**
     * With skin type one and a non-empty skin config, builds a rounded drawable in the normal or
     * disabled skin color, sets the matching text color and returns. Otherwise it falls back to
     * drawable resources, and the disabled fallback leaves the text color as it was.
     */
    private void updateButtonBackground(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43879, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || actionButton == null || statusText == null) {
            return;
        }
        if (ChangeSkinUtil.isSkinTypeOne()) {
            InClassSkin.AudioMicView audioMicViewSkin = ChangeSkinUtil.getInClassSkin().audioLinkMic;
            if (!audioMicViewSkin.isEmpty()) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // setCornerRadius takes pixels, so the corners are 80 px on every screen density.
                float f = 80;
                gradientDrawable.setCornerRadius(f);
                if (enabled) {
                    gradientDrawable.setColor(ChangeSkinUtil.ColorParser.parseColor(audioMicViewSkin.audioLinkMicBtnNormalBgColor));
                    actionButton.setBackground(gradientDrawable);
                    statusText.setTextColor(ChangeSkinUtil.ColorParser.parseColor(audioMicViewSkin.audioLinkMicTextColor));
                } else {
                    gradientDrawable.setColor(ChangeSkinUtil.ColorParser.parseColor(audioMicViewSkin.audioLinkMicBtnDisableBgColor));
                    actionButton.setBackground(gradientDrawable);
                    statusText.setTextColor(ChangeSkinUtil.ColorParser.parseColor(audioMicViewSkin.audioLinkMicTextDisableColor));
                }
                return;
            }
        }

        if (enabled) {
            actionButton.setBackgroundResource(2131230951);
            statusText.setTextColor(statusText.getResources().getColor(2131099819));
        } else {
            actionButton.setBackgroundResource(2131230957);
        }
    }

    /**
     * Maps status to an enabled or disabled button plus either a text label or the spinning
     * loading icon. Only Handable and HandCancelable enable the button, matching the two states in
     * which the click handler acts.
     */
    private void updateStatusView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43880, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads the skin type on first use only; later skin changes do not update the cached
        // value.
        if (themeState == 0) {
            themeState = ChangeSkinUtil.getSkinType();
        }
        switch (status) {
            case Handable:
                updateButtonBackground(true);
                if (statusText != null) {
                    statusText.setText(2131820604);
                }
                showStatusText();
                break;
            case Handing:
                updateButtonBackground(false);
                showLoading();
                break;
            case HandCancelable:
                updateButtonBackground(true);
                statusText.setText(2131820605);
                showStatusText();
                break;
            case Publishing:
                updateButtonBackground(false);
                showLoading();
                break;
            case Micing:
                updateButtonBackground(false);
                statusText.setText(2131820607);
                // For Micing, the fixed color resource replaces the text color only when the
                // cached skin type is not 1; under skin type 1 the disabled skin color set just
                // above stays.
                if (themeState != 1) {
                    statusText.setTextColor(statusText.getResources().getColor(2131099833));
                }
                showStatusText();
                break;
            // The button click sets HandCanceling before calling onExit, so the loading icon stays
            // until a later callback changes status.
            case HandCanceling:
                updateButtonBackground(false);
                showLoading();
                break;
        }
    }

    /**
     * clearAnimation stops the rotation that showLoading started, so hiding the icon does not
     * leave an animation attached to it.
     */
    private void showStatusText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43881, new Class[0], Void.TYPE).isSupported || loadingIcon == null) {
            return;
        }
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Loads a fresh animation from resources on every call and starts it on the icon.
     */
    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43882, new Class[0], Void.TYPE).isSupported || loadingIcon == null) {
            return;
        }
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(AnimationUtils.loadAnimation(LiveContext.getContext(), 2130772141));
        statusText.setVisibility(View.GONE);
    }

    /**
     * Makes the Lottie view visible before playing, because stopWave leaves it GONE.
     */
    private void playWave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43883, new Class[0], Void.TYPE).isSupported || waveAnimation == null) {
            return;
        }
        waveAnimation.setVisibility(View.VISIBLE);
        waveAnimation.playAnimation();
    }

    /**
     * Pauses rather than cancels the Lottie animation, then hides the view.
     */
    private void stopWave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43884, new Class[0], Void.TYPE).isSupported || waveAnimation == null) {
            return;
        }
        waveAnimation.pauseAnimation();
        waveAnimation.setVisibility(View.GONE);
    }

    /**
     * The first call inflates the layout with no root, so its layout params come from
     * createMainLayoutParams. It then looks up the children and wires the button click. Every call
     * detaches micView and adds it to mainParent again, so repeated calls never add it twice, and
     * then reapplies the skin.
     */
    private void inflateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (micView == null) {
            micView = LayoutInflater.from(mainParent.getContext()).inflate(2131558560, null);
            micFrame = micView.findViewById(2131363143);
            micContainer = micView.findViewById(2131365397);
            avatarImage = micView.findViewById(2131363747);
            waveAnimation = micView.findViewById(2131364522);
            titleText = micView.findViewById(2131366498);
            actionButton = micView.findViewById(2131364356);
            loadingIcon = micView.findViewById(2131363794);
            statusText = micView.findViewById(2131366230);
            // The handler reads status when tapped, not when it was created.
            actionButton.setOnClickListener(new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43908, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    switch (status) {
                        case Handable:
                            if (listener != null) {
                                listener.onEnter();
                            }
                            break;
                        case Handing:
                            break;
                        case HandCancelable:
                            if (listener != null) {
                                // Switching to HandCanceling and redrawing before onExit disables
                                // the button and makes a second tap during the cancel do nothing;
                                // with a null listener the tap changes nothing.
                                status = HandState.HandCanceling;
                                updateStatusView();
                                listener.onExit();
                            }
                            break;
                        case Publishing:
                            break;
                        case Micing:
                            break;
                        case HandCanceling:
                            break;
                    }
                }
            });
        }
        // addView throws if the child already has a parent, so the view is detached first.
        removeFromParent(micView);
        mainParent.addView(micView, createMainLayoutParams());
        applySkin();
    }

    /**
     * Recolors the frame's existing background in place, which requires that background to be a
     * GradientDrawable. It also sets a two-state button background from the skin's normal and
     * disabled colors with the same 80 px radius.
     */
    private void applySkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43886, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (ChangeSkinUtil.isSkinTypeOne()) {
            InClassSkin.AudioMicView audioMicViewSkin = ChangeSkinUtil.getInClassSkin().audioLinkMic;
            if (!audioMicViewSkin.isEmpty()) {
                GradientDrawable micFrameDrawable = (GradientDrawable) micFrame.getBackground();
                micFrameDrawable.setColor(ChangeSkinUtil.ColorParser.parseColor(audioMicViewSkin.audioLinkMicBgColor));
                micFrame.setBackground(micFrameDrawable);

                statusText.setTextColor(ChangeSkinUtil.ColorParser.parseColor(audioMicViewSkin.audioLinkMicTextColor));

                float f = 80;
                ChangeSkinUtil.setViewStateBackground(actionButton, audioMicViewSkin.audioLinkMicBtnNormalBgColor, null, null, audioMicViewSkin.audioLinkMicBtnDisableBgColor, null, f);
            }
        }
    }

    /**
     * Inflates the overlay once and wires its click. If the overlay is in overlayParent, the click
     * brings back the main bar; otherwise it hides the bar and moves the overlay out.
     */
    private void ensureOverlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43887, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (overlayView == null) {
            overlayView = LayoutInflater.from(mainParent.getContext()).inflate(2131558561, null);
            overlayPrimaryView = overlayView.findViewById(2131363597);
            overlaySecondaryView = overlayView.findViewById(2131363596);
            overlayView.setOnClickListener(new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43909, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (overlayVisible) {
                        showMainView();
                    } else {
                        hideView();
                    }
                }
            });
        }
    }

    /**
     * Records the new placement, detaches the overlay and adds it either to overlayParent showing
     * the primary child, or to mainParent showing the secondary child.
     */
    private void attachOverlay(boolean show) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43888, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (overlayView == null) {
            ensureOverlay();
        }
        overlayVisible = show;
        removeFromParent(overlayView);
        ViewGroup.LayoutParams overlayParams = createOverlayParams(show);
        if (show) {
            overlayParent.addView(overlayView, overlayParams);
            overlaySecondaryView.setVisibility(View.GONE);
            overlayPrimaryView.setVisibility(View.VISIBLE);
        } else {
            mainParent.addView(overlayView, overlayParams);
            overlaySecondaryView.setVisibility(View.VISIBLE);
            overlayPrimaryView.setVisibility(View.GONE);
        }
    }

    /**
     * Size comes from two dimension resources and is bottom-centered. The margin is 0 in
     * overlayParent and barHeight in mainParent; with a 120 px bar, the overlay's bottom edge sits
     * 120 px above mainParent's bottom, just on top of the bar.
     */
    private ViewGroup.LayoutParams createOverlayParams(boolean overlayVisible) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(overlayVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43889, new Class[]{Boolean.TYPE}, ViewGroup.LayoutParams.class);
        if (result.isSupported) {
            return (ViewGroup.LayoutParams) result.result;
        }
        int i = (int) DensityUtil.getDimension(2131165276);
        int height = (int) DensityUtil.getDimension(2131165275);
        // FrameLayout params are used for both parents, so each parent must accept them.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(i, height);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = overlayVisible ? 0 : barHeight;
        return params;
    }

    /**
     * Full width, barHeight tall, pinned to the bottom of mainParent.
     */
    private FrameLayout.LayoutParams createMainLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43890, new Class[0], FrameLayout.LayoutParams.class);
        if (result.isSupported) {
            return (FrameLayout.LayoutParams) result.result;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                barHeight
        );
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = 0;
        return params;
    }

    /**
     * Does nothing for a null or unattached view; it casts the parent to ViewGroup before
     * removing.
     */
    private void removeFromParent(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43891, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(view);
        }
    }

    /**
     * Inflates the bar if needed so it can be hidden, then moves the overlay to overlayParent.
     */
    private void hideView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (micView == null) {
            inflateViews();
        }
        micView.setVisibility(View.GONE);
        attachOverlay(true);
    }

    /**
     * Expects micView to exist; it is reached from the overlay click, which only happens after the
     * overlay was attached.
     */
    private void showMainView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        micView.setVisibility(View.VISIBLE);
        attachOverlay(false);
    }

    /**
     * Detaching and then nulling both views makes the next show or ensureAttached inflate fresh
     * views with new click listeners; status and member return to their start values.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        removeFromParent(micView);
        removeFromParent(overlayView);
        status = HandState.Handable;
        memberBean = null;
        overlayView = null;
        micView = null;
    }

    /**
     * Ignores null input and events for other users; only the current user's event moves to
     * Publishing, and the member is not stored.
     */
    public void onPublishing(AudioMicMemberBean memberBean) {
        if (PatchProxy.proxy(new Object[]{memberBean}, this, changeQuickRedirect, false, 43895, new Class[]{AudioMicMemberBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (memberBean == null) {
            return;
        }
        if (memberBean.uid == LiveContext.getUserInfo().getUid()) {
            status = HandState.Publishing;
            ensureAttached();
            refreshAll();
        }
    }

    /**
     * Stores the member for any user, so the avatar and title show whoever is on the mic; only the
     * current user's own grant sets Micing and shows the toast.
     */
    public void onMicGranted(AudioMicMemberBean memberBean) {
        if (PatchProxy.proxy(new Object[]{memberBean}, this, changeQuickRedirect, false, 43896, new Class[]{AudioMicMemberBean.class}, Void.TYPE).isSupported) {
            return;
        }

        if (memberBean == null) {
            return;
        }
        this.memberBean = memberBean;
        if (memberBean.uid == LiveContext.getUserInfo().getUid()) {
            status = HandState.Micing;
            ToastUtil.showToast("你已上麦，请积极发言哦！");
        }
        ensureAttached();
        refreshAll();
    }

    /**
     * Creates only missing views. Unlike show, it leaves status alone and keeps an existing
     * overlay where it is; a new overlay always starts in mainParent.
     */
    private void ensureAttached() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43897, new Class[0], Void.TYPE).isSupported) {
            return;

        }
        if (micView == null) {
            inflateViews();
        }
        if (overlayView == null) {
            ensureOverlay();
            attachOverlay(false);
        }
    }

    /**
     * Same effect as reset.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43898, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        reset();
    }

    /**
     * Redraws all three parts, so the avatar and title follow the new status when no member is
     * set.
     */
    public void onHanding() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43899, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        status = HandState.Handing;
        refreshAll();
    }

    /**
     * Redraws only the button and label; the avatar and title keep their current content.
     */
    public void onHandCancelable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43900, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        status = HandState.HandCancelable;
        updateStatusView();
    }

    /**
     * Returns to Handable, redraws the button and label, then shows a toast from a string
     * resource.
     */
    public void onHandRejected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43901, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        status = HandState.Handable;
        updateStatusView();
        ToastUtil.showToast(2131820603);
    }

    /**
     * Redraws the avatar and button, but not the title.
     */
    public void onHandReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43902, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        status = HandState.Handable;
        updateAvatar();
        updateStatusView();
    }

    /**
     * Same effect as onHandCancelable.
     */
    public void setHandCancelable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43903, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        status = HandState.HandCancelable;
        updateStatusView();
    }

    public void onMicEnded(AudioMicMemberBean memberBean) {
        if (PatchProxy.proxy(new Object[]{memberBean}, this, changeQuickRedirect, false, 43904, new Class[]{AudioMicMemberBean.class}, Void.TYPE).isSupported) {
            return;
        }

        // && binds tighter than ||, so the test is (own non-null member) or (status is Micing).
        // For example, another user's end event still resets this user to Handable while this user
        // is Micing.
        if (memberBean != null && memberBean.uid == LiveContext.getUserInfo().getUid() || status == HandState.Micing) {
            status = HandState.Handable;
            ToastUtil.showToast("连麦已结束");
        }
        // The stored member is cleared whatever the test gave, so the avatar and title return to
        // the status-based defaults.
        this.memberBean = null;
        ensureAttached();
        refreshAll();
    }
}
