/*
 * Creates paired lecture and interactive H5 containers under a shared outer container manager,
 * registers signal consumers and wall services, and on each page switch builds a list of activate
 * and destroy tasks for those containers. switchPage looks the page up in LectureInfo, lets the
 * helpers append tasks according to its page type, then cancels the PriorityTaskRunner and starts
 * it with the new list. The helpers fetch containers back by the same string ids used when they
 * were created, and a helper adds nothing when a lookup returns null.
 */
package com.dradenor.yike.mvp.container.manager;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.appimpl.DrawPadContainer;
import com.dradenor.yike.mvp.container.appimpl.H5InteractAppContainer;
import com.dradenor.yike.mvp.container.appimpl.LectureContainer;
import com.dradenor.yike.mvp.container.appimpl.TimerAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.consumer.SchulteConsumer;
import com.dradenor.yike.mvp.container.consumer.VideoPlayerSignalConsumer;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.container.util.LectureInfo;
import com.dradenor.yike.mvp.container.util.PriorityTaskRunner;
import com.dradenor.yike.mvp.container.util.SignalUtils.OpeInfo;
import com.dradenor.yike.mvp.container.util.SignalUtils.Priority;
import com.dradenor.yike.mvp.plugin.onwall.answer.NaAnswerOnWallComponentService;
import com.dradenor.yike.mvp.plugin.onwall.chat.NaChatOnWallComponentService;
import com.dradenor.yike.mvp.plugin.onwall.write.NaWriteOnWallComponentService;

import java.util.ArrayList;

public class ContainerManager implements BizContainer {
    /**
     * Patch hook passed to the PatchProxy.proxy checks at the top of the methods; when a check
     * reports isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed unchanged to both H5InteractAppContainer instances built in load.
     */
    private int interactType;
    /**
     * Outer manager handed to each created container and consumer, and later queried with
     * getContainer by id in the helpers.
     */
    private com.dradenor.yike.mvp.container.ContainerManager container;

    public ContainerManager(com.dradenor.yike.mvp.container.ContainerManager container, int interactType) {
        this.container = container;
        this.interactType = interactType;
    }

