/*
 * Wires the live-room debug tooling into a plugin presenter. The constructor builds a TestPanel,
 * an OralAiTestPresenter bridge and a DebugConfigBuilder. The builder's listeners handle file
 * actions and URL jumps, and supply lesson and course ids plus the panel's container view. They
 * also turn console signals into MediaMessage objects and send them to MvpMessageDispatcher.
 * bindActivity sets up the panel and the bridge only in debug builds, while onResume builds the
 * config and attaches DebugPlugin to the activity on every resume. onRelease releases the
 * OralRecorder singleton, clears the TestPluginRelay registration, and drops the panel and the
 * bridge.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.work.debugplugin.DebugPlugin;
import com.work.debugplugin.api.config.DebugConfigBuilder;
import com.work.debugplugin.api.listener.ExtraInfoProvider;
import com.work.debugplugin.api.listener.FileActionListener;
import com.work.debugplugin.api.listener.SignalListener;
import com.work.debugplugin.api.listener.UrlJumpListener;
import com.work.debugplugin.api.listener.ViewProvider;
import com.work.debugplugin.core.message.signal.console.ConsoleSignal;
import com.work.debugplugin.util.FileActionUtil;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.TestPluginRelay;
import com.dradenor.yike.mvp.plugin.plugin.base.BasePluginPresenter;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginViewProvider;
import com.dradenor.yike.mvp.util.oral.OralRecorder;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Registers itself with TestPluginRelay during construction and clears that registration in
 * onRelease. Because debugMenu and playerBridge are set to null on release, bindActivity and the
 * view provider must not be used after onRelease.
 */
