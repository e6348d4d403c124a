/*
 * Builds the device and app description sent with ad-list requests, and sends uncached GET
 * requests to preload URLs. createRequest gathers brand, model, screen size, carrier code, network
 * type, eye-protect settings, the cached user agent, stored preferences and device ids, then
 * passes them to AdListData.Request.create. buildRequest and createAdListRequest add a fresh
 * random UUID and the signed-in user id. The user agent is read once during class initialization,
 * when escapedUserAgent is computed, and kept in the public userAgent field that createRequest and
 * UserAgentRequest both read. preload and preloadAll put UserAgentRequest instances with no
 * listeners on the shared request queue.
 */
package com.dradenor.yike.home.gtc2.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.utils.CarrierUtils;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LiveAppInfoUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.RomUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.web.WebSettings;
import com.syronix.common.web.WebView;
import com.syronix.service.api.eyeprotect.EyeProtectConfig;
import com.syronix.service.api.eyeprotect.EyeProtectService;
import com.syronix.service.core.ServiceLocator;
import com.dradenor.yike.home.gtc2.model.AdListData;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GtcRequestHelper {
    /**
     * Robust patch hook shared by the static methods; when PatchProxy.isSupport accepts a method,
     * accessDispatch runs instead and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looks up the name from CarrierUtils in carrierMap; any name missing from the map, a null
     * name included, gives 0.
     */
    private static int getCarrierCode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 36572, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 36572, new Class[0], Integer.TYPE)).intValue();
        }
        int i = 0;
        String carrierName = CarrierUtils.getCarrierName();
        Integer integer = carrierMap.get(carrierName);
        if (integer != null) {
            i = integer.intValue();
        }
        return i;
    }

    /**
     * On API 17 and above getRealSize reports the full display including system bars, otherwise
     * getSize is used; any exception, such as a null context, is swallowed and the point stays (0,
     * 0).
     */
    public static Point getScreenSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 36573, new Class[]{Context.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 36573, new Class[]{Context.class}, Point.class);
        }
        Point size = new Point();

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealSize(size);
            } else {
                wm.getDefaultDisplay().getSize(size);
            }
        } catch (Exception e) {
        }

        return size;
    }

    /**
     * Reads the current mode from the EyeProtectConfig service looked up through ServiceLocator.
     */
    private static int getEyeProtectMode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 36574, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 36574, new Class[0], Integer.TYPE)).intValue();
        }
        EyeProtectConfig eyeProtectConfig = ServiceLocator.getService(EyeProtectConfig.class);
        return eyeProtectConfig.getMode();
    }

    /**
     * Reads the value from the EyeProtectService; createRequest sends it as a string.
     */
    private static long getEyeProtectValue() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 36575, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 36575, new Class[0], Long.TYPE)).longValue();
        }
        EyeProtectService eyeProtectService = ServiceLocator.getService(EyeProtectService.class);
        return eyeProtectService.getValue();
    }

    /**
     * Returns the versionCode of the app store package chosen in the static block below; it is 0
     * when no package was chosen (ROMs other than VIVO and OPPO) or when the lookup throws, for
     * example because that package is not installed.
     */
    private static int getVersionCode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 36569, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 36569, new Class[0], Integer.TYPE)).intValue();
        }
        int code = 0;
        try {
            String packageName = marketPackage;
            if (!TextUtils.isEmpty(packageName)) {
                code = AppContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 16384).versionCode;
            }
        } catch (Throwable e) {

        }
        return code;
    }

    private static String marketPackage = "";

    static {
        switch (RomUtil.getRomType()) {
            case VIVO:
                marketPackage = "com.bbk.appstore";
                break;
            case OPPO:
                marketPackage = "com.oppo.market";
                break;
        }
    }

    /**
     * Cached raw user agent, first filled during class initialization when escapedUserAgent calls
     * getUserAgent. createRequest reads it unescaped and UserAgentRequest.getHeaders escapes it,
     * so a value assigned from outside reaches both.
     */
    public static String userAgent = "";

    /**
     * Returns the cached value when it is non-empty; otherwise it loads and stores a new one, so
     * an empty load result makes the next call try again.
     */
    private static String getUserAgent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 36576, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 36576, new Class[0], String.class);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        userAgent = loadUserAgent(AppContextHolder.getContext());
        return userAgent;
    }

    /**
     * Tries WebSettings.getDefaultUserAgent first; if that throws it builds a WebView and reads
     * its settings, and if that also throws it returns an empty string.
     */
    private static String getWebUserAgent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 36570, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 36570, new Class[]{Context.class}, String.class);
        }
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                WebView mWeb = new WebView(context);
                android.webkit.WebSettings webSet = mWeb.getSettings();
                return webSet.getUserAgentString();
            } catch (Throwable e1) {
                e1.printStackTrace();
                return "";
            }
        }
    }

    /**
     * API 17 and above goes through getWebUserAgent; lower levels use the reflective path below,
     * fall back to a new WebView if the lookup or call throws an Exception, and return an empty
     * string if that fails too.
     */
    private static String loadUserAgent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 36571, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 36571, new Class[]{Context.class}, String.class);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            return getWebUserAgent(context);
        }
        // Older systems: read the user agent through the hidden platform WebSettings constructor
        try {
            Constructor<android.webkit.WebSettings> constructor = android.webkit.WebSettings.class.getDeclaredConstructor(Context.class, android.webkit.WebView.class);
            // Access is opened only for the call and closed again in the finally block, whether or
            // not newInstance throws.
            constructor.setAccessible(true);
            try {
                return constructor.newInstance(context, null).getUserAgentString();
            } finally {
                constructor.setAccessible(false);
            }
        } catch (Exception e) {
            try {
                WebView mWeb = new WebView(context);
                android.webkit.WebSettings webSet = mWeb.getSettings();
                return webSet.getUserAgentString();
            } catch (Throwable e1) {
                e1.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Computed once at class initialization and never updated, so later changes to userAgent do
     * not reach it; its getUserAgent call is also what first fills userAgent.
     */
    public static final String escapedUserAgent = escapeUnicode(getUserAgent());

    // Keeps printable ASCII and writes every other character as a unicode escape sequence
    static String escapeUnicode(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, true, 36577, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, true, 36577, new Class[]{String.class}, String.class);
        }
        StringBuilder b = new StringBuilder();
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char c = input.charAt(i);
            // Codes 32 to 126 are kept; anything else becomes a backslash, a u and four lowercase
            // hex digits, so a tab (9) gives 0009 and é (233) gives 00e9. charAt walks UTF-16
            // units, so a character outside the BMP yields two escapes, one per surrogate. A null
            // input throws NullPointerException at length().
            if (c > 31 && c < 127) {
                b.append(c);
            } else {
                b.append(String.format("\\u%04x", (int) c));
            }
        }
        return b.toString();
    }

    /**
     * Uses one fresh random UUID as both the did and the sid and marks the request as not default,
     * so separate calls never share these ids.
     */
    public static AdListData.Request buildRequest(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, null, changeQuickRedirect, true, 36578, new Class[]{String.class}, AdListData.Request.class)) {
            return (AdListData.Request) PatchProxy.accessDispatch(new Object[]{uid}, null, changeQuickRedirect, true, 36578, new Class[]{String.class}, AdListData.Request.class);
        }
        String uuid = UUID.randomUUID().toString();
        return createRequest(uid, uuid, uuid, false);
    }

    /** The ad request of the signed-in student for the areas (comma-separated ids). */
    public static AdListData.AdListRequest createAdListRequest(String areaIds) {
        // Goes through buildRequest, so every ad-list request gets a new UUID; the area id string
        // is passed on unchanged.
        return new AdListData.AdListRequest(buildRequest(String.valueOf(com.baidu.homework.livecommon.LiveContext.getInstance().getUserId())), areaIds);
    }

    /**
     * Fixed source type sent in every request that createRequest builds.
     */
    private static int getSourceType() {
        return 2;
    }

    /**
     * Carrier names as CarrierUtils.getCarrierName returns them, mapped to the codes
     * getCarrierCode sends; any other name yields 0, the same code as the first entry.
     */
    private static final Map<String, Integer> carrierMap = new HashMap<String, Integer>() {
        {
            put("未知", 0);
            put("中国移动", 7012);
            put("中国联通", 70121);
            put("中国电信", 70123);
        }
    };

    private static final Map<String, Integer> typeCodeMap = new HashMap<>();

    static {
        typeCodeMap.put("62", -1);
        typeCodeMap.put("11", 0);
        typeCodeMap.put("12", 1);
        typeCodeMap.put("13", 2);
        typeCodeMap.put("14", 3);
        typeCodeMap.put("15", 4);
        typeCodeMap.put("16", 5);
        typeCodeMap.put("21", 5);
        typeCodeMap.put("2", 6);
        typeCodeMap.put("3", 7);
        typeCodeMap.put("4", 8);
        typeCodeMap.put("5", 9);
        typeCodeMap.put("6", 10);
        typeCodeMap.put("7", 11);
    }

    /**
     * Collects device, app, user and setting values at call time and passes them by position to
     * AdListData.Request.create, so the order of arguments must match that method. The ROM slot is
     * "MIUI" on MIUI ROMs and empty otherwise, orientation is 2 in landscape and 1 otherwise,
     * isDefault goes out as 1 or 0, and both parsed "0" values are always 0.0. userAgent is sent
     * raw and is empty if loading failed.
     */
    public static AdListData.Request createRequest(String uid, String did, String sid, boolean isDefault) {
        // For Robust the boolean is boxed as a Byte holding 1 or 0.
        if (PatchProxy.isSupport(new Object[]{uid, did, sid, new Byte(isDefault ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 36579, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, AdListData.Request.class)) {
            return (AdListData.Request) PatchProxy.accessDispatch(new Object[]{uid, did, sid, new Byte(isDefault ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 36579, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, AdListData.Request.class);
        }
        boolean isMiui = RomUtil.RomType.MIUI.equals(RomUtil.getRomType());
        return AdListData.Request.create(Build.BRAND, Build.MODEL, uid, did, getSourceType(),
                0, 0, "", 2, LiveAppInfoUtils.getAppVersion(), 1,
                userAgent, AppContextHolder.getChannel(), String.valueOf(0), 0, NetworkUtils.getNetworkType(),
                getCarrierCode(), getScreenSize(AppContextHolder.getContext()).x,
                getScreenSize(AppContextHolder.getContext()).y, AppContextHolder.getContext().getPackageName(),
                0, TextUtils.isEmpty("0") ? 0.0 : Double.parseDouble("0"), TextUtils.isEmpty("0") ? 0.0 : Double.parseDouble("0"),
                Build.VERSION.RELEASE, AppContextHolder.getContext().getResources().getDisplayMetrics().density, "", "",
                AppContextHolder.getCuid(), "", "", "", 0, 0, 0,
                sid, isMiui ? RomUtil.RomType.MIUI.name() : "", AppContextHolder.getVersionName(), 0, 0, "", isDefault ? 1 : 0, "", "", "",
                "", ScreenOrientationUtils.isLandscape(AppContextHolder.getContext()) ? 2 : 1, "", getVersionCode(), "", getEyeProtectMode(),
                "", "", Build.VERSION.SDK_INT, "", "", String.valueOf(getEyeProtectValue()), "", 0, "",
                "", 0, "", "", "", "",
                0, 0, PreferenceUtils.getLong(LivePreference.KEY_LIVE_LAST_CHANGE_GRADE_TIME), "", "", "", "", "", "", "", "",
                "", 0, 0, "", "", "", "", "", "", "", "",
                "", PreferenceUtils.getString(LivePreference.KEY_USER_EDUCATIONAL_SYSTEM), String.valueOf(PreferenceUtils.getInt(LivePreference.KEY_USER_SCHOOL_CITY_ID)), "", 0L, 0L,
                0L, "", com.baidu.device.DeviceInfo.INSTANCE.getDeviceId(), 0, AppContextHolder.getVersionCode(), LivePreferenceUtils.getString(LiveCommonPreference.KEY_MSA_OAID_VALUE));
    }

    /**
     * Sends an escaped copy of GtcRequestHelper.userAgent as the User-Agent header. The field is read each time
     * headers are built, so a later change to it applies to requests sent afterwards.
     */
    public static class UserAgentRequest extends StringRequest {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UserAgentRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
            // Caching is turned off, so each queued request goes to the network instead of being
            // answered from the Volley cache.
            setShouldCache(false);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36583, new Class[0], Map.class)) {
                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36583, new Class[0], Map.class);
            }
            Map<String, String> headers = new HashMap<>();
            // Escaping leaves only characters 32 to 126 in the header value, whatever the raw
            // field holds.
            headers.put("User-Agent", escapeUnicode(GtcRequestHelper.userAgent));

            return headers;
        }

        @Override
        public void deliverResponse(String response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 36584, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{response}, this, changeQuickRedirect, false, 36584, new Class[]{String.class}, Void.TYPE);
                return;
            }
            super.deliverResponse(response);
        }

    }

    /**
     * A null list is ignored; each entry goes to preload, which skips null or empty URLs without
     * stopping the loop.
     */
    public static void preloadAll(List<String> urls) {
        if (PatchProxy.isSupport(new Object[]{urls}, null, changeQuickRedirect, true, 36581, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{urls}, null, changeQuickRedirect, true, 36581, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (urls == null) return;
        for (String url : urls) {
            preload(url);
        }
    }

    public static void preload(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 36582, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{url}, null, changeQuickRedirect, true, 36582, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(url)) return;
        // Both listeners are null, so no caller receives the body or the error; the request is
        // only sent.
        UserAgentRequest request = new UserAgentRequest(url, null, null);
        // Volley's DefaultRetryPolicy adds timeout times multiplier after each timeout, so the
        // three retries wait 30 s, 90 s and 270 s after the first 10 s attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0F));
        // Added to the shared queue from NetRequest and sent asynchronously; preload returns at
        // once.
        NetRequest.getRequestQueue().add(request);
    }

}
