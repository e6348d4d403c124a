/*
 * Holds course-list state in three LiveData streams that are filled by MainGTC2Repository
 * callbacks. The streams carry the filtered course list, today's courses used as a course count,
 * and impression ad data. loadCourses posts either the server response or a synthetic response
 * flagged as an error with a parsed internal error code, and starts a trace route for some network
 * errors. loadCourseCount marks whether the number of courses differs from the previous value.
 * requestImpData posts null when no area ids are given or the request fails. Static helpers
 * forward outline score, timetable and jump info to the event bus.
 */
package com.dradenor.yike.home.gtc2.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.baidu.homework.eventbus.EventBusUtil.EventPoster;
import com.baidu.homework.eventbus.EventBusUtil.LoginRefreshEvent;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.selecttab.SelectTabCourseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.home.gtc2.capsule.CourseQuery;
import com.dradenor.yike.home.gtc2.capsule.DataCallback;
import com.dradenor.yike.home.gtc2.capsule.MainGTC2Repository;
import com.dradenor.yike.home.gtc2.model.AdListData;
import com.dradenor.yike.home.gtc2.model.CourseListApi;
import com.dradenor.yike.home.gtc2.model.CourseListResponse;
import com.dradenor.yike.home.gtc2.model.CourseSummaryUtil;
import com.dradenor.yike.home.gtc2.model.LiveLessonApi;
import com.dradenor.yike.home.gtc2.util.GtcLog;
import com.dradenor.yike.home.gtc2.util.GtcRequestHelper;
import com.dradenor.yike.home.gtc2.util.TraceRouteHelper;

import java.util.List;

