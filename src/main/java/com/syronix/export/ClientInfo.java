/*
 * Holds location and app facts, each with a getter and a setter. Five setters take any object and
 * store the text from String.valueOf, keeping null as null. Province and city take strings as they
 * are.
 */
package com.syronix.export;

/**
 * Facts about the app and the user's place, handed to the hybrid pages.
 */
public class ClientInfo {
    private String province;
    private String city;
    private String latitude;
    private String longitude;
    private String address;
    private String appName;
    private String appId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * For example, a Double 39.9 is stored as "39.9". Without the null check, String.valueOf would
     * store the four-letter text "null" instead of null.
     */
    public void setLatitude(Object latitude) {
        this.latitude = latitude == null ? null : String.valueOf(latitude);
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(Object longitude) {
        this.longitude = longitude == null ? null : String.valueOf(longitude);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address == null ? null : String.valueOf(address);
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(Object appName) {
        this.appName = appName == null ? null : String.valueOf(appName);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(Object appId) {
        this.appId = appId == null ? null : String.valueOf(appId);
    }
}
