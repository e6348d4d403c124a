/*
 * Turns an integer pid into a fresh AbsCommonInteractView subclass and stamps that pid onto it;
 * pid 110 comes from the component service locator instead of a constructor.
 */
package com.dradenor.yike.mvp.commoninteract.choice;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.aidetect.service.AiDetectComponentService;

public final class InteractFactory {
	/**
	 * Only instance, as the nested class's constructor is private.
	 */
	public static final InteractCreator creator = new InteractCreator();

	public static final class InteractCreator {
		public static ChangeQuickRedirect changeQuickRedirect;

		private InteractCreator() {
		}

		// Returns the interact view for the given pid, or null when the pid is not supported.
		public final AbsCommonInteractView create(int pid) {
			// If a Robust patch in changeQuickRedirect handles this call, its result is returned
			// and the switch is skipped.
			PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(pid)}, this, changeQuickRedirect, false, 38420, new Class[]{Integer.TYPE}, AbsCommonInteractView.class);
			if (result.isSupported) {
				return (AbsCommonInteractView) result.result;
			}
			AbsCommonInteractView handler = null;
			switch (pid) {
			case 17:
				handler = new SubjectiveCardPlugin();
				break;
			case 100:
				handler = new TextInteractHandler();
				break;
			case 101:
				handler = new OptionInteractHandler();
				break;
			case 102:
				handler = new InsertView();
				break;
			case 103:
				handler = new VoteResultView();
				break;
			case 104:
				handler = new ChoiceView();
				break;
			case 110:
				// Yields null if no AiDetectComponentService is registered or if it returns no
				// view.
				AiDetectComponentService detectComponentService = ComponentServices.ServiceLocator.getInstance().getService(AiDetectComponentService.class);
				if (detectComponentService != null) {
					handler = detectComponentService.getCommonInteract();
				}
				break;
			}
			// Unknown pids leave handler null and skip setPid; pid 101 gives an
			// OptionInteractHandler with pid 101.
			if (handler != null) {
				handler.setPid(pid);
			}
			return handler;
		}
	}
}
