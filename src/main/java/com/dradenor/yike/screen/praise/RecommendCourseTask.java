/*
 * Closes a recommend course plugin when the registry runs this task; the constructor leaves the
 * level to the base class default.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.recommendcourse.RecommendCoursePlugin;

import java.lang.ref.WeakReference;

public class RecommendCourseTask extends ReleaseTask<RecommendCoursePlugin> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecommendCourseTask(WeakReference<RecommendCoursePlugin> weakReference) {
        super(weakReference);
    }

    @Override
    public void release() {
        // A Robust patch claiming this method makes release() return before the body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getTarget() may return null, in which case close() is not called.
        final RecommendCoursePlugin recommendCoursePlugin = getTarget();
        if (recommendCoursePlugin != null) {
            recommendCoursePlugin.close();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52111, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The registry key; a later registered RecommendCourseTask replaces an earlier one under
        // the same name.
        return RecommendCourseTask.class.getSimpleName();
    }
}
