/*
 * Hosts a full-size layer of scrolling comments, a button bar at the bottom-right and a popup for
 * typing messages. initView builds the layer and configures it through ConfigStatus. It then
 * prepares the layer with a parser that yields an empty collection, and playback starts in the
 * prepared callback. addStringDanmu turns each pulled message into a coloured, timed item and
 * spaces other users' items apart. The send button asks the presenter for its mute state, while
 * the cooldown callbacks use the code stored by upDateShutUpTv. release tears down the layer, the
 * keyboard listener and the popup, and drops input and presenter.
 */
package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.KeyboardUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.chatroom.base.model.ChatRoomInput;
import com.syronix.airclass.live.plugin.chatroom.base.model.ChatRoomRequest;
import com.dradenor.yike.danmu.core.model.CollectionUtils;
import com.dradenor.yike.danmu.core.model.DanmakuItem;
import com.dradenor.yike.danmu.core.model.LastPcContent;
import com.dradenor.yike.danmu.core.model.impl.ConfigStatus;
import com.dradenor.yike.danmu.core.model.impl.DanmakuCollection;
import com.dradenor.yike.danmu.core.parser.DanmakuParser;
import com.dradenor.yike.danmu.render.DrawController;
import com.dradenor.yike.danmu.widget.DanmakuView;

import java.util.HashMap;

@Deprecated
public class DanmuView extends RelativeLayout {

    /**
     * Every method first calls PatchProxy.proxy with this field; a supported result short-circuits
     * the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and set to null by release; every method here that touches it checks for null first.
     */
    public DanmakuView mDanmakuView;
    private ConfigStatus mContext;
    private DanmakuParser mParser;
    private DanmuButtonAreaView danmuButtonAreaView;
    /**
     * Created on the first showEditPopupWindow call and reused until release destroys it.
     */
    private CheckOrderStatus sendAndEditPopupWindow;
    private KeyboardUtil keyBoardUtil;

    //老师颜色
    private int fontColorFromTeacher = Color.parseColor("#FF8855");
    //自己颜色
    private int fontColorFromSelf = Color.parseColor("#FFE13B");
    //普通同学
    private int fontColorFromOthers = Color.parseColor("#FFFFFF");
    //阴影颜色
    private int shadowColor = Color.parseColor("#80000000");
    // 系统消息
    private int fontColorFromSystem = Color.parseColor("#08DEF9");

    /**
     * Written only by setSoftHeight, from the screen height minus the keyboard height and two
     * fixed dp margins.
     */
    private int upOnToastOffset = 0;

    /**
     * Display time, on the layer's clock, of the last item from another user; the next such item
     * is spaced from it. Reset to 0 when the layer is cleared or released.
     */
    private long preTime = 0;

    /**
     * Minimum gap in ms before the next item from another user; recomputed after every added item
     * from that item's text length.
     */
    private long intervalTime = 800;

    /**
     * False from the popup's onSendStart until its onSendEnd; while false, the send button ignores
     * taps.
     */
    private boolean canBarrageSend = true;

    /**
     * Last code passed to upDateShutUpTv; the cooldown callbacks show the countdown text only
     * while this is 0.
     */
    private int shuttingUp = 0; // 禁言状态，0 表示可以发言
    private ChatRoomRequest request;
    private ChatRoomInput input;
    private AdxAdExchangeStatus presenter;

