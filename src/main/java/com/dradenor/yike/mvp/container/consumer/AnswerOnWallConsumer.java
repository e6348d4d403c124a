/*
 * Turns answer-on-wall signals of one type into AnswerOnWallData objects and uses them to drive
 * one AnswerOnWallAppContainer. handleMessage parses each live signal's action and payload and
 * stores the result on the signal under the ext key "Answer_on_wall". onBatchReceived and
 * recoverSignals read that ext back in handleSignals, which finds or creates the container on
 * start, forwards signals to it, and releases it on end. For recovery, trimProcessedSignals first
 * shrinks the replayed list to the start signal plus at most one later state signal, folding
 * earlier rotations into the start data's answer map.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.AnswerOnWallAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData;
import com.dradenor.yike.mvp.plugin.onwall.AnswerItem;
import com.dradenor.yike.mvp.plugin.onwall.AnswerOnWallData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题上墙信令消费者
 */
public final class AnswerOnWallConsumer extends ContainerSignalConsumer {
    /**
     * Log tag for the recovery logging in trimProcessedSignals.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * The only signal type this consumer subscribes to; it is also appended to the container name.
     */
    private final int type = 34204;
    /**
     * Container that currently shows the wall; ensurePlugin sets it on start, and end or
     * onSignalConsumed sets it to null, so later signals are not forwarded to a closed container.
     */
    private AnswerOnWallAppContainer plugin;

    @Override
    public String getContainerName() {
        // The type is appended as decimal text after buildContainerId's result; ensurePlugin uses
        // this same name both to look up and to create the container.
        return buildContainerId("answerOnWall") + type;
    }

    @Override
    public int[] getSignalTypes() {
        return new int[]{type};
    }

    public AnswerOnWallConsumer(ContainerManager containerManager) {
        super(containerManager);
    }

    @Override
    public void onSignalConsumed(LiveSignal liveSignal, String containerId, boolean extra) {
        super.onSignalConsumed(liveSignal, containerId, extra);
        // Releases the container and drops the reference, so the next start has to look up or
        // create the container again.
        notifyContainerReady();
        plugin = null;
    }

    @Override
    public boolean handleMessage(LiveSignal liveSignal) {
        // Super's result is returned unchanged; the parsing below only attaches data to the
        // signal.
        boolean blockSignal = super.handleMessage(liveSignal);
        if (liveSignal == null) {
            return blockSignal;
        }
        //按信令类型解析数据并附加到信令上
        SignalData signalData = SignalData.fromSignal(liveSignal);
        String action = signalData.getAction();
        // Holds only the action; it is used as is for unselected, end and unlisted actions, and
        // replaced on start.
        AnswerOnWallData answerOnWallData = new AnswerOnWallData(action);
        switch (action) {
            case "Answer_on_wall_start":
                AnswerOnWallData answerData = JsonUtil.getGson().fromJson(signalData.getPayload().toString(), AnswerOnWallData.class);
                answerOnWallData = answerData;
                // Answers are keyed by student uid so selected and rotate signals can find an item
                // directly; order follows the list, and a repeated uid keeps its first position
                // but the later item, e.g. uids 7, 9, 7 give keys 7, 9 with key 7 holding the
                // third item.
                LinkedHashMap<Long, AnswerItem> answerMap = new LinkedHashMap<>();
                if (answerData.getAnswer_list() != null) {
                    for (AnswerItem item : answerData.getAnswer_list()) {
                        answerMap.put (item.getStudentUid(), item);
                    }
                }
                // Only the map carries the answers from here on.
                answerData.setAnswer_list(null);
                answerData.setAnswerMap(answerMap);
                // Forces the signal's action onto the object that Gson built from the payload.
                answerOnWallData.setAction(action);
                break;
            case "Answer_unselected":
                break;
            case "Answer_selected":
                long studentUid = signalData.getPayload().optLong("studentUid");

                answerOnWallData.setStudentUid(studentUid);
                break;
            case "Answer_selected_rotate":
                long selectStudentUid = signalData.getPayload().optLong("studentUid");
                String rotate = signalData.getPayload().optString("rotate");

                answerOnWallData.setStudentUid(selectStudentUid);
                answerOnWallData.setRotate(rotate);
                break;
            case "Answer_page_change":
                answerOnWallData.setAnswer_current_page(signalData.getPayload().optInt("answer_current_page"));
                break;
            case "Answer_on_wall_end":
                break;
        }
        // Every parsed signal gets this ext, which handleSignals relies on.
        liveSignal.setExt("Answer_on_wall", answerOnWallData);
        return blockSignal;
    }

