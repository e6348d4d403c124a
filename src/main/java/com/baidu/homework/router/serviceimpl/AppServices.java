package com.baidu.homework.router.serviceimpl;

import com.baidu.homework.activity.user.AccountService;
import com.baidu.homework.router.ImpNaImpl;
import com.baidu.homework.router.RLogInitImpl;
import com.baidu.homework.router.ShareQqServiceImpl;
import com.baidu.homework.router.ShareUtilServiceImpl;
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
    private static boolean registered;

    private AppServices() {
    }

    public static synchronized void registerAll() {
        if (registered) {
            return;
        }
        registered = true;
        MainServiceImpl main = new MainServiceImpl();
        ComponentProvider.register(MainService.class, main);
        ComponentProvider.register(IndexService.class, main);
        ComponentProvider.register(RouteService.class, main);
        ComponentProvider.register(com.syronix.router.services.index.IIndexModuleService.class, main);
        ComponentProvider.register(com.syronix.router.services.bar.IBarMessageService.class, main);
        WxAppletServiceImpl applet = new WxAppletServiceImpl();
        ComponentProvider.register(WxAppletService.class, applet);
        ComponentProvider.register(com.baidu.homework.router.service.webaction.WxAppletService.class, applet);
        ComponentProvider.register(FePaySuccessService.class, new FePaySuccessServiceImpl());
        UserServiceImpl user = new UserServiceImpl();
        ComponentProvider.register(com.syronix.router.service.user.EyeProtectService.class, user);
        ComponentProvider.register(com.syronix.services.api.live.EyeProtectService.class, user);
        ComponentProvider.register(com.syronix.module.api.eyeprotect.EyeProtectService.class, user);
        ComponentProvider.register(ShareUtilService.class, new ShareUtilServiceImpl());
        ComponentProvider.register(IQqShareUtil.class, new ShareQqServiceImpl());
        ComponentProvider.register(IRLogInit.class, new RLogInitImpl());
        ComponentProvider.register(ImpNaRoute.class, new ImpNaImpl());
        ComponentProvider.register(com.syronix.router.api.app.AppStateService.class, new com.syronix.router.api.app.AppStateServiceImpl());
        ComponentProvider.register(AccountService.class, new AccountServiceImpl());
        ComponentProvider.register(com.baidu.homework.service.AppContextService.class, new AppContextServiceImpl());
        UrlServiceImpl urls = new UrlServiceImpl();
        ComponentProvider.register(com.syronix.router.service.url.UrlService.class, urls);
        ComponentProvider.register(com.baidu.homework.router.service.camera.UrlService.class, urls);
        ComponentProvider.register(com.baidu.homework.router.service.camera.TakePhotoService.class, new TakePhotoServiceImpl());
        // The rooms' photo-answer service (camera, upload, result JSON with the picture id).
        com.syronix.airclass.services.ServiceManager.register(com.syronix.airclass.services.in.mvp.ITakePhoto.class,
                new MvpTakePhotoServiceImpl());
    }
}
