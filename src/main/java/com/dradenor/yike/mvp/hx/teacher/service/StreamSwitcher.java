/*
 * Chooses which teacher stream to pull. It reads the room's clarity list and two class switches:
 * one selects RTC or RTMP mode, the other enables multi-stream. The selection is recorded in a
 * StreamState. The constructor sets the starting clarity index and calls selectUrl, which wraps
 * the indexes into range and fills in the CDN URL array, current URL, title and clarity code.
 * nextCdnUrl moves to the next clarity and selects again, and the getters read whatever state
 * selectUrl left. In RTC mode the list is replaced by fixed HD and SD entries, so each step
 * alternates between the two.
 */
package com.dradenor.yike.mvp.hx.teacher.service;

import android.text.TextUtils;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.DeviceChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 老师流管理
 *
 */
public class StreamSwitcher {

    /**
     * Robust redirect slot, used by PatchProxy.proxy in each method as in the avatar service.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once from HALF_STREAM_RTC_SWITCH in the constructor and returned by isRtc.
     */
    private boolean rtcEnabled = false;
    private StreamState state = new StreamState();
    /**
     * Never null after construction, but it may be empty.
     */
    private List<TeachingInitroom.RoomInfoItem.ClarityCdnListItem> clarityList;

    /**
     * Each entry holds a clarity code, a display title and a level. getClarityLevel returns the
     * level: 2 for HD and 1 for SD.
     */
    public enum Clarity {
        HD("hd", "高清", 2), SD("sd", "标清", 1);

        public static ChangeQuickRedirect changeQuickRedirect;
        private String clarity;
        private String desc;
        private int level;

        Clarity(String clarity, String desc, int level) {
            this.clarity = clarity;
            this.desc = desc;
            this.level = level;
        }
    }

    public StreamSwitcher(final long planId, final long planClassId) {
        rtcEnabled = ClassSwitchHelper.isSwitchEnabled(planId, planClassId, SwitchKey.HALF_STREAM_RTC_SWITCH);
        ComponentLogger.debug("HalfTeacherStreamSwitcher", "清晰度模式 - " + (rtcEnabled ? "rtc" : "rtmp"));

        List<TeachingInitroom.RoomInfoItem.ClarityCdnListItem> clarityList =
                ClassRoomData.ClassInfoProvider.get(planId, planClassId).roomInfo.clarityCdnList;
        // 需要可修改的列表, rtc 模式下会替换为固定清晰度
        this.clarityList = (null == clarityList ? new ArrayList<>() : clarityList);
        // Replaces the contents in place, HD first, so index 0 is HD and index 1 is SD.
        if(rtcEnabled){
            this.clarityList.clear();
            this.clarityList.add(new TeachingInitroom.RoomInfoItem.ClarityCdnListItem(Clarity.HD.clarity, Clarity.HD.desc));
            this.clarityList.add(new TeachingInitroom.RoomInfoItem.ClarityCdnListItem(Clarity.SD.clarity, Clarity.SD.desc));
        }
        boolean supportDefinition = ClassSwitchHelper.isSwitchEnabled(planId, planClassId, SwitchKey.MULTI_STREAM_SWITCH);
        this.state.isSupportDefinition = supportDefinition;
        ComponentLogger.debug("HalfTeacherStreamSwitcher", supportDefinition ? "支持清晰度切换" : "不支持清晰度切换");
        if (supportDefinition) {
            // On devices flagged as not recommended, selection starts at the last entry, which in
            // RTC mode is SD at index 1. With an empty list the index becomes -1, and selectUrl
            // never uses it because it skips empty lists.
            if (DeviceChecker.isNotRecommendedSupportDevice(LiveContext.getContext())) {
                state.definitionIndex = this.clarityList.size() - 1;
                ComponentLogger.debug("HalfTeacherStreamSwitcher", "低端设备[默认取最后一个清晰度]: " + state.toString());
            }
        } else {
            // Without multi-stream, both indexes are pinned to the first entry.
            state.definitionIndex = 0;
            state.cdnIndex = 0;
        }

        // Fills the state right away so the getters have values before any switch.
        selectUrl();
    }