public class TestPlugin extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor before playerBridge, because createPlayerBridge hands this panel
     * to the OralAiTestPresenter it builds. It is set to null in onRelease.
     */
    protected TestPanel debugMenu;
    private LiveActivityListener playerBridge;
    /**
     * Kept for the plugin's lifetime. onResume calls build() on it each time, so the listeners set
     * in the constructor apply to every attach.
     */
    private DebugConfigBuilder debugPlugin;

    public TestPlugin(LiveBaseActivity context) {
        super(context);
        this.debugMenu = new TestPanel(context);
        // Must follow the debugMenu assignment, because createPlayerBridge reads this.debugMenu,
        // which would still be null if the two lines were swapped.
        this.playerBridge = createPlayerBridge(context);
        TestPluginRelay.setPlugin(this);
        this.debugPlugin = new DebugConfigBuilder();
        this.debugPlugin.setFileActionListener(new FileActionListener() { // from class: com.dradenor.yike.mvp.playback.test.TestPlugin.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.work.debugplugin.api.listener.FileActionListener
            public void onFileAction(String path, String file) {
                if (PatchProxy.proxy(new Object[]{path, file}, this, changeQuickRedirect, false, 43240, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Resolves the activity through getActivity() when the action happens, and passes
                // the path and file name along unchanged.
                FileActionUtil.handleFile(TestPlugin.this.getActivity(), path, file);
            }
        });
        this.debugPlugin.setIgnoredCodes(getIgnoredCodes());
        this.debugPlugin.setMessageTypeNames(getMessageTypeNames());
        this.debugPlugin.setSignalListener(new SignalListener() { // from class: com.dradenor.yike.mvp.playback.test.TestPlugin.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.work.debugplugin.api.listener.SignalListener
            public void onSignal(ConsoleSignal message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 43241, new Class[]{ConsoleSignal.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each console signal becomes a fresh MediaMessage carrying its content, sign
                // number and package id, and goes into the dispatcher's video-message path.
                MediaMessage mediaMessage = new MediaMessage();
                mediaMessage.msg = message.getContent();
                mediaMessage.sig_no = message.getSign();
                mediaMessage.packageId = message.packageId;
                MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
            }
        });
        this.debugPlugin.setExtraInfoProvider(new ExtraInfoProvider() { // from class: com.dradenor.yike.mvp.playback.test.TestPlugin.3
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.work.debugplugin.api.listener.ExtraInfoProvider
            public HashMap<String, String> getExtraInfo() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43242, new Class[0], HashMap.class);
                if (proxy.isSupported) {
                    return (HashMap) proxy.result;
                }
                HashMap<String, String> hashMap = new HashMap<>();
                // Returns an empty map when the activity is not a RoomInfoProvider. Otherwise,
                // each id is turned into text by string concatenation, and getRoomId() is called
                // separately for each entry.
                if (context instanceof RoomInfoProvider) {
                    RoomInfoProvider roomInfoProvider = (RoomInfoProvider) context;
                    hashMap.put("lessonId", "" + roomInfoProvider.getRoomId().lessonId);
                    hashMap.put("cousreId", "" + roomInfoProvider.getRoomId().courseId);
                }
                return hashMap;
            }
        });
        this.debugPlugin.setUrlJumpListener(new UrlJumpListener() { // from class: com.dradenor.yike.mvp.playback.test.TestPlugin.4
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.work.debugplugin.api.listener.UrlJumpListener
            public void onJump(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 43243, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Uses the constructor's activity, captured by the anonymous class, not
                // getActivity().
                LivePageJumpHelper.pageJump(context, url);
            }
        });
        this.debugPlugin.setViewProvider(new ViewProvider() { // from class: com.dradenor.yike.mvp.playback.test.TestPlugin.5
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.work.debugplugin.api.listener.ViewProvider
            public View getView() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43244, new Class[0], View.class);
                if (proxy.isSupported) {
                    return (View) proxy.result;
                }
                // Returns the panel's container each time the plugin asks. This needs debugMenu to
                // be non-null, so it only holds until onRelease runs.
                return TestPlugin.this.debugMenu.getContainer();
            }
        });
    }

    /**
     * Public and overridable, so a subclass can supply a different LiveActivityListener. Because
     * it is called from the constructor, an override runs before the subclass's own field
     * initializers.
     */
    public LiveActivityListener createPlayerBridge(LiveBaseActivity profile) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{profile}, this, changeQuickRedirect, false, 43232, new Class[]{LiveBaseActivity.class}, LiveActivityListener.class);
        if (proxy.isSupported) {
            return (LiveActivityListener) proxy.result;
        }
        return new OralAiTestPresenter(profile, this.debugMenu);
    }

    /**
     * Maps signal codes to display names for the debug plugin. LinkedHashMap keeps the entries in
     * the order they are put below rather than sorted by code, and a fresh map is built on each
     * call.
     */
    private LinkedHashMap<Integer, String> getMessageTypeNames() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43233, new Class[0], LinkedHashMap.class);
        if (proxy.isSupported) {
            return (LinkedHashMap) proxy.result;
        }
        LinkedHashMap<Integer, String> folderMapping = new LinkedHashMap<>();
        folderMapping.put(36001, "表扬");
        folderMapping.put(31039, "单点登录");
        folderMapping.put(36002, "填空卡|投票|表扬");
        folderMapping.put(36003, "打开红包");
        folderMapping.put(36004, "关闭红包");
        folderMapping.put(36000, "互动信令");
        folderMapping.put(36005, "手速红包");
        folderMapping.put(36006, "打开堂堂测");
        folderMapping.put(36007, "关闭堂堂测");
        folderMapping.put(51000, "h5插件");
        folderMapping.put(32000, "榜单");
        folderMapping.put(33002, "禁言");
        folderMapping.put(33003, "解禁");
        folderMapping.put(33001, "聊天消息");
        folderMapping.put(51006, "课程推荐打开");
        folderMapping.put(51007, "课程推荐关闭");
        folderMapping.put(37001, "学生状态改变");
        folderMapping.put(31009, "课程状态");
        folderMapping.put(37003, "小组内同步作答状态");
        folderMapping.put(37004, "摄像头状态");
        folderMapping.put(37006, "新增用户");
        folderMapping.put(38001, "退出重进提示");
        folderMapping.put(52001, "用户标签改变");
        folderMapping.put(31027, "用户学分状态变化");
        folderMapping.put(36008, "老师摄像头全屏开启");
        folderMapping.put(36009, "老师摄像头全屏关闭");
        folderMapping.put(37007, "开关音频流");
        folderMapping.put(36013, "（学生上下台）小讲师功能 开启关闭");
        folderMapping.put(83202, "（学生上下台）小讲师 上台选人结果");
        folderMapping.put(83203, "学生上下台）小讲师上台 学生下台");
        folderMapping.put(83204, "学分推送 hx");
        folderMapping.put(83205, "小题结果统计");
        folderMapping.put(36016, "手势识别");
        folderMapping.put(36017, "手势识别取消");
        folderMapping.put(31046, " 直播课中 互动题答题收卷");
        folderMapping.put(83210, "私聊消息");
        folderMapping.put(36014, "开启语音互动");
        folderMapping.put(36015, "关闭语音互动");
        folderMapping.put(31045, "发送语音互动消息");
        return folderMapping;
    }

    /**
     * Codes handed to setIgnoredCodes. A new list is built per call, and the constructor calls
     * this method once.
     */
    private LinkedList<Integer> getIgnoredCodes() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43234, new Class[0], LinkedList.class);
        if (proxy.isSupported) {
            return (LinkedList) proxy.result;
        }
        LinkedList<Integer> ignoredCodes = new LinkedList<>();
        ignoredCodes.add(34010);
        ignoredCodes.add(34011);
        return ignoredCodes;
    }

    /**
     * Does nothing outside debug builds, which leaves the panel without views and the bridge
     * without its onActivityReady call. Inside debug builds, the panel's views are set up before
     * the bridge is told the activity is ready.
     */
    public void bindActivity(PluginViewProvider provider, LiveBaseActivity context) {
        if (PatchProxy.proxy(new Object[]{provider, context}, this, changeQuickRedirect, false, 43236, new Class[]{PluginViewProvider.class, LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (AppContextHolder.isDebugBuild()) {
            this.debugMenu.initViews(provider);
            this.playerBridge.onActivityReady(context);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Builds a config from the builder's current state and attaches DebugPlugin on every
        // resume, without the debug-build check that bindActivity uses. onPause below does not
        // detach it.
        DebugPlugin.getInstance().attach(getActivity(), this.debugPlugin.build());
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The shared recorder singleton is released and the relay cleared before the panel and
        // bridge are dropped.
        OralRecorder.getInstance().release();
        TestPluginRelay.clearPlugin();
        TestPanel testPanel = this.debugMenu;
        // The null checks let onRelease run more than once without failing. A second call finds
        // both fields null and only repeats the recorder release and the relay clear.
        if (testPanel != null) {
            testPanel.removeContainer();
            this.debugMenu = null;
        }
        if (this.playerBridge != null) {
            this.playerBridge.onReady();
            this.playerBridge = null;
        }
    }

    public void onLog(String msg) {
    }
}
