package com.syronix.airclass.services;

import android.app.Application;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.template.IProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.app.ApplicationHolder;
import com.syronix.airclass.services.proxy.ServiceProxy;
import com.syronix.airclass.services.abs.AbsServiceProvider;
import com.syronix.component.provider.ComponentProvider;
import com.dradenor.router.ServiceRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide lookup of service implementations by interface type.
 */
public class ServiceManager {

    private static ServiceManager instance;

    /**
     * Implementations the app registers by name (interface → implementation class name), for
     * services without an @Route: looked up when the router knows none. The class is loaded by
     * name, so a module that is missing leaves only its service unfound. An implementation is
     * created once, with its no-argument constructor, and given the application through init.
     */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("com.syronix.airclass.services.in.screen.ILiveService",
                "com.syronix.airclass.live.service.LiveServiceImpl");
        // The AI lesson room: entry by route, its download page, its dependencies.
        ROUTES.put("com.syronix.airclass.services.ai.IAiRoomRouterService",
                "com.dradenor.course_ai.service.LiveAiRoomServiceImpl");
        ROUTES.put("com.syronix.airclass.services.ai.IAiERService",
                "com.dradenor.course_ai.service.LiveAiDownloadServiceImpl");
        ROUTES.put("com.syronix.airclass.services.ai.IAiDependService",
                "com.dradenor.course_ai.service.LiveAiDependServiceImpl");
        // Offline (downloaded) courses and their lesson lists, opened by route.
        ROUTES.put("com.syronix.airclass.services.in.mvp.IOfflineLessonRouteService",
                "com.dradenor.yike.mvp.service.OfflineLessonServiceImpl");
        ROUTES.put("com.syronix.airclass.services.in.mvp.IOfflineCourseRouteService",
                "com.dradenor.yike.mvp.service.OfflineCourseServiceImpl");
        // The room's interaction containers: page data to the H5 interact containers, signal recovery.
        ROUTES.put("com.dradenor.yike.mvp.container.service.H5InteractAppContainerService",
                "com.dradenor.yike.mvp.container.service.H5InteractAppContainerServiceImpl");
        ROUTES.put("com.dradenor.yike.mvp.container.service.InteractSignalsRecoverService",
                "com.dradenor.yike.mvp.container.service.InteractSignalRecoverServiceImpl");
        // Course home and senior course pages.
        String in = "com.syronix.airclass.services.in.";
        String senior = "com.dradenor.yike.senior.";
        ROUTES.put(in + "senior.cache.ICacheCoursePageService", senior + "router.CacheCoursePageServiceImpl");
        ROUTES.put(in + "senior.cache.ICacheLessonsPageService", senior + "router.CacheLessonsPageServiceImpl");
        ROUTES.put(in + "senior.cache.ICacheLessonsMorePageService", senior + "router.CacheLessonsMorePageServiceImpl");
        ROUTES.put(in + "senior.cache.I2CacheCourseModulePageService", senior + "router.CacheCourseModulePageServiceImpl");
        ROUTES.put(in + "senior.IChangeClassService", senior + "router.ChangeClassServiceImpl");
        ROUTES.put(in + "senior.IEvaluateTeacherService", senior + "router.EvaluateTeacherRouteServiceImpl");
        ROUTES.put(in + "senior.IGetTeacherWechatService", senior + "router.GetTeacherWechatRouteServiceImpl");
        ROUTES.put(in + "senior.IViewLogisticsService", senior + "router.ViewLogisticsServiceImpl");
        ROUTES.put(in + "screen.I3ScreenLiveRoomService", senior + "router.ThreeScreenLiveRoomServiceImpl");
        ROUTES.put(in + "studycenter.IHomepageCourseService", senior + "homepagecourse.HomePageEventImpl");
        ROUTES.put(in + "studycenter.IHomePageCourseCard2Service", senior + "homepagecourse.card2.service.HomePageCourseCard2ServiceImpl");
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        // If a patch handles this method, its result is returned and the body below is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20782, new Class[0], ServiceManager.class);
        if (patchProxyResult.isSupported) {
            return (ServiceManager) patchProxyResult.result;
        }
        // The outer check skips the lock once set; the inner one stops two threads that both saw
        // null from building two instances.
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null: a missing implementation yields a proxy whose methods do nothing.
     */
    public <T extends AbsServiceProvider> T getService(Class<T> cls) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 20783, new Class[]{Class.class}, AbsServiceProvider.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        // One lookup order: an implementation registered (here or with ComponentProvider), then
        // the router's @Route tables, then the by-name table below.
        T service = ComponentProvider.find(cls);
        if (service == null) {
            service = fromRouter(cls);
        }
        if (service == null) {
            service = fromRoutes(cls);
        }
        // In debug builds, warn visibly when no implementation is registered
        if (service == null && ARouter.debuggable()) {
            Application application = ApplicationHolder.getInstance().getApplication();
            // Both reflective lookups in ApplicationHolder can fail, so the toast is skipped
            // without an Application.
            if (application != null) {
                Toast.makeText(application, "not found service impl: [" + cls.getSimpleName() + "]", Toast.LENGTH_SHORT).show();
            }
        }
        // Fall back to a no-op proxy so callers never get null
        return service == null ? ServiceProxy.newProxy(cls) : service;
    }

    /**
     * Makes this object the implementation of the service type (replacing a registered one). It is
     * kept in ComponentProvider's registry, so both lookups find it.
     */
    public static <T extends AbsServiceProvider> void register(Class<T> cls, T implementation) {
        if (cls != null && implementation != null) {
            ComponentProvider.register(cls, implementation);
        }
    }

    public static void unregister(Class<?> cls) {
        if (cls != null) {
            ComponentProvider.unregister(cls);
        }
    }

    /** An implementation with an @Route in the router's tables; null when none (or no router). */
    private static <T> T fromRouter(Class<T> cls) {
        try {
            T service = ServiceRouter.getService(cls);
            return cls.isInstance(service) ? service : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromRoutes(Class<T> cls) {
        String implName = ROUTES.get(cls.getName());
        if (implName == null) {
            return null;
        }
        try {
            Object impl = Class.forName(implName).getDeclaredConstructor().newInstance();
            if (!cls.isInstance(impl)) {
                return null;
            }
            Application application = ApplicationHolder.getInstance().getApplication();
            if (impl instanceof IProvider) {
                ((IProvider) impl).init(application);
            }
            synchronized (ServiceManager.class) {
                Object previous = ComponentProvider.find(cls);
                if (previous != null) {
                    return (T) previous;
                }
                ComponentProvider.register(cls, (T) impl);
            }
            return (T) impl;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