    /**
     * 切换其他的url
     */
    public String nextCdnUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40871, new Class[0], String.class);
        if(result.isSupported) {
            return (String) result.result;
        }
        // Advances the clarity index, not the CDN index, and selectUrl wraps it. For example,
        // index 1 of 2 becomes 2 and then 0.
        state.definitionIndex++;
        return selectUrl();
    }

    private String selectUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40872, new Class[0], String.class);
        if(result.isSupported) {
            return (String) result.result;
        }
        String streamUrl = "";
        // With an empty list the state is left unchanged and an empty URL is returned.
        if (null != clarityList && clarityList.size() > 0) {
            // Wraps the index into range; with 3 clarities, 5 becomes 2.
            state.definitionIndex = state.definitionIndex % clarityList.size();
            TeachingInitroom.RoomInfoItem.ClarityCdnListItem clarity = clarityList.get(state.definitionIndex);
            List<TeachingInitroom.RoomInfoItem.ClarityCdnListItem.UrlsItem> urlsItemList
                    = clarity.urls;
            if (null != urlsItemList && urlsItemList.size() > 0) {
                List<String> definitionCdnUrls = new ArrayList<>(urlsItemList.size());
                // Without multi-stream, only the URL at cdnIndex is offered. With it, every URL of
                // the clarity is kept in list order.
                if(!state.isSupportDefinition) {
                    definitionCdnUrls.add(urlsItemList.get(state.cdnIndex).url);
                } else {
                    for (TeachingInitroom.RoomInfoItem.ClarityCdnListItem.UrlsItem item : urlsItemList) {
                        definitionCdnUrls.add(item.url);
                    }
                }
                state.definitionCdnUrls = definitionCdnUrls.toArray(new String[0]);
                state.cdnIndex = state.cdnIndex % urlsItemList.size();
                streamUrl = urlsItemList.get(state.cdnIndex).url;
            }
            // Title and code are recorded even when the clarity has no URLs.
            state.definition = clarity.title;
            state.clarity = clarity.clarity;
        }

        ComponentLogger.debug("HalfTeacherStreamSwitcher", "mode: " + (isRtc() ? "rtc" : "rtmp"));
        ComponentLogger.debug("HalfTeacherStreamSwitcher", "cdnInfo: " + state.toString());

        // rtmp 模式下不应该没有url
        if (!isRtc() && TextUtils.isEmpty(streamUrl)) {
            ComponentLogger.error("HalfTeacherStreamSwitcher", " Rtmp url is null ");
        }
        // Stores and returns the chosen URL, which is empty when no clarity or URL was found.
        return state.currentStreamUrl = streamUrl;
    }

    /**
     * 获取当前清晰度下的cdnUrls
     */
    public String[] getCdnUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40874, new Class[0], String[].class);
        if(result.isSupported) {
            return (String[]) result.result;
        }
        // Never null; returns an empty array until selectUrl has found URLs.
        return null == state.definitionCdnUrls ? new String[0] : state.definitionCdnUrls;
    }

    public String getDefinitionTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40875, new Class[0], String.class);
        if(result.isSupported) {
            return (String) result.result;
        }
        // Null until selectUrl has found a clarity.
        return state.definition;
    }

    /**
     * 获取当前清晰度级别
     */
    public int getClarityLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40877, new Class[0], Integer.TYPE);
        if(result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // findClarity matches the code set by selectUrl against HD and SD. In RTC mode the list
        // holds only those two, so a match is always found there.
        Clarity clarity = state.findClarity();
        return clarity.level;
    }

    public boolean isMultiStreamEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40878, new Class[0], Boolean.TYPE);
        if(result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return state.isSupportDefinition;
    }

    /**
     * 是否是rtc模式
     */
    public boolean isRtc() {
        return rtcEnabled;
    }

    public static class StreamState {

        public static ChangeQuickRedirect changeQuickRedirect;
        // 配置里面拉到的 是否支持双流
        private boolean isSupportDefinition = true;
        // clarity 索引
        private int definitionIndex = 0;
        // clarity cdnUrl 索引
        private int cdnIndex = 0;
        //  从cdn拿到的该清晰度下的播放列表
        private String[] definitionCdnUrls;
        // 当前播放的url
        private String currentStreamUrl;
        // 当前清晰度的文字描述
        private String definition;
        /**
         * Code of the selected entry, compared with the Clarity codes by findClarity.
         */
        private String clarity;

        /**
         * Only StreamSwitcher creates this state.
         */
        private StreamState() {}

        private Clarity findClarity() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40881, new Class[0], Clarity.class);
            if(result.isSupported) {
                return (Clarity) result.result;
            }
            // Returns null when the code is neither hd nor sd, or has not been set.
            for (Clarity item : Clarity.values()) {
                if (item.clarity.equals(clarity)) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40882, new Class[0], String.class);
            if(result.isSupported) {
                return (String) result.result;
            }
            // Used by the constructor and selectUrl in their debug logs.
            return "Holder{" +
                    "isSupportDefinition=" + isSupportDefinition +
                    "\n, definitionIndex=" + definitionIndex +
                    "\n, cdnIndex=" + cdnIndex +
                    "\n, definitionCdnUrls=" + Arrays.toString(definitionCdnUrls) +
                    "\n, currentStreamUrl='" + currentStreamUrl + '\'' +
                    ", definition='" + definition + '\'' +
                    '}';
        }
    }
}
