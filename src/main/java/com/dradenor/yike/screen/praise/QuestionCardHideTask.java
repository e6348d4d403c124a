/*
 * Hides a question card plugin's card when the registry runs this task, which keeps the base
 * class's default level.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.questioncard.QuestionCardPlugin;

import java.lang.ref.WeakReference;

public class QuestionCardHideTask extends ReleaseTask<QuestionCardPlugin> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuestionCardHideTask(WeakReference<QuestionCardPlugin> weakReference) {
        super(weakReference);
    }

    @Override
    public void release() {
        // If a hot patch is loaded and handles this method, the method returns at once.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final QuestionCardPlugin questionCardPlugin = getTarget();
        if (questionCardPlugin != null) {
            // Runs only when getTarget() returned a plugin; a null target leaves the card as is.
            questionCardPlugin.hideCard(0);
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52107, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns "QuestionCardHideTask" unless a patch supplies a name; TaskRegistry uses it as
        // the key.
        return QuestionCardHideTask.class.getSimpleName();
    }
}
