/*
 * Installs the Cocos runtime package for an AI lesson and tells the caller when installation has
 * finished or been skipped. installAiCpk wraps the activity in an installer. It then takes one of
 * three paths: self-researched Cocos is off for this session and stage, the cosCpy config gate
 * says to leave the package where it is, or the install runs asynchronously. Every path ends in
 * finishInstall, which releases the installer before calling back, so a caller never sees
 * onComplete while the installer is still held.
 */
package com.dradenor.course_ai.container;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.trace.DownLoadTrace;
import com.baidu.homework.livecommon.control.ConfigGate;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.dradenor.yike.mvp.container.util.LifecycleReporter;
import com.dradenor.yike.mvp.tracking.DotEvents;

/**
 * Cocos cpk 安装器
 */
public class CocosInstaller {
	public static ChangeQuickRedirect changeQuickRedirect;

	public interface InstallCallback {
		/**
		 * 完成安装
		 */
		void onComplete();
	}

	public static void installAiCpk(Activity activity, long sessionId, long stageId, final InstallCallback callback) {
		// When a Robust patch claims this call, the patched code has already run and the original
		// body is skipped.
		if (PatchProxy.proxy(new Object[]{activity, new Long(sessionId), new Long(stageId), callback}, null, changeQuickRedirect, true, 28526, new Class[]{Activity.class, Long.TYPE, Long.TYPE, InstallCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		final com.dradenor.yike.mvp.container.impl.cocos.CocosInstaller installer = new com.dradenor.yike.mvp.container.impl.cocos.CocosInstaller(activity);
		EnterRoomStatistics.info("AiExtractMethodHelper" + " installRecordCpk " + "安装ai cpk(cocos运行程序包)");
		// The time is captured before branching so that the asynchronous completion can measure
		// the whole install from this point.
		final long startTime = System.currentTimeMillis();
		if (CocosContainerUtil.isSelfResearchCocosEnabled(sessionId, stageId)) {
			// 自研cocos
			DownLoadTrace.start("自研cocos安装");
			EnterRoomStatistics.info("AiExtractMethodHelper" + " cocosNaEngine" + " " + "start ai");
			LifecycleReporter.report(DotEvents.INSTANCE.getCocosSelfDotUsage(),sessionId,stageId);
			// With cosCpy enabled, no package is installed; the installer is released at once and
			// the caller continues immediately.
			if (ConfigGate.isEnabledFor(sessionId,stageId, ConfigGate.ModeType.cosCpy)) {
				EnterRoomStatistics.info("AiExtractMethodHelper" + " cocos不移动" + " " + "ai ");
				finishInstall(installer, callback);
				return;
			}
			// 安装cpk包
			installer.setRange(sessionId, stageId);
			// Completion arrives later through this callback, so this path returns without
			// releasing the installer; finishInstall runs only once the install reports done.
			installer.install(87, new com.dradenor.yike.mvp.container.impl.cocos.CocosInstaller.Callback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onComplete() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28531, new Class[0], Void.TYPE).isSupported) {
						return;
					}
					DownLoadTrace.end("自研cocos安装");
					EnterRoomStatistics.info("AiExtractMethodHelper" + " cocosNaEngine" + " " + "success ai ");
					// For example, a start at 1000 ms and completion at 3500 ms gives 2500, which
					// is reported as the string "2500" under spendTime with isZYBCocos "1".
					long spendTime = System.currentTimeMillis() - startTime;
					EnterRoomEvent.report(EnterRoomEvent.COCOS_INSTALL_EVENT, sessionId, stageId ,"isZYBCocos" ,"1" ,"spendTime", spendTime+"");
					finishInstall(installer, callback);
				}
			});
		} else {
			// Sessions that fail the self-research check still complete normally, so entering the
			// room is never blocked on this installer.
			EnterRoomStatistics.warn("AiExtractMethodHelper" + " 包名不符合安装CPK，或者没有cocos互动题" + " " + "ai");
			finishInstall(installer, callback);
		}
	}

	/**
	 * Both arguments are checked for null, and release always happens before the caller is
	 * notified.
	 */
	private static void finishInstall(com.dradenor.yike.mvp.container.impl.cocos.CocosInstaller installer, InstallCallback callback) {
		if (PatchProxy.proxy(new Object[]{installer, callback}, null, changeQuickRedirect, true, 28527, new Class[]{com.dradenor.yike.mvp.container.impl.cocos.CocosInstaller.class, InstallCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		if (installer != null) {
			installer.release();
		}
		if (callback != null) {
			callback.onComplete();
		}
	}

}
