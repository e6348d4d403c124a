/*
 * Dismisses a lesson recommendation dialog when the registry runs this LOW_LEVEL task, so both
 * TaskRegistry.releaseByLevel and runAll reach it.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lessonrecommend.view.LessonRecommendDialog;

import java.lang.ref.WeakReference;

public class LessonRecommendDismissTask extends ReleaseTask<LessonRecommendDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LessonRecommendDismissTask(WeakReference weakReference) {
        super(Level.LOW_LEVEL, weakReference);
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final LessonRecommendDialog lessonRecommendDialog = getTarget();
        // The isShowing check means dismiss() is called only on a dialog that reports itself
        // shown, and never on a null target.
        if (lessonRecommendDialog != null && lessonRecommendDialog.isShowing()) {
            lessonRecommendDialog.dismiss();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52089, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unlike the sibling tasks, this uses getClass(), so a subclass instance registers under
        // the subclass's own simple name rather than this one.
        return getClass().getSimpleName();
    }
}
