/*
 * Wires the exit-room feature into the component host. On construction it builds RoomExitPlugin
 * with params from the host activity and class info, plus a callback that closes the activity. It
 * then registers an ExitRoomMessageHandler so incoming exit signals reach the plugin. onDestroy
 * unregisters the handler and drops the plugin.
 */
package com.dradenor.yike.mvp.plugin.plugin.exitroom.service;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.classroom.ClassInfoProvider;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.dradenor.yike.mvp.plugin.plugin.exitroom.ExitRoomMessageHandler;
import com.dradenor.yike.mvp.plugin.plugin.exitroom.RoomExitPlugin;
import com.dradenor.yike.mvp.plugin.plugin.exitroom.model.ExitRoomCallback;
import com.dradenor.yike.mvp.plugin.plugin.exitroom.model.ExitRoomParams;

@ComponentAlias(name = "退出直播间")
public class ExitLiveRoomComponentServiceImpl extends AbsComponentService implements ExitLiveRoomComponentService {

    private RoomExitPlugin roomExitPlugin;
    private ExitRoomMessageHandler exitParams;

    public ExitLiveRoomComponentServiceImpl(ComponentHost host, long courseId, long lessonId) {
        super(host);
        initPlugin(courseId, lessonId);
    }

    private void initPlugin(long courseId, long lessonId) {
        // Casts the host activity, so the host must run inside a LiveBaseActivity.
        final LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        // Reads the group id through the class info for this course and lesson, so that info and
        // its nested groupInfos must be present here.
        long groupId = ClassInfoProvider.get(courseId, lessonId).classRoomData.groupInfos.groupId;
        ExitRoomParams exitRoomParams = new ExitRoomParams(activity, lessonId, courseId, groupId);
        roomExitPlugin = new RoomExitPlugin(exitRoomParams, new ExitRoomCallback() {
            @Override
            public void resetRoom() {

            }

            @Override
            public void exitRoom() {
                // Skips the exit if the activity is already invalid. Otherwise it returns the
                // lesson and course ids with result code 8713 to the caller, then finishes.
                if (!ActivityUtils.isActivityInvalid(activity)) {
                    Intent intent = new Intent();
                    intent.putExtra("live_class_lesson_id", lessonId);
                    intent.putExtra("live_class_course_id", courseId);
                    activity.setResult(8713, intent);
                    activity.finish();
                }
            }
        });
        exitParams = new ExitRoomMessageHandler(roomExitPlugin);
        roomExitPlugin.addSignalConsumer(exitParams);
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Removes the same handler instance registered in initPlugin, so exit signals stop
        // reaching the plugin.
        if (roomExitPlugin != null)
            roomExitPlugin.removeSignalConsumer(exitParams);
        roomExitPlugin = null;
    }
}
