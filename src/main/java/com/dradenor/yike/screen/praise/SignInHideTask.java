/*
 * Hides the sign-in of a sign-in controller when the registry runs this task, at the base class's
 * default level.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.signin.SignInController;

import java.lang.ref.WeakReference;

public class SignInHideTask extends ReleaseTask<SignInController> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SignInHideTask(WeakReference<SignInController> weakReference) {
        super(weakReference);
    }

    @Override
    public void release() {
        // When a loaded patch supports this method, the patch handles it and the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hideSignIn() is called only for a non-null target.
        final SignInController signInController = getTarget();
        if (signInController != null) {
            signInController.hideSignIn();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52113, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // TaskRegistry stores the task under this simple class name, so duplicates overwrite.
        return SignInHideTask.class.getSimpleName();
    }
}