    /**
     * 清除非正常信令数据
     * <p>
     * 选人:
     * start -> end
     * start -> （unselected）-> end
     * start -> （selected）-> end
     * start -> （selected -> rotate）-> end
     */
    @Override
    public boolean trimProcessedSignals(List<LiveSignal> models) {
        boolean result = super.trimProcessedSignals(models);
        if(models == null || models.isEmpty()){
            return result;
        }

        // Signals kept by the first pass, in the order they are met.
        List<LiveSignal> filterLis = new ArrayList<>();
        //第一次把数据过滤
        int currentIndex = -1;

        // Walks from index 0 and stops at the first start, so index 0 is treated as the latest
        // state: selected and unselected count only there, while every rotate met before start is
        // kept for folding.
        for (int i = 0, size = models.size(); i < size; i++) {
            LiveSignal liveSignal = models.get(i);

            SignalData signalData = SignalData.fromSignal(liveSignal);
            String action = signalData.getAction();

            // An end at index 0 means the wall is already closed, so nothing is replayed.
            if(i == 0 && "Answer_on_wall_end".equals(action)){
                //如果恢复信令数据第一个就是end,return
                models.clear();
                return result;
            }
            // A later end also stops the walk before any start is kept, so the second pass finds
            // no start and models ends up empty.
            if("Answer_on_wall_end".equals(action)){
                //触发了结束的信令，不用处理
                break;
            }else if("Answer_page_change".equals(action)){
                //翻页信令
                if(currentIndex == -1){
                    // Only the first page change met is used, the one nearest index 0; -1 means
                    // none was seen.
                    currentIndex = signalData.getPayload().optInt("answer_current_page");
                }
            }else if("Answer_on_wall_start".equals(action)){
                AnswerOnWallData data = JsonUtil.getGson().fromJson(signalData.getPayload().toString(), AnswerOnWallData.class);
                data.setAction("Answer_on_wall_start");
                LinkedHashMap<Long, AnswerItem> answerMap = new LinkedHashMap<>();
                if (data.getAnswer_list() != null) {
                    for (AnswerItem item : data.getAnswer_list()) {
                        answerMap.put (item.getStudentUid(), item);
                    }
                }
                data.setAnswer_list(null);
                data.setAnswerMap(answerMap);
                // Puts the recorded page onto the start data so the restored wall opens on that
                // page.
                if(currentIndex != -1){
                    data.setAnswer_current_page(currentIndex);
                }
                liveSignal.setExt("Answer_on_wall", data);
                filterLis.add(liveSignal);
                break;
            }else if(i == 0 && "Answer_unselected".equals(action)){
                liveSignal.setExt("Answer_on_wall", new AnswerOnWallData(action));
                filterLis.add(liveSignal);
            }else if(i == 0 && "Answer_selected".equals(action)){
                long studentUid = signalData.getPayload().optLong("studentUid");
                AnswerOnWallData data = new AnswerOnWallData(action);
                data.setStudentUid(studentUid);
                liveSignal.setExt("Answer_on_wall", data);
                filterLis.add(liveSignal);
            }else if("Answer_selected_rotate".equals(action)){
                String rotate = signalData.getPayload().optString("rotate");
                long studentUid = signalData.getPayload().optLong("studentUid");
                AnswerOnWallData data = new AnswerOnWallData(action);
                data.setStudentUid(studentUid);
                data.setRotate(rotate);
                liveSignal.setExt("Answer_on_wall", data);
                filterLis.add(liveSignal);
            }
        }

        RecoverLog.logInfo(tag, "shouldBlock(list): 恢复信令数据第一次过滤后 filterLis size:  " + filterLis.size() + " , filterLis = " + filterLis);
        //第二次过滤用于正常显示
        Collections.reverse(filterLis);
        // models is rebuilt from here, so each break below leaves it empty, as when no start was
        // kept or its answer map is empty.
        models.clear();

        // The loop runs once; break is used to leave the checks early.
        do{
            if(filterLis.isEmpty()){
                break;
            }
            //判断第一个信令信息是start信令才处理
            LiveSignal filterSignal = filterLis.get(0);
            String actionStr = SignalData.fromSignal(filterSignal).getAction();
            if(!"Answer_on_wall_start".equals(actionStr)){
                break;
            }
            Object extObj = filterSignal.getExt("Answer_on_wall", null);
            AnswerOnWallData answerOnWallData = extObj instanceof AnswerOnWallData ? (AnswerOnWallData) extObj : null;
            if(answerOnWallData == null){
                break;
            }
            Map<Long, AnswerItem> answerMap = answerOnWallData.getAnswerMap();
            if(answerMap == null || answerMap.isEmpty()){
                break;
            }
            //删除多余的旋转信令
            int lastIndex = filterLis.size() - 1;
            for (int i = 0, size = filterLis.size(); i < size; i++) {
                LiveSignal signal = filterLis.get(i);
                Object objg = signal.getExt("Answer_on_wall", null);
                AnswerOnWallData answerData = objg instanceof AnswerOnWallData ? (AnswerOnWallData) objg : null;
                if(answerData == null){
                    continue;
                }
                if("Answer_selected_rotate".equals(answerData.getAction()) && i != lastIndex){
                    AnswerItem answerItem = answerMap.get(answerData.getStudentUid());
                    if(answerItem != null){
                        answerItem.setRotate(answerData.getRotate());
                    }
                }else{
                    // Adds start at index 0 and the final signal, whatever its action.
                    models.add(signal);
                }
            }

            RecoverLog.logInfo(tag, "shouldBlock(list): 恢复信令数据第二次过滤后 models size:  " + models.size() + " , models = " + models);
        } while (false);

        // The trimming acts only through models; the caller gets super's result.
        return result;
    }

