/*
 * Adds playback-room debug entries to a TestPanel as three group buttons; when a group's callback
 * runs, it adds more buttons to the same panel. Those inner buttons do one of three things. Some
 * call component services looked up through ComponentServices.ServiceLocator. Some build
 * MediaMessage objects flagged isFake and push them through
 * MvpMessageDispatcher.dispatchVideoMessage, the same path incoming video messages take. Others
 * run a treasure-box or hybrid web action against the panel's Activity. Static fields shared
 * across clicks vary the fake messages, and every method and listener first asks PatchProxy.proxy
 * and returns early when the call is reported as supported.
 */
package com.dradenor.yike.mvp.playback.test;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.HybridActionManager;
import com.dradenor.yike.mvp.actions.MvpShowTreasureBoxAction;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.box.BoxComponent;
import com.dradenor.yike.mvp.plugin.endclass.EndClassApi;
import com.dradenor.yike.mvp.plugin.tutor.TutorStatusListener;
import com.dradenor.yike.mvp.plugin.tutor.state.TutorStateInfo;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state plus the static register entry point, so the counters below keep their
 * values for the life of the process, across repeated panel openings.
 */
public class PlaybackDebugEntries {

    static boolean debugEnabled;
    /**
     * Appended to each fake chat text and post-incremented, so the first message carries 0, the
     * next 1, and so on; this class never resets it.
     */
    static int helloCounter = 0;
    /**
     * Starts false, so the first click on the toggle button flips it to true and sends state 1;
     * the second click sends 0.
     */
    static boolean onlineToggle = false;
    /**
     * Passed to every PatchProxy.proxy call in this class, together with a per-method numeric id
     * and the parameter types of that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only creates the three group buttons; the child buttons are not created until a group's
     * callback is invoked, and each invocation calls addButton again for all of its children.
     */
    static void register(final TestPanel panel) {
        // When the proxy reports the call as supported, the method returns before adding any
        // button; the same guard opens each callback and click listener below.
        if (PatchProxy.proxy(new Object[]{panel}, null,
                changeQuickRedirect, true, 43270, new Class[]{TestPanel.class},
                Void.TYPE).isSupported) {
            return;
        }
        panel.addCallbackButton("[录播]辅导老师", new Callback<Object>() {
            @Override
            public void callback(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 43271, new Class[]{Object.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Looked up once per group invocation and captured by both status listeners; if
                // the service is not registered it stays null and those two buttons do nothing.
                final TutorStatusListener tutor = ComponentServices
                        .ServiceLocator.getInstance().getService(TutorStatusListener.class);
                panel.addButton("在线状态", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43272, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        if (tutor != null) {
                            tutor.setOnline(true);
                        }
                    }
                });
                panel.addButton("离线状态", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43273, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        if (tutor != null) {
                            tutor.setOnline(false);
                        }
                    }
                });
                panel.addButton("收到聊天消息", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43274, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // The fake message goes through the dispatcher exactly like a real video
                        // message, so every subscriber for that signal number receives it.
                        MediaMessage mediaMessage = new MediaMessage();
                        mediaMessage.isFake = true;
                        mediaMessage.sig_no = 83210;
                        // Every field in this hand-written JSON is fixed except the sendContent
                        // text, which changes per click through helloCounter.
                        mediaMessage.msg = "{\"sendContent\":\"->hello world " + (helloCounter++) + "\",\"replyChatId\":0,\"createTime\":1591270052,\"chatId\":8,\"sender\":{\"uid\":2000107030,\"uname\":\"\",\"realName\":\"\",\"avatar\":\"xxx\",\"role\":2},\"replyer\":{\"uid\":2000009081,\"uname\":\"sx\",\"realName\":\"xxx\",\"avatar\":\"xxx\",\"role\":0},\"extData\":{\"path\":\"\",\"pathMode\":\"\",\"isNewStudent\":0,\"isFocusStudent\":0,\"userType\":\"\",\"isL2R\":0,\"multiCorrectUrl\":\"\",\"hasChatColorPrivilege\":0,\"rtfContent\":\"\",\"ornament\":\"\",\"goodsName\":\"\",\"nickPendantUrl\":\"\",\"privilegeType\":0,\"privilegeSubtype\":0,\"className\":\"\"},\"communicationType\":3,\"chatMode\":1,\"sendContentAttri\":{\"contentColor\":\"\"},\"replyContent\":\"\"}";
                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                    }
                });
            }
        });
        panel.addCallbackButton("[录播]宝箱", new Callback<Object>() {
            @Override
            public void callback(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 43275, new Class[]{Object.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // The services for these buttons are fetched at click time, not when the group
                // opens, so a component registered after the panel was built is still found.
                panel.addButton("弹出完课结果页", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43276, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        EndClassApi endClassApi = ComponentServices.ServiceLocator.getInstance().getService(EndClassApi.class);
                        if (endClassApi != null) {
                            endClassApi.showEndPage();
                        }
                    }
                });
                panel.addButton("弹出宝箱", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43277, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        BoxComponent boxComponent = ComponentServices.ServiceLocator.getInstance().getService(BoxComponent.class);
                        if (boxComponent != null) {
                            boxComponent.showBox();
                        }
                    }
                });
                panel.addButton("FE弹出宝箱", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43278, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // The panel's container context must implement MvpHost, otherwise this
                        // cast throws ClassCastException; the same context is cast to Activity
                        // further down.
                        MvpData data1 = ((MvpHost) panel.getContainer().getContext()).getMvpData();
                        MvpShowTreasureBoxAction action = new MvpShowTreasureBoxAction();
                        // Each id becomes a string through concatenation with an empty string, and
                        // the JSON below places it inside quotes, so the action receives string
                        // values.
                        String lessonId = data1.lessonId + "";
                        String courseId = data1.courseId + "";
                        String liveRoomId = data1.liveRoomId + "";
                        String groupId = data1.groupId + "";
                        // Builds a payload with one element in a data array; playform is 2 here
                        // and 1 in the next button, with all other fields the same.
                        String string ="\n" +
                                "{\n" +
                                "    \"data\":[\n" +
                                "        {\n" +
                                "        \"playform\":2,\n" +
                                "\"content\":\"\",\"lessonId\":\""+lessonId+"\",\"courseId\":\""+courseId+"\",\"liveRoomId\":\""+liveRoomId+"\",\"groupId\":\""+groupId+"\"        }\n" +
                                "    ]\n" +
                                "}";
                        // If the built string fails to parse, only the stack trace is printed and
                        // the action is not run.
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            action.onAction((Activity) panel.getContainer().getContext(), jsonObject, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                panel.addButton("FE弹出old宝箱", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43279, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // Same flow as the previous button; only the playform value differs.
                        MvpData data1 = ((MvpHost) panel.getContainer().getContext()).getMvpData();
                        MvpShowTreasureBoxAction action = new MvpShowTreasureBoxAction();
                        String lessonId = data1.lessonId + "";
                        String courseId = data1.courseId + "";
                        String liveRoomId = data1.liveRoomId + "";
                        String groupId = data1.groupId + "";
                        String string ="\n" +
                                "{\n" +
                                "    \"data\":[\n" +
                                "        {\n" +
                                "        \"playform\":1,\n" +
                                "\"content\":\"\",\"lessonId\":\""+lessonId+"\",\"courseId\":\""+courseId+"\",\"liveRoomId\":\""+liveRoomId+"\",\"groupId\":\""+groupId+"\"        }\n" +
                                "    ]\n" +
                                "}";
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            action.onAction((Activity) panel.getContainer().getContext(), jsonObject, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                panel.addButton("申请麦克风权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43280, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // Looks up a hybrid action by name with no web view, then runs it with the
                        // clicked view's context cast to Activity and null parameters.
                        WebAction webAction = HybridActionManager.getInstance().getWebAction(null, "applyPermissionDialog");
                        try {
                            webAction.onAction((Activity) v.getContext(), null, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // A separate group holding the message-driven tutor toggle, as opposed to the direct
        // setOnline calls in the first group.
        panel.addCallbackButton("融合5期+", new Callback<Object>() {
            @Override
            public void callback(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 43281, new Class[]{Object.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                panel.addButton("辅导老师在线状态切换", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43282, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // Unlike the chat message above, this payload is a TutorStateInfo
                        // serialized to JSON by JsonUtil instead of written by hand.
                        MediaMessage mediaMessage = new MediaMessage();
                        mediaMessage.isFake = true;
                        mediaMessage.sig_no = 37011;
                        // each click flips the tutor between online and offline
                        TutorStateInfo info = new TutorStateInfo(1L, "小明", (onlineToggle = !onlineToggle) ? 1 : 0, "");
                        mediaMessage.msg = JsonUtil.getInstance().toJson(info);
                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                    }
                });
            }
        });
    }

}
