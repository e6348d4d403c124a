/*
 * Routes live-room signal messages to embedded H5 plugin pages or to native interaction
 * components, and drives the lecture area and full-screen state around interactive questions. init
 * stores the room identifiers and builds a fresh H5PluginController, so the message methods are
 * meant to run after it. insertLcsModel parses each LiveSignal and decides between hiding ended
 * interactions, reporting results and forwarding to dispatchMessage. dispatchMessage enriches the
 * JSON with room and user data from fillCommonParams before showPlugin chooses the H5 controller
 * or CommonInteractComponentService. setInteractResult, startAnswerResult and handleInteractResult
 * share interactResultInfo and autoFullScreen to show a result or vote page once an answer sheet
 * closes.
 */
package com.dradenor.yike.mvp.h5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.H5PluginStatusHandler;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.commoninteract.service.CommonInteractComponentService;
import com.dradenor.yike.mvp.commoninteract.util.CommonInteractKeyFilter;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.common.util.RealNamePerPreference;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.AnswerResultPlugin;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerShowCallback;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton whose fields persist between messages, so values such as newRank,
 * autoFullScreen and interactResultInfo written by one call steer later calls until release drops
 * the instance.
 */
public class H5MessageManager {
    /**
     * Consulted by PatchProxy.proxy at the top of most methods; when the returned result is
     * supported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance after
     * a release builds an object with empty state.
     */
    private static H5MessageManager instance;
    private Activity activity;
    private H5PluginController h5Controller;
    private long roomType;
    private long courseId;
    private long lessonId;
    private long classId;
    private long groupId;
    private long roomId;
    private int labelId;
    private String userIcon;
    private String userName;
    /**
     * Overwritten on every parsed message by insertLcsModel and then read by showPlugin and
     * sendVoteMessage, so the native-or-H5 choice for a pid uses the rank from the most recently
     * inserted message.
     */
    private int newRank = 0;
    private H5MessageCallback callback;
    private Logger logger = new Logger("H5MessageManager", true);
    /**
     * Set by setInteractResult and cleared by handleInteractResult once it has acted on it, or by
     * release; markEnergyCancelled edits it in place.
     */
    private InteractResultInfo interactResultInfo;

    private boolean isShowAnswerResult = false;

    private AnswerResultPlugin answerResultPlugin;

    /**
     * True between an interact message with optype 1 and one with optype 5; handleInteractResult
     * uses it to choose whether to reopen the lecture area or the vote page for interact pids.
     */
    private boolean autoFullScreen = false;

    private boolean isFromPlayBack = false;

    private boolean initialized = false;
    private boolean xqPluginEnabled = false;
    /**
     * Filled only when xqPluginEnabled is true; otherwise it keeps whatever it last held, starting
     * as an empty map.
     */
    private HashMap<String, String> xqPluginMap = new HashMap<>();

