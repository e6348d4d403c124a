/*
 * Presenter that wires a debug toolkit into a live activity. The constructor creates a DebugPanel,
 * an event bridge given that panel, and a DebugConfig whose listeners forward id selections, page
 * jumps, lesson parameters and the panel's root view. showDebugPanel builds the panel view only in
 * debug builds, onResume attaches the plugin with a freshly built config, and releaseResources
 * tears down the panel and the bridge.
 */
package com.dradenor.course_ai.test;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.lifecycle.BaseLifecyclePresenter;
import com.baidu.homework.livecommon.baseroom.LiveRoomContext;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.work.debugplugin.DebugPlugin;
import com.work.debugplugin.config.builder.DebugConfig;
import com.work.debugplugin.config.listener.IdSelectListener;
import com.work.debugplugin.config.listener.ParamsProvider;
import com.work.debugplugin.config.listener.SignalListener;
import com.work.debugplugin.config.listener.UrlJumpHandler;
import com.work.debugplugin.config.listener.ViewProvider;
import com.work.debugplugin.core.message.signal.console.ConsoleSignal;
import com.work.debugplugin.util.DebugActionUtil;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class TestPlugin extends BaseLifecyclePresenter {
    private final LiveBaseActivity activity;
    private  LiveActivityHook eventBridge;
    private DebugPanel debugPanel;
    private DebugConfig debugManager;
    public TestPlugin(LiveBaseActivity activity) {
        super(activity);
        this.activity = activity;
        debugPanel = new DebugPanel(activity);
        // The bridge receives the same panel instance that the ViewProvider later exposes.
        eventBridge = new LiveAiTestController(activity,debugPanel);
        debugManager = new DebugConfig();
        debugManager.setIdSelectListener(new IdSelectListener() {
            @Override
            public void onSelect(String id, String cId) {

                DebugActionUtil.handleSelect(activity, id, cId);

            }

        });

        // Both the id list and the name map start empty, so the config carries no preset entries.
        debugManager.setIdList(createIdList());
        debugManager.setNameMap(createNameMap());
        debugManager.setSignalListener(new SignalListener() {
            @Override
            public void onSignal(ConsoleSignal sign) {
                MediaMessage message = new MediaMessage();
                message.msg = sign.getContent();
                message.sig_no = sign.getSign();
                message.packageId = sign.packageId;
            }
        });

        debugManager.setParamsProvider(new ParamsProvider() {
            @Override
            public HashMap<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                // For activities that are not a LiveRoomContext, an empty map is returned.
                // Otherwise both ids are stored under the keys as written and turned into strings
                // by concatenation, so a lessonId of 42 becomes "42". A new map is built on every
                // call.
                if (activity instanceof LiveRoomContext) {
                    LiveRoomContext classTimeContext = (LiveRoomContext) activity;
                    hashMap.put("lessonId", classTimeContext.getLessonInfo().lessonId + "");
                    hashMap.put("cousreId", classTimeContext.getLessonInfo().courseId + "");
                }

                return hashMap;
            }
        });

        // 配置页面跳转实现
        debugManager.setUrlJumpHandler(new UrlJumpHandler() {
            @Override
            public void jump(String url) {
                LivePageJumpHelper.pageJump(activity, url);
            }
        });

        // 配置测试集合视图接口
        debugManager.setViewProvider(new ViewProvider() {
            @Override
            public View getView() {
                // Returns null until showDebugPanel has run createView, which happens only in
                // debug builds.
                return debugPanel.getRootView();
            }
        });
    }

    private LinkedHashMap<Integer, String> createNameMap() {
        return new LinkedHashMap<>();
    }

    private LinkedList<Integer> createIdList() {
        return new LinkedList<>();
    }

    @Override
    public void initData() {
    }
    public void showDebugPanel(LiveBaseActivity activity) {
        if (AppContextHolder.isDebug()) {
            // The view is created before the bridge is notified, because addButton calls made
            // earlier are ignored while the panel is not ready.
            debugPanel.createView();
            eventBridge.onActivityReady(activity);
        }
    }


    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // The config is rebuilt from debugManager on each resume rather than cached.
        DebugPlugin.getInstance().attach(activity, debugManager.build());
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
    }


    @Override
    public void releaseResources() {
        // Both fields are set to null after release, so a second call skips them.
        if(debugPanel != null){
            debugPanel.detachView();
            debugPanel = null;
        }
        if(eventBridge != null){
            eventBridge.onRelease();
            eventBridge = null;
        }
    }

}
