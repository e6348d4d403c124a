/*
 * Wires a playback room's chat features: the constructor starts the signal connection through room
 * callbacks, builds the chat UI, danmu, single-praise and multi-praise plugins, and loads the
 * student's talk status from the server. Incoming signals pass through two static interceptors on
 * the shared SignalMessageDispatcher. One logs them. The other forwards signals that have no
 * consumer to the PlayBackChatPresenter of the top activity, which rebuilds the single-praise
 * plugin for one code. onDestroy stops the callbacks and destroys each plugin it built.
 */
package com.syronix.airclass.live.playback.playcontrol;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Getstudenttalkstatus;
import com.baidu.homework.livecommon.core.LiveConfigManager;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.callback.RoomCallback;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.log.SignalLogger;
import com.syronix.airclass.live.playback.base.PlaybackHost;
import com.syronix.airclass.live.playback.playscreenui.PlaybackChatListener;
import com.syronix.airclass.live.playback.playscreenui.PlaybackChatUIPlugin;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;
import com.syronix.airclass.live.plugin.lcs.connect.ConnectInfo;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.multipraise.MultiPraiseController;
import com.syronix.airclass.live.plugin.singlepraise.SinglePraisePlugin;
import com.syronix.airclass.live.plugin.singlepraise.model.SinglePraiseContext;
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatHolder;
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin;
import com.syronix.airclass.live.plugin.voicedanmu.callback.DanmuCallback;
import com.dradenor.yike.screen.RoomPluginPresenter;
import com.dradenor.yike.screen.lifecycle.RoomLifecycleListener;
import com.dradenor.yike.screen.praise.MultiPraisePlugin;
import com.dradenor.yike.screen.praise.TaskRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBackChatPresenter extends RoomPluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Room callbacks, started in order at the end of their registration in the constructor and
     * stopped, then dropped, in onDestroy.
     */
    private final ArrayList<RoomCallback> listeners = new ArrayList<>();
    private final ViewGroup container;
    /**
     * Source of the course, lesson, room, node and policy values used for the connection, the
     * plugins and the talk-status request.
     */
    private final PlaybackHost playbackConfig;
    private final PlaybackChatUIPlugin uiPlugin;
    private final DanmuChatPlugin danmuPlugin;
    /**
     * Not final because onSignalCode replaces it when signal 31020 arrives.
     */
    private SinglePraisePlugin singlePraisePlugin;
    private final MultiPraiseController multiPraiseController;
    /**
     * Handed to the danmu callback and to the multi-praise plugin supplier, so both place their
     * views in the container passed to the constructor.
     */
    private ViewGroup getContainer() {
        return container;
    }

    public PlayBackChatPresenter(LiveBaseActivity activity, ViewGroup containerView, int roomType, PlaybackHost config) {
        super(activity);
        this.playbackConfig = config;
        this.container = containerView;

        // The lifecycle listener is added first, so it is started before the connection callback
        // and stopped before it in onDestroy.
        listeners.add(new RoomLifecycleListener());
        listeners.add(new RoomCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17482, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A null liveConfig leaves the LiveConfigManager settings as they were.
                if (PlayBackChatPresenter.this.playbackConfig.liveConfig != null) {
                    LiveConfigManager.getInstance().applyConfig(PlayBackChatPresenter.this.playbackConfig.liveConfig);
                }
                // With nodeInfo.isNode equal to 1 the class id is nodeInfo.nodeId; any other
                // value, for example 0, falls back to fallbackNodeId.
                long classId = PlayBackChatPresenter.this.playbackConfig.nodeInfo.isNode == 1 ? PlayBackChatPresenter.this.playbackConfig.nodeInfo.nodeId : PlayBackChatPresenter.this.playbackConfig.fallbackNodeId;
                ConnectInfo connectInfo = new ConnectInfo();
                connectInfo.courseId = PlayBackChatPresenter.this.playbackConfig.courseId;
                connectInfo.lessonId = PlayBackChatPresenter.this.playbackConfig.lessonId;
                connectInfo.classId = classId;
                connectInfo.liveRoomId = PlayBackChatPresenter.this.playbackConfig.liveRoomId;
                connectInfo.assistantUid = PlayBackChatPresenter.this.playbackConfig.assistantUid;
                connectInfo.role = 2;
                connectInfo.multiMic = 1;
                // Installs the signal interceptors before starting the connection, so signals from
                // the new connection pass through them.
                PlayBackChatPresenter.this.dispatchAll(connectInfo);
            }

            @Override
            public void onStop() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17483, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Clears consumers on the single shared dispatcher instance, so the effect is not
                // limited to this presenter.
                SignalMessageDispatcher.getInstance().clearConsumers();
            }
        });
        // Runs while the constructor is still executing, before uiPlugin and the other plugins
        // exist, so these callbacks must not touch them.
        for (RoomCallback listener : listeners) {
            listener.onStart();
        }

        uiPlugin = new PlaybackChatUIPlugin(activity, roomType, config, new PlaybackChatListener(){
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onFragmentReady(ChatRoomFragment chatRoomFragment, int[] mode){
                if (PatchProxy.proxy(new Object[]{chatRoomFragment, mode}, this, changeQuickRedirect, false, 17484, new Class[]{ChatRoomFragment.class, int[].class}, Void.TYPE).isSupported) {
                    return;
                }
                PlayBackChatPresenter.this.dispatch(mode, false, chatRoomFragment);
            }

            @Override
            public void onFragmentDismiss(){

            }

        });
        // Must follow the uiPlugin assignment above, because applyChatStatus writes to uiPlugin
        // and starts the status request.
        applyChatStatus(this.playbackConfig.roomType, this.playbackConfig.roomMode);
        danmuPlugin = new DanmuChatPlugin(activity, new DanmuCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public ViewGroup getContainer() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17485, new Class[0], ViewGroup.class);
                if (proxy.isSupported) {
                    return (ViewGroup) proxy.result;
                }
                return PlayBackChatPresenter.this.getContainer();
            }

            @Override
            public void onDanmuPluginReady(DanmuChatPlugin chatPlugin) {
                if (PatchProxy.proxy(new Object[]{chatPlugin}, this, changeQuickRedirect, false, 17486, new Class[]{DanmuChatPlugin.class}, Void.TYPE).isSupported) {
                    return;
                }
                // uiPlugin is already assigned here, since it is built before the danmu plugin.
                PlayBackChatPresenter.this.uiPlugin.setDanmuChatPlugin(chatPlugin);
            }
        });
        addPlugin(new DanmuChatHolder(danmuPlugin));
        // Praise plugins are tagged PLAY_BACK and keyed by the lesson and course from the playback
        // config.
        singlePraisePlugin = new SinglePraisePlugin(new SinglePraiseContext(activity, this.playbackConfig.lessonId, this.playbackConfig.courseId, PluginType.PLAY_BACK));
        addPlugin(singlePraisePlugin.getView());
        this.multiPraiseController = new MultiPraiseController(activity);
        TaskRegistry.getInstance().register(new MultiPraisePlugin(new WeakReference(this.multiPraiseController)));
        // The container supplier is evaluated only when the plugin calls it, and it goes through
        // getContainer each time.
        this.registerPlugin(this.multiPraiseController.createPlugin(
                new LivePluginData(activity, this.playbackConfig.lessonId, this.playbackConfig.courseId, PluginType.PLAY_BACK),
                () -> PlayBackChatPresenter.this.getContainer()
        ));
        TaskRegistry.getInstance().register(new MultiPraisePlugin(new WeakReference(this.multiPraiseController)));
    }

    /**
     * Shows the mute level and the restored chat shut-up info from the playback config at once,
     * then asks the server for the current talk status, whose answer replaces the shut-up info.
     */
    private void applyChatStatus(int shutuplev, Signalrestore.FeatureStatus.Chat shutUpInfo) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(shutuplev), shutUpInfo}, this, changeQuickRedirect, false, 17473, new Class[]{Integer.TYPE, Signalrestore.FeatureStatus.Chat.class}, Void.TYPE).isSupported) {
            return;
        }
        this.uiPlugin.setShutupStatus(shutuplev);
        this.uiPlugin.setShutUp(shutUpInfo);
        this.fetchChatStatus();
    }

    private void dispatchAll(ConnectInfo connectInfo) {
        if (PatchProxy.proxy(new Object[]{connectInfo}, this, changeQuickRedirect, false, 17474, new Class[]{ConnectInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The builder chain turns on filtering and interceptors, then adds the logging interceptor
        // ahead of the consumer-lookup one; each call adds two more interceptors to the shared
        // dispatcher.
        SignalMessageDispatcher.getInstance().setFilterEnabled(true).setInterceptorEnabled(true).addInterceptor(liveSignal -> logSignal(liveSignal)).addInterceptor(liveSignal -> interceptSignal(liveSignal));
        SignalMessageDispatcher.getInstance().startLcs(connectInfo);
    }

    /**
     * Debug builds get a verbose line with sign_no, originFrom and from. SignalLogger.log runs for
     * every signal, including null, and the method returns false in every path.
     */
    private static boolean logSignal(LiveSignal liveSignal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{liveSignal}, null, changeQuickRedirect, true, 17480, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!(liveSignal == null || !AppContextHolder.isDebug())) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(liveSignal.sign_no + " , " + liveSignal.originFrom + " , " + liveSignal.from + " , ");
            Log.v("Signal-Interceptor", stringBuilder.toString());
        }
        SignalLogger.log(liveSignal);
        return false;
    }

    // Signals without a registered consumer are handed to the presenter of the top activity.
    private static boolean interceptSignal(LiveSignal signal) {
        // Having no instance of its own, it finds the presenter through the top activity.
        PlayBackChatPresenter presenter;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 17479, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A signal whose sign_no already has a consumer is left to that consumer.
        if (SignalMessageDispatcher.getInstance().hasConsumer(signal.sign_no)) {
            return false;
        }
        Log.d("intercept", "申请注册消费者");
        Activity topActivity = LiveContext.getTopActivity();
        // Nothing happens when the top activity is not a LiveBaseActivity or holds no
        // PlayBackChatPresenter; the result is false either way.
        if ((topActivity instanceof LiveBaseActivity) && (presenter = ((LiveBaseActivity) topActivity).getPresenterByClass(PlayBackChatPresenter.class)) != null) {
            presenter.onSignalCode(signal.sign_no);
        }
        return false;
    }

    public void onSignalCode(int type) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 17475, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Signal 31020 recreates the single praise plugin.
        if (type == 31020) {
            // The old plugin is destroyed before the replacement is built from the same lesson,
            // course and PLAY_BACK context and added as a plugin view; other codes are ignored.
            if (singlePraisePlugin != null) {
                singlePraisePlugin.destroy();
            }
            singlePraisePlugin = new SinglePraisePlugin(new SinglePraiseContext(activity, this.playbackConfig.lessonId, this.playbackConfig.courseId, PluginType.PLAY_BACK));
            this.addPlugin(singlePraisePlugin.getView());
        }
    }

    private void fetchChatStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // policyId and liveStage travel as a JSON string in the last input argument, next to
        // string forms of the course, lesson, room and user ids.
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("policyId", this.playbackConfig.policyId);
            extJson.put("liveStage", this.playbackConfig.liveStage);
            Getstudenttalkstatus.Input build = Getstudenttalkstatus.Input.buildInput(String.valueOf(this.playbackConfig.courseId), String.valueOf(this.playbackConfig.lessonId), String.valueOf(this.playbackConfig.liveRoomId), String.valueOf(LiveContext.getInstance().getUid()), extJson.toString());
            LiveRequestSender.send(LiveContext.getContext(), build, new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17488, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    this.onStatusLoaded((Getstudenttalkstatus) response);
                }

                public void onStatusLoaded(Getstudenttalkstatus result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17487, new Class[]{Getstudenttalkstatus.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A fresh Chat object carries only liveRoom, singleClass and individual from
                    // the response; it replaces the shut-up info set from roomMode in
                    // applyChatStatus.
                    Signalrestore.FeatureStatus.Chat shutUpInfo = new Signalrestore.FeatureStatus.Chat();
                    shutUpInfo.liveRoom = result.liveRoom;
                    shutUpInfo.singleClass = result.singleClass;
                    shutUpInfo.individual = result.individual;
                    PlayBackChatPresenter.this.uiPlugin.setShutUp(shutUpInfo);
                }
            }, new NetRequest.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Failures are ignored, leaving the UI with the shut-up info from the playback
                // config.
                @Override
                public void onErrorResponse(NetError xesError) {
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and the shut-up info from the config
            // stays.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17477, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When PatchProxy reports the call as supported, its result replaces the whole body;
        // otherwise only the base onStart runs.
        super.onStart();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17478, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base presenter is torn down before the callbacks stop, so the connection callback
        // clears dispatcher consumers after that.
        super.onDestroy();
        for (RoomCallback listener : listeners) {
            listener.onStop();
        }
        // With the list cleared, a second onDestroy calls no onStop again.
        this.listeners.clear();
        // Destroys the current single-praise plugin, which may be the one created by onSignalCode,
        // then the multi-praise controller, the danmu plugin and the chat UI.
        if (singlePraisePlugin != null) {
            singlePraisePlugin.destroy();
        }
        if (multiPraiseController != null) {
            this.multiPraiseController.destroy();
        }
        if (danmuPlugin != null) {
            danmuPlugin.destroy();
        }
        if (uiPlugin != null) {
            uiPlugin.onDestroy();
        }
    }
}
