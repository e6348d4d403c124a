/*
 * Keeps other students' avatars in step with user status events. The constructor registers a
 * StudentStatusListener on the user status manager, and its onUserJoin also triggers the plugin's
 * full seat refresh. release unregisters it. Status and label updates for any uid other than the
 * student's own are sent to the avatar that the subclass's findAvatarView returns, and that avatar
 * is redrawn with the label URL.
 */
package com.dradenor.yike.mvp.students.others.math.video;

import android.content.Context;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener2;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.math.plugin.MathGroupStudentsPlugin;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;

import java.util.ArrayList;

/**
 * 作用：数据更新
 */
public abstract class MathGroupStudentsVideoListener extends PreviewModeStudentVideoListener2 {
    private static String TAG3 = "MathGroupStudentsVideoListenerImpl";

    private UserStatusManager.UserStatusChangeListener statusListener;

    public MathGroupStudentsVideoListener(Context context,
                                          MvpVideoPlayerPresenter videoPlayerPresenter,
                                          UserStatusManager userStatusManager,
                                          MathGroupStudentsPlugin plugin) {
        super(context, videoPlayerPresenter, userStatusManager);
        // The anonymous subclass holds the plugin, so a join redraws all seats through
        // updateOtherData. Single-user changes are handled by the methods below.
        statusListener = new StudentStatusListener() {
            @Override
            public void onUserJoin() {
                super.onUserJoin();
                if (plugin != null) {
                    plugin.updateOtherData();
                }
            }
        };
        // The listener stays registered, and keeps the plugin reachable, until release is called.
        this.userStatusManager.addChangeListener(statusListener);
    }

    @Override
    public void release() {
        super.release();
        // The listener reference is cleared only when the manager exists to remove it from.
        if (null != userStatusManager) {
            userStatusManager.removeChangeListener(statusListener);
            statusListener = null;
        }
    }

    /* 用户状态信息更新监听 */
    public class StudentStatusListener extends UserLabelUpdateListener {
        StudentStatusListener() {
            super();
        }

        /**
         * This is left empty on purpose, so only the override created in the constructor reacts to
         * joins.
         */
        @Override
        public void onUserJoin() {
        }

        @Override
        public void onUserStatusUpdate(UserStatusManager.UserItem item) {
            if (null == item) {
                return;
            }
            // The own user is skipped because the seats show other students.
            if (isOwnUser(item.uid)) {
                return;
            }
            ComponentLogger.debug("onUserStatusUpdate",
                    "setData:count:item.uid" + item.uid);
            BaseAvatarView avatarView = findAvatarView(item.uid);
            // The instanceof check ignores a null result or any other avatar type.
            if (avatarView instanceof LiveStudentAvatarView) {
                LiveStudentAvatarView studentAvatarView = (LiveStudentAvatarView) avatarView;
                studentAvatarView.flushUserStatus(item, userStatusManager.getLabelUrl(item.labelId));
            }
        }

        @Override
        public void onUserLabelUpdata(UserStatusManager.UserItem tempData, ArrayList items) {
            // The parent's label handling runs before the matching avatar is redrawn.
            super.onUserLabelUpdata(tempData, items);
            final UserStatusManager.UserItem item = tempData;
            if (null == item) {
                return;
            }
            if (isOwnUser(item.uid)) {
                return;
            }
            // This cast is unchecked, so findAvatarView must return a LiveStudentAvatarView or
            // null here.
            LiveStudentAvatarView avatarView = (LiveStudentAvatarView) findAvatarView(item.uid);
            if (null != avatarView) {
                avatarView.flushUserStatus(item, userStatusManager.getLabelUrl(item.labelId));
            }
        }
    }

    /**
     * Returning null makes both update handlers skip the redraw for that uid.
     */
    public abstract <AvatarView extends BaseAvatarView> AvatarView findAvatarView(long uid);
}
