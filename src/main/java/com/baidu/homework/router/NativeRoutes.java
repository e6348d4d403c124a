/*
 * Maps URL path prefixes to openers, each handing the activity and the parsed URI to a route
 * service. The service is found through the service manager, or through the page router for the
 * renewal playback path. open parses the URL, takes its path and runs the first opener whose
 * prefix matches; scheme and host are not checked here. The live room path first runs the room
 * entry flow and only then calls the live route service.
 */
package com.baidu.homework.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.router.service.RouterService;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.flow.EnterRoomFlow;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.UriParamUtil;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.ai.IAiRoomRouterService;
import com.syronix.airclass.services.in.mvp.IMvpLiveRouteService;
import com.syronix.airclass.services.in.mvp.IMvpPlaybackRouteService;
import com.syronix.airclass.services.in.mvp.IOfflineLessonRouteService;
import com.syronix.airclass.services.in.senior.IChangeClassService;
import com.syronix.airclass.services.in.senior.IEvaluateTeacherService;
import com.syronix.airclass.services.in.senior.IGetTeacherWechatService;
import com.syronix.airclass.services.in.senior.IViewLogisticsService;
import com.syronix.airclass.services.in.senior.cache.ICacheCoursePageService;
import com.syronix.airclass.services.in.senior.cache.ICacheLessonsMorePageService;
import com.syronix.airclass.services.in.senior.cache.ICacheLessonsPageService;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Route paths of the app's own links ("approuter://…" or the web-router scheme) whose target is a
 * route service rather than a page: the service for the path opens the room or list from the URI.
 */
public final class NativeRoutes {
    /**
     * An opener receives the already parsed URI, so each service reads its own query parameters
     * from it.
     */
    interface Opener {
        void open(Activity activity, Uri uri);
    }

    /**
     * Insertion order is the match order, since open stops at the first matching prefix.
     */
    private static final Map<String, Opener> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/live/native/room", NativeRoutes::enterLive);
        ROUTES.put("/live/native/lbk", (a, u) -> ServiceManager.getInstance().getService(IMvpPlaybackRouteService.class).enterPlayback(a, u));
        ROUTES.put("/live/native/offlinelessonlist", (a, u) -> ServiceManager.getInstance().getService(IOfflineLessonRouteService.class).route(a, u));
        ROUTES.put("/courseai/enterroom", (a, u) -> ServiceManager.getInstance().getService(IAiRoomRouterService.class).jumpToRoom(a, u));
        // course sub-pages
        ROUTES.put("/live/native/cachecourse", (a, u) -> ServiceManager.getInstance().getService(ICacheCoursePageService.class).navigate(a, u));
        ROUTES.put("/live/native/cachelessons", (a, u) -> ServiceManager.getInstance().getService(ICacheLessonsPageService.class).navigate(a, u));
        ROUTES.put("/live/native/cachelessonsmore", (a, u) -> ServiceManager.getInstance().getService(ICacheLessonsMorePageService.class).navigate(a, u));
        ROUTES.put("/live/native/changeclass", (a, u) -> ServiceManager.getInstance().getService(IChangeClassService.class).navigate(a, u));
        ROUTES.put("/live/native/evaluateteacher", (a, u) -> ServiceManager.getInstance().getService(IEvaluateTeacherService.class).handleUri(a, u));
        ROUTES.put("/live/native/teacherwechat", (a, u) -> ServiceManager.getInstance().getService(IGetTeacherWechatService.class).handleUri(a, u));
        ROUTES.put("/live/native/viewlogistics", (a, u) -> ServiceManager.getInstance().getService(IViewLogisticsService.class).route(a, u));
        // This route looks up its service by page-router path and casts the result to
        // RouterService.
        ROUTES.put("/live/native/renewalplayback", (a, u) -> ((RouterService) ARouter.getInstance().build("/senior/renewal_playback").navigation()).route(a, u));
    }

    private NativeRoutes() {
    }

    /**
     * A live lesson's link: its room data (pre and enter) is loaded through the entry flow first, then the
     * live route service checks the order and enters the lesson from that data.
     */
    private static void enterLive(Activity activity, Uri uri) {
        // Course and lesson ids, the source (default "unknown"), guestMode (default 0) and
        // pangtingSign (default empty) all come from the URI's query.
        StepInfo stepInfo = new StepInfo(UriParamUtil.getLong(uri, "courseId"), UriParamUtil.getLong(uri, "lessonId"), null, false, true,
                UriParamUtil.getString(uri, "from", "unknown"), UriParamUtil.getInt(uri, "guestMode", 0), UriParamUtil.getString(uri, "pangtingSign", ""));
        stepInfo.setAppRouter(uri.toString());
        stepInfo.storeInfoOnly();
        // Loads the lesson's room data through the entry flow; here the result is used only to
        // flag a mixed-screen room.
        EnterRoomFlow.requestEnter(stepInfo, new WeakReference<>(activity), new DataCallback<EnterRoomEnter>() {
            @Override
            public void onResult(EnterRoomEnter result) {
                // a three-screen lesson's room is opened by the mixed entry's download page
                if (RoomData.isMixScreen(stepInfo.getCourseId(), stepInfo.getLessonId())) {
                    // Only sets a flag on the shared stepInfo; the lesson itself is entered in
                    // onFinish.
                    stepInfo.setMixRoom(true);
                }
            }

            @Override
            public void onFinish() {
                // Runs when the flow reports it has finished, whatever onResult saw, and passes
                // the original URI, not the step info.
                ServiceManager.getInstance().getService(IMvpLiveRouteService.class).enterLive(activity, uri);
            }
        });
    }

    /** Hands the URL to the route service of its path; false when no route service takes the path. */
    public static boolean open(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // A URI without a path, such as an opaque one, has no route.
        if (path == null) {
            return false;
        }
        for (Map.Entry<String, Opener> route : ROUTES.entrySet()) {
            String prefix = route.getKey();
            // Matches the exact path or a deeper one, never a bare name prefix.
            // "/live/native/cachelessonsmore" neither equals "/live/native/cachelessons" nor
            // starts with "/live/native/cachelessons/", so it reaches its own entry.
            // "/live/native/room/123" still goes to the room opener.
            if (path.equals(prefix) || path.startsWith(prefix + "/")) {
                route.getValue().open(activity, uri);
                // true means an opener ran, not that the service managed to open anything.
                return true;
            }
        }
        // On false, LastPcContent.jumpNativePage goes on to build an intent through the app-router
        // service.
        return false;
    }
}
