/*
 * Adds a debug menu to the playback screen. Once the activity reports ready, setupDebugPanel
 * registers buttons on the TestPanel, and those buttons push simulated events or state into the
 * running page. Many of them build a MediaMessage or LiveSignal with a fixed payload and hand it
 * to the MessageDispatcher singleton. Others call the activity's current fragment, its PPT plugin,
 * the plugin manager or the video player directly. Grouped entries use addCallbackButton, whose
 * callback adds that group's sub-controls only when it is pressed, and a few boolean fields are
 * shared by listeners so that repeated presses alternate between two states.
 */
package com.dradenor.yike.mvp.test;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.common.net.model.v1.VideoMicOffLcs;
import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.action.HybridCoreActionManager;
import com.syronix.action.HybridCorebusActionManager;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.down.control.util.FileUtil;
import com.syronix.export.ExportManager;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.interact.dispatch.MessageDispatcher;
import com.dradenor.yike.mvp.playback.page.MvpPlayBackBaseFragment;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.playback.plugin.redbag.RedBagPlugin;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.playback.test.LiveActivityListener;
import com.dradenor.yike.mvp.playback.test.TestPanel;
import com.dradenor.yike.mvp.plugin.oralquestion.plugin.OralQuestionPlugin;
import com.dradenor.yike.mvp.plugin.oralquestion.OralPlugin;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.AnswerResultPlugin;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放页调试入口：向测试面板注册各类模拟场景
 */
public class DebugPanelController implements LiveActivityListener {
    /**
     * Static redirect slot that every PatchProxy.proxy call in this class reads, including the
     * calls inside the anonymous listeners, which resolve the name to this outer static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor, wrapping an OralQuestionPlugin that is bound to the activity
     * passed in.
     */
    private OralPlugin oralPlugin;
    /**
     * Panel that receives every button, edit text and check box registered by setupDebugPanel. The
     * Callback handlers below also add their sub-controls to it when they run.
     */
    private TestPanel debugPanel;
    private boolean initialized;

    /**
     * Shared by the two "切片下载" buttons, so pressing either one changes which branch the other
     * takes on its next press.
     */
    private boolean downloadToggle = false;  // 用来触发切片下载的
    private boolean onStageToggle = false;  // 用来触发上台和下台的
    private boolean unusedToggle = false;  // 未使用
    private boolean controlBarHidden = false;  // 用来触发控制栏显示
    private boolean soundOn = true;  // 静音

    /**
     * Keeps the panel for later registration and builds the oral plugin right away. No buttons
     * exist until onActivityReady runs.
     */
    public DebugPanelController(LiveBaseActivity activity, TestPanel debugPanel) {
        this.debugPanel = debugPanel;
        oralPlugin = new OralPlugin(new OralQuestionPlugin(activity, 1L, 1L));
    }

    /**
     * Left empty: all setup needs the activity, which only onActivityReady receives.
     */
    @Override
    public void onReady() {

    }


    /**
     * Entry point from the listener interface, called once the hosting activity is ready.
     */
    @Override
    public void onActivityReady(LiveBaseActivity activity) {
        // Standard guard used by every method here: when the redirect in changeQuickRedirect
        // handles the call, the result reports isSupported and the original body is skipped.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 50380, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast requires the activity to be an MvpPlayBackActivity. Any other LiveBaseActivity
        // fails here with a ClassCastException before any button is added.
        setupDebugPanel((MvpPlayBackActivity) activity);
    }

    /**
     * Registers every debug entry. The listeners capture the activity and look up its fragment,
     * playback info and plugins at click time, not at registration time. A press therefore acts on
     * whatever fragment is current at that moment.
     */
    public void setupDebugPanel(final MvpPlayBackActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 50377, new Class[]{MvpPlayBackActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        initialized = true;
        // Toggles the control bar by writing its visible field directly. The first press hides it,
        // because controlBarHidden starts false; the second press shows it again.
        debugPanel.addButton("小英直播控制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50382, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The control bar is fetched on every press, so a replaced playback controller is
                // still picked up.
                BaseControlBar playbackController = activity.getPlaybackController().getControlBar();
                if (controlBarHidden) {
                    playbackController.visible = true;
                } else {
                    playbackController.visible = false;
                }
                // The flag is flipped after the write, so it always records the state that was
                // just applied.
                controlBarHidden = !controlBarHidden;
            }
        });

