/*
 * Registers the app shell's service implementations with the component registry, once per process.
 * Implementations that may be absent from a build are created by class name, so a missing class
 * yields null and the register helper skips every interface it was meant to serve. Several
 * instances each back more than one interface, so callers of those interfaces share that one
 * instance and its state. One camera implementation goes to a second registry, ServiceManager,
 * instead of ComponentProvider.
 */
package com.baidu.homework.router.serviceimpl;

import com.baidu.homework.activity.user.AccountService;
import com.baidu.homework.router.RLogInitImpl;
import com.baidu.homework.router.ShareQqServiceImpl;
import com.baidu.homework.router.service.IQqShareUtil;
import com.baidu.homework.router.service.ShareUtilService;
import com.baidu.homework.router.service.applet.WxAppletService;
import com.baidu.homework.router.service.webaction.FePaySuccessService;
import com.dradenor.imp.router.ImpNaRoute;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.component.services.route.RouteService;
import com.syronix.rlog.logger.IRLogInit;
import com.syronix.router.service.index.IndexService;
import com.syronix.router.service.main.MainService;

/**
 * The app shell's services, registered with the component registry at start-up.
 */
public final class AppServices {
    /**
     * Read and written only inside the synchronized registerAll, so concurrent first calls
     * register once; it is never reset.
     */
    private static boolean registered;

    private AppServices() {
    }

    public static synchronized void registerAll() {
        if (registered) {
            return;
        }
        // Set before any registration, so every later call returns at once.
        registered = true;
        // Services whose pages reach into feature modules are created by name, so the shell
        // starts even when one of those modules is not in the build.
        Object main = create("com.baidu.homework.router.serviceimpl.MainServiceImpl");
        // One instance serves five interfaces; register checks each type separately, so an
        // instance lacking one interface still gets the others, and a null instance gets none.
        register(MainService.class, main);
        register(IndexService.class, main);
        register(RouteService.class, main);
        register(com.syronix.router.services.index.IIndexModuleService.class, main);
        register(com.syronix.router.services.bar.IBarMessageService.class, main);
        // Both mini-program interfaces, from two packages, share one instance.
        Object applet = create("com.baidu.homework.router.serviceimpl.WxAppletServiceImpl");
        register(WxAppletService.class, applet);
        register(com.baidu.homework.router.service.webaction.WxAppletService.class, applet);
        // Direct ComponentProvider.register calls have no type check; these classes are compiled
        // into the shell.
        ComponentProvider.register(FePaySuccessService.class, new FePaySuccessServiceImpl());
        // One user service instance answers all four eye-protection interfaces.
        UserServiceImpl user = new UserServiceImpl();
        ComponentProvider.register(com.syronix.router.service.user.EyeProtectService.class, user);
        ComponentProvider.register(com.syronix.services.api.live.EyeProtectService.class, user);
        ComponentProvider.register(com.syronix.module.api.eyeprotect.EyeProtectService.class, user);
        ComponentProvider.register(com.syronix.service.core.eyeprotect.EyeProtectService.class, user);
        register(ShareUtilService.class, create("com.baidu.homework.router.ShareUtilServiceImpl"));
        ComponentProvider.register(IQqShareUtil.class, new ShareQqServiceImpl());
        ComponentProvider.register(IRLogInit.class, new RLogInitImpl());
        register(com.syronix.component.service.router.RouterJumpService.class,
                create("com.baidu.homework.router.serviceimpl.RouterJumpServiceImpl"));
        // the commerce module is looked up by name, so the shell starts without it
        registerByName(ImpNaRoute.class, "com.baidu.homework.router.ImpNaImpl");
        ComponentProvider.register(com.syronix.router.api.app.AppStateService.class, new com.syronix.router.api.app.AppStateServiceImpl());
        ComponentProvider.register(AccountService.class, new AccountServiceImpl());
        ComponentProvider.register(com.baidu.homework.service.AppContextService.class, new AppContextServiceImpl());
        // The same URL service answers the generic URL lookup, the camera URL lookup and the
        // setting-page lookup.
        UrlServiceImpl urls = new UrlServiceImpl();
        ComponentProvider.register(com.syronix.router.service.url.UrlService.class, urls);
        ComponentProvider.register(com.baidu.homework.router.service.camera.UrlService.class, urls);
        ComponentProvider.register(com.baidu.homework.router.service.live.SettingPageService.class, urls);
        // One upgrade service instance also serves the switch and class-entry interfaces.
        UpgradeServiceImpl upgrade = new UpgradeServiceImpl();
        ComponentProvider.register(com.syronix.router.service.upgrade.UpgradeService.class, upgrade);
        ComponentProvider.register(com.syronix.component.api.spark.ISparkSwitch.class, upgrade);
        ComponentProvider.register(com.syronix.component.services.enter.ClassEnterService.class, upgrade);
        // One camera instance is registered under the take-photo interface and both camera
        // interfaces.
        Object camera = create("com.baidu.homework.router.serviceimpl.TakePhotoServiceImpl");
        register(com.baidu.homework.router.service.camera.TakePhotoService.class, camera);
        register(com.baidu.homework.router.service.live.CameraService.class, camera);
        register(com.baidu.homework.router.service.camera.CameraService.class, camera);
        // The rooms' photo-answer service (camera, upload, result JSON with the picture id).
        Object takePhoto = create("com.baidu.homework.router.serviceimpl.MvpTakePhotoServiceImpl");
        // instanceof is false for null, so a build without this class or with a non-matching class
        // registers nothing.
        if (takePhoto instanceof com.syronix.airclass.services.in.mvp.ITakePhoto) {
            com.syronix.airclass.services.ServiceManager.register(com.syronix.airclass.services.in.mvp.ITakePhoto.class,
                    (com.syronix.airclass.services.in.mvp.ITakePhoto) takePhoto);
        }
    }

    /** A new instance of the class, or null when it is not in this build. */
    private static Object create(String className) {
        try {
            // Needs a public no-argument constructor; a missing one throws NoSuchMethodException,
            // a ReflectiveOperationException, and so also yields null.
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            android.util.Log.w("AppServices", "not in this build: " + className);
            return null;
        }
    }

    private static <T> void register(Class<T> type, Object implementation) {
        // isInstance is false for null, so a missing implementation is dropped without error; when
        // true, the cast cannot fail.
        if (type.isInstance(implementation)) {
            ComponentProvider.register(type, type.cast(implementation));
        }
    }

    private static <T> void registerByName(Class<T> type, String className) {
        // Creation and the type check are combined: a class not in the build, or not of the type,
        // registers nothing.
        register(type, create(className));
    }
}
