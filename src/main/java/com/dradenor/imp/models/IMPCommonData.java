/*
 * Holds one immutable snapshot of the user, device and location values, which are set once through
 * the constructor and then only read back through getters. Every field is final, so a changed
 * value means building a new object. equals and hashCode both cover all twenty fields, so two
 * snapshots count as equal only when every value matches, and they behave consistently as keys in
 * hash-based collections.
 */
package com.dradenor.imp.models;

import java.util.Objects;

/**
 * The user, device and location facts the app hands to the IMP (ads and marketing) module.
 */
public final class IMPCommonData {
    private final String appIdForImp;
    private final int platform;
    private final int cityCode;
    private final String localLatitude;
    private final String localLongitude;
    private final int gradeId;
    private final String localAddr;
    private final String localPOI;
    private final String userId;
    private final long courseId;
    private final long lastChangeGradeTime;
    private final int eduYear;
    private final String eduSystem;
    private final String eduArea;
    private final String zybGroupIds;
    private final long lastCuidChangeTime;
    private final int beforeGradeId;
    private final long appInstallTime;
    private final String webViewUserAgent;
    private final String appSource;

    /**
     * Arguments follow the field order, and neighbours often share a type (platform and cityCode
     * are ints, courseId and lastChangeGradeTime are longs), so swapping two of them still
     * compiles. References are stored as given, with no null check.
     */
    public IMPCommonData(String appIdForImp,
            int platform,
            int cityCode,
            String localLatitude,
            String localLongitude,
            int gradeId,
            String localAddr,
            String localPOI,
            String userId,
            long courseId,
            long lastChangeGradeTime,
            int eduYear,
            String eduSystem,
            String eduArea,
            String zybGroupIds,
            long lastCuidChangeTime,
            int beforeGradeId,
            long appInstallTime,
            String webViewUserAgent,
            String appSource) {
        this.appIdForImp = appIdForImp;
        this.platform = platform;
        this.cityCode = cityCode;
        this.localLatitude = localLatitude;
        this.localLongitude = localLongitude;
        this.gradeId = gradeId;
        this.localAddr = localAddr;
        this.localPOI = localPOI;
        this.userId = userId;
        this.courseId = courseId;
        this.lastChangeGradeTime = lastChangeGradeTime;
        this.eduYear = eduYear;
        this.eduSystem = eduSystem;
        this.eduArea = eduArea;
        this.zybGroupIds = zybGroupIds;
        this.lastCuidChangeTime = lastCuidChangeTime;
        this.beforeGradeId = beforeGradeId;
        this.appInstallTime = appInstallTime;
        this.webViewUserAgent = webViewUserAgent;
        this.appSource = appSource;
    }

    /**
     * The getters return the stored values directly, so a string passed in as null comes back as
     * null.
     */
    public String getAppIdForImp() {
        return appIdForImp;
    }

    public int getPlatform() {
        return platform;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getLocalLatitude() {
        return localLatitude;
    }

    public String getLocalLongitude() {
        return localLongitude;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getLocalAddr() {
        return localAddr;
    }

    public String getLocalPOI() {
        return localPOI;
    }

    public String getUserId() {
        return userId;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLastChangeGradeTime() {
        return lastChangeGradeTime;
    }

    public int getEduYear() {
        return eduYear;
    }

    public String getEduSystem() {
        return eduSystem;
    }

    public String getEduArea() {
        return eduArea;
    }

    public String getZybGroupIds() {
        return zybGroupIds;
    }

    public long getLastCuidChangeTime() {
        return lastCuidChangeTime;
    }

    public int getBeforeGradeId() {
        return beforeGradeId;
    }

    public long getAppInstallTime() {
        return appInstallTime;
    }

    public String getWebViewUserAgent() {
        return webViewUserAgent;
    }

    public String getAppSource() {
        return appSource;
    }

    /**
     * The instanceof test cannot break symmetry here because the class is final and no subclass
     * can exist.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IMPCommonData)) {
            return false;
        }
        IMPCommonData o = (IMPCommonData) other;
        // Reference fields are compared with Objects.equals, so two nulls match, and primitives
        // are compared with ==. A new field must be added both here and at the hash below, or
        // objects that differ only in that field would still compare equal.
        return Objects.equals(appIdForImp, o.appIdForImp) && platform == o.platform && cityCode == o.cityCode && Objects.equals(localLatitude, o.localLatitude) && Objects.equals(localLongitude, o.localLongitude) && gradeId == o.gradeId && Objects.equals(localAddr, o.localAddr) && Objects.equals(localPOI, o.localPOI) && Objects.equals(userId, o.userId) && courseId == o.courseId && lastChangeGradeTime == o.lastChangeGradeTime && eduYear == o.eduYear && Objects.equals(eduSystem, o.eduSystem) && Objects.equals(eduArea, o.eduArea) && Objects.equals(zybGroupIds, o.zybGroupIds) && lastCuidChangeTime == o.lastCuidChangeTime && beforeGradeId == o.beforeGradeId && appInstallTime == o.appInstallTime && Objects.equals(webViewUserAgent, o.webViewUserAgent) && Objects.equals(appSource, o.appSource);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives into a fresh varargs array on every call. The result
        // depends on argument order, and it must cover the same fields as equals.
        return Objects.hash(appIdForImp, platform, cityCode, localLatitude, localLongitude, gradeId, localAddr, localPOI, userId, courseId, lastChangeGradeTime, eduYear, eduSystem, eduArea, zybGroupIds, lastCuidChangeTime, beforeGradeId, appInstallTime, webViewUserAgent, appSource);
    }
}
