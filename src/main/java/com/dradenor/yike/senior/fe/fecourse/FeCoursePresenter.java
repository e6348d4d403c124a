/*
 * Loads the course outline for a fragment and turns the response into UI and event-bus updates.
 * loadCourseOutline sends a request that carries the cache info saved by the previous response. A
 * non-null response stores the new cache info and then goes to handleOutline. A null response or a
 * network error goes to notifyLoadFailed, which asks the fragment to show its error state.
 * handleOutline hands the content URL to the fragment and posts a course item plus two refresh
 * events to the event bus, while preloadCourseModule separately opens the cached course module
 * page and logs an action.
 */
package com.dradenor.yike.senior.fe.fecourse;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.StuinclassCourseOutline;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.eventbus.core.LoginRefreshEvent;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.selecttab.SelectTabCourseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.senior.cache.I2CacheCourseModulePageService;
import com.syronix.arc.gate.Arc;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.yike.preference.StorageKeys;

public class FeCoursePresenter {
    /**
     * Every method starts by passing its arguments to PatchProxy.proxy with this field; when a
     * redirect is installed here and reports isSupported, the method returns at once, or returns
     * the redirect's result, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owner of this presenter: it supplies the Activity for requests and receives the showFePage
     * and showError calls.
     */
    private FeCourseFragment fragment;

    public FeCoursePresenter(FeCourseFragment fragment) {
        this.fragment = fragment;
    }

    public void preloadCourseModule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52371, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The page is opened before the try block, so an exception while building the log record,
        // such as from reading the user's gradeId, is printed and does not reach the caller.
        ServiceManager.getInstance().getService(I2CacheCourseModulePageService.class).openCacheCourseModulePage(this.fragment.getActivity());
        try {
            ActionLogger.log("YK_N138_13_2", new String[]{"gradeId", LiveContext.getInstance().getUserInfo().gradeId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCourseOutline(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 52372, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cache info written by the last non-null response, passed into the request input together
        // with str, so each request carries what the previous one returned.
        String str2 = KeyValueStore.get(StorageKeys.STORAGE_SET_GOTO_COURSE_CACHE_INFO);
        LiveRequestSender.sendRequest(this.fragment.getActivity(), StuinclassCourseOutline.Input.buildInput(str, str2), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 52377, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onOutlineResponse((StuinclassCourseOutline) obj);
            }

            public void onOutlineResponse(StuinclassCourseOutline stuinclassCourseOutline) {
                if (PatchProxy.proxy(new Object[]{stuinclassCourseOutline}, this, changeQuickRedirect, false, 52376, new Class[]{StuinclassCourseOutline.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (stuinclassCourseOutline != null) {
                    try {
                        Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCoursePresenter", "loadData() : stuinclassCourseOutline = " + stuinclassCourseOutline, "", "", "");
                        // Stored before handleOutline runs, so the next loadCourseOutline call
                        // reads this response's value at its top.
                        KeyValueStore.put(StorageKeys.STORAGE_SET_GOTO_COURSE_CACHE_INFO, stuinclassCourseOutline.localCacheInfo);
                    } catch (Exception e) {
                        Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCoursePresenter", "loadData() onResponse Exception =" + e.toString(), "", "", "");
                        e.printStackTrace();
                    } catch (ExceptionInInitializerError e2) {
                        Arc.writeLogWithType("hall", 4, "FeAttendClass_FeCoursePresenter", "loadData() onResponse ExceptionInInitializerError =" + e2.toString(), "", "", "");
                        e2.printStackTrace();
                    }
                    FeCoursePresenter.this.handleOutline(stuinclassCourseOutline);
                    return;
                }
                // A null response is handled like a network error: the fragment is told to show
                // its error state.
                FeCoursePresenter.this.notifyLoadFailed();
                Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCoursePresenter", "loadData() onResponse stuinclassCourseOutline == null", "", "", "");
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 52378, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                Arc.writeLogWithType("hall", 4, "FeAttendClass_FeCoursePresenter", "loadData()  onErrorResponse =" + netError.toString(), "", "", "");
                FeCoursePresenter.this.notifyLoadFailed();
            }
        });
    }

    private void notifyLoadFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.fragment.showError();
    }

    public void handleOutline(StuinclassCourseOutline stuinclassCourseOutline) {
        if (PatchProxy.proxy(new Object[]{stuinclassCourseOutline}, this, changeQuickRedirect, false, 52374, new Class[]{StuinclassCourseOutline.class}, Void.TYPE).isSupported) {
            return;
        }
        this.fragment.showFePage(stuinclassCourseOutline.outlineJumpUrl.contentUrl);
        // outlineUseScore.show must parse as an integer, and only the value 1 marks the item as
        // shown: "1" gives true and "0" gives false.
        SelectTabCourseModel.CourseItem courseItem = new SelectTabCourseModel.CourseItem("学分", Integer.parseInt(stuinclassCourseOutline.outlineUseScore.show) == 1, stuinclassCourseOutline.outlineUseScore.url, stuinclassCourseOutline.outlineUseScore.icon, stuinclassCourseOutline.outlineUseScore.text);
        EventBusUtil.post(courseItem);
        // The timetable and local video URLs go out as LoginRefreshEvents tagged with the integer
        // codes given here, for whichever subscribers handle those codes.
        EventBusUtil.post(new LoginRefreshEvent<>(48, stuinclassCourseOutline.outlineJumpUrl.timetableUrl));
        EventBusUtil.post(new LoginRefreshEvent<>(52, stuinclassCourseOutline.outlineJumpUrl.localVideoUrl));
        FeCourseFragment feCourseFragment = this.fragment;
        if (feCourseFragment != null) {
            ActionLogger.log("YK_N138_0_1", new String[]{"gradeId", LiveContext.getInstance().getUserInfo().gradeId + "", "from", feCourseFragment.getPageType() + ""});
        }
    }
}
