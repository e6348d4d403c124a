/*
 * Sends the home page's network requests through LiveRequestSender and hands the results to a
 * DataCallback, using one lazily created shared instance. Each public request method first lets
 * PatchProxy take over. When the device is offline it returns without calling either callback.
 * Otherwise it records a request tracking event and sends the request; on reply it records a
 * response event and passes any non-null result to onSuccess. Errors are handled differently per
 * method: most forward a message to onFailure, the full course list may retry once, and today's
 * course list only logs. Tracking events pair a request type code with a response detail of "1"
 * for success or "-1" for error.
 */
package com.dradenor.yike.home.gtc2.capsule;

import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.dradenor.stat.EventStatistics;
import com.dradenor.yike.home.gtc2.GTC2StatKeys;
import com.dradenor.yike.home.gtc2.model.AdListData;
import com.dradenor.yike.home.gtc2.model.CourseInfoResponse;
import com.dradenor.yike.home.gtc2.model.CourseListResponse;
import com.dradenor.yike.home.gtc2.util.GtcLog;

/**
 * 主页的网络请求接口类
 */
public class MainGTC2Repository {
    /**
     * Shared by every PatchProxy.proxy call made by this class. When the returned result reports
     * isSupported, the method returns that result, or simply stops, instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns PatchProxy's result when it is supported, otherwise the one shared repository held
     * by SingletonHolder.
     */
    public static MainGTC2Repository getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36494, new Class[0], MainGTC2Repository.class);
        return proxy.isSupported ? (MainGTC2Repository) proxy.result : SingletonHolder.instance;
    }

    /**
     * Keeps the instance in a nested class, so it is created when getInstance first reads
     * SingletonHolder.instance rather than when MainGTC2Repository itself is loaded.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final MainGTC2Repository instance = new MainGTC2Repository();
    }

    /**
     * Private, so instances can only be made inside this class, as SingletonHolder does.
     */
    private MainGTC2Repository() {

    }

    /**
     * Fetches the outline under request type code "7". Unlike the list and promotion requests, its
     * request and response events carry no timestamp.
     */
    public void requestOutlineData(InputBase request, DataCallback<GTC2Outline> callback) {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 36495, new Class[]{InputBase.class, DataCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            GtcLog.logger.e("MainGTC2Repository", "requestOutlineData无网络");
            return;
        }
        EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.requestTypeKey, "7"});
        LiveRequestSender.send(AppContextHolder.getContext(), request, new NetRequest.ResponseListener<GTC2Outline>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResponse(GTC2Outline response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 36501, new Class[]{GTC2Outline.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.responseTypeKey, "7", GTC2StatKeys.responseDetailKey, "1"});
                GtcLog.logger.d("MainGTC2Repository", "requestOutlineData onResponse");
                if (null != response) {
                    callback.onSuccess(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 36507, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.responseTypeKey, "7", GTC2StatKeys.responseDetailKey, "-1"});
                // The log shows the error code and its message, while onFailure receives
                // error.getMessage() instead.
                GtcLog.logger.e("MainGTC2Repository", "requestOutlineData onError " + " code = " + error.getErrorCode().getCode() + " msg = " + error.getErrorCode().getMessage());
                callback.onFailure(error.getMessage());
            }
        });
    }

    /**
     * 所有的课程
     */
    public void requestFullCourseList(final InputBase request, final DataCallback<CourseListResponse> callback) {
        // Only this public entry goes through PatchProxy; the retries below re-enter the private
        // overload directly.
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 36496, new Class[]{InputBase.class, DataCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts the attempt count at 0 so that the error listener can compare it against its
        // retry limit.
        requestFullCourseList(request, callback, 0);
    }

    /**
     * Each call, including a retry, repeats the offline check and sends a fresh request event
     * before sending the request again.
     */
    private void requestFullCourseList(final InputBase request, final DataCallback<CourseListResponse> callback, final int retryCount) {
        if (!NetworkUtils.isNetworkConnected()) {
            // This offline path logs through Arc.writeLogWithType rather than GtcLog, unlike the
            // offline checks in the other methods.
            Arc.writeLogWithType("hall", 2, "MainGTC2Repository", "requestFullCourseList无网络", "", "", "");
            return;
        }
        // Request event for type code "4", stamped with the send time in milliseconds; a retry
        // records another event with a new time.
        EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.requestTypeKey, "4", GTC2StatKeys.statKey, GTC2StatKeys.hitTrdKey3, GTC2StatKeys.hitTimeKey3, String.valueOf(System.currentTimeMillis())});
        LiveRequestSender.send(AppContextHolder.getContext(), request, new NetRequest.ResponseListener<CourseListResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResponse(CourseListResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 36508, new Class[]{CourseListResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.responseTypeKey, "4", GTC2StatKeys.hitTrdKey3, GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey3, String.valueOf(System.currentTimeMillis()), GTC2StatKeys.responseDetailKey, "1"});
                GtcLog.logger.i("MainGTC2Repository", "requestFullCourseList onResponse()");
                if (response != null) {
                    callback.onSuccess(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 36510, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The error event is recorded before the message is checked, so it is sent even
                // when the message is empty and nothing else follows.
                EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.responseTypeKey, "4", GTC2StatKeys.responseDetailKey, "-1"});
                GtcLog.logger.e("MainGTC2Repository", "requestFullCourseList onError() = " + error.getMessage());
                String message = error.getMessage();
                // An empty or null message ends here with no callback and no retry.
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                // 无网络类错误直接回调，其余错误重试一次
                if (message.contains("InternalErrorCode=-106") || message.contains("网络没有连接") ||
                        message.contains("-100680000")) {
                    // Matching uses plain substring search, so any of these markers appearing
                    // anywhere in the message text is enough to skip the retry.
                    GtcLog.logger.e("MainGTC2Repository", "InternalErrorCode=-106，展示无网络页面");
                    callback.onFailure(message);
                } else {
                    // retryCount is passed along with each requestFullCourseList call and its
                    // retries. A limit of 1 means at most two attempts: the first plus one retry.
                    if (retryCount < 1) {
                        GtcLog.logger.e("MainGTC2Repository", "重试requestFullCourseList()====>");
                        // Trace: the first failure has retryCount 0, so this resends the same
                        // request and callback with 1. If that attempt also fails with a
                        // non-network message, 1 < 1 is false and the else branch reports the
                        // failure.
                        requestFullCourseList(request, callback, retryCount + 1);
                    } else {
                        GtcLog.logger.e("MainGTC2Repository", "重试requestFullCourseList()失败");
                        // Only this final failure carries the request text: a request whose
                        // toString() is R and an error message M give "R:hostend:M".
                        callback.onFailure(request.toString() + ":hostend:" + message);
                    }
                }
            }
        });
    }

    /**
     * 今天的课程
     */
    public void requestTodayCourseList(InputBase request, DataCallback<CourseListResponse> callback) {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 36497, new Class[]{InputBase.class, DataCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            GtcLog.logger.e("MainGTC2Repository", "requestTodayCourseList无网络");
            return;
        }
        // Type code "2" marks today's list in both the request event and the response event.
        EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.requestTypeKey, "2", GTC2StatKeys.hitTrdKey3, GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey3, String.valueOf(System.currentTimeMillis())});
        LiveRequestSender.send(AppContextHolder.getContext(), request, new NetRequest.ResponseListener<CourseListResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResponse(CourseListResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 36511, new Class[]{CourseListResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.responseTypeKey, "2", GTC2StatKeys.hitTrdKey3, GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey3, String.valueOf(System.currentTimeMillis()), GTC2StatKeys.responseDetailKey, "1"});
                GtcLog.logger.d("MainGTC2Repository", "requestTodayCourseList onResponse() " + response);
                if (response != null) {
                    callback.onSuccess(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 36513, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // No callback is made from this listener, so a caller receives nothing at all when
                // today's list fails.
                EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.responseTypeKey, "2", GTC2StatKeys.responseDetailKey, "-1"});
                GtcLog.logger.e("MainGTC2Repository", "requestTodayCourseList onError() = " + error.getMessage());
            }
        });
    }

    /**
     * 运营推广信息
     */
    public void requestImpressData(InputBase request, DataCallback<AdListData> callback) {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 36499, new Class[]{InputBase.class, DataCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            GtcLog.logger.e("MainGTC2Repository", "requestImpressData无网络");
            return;
        }
        // The promotion request uses type code "9". On error, the raw error message goes to
        // onFailure without any retry or filtering.
        EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.requestTypeKey, "9", GTC2StatKeys.hitTrdKey3, GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey3, String.valueOf(System.currentTimeMillis())});
        LiveRequestSender.send(AppContextHolder.getContext(), request, new NetRequest.ResponseListener<AdListData>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResponse(AdListData response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 36517, new Class[]{AdListData.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.responseTypeKey, "9", GTC2StatKeys.hitTrdKey3, GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey3, String.valueOf(System.currentTimeMillis()), GTC2StatKeys.responseDetailKey, "1"});
                GtcLog.logger.i("MainGTC2Repository", "requestImpressData onResponse() ");
                if (response != null) {
                    callback.onSuccess(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 36503, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventStatistics.TrackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.responseTypeKey, "9", GTC2StatKeys.responseDetailKey, "-1"});
                GtcLog.logger.e("MainGTC2Repository", "requestImpressData onError() = " + error.getMessage());
                if (error != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }

    /**
     * 用户自己的课程
     */
    public void requestMyCourseInfo(InputBase request, DataCallback<CourseInfoResponse> callback) {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 36500, new Class[]{InputBase.class, DataCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            GtcLog.logger.e("MainGTC2Repository", "requestMyCourseInfo无网络");
            return;
        }
        // Unlike the other methods, this one records its events under cellHitEventKey rather than
        // comInfoEventKey, with type code "5" and no timestamp.
        EventStatistics.TrackSender.send(GTC2StatKeys.cellHitEventKey, new String[]{GTC2StatKeys.requestTypeKey, "5"});
        LiveRequestSender.send(AppContextHolder.getContext(), request, new NetRequest.ResponseListener<CourseInfoResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResponse(CourseInfoResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 36504, new Class[]{CourseInfoResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventStatistics.TrackSender.send(GTC2StatKeys.cellHitEventKey, new String[]{GTC2StatKeys.responseTypeKey, "5", GTC2StatKeys.responseDetailKey, "1"});
                GtcLog.logger.i("MainGTC2Repository", "requestMycourseV3Info onResponse");
                if (response != null) {
                    callback.onSuccess(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 36506, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventStatistics.TrackSender.send(GTC2StatKeys.cellHitEventKey, new String[]{GTC2StatKeys.responseTypeKey, "5", GTC2StatKeys.responseDetailKey, "-1"});
                GtcLog.logger.e("MainGTC2Repository", "requestMyCourseInfo onError() = " + error.getMessage());
                // The caller gets a fixed failure text rather than the error's own message, so the
                // actual cause appears only in the log line above.
                callback.onFailure("requestMycourseV3Info 失败，请重试");
            }
        });
    }
}
