/*
 * Receives four live signals for a group show and turns each into a call on the shared
 * GroupStateManager or on the bubble plugin. The start signal stores the interaction id and
 * gesture URL in the room params, then shows the panel. The realtime update parses the user list
 * with Gson and hands it to updateData, the end signal calls stop, and the bubble signal passes
 * its JSON to BubblePlugin. Each message is traced on arrival and, when handled, again as
 * consumed.
 */
package com.dradenor.yike.mvp.plugin.groupappearance;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.GsonUtil;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupAppearanceInfo;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupStudentList;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupStudentList.GroupStudentItem;
import com.dradenor.yike.mvp.plugin.groupappearance.bubble.BubblePlugin;
import com.dradenor.yike.mvp.plugin.groupappearance.state.GroupStateManager;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAppearanceSignConsumer extends BaseSignalConsumer {
    private GroupStateManager stateManager;
    private BubblePlugin bubblePlugin;

    public GroupAppearanceSignConsumer(GroupStateManager manager, BubblePlugin plugin) {
        this.stateManager = manager;
        this.bubblePlugin = plugin;
    }

    /**
     * Codes returned by getSignalTypes; handleData switches on the same values, so a code added
     * here also needs its own case.
     */
    public static int[] signCodes = new int[]{
            36023,
            36024,
            36025,
            36026};

    @Override
    public int[] getSignalTypes() {
        return signCodes;
    }

    @Override
    public void handleData(int signNo,JSONObject message) {
        // The switch reads the sign number and data from the current message, not from the signNo
        // and message parameters.
        LiveSignal currentMessage = getCurrentMessage();
        SignalTraceCollector.traceNaContainerArrival(currentMessage);
        final int sixinNo = currentMessage.sign_no;
        final String sixinData = currentMessage.data;

        switch (sixinNo) {
            case 36023: //学生端零时分字开始
                stateManager.logger.e("signConsumer", " receiver start groupAppear sign" + sixinData);
                GroupStudentList list = new GroupStudentList();

                try {
                    GroupAppearanceInfo params = stateManager.getRoomParams();
                    // Without room params the start signal skips parsing, but the panel is still
                    // shown.
                    if (params != null) {
                        JSONObject json = new JSONObject(sixinData);
                        long interactId = json.optLong("interactid");
                        JSONObject gestureJson = json.optJSONObject("gesture");
                        String gestureKey = params.gestureKey;
                        // The gesture object maps keys to URLs; the room's gestureKey picks one,
                        // and a missing object or key gives an empty string.
                        String url = gestureJson != null ? gestureJson.optString(gestureKey) : "";
                        params.setInteractId(interactId);
                        params.setGesture(url);
                    }
                } catch (JSONException e) {
                    stateManager.logger.e("signConsumer", "start groupAppear sign error " + e.getMessage());
                    e.printStackTrace();
                }
                // The list handed over here is newly created and holds no students.
                stateManager.showGroupAppear(list);
                SignalTraceCollector.traceNaConsumed(currentMessage);
                break;
            case 36024: //学生端实时分组状态信息
                stateManager.logger.e("signConsumer", " ========== 收到更新信令 start =========");
                stateManager.logger.e("signConsumer", sixinData);
                stateManager.logger.e("signConsumer", " ========== 收到更新信令 end ===========");
                List<GroupStudentItem> data = null;
                GroupStudentList list1 = new GroupStudentList();
                try {

                    JSONObject json = new JSONObject(sixinData);
                    String studentsJson = json.optString("userData");
                    // userData holds a JSON array as a string; a missing key yields "", which Gson
                    // turns into null.
                    data = GsonUtil.getGson().fromJson(studentsJson, new TypeToken<List<GroupStudentItem>>(){}.getType());
                    list1.setStudents(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stateManager.updateData(list1);
                SignalTraceCollector.traceNaConsumed(currentMessage);
                break;
            case 36025: //学生端零时分字结束
                stateManager.logger.e("signConsumer", " receiver end groupAppear sign" + sixinData);
                stateManager.stop();
                SignalTraceCollector.traceNaConsumed(currentMessage);
                break;
            case 36026: //气泡
                stateManager.logger.e("signConsumer", " receiver 气泡 sign" + sixinData);
                // With no bubble plugin the signal is dropped and not traced as consumed.
                if (bubblePlugin != null) {
                    try {
                        JSONObject json = new JSONObject(sixinData);
                        bubblePlugin.onAction(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SignalTraceCollector.traceNaConsumed(currentMessage);
                }
                break;
        }

    }
}
