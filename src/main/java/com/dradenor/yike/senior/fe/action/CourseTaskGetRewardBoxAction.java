/*
 * Handles the courseTaskGetRewardBox bridge call. The JSON payload is parsed into a star reward
 * point item, and a reward box dialog is shown that matches whether the goal is reached and
 * whether the reward was claimed. First, getGoodsStatus looks for an item of rewardType 5 in the
 * reward contents. If there is none, the dialog opens directly. If the first such item has no
 * receive button title, defaults are filled into all such items before the dialog opens. Otherwise
 * updateBoxData fetches a RewardNodeDetail, copies per-goods button data by goodsId, and then
 * opens the dialog whether or not the request succeeded.
 */
package com.dradenor.yike.senior.fe.action;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.CourseTaskMain;
import com.baidu.homework.common.net.model.v1.RewardNodeDetail;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.senior.coursestat.CourseEventLogger;
import com.dradenor.yike.senior.reward.listener.RewardListener;
import com.dradenor.yike.senior.reward.RewardDialogHelper;
import com.dradenor.yike.senior.reward.option.RewardOption;
import com.dradenor.yike.senior.reward.widgets.RewardDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取弹框赠品
 */
@FeAction(name = "courseTaskGetRewardBox")
public class CourseTaskGetRewardBoxAction extends WebAction {
    /**
     * Static hook that every PatchProxy.proxy call in this class and its anonymous listeners
     * passes in.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are the values reported as awardStatus in the box tracking event; boxClick leaves 0
     * when no branch matches.
     */
    private static final int AWARD_STATUS_UNOPEN = 1; //未领取
    private static final int AWARD_STATUS_OPENING = 2; //目标达成-未领取

    private static final int AWARD_STATUS_OPENED = 3; //目标达成-已领取
    /**
     * Overwritten on every onAction call on this instance, so a dialog's onShow uses the callback
     * from the most recent call.
     */
    private HybridWebView.WebViewCallback returnCallback;//领取奖品后，H5返回
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        // Patch guard: a supporting patch replaces the whole method body.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 52313, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null activity or payload returns without touching the stored callback.
        if (activity == null || jsonObject == null) {
            return;
        }
        String popupStr = jsonObject.toString();

