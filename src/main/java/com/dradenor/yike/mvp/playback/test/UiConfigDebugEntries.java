/*
 * Adds one playback-room debug group for UI configuration to a TestPanel. When invoked, the group
 * reads the UserStatusManager from the panel's AbsLiveRoomActivity and the RoomLayoutApi service.
 * It then adds buttons that inject fake score messages through MvpMessageDispatcher, make the
 * courseware visible through PPTService, or rearrange the children of one of three layout frames
 * into a grid. The grid helper tileChildren replaces each child's FrameLayout.LayoutParams; for
 * DebugWrapperView children it also shows the state of the matching container from
 * ContainerManager. Every method and listener begins with a PatchProxy.proxy guard that returns
 * early when the call is reported as supported.
 */
package com.dradenor.yike.mvp.playback.test;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.UserScoreLcsBean;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.layout.DebugWrapperView;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;

public class UiConfigDebugEntries {

    /**
     * Passed to every PatchProxy.proxy call here, along with a per-method numeric id and parameter
     * types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the group button is created here; its callback builds the children each time it runs.
     */
    static void register(final TestPanel panel) {
        if (PatchProxy.proxy(new Object[]{panel}, null,
                changeQuickRedirect, true, 43283, new Class[]{TestPanel.class},
                Void.TYPE).isSupported) {
            return;
        }
        panel.addCallbackButton("[录播]ui配置化", new Callback<Object>() {

            @Override
            public void callback(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 43284, new Class[]{Object.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Requires the panel's container context to be an AbsLiveRoomActivity; the status
                // manager is read once and captured by both score listeners.
                AbsLiveRoomActivity activity = (AbsLiveRoomActivity) panel.getContainer().getContext();
                UserStatusManager userStatusManager = activity.roomDelegate.getUserStatusManager();
                panel.addButton("自己加学分", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43286, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // Read at click time, so each click uses the user's current score as the
                        // base.
                        UserStatusManager.UserItem ownUserInfo = userStatusManager.getOwnUserInfo();
                        MediaMessage mediaMessage = new MediaMessage();
                        mediaMessage.isFake = true;
                        mediaMessage.sig_no = 31027;
                        UserScoreLcsBean userScoreLcsBean = new UserScoreLcsBean();
                        userScoreLcsBean.score = 2;
                        userScoreLcsBean.uid = ownUserInfo.uid;
                        // The new total is the stored score plus 2; for example, a user holding 10
                        // is sent a totalScore of 12.
                        userScoreLcsBean.totalScore = ownUserInfo.score + userScoreLcsBean.score;
                        userScoreLcsBean.comment = "";
                        mediaMessage.msg = JsonUtil.getInstance().toJson(userScoreLcsBean);
                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                    }
                });

                panel.addButton("其他人加学分", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43287, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        ArrayList<UserStatusManager.UserItem> otherUserInfo = userStatusManager.getOtherUserInfo();
                        // Only the first entry of the other-user list gets points; with an empty
                        // list nothing is sent.
                        if (otherUserInfo.size() > 0) {
                            UserStatusManager.UserItem userItem = otherUserInfo.get(0);
                            MediaMessage mediaMessage = new MediaMessage();
                            mediaMessage.isFake = true;
                            mediaMessage.sig_no = 31027;
                            UserScoreLcsBean userScoreLcsBean = new UserScoreLcsBean();
                            userScoreLcsBean.score = 2;
                            userScoreLcsBean.uid = userItem.uid;
                            userScoreLcsBean.totalScore = userItem.score + userScoreLcsBean.score;
                            userScoreLcsBean.comment = "";
                            mediaMessage.msg = JsonUtil.getInstance().toJson(userScoreLcsBean);
                            MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                        }
                    }
                });

                // Fetched once when the group opens; if it is null, the three tiling buttons
                // return without doing anything.
                final RoomLayoutApi roomLayout = ComponentServices.ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                panel.addButton("显示课件", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43288, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // Looked up on each click; with no registered PPTService the click has no
                        // effect.
                        PPTService pptService = ComponentServices.ServiceLocator.getInstance().getService(PPTService.class);
                        if (pptService != null) {
                            pptService.setPptVisible(true);
                        }
                    }
                });
                panel.addButton("平铺容器区视图", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43289, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        if (roomLayout == null) {
                            return;
                        }
                        // Each of the three tiling buttons targets a different frame of the room
                        // layout: bottom, float and mask, in that order.
                        final FrameLayout bottom = roomLayout.getBottomLayout();
                        tileChildren(bottom);
                    }
                });

                panel.addButton("平铺ppt容器", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43290, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        if (roomLayout == null) {
                            return;
                        }
                        final FrameLayout bottom = roomLayout.getFloatLayout();
                        tileChildren(bottom);
                    }
                });

                panel.addButton("平铺video容器", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 43291, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        if (roomLayout == null) {
                            return;
                        }
                        final FrameLayout bottom = roomLayout.getMaskLayout();
                        tileChildren(bottom);
                    }
                });

            }

            // lays the children out in a square grid; a single child group is descended into
            void tileChildren(ViewGroup group) {
                if (PatchProxy.proxy(new Object[]{group}, this,
                        changeQuickRedirect, false, 43285, new Class[]{ViewGroup.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Covers a layout getter that returns null for a frame.
                if (group == null) {
                    return;
                }
                final int width = group.getWidth();
                final int height = group.getHeight();
                final int childCount = group.getChildCount();
                // Returning here also prevents counts from becoming 0, which would make the
                // integer divisions below throw ArithmeticException.
                if (childCount == 0) {
                    return;
                }
                // The grid side is the rounded-up square root of the child count. For example, 5
                // children give sqrt 2.236, so a 3×3 grid; a 900×600 frame then yields 300×200
                // cells.
                final int counts = (int) Math.ceil(Math.sqrt(childCount));
                final int gridWidth = width / counts;
                final int gridHeight = height / counts;
                // A lone child is not stretched; if it is a ViewGroup the method descends into it
                // and tiles its children, repeating through nested single-child chains. A lone
                // non-group child is left as it is.
                if (childCount == 1) {
                    final View child = group.getChildAt(0);
                    if (child instanceof ViewGroup) {
                        tileChildren((ViewGroup) child);
                    }
                    return;
                }
                // The gap is 4 dp converted to pixels, so its value depends on the screen density.
                int gap = DensityUtil.dipToPx(4.0F);
                for (int i = 0; i < childCount; i++) {
                    // Children fill the grid row by row. With counts 3, child 4 lands in column 1,
                    // row 1, at x = 300 + gap/2 and y = 200 + gap/2 for the cells above. Its size
                    // of 300 - gap/2 leaves gap/2 between neighbouring cells.
                    final int x = i % counts * gridWidth + gap / 2;
                    final int y = i / counts * gridHeight + gap / 2;
                    // New params replace whatever the child had; the top and left margins alone
                    // place it, measured from the frame's top-left corner.
                    final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(gridWidth - gap / 2, gridHeight - gap / 2);
                    lp.setMargins(x, y, 0, 0);
                    final View child = group.getChildAt(i);
                    child.setLayoutParams(lp);
                    if (child instanceof DebugWrapperView) {
                        // The container is found by the wrapper view's id in ContainerManager's
                        // containers map.
                        AbsAppContainer container = ContainerManager.getInstance().containers.get(child.getId());
                        // The text shows the container's id, readiness, desired and current
                        // status, and page id, as they are at the moment of tiling.
                        String msg = "container info:" +
                                "\nid: " + container.getContainerId() +
                                "\nready:" + container.isSelfReady +
                                "\nshould status:" + container.shouldStatus +
                                "\ncurrent status:" + container.currentStatus +
                                "\npageId:" + container.pageId;
                        ((DebugWrapperView) child).setShowText(msg);
                        child.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }
            }
        });
    }
}
