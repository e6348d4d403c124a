/*
 * Launches a replay from an activity. enterRoom first sets the live process's visibility from the
 * multi-process switch and then releases that process. It then opens PermissionActivity when the
 * room is a RoomTypeChecker target type and permissions are still needed. Otherwise it calls
 * goDownLoadPage, which opens DownLoadActivity. Two flags on the one shared instance stop each
 * method from launching a page twice until reset or release clears them.
 */
package com.dradenor.yike.mvp.playback;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Playback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.process.MultiProcessSwitch;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.permission.PermissionActivity;
import com.dradenor.yike.mvp.resourcedown.DownLoadActivity;
import com.dradenor.yike.mvp.util.RoomTypeChecker;

public class PlaybackEnter {
    /**
     * Read by each PatchProxy.proxy call below; when such a call reports isSupported, the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("PageDpc", true);
    /**
     * True once enterRoom has launched either page; while it stays true, further enterRoom calls
     * only log.
     */
    private boolean enterRoomStarted = false;
    /**
     * Guards goDownLoadPage on its own; the PermissionActivity branch of enterRoom leaves it
     * false.
     */
    private boolean permissionStarted = false;

    /**
     * Holder idiom: the instance is built when InstanceHolder is first initialized, which happens
     * on the first getInstance call.
     */
    public static PlaybackEnter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Clears both flags like release, but without the PatchProxy check or a log line.
     */
    public void reset(){
        enterRoomStarted = false;
        permissionStarted = false;
    }

    public void enterRoom(Activity activity, Playback playback, PlaybackParams playbackParams) {
        if (PatchProxy.proxy(new Object[]{activity, playback, playbackParams}, this, changeQuickRedirect, false, 42186, new Class[]{Activity.class, Playback.class, PlaybackParams.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!enterRoomStarted) {
            // Each call looks up the IMvpLiveProcess service again; the visibility is set before
            // release is called on it.
            ServiceManager.getInstance().getService(IMvpLiveProcess.class).setLiveVisible(MultiProcessSwitch.isOpenMultiProcess(true));
            ServiceManager.getInstance().getService(IMvpLiveProcess.class).release();
            // A null playback or playbackParams throws here or in the branch below. Example: a
            // target room type on a device where needsPermission is true opens PermissionActivity
            // with liveType 1 and the live room id; every other case goes straight to the download
            // page with only the lesson and course ids.
            if (RoomTypeChecker.isTargetType(playback.roomType) && PermissionActivity.needsPermission(activity)) {
                Intent build = com.dradenor.yike.mvp.resourcedown.playback.PlaybackIntentFactory.createIntent(activity, PermissionActivity.class,
                        playbackParams.lessonId,
                        playbackParams.courseId, playback, playbackParams.liveRoomId);
                build.putExtra("liveType", 1);
                activity.startActivity(build);
            } else {
                goDownLoadPage(activity, playbackParams.lessonId, playbackParams.courseId, playback);
            }
            // Set after either launch, so a second enterRoom does nothing until reset or release.
            enterRoomStarted = true;
            logger.e("pager", "enterRoom start");
        } else {
            logger.e("pager", "enterRoom has already go");
        }
    }

    public void goDownLoadPage(Activity activity, long lessonId, long courseId, Playback playback) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(lessonId), new Long(courseId), playback}, this, changeQuickRedirect, false, 42187, new Class[]{Activity.class, Long.TYPE, Long.TYPE, Playback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!permissionStarted) {
            // The last argument is the fixed string "permission", where the PermissionActivity
            // branch of enterRoom passes the live room id.
            Intent createIntent = com.dradenor.yike.mvp.resourcedown.playback.PlaybackIntentFactory.createIntent(activity, DownLoadActivity.class, lessonId,
                    courseId, playback, "permission");
            activity.startActivity(createIntent);
            // Set only after startActivity returns; if that call throws, the flag stays false and
            // a later call can try again.
            permissionStarted = true;
            logger.e("pager", "permissionCheckPageNextGo go downLoad page");
        } else {
            logger.e("pager", "permissionCheckPageNextGo has already go");
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("pager", " release ");
        enterRoomStarted = false;
        permissionStarted = false;
    }

    public static class InstanceHolder {
        static PlaybackEnter instance = new PlaybackEnter();
    }
}