    /**
     * The created instances are not stored here, so the helpers can reach them only through
     * container.getContainer with these exact ids.
     */
    @Override public void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Two containers per kind let one take the new page while the other, still holding the
        // previous page, is scheduled for destruction.
        new LectureContainer(this.container, "H5_LECTURE_ID_1");
        new LectureContainer(this.container, "H5_LECTURE_ID_2");
        new H5InteractAppContainer(this.container, "H5_INTERACT_ID_1", this.interactType);
        new H5InteractAppContainer(this.container, "H5_INTERACT_ID_2", this.interactType);
    }

    @Override public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registers the consumers and wall services, then creates the drawpad and timer containers
        // with fixed ids.
        new SchulteConsumer(this.container).register();
        new NaChatOnWallComponentService(ComponentServices.ServiceLocator.getContext(), this.container).register();
        new NaWriteOnWallComponentService(ComponentServices.ServiceLocator.getContext(), this.container).register();
        new NaAnswerOnWallComponentService(ComponentServices.ServiceLocator.getContext(), this.container).register();
        new VideoPlayerSignalConsumer(this.container).register();
        // 如果是pad版，drawpad交给pad
        if (!ContainerLog.isPadMode()) {
            new DrawPadContainer(this.container, "H5_PAD_ID");
        }
        releasePage("COCOS_LECTURE_ID_1");
        new TimerAppContainer(this.container, "TIMER_ID");
    }

    @Override public void switchPage(String id, boolean anim, LectureInfo info, PriorityTaskRunner taskRunner) {
        if (PatchProxy.proxy(new Object[]{id, new Byte(anim ? (byte) 1 : (byte) 0), info, taskRunner}, this,
                changeQuickRedirect, false, 39376,
                new Class[]{String.class, boolean.class, LectureInfo.class, PriorityTaskRunner.class},
                Void.TYPE).isSupported) {
            return;
        }
        // For an unknown id the method logs and returns before touching the runner, so whatever it
        // was running is left alone; the map is dumped only when it holds at least one entry.
        if (info.pages.get(id) == null) {
            RecoverLog.logError("ContainerManager", "h5PageMap not container this pageId" + id);
            RecoverLog.logError("ContainerManager", "h5PageMap size  " + info.pages.size());
            if (info.pages.size() > 0) {
                info.dump();
            }
            return;
        }
        // Helpers append in order lecture, common, interact, pad. Example: a NORMAL page where
        // lecture container 1 can activate and container 2 is running gives activate 1 (FIRST),
        // destroy 2 (SECOND), a destroy for each running interact container, then the drawpad
        // activate (SECOND) outside pad mode.
        ArrayList<OpeInfo> tasks = new ArrayList<>();
        addLectureSignals(id, tasks, info.pages.get(id).pageType, anim);
        addCommonSignals(id, tasks, info.pages.get(id).pageType, anim);
        addInteractSignals(id, tasks, info.pages.get(id).pageType, anim);
        addPadSignals(id, tasks, info.pages.get(id).pageType, anim);
        // cancel comes before start so the runner begins from this list instead of carrying on
        // with one from an earlier switch.
        taskRunner.cancel();
        taskRunner.start(tasks);
    }

    private void addLectureSignals(String id, ArrayList<OpeInfo> list, LectureInfo.PageType type,
            boolean anim) {
        if (PatchProxy.proxy(new Object[]{id, list, type, new Byte(anim ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 39377,
                new Class[]{String.class, ArrayList.class, LectureInfo.PageType.class, boolean.class},
                Void.TYPE).isSupported) {
            return;
        }
        LectureContainer container1 = (LectureContainer) container.getContainer("H5_LECTURE_ID_1");
        LectureContainer container2 = (LectureContainer) container.getContainer("H5_LECTURE_ID_2");
        // Both containers are needed to choose between them; if either lookup fails, no lecture
        // task is added.
        if (container1 == null || container2 == null) {
            return;
        }

        // A NORMAL page goes into container 1 when canActivate allows it, otherwise into container
        // 2, and the other one is destroyed if it is running.
        if (type == LectureInfo.PageType.NORMAL) {
            if (OpeInfo.canActivate(container1)) {
                list.add(OpeInfo.addActivateTask(container1, Priority.FIRST, id,
                        ContainerLevel.LEVEL_LECTURE_SHOW, anim));
                if (OpeInfo.isRunning(container2)) {
                    // 在container2，有页面，需要清除
                    list.add(OpeInfo.addDestroyTask(container2, Priority.SECOND,
                            ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            } else {
                // Container 2 is chosen here without its own canActivate check.
                list.add(OpeInfo.addActivateTask(container2, Priority.FIRST, id,
                        ContainerLevel.LEVEL_LECTURE_SHOW, anim));
                if (OpeInfo.isRunning(container1)) {
                    list.add(OpeInfo.addDestroyTask(container1, Priority.SECOND,
                            ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            }

        } else {
            // Any other page type clears both lecture containers, each only if it is running.
            if (OpeInfo.isRunning(container1)) {
                list.add(OpeInfo.addDestroyTask(container1, Priority.SECOND,
                        ContainerLevel.LEVEL_DESTROY_COMMON));
            }
            if (OpeInfo.isRunning(container2)) {
                list.add(OpeInfo.addDestroyTask(container2, Priority.SECOND,
                        ContainerLevel.LEVEL_DESTROY_COMMON));
            }
        }
    }

    private void addInteractSignals(String id, ArrayList<OpeInfo> list, LectureInfo.PageType type,
            boolean anim) {
        if (PatchProxy.proxy(new Object[]{id, list, type, new Byte(anim ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 39378,
                new Class[]{String.class, ArrayList.class, LectureInfo.PageType.class, boolean.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Mirrors addLectureSignals for the interact pair, keyed on H5_INTERACT pages and using
        // the interact show level.
        H5InteractAppContainer container1 = (H5InteractAppContainer) container.getContainer("H5_INTERACT_ID_1");
        H5InteractAppContainer container2 = (H5InteractAppContainer) container.getContainer("H5_INTERACT_ID_2");
        if (container1 == null || container2 == null) {
            return;
        }

        // Example: an H5_INTERACT page when container 1 cannot activate and container 1 is running
        // gives activate 2 (FIRST) and destroy 1 (SECOND).
        if (type == LectureInfo.PageType.H5_INTERACT) {
            if (OpeInfo.canActivate(container1)) {
                list.add(OpeInfo.addActivateTask(container1, Priority.FIRST, id,
                        ContainerLevel.LEVEL_H5_INTERACT_SHOW, anim));
                if (OpeInfo.isRunning(container2)) {
                    list.add(OpeInfo.addDestroyTask(container2, Priority.SECOND,
                            ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            } else {
                list.add(OpeInfo.addActivateTask(container2, Priority.FIRST, id,
                        ContainerLevel.LEVEL_H5_INTERACT_SHOW, anim));
                if (OpeInfo.isRunning(container1)) {
                    list.add(OpeInfo.addDestroyTask(container1, Priority.SECOND,
                            ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            }
        } else {
            // For non-interact pages both interact containers are destroyed if running, so an
            // interactive page does not stay up under a lecture page.
            if (OpeInfo.isRunning(container1)) {
                list.add(OpeInfo.addDestroyTask(container1, Priority.SECOND,
                        ContainerLevel.LEVEL_DESTROY_COMMON));
            }
            if (OpeInfo.isRunning(container2)) {
                list.add(OpeInfo.addDestroyTask(container2, Priority.SECOND,
                        ContainerLevel.LEVEL_DESTROY_COMMON));
            }
        }
    }

    private void addCommonSignals(String id, ArrayList<OpeInfo> list, LectureInfo.PageType type,
            boolean anim) {
    }
    private void addPadSignals(String id, ArrayList<OpeInfo> list, LectureInfo.PageType type,
            boolean anim) {
        if (PatchProxy.proxy(new Object[]{id, list, type, new Byte(anim ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 39379,
                new Class[]{String.class, ArrayList.class, LectureInfo.PageType.class, boolean.class},
                Void.TYPE).isSupported) {
            return;
        }
        // 非pad版时，激活drawpad容器
        if (!ContainerLog.isPadMode()) {
            // The drawpad container is created only outside pad mode, in destroy, so a null lookup
            // here means that method has not run.
            DrawPadContainer container = (DrawPadContainer) this.container.getContainer("H5_PAD_ID");
            if (container == null) {
                return;
            }
            // Added for every page type with a null level and SECOND priority, after any FIRST
            // activation appended by the other helpers.
            list.add(OpeInfo.addActivateTask(container, Priority.SECOND, id, null, anim));
        }
    }

    private void releasePage(String id) {
    }
}