    @Override
    public void onBatchReceived(List<LiveSignal> liveSignals) {
        super.onBatchReceived(liveSignals);
        // Reads the ext that handleMessage attached to each signal.
        handleSignals (liveSignals);
    }

    @Override
    public void recoverSignals(List<LiveSignal> liveSignals) {
        super.recoverSignals(liveSignals);
        // Recovered signals carry the ext set in trimProcessedSignals.
        handleSignals (liveSignals);
    }

    private void handleSignals(List<LiveSignal> liveSignals) {
        if (liveSignals == null || liveSignals.isEmpty()) {
            return;
        }
        for (LiveSignal liveSignal : liveSignals) {
            Object extObj = liveSignal.getExt ("Answer_on_wall", null);
            AnswerOnWallData answerOnWallData = extObj instanceof AnswerOnWallData ? (AnswerOnWallData) extObj : null;
            // Signals without parsed data are skipped.
            if (answerOnWallData == null) {
                continue;
            }
            String action = answerOnWallData.getAction ();
            // After the container is ensured, the start signal itself is also forwarded below.
            if ("Answer_on_wall_start".equals(action)) {
                //初始化答题器
                ensurePlugin ();
            } else if ("Answer_on_wall_end".equals(action)) {
                //关闭答题器
                notifyContainerReady ();
                plugin = null;
                // The end signal is not forwarded, since the container reference is gone.
                continue;
            }
            // Other actions reach the container only once a start has created it; before that they
            // are ignored.
            if (plugin != null) {
                plugin.onStatusChanged (liveSignal);
            }
        }
    }

    public void ensurePlugin() {
        // Reuses a container already held under this name, otherwise builds one at the
        // interactive-wall level.
        plugin = (AnswerOnWallAppContainer) this.container.getContainer(getContainerName());
        if (plugin == null) {
            plugin = new AnswerOnWallAppContainer(this.container, getContainerName(), ContainerLevel.LEVEL_H5_INTERACT_WALL);
        }
    }
}
