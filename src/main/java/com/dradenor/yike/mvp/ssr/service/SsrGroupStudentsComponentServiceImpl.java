/*
 * Supplies the study-room group avatar views and picks the player mode for each student.
 * createViewFactory hands the inherited roomId and groupId to GroupStudentsStreamProvider, whose
 * constructor stores them as classId and lessonId. getVideoPlayer then looks up the class info for
 * that pair and chooses RTC live playback for an example student, otherwise the inherited mode.
 */
package com.dradenor.yike.mvp.ssr.service;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.provider.ClassInfoProvider;
import com.syronix.player.core.mode.PlayerMode;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

@ComponentAlias(name = "自习室小组")
public class SsrGroupStudentsComponentServiceImpl extends HxGroupStudentsComponentServiceImpl {
    public SsrGroupStudentsComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter presenter, ViewGroup container, UserStatusManager userStatus, long classId, long lessonId) {
        super(host, presenter, container, userStatus, classId, lessonId);
    }

    @Override
    public AvatarViewFactory createViewFactory(Context context) {
        // Arguments are positional: roomId lands in the provider's classId field and groupId in
        // lessonId, and that pair is the key passed to ClassInfoProvider.get.
        return new GroupStudentsStreamProvider(roomId, groupId);
    }


    public static class GroupStudentsStreamProvider extends DefaultStudentViewFactory {
        private long classId;
        private long lessonId;

        public GroupStudentsStreamProvider(long classId, long lessonId) {
            this.classId = classId;
            this.lessonId = lessonId;
        }

        @Override
        public PlayerMode getVideoPlayer() {
            // Evaluated on each call; only isExampleStudent == 1 selects RTC, so 0 or any other
            // value falls through to the inherited player mode.
            boolean isExampleStudent = ClassInfoProvider.get(classId, lessonId).userInfo.stuExtData.isExampleStudent == 1;
            SsrLogger.logInfo("HxGroupStudentService", "推流模式配置 configPushStreamMode() 是否上榜学员： " + (isExampleStudent ? "是" : "否"));

            if (isExampleStudent) {
                //上榜的同学，用RTC
                return PlayerMode.RTC_LIVE;
            }
            return super.getVideoPlayer();
        }

        @Override
        public <AvatarView extends BaseVideoAvatarView> AvatarView createTypedAvatarView(Context context) {
            AvatarView view = super.createTypedAvatarView(context);
            return view;
        }
    }
}
