package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.syronix.common.logger.Logger;

/**
 * An avatar of a user without video (classmate picture, tutor). The subclass builds its layout in
 * {@link #initLayout()}, run when the view is created, and switches its states in
 * {@link #changeStatus(Object)}.
 */
public abstract class BaseAvatarView extends FrameLayout {
    protected final Context mContext;
    protected final Logger log = new Logger("AvatarView", true);
    public UserStatusManager.UserItem userItem;

    public BaseAvatarView(Context context) {
        this(context, null);
    }

    public BaseAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    public abstract void initLayout();

    public abstract void changeStatus(Object status);

    public abstract boolean isShowing();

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

    public void updateOwnName() {
    }

    public void reset() {
        userItem = null;
        updateSpeakLottieView(false);
    }

    public void release() {
        clearAnimation();
    }
}
