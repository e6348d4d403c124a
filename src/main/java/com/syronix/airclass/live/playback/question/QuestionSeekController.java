/*
 * Wraps a PlaybackController so the question feature can skip past an exercise, resume playback
 * and find the video container. A caller sets the current exercise with setCurrentItem, and
 * seekPastCurrentItem then jumps to just after that exercise's end, but only for type 4 entries.
 * release drops the controller, the activity and the item, after which seekPastCurrentItem and
 * resumePlayback return without doing anything.
 */
package com.syronix.airclass.live.playback.question;

import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.playback.playcontrol.PlaybackController;

public class QuestionSeekController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlaybackController playController;

    private PlaybackBaseActivity activity;
    private Videomap.ExerciseNewListItem currentItem;

    public QuestionSeekController(PlaybackController playbackController) {
        playController = playbackController;
        // The activity is read once from the controller, at construction.
        activity = playbackController.getActivity();
    }

    public void setCurrentItem(Videomap.ExerciseNewListItem exerciseNewListItem) {
        currentItem = exerciseNewListItem;
    }

    public void seekPastCurrentItem() {
        // Skips the seek when no item is set, when the item is not type 4, or when release has
        // already run.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17797, new Class[0], Void.TYPE).isSupported || currentItem == null || !isExerciseTypeFour() || playController == null) {
            return;
        }
        // Adds 1 to endTime before casting to int, so playback lands just after the exercise. For
        // example, an endTime of 300 seeks to 301.
        playController.seekTo((int) (currentItem.endTime + 1));
    }

    /**
     * Null-safe type check on the current item; no item, or any type other than 4, gives false.
     */
    private boolean isExerciseTypeFour() {
        Videomap.ExerciseNewListItem exerciseNewListItem = currentItem;
        if (exerciseNewListItem == null) {
            return false;
        }
        return exerciseNewListItem.exerciseType == 4;
    }

    public void resumePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17798, new Class[0], Void.TYPE).isSupported || playController == null) {
            return;
        }
        playController.resumePlay();
    }

    public ViewGroup getVideoContainer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17799, new Class[0], ViewGroup.class);
        // Looks the container up under the controller's root view on every call instead of caching
        // it.
        return proxy.isSupported ? (ViewGroup) proxy.result : (ViewGroup) playController.getRootView().findViewById(R.id.playback_video_container);
    }

    /**
     * Clearing playController is what turns the guarded seek and resume methods into no-ops after
     * release.
     */
    public void release() {
        activity = null;
        playController = null;
        currentItem = null;
    }
}