    /**
     * The activity from the input becomes this view's Context, and the whole layout is built right
     * away.
     */
    public DanmuView(AdxAdExchangeStatus presenter, ChatRoomRequest request) {
        super(presenter.getInput().mActivity);
        input = presenter.getInput();
        this.presenter = presenter;
        this.request = request;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mDanmakuView = new DanmakuView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DensityUtil.dp2px(10f);
        addView(mDanmakuView, layoutParams);
        // Allows up to 3 lines for key 1; items are created with type 1 in addStringDanmu.
        HashMap<Integer, Integer> maxsOnScreenLines = new HashMap<>();
        maxsOnScreenLines.put(1, 3);
        mContext = ConfigStatus.create();
        mContext.setStyle(1, new float[]{3f})
                .setMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setTextScale(1.2f)
                .setMaxLines(maxsOnScreenLines)
                .setMaxVisibleCount(20);
        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new DrawController.DanmakuCallback() {
                @Override
                public void updateTimer(LastPcContent timer) {
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(DanmakuItem danmaku) {
                }

                @Override
                public void prepared() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18540, new Class[0],
                            Void.TYPE).isSupported) {
                        return;
                    }
                    // Playback begins only after the layer reports it is prepared, which follows
                    // the prepare call below.
                    mDanmakuView.start();
                }
            });
            // The parser only supplies an empty DanmakuCollection; items are added later one at a
            // time through addDanmaku.
            mParser = new DanmakuParser() {
                @Override
                public CollectionUtils createCollection() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            18541, new Class[0], CollectionUtils.class);
                    if (proxyResult.isSupported) {
                        return (CollectionUtils) proxyResult.result;
                    }
                    return new DanmakuCollection();
                }
            };
            // The callback is set before this call, so its prepared handler is in place to start
            // playback once preparation finishes.
            mDanmakuView.prepare(mParser, mContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
        //添加底部按钮
        addDanmubutton();
    }

    private void addDanmubutton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18528, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        danmuButtonAreaView = new DanmuButtonAreaView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(danmuButtonAreaView, layoutParams);
        danmuButtonAreaView.setDanmuButtonListener(new DanmuButtonAreaView.DanmuButtonListener() {
            @Override
            public void onSendClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18542,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Taps during a send cooldown are dropped before the click is even logged.
                if (!canBarrageSend) {
                    return;
                }
                ActionLogger.log("KZ_N35_6_2", "course_id", (input.mCourseId + ""),
                        "lesson_id", input.mLessonId + "");
                // States 1 and 2 both block with a toast, only 0 opens the editor, and any other
                // value makes the tap do nothing.
                if (presenter.getShutUpState() == 1) {
                    showToast("暂时不能发言哦");
                    return;
                }
                if (presenter.getShutUpState() == 2) {
                    showToast("暂时不能发言哦");
                    return;
                }
                if (presenter.getShutUpState() == 0) {
                    // The chat-room controller is hidden before the popup is shown over this view.
                    request.hideController();
                    showEditPopupWindow();
                }
            }

            @Override
            public void onShieldChange(boolean onlyShowMyMsg, View view) {
                if (PatchProxy.proxy(new Object[]{new Byte(onlyShowMyMsg ? (byte) 1 : (byte) 0), view}, this,
                        changeQuickRedirect, false, 18543, new Class[]{Boolean.TYPE, View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                ActionLogger.log("KZ_N35_7_2", "course_id", (input.mCourseId + ""),
                        "lesson_id", input.mLessonId + "");
                // Turning the filter on also clears the items already on screen; turning it off
                // only shows a toast.
                if (onlyShowMyMsg) {
                    showToast("屏蔽其他同学");
                    resetDanmu();
                } else {
                    showToast("查看全部消息");
                }
            }
        });
    }

    public void showEditPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18529, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The popup and its listeners are built once; later calls only register the keyboard and
        // show it again.
        if (sendAndEditPopupWindow == null) {
            sendAndEditPopupWindow = new CheckOrderStatus(input.mActivity, presenter, this, input);
            sendAndEditPopupWindow.setOnDismissListener(new KeyboardDismissListener());
            sendAndEditPopupWindow.setSendLimitListener(new CheckOrderStatus.SendLimitListener() {
                @Override
                public void onSendStart() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18544, new Class[0],
                            Void.TYPE).isSupported) {
                        return;
                    }
                    canBarrageSend = false;
                }

                @Override
                public void onCountdown(long time) {
                    if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 18545,
                            new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }

                    // The countdown text uses whole seconds by integer division, so time 2500
                    // gives 2. While muted, the button shows its not-allowed state instead.
                    if (shuttingUp == 0) {
                        danmuButtonAreaView.setSendBarrageText((time / 1000) + "s后再来");
                        danmuButtonAreaView.sendBarrageButtonNo();
                    } else {
                        danmuButtonAreaView.sendBarrageButtonNoAllow();
                    }
                }

                @Override
                public void onSendEnd() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18546, new Class[0],
                            Void.TYPE).isSupported) {
                        return;
                    }

                    // The button is re-enabled only when not muted, but canBarrageSend is reset in
                    // every case, so the next tap is checked against the presenter's mute state.
                    if (shuttingUp == 0) {
                        danmuButtonAreaView.sendBarrageButtonYes();
                    }
                    canBarrageSend = true;
                }
            });
        }

        input.mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // A new KeyboardUtil is registered on each show; KeyboardDismissListener unregisters it
        // when the popup closes.
        keyBoardUtil = new KeyboardUtil(input.mActivity, sendAndEditPopupWindow);
        keyBoardUtil.register();

        sendAndEditPopupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
    }

    public void addStringDanmu(Pullmessage.ListItem data, boolean isMe) {
        if (PatchProxy.proxy(new Object[]{data, new Byte(isMe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 18530, new Class[]{Pullmessage.ListItem.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if the factory returns null or the layer has been released.
        DanmakuItem danmaku = mContext.danmakuFactory.createDanmaku(1);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.padding = 5;
        // Own messages get the higher priority and are not marked live.
        if (isMe) {
            danmaku.priority = 1;
        } else {
            danmaku.priority = 0;
        }
        danmaku.isLive = !isMe;
        long time = mDanmakuView.getCurrentTime();
        // An item from another user is pushed back to keep at least intervalTime after the
        // previous one. With a current time of 5000, preTime 4600 and intervalTime 800, it is set
        // to 5400 and preTime becomes 5400. Own items go 200 ms ahead and leave preTime unchanged.
        if (!isMe) {
            time = ((time - preTime) < intervalTime ? preTime + intervalTime : time);
            preTime = time;
        } else {
            time += 200;
        }
        danmaku.setTime(time); // 显示时间
        danmaku.textSize = DensityUtil.sp2px(14f);
        if (isMe) {
            danmaku.text = "我：" + data.content;
            danmaku.textColor = fontColorFromSelf;
        } else {
            // utype 1 shows the sender's name in the classmate colour, 2 or 3 the teacher label
            // and colour, and every other value the system label and colour.
            if (data.utype == 1) {
                danmaku.text = data.uname + "：" + data.content;
                danmaku.textColor = fontColorFromOthers;
            } else if (data.utype == 2 || data.utype == 3) {
                danmaku.text = "老师：" + data.content;
                danmaku.textColor = fontColorFromTeacher;
            } else {
                danmaku.text = "系统通知：" + data.content;
                danmaku.textColor = fontColorFromSystem;
            }
        }
        // The gap for the next item from another user depends on this item's full text, label
        // included: length 1 or less gives 40 ms, length 2 gives 200 ms, and longer text gives 800
        // ms.
        if (danmaku.text.length() <= 1) {
            intervalTime = 40;
        } else if (danmaku.text.length() <= 2) {
            intervalTime = 200;
        } else {
            intervalTime = 800;
        }
        danmaku.textShadowColor = shadowColor;
        mDanmakuView.addDanmaku(danmaku);
    }

    public void resetDanmu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18531, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // preTime is reset along with the items so the next one is not spaced from an item that
        // was removed.
        if (mDanmakuView != null) {
            mDanmakuView.removeAllDanmakus(true);
            preTime = 0;
        }
    }

    /**
     * After this, the layer methods return early because mDanmakuView is null, and getInput
     * returns null.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18532, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }

        if (keyBoardUtil != null) {
            keyBoardUtil.unregister();
            keyBoardUtil = null;
        }
        if (sendAndEditPopupWindow != null) {
            sendAndEditPopupWindow.dismiss();
            sendAndEditPopupWindow.destroy();
            sendAndEditPopupWindow = null;
        }
        input = null;
        presenter = null;
        preTime = 0;
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18533, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Only a layer that is both prepared and paused is resumed.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18534, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public boolean isOnlyShowMyMsg () {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18535,
                new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The filter state lives in the button bar, which is set by the shield toggle.
        return danmuButtonAreaView.isOnlyShowMyMsg();
    }
    public void showToast(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 18536,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.show(s);
    }

    public void upDateShutUpTv(int isShutUp) {
        if (PatchProxy.proxy(new Object[]{isShutUp}, this, changeQuickRedirect, false, 18537,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored even for codes outside 0 to 4, which change nothing else here.
        shuttingUp = isShutUp;
        // 0 shows the layer and enables the button. 1, 3 and 4 clear the items, hide the layer and
        // disable the button. 2 only disables the button and leaves the items visible.
        switch (isShutUp) {
            case 0:
                if (mDanmakuView != null) {
                    mDanmakuView.show();
                }
                if (danmuButtonAreaView != null) {
                    danmuButtonAreaView.barrageYes();
                }
                break;
            case 1:
                if (mDanmakuView != null) {
                    resetDanmu();
                    mDanmakuView.hide();
                }
                if (danmuButtonAreaView != null) {
                    danmuButtonAreaView.barrageNo();
                }
                break;
            case 2:
                if (danmuButtonAreaView != null) {
                    danmuButtonAreaView.barrageNo();
                }
                break;
            case 3:
                if (mDanmakuView != null) {
                    resetDanmu();
                    mDanmakuView.hide();
                }
                if (danmuButtonAreaView != null) {
                    danmuButtonAreaView.barrageNo();
                }
                break;
            case 4:
                if (mDanmakuView != null) {
                    resetDanmu();
                    mDanmakuView.hide();
                }
                if (danmuButtonAreaView != null) {
                    danmuButtonAreaView.barrageNo();
                }
                break;
        }
    }

    public void dismissEditPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18538, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Only dismisses a showing popup; it is kept for reuse rather than destroyed.
        if (sendAndEditPopupWindow != null && sendAndEditPopupWindow.isShowing()) {
            sendAndEditPopupWindow.dismiss();
        }
    }

    /**
     * Unregisters keyboard tracking whenever the popup closes; keyBoardUtil itself is kept until
     * the next show or release.
     */
    public class KeyboardDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18547, new Class[0],
                    Void.TYPE).isSupported) {
                return;
            }
            if (keyBoardUtil != null) {
                keyBoardUtil.unregister();
            }
        }
    }

    public ChatRoomInput getInput() {
        return input;
    }

    public void setSoftHeight(int height) {
        if (PatchProxy.proxy(new Object[]{height}, this, changeQuickRedirect, false, 18539,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // If dp2px(40f) and dp2px(70f) return 120 and 210, a 1920 px screen with an 800 px
        // keyboard gives 1920 - 800 - 120 - 210 = 790.
        upOnToastOffset = DensityUtil.getScreenHeight() - height
                - DensityUtil.dp2px(40f) - DensityUtil.dp2px(70f);
    }

}
