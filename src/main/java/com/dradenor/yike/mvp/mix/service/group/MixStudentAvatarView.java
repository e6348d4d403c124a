/*
 * Shows one classmate's seat in the group room. initLayout builds the layers, and every other
 * method uses them, so it has to run first. flushUserStatus turns a UserItem into one
 * OtherStuType, and changeStatus applies it by switching between the video layout and a cover with
 * the picture and a reason text. addSurfaceView and removeSurfaceView move the seat between MAIN
 * and NO_VIDEO as the surface comes and goes. One badge shows added score, the answer result and
 * praise, and mAnimationType decides whether a timed badge may hide itself.
 */
package com.dradenor.yike.mvp.mix.service.group;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.bumptech.glide.Glide;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.LottieAnimationType;

/**
 * A classmate's seat in the mixed (group) room: video when it can be shown, otherwise the picture
 * with a cover telling why (offline, no video, banned ...); name, score, mic state, answer result
 * and praise on top.
 */
public class MixStudentAvatarView extends BaseVideoAvatarView<Object> {
    /** What the seat shows. */
    public enum OtherStuType {
        /**
         * Only MAIN shows the video; every other value keeps the cover. changeStatus gives OUT and
         * OFFLINE one shared text and BANNED, FAIL and DONT_WANT_SEE their own texts, while MAIN,
         * NO_VIDEO and NO_PERMISSION leave the text empty.
         */
        MAIN, NO_VIDEO, OFFLINE, FAIL, BANNED, OUT, NO_PERMISSION, DONT_WANT_SEE
    }

    /** The seat states under the names some callers use. */
    public static final class AvatarStatus {
        /**
         * These are the same enum constants, so comparing a seat state with == against either name
         * gives the same result.
         */
        public static final OtherStuType MAIN = OtherStuType.MAIN;
        public static final OtherStuType NO_VIDEO = OtherStuType.NO_VIDEO;

        private AvatarStatus() {
        }
    }

    public static final class AvatarMode {
        public static final OtherStuType MAIN = OtherStuType.MAIN;

        private AvatarMode() {
        }
    }

    public static final class ViewState {
        public static final OtherStuType MAIN = OtherStuType.MAIN;

        private ViewState() {
        }
    }

    /** Sound level above which a classmate counts as speaking. */
    private static final double SPEAKING_LEVEL = 5;

    /**
     * Only the three-argument constructor sets these ids; the context-only and AttributeSet
     * constructors leave both at 0.
     */
    private final long roomId;
    private final long lessonId;
    /**
     * Set by the answer-result methods and cleared by resetLottieStatus. While it is non-null, the
     * delayed hide in showBadge skips hiding, so a timed score or praise badge cannot remove a
     * result mark.
     */
    public LottieAnimationType mAnimationType;
    /** How this group rewards a praise (inspire type); 0 none. */
    public int inspirationId;
    /** The classmate is shown alone (personal show). */
    public boolean isPersonalShowing;
    /** The classmate's primary-school speaking turn ended. */
    public boolean hasEndPrimarySpeak;
    private int type;
    /**
     * Written by scoreConfig.
     */
    private boolean scoreShown = true;
    /**
     * Lies over the whole seat and is hidden only in MAIN. Its click either asks for a refresh or
     * reports a praise.
     */
    private FrameLayout cover;
    private ImageView avatarImage;
    private ImageView micImage;
    /** The classmate's picture shown while the classmate is on stage; hidden otherwise. */
    protected RecyclingImageView mOtherStuOnStatusView;
    private TextView nameText;
    private TextView scoreText;
    private TextView statusText;
    private TextView badgeText;
    /**
     * Called only when the cover is tapped in FAIL, and the tapped view's tag then holds this
     * seat's stream id.
     */
    private View.OnClickListener onRefreshClickListener;
    /**
     * Receives the tap time in milliseconds when the cover is tapped outside FAIL while a user is
     * set.
     */
    private GroupTimeCallback praiseListener;

    /**
     * Used where the seat belongs to a known room and lesson, which getRoomId and getLessonId then
     * return.
     */
    public MixStudentAvatarView(Context context, long roomId, long lessonId) {
        super(context);
        this.roomId = roomId;
        this.lessonId = lessonId;
    }