public class MainGTCListViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Carries either a real course list or, after a failed request, a response whose isCornetError
     * is true, so observers must check that flag.
     */
    private MutableLiveData<CourseListResponse> filteredCourses;
    /**
     * Latest today's-course response. Its previous value is what updateCourseCount compares
     * against, and it is null after a failure.
     */
    private MutableLiveData<CourseListResponse> courseCountData;
    /**
     * Impression data, which is null when no area ids were given or the request failed.
     */
    private MutableLiveData<AdListData> impData;

    public MainGTCListViewModel() {
        this.filteredCourses = new MutableLiveData<>();
        this.courseCountData = new MutableLiveData<>();
        this.impData = new MutableLiveData<>();
    }

    /**
     * Posts three events in this order: score entry, timetable, then local video jump. Both
     * arguments must be non-null, because each helper reads their fields directly.
     */
    public static void postOlInfo(GTC2Outline.OlScoreInfo scoreInfo, GTC2Outline.OlJumpInfo jumpInfo) {
        if (PatchProxy.proxy(new Object[]{scoreInfo, jumpInfo}, null, changeQuickRedirect, true, 36611, new Class[]{GTC2Outline.OlScoreInfo.class, GTC2Outline.OlJumpInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        postScoreInfo(scoreInfo);
        postTimetableInfo(jumpInfo);
        postJumpInfo(jumpInfo);
    }

    public static void postJumpInfo(GTC2Outline.OlJumpInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 36612, new Class[]{GTC2Outline.OlJumpInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        EventPoster.post(new LoginRefreshEvent<>(52, info.olLocalVideo));
    }

    public static void postScoreInfo(GTC2Outline.OlScoreInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 36613, new Class[]{GTC2Outline.OlScoreInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag passed on is true only when show equals 1; any other value gives false.
        SelectTabCourseModel.ScoreEntryEvent courseItem = new SelectTabCourseModel.ScoreEntryEvent("", info.show == 1L, info.url, info.icon, info.text);
        EventPoster.post(courseItem);
    }

    public static void postTimetableInfo(GTC2Outline.OlJumpInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 36614, new Class[]{GTC2Outline.OlJumpInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        EventPoster.post(new LoginRefreshEvent<>(48, info.olTimetable));
    }

    public void loadCourses(CourseQuery query) {
        if (PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, 36615, new Class[]{CourseQuery.class}, Void.TYPE).isSupported || query == null) {
            return;
        }
        // A null query has already returned without a request. The limit is sent as a string,
        // while the other query fields pass through as they are.
        CourseListApi.CourseListRequest request = CourseListApi.CourseListRequest.create(query.getNCourseTypes(), query.status, query.subject, query.offset, String.valueOf(query.limit));
        // LiveData.setValue throws when called off the main thread, so the repository must deliver
        // these callbacks there.
        MainGTC2Repository.getInstance().requestFullCourseList(request, new DataCallback<CourseListResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CourseListResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 36620, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                postCourses(response);
            }

            public void postCourses(CourseListResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 36618, new Class[]{CourseListResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                MainGTCListViewModel.this.filteredCourses.setValue(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 36619, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An empty message leaves filteredCourses untouched, so observers see no failure
                // and keep the previous list.
                if (TextUtils.isEmpty(errorMsg)) {
                    return;
                }
                // The host is extracted for every code but used only by the branches that call
                // runTraceRoute. It is the empty string when the message lacks the :hostend: and
                // /frontcourse markers.
                String host = TraceRouteHelper.extractHost(errorMsg);
                // Map the error text to an internal error code; some codes also trigger a trace route to the host
                int errorCode = -1;
                // The checks run in order and the first match wins, while a message matching none
                // keeps -1. Only the -105, -106 and -109 branches also start a trace route.
                if (errorMsg.contains("InternalErrorCode=-7")) {
                    errorCode = -7;
                } else if (errorMsg.contains("InternalErrorCode=-21")) {
                    errorCode = -21;
                } else if (errorMsg.contains("InternalErrorCode=-100")) {
                    errorCode = -100;
                } else if (errorMsg.contains("InternalErrorCode=-101")) {
                    errorCode = -101;
                } else if (errorMsg.contains("InternalErrorCode=-102")) {
                    errorCode = -102;
                } else if (errorMsg.contains("InternalErrorCode=-103")) {
                    errorCode = -103;
                } else if (errorMsg.contains("InternalErrorCode=-105")) {
                    errorCode = -105;
                    TraceRouteHelper.runTraceRoute(host);
                } else if (errorMsg.contains("InternalErrorCode=-106") || errorMsg.contains("") || errorMsg.contains("网络没有连接")) {
                    errorCode = -106;
                    TraceRouteHelper.runTraceRoute(host);
                } else if (errorMsg.contains("InternalErrorCode=-109")) {
                    errorCode = -109;
                    TraceRouteHelper.runTraceRoute(host);
                } else if (errorMsg.contains("InternalErrorCode=-118")) {
                    errorCode = -118;
                } else if (errorMsg.contains("InternalErrorCode=-126")) {
                    errorCode = -126;
                } else if (errorMsg.contains("InternalErrorCode=-138")) {
                    errorCode = -138;
                } else if (errorMsg.contains("InternalErrorCode=-202")) {
                    errorCode = -202;
                } else if (errorMsg.contains("InternalErrorCode=-337")) {
                    errorCode = -337;
                } else if (errorMsg.contains("InternalErrorCode=-352")) {
                    errorCode = -352;
                }
                // Failure goes through the same stream as success, as an otherwise empty response
                // carrying the code and the error flag.
                CourseListResponse response = new CourseListResponse();
                response.internalErrorCode = errorCode;
                response.isCornetError = true;
                MainGTCListViewModel.this.filteredCourses.setValue(response);
            }
        });
    }

    public void loadCourseCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveLessonApi.LiveLessonRequest request = LiveLessonApi.LiveLessonRequest.create("-1", "-1");
        MainGTC2Repository.getInstance().requestTodayCourseList(request, new DataCallback<CourseListResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CourseListResponse data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 36623, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateCourseCount(data);
            }

            // countChanged ends up true exactly when the new list size differs from the previous
            // one; a missing previous value or list counts as 0. Previous 3 and new 3 gives false,
            // while a previous null and new 2 gives true. data must be non-null, since
            // getCourseList is called on it.
            public void updateCourseCount(CourseListResponse data) {
                boolean changed = true;
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 36621, new Class[]{CourseListResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                int oldCourseCount = MainGTCListViewModel.this.courseCountData.getValue() == null || MainGTCListViewModel.this.courseCountData.getValue().getCourseList() == null ? 0 : MainGTCListViewModel.this.courseCountData.getValue().getCourseList().size();
                List<?> courseCountList = data.getCourseList();
                int newCourseCount = courseCountList == null ? 0 : courseCountList.size();
                if (oldCourseCount != newCourseCount) {
                    changed = false;
                }
                data.countChanged = !changed;
                MainGTCListViewModel.this.courseCountData.setValue(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 36622, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Posting null here means the next successful load compares its size against 0.
                MainGTCListViewModel.this.courseCountData.setValue(null);
            }
        });
    }

    public void requestImpData(List<Long> areaIds) {
        if (PatchProxy.proxy(new Object[]{areaIds}, this, changeQuickRedirect, false, 36617, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        Arc.writeLogWithEvent("hall", 2, "MainGTCListViewModel", "请求requestImpData", "", "", "");
        // A null or empty id list skips the network and posts null at once.
        if (areaIds != null && areaIds.size() != 0) {
            String AREA_IDS = CourseSummaryUtil.joinIds(areaIds);
            GtcLog.logger.d("MainGTCListViewModel", "AREA_IDS = " + AREA_IDS);
            // With area filtering off, the request gets an empty string rather than the joined
            // ids, though the ids are still joined and logged.
            AdListData.AdListRequest request = GtcRequestHelper.createAdListRequest(LiveContext.isAreaFilterEnabled() ? AREA_IDS : "");
            MainGTC2Repository.getInstance().requestImpressData(request, new DataCallback<AdListData>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(AdListData data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 36626, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    postImpData(data);
                }

                public void postImpData(AdListData data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 36624, new Class[]{AdListData.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    MainGTCListViewModel.this.impData.setValue(data);
                }

                @Override
                public void onFailure(String error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 36625, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    MainGTCListViewModel.this.impData.setValue(null);
                }
            });
            // Returning here limits the null post below to the no-ids case. The request's result
            // arrives later through the callback.
            return;
        }
        this.impData.setValue(null);
    }

    /**
     * Each getter exposes its stream as read-only LiveData, so only this view model posts values.
     */
    public LiveData<CourseListResponse> getFilteredCourses() {
        return this.filteredCourses;
    }

    public LiveData<CourseListResponse> getCourseCount() {
        return this.courseCountData;
    }

    public LiveData<AdListData> getImpData() {
        return this.impData;
    }
}
