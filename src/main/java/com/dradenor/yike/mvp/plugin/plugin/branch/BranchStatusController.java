/*
 * Decides whether the branch-question view should show content or close, using cached room init
 * data and a server status request. fetchBranchStatus sends a CheckBranchRequest unless the course
 * explicitly has its branch switch at 0; the response reaches an anonymous listener that hands it
 * to applyBranchStatus. That method records the type in lastStatus, then either builds a
 * BranchData for the BranchView found through the ServiceLocator, or closes the view when the type
 * is 5 and the shared BranchStateHolder op type is 1. When the switch is 0, the same close check
 * runs locally without any request.
 */
package com.dradenor.yike.mvp.plugin.plugin.branch;

import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.branch.log.BranchLogger;
import com.dradenor.yike.mvp.plugin.plugin.branch.model.BranchData;
import com.dradenor.yike.mvp.plugin.plugin.branch.model.BranchStatus;
import com.dradenor.yike.mvp.plugin.plugin.branch.view.BranchView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 条件扣题状态控制
 * 1.校验课程是否开启条件扣题
 * 2.请求服务端条件扣题状态
 */
public class BranchStatusController {
    private static final String TAG = "O000000o";
    /**
     * Holds the type from the most recently applied response; it stays 0 until the first response
     * arrives.
     */
    private final AtomicInteger lastStatus = new AtomicInteger();
    public static ChangeQuickRedirect changeQuickRedirect;

    public void fetchBranchStatus(Context ctx, long courseId, long lessonId, long sharedClassId) {
        if (PatchProxy.proxy(new Object[]{ctx, new Long(courseId), new Long(lessonId), new Long(sharedClassId)}, this, changeQuickRedirect, false, 46143, new Class[]{Context.class, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a context the request cannot be sent, so the method logs and returns.
        if (ctx == null) {
            BranchLogger.logger.e(TAG, "无上下文，停止轮询");
            return;
        }
        // Missing init data or course info falls into the request branch below, the same as a
        // non-zero isBranchSwitch; only an explicit 0 skips the network.
        TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getValue_2(courseId, lessonId);
        //校验课程是否开启条件扣题
        if (teachingInitroom == null || teachingInitroom.courseInfo == null
                || teachingInitroom.courseInfo.isBranchSwitch != 0) {
            //请求服务端
            NetRequest.ResponseListener mResponseListener = new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 46150, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleResponse((BranchStatus) response);
                }

                public void handleResponse(BranchStatus branchStatus) {
                    if (PatchProxy.proxy(new Object[]{branchStatus}, this, changeQuickRedirect, false, 46149, new Class[]{BranchStatus.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    BranchLogger.logger.e(TAG, "请求成功");
                    applyBranchStatus(branchStatus);
                }
            };
            NetRequest.ErrorListener listener = new NetRequest.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 46151, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Errors are only logged; lastStatus and the view are left untouched and no
                    // retry is made here.
                    BranchLogger.logger.e(TAG, "请求出错，e = " + error.toString());
                }
            };
            //请求扣题状态
            LiveRequestSender.send(ctx, BranchStatus.CheckBranchRequest.create(courseId, lessonId, sharedClassId), mResponseListener, listener);
        } else {
            // With the switch off no request is made, but a view whose saved op type is 1 is still
            // closed locally.
            if (BranchStateHolder.getInstance().getOpType() == 1) {
                closeBranch();
            }
        }
    }

    /**
     * 应用扣题状态
     *
     * @param branchStatus 扣题状态
     */
    private void applyBranchStatus(BranchStatus branchStatus) {
        if (PatchProxy.proxy(new Object[]{branchStatus}, this, changeQuickRedirect, false, 46144, new Class[]{BranchStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null status or a null branchStatusContinue is ignored, leaving lastStatus unchanged.
        if (branchStatus != null && branchStatus.branchStatusContinue != null) {
            int nowStatus = branchStatus.branchStatusContinue.type;
            this.lastStatus.set(nowStatus);
            // Example: type 1 re-shows content through syncBranchStatus; type 5 with op type 1
            // closes the view; type 5 with op type 0, or a type of 3, only updates lastStatus.
            if (nowStatus == 1) {
                syncBranchStatus(branchStatus);
            } else if (nowStatus == 5) {
                if (BranchStateHolder.getInstance().getOpType() == 1) {
                    closeBranch();
                }
            }
        }
    }

    public void syncBranchStatus(BranchStatus syncStatus) {
        if (PatchProxy.proxy(new Object[]{syncStatus}, this, changeQuickRedirect, false, 46145, new Class[]{BranchStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (syncStatus == null) {
                BranchLogger.logger.e(TAG, "syncBranchStatus, syncStatus is null");
                return;
            }
            BranchStatus.BranchStatusContinue statusContinue = syncStatus.branchStatusContinue;
            if (statusContinue == null) {
                return;
            }
            // All eight fields of the continue block are copied into the BranchData in constructor
            // order: text, type, button text, jump URL, countdown, status, show duration,
            // priority.
            BranchData data = new BranchData(statusContinue.text, statusContinue.type,
                    statusContinue.buttonText, statusContinue.jumpUrl, statusContinue.countdown, statusContinue.status,
                    statusContinue.showDuration, statusContinue.priority);
            BranchView view = ServiceLocator.getInstance().getService(BranchView.class);
            // If no BranchView is registered in the ServiceLocator, the status is dropped without
            // logging.
            if (view != null) {
                // The view's current progress is cast to int before being passed along with the
                // new data.
                int progress = (int) view.getProgress();
                view.showStatusAt(data, progress);
            }
        } catch (Exception e) {
            BranchLogger.logger.e(TAG, "syncBranchStatus, 异常");
        }
    }

    /**
     * 关闭条件扣题
     */
    public void closeBranch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The close payload uses type 5, the same value applyBranchStatus treats as a close;
            // its strings are empty and its numbers zero.
            BranchData closeData = new BranchData("", 5, "", "", 0, 0, 0L, 0);
            BranchView view = ServiceLocator.getInstance().getService(BranchView.class);
            if (view != null) {
                // showStatus takes no progress, unlike the showStatusAt call in syncBranchStatus.
                view.showStatus(closeData);
            }
        } catch (Exception e) {
            BranchLogger.logger.e(TAG, "closeBranch, 异常");
        }
    }
}
