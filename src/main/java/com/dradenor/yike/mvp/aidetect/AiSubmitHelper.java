/*
 * Sends AI detection results to the server and logs the outcome: hand gestures through an instance
 * bound to a plugin's params, and concern values and user-state JSON through static methods that
 * use the logged-in user's uid. Responses and errors are only logged, with nothing retried or
 * returned to the caller. Concern submissions are de-duplicated through one static field shared by
 * every instance, which resetConcern clears. Concern and user-state submissions are skipped while
 * OfflineCacheHolder reports isFusionOffline().
 */
package com.dradenor.yike.mvp.aidetect;

import com.baidu.homework.common.net.model.v1.AiConcernSubmit;
import com.baidu.homework.common.net.model.v1.AiHandSubmit;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AiSubmitHelper {
    /**
     * Last concernId passed to a concern request; -2 is the starting and reset value. Being
     * static, it is shared across all instances.
     */
    private static int lastSubmittedConcern = -2;
    public static ChangeQuickRedirect changeQuickRedirect;
    AiPlugin plugin;
    /**
     * The params reference read at construction; the helper keeps using it even if plugin.params
     * is replaced later.
     */
    private final AiDetectParams submitParams;

    public AiSubmitHelper(AiPlugin plugin) {
        this.plugin = plugin;
        this.submitParams = plugin.params;
    }

    /**
     * Builds a hand-gesture input from the stored params plus the trigger duration and real frame
     * count, and sends it with params.activity as the context. The gesture code is ordinal + 1, so
     * the enum's first constant is sent as "1" and its third as "3"; a null type throws
     * NullPointerException. Every value is passed to buildInput as a decimal string in positional
     * order, so swapping two arguments swaps the fields that are sent.
     */
    public void submitHandGesture(GestureType type, int frameCountReal, long triggerDuration) {
        if (PatchProxy.proxy(new Object[]{type, frameCountReal, triggerDuration}, this, changeQuickRedirect, false, 37574, new Class[]{GestureType.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AiHandSubmit.Input input = AiHandSubmit.Input.buildInput(submitParams.endTime2 + "", submitParams.startTime + "", submitParams.duration + "", submitParams.endTime + "",
                triggerDuration + "", submitParams.startTime2 + "", frameCountReal + "", (type.ordinal() + 1) + "");
        LiveRequestSender.sendRequest(submitParams.activity, input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 37579, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the response status is logged; the caller gets no result.
                handleHandResult((AiHandSubmit) response);
            }

            public void handleHandResult(AiHandSubmit response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 37578, new Class[]{AiHandSubmit.class}, Void.TYPE).isSupported) {
                    return;
                }
                AiPlugin.logger.e("提交手势结果", "成功" + response.status);
            }

        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 37580, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                AiPlugin.logger.e("提交手势结果", "失败" + error.toString());
            }
        });
    }

    /**
     * Sends one concern value unless it equals the last one sent or offline mode is on. For calls
     * with 1, 1, 2, 1 it sends 1, skips the second 1, sends 2 and then sends 1 again, because only
     * the most recent value is compared. The first call after resetConcern always sends, unless
     * concernId is -2.
     */
    public static void submitConcern(int concernId, long startTimeMs, long endTimeMs, long duration) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(concernId), Long.valueOf(startTimeMs), Long.valueOf(endTimeMs), Long.valueOf(duration)}, null, changeQuickRedirect, true, 37575, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (lastSubmittedConcern == concernId) {
            return;
        }
        if (OfflineCacheHolder.Companion.getInstance().isFusionOffline()) {
            // Returns without updating lastSubmittedConcern, so the same value is sent by the next
            // call made once offline mode is off.
            AiPlugin.logger.e("提交专注力", "融合离线本地，不提交");
            return;
        }
        // The concern is wrapped as a single action of type 3 with the id as a string, then
        // serialised by toActionsJson.
        AiConcernSubmit.Input input = AiConcernSubmit.Input.buildInput(LiveContext.getUserInfo().getUid() + "", startTimeMs + "", endTimeMs + "", duration + "", toActionsJson(new AiConcernSubmit.Action(3,concernId+"")));

        LiveRequestSender.sendRequest(LiveContext.getContext(), input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 37582, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleConcernResult((AiConcernSubmit) response);
            }

            public void handleConcernResult(AiConcernSubmit response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 37581, new Class[]{AiConcernSubmit.class}, Void.TYPE).isSupported) {
                    return;
                }
                AiPlugin.logger.e("提交专注力结果", "成功");
            }

        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 37583, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                AiPlugin.logger.e("提交专注力结果", "失败" + error.toString());
            }
        });
        // Recorded right after sendRequest is called, whatever the listeners later report, so a
        // failed send still suppresses repeats of the same value.
        lastSubmittedConcern = concernId;
    }

    /**
     * Restores the sentinel so the next submitConcern is not treated as a repeat for any id other
     * than -2.
     */
    public static void resetConcern() {
        lastSubmittedConcern = -2;
    }

    /**
     * Sends user-state JSON built by the caller with the same request model as concern
     * submissions, with no de-duplication; skipped while offline mode is on.
     */
    public static void submitUserState(long startTimeMs, long endTimeMs, long duration, String userStateJson) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(startTimeMs), Long.valueOf(endTimeMs), Long.valueOf(duration), userStateJson}, null, changeQuickRedirect, true, 37576, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (OfflineCacheHolder.Companion.getInstance().isFusionOffline()) {
            AiPlugin.logger.e("提交用户状态", "融合离线本地，不提交");
            return;
        }
        AiConcernSubmit.Input input = AiConcernSubmit.Input.buildInput(LiveContext.getUserInfo().getUid() + "", startTimeMs + "", endTimeMs + "", duration + "", userStateJson);

        LiveRequestSender.sendRequest(LiveContext.getContext(), input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 37585, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleConcernResult((AiConcernSubmit) response);
            }

            public void handleConcernResult(AiConcernSubmit response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 37584, new Class[]{AiConcernSubmit.class}, Void.TYPE).isSupported) {
                    return;
                }
                AiPlugin.logger.e("提交用户状态", "成功");
            }

        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 37586, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                AiPlugin.logger.e("提交用户状态", "失败" + error.toString());
            }
        });
    }

    /**
     * Serialises the non-null actions as a JSON array with the shared Gson. No arguments give
     * null, while arguments that are all null give "[]", since Gson writes an empty list as an
     * empty array. Passing a null array itself throws NullPointerException at actions.length.
     */
    public static String toActionsJson(AiConcernSubmit.Action... actions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{actions}, null, changeQuickRedirect, true, 37577, new Class[]{AiConcernSubmit.Action[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (actions.length <= 0) {
            return null;
        }
        List<AiConcernSubmit.Action> actionList = new ArrayList<>();
        for (AiConcernSubmit.Action action : actions) {
            if (action != null) {
                actionList.add(action);
            }
        }
        String json = JsonUtil.getGson().toJson(actionList);
        AiPlugin.logger.e("generateActions", "actions: " + json);
        return json;
    }
}
