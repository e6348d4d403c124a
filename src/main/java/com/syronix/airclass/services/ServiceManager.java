package com.syronix.airclass.services;

import android.app.Application;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.template.IProvider;

import com.alibaba.android.arouter.O00000o0.O000000o_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.app.ApplicationHolder;
import com.syronix.airclass.services.proxy.ServiceProxy;
import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide lookup of service implementations by interface type.
 */
public class ServiceManager {

    private static ServiceManager instance;

    /**
     * Implementations the app registers by name (interface → implementation class), as the
     * router's generated tables would: looked up when the router knows none. An implementation is
     * created once, with its no-argument constructor, and given the application through init.
     */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("com.syronix.airclass.services.in.screen.ILiveService",
                "com.syronix.airclass.live.service.LiveServiceImpl");
        // Course home and senior course pages (P04).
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

    private static final Map<Class<?>, Object> REGISTERED = new ConcurrentHashMap<>();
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
        T service = (T) REGISTERED.get(cls);
        if (service == null) {
            service = (T) O000000o_2.O000000o().O000000o(cls);
        }
        if (service == null) {
            service = fromRoutes(cls);
        }
        // In debug builds, warn visibly when no implementation is registered
        if (service == null && O000000o_2.O00000Oo()) {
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

    /** Makes this object the implementation of the service type (replacing a registered one). */
    public static <T extends AbsServiceProvider> void register(Class<T> cls, T implementation) {
        if (cls != null && implementation != null) {
            REGISTERED.put(cls, implementation);
        }
    }

    public static void unregister(Class<?> cls) {
        if (cls != null) {
            REGISTERED.remove(cls);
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
            Object previous = REGISTERED.putIfAbsent(cls, impl);
            return (T) (previous != null ? previous : impl);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
