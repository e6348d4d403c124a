package com.dradenor.yike.mvp.read;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * One seat of the group speaking view: a classmate's video (or the student's own), with the avatar
 * and name shown while there is no picture, and a speaking mark while the seat's sound level is
 * above the speaking threshold.
 */
public class VideoSpeakStudentView extends FrameLayout {
    /** Sound level above which the seat counts as speaking. */
    private static final float SPEAKING_LEVEL = 5f;

    private final FrameLayout avatarContainer;
    private final ImageView avatarImage;
    private final TextView nameText;
    private final ImageView labelImage;
    private final FrameLayout videoContainer;
    private MvpVideoPlayerPresenter videoPresenter;
    private UserStatusManager userStatusManager;
    private boolean feedBack;
    private String mLastStreamId = "";
    private long mLastUid = -1;

    public VideoSpeakStudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarContainer = new FrameLayout(context);
        addView(avatarContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        avatarImage = new ImageView(context);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarContainer.addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        nameText.setSingleLine();
        addView(nameText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        labelImage = new ImageView(context);
        labelImage.setVisibility(GONE);
        addView(labelImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        hideSpeakView();
    }

    public void setData(MvpVideoPlayerPresenter videoPresenter, UserStatusManager userStatusManager, boolean feedBack) {
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.feedBack = feedBack;
    }

    /** The student's own seat: shows who they are. */
    public void dealShowInfomation(long uid, String nickName, String labelUrl, String avatar) {
        mLastUid = uid;
        showInfo(nickName, labelUrl, avatar);
        setVisibility(VISIBLE);
    }

    /**
     * Takes a classmate's seat: shows their avatar and name and, while they are online with their
     * stream published and video not muted, pulls their stream into the seat.
     */
    public void pullStream(String streamId, boolean videoMuted, int onlineStatus, int streamStatus, long uid,
                           String nickName, String labelUrl, String avatar) {
        mLastUid = uid;
        mLastStreamId = streamId == null ? "" : streamId;
        showInfo(nickName, labelUrl, avatar);
        setVisibility(VISIBLE);
        videoContainer.removeAllViews();
        if (videoPresenter == null || videoMuted || onlineStatus != 1 || streamStatus != 1 || TextUtils.isEmpty(streamId)) {
            avatarContainer.setVisibility(VISIBLE);
            return;
        }
        SurfaceView surfaceView = videoPresenter.startPullDefault(streamId, null);
        if (surfaceView != null) {
            if (surfaceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            videoContainer.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** The seat's stream shows its first frame: the avatar behind it is no longer needed. */
    public void clearAvatarLoadingAnimation(String streamId) {
        if (TextUtils.equals(streamId, mLastStreamId)) {
            avatarContainer.setVisibility(videoContainer.getChildCount() > 0 ? INVISIBLE : VISIBLE);
        }
    }

    public void setMyStudentLevel(float level) {
        markSpeaking(level > SPEAKING_LEVEL);
    }

    public void setOtherStudentLevel(float level, String streamId) {
        if (TextUtils.equals(streamId, mLastStreamId)) {
            markSpeaking(level > SPEAKING_LEVEL);
        }
    }

    /** Frees the seat: stops its stream and clears who sat there. */
    public void hideSpeakView() {
        if (videoPresenter != null && !TextUtils.isEmpty(mLastStreamId)) {
            videoPresenter.stopPull(mLastStreamId);
        }
        videoContainer.removeAllViews();
        avatarContainer.setVisibility(VISIBLE);
        markSpeaking(false);
        mLastStreamId = "";
        mLastUid = -1;
        setVisibility(INVISIBLE);
    }

    /** The area the student's own video or avatar goes in. */
    public FrameLayout getBook_my_avatar() {
        return avatarContainer;
    }

    public String getMLastStreamId() {
        return mLastStreamId;
    }

    public long getMLastUid() {
        return mLastUid;
    }

    private void showInfo(String nickName, String labelUrl, String avatar) {
        nameText.setText(nickName == null ? "" : nickName);
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(getContext()).load(avatar).into(avatarImage);
        } else {
            Glide.with(getContext()).load((String) null).into(avatarImage);
        }
        if (!TextUtils.isEmpty(labelUrl)) {
            labelImage.setVisibility(VISIBLE);
            Glide.with(getContext()).load(labelUrl).into(labelImage);
        } else {
            labelImage.setVisibility(GONE);
        }
    }

    private void markSpeaking(boolean speaking) {
        nameText.setTextColor(speaking ? Color.parseColor("#FFFFCB35") : Color.WHITE);
    }
}
