/*
 * Stops voice repeat on a voice repeat plugin when the registry runs this task, which keeps the
 * base class's default level.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.voicerepeat.VoiceRepeatPlugin;

import java.lang.ref.WeakReference;

public class VoiceRepeatStopTask extends ReleaseTask<VoiceRepeatPlugin> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VoiceRepeatStopTask(WeakReference<VoiceRepeatPlugin> weakReference) {
        super(weakReference);
    }

    @Override
    public void release() {
        // A hot patch that handles release() replaces the body, and the method ends here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52114, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null target skips stopRepeat() without error.
        final VoiceRepeatPlugin voiceRepeatPlugin = getTarget();
        if(voiceRepeatPlugin != null){
            voiceRepeatPlugin.stopRepeat();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52115, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // This name is the task's key in TaskRegistry; registering another VoiceRepeatStopTask
        // replaces this one.
        return VoiceRepeatStopTask.class.getSimpleName();
    }
}
