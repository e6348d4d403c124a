/*
 * Decides whether a video definition guide is needed and, if so, passes the activity to the
 * definition guide service obtained from ServiceManager. Each path ends in listener.onFinish. The
 * call comes at once when no guide is needed or the service is absent. Otherwise it comes from the
 * service's completion callback after the guide is shown.
 */
package com.dradenor.yike.mvp.windoworder.viewcommand;

import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMixDefinitionGuideService;
import com.dradenor.yike.mvp.mix.service.definition.info.VideoDefinition;
import com.dradenor.yike.mvp.util.DeviceChecker;
import com.dradenor.yike.mvp.windoworder.CommandContext;
import com.dradenor.yike.mvp.windoworder.command.BaseCommand;

public class DefinitionGuideCommand extends BaseCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag = "DefinitionGuideCommand";

    public DefinitionGuideCommand(CommandContext context) {
        super(context);
    }

    @Override // com.dradenor.yike.mvp.windoworder.command.Command
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51393, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("DefinitionGuideCommand", "doCommand");
        if (needsDefinitionGuide()) {
            showDefinitionGuide();
            return;
        }
        // No guide is needed, so the command finishes immediately and the queue moves on.
        BaseCommand.Listener listener = this.listener;
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void showDefinitionGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51394, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IMixDefinitionGuideService guideService = ServiceManager.getInstance().getService(IMixDefinitionGuideService.class);
        if (guideService != null) {
            // Finishing waits for onComplete, so the next queued command does not start until the
            // service reports that the guide is done.
            guideService.showGuide(this.context.activity, new IMixDefinitionGuideService.GuideCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.syronix.airclass.services.in.mvp.IMixDefinitionGuideService.GuideCompleteListener
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51396, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (DefinitionGuideCommand.this.listener != null) {
                        DefinitionGuideCommand.this.listener.onFinish();
                    }
                }
            });
            return;
        }
        // Without the service the guide cannot be shown, so the command finishes instead of
        // leaving the queue waiting.
        BaseCommand.Listener listener = this.listener;
        if (listener != null) {
            listener.onFinish();
        }
    }

    private boolean needsDefinitionGuide() {
        VideoDefinition definitionInfo;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51395, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The guide is ruled out before any room data is read if KEY_DEFINITION_GUIDE holds true
        // or if DeviceChecker does not report device type 0.
        boolean isHiddle = LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_DEFINITION_GUIDE);
        boolean isDeviceSupport = DeviceChecker.isDeviceType(0);
        if (isHiddle || !isDeviceSupport) {
            return false;
        }
        // Preloaded teaching data is looked up by course id and lesson id, and the result of
        // getValueForce is cast to TeachingPreloading.
        TeachingPreloading teachingPreloading = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(this.context.data.courseId, this.context.data.lessonId);
        // Each check returns false at the first failure: no preload, no definition info, no
        // default type, no matching default entry, a null or empty icon, or a default type other
        // than the literal FHD. The guide shows only when every check passes.
        if (teachingPreloading == null || (definitionInfo = VideoDefinition.getDefinitionInfo(teachingPreloading.mixRoomVideoInfo.definition)) == null || definitionInfo.defaultType == null || definitionInfo.findDefaultType() == null || definitionInfo.findDefaultType().icon == null || definitionInfo.findDefaultType().icon.isEmpty() || !definitionInfo.defaultType.equals("FHD")) {
            return false;
        }
        return true;
    }
}
