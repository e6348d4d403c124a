/*
 * Holds the state of one live test for a room page: a JSON payload is turned into a single
 * TestItem, which is kept as the current item and read back by the views. loadLiveTestItem builds
 * a fresh item from the message and picks its URL and start time by the payload's shape and the
 * plugin type. parseData runs it and then adds the page, status and timing fields, so it relies on
 * loadLiveTestItem having left a current item.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.callback;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

import org.json.JSONObject;

/**
 * Live test controller
 */
public class LiveTestController extends PluginParams {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from msg_id of the last loaded payload; it is 0 when the key is absent.
     */
    public int msgId;
    /**
     * True when the last loaded payload had a displayType key, present or not as a value; it picks
     * the URL key and skips the start time for those tests.
     */
    private boolean classTest;
    public boolean playbackEnabled;
    public boolean testActive = false;
    /**
     * Static, so one offset in seconds is shared by every controller and added to each loaded
     * startTime outside class tests and MATH_PLAY_BACK.
     */
    public static long startTimeOffset;
    /**
     * Replaced by each loadLiveTestItem; getPluginInfo creates and keeps one if none is loaded,
     * but getItem does not.
     */
    private TestItem currentItem;
    public long startTime3;
    public long endTime3;
    /** The room page the test views inflate in. */
    public Context context;
    /** Colour theme of the test views (see ThemeColorUtils): the room type's. */
    public PluginType themeType;
    public PluginType pluginType;

    /**
     * The two area times go to the superclass and the two controller times into
     * startTime3/endTime3; the activity serves as both activity and context, and the type as both
     * plugin and theme type.
     */
    public LiveTestController(LiveBaseActivity activity, long areaStartTime, long areaEndTime,
                              long controllerStartTime1, long controllerEndTime, PluginType type) {
        super(activity, areaStartTime, areaEndTime, type);
        this.startTime3 = controllerStartTime1;
        this.endTime3 = controllerEndTime;
        this.context = activity;
        this.pluginType = type;
        this.themeType = type;
    }

    public boolean isPlayback() {
        // True only for these three playback types; every other type counts as live.
        return type == PluginType.MATH_PLAY_BACK || type == PluginType.PLAY_BACK || type == PluginType.HX_BACK;
    }

    /**
     * Loads a test's payload: the item as {@link #loadLiveTestItem} reads it, plus the page id,
     * the server's answer and submit states, the question count and the start (s).
     */
    public void parseData(JSONObject item) {
        if (item == null) {
            return;
        }
        loadLiveTestItem(item);
        TestItem testItem = currentItem;
        testItem.pid = item.optInt("pid");
        testItem.status = item.optInt("status");
        testItem.submitStatus = item.optInt("submitStatus");
        // Falls back to exerciseNum when questionNum is missing, e.g. exerciseNum 5 and no
        // questionNum gives 5.
        testItem.questionNum = item.optInt("questionNum", testItem.exerciseNum);
        // Class tests never get a startTime, so it stays 0 and answering starts now, in seconds;
        // otherwise the loaded startTime is used, e.g. 1005.
        testItem.beginTime = testItem.startTime != 0 ? testItem.startTime : TimeUtil.currentTimeMillis() / 1000;
    }

    /** The test being shown (kept, so changes to it last). */
    public TestItem getPluginInfo() {
        if (currentItem == null) {
            currentItem = new TestItem();
        }
        return currentItem;
    }

    public TestItem getTestInfo() {
        return getPluginInfo();
    }

    public void setPlaybackEnabled(boolean enabled) {
        this.playbackEnabled = enabled;
    }

    public void setTestActive(boolean enabled) {
        this.testActive = enabled;
    }

    /**
     * Load live test item.
     * Parses item JSON and populates TestItem fields:
     * url, enabled, startTime, examText, exerciseNum, playbackFlag.
     */
    public void loadLiveTestItem(JSONObject item) {
        // Returns early when the PatchProxy redirect handles the call or item is null, leaving
        // currentItem as it was.
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 46580, new Class[]{JSONObject.class}, Void.TYPE).isSupported || item == null) {
            return;
        }
        if (item.has("displayType")) {
            classTest = true;
        } else {
            classTest = false;
        }
        LegacyLogger.logError(" getLiveTestItem item = " + item.toString());
        msgId = item.optInt("msg_id");
        TestItem testItem = new TestItem();

        if (classTest){
            testItem.url = item.optString("classTestUrl");
        } else {
            testItem.url = item.optString("primaryMathsUrl");
        }

        // Any exception while reading the room cache chain, such as a missing config level, is
        // swallowed and leaves the switch off.
        boolean isGotoSwitchOn = false;
        try {
            isGotoSwitchOn = StyleConfigDTO.isSwitchOn(InitRoomCache.getInstance()
                    .getValue_2(endTime, startTime)
                    .studentTplConf.styleConfigDTO.inclassexamDTO.gotoStyle);
        } catch (Exception ignored) {}
        // Only displayType 1 blocks the suffix; another displayType, or none, lets it through,
        // e.g. a primaryMathsUrl with the switch on gains &playback=1.
        boolean isDisplayTypeFullScreenHidden = item.has("displayType") && (item.optInt("displayType") == 1);
        if (!TextUtils.isEmpty(testItem.url) && isGotoSwitchOn && !isDisplayTypeFullScreenHidden) {
            testItem.url += "&playback=1";
        }
        testItem.enabled = 1;
        // Class tests keep startTime 0, which parseData later replaces with the current time.
        if (!classTest){
            if (type == PluginType.MATH_PLAY_BACK) {
                testItem.startTime = TimeUtil.currentTimeMillis() / 1000;
            } else {
                // Example: startTime 1000 and offset 5 give 1005; a missing startTime gives just
                // the offset.
                testItem.startTime = item.optLong("startTime", 0) + startTimeOffset;
            }
        }

        testItem.examText = item.optString("examText");
        testItem.exerciseNum = item.optInt("exerciseNum");
        // Read at load time, so setPlaybackEnabled must be called before loading for the flag to
        // show in the item.
        testItem.playbackFlag = playbackEnabled ? 1 : 0;

        currentItem = testItem;
    }

    /**
     * Returns currentItem or a default empty TestItem.
     */
    public TestItem getItem() {
        // Unlike getPluginInfo, the empty item made here is not stored, so changes made to it are
        // lost.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46581, new Class[0], TestItem.class);
        if (result.isSupported) {
            return (TestItem) result.result;
        }
        return currentItem != null ? currentItem : new TestItem();
    }

    /**
     * Return true when currentItem has not been initialized.
     */
    public boolean isItemMissing() {
        return currentItem == null;
    }

    /**
     * Plain holder filled by loadLiveTestItem and parseData; fields they don't set keep these
     * defaults.
     */
    public static class TestItem {
        public int itemType;
        public int playbackFlag = 0;
        public int sortOrder = 0;
        public String url;
        public String title = "";
        public int status = 0;
        public int enabled = 0;
        public int subType = 0;
        public int level = 0;
        public long startTime = 0;
        public int exerciseNum = 0;
        public String examText = "";
        public int pid;
        public int submitStatus;
        public int questionNum;
        /** When the student's answering time starts, s. */
        public long beginTime;
    }
}