    public MixStudentAvatarView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Seats built from layout or a bare context report room and lesson 0.
     */
    public MixStudentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.roomId = 0;
        this.lessonId = 0;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        Context context = getContext();
        cover = new FrameLayout(context);
        cover.setBackgroundColor(Color.DKGRAY);
        avatarImage = new ImageView(context);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.addView(avatarImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        cover.addView(statusText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOtherStuOnStatusView = new RecyclingImageView(context);
        mOtherStuOnStatusView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mOtherStuOnStatusView.setVisibility(GONE);
        addView(mOtherStuOnStatusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nameText = label(Gravity.BOTTOM | Gravity.START);
        scoreText = label(Gravity.BOTTOM | Gravity.END);
        badgeText = label(Gravity.TOP | Gravity.END);
        badgeText.setVisibility(GONE);
        micImage = new ImageView(context);
        micImage.setImageResource(android.R.drawable.ic_btn_speak_now);
        micImage.setVisibility(GONE);
        addView(micImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        // currentType and streamId come from the base class. The tag lets one shared refresh
        // listener tell which seat to restart. The praise branch needs userItem, so an emptied
        // seat ignores taps.
        cover.setOnClickListener(v -> {
            if (currentType == OtherStuType.FAIL && onRefreshClickListener != null) {
                v.setTag(streamId);
                onRefreshClickListener.onClick(v);
            } else if (praiseListener != null && userItem != null) {
                praiseListener.onTimeUpdate(System.currentTimeMillis());
            }
        });
    }

    /**
     * Adds a white, black-shadowed text at the given corner of the seat and returns it, so the
     * caller can change its text later.
     */
    private TextView label(int gravity) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setShadowLayer(2, 0, 0, Color.BLACK);
        addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getLessonId() {
        return lessonId;
    }

    /** 1: the seat is shown on stage (bigger text). */
    public void setType(int type) {
        this.type = type;
        // Sizes are in sp: type 1 gives 14 for name and score, and any other value gives 10.
        float size = type == 1 ? 14 : 10;
        nameText.setTextSize(size);
        scoreText.setTextSize(size);
    }

    public void setImageHeight(int px) {
        // Makes the picture a px by px square centred in the cover. For example, 120 gives a
        // 120x120 picture with the dark cover background around it.
        avatarImage.setLayoutParams(new LayoutParams(px, px, Gravity.CENTER));
    }

    @Override
    public void setData(UserStatusManager.UserItem item) {
        // The item goes to the base first, null included; the labels are filled only for a real
        // item.
        super.setData(item);
        if (item == null) {
            return;
        }
        nameText.setText(item.nickName);
        updateScore();
        // An empty avatar URL loads nothing, so the picture already shown stays.
        if (!TextUtils.isEmpty(item.avatar)) {
            Glide.with(getContext()).load(item.avatar).into(avatarImage);
        }
    }

    /**
     * Shows the classmate: video when {@code canShowVideo} and they are online with their stream
     * on, otherwise the reason there is no video.
     */
    public void flushUserStatus(UserStatusManager.UserItem item, boolean canShowVideo, String labelUrl) {
        // With no item the seat is emptied, and clearData falls back to NO_VIDEO.
        if (item == null) {
            clearData();
            return;
        }
        setData(item);
        showTitle(item, labelUrl);
        // The first matching check wins. An offline classmate is OUT even with the stream on. With
        // online, videoStatus 0 and streamStatus 1 the seat is BANNED. With videoStatus 1 and
        // streamStatus 0 it is NO_VIDEO. With canShowVideo false it is NO_VIDEO even when the
        // stream is on.
        if (item.onlineStatus == 0) {
            changeStatus(OtherStuType.OUT);
        } else if (item.notWantSee) {
            changeStatus(OtherStuType.DONT_WANT_SEE);
        } else if (item.videoStatus == 0 && item.streamStatus != 0) {
            changeStatus(OtherStuType.BANNED);
        } else if (!canShowVideo || item.streamStatus == 0) {
            changeStatus(OtherStuType.NO_VIDEO);
        } else {
            changeStatus(OtherStuType.MAIN);
        }
    }

    @Override
    public void changeStatus(Object status) {
        // Any status that is not an OtherStuType, null included, becomes NO_VIDEO. MAIN without a
        // surfaceView also drops to NO_VIDEO, so the cover is not hidden while no surface is set.
        OtherStuType type = status instanceof OtherStuType ? (OtherStuType) status : OtherStuType.NO_VIDEO;
        if (type == OtherStuType.MAIN && surfaceView == null) {
            type = OtherStuType.NO_VIDEO;
        }
        currentType = type;
        cover.setVisibility(type == OtherStuType.MAIN ? GONE : VISIBLE);
        // INVISIBLE rather than GONE keeps the video layout's size while the cover lies over it.
        mSurfaceLayout.setVisibility(type == OtherStuType.MAIN ? VISIBLE : INVISIBLE);
        // The picture hides only in FAIL, and only when forceShowIconView returns false. Here it
        // returns true, so the picture stays unless a subclass changes that.
        avatarImage.setVisibility(type != OtherStuType.FAIL || forceShowIconView() ? VISIBLE : GONE);
        // Puts the refresh icon above the text only in FAIL; configRefreshIcon returns 0 here,
        // which sets no drawable.
        statusText.setCompoundDrawablesWithIntrinsicBounds(0, type == OtherStuType.FAIL ? configRefreshIcon() : 0, 0, 0);
        switch (type) {
            case OUT:
            case OFFLINE:
                statusText.setText("离线");
                break;
            case BANNED:
                statusText.setText("视频已关闭");
                break;
            case FAIL:
                statusText.setText("点击刷新");
                break;
            case DONT_WANT_SEE:
                statusText.setText("已隐藏");
                break;
            default:
                statusText.setText("");
                break;
        }
    }

    @Override
    public boolean isShowing() {
        // Reflects the state changeStatus last applied, after its fallbacks, so MAIN asked for
        // without a surface reads as not showing.
        return currentType == OtherStuType.MAIN;
    }

    @Override
    public void addSurfaceView(android.view.SurfaceView view) {
        super.addSurfaceView(view);
        // A surface arriving for an online classmate who waits in NO_VIDEO switches the seat to
        // video. Covers with another reason, such as BANNED or OUT, stay as they are.
        if (currentType == OtherStuType.NO_VIDEO && userItem != null && userItem.onlineStatus != 0) {
            changeStatus(OtherStuType.MAIN);
        }
    }

    @Override
    public void removeSurfaceView() {
        super.removeSurfaceView();
        // Only a seat that was showing video falls back to NO_VIDEO; a seat already covered keeps
        // its reason text.
        if (currentType == OtherStuType.MAIN) {
            changeStatus(OtherStuType.NO_VIDEO);
        }
    }

    @Override
    public void clearData() {
        super.clearData();
        nameText.setText("");
        scoreText.setText("");
        avatarImage.setImageDrawable(null);
        // Clears any answer result, so no mark stays on the emptied seat.
        resetLottieStatus();
        changeStatus(OtherStuType.NO_VIDEO);
    }

    /** Whether scores are shown in this class (score permission switch). */
    public void scoreConfig(Object permission) {
        // Accepts Boolean TRUE or any Number whose int value is 1. For example, 1L or 1.0 show the
        // score, while 0, 2, the string "1" or null hide it.
        scoreShown = Boolean.TRUE.equals(permission)
                || (permission instanceof Number && ((Number) permission).intValue() == 1);
        scoreText.setVisibility(scoreShown ? VISIBLE : GONE);
    }

    public void updateScore() {
        if (userItem != null) {
            // Scores above 99 are capped in the text: 99 shows "99", 100 shows "99+". Nothing
            // changes while no user is set.
            scoreText.setText(userItem.score > 99 ? "99+" : String.valueOf(userItem.score));
        }
    }

    /** Shows "+score" for a moment. */
    public void showAddScoreAnimation(int score) {
        // For example, 5 shows "+5" for 1.5 s, unless an answer result is set when the delay ends.
        showBadge("+" + score, 1500);
    }

    /** The answer result of the classmate. */
    public void showLottieView(LottieAnimationType type) {
        mAnimationType = type;
        // Any other type only records mAnimationType. The two result marks have no timeout and
        // stay until showOutLottieView or resetLottieStatus.
        if (type == LottieAnimationType.RESULT_FINISH_VIEW) {
            showBadge("✓", 0);
        } else if (type == LottieAnimationType.RESULT_NO_FINISH_VIEW) {
            showBadge("✗", 0);
        }
    }

    /** The answer result leaves the seat. */
    public void showOutLottieView(LottieAnimationType type) {
        mAnimationType = type;
        // Fades the badge out over 300 ms, after which resetLottieStatus clears the type, restores
        // alpha and hides the badge. A later showBadge or reset cancels this fade first.
        badgeText.animate().alpha(0f).setDuration(300).withEndAction(this::resetLottieStatus).start();
    }

    public void resetLottieStatus() {
        mAnimationType = null;
        badgeText.animate().cancel();
        // Alpha goes back to 1 because a fade that was cut off may have left the badge partly
        // transparent.
        badgeText.setAlpha(1f);
        badgeText.setVisibility(GONE);
    }

    public void setOnPraiseListener(GroupTimeCallback listener) {
        praiseListener = listener;
    }

    /** A praise from this student reached the classmate. */
    public void onPraiseSuccess() {
        // Shows the thumbs-up badge for 1.5 s under the same rule as the score badge.
        showBadge("👍", 1500);
    }

    /** Whether the classmate's picture stays on the cover when the stream failed. */
    public boolean forceShowIconView() {
        // Read by changeStatus only for FAIL; true keeps the classmate's picture on the cover.
        return true;
    }

    /** The picture above the refresh text of a failed stream; 0 for none. */
    public int configRefreshIcon() {
        // Returning 0 makes changeStatus set no icon above the refresh text.
        return 0;
    }

    public void setOnRefreshClickListener(View.OnClickListener listener) {
        onRefreshClickListener = listener;
    }

    /** Mic icon while speaking in primary-school speaking. */
    public void showMicImageType(boolean on) {
        // Always makes the mic visible; off is shown dimmed at 40% alpha, not hidden.
        micImage.setVisibility(VISIBLE);
        micImage.setAlpha(on ? 1f : 0.4f);
    }

    public void showMicImageTypeByMeeting(boolean on) {
        showMicImageType(on);
    }

    public void hideMicImageTypeByMeeting() {
        micImage.setVisibility(GONE);
    }

    /** Whether the classmate's mic state is shown at all. */
    public void dealMicState(boolean shown) {
        // Changes only visibility; the alpha last set by showMicImageType stays.
        micImage.setVisibility(shown ? VISIBLE : GONE);
    }

    /** Sound level of a stream: the seat with that stream shows it is speaking. */
    public void setOtherStudentLevel(double soundLevel, String levelStreamId) {
        // Every seat may get every level, and only the seat whose streamId matches reacts; a null
        // id on either side matches nothing. The test is strictly above SPEAKING_LEVEL, so a level
        // of 5 is not speaking and 5.1 is.
        if (levelStreamId != null && levelStreamId.equals(streamId)) {
            updateSpeakLottieView(soundLevel > SPEAKING_LEVEL);
        }
    }

    @Override
    public void updateSpeakLottieView(boolean speaking) {
        // Speaking tints the seat's own background green; silence sets it back to transparent.
        setBackgroundColor(speaking ? Color.GREEN : Color.TRANSPARENT);
    }

    private void showBadge(String text, long hideAfterMs) {
        // Cancels any running fade and resets alpha, so a new badge never starts half faded.
        // hideAfterMs 0 means the badge stays. Otherwise the delayed hide runs on the view's queue
        // and hides the badge only if no answer result is set by then.
        badgeText.animate().cancel();
        badgeText.setAlpha(1f);
        badgeText.setText(text);
        badgeText.setVisibility(VISIBLE);
        if (hideAfterMs > 0) {
            badgeText.postDelayed(() -> {
                if (mAnimationType == null) {
                    badgeText.setVisibility(GONE);
                }
            }, hideAfterMs);
        }
    }
}
