/*
 * Holds the parameters of one group-show session for the student: class and lesson through
 * PluginParams, plus the ids, gesture key, user and index. The start signal fills in interactId
 * and the gesture URL after construction. getAppearInfo builds the student's own ready entry from
 * userId and the user's nickname. clear drops the references to the activity, the user and the
 * gesture.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.request;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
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
    /** The room of the group show, and the page it runs in. */
    public final long liveRoomId;
    public android.app.Activity context;
    /** The words the student submits with the show, by button and by gesture. */
    public String content = "";
    public String submitParam = "";

    public GroupAppearanceInfo(LiveBaseActivity activity,
                               long classId, long lessonId, long liveId,
                               long sessionId, long userId, String gestureKey,
                               boolean enabled, UserStatusManager.UserItem user, int index) {
        super(activity, classId, lessonId);
        // groupId is taken from the liveId argument.
        this.groupId = liveId;
        this.sessionId = sessionId;
        this.userId = userId;
        this.gestureKey = gestureKey;
        this.enabled = enabled;
        this.user = user;
        this.index = index;
        // Derived once from class and lesson; it is final and clear leaves it as it is.
        this.liveRoomId = RoomData.getLiveRoomId(classId, lessonId);
        this.context = activity;
    }

    public void setInteractId(long id) {
        interactId = id;
    }

    public String getGesture() {
        return gesture;
    }

    /** The gesture (emoji tag) the show asks for. */
    public String getGestureType() {
        // Returns the same field as getGesture.
        return gesture;
    }

    public long getGroupId() {
        return groupId;
    }

    /** The student's own entry in the group, marked ready. */
    public GroupStudentList.GroupStudentItem getAppearInfo() {
        GroupStudentList.GroupStudentItem item = new GroupStudentList.GroupStudentItem();
        item.uid = userId;
        // A null user gives an empty name instead of failing; pid is left unset.
        item.name = user == null ? "" : user.nickName;
        item.ready = true;
        return item;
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

    public void clear() {
        // activity is not declared in this class, so this clears the field inherited from
        // PluginParams.
        activity = null;
        context = null;
        user = null;
        gesture = null;
    }
}
