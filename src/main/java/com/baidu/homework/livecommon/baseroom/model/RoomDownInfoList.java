package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a lesson's rooms need downloaded before entry: per room its courseware zips and resource
 * packages, and the totals the server reported.
 */
public class RoomDownInfoList implements Serializable {
    public long courseId;
    public long lessonId;
    public List<RoomDownInfo> downInfoList = new ArrayList<>();
    public long serverTotalResourceSize;
    public long serverSplitTotalResourceSize;
    public boolean resourceSplitConfig;
    public int coursewareCdnUrlListSwitch;
    public int destStatus;
    public int mixRoomStepType;
    public int downloadVolume;
    public long lastSendTid;

    /** The rooms' entries that name something to download. */
    public List<RoomDownInfo> getValidInfoList() {
        List<RoomDownInfo> valid = new ArrayList<>();
        if (downInfoList != null) {
            for (RoomDownInfo info : downInfoList) {
                if (info != null && (info.hasSources() || info.lectureSwitch)) {
                    valid.add(info);
                }
            }
        }
        return valid;
    }

    /** Whether any room downloads its lecture zips. */
    public boolean getLectureSwitch() {
        for (RoomDownInfo info : getValidInfoList()) {
            if (info.lectureSwitch) {
                return true;
            }
        }
        return false;
    }

    /** The total size of the rooms' lecture zips. */
    public int getAllDownZipSize() {
        int total = 0;
        for (RoomDownInfo info : getValidInfoList()) {
            total += (int) info.zipSize;
        }
        return total;
    }

    /** One room's downloads. */
    public static class RoomDownInfo implements Serializable {
        public String fileId;
        public List<Long> liveRoomIdList;
        public boolean lectureSwitch;
        public int courseWareSwitch;
        public String coursewareUrl;
        public String coursewareOnlineUrl;
        public String onlineHdResourcePath;
        public int coursewareDisasterFlag;
        public int coursewareDisasterUserSwitch;
        public List<LectureZipsItem> lectureZips;
        public String lectureZipMd5;
        public long zipSize;
        public int zipUpgrade;
        public List<SourceListItem> sourceList;
        public List<SourceListItem> softwarePackageList;
        public List<SourceListItem> resourcePackageList;
        public List<SourceListItem> veinPackageList;
        /** 1 when the room's interactions run in the Cocos container. */
        public int cocosContainerSelect;

        boolean hasSources() {
            return notEmpty(sourceList) || notEmpty(softwarePackageList) || notEmpty(resourcePackageList)
                    || notEmpty(veinPackageList) || notEmpty(lectureZips);
        }

        private static boolean notEmpty(List<?> list) {
            return list != null && !list.isEmpty();
        }

        /** Names the entry after its rooms and courseware, so the same download gets the same id. */
        public String generateFileId() {
            fileId = Integer.toHexString(String.valueOf(liveRoomIdList).hashCode())
                    + "_" + Integer.toHexString(String.valueOf(coursewareUrl).hashCode())
                    + "_" + (lectureZipMd5 == null ? "" : lectureZipMd5);
            return fileId;
        }
    }
}
