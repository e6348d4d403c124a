package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.syronix.common.logger.Logger;

/**
 * An avatar of a user in the room. The subclass builds its layout in {@link #initLayout()}, run
 * when the view is created (by default from this constructor), and switches between its states ({@code T}, its state enum) in
 * {@link #changeStatus}.
 *
 * @param <T> the states the avatar shows
 */
public abstract class BaseAvatarView<T> extends FrameLayout {
    protected final Context mContext;
    protected final Logger log = new Logger("AvatarView", true);
    public UserStatusManager.UserItem userItem;
    /** The state shown. */
    public T currentType;

    public BaseAvatarView(Context context) {
        this(context, null);
    }

    public BaseAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, true);
    }

    /**
     * initLayoutNow false is for a view whose layout reads its own fields, which Java assigns only
     * after this constructor: that view runs {@link #initLayout()} itself once they are set.
     */
    protected BaseAvatarView(Context context, AttributeSet attrs, int defStyleAttr, boolean initLayoutNow) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (initLayoutNow) {
            initLayout();
        }
    }

    public abstract void initLayout();

    public abstract void changeStatus(T status);

    /** Whether the avatar shows the user live (video or online picture). */
    public abstract boolean isShowing();

    public T getStudenStatus() {
        return currentType;
    }

    public void setData(UserStatusManager.UserItem item) {
        userItem = item;
    }

    /** Size of the picture, in px. */
    public void setImageHeight(int px) {
    }

    /** Shows the user's title (label) icon; the subclass draws it. */
    public void showTitle(UserStatusManager.UserItem item, String labelUrl) {
        if (item != null) {
            userItem = item;
        }
    }

    /** Shows or hides the speaking animation. */
    public void updateSpeakLottieView(boolean speaking) {
    }

    public void updateSpeakState(boolean speaking) {
        updateSpeakLottieView(speaking);
    }

    /** The classmate is speaking on the mic. */
    public void updateOtherStudentMicStatus(boolean speaking) {
        updateSpeakLottieView(speaking);
    }

    /** The whole class speaks together. */
    public void updateCollectiveSpeakBorderView(boolean speaking) {
        updateSpeakLottieView(speaking);
    }

    /** Redraws this student's own name. */
    public void updateOwnName() {
    }

    /** Back to the state before any user was shown. */
    public void reset() {
        userItem = null;
        currentType = null;
        updateSpeakLottieView(false);
    }

    public void release() {
        clearAnimation();
    }
}
