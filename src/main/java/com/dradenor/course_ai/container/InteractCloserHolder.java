/*
 * Keeps one process-wide closer for open interactive questions and the logger it writes to.
 * closeAll first shuts the Cocos container side, picking the native container manager or the
 * legacy ContainerManager by a global flag. It then walks every component registered with the
 * ServiceLocator and closes each one.
 */
package com.dradenor.course_ai.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.brivolix.containermanager.NaContainerManager;
import com.baidu.homework.livecommon.baseroom.component.service.registry.ComponentRegistry.ComponentEntry;
import com.baidu.homework.livecommon.baseroom.component.service.registry.ServiceLocator;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.util.ContainerFlags;

import java.util.List;

public final class InteractCloserHolder {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static final Logger logger = new Logger("AI课", true);

	public static final Logger getLogger() {
		return logger;
	}

	public final static class InteractCloser {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * The private constructor leaves the static instance field as the only way to reach
		 * closeAll.
		 */
		private InteractCloser(){}

		/**
		 * 关闭互动题（包括通用互动题和cocos互动题）
		 */
		public final void closeAll() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28565, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			if (ContainerFlags.naContainerEnabled) {
				NaContainerManager.getInstance().forceCloseContainer();
			} else {
				// Exceptions from reset are printed and swallowed so that the generic components
				// below are still closed.
				try {
					logger.d("InteractAssistant", "请求关闭所有cocos互动题") ;
					ContainerManager.getInstance().reset(null);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			List<ComponentEntry> list = ServiceLocator.getInstance().getComponents();
			if (list != null){
				logger.d("InteractAssistant", "请求关闭所有通用互动题") ;
				for (ComponentEntry ce : list) {
					// Null entries and entries without a component are skipped, and each close has
					// its own try, so one failing component does not stop the rest.
					if (ce == null || ce.component == null) {
						continue;
					}
					try {
						ce.component.close() ;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}

	}

	public static final InteractCloser instance = new InteractCloser();

}
