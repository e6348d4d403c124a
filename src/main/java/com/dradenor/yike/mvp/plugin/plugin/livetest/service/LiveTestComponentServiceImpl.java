/*
 * Builds the live test component service. The constructor reuses or creates a TestComponent
 * container under parent, then initPlugin builds a LiveTestController from room data and wires an
 * anonymous LiveTestView. That view hands the plugin the container views, forwards submit, testing
 * and background events to mCallback, and switches the service state between active and idle. The
 * entry plugin and a LiveTestSession holding the room and lesson ids are created and registered
 * together. onDestroy unregisters the session, and onInit closes the plugin if the service is
 * still active.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.room.RoomDataManager;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.livetest.LiveTestEntryPlugin;
import com.dradenor.yike.mvp.plugin.plugin.livetest.LiveTestSession;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestController;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestView;
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.LiveTestPlugin;

/**
 * 堂堂测插件实现
 */
@ComponentAlias(name = "堂堂测")
public class LiveTestComponentServiceImpl extends AbsComponentService implements LiveTestService {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LiveTestEntryPlugin entryPlugin;
    private LiveTestSession session;
    /**
     * Set through setCallback and possibly null; each forwarding method in the LiveTestView checks
     * it before calling.
     */
    private LiveTestService.LiveTestCallback mCallback;


    /**
     * Returns this for call chaining. The cast is unchecked, so the caller's inferred T must be a
     * type this object really is.
     */
    public <T extends AbsComponentService & LiveTestService> T setCallback(LiveTestService.LiveTestCallback callback) {
        mCallback = callback;
        return (T) this;
    }

    public LiveTestComponentServiceImpl(ComponentHost componentHost, H5PluginController
            controllerInterface, ViewGroup parent, ViewGroup coursewareContainer, long roomId, long lessonId, PluginType pluginType) {
        super(componentHost);

        // Asks ViewFinder for a child of parent that matches as a TestComponent, so an existing
        // container can be reused.
        ViewGroup componentParent = (ViewGroup) ViewFinder.findChild(parent, new
                ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View selfView) {
                return selfView instanceof TestComponent;
            }
        });
        // When no container is found, a new TestComponent filling parent is added and used.
        if (componentParent == null) {
            componentParent = new TestComponent(parent.getContext());
            parent.addView(componentParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        initPlugin(controllerInterface, componentParent, coursewareContainer, roomId, lessonId, pluginType);
    }

    private void initPlugin(H5PluginController controllerInterface, ViewGroup componentParent,
                            ViewGroup coursewareContainer, long roomId, long lessonId, PluginType type) {
        if (PatchProxy.proxy(new Object[]{controllerInterface, componentParent, coursewareContainer, roomId, lessonId, type}, this, changeQuickRedirect, false,
                46653, new Class[]{H5PluginController.class, ViewGroup.class, ViewGroup.class, Long.TYPE, Long.TYPE, PluginType.class}, Void.TYPE).isSupported) {
            return;
        }
        // host.getActivity() must return a LiveBaseActivity, or this cast throws.
        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();

        // The class id from the room data for this room and lesson becomes the controller's nid.
        long nid = RoomDataManager.getRoomData(roomId, lessonId).baseInfo.classId;
        long liveRoomId = RoomData.getLiveRoomId(roomId, lessonId);
        LiveTestController controller = new LiveTestController(activity, lessonId, roomId, nid, liveRoomId, type);

        // Bridges plugin events to the service: the container views it returns are the ones chosen
        // by the constructor.
        LiveTestView pluginView = new LiveTestView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getParentView() {
                return componentParent;
            }

            @Override
            public ViewGroup getCourseWareRoot() {
                return coursewareContainer;
            }

            @Override
            public void onSubmit() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46656, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onSubmit();
                }

            }

            @Override
            public void setServiceActive() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46657, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                setState(1); // active
                LiveTestPlugin.logger.e("setServiceActive", "堂堂测设置active");
            }

            @Override
            public void setServiceUnActive() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46658, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // notiTesting(false) is sent before the state drops to idle, so the callback
                // learns that testing has ended.
                notiTesting(false);
                setState(0); // idle
                LiveTestPlugin.logger.e("setServiceActive", "堂堂测设置idle");
            }

            @Override
            public void notiTesting(boolean isTesting) {
                if (PatchProxy.proxy(new Object[]{new Byte(isTesting ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46659, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.notiTesting(isTesting);
                }
            }

            @Override
            public void onTestAppBackGround() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46660, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onTestAppBackGround();
                }
            }
        };


        // The session gets its ids before it is registered with the entry plugin.
        entryPlugin = LiveTestEntryPlugin.newInstance(controller, pluginView, controllerInterface);


        session = new LiveTestSession(entryPlugin);
        session.setIds(roomId, lessonId);
        entryPlugin.registerSession(session);


    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 46654, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);

        // The session is unregistered only when an entry plugin exists.
        if (entryPlugin != null) {
            entryPlugin.unregisterSession(session);
        }
        // Clearing entryPlugin makes a later onInit skip its close call.
        entryPlugin = null;
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46655, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onInit();
        // An active service with a live plugin is closed with a null signal when onInit runs
        // again.
        if (isActive() && entryPlugin != null) {
            LiveTestPlugin.logger.e("forceFinish", "堂堂测拖动进度条关闭");
            entryPlugin.close((LiveSignal) null);
        }
    }


    /**
     * Marker type, so the matcher in the constructor can recognise the container by class.
     */
    public static class TestComponent extends FrameLayout {

        public TestComponent(Context context) {
            super(context);
        }
    }

}
