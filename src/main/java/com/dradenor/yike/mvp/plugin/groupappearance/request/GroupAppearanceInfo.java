package com.dradenor.yike.mvp.plugin.groupappearance.request;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

public class GroupAppearanceInfo extends PluginParams {
    public long interactId;
    public long groupId;
    public long sessionId;
    public long userId;
    public String gestureKey;

    private boolean enabled;
    private UserStatusManager.UserItem user;
    private int index = 0;

    private String gesture;

    public GroupAppearanceInfo(LiveBaseActivity activity,
                               long classId, long lessonId, long liveId,
                               long sessionId, long userId, String gestureKey,
                               boolean enabled, UserStatusManager.UserItem user, int index) {
        super(activity, classId, lessonId);
        // groupId is filled from the liveId argument.
        this.groupId = liveId;
        this.sessionId = sessionId;
        this.userId = userId;
        this.gestureKey = gestureKey;
        this.enabled = enabled;
        this.user = user;
        this.index = index;
    }

    /**
     * Set from the start signal, together with the gesture, before the group state is reset.
     */
    public void setInteractId(long id) {
        interactId = id;
    }

    public String getGesture() {
        return gesture;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public UserStatusManager.UserItem getUser() {
        return user;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Drops the activity, user and gesture references. The ids stay readable after this call.
     */
    public void clear() {
        activity = null;
        user = null;
        gesture = null;
    }
}
