/*
 * Describes a task reward box as a reward dialog option. The box state chosen at construction sets
 * the title and, for a box being opened, installs an interceptor that sends a reward-claim request
 * and passes its outcome to the interceptor's callback. For preloading, each reward content item
 * is mapped by its type to an icon URL, and getItems wraps those URLs in PreloadDelegates. taskId,
 * pointId and rewardContents are public fields the caller fills in; the interceptor reads the ids
 * only when it runs.
 */
package com.dradenor.yike.senior.reward.option;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.CourseTaskMain;
import com.baidu.homework.common.net.model.v1.TaskGetReward;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.reward.delegate.PreloadDelegate;

import java.util.ArrayList;
import java.util.List;

public class RewardTaskOption extends RewardOption {
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum BoxColor {
        GRAY_1,
        CYAN_2,
        WHITE_3,
        YELLOW_4,
        PURPLE_5;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * BOX_NOT_OBTAINED selects the task title, BOX_OPENING installs the claim interceptor, and
     * BOX_OBTAINED keeps the base title with no interceptor.
     */
    public enum BoxState {
        BOX_NOT_OBTAINED,
        BOX_OPENING,
        BOX_OBTAINED;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public BoxColor boxColor;
    public String taskId;
    /**
     * -1 means unset; the interceptor fails at once while pointId is still -1.
     */
    public long pointId = -1;
    public String subtitle = "";

    /**
     * Each item's rewardType picks which nested info object holds its icon URL; see getIconUrl.
     */
    public List<CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem> rewardContents;
    public BoxState boxState;

    /**
     * Sends the TaskGetReward request for taskId and pointId; any response counts as success and
     * any NetError as failure, each reported to callback only if it is non-null.
     */
    private void requestReward(Context context, Interceptor.Callback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 52562, new Class[]{Context.class, Interceptor.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveRequestSender.send(context,
                               TaskGetReward.Input.buildInput(taskId,
                                       pointId),
                               new NetRequest.ResponseListener<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object response) {
                        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 52567, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            Interceptor.Callback listener = callback;
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                        if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 52568, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            Interceptor.Callback listener = callback;
                            if (listener != null) {
                                listener.onFailed();
                            }
                        }
                    }
                });
    }

    @Override
    public int getTitleRes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52563, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (boxState == BoxState.BOX_NOT_OBTAINED) {
            return R.string.task_reward_option_title;
        } else {
            return super.getTitleRes();
        }
    }

    @Override
    public List<PreloadDelegate> getItems(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 52564, new Class[]{Context.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else if (rewardContents == null || rewardContents.size() <= 0) {
            return null;
        } else {
            List<PreloadDelegate> collector = new ArrayList<>();
            for (CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem model : rewardContents) {
                String url = getIconUrl(model);
                // Skips null items and items with no icon, for example a rewardType 3 item, or a
                // type 2 item whose medalInfo is null.
                if (model != null && !TextUtils.isEmpty(url)) {
                    collector.add(new PreloadDelegate(context, url));
                }
            }
            return collector;
        }
    }

    private String getIconUrl(CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem model) {
        if (model == null) {
            return null;
        }
        // Only types 1, 2, 4 and 5 map to an icon; if the matching info object is null, no URL is
        // returned.
        switch (model.rewardType) {
            case 1: // 成长值
                return model.scoreInfo != null ? model.scoreInfo.scoreImageUrl : null;
            case 2: // 勋章
                return model.medalInfo != null ? model.medalInfo.medalImageUrl : null;
            case 4: // 优惠卷
                return model.couponInfo != null ? model.couponInfo.couponIconUrl : null;
            case 5: // 实物
                return model.goodsInfo != null ? model.goodsInfo.goodsImageUrl : null;
            default:
                return null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.host_reward_option_simple;
    }

    /**
     * The box state is in effect fixed here, since the interceptor is chosen only in the
     * constructor; changing boxState later updates the title but not the interceptor.
     */
    public RewardTaskOption(BoxState boxState) {
        this.boxState = boxState;

        if (boxState == BoxState.BOX_OPENING) {
            // An opening box first claims the reward before the dialog goes on
            interceptor = new Interceptor() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void intercept(final Context context, final Callback callback) {
                    if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 52566, new Class[]{Context.class, Callback.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null callback ends the call without sending any request, so no outcome is
                    // reported anywhere.
                    if (callback == null) {
                        return;
                    }

                    // Both ids are read when intercept runs, so they can be set after
                    // construction; if either is missing, onFailed runs synchronously and no
                    // request is sent.
                    if (TextUtils.isEmpty(taskId) || pointId == -1) {
                        callback.onFailed();
                    } else {
                        requestReward(context, callback);
                    }
                }
            };
        }
    }
}