        // muteAudio receives the current soundOn value. The first press passes true and shows the
        // mute-on toast, then soundOn becomes false, so the next press passes false and unmutes.
        debugPanel.addButton("开关静音", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50410, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackVideoPlayer.getInstance().muteAudio(soundOn);
                ToastUtil.showToast((CharSequence)(soundOn ? " 开启静音" : "关闭静音"));
                soundOn = !soundOn;
            }
        });

        // Sends a LiveSignal with an empty JSON object as its data through the dispatcher.
        // Whatever handler is registered for that sign number decides whether the card shows or
        // hides.
        debugPanel.addButton("显示/隐藏主观卡", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50411, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                LiveSignal signal = new LiveSignal();
                signal.sign_no = 360020017;
                signal.data = "{}";
                MessageDispatcher.getInstance().dispatchMessage(signal);
            }
        });

        // Pressing this entry adds a text field and a "测试" button to the panel. The button writes
        // a typed course status into the activity's playback info.
        debugPanel.addCallbackButton("小英课程状态", new Callback<Object>() {
            @Override
            public void callback(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 50412, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Captured as final so the nested click listener reads whatever is typed at the
                // moment of the click.
                final EditText text = debugPanel.addEditText("课程状态");
                debugPanel.addButton("测试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50413, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Trimmed first, so spaces around the number are accepted while a space
                        // inside it is not.
                        String s = text.getText().toString().trim();
                        // TextUtils.isDigitsOnly returns true for an empty string, so the isEmpty
                        // check is what rejects blank input. Any non-digit character, including a
                        // minus sign, is rejected by isDigitsOnly.
                        if (TextUtils.isDigitsOnly(s) && !TextUtils.isEmpty(s)) {
                            int type = Integer.parseInt(s);
                            // Only statuses 0 to 3 are accepted. For example, "2" is applied,
                            // while "4" shows the invalid-status toast just like non-numeric input
                            // does.
                            if (type >= 0 && type <= 3) {
                                // The status is assigned before readSavedFlags is called, so that
                                // call runs against the updated playback info.
                                activity.getPlaybackInfo().status = type;
                                activity.readSavedFlags();
                            } else {
                                ToastUtil.showMessage("课程状态不合法");
                            }
                        } else {
                            ToastUtil.showMessage("课程状态不合法");
                        }
                    }
                });
            }
        });

        // Builds a form for calling any WebAction by name. There is a field for the action name, a
        // "测试" button that runs it, and an "添加参数" button that appends another name/value pair of
        // fields.
        debugPanel.addCallbackButton("Action Test", new Callback<Object>() {
            @Override
            public void callback(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 50414, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Keyed by the parameter-name field, with the matching value field as the value.
                // The map is passed to addEditTextPair, and the test button reads its entries
                // back.
                final HashMap<EditText, EditText> map = new HashMap<>();
                // Created once per opening of this form and reused on every press of "测试".
                // Parameters written on earlier presses stay in it, and writing the same name
                // again replaces the earlier value.
                final JSONObject jsonObject = new JSONObject();
                final EditText actionName = debugPanel.addEditText("Action名称");
                debugPanel.addButton("测试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50415, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // HashMap iteration order is not defined. If two rows share a parameter
                        // name, which value ends up in the JSON is therefore not predictable.
                        for (Map.Entry<EditText, EditText> entry : map.entrySet()) {
                            String name = entry.getKey().getText().toString();
                            String value = entry.getValue().getText().toString();
                            try {
                                // Values are always stored as strings, so an action that expects a
                                // number or boolean receives its text form, such as "1" instead of
                                // 1.
                                jsonObject.put(name, value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The name is read at click time. Parameters are collected before the
                        // lookup, so even an unknown name still updates the shared JSON object.
                        String name = actionName.getText().toString();
                        WebAction webAction = createAction(name);
                        // A null result covers both an unknown name and any exception inside
                        // createAction, and both cases lead to the same toast.
                        if (webAction == null) {
                            ToastUtil.showMessage("Action不存在");
                            return;
                        }
                        try {
                            // The action runs with the playback activity and the accumulated JSON,
                            // and null for its third argument. A JSONException thrown by the
                            // action is printed and otherwise ignored.
                            webAction.onAction(activity, jsonObject, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                debugPanel.addButton("添加参数", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50416, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        debugPanel.addEditTextPair("参数名称", "参数值", map);
                    }
                });
                // One name/value pair is added up front, so the form opens with a single parameter
                // row.
                debugPanel.addEditTextPair("参数名称", "参数值", map);
            }
        });

        // Pressing this entry adds two buttons that inject fake mic-up and mic-down video signals.
        debugPanel.addCallbackButton("连麦", new Callback<Object>() {
            @Override
            public void callback(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 50417, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                debugPanel.addButton("连麦", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50418, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // isFake marks the message as simulated. The payload goes in msg as a JSON
                        // string.
                        MediaMessage videoSignal = new MediaMessage();
                        videoSignal.isFake = true;
                        videoSignal.sig_no = 36011;
                        VideoMicUpLcs videoMicUpLcs = new VideoMicUpLcs();
                        // Room and group ids come from the current playback info, so the fake
                        // signal targets the room being played. The remaining fields are fixed
                        // test values.
                        videoMicUpLcs.roomId = activity.getPlaybackInfo().roomId;
                        videoMicUpLcs.groupId = activity.getPlaybackInfo().groupId;
                        videoMicUpLcs.toDissRoomId = 123456L;
                        videoMicUpLcs.bizType = 2;
                        videoMicUpLcs.interacId = 1L;
                        videoMicUpLcs.studentUid = 1L;
                        videoMicUpLcs.streamId = "1212";
                        videoMicUpLcs.nickName = "小美";
                        videoMicUpLcs.score = 1;
                        videoMicUpLcs.audiostatus = 0;
                        videoMicUpLcs.videostatus = 1;
                        // Serialized with the shared Gson instance from JsonUtil, so the JSON
                        // field names follow that Gson's mapping of VideoMicUpLcs.
                        videoSignal.msg = JsonUtil.getGson().toJson(videoMicUpLcs);
                        MessageDispatcher.getInstance().dispatchVideoSignal(videoSignal);
                    }
                });
                // Mirror of the mic-up button. It uses another signal number and a VideoMicOffLcs
                // payload with the same room, group, target room and stream ids, but interaction
                // id 2.
                debugPanel.addButton("下麦", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50419, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage videoSignal = new MediaMessage();
                        videoSignal.isFake = true;
                        videoSignal.sig_no = 36012;
                        VideoMicOffLcs videoMicOffLcs = new VideoMicOffLcs();
                        videoMicOffLcs.roomId = activity.getPlaybackInfo().roomId;
                        videoMicOffLcs.groupId = activity.getPlaybackInfo().groupId;
                        videoMicOffLcs.toDissRoomId = 123456L;
                        videoMicOffLcs.interacId = 2L;
                        videoMicOffLcs.streamId = "1212";
                        videoSignal.msg = JsonUtil.getGson().toJson(videoMicOffLcs);
                        MessageDispatcher.getInstance().dispatchVideoSignal(videoSignal);
                    }
                });
            }
        });

        // Alternates stage-on and stage-off on the current fragment. The first press puts the
        // student on stage, because onStageToggle starts false, and the next press takes them off.
        debugPanel.addButton("上台/下台", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50420, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Read fresh on each press, so the call reaches whichever fragment is showing at
                // that moment.
                final MvpPlayBackBaseFragment fragment = activity.currentFragment;
                // Fixed layout with num 1 and one position carrying a uid, x and y coordinates,
                // and a 2500 by 2500 size. It is parsed on every press, even when only the
                // stage-off branch uses nothing from it.
                String param = "{\"num\":1,\"positions\":[{\"uid\":2000095054,\"x\":6312.5,\"y\":3075.1633986928105,\"width\":2500,\"height\":2500}]}";
                PkStageOnActionBean bean = JsonUtil.getGson().fromJson(param, PkStageOnActionBean.class);
                if (onStageToggle) {
                    // The cast to the raw Callback type selects the onStudentOffStage overload
                    // that takes a Callback, while passing no callback.
                    fragment.onStudentOffStage((Callback) null);
                } else {
                    fragment.onStudentStageOn(bean.positions, null);
                }
                onStageToggle = !onStageToggle;
            }
        });

        // Pressing this entry adds four red-packet buttons. Three inject signals through the
        // dispatcher, and one opens the packet directly through the RedBagPlugin.
        debugPanel.addCallbackButton("红包", new Callback<Object>() {
            @Override
            public void callback(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 50421, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                debugPanel.addButton("展示手速红包", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50422, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Fake signal carrying a full speed red-packet definition in its JSON
                        // payload.
                        MediaMessage videoSignal = new MediaMessage();
                        videoSignal.isFake = true;
                        videoSignal.sig_no = 36003;
                        // The payload sets a progress maximum of 30 taps with key points at taps
                        // 1, 15 and 30, each worth a pointScore of 3, plus type 2, a theme text
                        // and a time of 6.
                        videoSignal.msg = " {\n" +
                                "    \"speedPacketInfo\": {\n" +
                                "      \"progressMaxCount\": \"30\",\n" +
                                "      \"progressKeyPoint\": [{\n" +
                                "        \"tapCount\": 1,\n" +
                                "        \"pointScore\": 3\n" +
                                "      }, {\n" +
                                "        \"tapCount\": 15,\n" +
                                "        \"pointScore\": 3\n" +
                                "      }, {\n" +
                                "        \"tapCount\": 30,\n" +
                                "        \"pointScore\": 3\n" +
                                "      }]\n" +
                                "    },\n" +
                                "    \"interactid\": 3,\n" +
                                "    \"type\": 2,\n" +
                                "    \"theme\": \"老师爱你们哦~\",\n" +
                                "    \"time\": 6\n" +
                                "  }";
                        MessageDispatcher.getInstance().dispatchVideoSignal(videoSignal);
                    }
                });

                // Sends a fake signal with its own signal number. The flat payload holds type,
                // time, interaction id and display size fields.
                debugPanel.addButton("关闭手速红包", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50423, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage videoSignal = new MediaMessage();
                        videoSignal.isFake = true;
                        videoSignal.sig_no = 36004;
                        videoSignal.msg = "{                        \"type\":2,                        \"time\":6,                        \"interactid\":22311,                        \"useRate\":1,                        \"width\":100,                        \"height\":100    }";
                        MessageDispatcher.getInstance().dispatchVideoSignal(videoSignal);
                    }
                });

                // Skips the signal path and calls showRedBag on the plugin instance registered in
                // the activity's plugin manager, using a minimal model with only a theme and an
                // interaction id.
                debugPanel.addButton("打开红包", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50424, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Looked up by class at click time, so the plugin must already be
                        // registered with the manager when the button is pressed.
                        RedBagPlugin plugin = (RedBagPlugin) activity.getPluginManager().getByClass(RedBagPlugin.class);
                        SpeedRedBagModel model = new SpeedRedBagModel();
                        model.theme = "打开红包";
                        model.interactid = 6L;
                        plugin.showRedBag(model);
                    }
                });

                // Dispatches another signal number with the same flat payload as the close button.
                // Unlike the two buttons before it, this message leaves isFake unset.
                debugPanel.addButton("收到红包榜单", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50425, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage videoSignal = new MediaMessage();
                        videoSignal.sig_no = 36005;
                        videoSignal.msg = "{                        \"type\":2,                        \"time\":6,                        \"interactid\":22311,                        \"useRate\":1,                        \"width\":100,                        \"height\":100    }";
                        MessageDispatcher.getInstance().dispatchVideoSignal(videoSignal);
                    }
                });
            }
        });

        // Pressing this entry adds controls for PPT load states, for deleting downloaded
        // courseware, and a check box that persists a download flag.
        debugPanel.addCallbackButton("课件下载", new Callback<Object>() {
            @Override
            public void callback(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 50426, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With downloadToggle false the PPT plugin gets load state 6, and with it true it
                // gets load state 1. The flag then flips, so presses alternate between the two
                // states.
                debugPanel.addButton("切片下载/加载中", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50427, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (downloadToggle) {
                            activity.currentFragment.pptPlugin.setLoadState(1);
                        } else {
                            activity.currentFragment.pptPlugin.setLoadState(6);
                        }
                        downloadToggle = !downloadToggle;
                    }
                });
                // Deletes the playback resource directory returned by ResourcePathHelper and then
                // shows a success toast.
                debugPanel.addButton("清除课件", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50428, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        File dir = new File(ResourcePathHelper.getPlaybackPath());
                        FileUtil.deleteFile(dir);
                        ToastUtil.showToast((CharSequence)"课件清除成功");
                    }
                });
                // Same alternation as the loading button, but the true branch sets state 8 with a
                // retry listener in place of state 1. Since the flag is shared, a press here right
                // after the loading button has switched to 6 goes straight to the retry state.
                debugPanel.addButton("切片下载/加载失败", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50429, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (downloadToggle) {
                            // The retry listener is a separate click handler passed to the PPT
                            // plugin. It runs only when that plugin triggers it, not when this
                            // button is pressed.
                            activity.currentFragment.pptPlugin.setLoadStateWithRetry(8, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50430, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // When retry is pressed, the load state is set back to 1 and a
                                    // toast confirms the click.
                                    activity.currentFragment.pptPlugin.setLoadState(1);
                                    ToastUtil.showToast("点击了");
                                }
                            });
                        } else {
                            activity.currentFragment.pptPlugin.setLoadState(6);
                        }
                        downloadToggle = !downloadToggle;
                    }
                });
                // The check box mirrors the boolean stored under "live_down_key". Every change of
                // its checked state writes the new value straight back to the key-value store.
                CheckBox checkBox = debugPanel.addCheckBox("屏蔽下载", new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50431, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KeyValueStore.putBoolean("live_down_key", isChecked);
                    }
                });
                // The returned CheckBox is only used when it is not null.
                if (checkBox != null) {
                    // Restores the persisted value when the group is opened. If this changes the
                    // checked state, CompoundButton fires the listener, which stores the same
                    // value again.
                    checkBox.setChecked(KeyValueStore.getBoolean("live_down_key"));
                }

            }
        });

        // Pressing this entry adds two buttons that send paired signals with no payload body.
        debugPanel.addCallbackButton("摄像头操作", new Callback<Object>() {
            @Override
            public void callback(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 50383, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                debugPanel.addButton("摄像头全屏开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50384, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage videoSignal = new MediaMessage();
                        // Only the signal number is set. The message carries no msg and is not
                        // marked fake, unlike the mic and red-packet signals.
                        videoSignal.sig_no = 36008;
                        MessageDispatcher.getInstance().dispatchVideoSignal(videoSignal);
                    }
                });
                debugPanel.addButton("摄像头全屏关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50385, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage videoSignal = new MediaMessage();
                        videoSignal.sig_no = 36009;
                        MessageDispatcher.getInstance().dispatchVideoSignal(videoSignal);
                    }
                });
            }
        });

        debugPanel.addCallbackButton("视频操作", new Callback<Object>() {
            @Override
            public void callback(Object param) {

            }
        });

        // Pressing this entry adds buttons that open and close a web-based yes/no card through
        // signal 36002.
        debugPanel.addCallbackButton("是否卡", new Callback<Object>() {
            @Override
            public void callback(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 50386, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                debugPanel.addButton("展示是否卡", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50387, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage videoSignal = new MediaMessage();
                        videoSignal.sig_no = 36002;
                        // The payload includes a web bundle block with pid, relative page url,
                        // interaction id and display layout, plus an empty data object. The open
                        // and close messages are identical except for their optype values, 1 here
                        // and 5 in the close button.
                        videoSignal.msg = "{    \"optype\":1,    \"webBudelData\":{        \"pid\":1,        \"url\":\"/static/hy/live-plugin/yes-no-card.html#/\",        \"interactid\":1000,        \"display\":{                         \"displaytype\":2,                        \"liveArea\":1,                        \"align\":2,                        \"useRate\":1,                        \"width\":100,                        \"height\":100                    }    },    \"data\":{}    }";
                        MessageDispatcher.getInstance().dispatchVideoSignal(videoSignal);
                    }
                });
                debugPanel.addButton("关闭是否卡", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50388, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MediaMessage videoSignal = new MediaMessage();
                        videoSignal.sig_no = 36002;
                        videoSignal.msg = "{    \"optype\":5,    \"webBudelData\":{        \"pid\":1,        \"url\":\"/static/hy/live-plugin/yes-no-card.html#/\",        \"interactid\":1000,        \"display\":{                         \"displaytype\":2,                        \"liveArea\":1,                        \"align\":2,                        \"useRate\":1,                        \"width\":100,                        \"height\":100                    }    },    \"data\":{}    }";
                        MessageDispatcher.getInstance().dispatchVideoSignal(videoSignal);
                    }
                });
            }
        });


        // Pressing this entry adds three buttons that feed in-class question commands straight
        // into the current fragment's PPT plugin, bypassing the MessageDispatcher.
        debugPanel.addCallbackButton("互动题", new Callback<Object>() {
            @Override
            public void callback(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 50389, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                debugPanel.addButton("开始互动题", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50390, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // All three messages share sig_no 34200 and the same tid, hdid and page
                        // context. They differ only in the action name under "a": send, stop
                        // answering, or close. Using them in that order runs one question from
                        // start to finish.
                        activity.currentFragment.pptPlugin.dispatchMessage("{\"sig_no\":34200,\"data\":{\"a\":\"Hdkt_sendQuestion\",\"p\":{\"tid\":30,\"hdid\":111},\"c\":{\"pg\":\"page-1564142028628-0\",\"ani\":\"0\",\"tp\":1,\"i\":-1}}}");
                    }
                });
                debugPanel.addButton("结束互动题", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50391, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        activity.currentFragment.pptPlugin.dispatchMessage("{\"sig_no\":34200,\"data\":{\"a\":\"Hdkt_stopAnswering\",\"p\":{\"tid\":30,\"hdid\":111},\"c\":{\"pg\":\"page-1564142028628-0\",\"ani\":\"0\",\"tp\":1,\"i\":-1}}}");
                    }
                });
                debugPanel.addButton("关闭互动题", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50392, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        activity.currentFragment.pptPlugin.dispatchMessage("{\"sig_no\":34200,\"data\":{\"a\":\"Hdkt_closeQuestion\",\"p\":{\"tid\":30,\"hdid\":111},\"c\":{\"pg\":\"page-1564142028628-0\",\"ani\":\"0\",\"tp\":1,\"i\":-1}}}");
                    }
                });
            }
        });


        // Pressing this entry adds one button per answer-result variant. Each builds an
        // InteractResultInfo and starts a new AnswerResultPlugin on the activity.
        debugPanel.addCallbackButton("答题反馈", new Callback<Object>() {
            @Override
            public void callback(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 50393, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                debugPanel.addButton("继续努力", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50394, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The builder's int argument selects the result type. The remaining
                        // setters fill the tip, credit, label and answer texts that this variant
                        // displays.
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(8)
                                .setTipsContent("大宝继续努力")
                                .setCreditClerk("积极答题：10学分")
                                .setLabelUrl("https://img.example/label_a.png")
                                .setLabelPosition(1)
                                .build();
                        // A new plugin instance is created on every press, and start attaches it
                        // to the playback activity.
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                // Same pattern with builder type 6. It adds an energy text and both the right and
                // the selected answer.
                debugPanel.addButton("浣熊fighting", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50402, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(6)
                                .setCreditClerk("+3学分")
                                .setTipsContent("已答对2题，再对3题可获得")
                                .setEnergyClerk("+30小组能量")
                                .setLabelUrl("https://img.example/label_a.png")
                                .setLabelPosition(1)
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                // The "积极参与" buttons all use builder type 3 and set playback mode. They differ
                // only in which texts are left empty: credit, energy, or both.
                debugPanel.addButton("积极参与全都有", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50403, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(3)
                                .setCreditClerk("+3学分")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setPlayBack(true)
                                .setEnergyClerk("+30小组能量")
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                debugPanel.addButton("积极参与没有学分", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50404, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(3)
                                .setCreditClerk("")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setEnergyClerk("+30小组能量")
                                .setPlayBack(true)
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                debugPanel.addButton("积极参与没有能量", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50405, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(3)
                                .setCreditClerk("+3学分")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setPlayBack(true)
                                .setEnergyClerk("")
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                debugPanel.addButton("积极参与没有学分能量", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50406, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(3)
                                .setCreditClerk("")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setPlayBack(true)
                                .setEnergyClerk("")
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                debugPanel.addButton("积极参与没有标签", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50407, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(3)
                                .setCreditClerk("")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setEnergyClerk("")
                                .setPlayBack(true)
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                // Builder type 1, with the right and selected answers and a tip but no credit,
                // energy or label texts.
                debugPanel.addButton("未参与", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50408, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(1)
                                .setRightAnswer("30")
                                .setPlayBack(true)
                                .setTipsContent("积极参与才可以获得能量")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                // The "答对啦" buttons all use builder type 0 and follow the same scheme as the
                // type-3 group. In it, an empty credit or energy string stands for the "没有"
                // variant named on the button.
                debugPanel.addButton("答对啦全都有", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50409, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(0)
                                .setCreditClerk("+3学分")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setPlayBack(true)
                                .setEnergyClerk("+30小组能量")
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                debugPanel.addButton("答对啦没有学分", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50395, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(0)
                                .setCreditClerk("")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setPlayBack(true)
                                .setEnergyClerk("+30小组能量")
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                debugPanel.addButton("答对啦没有能量", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50396, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(0)
                                .setCreditClerk("+3学分")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setEnergyClerk("")
                                .setPlayBack(true)
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                debugPanel.addButton("答对啦没有学分能量", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50397, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(0)
                                .setCreditClerk("")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setEnergyClerk("")
                                .setPlayBack(true)
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                debugPanel.addButton("答对啦没有标签", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50398, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(0)
                                .setCreditClerk("")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setPlayBack(true)
                                .setEnergyClerk("")
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                // The "答错啦" buttons use builder type 4 and add a collect-subject text. The next
                // button passes an empty string for it.
                debugPanel.addButton("答错啦全都有", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50399, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(4)
                                .setCreditClerk("+3学分")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setEnergyClerk("+30小组能量")
                                .setPlayBack(true)
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setCollectSubject("本题已加入错题本")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                debugPanel.addButton("答错啦没有错题本", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50400, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(4)
                                .setCreditClerk("+3学分")
                                .setTipsContent("已答对2题，再对3题可获得\"学霸\"称号")
                                .setPlayBack(true)
                                .setEnergyClerk("+30小组能量")
                                .setLabelUrl("https:\\/\\/img.example\\/label_b.jpg")
                                .setRightAnswer("30")
                                .setCollectSubject("")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
                // Builder type 2, with an empty credit text, the answers, playback mode and a
                // participation tip.
                debugPanel.addButton("未作答", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50401, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        InteractResultInfo interactResultInfo = new InteractResultInfo.InteractResultBuilder(2)
                                .setCreditClerk("")
                                .setRightAnswer("30")
                                .setPlayBack(true)
                                .setTipsContent("积极参与才可以获得能量")
                                .setSelfAnswer("25")
                                .build();
                        new AnswerResultPlugin(interactResultInfo).start(activity);
                    }
                });
            }
        });
    }

    // 优先按注册的类名反射创建 Action，找不到时交给导出模块创建
    private WebAction createAction(String action) {
        // The same guard as elsewhere, but it returns a value: a handled call returns the
        // redirect's result cast to WebAction.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 50378, new Class[]{String.class}, WebAction.class);
        if (result.isSupported) {
            return (WebAction) result.result;
        }
        try {
            // Empty when neither action registry knows the name. In that case creation is left
            // entirely to the export module's action provider.
            String className = this.resolveActionClassName(action);
            WebAction webAction;
            if (TextUtils.isEmpty(className)) {
                webAction = ExportManager.getInstance().getActionProvider().createAction(action);
            } else {
                try {
                    // Class.forName followed by newInstance needs an accessible no-argument
                    // constructor. A missing class, a failing constructor or a class that is not a
                    // WebAction all throw, and the inner catch sends the same name to the export
                    // provider.
                    Class<?> cls = Class.forName(className);
                    webAction = (WebAction) cls.newInstance();

                    try {
                        // getDeclaredMethod only finds a method declared on this exact class, not
                        // one it inherits. The flag is set only when the class itself declares
                        // onActivityResult with this exact parameter list; otherwise the lookup
                        // throws and the flag is left as it is.
                        cls.getDeclaredMethod("onActivityResult", ZybBaseActivity.class, WebView.class, Integer.TYPE, Integer.TYPE, Intent.class);
                        webAction.isNeedOnActiviyResult = true;
                    } catch (Exception ignored) {
                    }
                } catch (Exception e) {
                    // Fallback for any reflection failure, so a registered but unloadable class
                    // name still gets a chance through the export module.
                    webAction = ExportManager.getInstance().getActionProvider().createAction(action);
                }
            }

            return webAction;
        } catch (Exception e) {
            // Any exception that escapes the steps above, including one from the export provider,
            // is printed and turned into a null result. The caller treats null as an unknown
            // action.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps an action name to a class name by asking the core registry first and the bus registry
     * second. The result may be empty or null when neither knows the name.
     */
    private String resolveActionClassName(String action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 50379, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String coreActionClassName = HybridCoreActionManager.getActionClassName(action);
        // The bus registry is consulted only when the core lookup gives null or an empty string,
        // so a name registered in both resolves to the core class.
        if (TextUtils.isEmpty(coreActionClassName)) {
            coreActionClassName = HybridCorebusActionManager.getActionClassName(action);
        }

        return coreActionClassName;
    }
}
