/*
 * Gets a coarse position for the app: a routed permission service asks for coarse location, and
 * once it is granted the last cached network-provider fix is reverse-geocoded on a background
 * thread. A successful lookup writes province, city, district, latitude, longitude, a shortened
 * address and a city code into preferences, optionally uploads the position, and hands a
 * LocationInfo to the listener on the main thread. Every failure path yields a LocationInfo with
 * success false. The static getters read those preferences back, so they show the last successful
 * lookup.
 */
package com.baidu.homework.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.baidu.homework.activity.index.IndexPreference;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.UserCityInfo;
import com.baidu.homework.common.net.model.v1.UserGpsUpload;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.yanzhenjie.permission.Action;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.lib.performance.memory.BackgroundThreads;

import java.util.List;
import java.util.Locale;

/**
 * 功能描述: 系统Location工具封装
 */
public class LocationUtils {
    /**
     * A failed result keeps every default: zero coordinates and empty names. On success, province,
     * city and district come straight from the first Address and may be null.
     */
    public static class LocationInfo {
        public boolean success = false;
        public double latitude = 0F;
        public double longitude = 0F;
        public boolean cached = false; /*该经纬度是否是缓存的*/
        public String province = "";
        public String city = "";
        public String district = "";
        public float accuracy = 0F;
    }

