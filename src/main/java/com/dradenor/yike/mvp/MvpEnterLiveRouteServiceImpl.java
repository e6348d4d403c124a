/*
 * Route service, registered with ARouter under /mvp/live_route, that turns a classroom URI into a
 * live-room launch. It reads courseId, lessonId, coursewareType and from out of the URI. It then
 * checks the order, stores the route for later re-entry, saves the courseware type in preferences
 * and hands off to IMvpService to show the room.
 */
package com.dradenor.yike.mvp;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.reentry.AutoReEntryParser;
import com.baidu.homework.livecommon.cache.offline.manager.OfflineCacheHolder;
import com.baidu.homework.livecommon.order.CheckOrderStatus;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.UriParamUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveRouteService;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerPreference;

import java.util.HashMap;

@Route(path = "/mvp/live_route")
public class MvpEnterLiveRouteServiceImpl implements IMvpLiveRouteService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void enterLive(Activity activity, Uri uri) {
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 37236, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null URI is dropped silently, since every later step reads its parameters.
        if (uri == null) {
            return;
        }

        // Only a false result from checkOrder stops entry. If prepare or checkOrder throws, the
        // exception is printed and entry continues.
        try {
            OfflineCacheHolder.getInstance().prepare();
            if (!CheckOrderStatus.checkOrder(activity, UriParamUtil.getLongParam(uri, "courseId"), UriParamUtil.getLongParam(uri, "lessonId"))) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.logError("MvpEnterLiveRouteServiceImpl", "通过路由进入教室 approuterPath：" + uri.toString());
        // The route is stored before the launch below, so it is kept even when the launch throws.
        AutoReEntryParser.storeRouter(UriParamUtil.getLongParam(uri, "courseId"), UriParamUtil.getLongParam(uri, "lessonId"), uri.toString());
        try {
            int coursewareType = 0;
            String jsonStr = uri.getQueryParameter("coursewareType");
            // Only an all-digit value is parsed: "3" gives 3, while a missing value, "-1" or "abc"
            // leaves 0. A digit string too large for an int makes parseInt throw, and the outer
            // catch then skips the preference write and the launch.
            if (!TextUtils.isEmpty(jsonStr) && TextUtils.isDigitsOnly(jsonStr)) {
                coursewareType = Integer.parseInt(jsonStr);
            }
            LivePreferenceUtils.putInt(MvpDevPerPreference.KEY_MVP_COURSE_WARETYPE, coursewareType);

            long lessonId = UriParamUtil.getLongParam(uri, "lessonId");
            // A lessonId of 0 is logged as the literal "233".
            Arc.logUpdateLessonID(String.valueOf(lessonId == 0 ? "233" : lessonId));
            HashMap<String, Object> paramsMap = new HashMap<>();
            ServiceManager
                    .getInstance()
                    .getService(IMvpService.class)
                    .showMvpWithParams(activity, UriParamUtil.getLongParam(uri, "courseId"), UriParamUtil.getLongParam(uri, "lessonId"),
                            UriParamUtil.getStringParam(uri, "from", null),
                            paramsMap);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