    /**
     * Installed by showVotePage, so vote pages use lecture area 2 as the main area and, only for
     * pid 2, the callback's custom parent area.
     */
    private IGetLectureAreaListener lectureAreaListener = new IGetLectureAreaListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ViewGroup getLectureArea() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40082, new Class[0], ViewGroup.class);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
            if (callback != null) {
                return callback.getLectureArea2();
            }
            return null;
        }

        @Override
        public ViewGroup getCustomParent(int pid) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pid)}, this, changeQuickRedirect, false, 40083, new Class[]{Integer.TYPE}, ViewGroup.class);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
            // Any pid other than 2 gets null from this listener.
            if (pid == 2) {
                return callback.getCustomParentArea();
            }
            return null;
        }
    };

    /**
     * Installed by showPlugin before each H5 plugin is shown: the secondary lecture area is the
     * main area and lecture area 2 is returned for every custom parent pid.
     */
    private IGetLectureAreaListener defaultLectureAreaListener = new IGetLectureAreaListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ViewGroup getLectureArea() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40084, new Class[0], ViewGroup.class);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
            if (callback != null) {
                return callback.getSecondaryLectureArea();
            }
            return null;
        }

        @Override
        public ViewGroup getCustomParent(int pid) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pid)}, this, changeQuickRedirect, false, 40085, new Class[]{Integer.TYPE}, ViewGroup.class);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
            // Unlike lectureAreaListener, this ignores pid and returns lecture area 2 whenever a
            // callback exists.
            if(callback !=null){
                return callback.getLectureArea2();
            }
            return null;
        }
    };

    /**
     * Returns the shared instance, creating it on first use; callers still need init before
     * sending messages, since h5Controller stays null until then.
     */
    public static H5MessageManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40052, new Class[0], H5MessageManager.class);
        if (result.isSupported) {
            return (H5MessageManager) result.result;
        }
        if (instance == null) {
            instance = new H5MessageManager();
        }
        return instance;
    }

    private H5MessageManager() {

    }

    /**
     * The isNeedIntercept flag goes straight to the controller constructor; the other overload
     * derives the same argument from the h5PluginErrorPage switch.
     */
    public void init(Activity activity, long courseId, long lessonId, long classId, long groupId, long roomId, int labelId, String userIcon, boolean isFromPlayBack, long roomType, H5MessageCallback callback, boolean isNeedIntercept) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), new Long(classId), new Long(groupId), new Long(roomId), new Integer(labelId), userIcon, new Byte(isFromPlayBack ? (byte) 1 : (byte) 0), new Long(roomType), callback, new Byte(isNeedIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40053, new Class[]{Activity.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Long.TYPE, H5MessageCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        // A new controller replaces any earlier one on each init, so plugins held by a previous
        // controller are not carried over unless release ran first.
        h5Controller = new H5PluginController(activity, isNeedIntercept);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.classId = classId;
        this.groupId = groupId;
        this.roomId = roomId;
        this.labelId = labelId;
        this.userIcon = userIcon;
        this.roomType = roomType;
        this.callback = callback;
        this.userName = LiveContext.getInstance().getUserName();

        // Runs on every init, after courseId and lessonId are set because isXqPluginEnabled reads
        // them, so the flag and map follow the current lesson and reach the controller just built.
        initialized = true;
        this.xqPluginEnabled = isXqPluginEnabled();
        loadXqPluginMap();

        // Default listener for the new controller; it stays in place until showPlugin or
        // showVotePage swaps in one of the field listeners.
        this.h5Controller.setLectureAreaListener(new IGetLectureAreaListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getLectureArea() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40078, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                if (H5MessageManager.this.callback != null) {
                    return H5MessageManager.this.callback.getSecondaryLectureArea();
                }
                return null;
            }

            @Override
            public ViewGroup getCustomParent(int pid) {
                return null;
            }
        });
        // isFromPlayBack is stored last, but no code in this method reads it, so the order does
        // not affect the steps above.
        h5Controller.setShowH5PluginCurStatus(new H5PluginStatusHandler());
        this.isFromPlayBack = isFromPlayBack;
    }

    /**
     * Same steps as the overload above, except the controller's second argument is true only when
     * the h5PluginErrorPage config's match equals 1.
     */
    public void init(Activity activity, long courseId, long lessonId, long classId, long groupId, long roomId, int labelId, String userIcon, boolean isFromPlayBack, long roomType, H5MessageCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), new Long(classId), new Long(groupId), new Long(roomId), new Integer(labelId), userIcon, new Byte(isFromPlayBack ? (byte) 1 : (byte) 0), new Long(roomType), callback}, this, changeQuickRedirect, false, 40054, new Class[]{Activity.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Long.TYPE, H5MessageCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        // Example: a match of 1 builds the controller with true, and a match of 0 or any other
        // value builds it with false.
        h5Controller = new H5PluginController(activity, AppSwitchConfig.getConfig(AppSwitchKeys.ConfigKey.h5PluginErrorPage).match == 1);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.classId = classId;
        this.groupId = groupId;
        this.roomId = roomId;
        this.labelId = labelId;
        this.userIcon = userIcon;
        this.roomType = roomType;
        this.callback = callback;
        this.userName = LiveContext.getInstance().getUserName();

        initialized = true;
        this.xqPluginEnabled = isXqPluginEnabled();
        loadXqPluginMap();

        this.h5Controller.setLectureAreaListener(new IGetLectureAreaListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getLectureArea() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40079, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                if (H5MessageManager.this.callback != null) {
                    return H5MessageManager.this.callback.getSecondaryLectureArea();
                }
                return null;
            }

            @Override
            public ViewGroup getCustomParent(int pid) {
                return null;
            }
        });

        h5Controller.setShowH5PluginCurStatus(new H5PluginStatusHandler());
        this.isFromPlayBack = isFromPlayBack;
    }

    public H5PluginController getH5Controller() {
        return h5Controller;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Scans the controller's web view map by value and returns true when any config has this id; a
     * null controller, null map or null config counts as no match, and the map keys are not
     * compared.
     */
    private boolean hasWebViewWithId(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 40055, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (h5Controller == null) {
            return false;
        }
        Map<String, H5PluginConfig> webViewMap = h5Controller.getWebViewMap();
        if (webViewMap == null) {
            return false;
        }
        for (Map.Entry<String, H5PluginConfig> entry : webViewMap.entrySet()) {
            String url = entry.getKey();
            H5PluginConfig config = entry.getValue();
            if (config != null && config.id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point for each incoming signal: parses optype, newRank and the webBudelData fields,
     * then chooses between dispatching, delayed hiding and native handling. A null model returns
     * at once, and a null h5Controller makes the message do nothing once results and full-screen
     * state have been updated.
     */
    public void insertLcsModel(LiveSignal newModel) {
        if (PatchProxy.proxy(new Object[]{newModel}, this, changeQuickRedirect, false, 40056, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (newModel == null) {
            return;
        }
        logH5Message("insertLcsModel, newModel=[" + newModel + "] isShowAnswerResult=[" + isShowAnswerResult + "]");
        String interactUrl = "";
        String msgData = newModel.data;
        // Only logs; parsing still goes ahead, and a non-object string makes the JSONObject
        // constructor throw, leaving optype and pid at 0 and showEnergy at -1.
        if (TextUtils.isEmpty(msgData) || !msgData.startsWith("{")) {
            logH5Message("getMsgStatus, msgData=[" + msgData + "], is exception");
        }
        int optype = 0;
        int showEnergy = -1;
        int pid = 0;
        long interactId = 0;
        JSONArray extraList = null;
        try {
            JSONObject jsonObject = null;
            // A null data string is parsed as an empty string, which also throws and lands in the
            // catch below instead of causing a null pointer error.
            jsonObject = new JSONObject(msgData == null ? "" : msgData);
            optype = jsonObject.optInt("optype");
            // Stored in the field rather than a local so the later routing calls in this and other
            // methods see the same rank.
            newRank = jsonObject.optInt("newRank");
            JSONObject webData = jsonObject.optJSONObject("webBudelData");
            if (webData != null) {
                showEnergy = webData.optInt("showEnergy");
                extraList = webData.optJSONArray("extraList");
                pid = webData.optInt("pid");
                interactUrl = webData.optString("url");
                interactId = webData.optLong("interactid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logH5Message("getMsgStatus, JSONException=[" + e.getMessage() + "], is exception");
        }

        // During playback pid 17 messages are dropped before any state changes, so the interact
        // handling below never runs for them.
        if (isSubjectiveCardPid(pid) && isFromPlayBack) {
            AppContextHolder.getContext();
            logH5Message("\u56de\u653e\u4e0d\u663e\u793a\u4e3b\u89c2\u5361");
            return;
        }

        // For interact pids, optype 1 starts an interaction and optype 5 ends one; ending also
        // sets the pending result's showEnergy to 2 so handleInteractResult will hide the lecture
        // area.
        if (isInteractPid(pid)) {
            if (optype == 1) {
                this.autoFullScreen = true;
                if (callback != null)  {
                    callback.onVoteStart();
                }
            }
            else if (optype == 5) {
                this.autoFullScreen = false;
                this.markEnergyCancelled();
            }
        }

        if (optype == 5 && isInteractPid(pid) && callback != null) {
            // Report each interaction's result only once
            if (AbsLiveRoomActivity.lastRestoreTime == 0 || AbsLiveRoomActivity.lastRestoreTime != interactId) {
                callback.onInteractResult(newModel, interactId);
                // Example: the first optype 5 message with interactId 42 is reported and stores
                // 42, and a repeat with 42 is skipped; an interactId of 0 is never stored, so such
                // messages are reported every time.
                if (interactId != 0) {
                    AbsLiveRoomActivity.lastRestoreTime = interactId;
                }
            }
        }

        // While the lecture area is showing, every message goes through dispatchMessage; an ending
        // message also hides the lecture area first.
        if (this.callback != null && this.callback.isLectureShown()) {
            if (optype == 5) {
                logH5Message("insertLcsModel, showRankResult");
                callback.hideLectureArea();
            }
            if (h5Controller != null) {
                dispatchMessage(newModel);
            } else {
                logH5Message("insertLcsModel, mH5PluginUtil=null");
            }
        } else {
            if (h5Controller != null) {
                if (optype == 5) {
                    // The delayed-hide path needs extraList entries; an ending message without
                    // them is dispatched like any other message.
                    if (extraList != null && extraList.length() > 0) {
                        Map<String, Integer> endInteractUrls = new HashMap<>();
                        int size = extraList.length();
                        boolean hasViewedPicture = false;
                        boolean hasHide = false;
                        for (int i = 0; i < size; i++) {
                            JSONObject map = extraList.optJSONObject(i);
                            if (map != null) {
                                int extraListPid = map.optInt("pid");
                                endInteractUrls.put(map.optString("url"), extraListPid);
                                // Pids 101 and 103 mark that a picture page was viewed; hasHide
                                // becomes true once any such pid already has a web view, and stays
                                // true for the remaining entries.
                                if (extraListPid == 101 || extraListPid == 103) {
                                    hasViewedPicture = true;
                                    if (hasHide || hasWebViewWithId(extraListPid)) {
                                        hasHide = true;
                                    }
                                }
                            }
                        }
                        // The message's own url and pid join the extraList urls, so the main page
                        // is hidden along with the extra pages.
                        endInteractUrls.put(interactUrl, pid);
                        if (pid == 101 || pid == 103) {
                            hasViewedPicture = true;
                            if (hasHide || hasWebViewWithId(pid)) {
                                hasHide = true;
                            }
                        }
                        // Example: pid 101 with an extra entry of pid 103 and no web view for
                        // either id gives hasViewedPicture true and hasHide false, so the lecture
                        // area is hidden; if a web view with id 103 exists, it stays.
                        if (hasViewedPicture && !hasHide) {
                            if(callback != null) {
                                callback.hideLectureArea();
                            }
                        }
                        // Keys handled natively go to the component service with the whole
                        // message; all other keys have every collected url hidden by the
                        // controller after a delay of 5000.
                        boolean isHandled = CommonInteractKeyFilter.isHandledKey(pid, newRank);
                        if (!isHandled) {
                            if (h5Controller != null) {
                                h5Controller.hideDelay(endInteractUrls, 5000);
                            }
                        } else {
                            try {
                                ServiceLocator.getInstance()
                                        .getService(CommonInteractComponentService.class)
                                        .onMessage(pid, newModel, newRank);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        dispatchMessage(newModel);
                    }
                    // Runs for every ending message on this branch: showEnergy 1 shows the lecture
                    // area, 2 hides it, and any other value, including -1 from a failed parse,
                    // changes nothing.
                    notifyCallback(showEnergy);
                } else {
                    dispatchMessage(newModel);
                }
            } else {
                return;
            }
        }
    }


    /**
     * Enriches a JSON-object message and hands it to showPlugin; data that is empty or does not
     * start with '{' is ignored without logging.
     */
    public void dispatchMessage(LiveSignal newModel) {
        if (PatchProxy.proxy(new Object[]{newModel}, this, changeQuickRedirect, false, 40057, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        String msgData = newModel.data;
        if (TextUtils.isEmpty(msgData) || !msgData.startsWith("{")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msgData);
            JSONObject webData = jsonObject.optJSONObject("webBudelData");
            long interactId = 0;
            int pid = 0;
            if (webData != null) {
                interactId = webData.optLong("interactid");
                pid = webData.optInt("pid");
            }
            // interactid and pid are copied from webBudelData to the top level, defaulting to 0
            // when that object is missing.
            jsonObject.put("interactid", interactId);
            jsonObject.put("pid", pid);
            jsonObject.put("msg_id", newModel.msg_id);
            jsonObject.put("packId", newModel.packageId);

            fillCommonParams(jsonObject);
            // The enriched string replaces the model's data in place, so the caller's LiveSignal
            // and the plugin both see the added keys.
            newModel.data = jsonObject.toString();

            // The mix event is reported after the plugin is shown; a JSONException anywhere above
            // skips both calls.
            showPlugin(pid, newModel);
            reportMixEvent(pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the secondary receive-signal event only for pid 112, tagging it with the current
     * course and lesson ids and isMix 1.
     */
    private void reportMixEvent(int pid) {
        if (PatchProxy.proxy(new Object[]{new Integer(pid)}, this, changeQuickRedirect, false, 40058, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (pid == 112) {
            EventTracker2.onEvent(LiveStatEvents.receiveSignalPointSecondary,
                    new String[]{"courseID", "" + courseId,
                    "lessonID", "" + lessonId,
                    "pid", "112",
                    "isMix", "1"});
        }
    }

    /**
     * Keys the native filter does not handle, and every key during playback, go to the H5
     * controller; the rest go to the native component service.
     */
    private void showPlugin(int pid, LiveSignal newModel) {
        if (PatchProxy.proxy(new Object[]{new Integer(pid), newModel}, this, changeQuickRedirect, false, 40059, new Class[]{Integer.TYPE, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isHandled = CommonInteractKeyFilter.isHandledKey(pid, newRank);
        if (!isHandled || isFromPlayBack) {
            if (h5Controller != null) {
                // The default listener is set right before each show, so a listener left by
                // showVotePage does not decide where this plugin is placed.
                h5Controller.setLectureAreaListener(defaultLectureAreaListener);
                h5Controller.optPlugin(newModel.sign_no, newModel.msg_id, newModel.data);
            } else {
                logH5Message("show, mH5Controller == null");
            }
        }
        else {
            try {
                ServiceLocator.getInstance()
                        .getService(CommonInteractComponentService.class)
                        .onMessage(pid, newModel, newRank);
            } catch (Exception e) {
                e.printStackTrace();
            }
            logH5Message("show native plugin, pid: " + pid);
        }
    }

    /**
     * Returns true only when the cached TeachingInit for this course and lesson has a switch named
     * xqPlugin with status 1 and PlayerConfig2 does not report the md url option as forbidden; the
     * first entry with that name decides.
     */
    private boolean isXqPluginEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40060, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isEnable = false;
        try {
            TeachingInit ti = InitCache.getInstance().getValue_2(this.courseId, this.lessonId);
            if (ti != null && ti.switchConfig != null && ti.switchConfig.size() > 0) {
                for (int i = 0; i < ti.switchConfig.size(); i++) {
                    if ("xqPlugin".equals(ti.switchConfig.get(i).name)) {
                        isEnable = ti.switchConfig.get(i).status == 1 ? true : false;
                        if (isEnable) {
                            // Loads PlayerConfig2 on demand so the forbidden check below is not
                            // asked before its config exists.
                            if (PlayerConfig2.configJson == null) {
                                PlayerConfig2.loadConfig();
                            }
                            if (PlayerConfig2.isMdUrlOptForbidden()) {
                                isEnable = false;
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a cache lookup error, counts as disabled.
            e.printStackTrace();
            isEnable = false;
        }

        return isEnable;
    }

    /**
     * When enabled, takes the xqPlugin map from the cached room info and passes it with the flag
     * to the controller; an exception before the assignment leaves the previous map in place.
     */
    private void loadXqPluginMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40061, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (xqPluginEnabled) {
            try {
                TeachingInit ti = InitCache.getInstance().getValue_2(this.courseId, this.lessonId);
                xqPluginMap = (HashMap<String, String>) ti.roomInfo.xqPlugin;
                if (h5Controller != null) {
                    h5Controller.needReplacePreMd5(xqPluginEnabled, xqPluginMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a showEnergy value to the lecture area: 1 shows it, 2 hides it, and any other value
     * does nothing.
     */
    public void notifyCallback(int opType) {
        if (PatchProxy.proxy(new Object[]{new Integer(opType)}, this, changeQuickRedirect, false, 40062, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (opType == 1) {
            if (callback != null) {
                callback.showLectureArea();
            }
        } else if (opType == 2) {
            if (callback != null) {
                callback.hideLectureArea();
            }
        }
    }

    //显示批改结果
    public void startAnswerResult(final Activity activity) {
        // Needs a running activity, a pending interactResultInfo and an answerResultPlugin, the
        // last two both set by setInteractResult; any of them missing means nothing is shown.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 40063, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            logH5Message("startShowAnswerResult, mActivity == null");
            return;
        }

        if (interactResultInfo == null) {
            logH5Message("startShowAnswerResult, interactResultInfo == null");
            return;
        }

        if(answerResultPlugin == null) {
            return;
        }

        // A new callback is attached on each call, and both the error and close paths go through
        // handleInteractResult so the pending result is acted on either way.
        answerResultPlugin.setResultShowCallback(new IAnswerShowCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Looked up once when the callback is created; a null service counts as not shown.
            private Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);

            @Override
            public void onShowError() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40080, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                H5MessageManager.this.handleInteractResult(activity);
                if (activity instanceof MvpHost) {
                    MvpHost host = (MvpHost)activity;
                    boolean showing = expandable != null ? expandable.isShown() : false;
                    // On a failed show, full screen is left only when the expandable view is shown
                    // and the host's full-screen state was entered automatically.
                    if (showing && host.getController().getFullScreen().autoFullScreen) {
                        host.getController().getFullScreen().exitFullScreen();
                        logger.e("interactFullScreen", "\u4e92\u52a8\u9898\u6253\u5f00\u5931\u8d25, \u6267\u884c\u5173\u95ed\u5168\u5c4f\u64cd\u4f5c");
                    }
                }
            }

            @Override
            public void onClosed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40081, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Captured before handleInteractResult because that call may set the field to
                // null, and cancelFullScreen must still be read afterwards.
                InteractResultInfo closedResult = interactResultInfo;
                H5MessageManager.this.handleInteractResult(activity);
                if (activity instanceof MvpHost) {
                    MvpHost host = (MvpHost)activity;
                    boolean showing = expandable != null ? expandable.isShown() : false;

                    // Full screen is exited only when the closed result asked for it with
                    // cancelFullScreen 1; otherwise the current state is only logged.
                    if (closedResult != null && closedResult.cancelFullScreen == 1) {
                        if (showing && host.getController().getFullScreen().autoFullScreen) {
                            host.getController().getFullScreen().exitFullScreen();
                            logger.d("interactFullScreen", "\u4e92\u52a8\u9898\u5173\u95ed, \u6267\u884c\u5173\u95ed\u5168\u5c4f\u64cd\u4f5c");
                        } else {
                            logger.d("interactFullScreen", "act.isFullScreen\uff1a" + showing + ", mAutoFullScreen: " + host.getController().getFullScreen().autoFullScreen);
                        }
                    }
                }

                // Playback hosts reset their state after every close, whatever the result held.
                if (activity instanceof PlaybackHost) {
                    ((PlaybackHost)activity).resetState();
                }

            }

            @Override
            public void onShowSuccess() {

            }
        });

        // Starts the plugin after the callback is attached, so its close and error events reach
        // the code above.
        answerResultPlugin.start(activity);
    }

    /**
     * Status 16 shows the lecture area and any other value, such as 17, hides it; without a
     * callback it does nothing.
     */
    public void notifyFullScreen(int fullScreenStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(fullScreenStatus)}, this, changeQuickRedirect, false, 40064, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            if (fullScreenStatus == 16) {
                callback.showLectureArea();
            } else {
                callback.hideLectureArea();
            }
        }
    }

    /**
     * Rebuilds an optype 1 start message from the pending result so the vote or interact page can
     * be reopened after the answer result.
     */
    private void showVotePage(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 40065, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            logH5Message("showVotePage, mActivity == null");
            return;
        }

        if (interactResultInfo == null) {
            logH5Message("showVotePage, interactResultInfo == null");
            return;
        }

        // Switches the controller to lectureAreaListener before the page is shown, replacing the
        // listener left by showPlugin.
        h5Controller.setLectureAreaListener(lectureAreaListener);

        JSONObject jsonObject;
        // An empty interactUrl skips the page and is only logged.
        if (!TextUtils.isEmpty(interactResultInfo.interactUrl)) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("optype", 1);
                JSONObject dataObject = new JSONObject();
                dataObject.put("pid", interactResultInfo.pid);
                dataObject.put("url", interactResultInfo.interactUrl);
                dataObject.put("interactid", interactResultInfo.interactId);
                JSONObject dispObject = new JSONObject();
                // displaytype 2 and liveArea 1 are fixed display values written into webBudelData
                // with the pid, url and interactid.
                dispObject.put("displaytype", 2);
                dispObject.put("liveArea", 1);
                dataObject.put("display", dispObject);
                jsonObject.put("webBudelData", dataObject);
                fillCommonParams(jsonObject);

                sendVoteMessage(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                logH5Message("showVotePage jsonObject error");
            }
        } else {
            logH5Message("showVotePage, interactUrl == null");
        }
    }

    /**
     * Uses the same native filter and newRank as showPlugin: unhandled pids send the whole JSON
     * string to the H5 controller, and handled pids pass the JSON object to the component service
     * with a second argument of 0.
     */
    private void sendVoteMessage(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 40066, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isHandled = CommonInteractKeyFilter.isHandledKey(interactResultInfo.pid, newRank);
        if (!isHandled) {
            h5Controller.showByWholeConstructor(jsonObject.toString());
        } else {
            try {
                ServiceLocator.getInstance()
                        .getService(CommonInteractComponentService.class)
                        .onH5Data(interactResultInfo.pid, 0, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The lifecycle forwarders pass straight to the controller with false where a flag is taken,
     * and do nothing before init or after release.
     */
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40067, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (h5Controller != null) {
            h5Controller.onStart();
        }
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (h5Controller != null) {
            h5Controller.onResume(false);
        }
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (h5Controller != null) {
            h5Controller.onPause(false);
        }
    }

    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (h5Controller != null) {
            h5Controller.onStop(false);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 40071, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (h5Controller != null) {
            h5Controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adds room, user and style data to an outgoing message; the object is changed in place and
     * also logged in full.
     */
    private void fillCommonParams(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 40072, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // Example: roomId 900 and lessonId 55 for a course where RoomData.isSaasType is true send
        // roomId 55.
        long modifyRoomId = roomId;
        if (RoomData.isSaasType(courseId, lessonId)) {
            modifyRoomId = lessonId;
        }

        try {
            if (activity != null) {
                // isLowDevice is added only when an activity is set, so a message built without
                // one lacks the key.
                jsonObject.put("isLowDevice", DevicePrecheckHelper.checkDeviceSupport(activity) ? 1 : 0);
            }
            jsonObject.put("lessonId", lessonId);
            jsonObject.put("courseId", courseId);
            jsonObject.put("classId", classId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("roomId", modifyRoomId);
            // Recomputed on every call, preferring the stored real name and falling back to the
            // live context user name, so the field follows later name changes.
            userName = !TextUtils.isEmpty(RealNamePerPreference.getRealname()) ? RealNamePerPreference.getRealname() : LiveContext.getInstance().getUserName();
            jsonObject.put("userName", userName);
            jsonObject.put("userIcon", userIcon);
            jsonObject.put("labelId", labelId);
            jsonObject.put("isFromPlayBack", isFromPlayBack);
            jsonObject.put("uid", LiveContext.getInstance().getUid());

            boolean isFeedbackOpen = ClassSwitchHelper.isSwitchOpen(courseId, lessonId, SwitchKey.SHOW_COURSE_EVALUATE);
            jsonObject.put("classFeedback", isFeedbackOpen);
            jsonObject.put("classCommonData", RoomData.getClassCommonData(this.courseId, this.lessonId));
            Map<String, Object> roomInfos = RoomData.getRoomInfo(this.courseId, this.lessonId);
            // Room info entries are written after the fixed keys, so a key with the same name
            // overwrites the value set above.
            for (Map.Entry<String, Object> value : roomInfos.entrySet()) {
                jsonObject.put(value.getKey(), value.getValue());
            }
            // roomType is written after the room info loop, so it wins over any room info entry of
            // the same name; playback uses the value passed to init.
            if (isFromPlayBack) {
                jsonObject.put("roomType", roomType);
            } else {
                jsonObject.put("roomType", RoomData.getRoomType(this.courseId, this.lessonId));
            }

            // Inner try: a missing cache entry or style field stops only this block, and keys
            // already put, including those from earlier lines here, remain.
            try {
                StyleConfigDTO styleConfig = InitRoomCache.getInstance().getValue_2(this.courseId, this.lessonId).studentTplConf.styleConfigDTO;
                jsonObject.put("interact_speech_showType", styleConfig.interactSpeech.showType);
                jsonObject.put("yesno_card_showType", styleConfig.interactYesnoCard.showType);
                jsonObject.put("blank_card_answerResultStyle", styleConfig.interactBlankCard.answerResultStyle);
                jsonObject.put("option_card_answerResultStyle", styleConfig.interactOptionCard.answerResultStyle);
                TeachingPreloading teachingPreloading = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(this.courseId, this.lessonId);
                jsonObject.put("currency", teachingPreloading.currency.toJsonObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
            logH5Message("\u4f20\u5165\u53c2\u6570\uff1a" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the pending result and clears it once handled: showEnergy 1 or 2 sets the lecture
     * area, and any other value reopens the vote page.
     */
    private void handleInteractResult(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 40073, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (interactResultInfo != null) {
            // Example: showEnergy 1 with pid 100 and autoFullScreen true calls
            // notifyFullScreen(16), which shows the lecture area; with autoFullScreen false it
            // calls notifyFullScreen(17) and hides it.
            if (interactResultInfo.showEnergy == 1) { //显示能量条
                if (isInteractPid(interactResultInfo.pid)) {
                    if (autoFullScreen) {
                        notifyFullScreen(16);
                    } else {
                        notifyFullScreen(17);
                    }
                } else {
                    notifyFullScreen(16);
                }
                interactResultInfo = null;
            }  else if (interactResultInfo.showEnergy == 2) { //不显示能量条
                notifyFullScreen(17);
                interactResultInfo = null;
            } else {
                // For interact pids the vote page is reopened only while autoFullScreen is set;
                // otherwise, or when the url is empty, the result is kept for a later call.
                if (!TextUtils.isEmpty(interactResultInfo.interactUrl)) {
                    if (isInteractPid(interactResultInfo.pid)) {
                        if (autoFullScreen) {
                            showVotePage(activity);
                            interactResultInfo = null;
                        }
                    } else {
                        showVotePage(activity);
                        interactResultInfo = null;
                    }
                }
            }
        }
    }

    /**
     * Each call replaces the pending result and builds a new AnswerResultPlugin for it, without
     * releasing a plugin built by an earlier call.
     */
    public void setInteractResult(InteractResultInfo interactResult) {
        if (PatchProxy.proxy(new Object[]{interactResult}, this, changeQuickRedirect, false, 40074, new Class[]{InteractResultInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.interactResultInfo = interactResult;
        this.answerResultPlugin = new AnswerResultPlugin(this.interactResultInfo);
    }

    /**
     * Turns the pending result into the hide case of handleInteractResult; with no pending result
     * it does nothing.
     */
    public void markEnergyCancelled() {
        if (interactResultInfo != null) {
            interactResultInfo.showEnergy = 2;
        }
    }

    /**
     * Every message is written at error level with the same tag, whatever its severity.
     */
    private void logH5Message(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 40075, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("h5Message,", msg);
    }

    /**
     * Drops the pending result, releases the answer plugin and controller, and clears the
     * singleton; the lifecycle forwarders then do nothing until a new instance is initialized.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (interactResultInfo != null) {
            interactResultInfo = null;
        }

        if (answerResultPlugin != null) {
            answerResultPlugin.release();
            answerResultPlugin = null;
        }

        if (h5Controller != null) {
            h5Controller.release();
            h5Controller = null;
        }

        // Only the static reference is cleared; any caller still holding this object keeps its
        // callback and activity fields.
        instance = null;
    }

    /**
     * Interact pids are 17 and 100 through 104; only these drive autoFullScreen, onVoteStart and
     * onInteractResult.
     */
    private boolean isInteractPid(int pid) {
        return pid == 17
                ||pid == 100
                ||pid == 101
                ||pid == 102
                ||pid == 103
                || pid == 104;
    }

    /**
     * Pid 17 is also an interact pid, so outside playback these messages follow the interact rules
     * in insertLcsModel.
     */
    private boolean isSubjectiveCardPid(int pid) {
        return pid == 17;
    }

    /**
     * Implemented by the room screen; the methods here call it to move the lecture area and to get
     * parent views for H5 pages.
     */
    public interface H5MessageCallback {
        void showLectureArea();

        /**
         * Called at most once per nonzero interact id on an ending interact message.
         */
        void onInteractResult(LiveSignal newModel, long interactId);

        void hideLectureArea();

        /**
         * Main area for vote pages through lectureAreaListener, and custom parent area for plugins
         * through defaultLectureAreaListener.
         */
        ViewGroup getLectureArea2();

        /**
         * Decides in insertLcsModel whether every message is dispatched straight away or ending
         * messages take the delayed-hide path.
         */
        boolean isLectureShown();

        ViewGroup getCustomParentArea();

        /**
         * Called when an interact pid message arrives with optype 1, right after autoFullScreen is
         * set.
         */
        void onVoteStart();

        /**
         * Main area used by the listener installed in init and by defaultLectureAreaListener.
         */
        ViewGroup getSecondaryLectureArea();
    }

}