    /**
     * May never fire, for example when no permission service is registered or when locateByNetwork
     * returns early because the location service or permission is missing.
     */
    public interface OnLocationListener {
        void onLocation(LocationInfo locationInfo);
    }
    /**
     * Does nothing for a null activity or a missing permission service; the activity is only
     * null-checked and is not passed on.
     */
    public static void requestLocation(Activity activity, final OnLocationListener listener, final boolean upload) {
        if (activity == null)
            return;
        IPermissionApplyService permissionApplyService = ServiceRouter.getService(IPermissionApplyService.class);
        if(permissionApplyService != null) {
            permissionApplyService.applyPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    try {
                        // An exception here is printed and swallowed, so the listener gets no
                        // callback.
                        locateByNetwork(listener, upload);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // Runs when coarse location is denied and reports the failure directly,
                    // without posting to the main thread.
                    LocationUtils.notifyLocationFailed(listener);
                }
            },Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private static int failCount = 0;/** 定位失败次数**/
    /**
     * Logs the event, resets the counter and hands the listener a fresh LocationInfo whose success
     * is false; a null listener is tolerated.
     */
    private static void notifyLocationFailed(final OnLocationListener listener) {
        ActionLogger.log("LOCATION_FAIL");
        failCount = 0;
        final LocationInfo info = new LocationInfo();
        info.success = false;
        if (listener != null) {
            listener.onLocation(info);
        }

    }
    /**
     *
     * @return 省份名称
     */
    public static String getProvince() {
        try {
            // Unlike getCity and getDistrict, any exception from the preference read is turned
            // into "".
            return PreferenceUtils.getString(IndexPreference.KEY_LOCATION_PROVINCELON);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     *
     * @return 地级市名称
     */
    public static String getCity() {
        return PreferenceUtils.getString(IndexPreference.KEY_LOCATION_CITY);
    }

    /**
     *
     * @return 区县级市名称
     */
    public static String getDistrict() {
        return PreferenceUtils.getString(IndexPreference.KEY_LOCATION_DISTRICT);
    }


    /** Latitude of the last located position as stored, or "0" when none was stored. */
    public static String getLatitude() {
        String lat = PreferenceUtils.getString(IndexPreference.KEY_LOCATION_LAT);
        // Both null and "" fall back, so an unset key yields "0" rather than an empty string.
        return lat == null || lat.isEmpty() ? getDefaultLatitude() : lat;
    }

    /** Longitude of the last located position as stored, or "0" when none was stored. */
    public static String getLongitude() {
        String lon = PreferenceUtils.getString(IndexPreference.KEY_LOCATION_LON);
        return lon == null || lon.isEmpty() ? getDefaultLongitude() : lon;
    }

    /** Address line of the last located position as stored, or "". */
    public static String getAddress() {
        String addr = PreferenceUtils.getString(IndexPreference.KEY_LOCATION_ADDR);
        // Only null becomes ""; a stored empty string is returned as is.
        return addr == null ? "" : addr;
    }

    public static String getDefaultLatitude() {
        return "0";
    }

    public static String getDefaultLongitude() {
        return "0";
    }


    /**
     * Requests no fresh fix: it reuses whatever the network provider last cached. It returns
     * silently, without notifying the listener, if the location service is absent or coarse
     * permission is not held at call time.
     */
    public static void locateByNetwork(final OnLocationListener listener, final boolean upload) {
        LocationManager manager = (LocationManager) BaseApplication.getApplication().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
            return;
        if (ActivityCompat.checkSelfPermission(BaseApplication.getApplication(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Can be null when the provider has no cached fix; reverseGeocode then yields null and the
        // failure branch runs.
        final Location location = manager
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        reverseGeocode(location, new Callback<List<Address>>() {
            @Override
            public void callback(List<Address> addresses) {
                // Runs on the background thread that reverseGeocode uses, so all preference writes
                // and uploads below happen off the main thread.
                if (addresses != null && addresses.size() > 0 && location != null) {
                    final LocationInfo info = new LocationInfo();
                    info.success = true;
                    info.latitude = location.getLatitude();
                    info.longitude = location.getLongitude();
                    info.cached = false;
                    info.province = addresses.get(0).getAdminArea();
                    info.city = addresses.get(0).getLocality();
                    info.district = addresses.get(0).getSubLocality();
                    info.accuracy = 0f;
                    // A numeric postal code is stored as the city code, e.g. "100080" becomes
                    // 100080. A non-numeric one throws NumberFormatException, and the previously
                    // stored code is kept.
                    if(addresses.get(0).getPostalCode() != null && !addresses.get(0).getPostalCode().isEmpty()) {
                        try {
                            PreferenceUtils.setInt(
                                    IndexPreference.KEY_LOCATION_CITY_CODE, Integer.parseInt(addresses.get(0).getPostalCode()));
                        } catch (NumberFormatException e){
                            // 邮编不是数字时不保存城市编码
                        }
                    }
                    else {
                        // With no postal code, the city code is fetched asynchronously from the
                        // server. A non-null reply stores its cityCode, and an error stores 0, so
                        // the value may arrive after the listener is called.
                        LiveRequestSender.post(BaseApplication.getApplication(), UserCityInfo.Input.buildInput(), new NetRequest.ResponseListener<UserCityInfo>() {
                            @Override
                            public void onResponse(UserCityInfo result) {
                                if(result != null) {
                                    PreferenceUtils.setInt(
                                            IndexPreference.KEY_LOCATION_CITY_CODE, result.userCityInfoV1.cityCode);
                                }
                            }
                        }, new NetRequest.ErrorListener() {
                            @Override
                            public void onErrorResponse(NetError error) {
                                PreferenceUtils.setInt(
                                        IndexPreference.KEY_LOCATION_CITY_CODE, 0);
                            }
                        });
                    }


                    String addressDesc = addresses.get(0).getAddressLine(0);
                    // Caps the stored address at 50 characters, e.g. a 72-character line keeps its
                    // first 50.
                    if (!TextUtils.isEmpty(addressDesc) && addressDesc.length() > 50) {
                        addressDesc = addressDesc.substring(0, 50);
                    }

                    PreferenceUtils.setString(
                            IndexPreference.KEY_LOCATION_ADDR, addressDesc);
                    // Coordinates are stored as the double's string form, e.g. 39.9 becomes
                    // "39.9", which getLatitude and getLongitude return.
                    PreferenceUtils.setString(
                            IndexPreference.KEY_LOCATION_LAT, info.latitude + "");
                    PreferenceUtils.setString(
                            IndexPreference.KEY_LOCATION_LON, info.longitude + "");
                    // Null names are skipped, so an earlier stored value survives instead of being
                    // overwritten.
                    if(info.province != null) {
                        PreferenceUtils.setString(
                                IndexPreference.KEY_LOCATION_PROVINCELON, info.province);
                    }
                    if(info.city != null) {
                        PreferenceUtils.setString(
                                IndexPreference.KEY_LOCATION_CITY, info.city);
                    }
                    if(info.district != null) {
                        PreferenceUtils.setString(
                                IndexPreference.KEY_LOCATION_DISTRICT, info.district);
                    }
                    // The upload is fire-and-forget with no listeners and is skipped entirely when
                    // the network is down.
                    if (upload && NetworkUtils.isNetworkConnected()) {
                        UserGpsUpload.Input input = UserGpsUpload.Input.buildInput("" + info.longitude, "" + info.latitude, info.province, info.city, info.district);
                        NetRequest.post(BaseApplication.getApplication(), input, null, null);
                    }
                    // The result is delivered through BackgroundThreads.postToMain rather than called
                    // directly on this worker thread.
                    if (listener != null) {
                        BackgroundThreads.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLocation(info);
                            }
                        });
                    }
                } else {
                    // Reached when geocoding failed, returned no addresses, or there was no cached
                    // fix.
                    BackgroundThreads.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            notifyLocationFailed(listener);
                        }
                    });
                }
            }
        });
    }

    /**
     * The Geocoder lookup is blocking, so it runs on BackgroundThreads; only one address is
     * requested.
     */
    private static void reverseGeocode(final Location location, final Callback<List<Address>> callback) {
        BackgroundThreads.execute(new Runnable() {
            @Override
            public void run() {
                List<Address> addressList = null;
                try {
                    if (location != null) {
                        Geocoder geocoder = new Geocoder(BaseApplication.getApplication(), Locale.getDefault());
                        addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always called, even after an exception or with a null location, so the caller
                // sees null and takes its failure branch.
                callback.callback(addressList);
            }
        });
    }
}
