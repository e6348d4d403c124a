/*
 * Requests two kinds of ads through an ad exchange input and turns the first returned item into
 * callback results. loadLoginAd fetches a login ad, stores its pvid in a shared field, reports its
 * tracking URLs and hands the image and title to the callback as JSON. loadCubeAd then sends that
 * pvid as prepvid, opens the returned ad URL in the current activity and tells the eye protection
 * service when it is done. The login ad should therefore be loaded first for its pvid to travel
 * with the cube request. appendDeviceInfo separately adds device, network, location and user
 * parameters to URLs that opt in with impneed=1.
 */
package com.syronix.airclass.serviceimpl.ad;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.activity.init.AdTracking.UrlReporter;
import com.baidu.homework.activity.live.helper.AdParamHelper;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.AdxAdExchange;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.LocationUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveCommon;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.request.LiveAdRequest;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.component.service.ad.AdService;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.component.service.eyeprotect.EyeProtectService;
import com.syronix.airclass.AirClassConfig;
import com.syronix.common.logger.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CubeAdService implements AdService {
    /**
     * Static redirect passed to every PatchProxy guard in this class; each guarded method returns
     * at once when the proxy reports the call as handled.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    Logger logger = new Logger("", true);
    /**
     * Written only by the login ad response, from its first list item, and read by the next cube
     * request; it is never cleared, so it keeps the latest login ad's value, which may be null.
     */
    String pvid;

    @Override
    public void loadCubeAd(final AdService.AdCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 20699, new Class[]{AdService.AdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        AppContextHolder.ensureInit();
        if (TextUtils.isEmpty("9303")) {
            callback.close("");
            EyeProtectService service = ComponentProvider.getService(EyeProtectService.class);
            if (service != null) {
                service.onAdFinished();
            }
            return;
        }
        // The request input comes from UrlReporter.buildInput, so both ad kinds share the same
        // base request fields apart from prepvid.
        AdxAdExchange.Input input = UrlReporter.buildInput("");
        // Pass on the pvid of the last login ad
        if (!TextUtils.isEmpty(pvid)) {
            input.prepvid = pvid;
        }
        logger.e("requestCubeAd", "start");
        // The request is asynchronous: this method returns before either listener runs, and the
        // callback hears the outcome only through them.
        NetRequest.request(LiveCommon.getContext(), input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 20709, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleCubeAd((AdxAdExchange) response);
            }

            public void handleCubeAd(AdxAdExchange response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 20708, new Class[]{AdxAdExchange.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("requestCubeAd", JsonUtil.getGson().toJson(response));
                // Only the first list item is used; a null response, a null list or an empty list
                // all end in close rather than onError.
                if (response != null && response.list != null && response.list.size() > 0) {
                    AdxAdExchange.ListItem data = response.list.get(0);
                    appendTimestamp(data.thirdadurl);
                    appendTimestamp(data.rdposturl);
                    appendTimestamp(data.thirdclickurl);
                    // The impression URL is reported before adurl is checked, so it is sent even
                    // when there is no ad page to open.
                    UrlReporter.report(data.thirdadurl);
                    logger.e("requestCubeAd", "url:" + data.adurl);
                    if (!TextUtils.isEmpty(data.adurl)) {
                        try {
                            // Any failure while setting the opened flag is caught and printed, so
                            // the ad page still opens and its trackers are still reported.
                            AirClassConfig serviceConfig = ComponentProvider.getService(AirClassConfig.class);
                            if (serviceConfig != null) {
                                serviceConfig.setAdOpened(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LiveHelper.openUrl(LiveCommon.getCurrentActivity(), data.adurl);
                        // The post and third-party click URLs are reported only after the ad page
                        // has been opened, never when adurl is empty.
                        UrlReporter.report(data.rdposturl);
                        UrlReporter.report(data.thirdclickurl);
                        if (callback != null) {
                            callback.open("");
                        }
                    } else if (callback != null) {
                        callback.close("");
                    }
                } else if (callback != null) {
                    callback.close("");
                }
                // Runs after every branch of the response handling, so the eye protection service
                // is told the ad finished whether the ad opened or closed.
                EyeProtectService service = ComponentProvider.getService(EyeProtectService.class);
                if (service != null) {
                    service.onAdFinished();
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20710, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Network failures reach the callback through onError, not close, so callers can
                // tell a failed request from a response with no ad; the eye protection service is
                // still notified below.
                if (callback != null) {
                    callback.onError("");
                }
                logger.e("requestCubeAd", error);
                EyeProtectService service = ComponentProvider.getService(EyeProtectService.class);
                if (service != null) {
                    service.onAdFinished();
                }
            }
        });
    }

    @Override
    public void loadLoginAd(final AdService.AdCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 20700, new Class[]{AdService.AdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty("9302")) {
            callback.close("");
            return;
        }
        AdxAdExchange.Input input = UrlReporter.buildInput("");
        logger.e("requestLoginAd", "start");
        LiveAdRequest.request(LiveCommon.getContext(), input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 20712, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleLoginAd((AdxAdExchange) response);
            }

            public void handleLoginAd(AdxAdExchange response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 20711, new Class[]{AdxAdExchange.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("requestLoginAd", JsonUtil.getGson().toJson(response));
                if (response != null && response.list != null && response.list.size() > 0) {
                    AdxAdExchange.ListItem data = response.list.get(0);
                    // Stored as soon as a list item arrives, before the ad is checked, so even a
                    // response that ends in close replaces the pvid used by the next cube request.
                    pvid = data.pvid;
                    appendTimestamp(data.thirdadurl);
                    appendTimestamp(data.rdposturl);
                    UrlReporter.report(data.thirdadurl);
                    logger.e("requestLoginAd", "url:" + data.adurl);
                    // On tablets img2 replaces img; if img2 is empty, the check below fails and
                    // the callback gets close.
                    if (DensityUtil.isTablet(LiveCommon.getContext())) {
                        data.img = data.img2;
                    }
                    // An ad is shown only when ishavead is exactly "1" and an image URL exists;
                    // the rdposturl is reported only in that case.
                    if ("1".equals(data.ishavead) && !TextUtils.isEmpty(data.img)) {
                        UrlReporter.report(data.rdposturl);
                        if (callback != null) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("img", data.img);
                                json.put("adtitle", data.adtitle);
                                logger.e("requestLoginAd", "img: " + data.img + ", adtitle: " + data.adtitle);
                                // The callback gets a JSON string such as
                                // {"img":"a","adtitle":"b"}; if building it throws, close is sent
                                // instead, so the callback still hears exactly one outcome.
                                callback.open(json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.close("");
                            }
                        }
                    } else if (callback != null) {
                        callback.close("");
                    }
                } else {
                    if (callback != null) {
                        callback.close("");
                    }
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20713, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onError("");
                }
                // Unlike the cube ad error path, this path does not notify the eye protection
                // service.
                logger.e("requestLoginAd", error);
            }
        });
    }

    // Appends the current time to every tracking URL in the list
    /** A single display URL is reported as the server gave it: only URL lists get the timestamp. */
    private void appendTimestamp(String url) {
    }

    /**
     * Edits the list in place, so it must be mutable; a null or empty list is left alone, and
     * empty entries are skipped.
     */
    private void appendTimestamp(List<String> urls) {
        if (PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 20701, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                if (!StringUtils.isEmpty(url)) {
                    // Each non-empty entry gets the current millisecond count appended directly,
                    // for example "u" becomes "u" followed by that number, so repeated reports of
                    // the same tracker produce distinct URLs.
                    urls.set(i, url + "" + System.currentTimeMillis());
                }
            }
        }
    }

    // Adds device and user parameters to URLs that ask for them with impneed=1
    @Override
    public String appendDeviceInfo(String url) {
        // When the patch proxy handles the call, its result is returned in place of the built URL.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 20703, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(url) || !url.contains("impneed=1")) {
            return url;
        } else {
            StringBuilder sb = new StringBuilder(url);
            // Picks the separator from whether a query already exists: "a?impneed=1" gets "&"
            // before the first parameter, while a URL with no "?" gets one.
            if (!url.contains("?")) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            // Values are read fresh on each call, including screen size, orientation as the
            // configuration's integer, location and the login manager's school and grade fields,
            // so the result reflects the device state at the moment of the call.
            sb.append("devicebrand=").append(Build.BRAND).append("&devicemodel=").append(Build.MODEL).append("").append("2").append("").append(AppContextHolder.getAppVersion()).append("&conn=").append(AdParamHelper.getConnectionType(BaseApplication.getApplication())).append("&networkid=").append(AdParamHelper.getNetworkId(NetworkUtils.getNetworkOperator())).append("&screen_width=").append(ScreenUtil.getScreenWidth()).append("&screen_hight=").append(ScreenUtil.getScreenHeight()).append("&pkgname=").append(AppContextHolder.getContext().getPackageName()).append("&screen_orientation=").append(AppContextHolder.getContext().getResources().getConfiguration().orientation).append("&lng=").append(LocationUtils.getLongitude()).append("&lat=").append(LocationUtils.getLatitude()).append("&screen_density=").append(BaseApplication.getApplication().getResources().getDisplayMetrics().density).append("").append("4").append("&platform=").append("2").append("&gradeid=").append(LiveCommon.getGradeId()).append("&os_version=").append(Build.VERSION.RELEASE).append("&school_area=").append(LoginManager.getInstance().getSchoolArea()).append("&edu_system=").append(LoginManager.getInstance().getEduSystem()).append("&grade_change_time=").append(LoginManager.getInstance().getGradeChangeTime()).append("&gps_city=").append(LoginManager.getInstance().getGpsCity());
            return sb.toString();
        }
    }
}
