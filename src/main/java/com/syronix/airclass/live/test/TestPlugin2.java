/*
 * Builds a debug panel of buttons and text boxes that inject live-room signals or trigger room
 * behaviour on demand. init adds each group of widgets to the shared ButtonPanel in a fixed order.
 * Most buttons end in dispatchSign, which passes a signal text to RoomMessageDispatcher only while
 * TestPlugin.isTestEnabled() is true. Signal texts come first from KeyValueStore under a "sign_"
 * key and otherwise from TestDataProvider, and are echoed into a nearby input box before dispatch.
 * The control, PK web-action and H5 buttons bypass dispatchSign and call the activity,
 * HybridActionManager or the dispatcher directly, so the test flag does not gate them.
 */
package com.syronix.airclass.live.test;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.StatusCheck;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.baidu.homework.livecommon.signal.SignalMessage;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.HybridActionManager;
import com.syronix.airclass.live.plugin.lcs.LcsConstants;
import com.syronix.airclass.live.test.data.TestDataProvider;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.dispatch.RoomMessageDispatcher;
import com.dradenor.yike.screen.plugin.video.ScreenVideoPlayerPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class TestPlugin2 {
    /**
     * Supplies fallback signal texts, used whenever KeyValueStore holds nothing for a button's
     * key.
     */
    private TestDataProvider dataProvider;
    /**
     * Checked at the start of most methods through PatchProxy.proxy; when the returned result
     * reports isSupported, the method returns before its own body runs. Each anonymous listener
     * below declares its own static field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host activity. Several control buttons cast it to LiveRoomActivity without checking, so they
     * assume the panel lives in that activity type; the two web-page buttons check with instanceof
     * first.
     */
    private LiveBaseActivity activity;
    /**
     * Receives widgets in the order the bind methods call addInput and addButton.
     */
    private ButtonPanel panel;
    /**
     * Address shared by the H5 show and hide buttons. Every show click sets it, and so does a hide
     * click with a non-empty box; it stays null until one of those happens.
     */
    private String h5Url;

    /**
     * Only stores the three collaborators; nothing is added to the panel until init runs.
     */
    public TestPlugin2(ButtonPanel panel, TestDataProvider testDataProvider, LiveBaseActivity activity) {
        this.panel = panel;
        this.dataProvider = testDataProvider;
        this.activity = activity;
    }

    /**
     * Forwards a signal text to the room dispatcher, tagged with LcsConstants.FROM_SCS, but only
     * while TestPlugin reports that testing is enabled. Otherwise the call does nothing.
     */
    public void dispatchSign(String data) {
        // If a patch handles the call, none of the logic below runs; the same guard opens the
        // other methods and listeners.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20268, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (TestPlugin.isTestEnabled()) {
                RoomMessageDispatcher.getInstance().dispatchSignalNo(data, LcsConstants.FROM_SCS);
            }
        } catch (Exception e) {
            // Any exception from the flag check or the dispatch is caught here and logged with its
            // stack trace, so it does not propagate out of the click listener that called this
            // method.
            TestPlugin.log.e("testPlugin", "dispatchMessageSign error [ " + Log.getStackTraceString(e) + " ]");
        }
    }

    /**
     * Adds all widget groups to the panel. Each bind method calls the panel's add methods
     * unconditionally, so every call to init adds another full set.
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The order of these calls is the order in which the groups are added: control and signal
        // buttons first, the PK group last.
        bindControlButtons();
        bindSignalButtons();
        bindOptionCardButtons();
        bindInteractionButtons();
        bindDanmakuButtons();
        bindVoiceButtons();
        bindRedPacketButtons();
        bindNewQuestionButtons();
        bindFollowReadButtons();
        bindSoloButtons();
        bindH5Buttons();
        bindPkButtons();
    }

    /**
     * The two hand-raise buttons call the two-argument getSignData with a fixed long next to the
     * sign number. The remaining buttons go through addSignButton, so they honour stored
     * overrides.
     */
    private void bindSignalButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.panel.addButton("\u4e3e\u624b", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20305, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unlike addSignButton, this path never reads KeyValueStore and creates no input
                // box, so the text always comes from the provider for sign 15008.
                String data = TestPlugin2.this.dataProvider.getSignData(15008, 668588769L);
                TestPlugin2.this.dispatchSign(data);
            }
        });
        this.panel.addButton("\u4e3e\u624b\u6d88\u5931", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20306, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same pattern as the previous button, with sign 15009 and its own fixed long.
                String data = TestPlugin2.this.dataProvider.getSignData(15009, 678588769L);
                TestPlugin2.this.dispatchSign(data);
            }
        });
        // Each call adds its own input box and then a button. The sign numbers become store keys,
        // so 15017, for example, is looked up as "sign_15017".
        addSignButton("\u901a\u77e5\u5403\u74dc\u5b66\u751f\u67d0\u5b66\u751f\u9759\u97f3", 15017);
        addSignButton("\u901a\u77e5\u5403\u74dc\u5b66\u751f\u67d0\u5b66\u751f\u9759\u97f3\u6062\u590d", 15015);
        addSignButton("\u5176\u4ed6\u5b66\u751f\u4e0a\u9ea6", 15011);
        addSignButton("\u5176\u4ed6\u5b66\u751f\u4e0b\u9ea6", 15012);
        addSignButton("\u7ed3\u675f\u672c\u6b21\u4e09\u4eba\u7684\u8fde\u9ea6", 15019);
        addSignButton("\u4e0a\u9ea6\u4fe1\u4ee4(\u5f00\u59cb\u8fde\u9ea6)", 15003);
        addSignButton("\u6302\u65ad\u4e0b\u9ea6", 15007);
        addSignButton("\u901a\u77e5\u4e0a\u9ea6\u5b66\u751f\u66f4\u65b0", 15020);
        addSignButton("\u901a\u77e5\u5b66\u751f\u9759\u97f3", 15018);
        addSignButton("\u901a\u77e5\u67d0\u5b66\u751f\u9759\u97f3\u89e3\u9664", 15016);
    }

    /**
     * Both PK buttons build the same text from sign 51000 and share one input box. Only the first
     * sends it as a room signal.
     */
    private void bindPkButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20273, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created once and captured by both listeners, so each click overwrites what the other one
        // displayed.
        final EditText input = this.panel.addInput("\u8f93\u5165\u5730\u5740");
        this.panel.addButton("pk\u6253\u5f00\u5339\u914d\u9875", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.3
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20307, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String data = TestPlugin2.this.dataProvider.getSignData(51000, 3155806L);
                TestPlugin.log.e("testPlugin", "pk\u6253\u5f00\u5339\u914d\u9875 data [ " + data + " ]");
                // Shows the text in the shared box. The dispatched value is not read back from the
                // box.
                input.setText(data);
                // Goes through dispatchSign, so nothing is sent while testing is disabled.
                TestPlugin2.this.dispatchSign(data);
            }
        });
        // Hands the text to the web action named "interaction_pk_topic_open" as a JSONObject
        // instead of dispatching it as a signal, so the test flag does not apply.
        this.panel.addButton("pk\u6253\u5f00\u4e92\u52a8\u9898feAction", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.4
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20308, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String data = TestPlugin2.this.dataProvider.getSignData(51000, 3155806L);
                TestPlugin.log.e("pk\u6253\u5f00\u4e92\u52a8\u9898", "\u6253\u5f00\u4e92\u52a8\u9898 data [ " + data + " ]");
                input.setText(data);
                try {
                    // If the provider's text is not a JSON object, new JSONObject throws
                    // JSONException; the exception is printed and onAction is not reached. Null is
                    // passed as the first argument of getWebAction and the last argument of
                    // onAction.
                    HybridActionManager.getInstance().getWebAction(null, "interaction_pk_topic_open").onAction(TestPlugin2.this.activity, new JSONObject(data), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Closes the row that holds the PK box and its two buttons.
        this.panel.endRow();
    }

    /**
     * Control buttons act on the room directly and none of them calls dispatchSign, so they work
     * whether or not testing is enabled.
     */
    private void bindControlButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.panel.addButton("\u5237\u65b0", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.5
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20309, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Cast without a type check: in any other activity type this click throws
                // ClassCastException.
                LiveRoomActivity liveRoomActivity = (LiveRoomActivity) TestPlugin2.this.activity;
                // Looks up class info by course and lesson; it supplies the stream room id and
                // pull address for the status check.
                ClassInfoProvider classInfoProvider = ClassInfoProvider.obtain(liveRoomActivity.getRoomInfo().courseId, liveRoomActivity.getRoomInfo().lessonId);
                // Numeric room fields become strings by concatenation with "", so a lessonId of 42
                // is sent as "42". The playing address comes from the static
                // ScreenVideoPlayerPlugin.currentUrl.
                NetRequest.request(TestPlugin2.this.activity, StatusCheck.Input.buildInput(liveRoomActivity.getRoomInfo().courseId + "", liveRoomActivity.getRoomInfo().lessonId + "", liveRoomActivity.getRoomInfo().classId + "", liveRoomActivity.getRoomInfo().groupId + "", liveRoomActivity.getRoomInfo().liveStatus + "", classInfoProvider.liveInfo.streamRoomId, ScreenVideoPlayerPlugin.currentUrl, classInfoProvider.liveInfo.pullAddress), new NetRequest.ResponseListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.5.1
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object object) {
                        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 20311, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The response object is cast to StatusCheck before it is handled.
                        handleStatusCheck((StatusCheck) object);
                    }

                    public void handleStatusCheck(StatusCheck response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 20310, new Class[]{StatusCheck.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only an isNormal of 0 starts recovery; any other value leaves the room
                        // as it is.
                        if (response.isNormal == 0) {
                            // Sign 31097 is built in code rather than taken from the store or the
                            // provider. Its data carries randomDelay 10, a toastTips text, and
                            // empty liveRoomIds and assistantUids arrays.
                            SignalMessage signalItemData = new SignalMessage();
                            signalItemData.sign_no = 31097;
                            signalItemData.data = "{\n        \"randomDelay\": 10,\n        \"toastTips\": \"\u9875\u9762\u6062\u590d\u4e2d\u2026\u2026\",\n        \"liveRoomIds\": [],\n        \"assistantUids\": []\n    }";
                            // The toast is shown first, then the signal is dispatched.
                            ToastUtil.showToast("\u9875\u9762\u52a0\u8f7d\u5931\u8d25\uff0c\u5c1d\u8bd5\u4fee\u590d\u4e2d\u2026");
                            // Uses dispatchSignalFrom with source 1 on a built SignalMessage
                            // rather than dispatchSignalNo on a text, so the check in dispatchSign
                            // does not apply.
                            RoomMessageDispatcher.getInstance().dispatchSignalFrom(signalItemData, 1);
                        }
                    }
                }, new NetRequest.ErrorListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.5.2
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                    }
                });
            }
        });
        // Calls triggerWeakNetwork on the network checker, reached through the presenter's
        // roomController field. Like the refresh button, it casts the activity without a check.
        this.panel.addButton("\u4e00\u6b21\u5f31\u7f51", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.6
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20287, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((LiveRoomActivity) TestPlugin2.this.activity).presenter.roomController.getNetworkChecker().triggerWeakNetwork();
            }
        });
        // Repeats the refresh check, but sends the constant "3" in the live-status slot and a
        // constant string where the refresh button passes currentUrl. The response then drives the
        // same recovery path.
        this.panel.addButton("\u5237\u65b0\u9519\u8bef", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.7
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20288, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same unchecked cast as the refresh button.
                LiveRoomActivity liveRoomActivity = (LiveRoomActivity) TestPlugin2.this.activity;
                ClassInfoProvider classInfoProvider = ClassInfoProvider.obtain(liveRoomActivity.getRoomInfo().courseId, liveRoomActivity.getRoomInfo().lessonId);
                NetRequest.request(TestPlugin2.this.activity, StatusCheck.Input.buildInput(liveRoomActivity.getRoomInfo().courseId + "", liveRoomActivity.getRoomInfo().lessonId + "", liveRoomActivity.getRoomInfo().classId + "", liveRoomActivity.getRoomInfo().groupId + "", "3", classInfoProvider.liveInfo.streamRoomId, "12312312", classInfoProvider.liveInfo.pullAddress), new NetRequest.ResponseListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.7.1
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object object) {
                        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 20290, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleStatusCheck((StatusCheck) object);
                    }

                    public void handleStatusCheck(StatusCheck response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 20289, new Class[]{StatusCheck.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Same recovery as the refresh button: an isNormal of 0 shows the toast
                        // and dispatches a built 31097 signal with source 1.
                        if (response.isNormal == 0) {
                            SignalMessage signalItemData = new SignalMessage();
                            signalItemData.sign_no = 31097;
                            signalItemData.data = "{\n        \"randomDelay\": 10,\n        \"toastTips\": \"\u9875\u9762\u6062\u590d\u4e2d\u2026\u2026\",\n        \"liveRoomIds\": [],\n        \"assistantUids\": []\n    }";
                            ToastUtil.showToast("\u9875\u9762\u52a0\u8f7d\u5931\u8d25\uff0c\u5c1d\u8bd5\u4fee\u590d\u4e2d\u2026");
                            RoomMessageDispatcher.getInstance().dispatchSignalFrom(signalItemData, 1);
                        }
                    }
                }, new NetRequest.ErrorListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.7.2
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                    }
                });
            }
        });
        // Dispatches sign 31097 every time, with no status check and no toast, and its toastTips
        // text differs from the one in the recovery signals.
        this.panel.addButton("\u81ea\u52a8\u9000\u51fa", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.8
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20291, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                SignalMessage signalItemData = new SignalMessage();
                signalItemData.sign_no = 31097;
                signalItemData.data = "{\n        \"randomDelay\": 10,\n        \"toastTips\": \"\u9000\u51fa\u6559\u5ba4\u540e\",\n        \"liveRoomIds\": [],\n        \"assistantUids\": []\n    }";
                // Same dispatcher call and source value as the recovery path.
                RoomMessageDispatcher.getInstance().dispatchSignalFrom(signalItemData, 1);
            }
        });
        // Asks the main renderer to show a fixed web address. The instanceof check makes the click
        // do nothing in any other activity type.
        this.panel.addButton("\u5c55\u793a\u7f51\u9875", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.9
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20292, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (TestPlugin2.this.activity instanceof LiveRoomActivity) {
                    ((LiveRoomActivity) TestPlugin2.this.activity).getPresenter().mainRenderer.showWebPage("http://www.baidu.com");
                }
            }
        });
        // Same as the previous button, with a different fixed address.
        this.panel.addButton("\u5c55\u793a\u9519\u8bef", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.10
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20293, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (TestPlugin2.this.activity instanceof LiveRoomActivity) {
                    ((LiveRoomActivity) TestPlugin2.this.activity).getPresenter().mainRenderer.showWebPage("http://ac.bmalsdfjalsdfkasd/path/pashts/eirje2");
                }
            }
        });
    }

    /**
     * Pairs two separate input boxes with a show button and a hide button; the two buttons share
     * state only through the h5Url field.
     */
    private void bindH5Buttons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final EditText input = this.panel.addInput("\u8f93\u5165\u5730\u5740");
        this.panel.addButton("\u8f93\u5165h5\u5730\u5740", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.11
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20294, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Stores the box's text even when it is empty, so a later hide with an empty box
                // targets the same value. The second argument, 0, is passed unchanged to both show
                // and hide.
                TestPlugin2.this.h5Url = input.getText().toString();
                TestPlugin2.this.activity.getH5PluginController().show(TestPlugin2.this.h5Url, 0);
            }
        });
        // The hide button reads this box, not the box of the show button.
        final EditText input2 = this.panel.addInput("\u8f93\u5165\u5730\u5740");
        this.panel.addButton("\u9690\u85cfh5\u5730\u5740", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.12
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20295, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String host = input2.getText().toString();
                // an empty box hides the page shown last
                if (!TextUtils.isEmpty(host)) {
                    // Overwrites the shared field, so a typed address also becomes the target of
                    // any later hide with an empty box.
                    TestPlugin2.this.h5Url = host;
                }
                // If nothing has been shown yet and the box is empty, h5Url is still null, and
                // hide receives null.
                TestPlugin2.this.activity.getH5PluginController().hide(TestPlugin2.this.h5Url, 0);
            }
        });
    }

    /**
     * Three buttons for sign 51000 share one input box and differ only in the store key they read,
     * which ends in _1, _3 or _5.
     */
    private void bindInteractionButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20276, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final EditText input = this.panel.addInput("\u7f16\u8f91\u4fe1\u4ee4");
        this.panel.addButton("\u6253\u5f00\u4e92\u52a8\u9898", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.13
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20296, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A stored entry takes priority. When the entry is empty, all three buttons fall
                // back to the same provider text for 51000, so with nothing stored they dispatch
                // identical signals.
                String signText = KeyValueStore.getString("sign_51000_1");
                if (StringUtils.isEmpty(signText)) {
                    signText = TestPlugin2.this.dataProvider.getSignData(51000);
                }
                TestPlugin.log.e("testPlugin", "\u6253\u5f00\u4e92\u52a8\u9898 data [ " + signText + " ]");
                input.setText(signText);
                TestPlugin2.this.dispatchSign(signText);
            }
        });
        this.panel.addButton("\u7ed3\u675f\u4e92\u52a8\u9898", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.14
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20297, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reads "sign_51000_3" first; otherwise it uses the shared 51000 fallback.
                String signText = KeyValueStore.getString("sign_51000_3");
                if (StringUtils.isEmpty(signText)) {
                    signText = TestPlugin2.this.dataProvider.getSignData(51000);
                }
                TestPlugin.log.e("testPlugin", "\u6253\u5f00\u4e92\u52a8\u9898 data [ " + signText + " ]");
                input.setText(signText);
                TestPlugin2.this.dispatchSign(signText);
            }
        });
        this.panel.addButton("\u5173\u95ed\u4e92\u52a8\u9898", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.15
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20298, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reads "sign_51000_5" first; otherwise it uses the shared 51000 fallback.
                String signText = KeyValueStore.getString("sign_51000_5");
                if (StringUtils.isEmpty(signText)) {
                    signText = TestPlugin2.this.dataProvider.getSignData(51000);
                }
                TestPlugin.log.e("testPlugin", "\u6253\u5f00\u4e92\u52a8\u9898 data [ " + signText + " ]");
                input.setText(signText);
                TestPlugin2.this.dispatchSign(signText);
            }
        });
        this.panel.endRow();
    }

    /**
     * The row holds three boxes: addSignButton adds one each for 33011 and 33012, and the middle
     * button for 33013 creates its own.
     */
    private void bindDanmakuButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addSignButton("\u5f39\u5e55\u6253\u5f00", 33011);
        final EditText input = this.panel.addInput("\u7f16\u8f91\u4fe1\u4ee4");
        this.panel.addButton("\u53d1\u9001\u6d88\u606f", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.16
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20300, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Does the same store-then-provider lookup as addSignButton, written out inline
                // for sign 33013.
                String signText = KeyValueStore.getString("sign_33013");
                if (StringUtils.isEmpty(signText)) {
                    signText = TestPlugin2.this.dataProvider.getSignData(33013);
                }
                TestPlugin.log.e("testPlugin", "\u63d2\u4ef6 data [ " + signText + " ]");
                input.setText(signText);
                TestPlugin2.this.dispatchSign(signText);
            }
        });
        // Added after the inline button, so the close button sits at the end of the row.
        addSignButton("\u5f39\u5e55\u5173\u95ed", 33012);
        this.panel.endRow();
    }

    /**
     * Same layout as the danmaku row: 31047 and 31048 go through addSignButton, and 31045 is
     * handled inline between them.
     */
    private void bindVoiceButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addSignButton("\u5f00\u542f\u8bed\u97f3\u4e92\u52a8", 31047);
        final EditText input = this.panel.addInput("\u7f16\u8f91\u4fe1\u4ee4");
        this.panel.addButton("\u53d1\u9001\u8bed\u97f3\u4e92\u52a8\u6d88\u606f", new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.17
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20301, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reads key "sign_31045" first and provider text second, then shows and dispatches
                // the text like the other sign buttons.
                String signText = KeyValueStore.getString("sign_31045");
                if (StringUtils.isEmpty(signText)) {
                    signText = TestPlugin2.this.dataProvider.getSignData(31045);
                }
                TestPlugin.log.e("testPlugin", "\u63d2\u4ef6 data [ " + signText + " ]");
                input.setText(signText);
                TestPlugin2.this.dispatchSign(signText);
            }
        });
        addSignButton("\u5173\u95ed\u8bed\u97f3\u4e92\u52a8", 31048);
        this.panel.endRow();
    }

    /**
     * Open and close buttons for signs 31031 and 31032, each with its own box, followed by endRow.
     */
    private void bindRedPacketButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addSignButton("\u7ea2\u5305\u6253\u5f00", 31031);
        addSignButton("\u7ea2\u5305\u5173\u95ed", 31032);
        this.panel.endRow();
    }

    /**
     * Open and close buttons for signs 31035 and 31037, each with its own box.
     */
    private void bindNewQuestionButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addSignButton("\u65b0\u9898\u578b\u6253\u5f00", 31035);
        addSignButton("\u65b0\u9898\u578b\u5173\u95ed", 31037);
        this.panel.endRow();
    }

    /**
     * Open and close buttons for signs 31034 and 31036, each with its own box.
     */
    private void bindFollowReadButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addSignButton("\u8ddf\u8bfb\u6253\u5f00", 31034);
        addSignButton("\u8ddf\u8bfb\u5173\u95ed", 31036);
        this.panel.endRow();
    }

    /**
     * A single button for sign 31020, alone in its row.
     */
    private void bindSoloButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addSignButton("\u5355\u4eba\u8868\u626c", 31020);
        this.panel.endRow();
    }

    /**
     * Shared by most groups: adds an input box, then a button labelled name. The text for sign is
     * resolved when the button is clicked, not when it is bound, so a store entry written after
     * init takes effect on the next click.
     */
    public void addSignButton(String name, final int sign) {
        if (PatchProxy.proxy(new Object[]{name, new Integer(sign)}, this, changeQuickRedirect, false, 20283, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // One new box per call, so each sign button has its own display.
        final EditText input = this.panel.addInput("\u7f16\u8f91\u4fe1\u4ee4");
        this.panel.addButton(name, new View.OnClickListener() { // from class: com.syronix.airclass.live.test.TestPlugin2.18
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20302, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The key is "sign_" plus the number, so sign 31006 reads "sign_31006".
                String signText = KeyValueStore.getString("sign_" + sign);
                // StringUtils.isEmpty decides whether to fall back; any non-empty stored text is
                // sent as it is.
                if (StringUtils.isEmpty(signText)) {
                    signText = TestPlugin2.this.dataProvider.getSignData(sign);
                }
                TestPlugin.log.e("testPlugin", "\u63d2\u4ef6 data [ " + signText + " ]");
                // The box shows the text that is about to be sent; the click never reads from it.
                input.setText(signText);
                // Whether the text is sent still depends on TestPlugin.isTestEnabled() inside
                // dispatchSign.
                TestPlugin2.this.dispatchSign(signText);
            }
        });
    }

    /**
     * Option-card row: open and close signs 31006 and 31007, each with its own box.
     */
    private void bindOptionCardButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20284, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addSignButton("\u9009\u9879\u5361\u6253\u5f00", 31006);
        addSignButton("\u9009\u9879\u5361\u5173\u95ed", 31007);
        this.panel.endRow();
    }
}