        if (TextUtils.isEmpty(popupStr)) {
            LogcatHelper.e("CourseTaskGetRewardBoxAction.error popupStr is empty");
            return;
        }
        // optLong and optInt give 0 when the key is absent or not convertible; both values are
        // passed on to the detail request, the dialog option and tracking.
        long courseId = jsonObject.optLong("courseId");
        int courseStatus = jsonObject.optInt("courseStatus");
        try {
            // Stored before parsing, so even a payload that then fails to parse replaces the
            // previously stored callback.
            returnCallback=callback;
            CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem starRewardPointInfoItem = new Gson().fromJson(popupStr, new TypeToken<CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem>() {
            }.getType());
            // Exceptions thrown synchronously from here are caught below. Examples are a null
            // rewardContent or goodsInfo, or a non-numeric rewardLevelTypeId on the direct
            // boxClick paths. The network callback path runs later and is outside this try.
            getGoodsStatus(activity,starRewardPointInfoItem,courseId,courseStatus);
        } catch (Exception e) {
            e.printStackTrace();
            LogcatHelper.e("CourseTaskGetRewardBoxAction.error e=[" + e.getMessage() + "]");
        }
    }

    /**
     * Decides how goods button data is filled before boxClick opens the dialog. Every branch ends
     * in a boxClick call; the request branch makes that call from the listener, which both the
     * response and error handlers invoke.
     */
    private void getGoodsStatus(Activity activity,CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem starRewardPointInfoItem,long courseId,int courseStatus) {
        if (PatchProxy.proxy(new Object[]{activity,starRewardPointInfoItem,courseId,courseStatus}, this, changeQuickRedirect, false, 52314, new Class[]{Activity.class,CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.class,long.class,int.class}, Void.TYPE).isSupported) {
            return ;
        }
        // Only the first item with rewardType 5 is examined because the loop breaks after it, so a
        // later such item never affects isReceiveTitle.
        boolean isReceiveTitle = false;
        boolean hasGoodReward = false;
        for (CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem rewardContentItem:starRewardPointInfoItem.rewardContent) {
            if (rewardContentItem.rewardType != 5) {
                continue;
            }
            hasGoodReward = true;
            if (!TextUtils.isEmpty(rewardContentItem.goodsInfo.receiveBtnTitle)) {
                isReceiveTitle = true;
            }
            break;
        }
        if (hasGoodReward) {
            // The first goods item has no title, so fixed button text, image and description are
            // written into every rewardType 5 item, overwriting their values. The box is then
            // shown without any request.
            if (!isReceiveTitle) {
                for(CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem rewardContentItem:starRewardPointInfoItem.rewardContent) {
                    if (rewardContentItem.rewardType == 5) {
                        rewardContentItem.goodsInfo.receiveBtnTitle = "核对物流地址";
                        rewardContentItem.goodsInfo.receiveBtnImgUrl = "https://img.example/cc7c3d358578409f3b157b338d9dc6b0.png";
                        rewardContentItem.goodsInfo.receiveDescTitle = "结课30天后无法领取";
                    }
                }
                boxClick(activity,starRewardPointInfoItem,courseId,courseStatus);
            } else {
                // A title is present, so fresh goods receive info is requested for this rewardId
                // and course, and the box is shown from the listener once the request finishes.
                updateBoxData(activity, starRewardPointInfoItem.rewardId, new RewardListener() {
                    @Override
                    public void onChange(RewardNodeDetail rewardNodeDetail) {
                        if(PatchProxy.proxy(new Object[]{rewardNodeDetail}, this, changeQuickRedirect, false, 52318, new Class[]{RewardNodeDetail.class}, Void.TYPE).isSupported) {
                            return ;
                        }
                        // On null, which the error path passes, the parsed item keeps its existing
                        // values and the box still opens.
                        if(rewardNodeDetail!=null) {
                            for (CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem rewardContentItem:starRewardPointInfoItem.rewardContent) {
                                if (rewardContentItem.rewardType != 5) {
                                    continue;
                                }
                                for (RewardNodeDetail.GoodsReceiveInfoItem goodsInfo: rewardNodeDetail.goodsReceiveInfo) {
                                    // Matches by goodsId equality. A goods item with no match
                                    // keeps its old values; if two detail entries share a goodsId,
                                    // the later one wins.
                                    if (rewardContentItem.goodsInfo.goodsId == goodsInfo.goodsId) {
                                        rewardContentItem.goodsInfo.receiveBtnTitle = goodsInfo.receiveBtnTitle;
                                        rewardContentItem.goodsInfo.receiveBtnImgUrl = goodsInfo.receiveBtnImgUrl;
                                        rewardContentItem.goodsInfo.receiveDescTitle = goodsInfo.receiveDescTitle;
                                    }
                                }
                            }
                        }
                        // Runs inside the network callback after onAction has returned, so an
                        // exception thrown here is not caught by onAction.
                        boxClick(activity,starRewardPointInfoItem,courseId,courseStatus);
                    }
                },courseId);

            }
        } else {
            // No rewardType 5 item was found, so no goods button data is needed.
            boxClick(activity,starRewardPointInfoItem,courseId,courseStatus);
        }
    }

    /**
     * Reports one result to the listener per request: the parsed detail on success, or null on a
     * network error. The courseId is sent as a decimal string.
     */
    public void updateBoxData(Activity activity,String rewardId,final RewardListener listener,long courseId) {
        if (PatchProxy.proxy(new Object[]{activity,rewardId,listener,courseId}, this, changeQuickRedirect, false, 52315, new Class[]{Activity.class,String.class,RewardListener.class,long.class}, Void.TYPE).isSupported) {
            return ;
        }
            LiveRequestSender.request(
                    activity,
                    RewardNodeDetail.Input.buildInput(courseId+"", rewardId),
                    new NetRequest.ResponseListener<RewardNodeDetail>() {
                        @Override
                        public void onResponse(RewardNodeDetail rewardNodeDetail) {
                            if(PatchProxy.proxy(new Object[]{rewardNodeDetail}, this, changeQuickRedirect, false, 52319, new Class[]{RewardNodeDetail.class}, Void.TYPE).isSupported) {
                                return ;
                            }
                            listener.onChange(rewardNodeDetail);
                        }
                    },
                    new NetRequest.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError netError) {
                            if(PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 52321, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                return ;
                            }
                            listener.onChange(null);
                        }
                    });
    }

    /**
     * Chooses the dialog option from rewardSatisfyStatus and rewardGetStatus, wires the tracking
     * callbacks, logs the box event and shows the dialog. For example, satisfy 0 gives the
     * not-reached box with awardStatus 1. Satisfy 1 with get 0 gives the opening box with 2, and
     * satisfy 1 with get 1 gives the claimed box with 3. Any other pair, such as satisfy 2, shows
     * nothing but still logs awardStatus 0.
     */
    private void boxClick(Activity activity, CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem starRewardPointInfoItem,long courseId,int courseStatus) {
        if(PatchProxy.proxy(new Object[]{activity,starRewardPointInfoItem,courseId,courseStatus}, this, changeQuickRedirect, false, 52316, new Class[]{Activity.class,CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.class,long.class,int.class}, Void.TYPE).isSupported) {
            return ;
        }
        RewardOption rewardOption = null;
        int awardStatus = 0;
        // rewardLevelTypeId is a string parsed with Integer.parseInt in each branch, so a
        // non-numeric value throws NumberFormatException.
        if (starRewardPointInfoItem.rewardSatisfyStatus == 0) {
            // 目标未达成
            rewardOption = RewardDialogHelper.createBoxRewardOption(starRewardPointInfoItem.rewardContent, Integer.parseInt(starRewardPointInfoItem.rewardLevelTypeId),
                    false,starRewardPointInfoItem.rewardStarCount);
            // The not-reached box is built with false, where the claimed branch passes true.
            // Hiding it logs the not-reached event with awardStatus 1, and the apply button logs
            // box done.
            rewardOption.setCallback(new RewardDialog.Callback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {
                    if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52322, new Class[]{}, Void.TYPE).isSupported) {
                        return ;
                    }
                    CourseEventLogger.track(CourseEventLogger.courseHomeRewardNotReached,courseId,courseStatus,"awardStatus","1");
                }

                @Override
                public void onApplyClick() {
                    if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52323, new Class[]{}, Void.TYPE).isSupported) {
                        return ;
                    }
                    CourseEventLogger.track(CourseEventLogger.courseHomeRewardBoxDone,courseId,courseStatus);
                }
            });
            awardStatus = AWARD_STATUS_UNOPEN;

        } else if (starRewardPointInfoItem.rewardSatisfyStatus == 1 && starRewardPointInfoItem.rewardGetStatus == 0) {
            // 目标达成 奖品未领取
            rewardOption = RewardDialogHelper.createOpeningBoxOption(starRewardPointInfoItem.rewardContent, Integer.parseInt(starRewardPointInfoItem.rewardLevelTypeId),
                    starRewardPointInfoItem.rewardId,courseId);
            // The opening box also receives the rewardId and courseId. When it shows, the stored
            // web callback is called with an empty string; hiding it logs awardStatus 2.
            rewardOption.setCallback(new RewardDialog.Callback() {
                @Override
                public void onShow() {
                    if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52324, new Class[]{}, Void.TYPE).isSupported) {
                        return ;
                    }
                    // The field is read when the dialog shows, not when the option is built, so a
                    // later onAction on the same instance changes which callback fires.
                    if(returnCallback!=null) {
                        returnCallback.call("");
                    }
                }

                @Override
                public void onHide() {
                    if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52325, new Class[]{}, Void.TYPE).isSupported) {
                        return ;
                    }
                    CourseEventLogger.track(CourseEventLogger.courseHomeRewardNotReached,courseId,courseStatus,"awardStatus","2");
                }

                @Override
                public void onApplyClick() {
                    if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52326, new Class[]{}, Void.TYPE).isSupported) {
                        return ;
                    }
                    CourseEventLogger.track(CourseEventLogger.courseHomeRewardBoxDone,courseId,courseStatus);
                }
            });
            awardStatus = AWARD_STATUS_OPENING;
        } else if (starRewardPointInfoItem.rewardSatisfyStatus == 1 && starRewardPointInfoItem.rewardGetStatus == 1) {
            // 目标达成 奖品已领取
            rewardOption = RewardDialogHelper.createBoxRewardOption(starRewardPointInfoItem.rewardContent, Integer.parseInt(starRewardPointInfoItem.rewardLevelTypeId),
                    true,starRewardPointInfoItem.rewardStarCount);
            // The claimed box is built with true; hiding it logs the not-reached event with
            // awardStatus 3.
            rewardOption.setCallback(new RewardDialog.Callback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {
                    if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52327, new Class[]{}, Void.TYPE).isSupported) {
                        return ;
                    }
                    CourseEventLogger.track(CourseEventLogger.courseHomeRewardNotReached,courseId,courseStatus,"awardStatus","3");
                }

                @Override
                public void onApplyClick() {
                    if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52328, new Class[]{}, Void.TYPE).isSupported) {
                        return ;
                    }
                    CourseEventLogger.track(CourseEventLogger.courseHomeRewardBoxDone,courseId,courseStatus);
                }
            });
            awardStatus = AWARD_STATUS_OPENED;
        }
        // Logged on every call before the dialog shows, including awardStatus 0 when no branch
        // matched.
        CourseEventLogger.track(CourseEventLogger.courseHomeRewardBox,courseId,courseStatus,"awardStatus",""+awardStatus);
        // rewardOption stays null only when no status branch matched, and then no dialog is shown.
        if (rewardOption != null) {
            RewardDialogHelper.showDialog(activity, rewardOption);
        }
    }
}
