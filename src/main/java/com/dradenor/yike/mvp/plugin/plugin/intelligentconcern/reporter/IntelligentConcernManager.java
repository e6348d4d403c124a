/*
 * Tracks one lesson's answers and turns answering events into prompt messages chosen by a stored
 * rule configuration. The caller gets the lesson's manager from getInstance, calls load to restore
 * the config and the saved counters, and then feeds events into it. recordAnswer and setDifficulty
 * merge each answer into the answer list. onAnswerEnd updates the error and correct counters,
 * collects the rules they trigger, and picks text through matchSortRule when enough time has
 * passed since the last prompt. Counters, the answer list and lastShowTime are shared by every
 * event method and are written back to preferences by saveAnswerInfo.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter;

import android.text.TextUtils;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.preference.LiveLessonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ConcernWarnInfo;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ExerciseStatus;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.PopupConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method except isReady and setAnswerListener first passes its arguments to
 * PatchProxy.proxy. When the result reports isSupported, the method returns that result and its
 * own body does not run.
 */
public class IntelligentConcernManager {

    /**
     * Passed to every PatchProxy.proxy call in this class, each call with its own integer id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the instance only weakly. Once nothing else references the manager it can be
     * collected, and the next getInstance call then builds a fresh one with empty counters.
     */
    private static WeakReference<IntelligentConcernManager> instanceRef;
    private AnswerListener answerListener;
    private long lessonId; //用于检测切换教室时  重新初始化
    /**
     * The lesson's answers, keyed by exerciseId when merging. load clears it, and loadAnswerInfo
     * may replace it with a list parsed by Gson.
     */
    private List<ExerciseStatus> answers = new ArrayList<>(); //答题记录
    private Logger logger = new Logger("IntelligentConcern", true);

    /**
     * Stays null until load finds a stored config or saveConfig runs. Most event methods return
     * early or return null while it is null.
     */
    private PopupConfig config; //智能提示规则配置数据

    // 智能提示引擎相关
    private int continuityErrorCount = 0; //连续错误题目数量
    /**
     * Incremented on every unanswered or wrong answer and never reset by any method in this class.
     * A rule therefore fires when the count reaches its threshold exactly once.
     */
    private int cumulativeErrorCount = 0; //累计错误总数
    /**
     * Epoch seconds of the last prompt handed out. Starting at 0 lets the first prompt pass the
     * timeSection check.
     */
    private long lastShowTime = 0; //最后一次出现智能提示的时间

    /**
     * Reset to 0 by an unanswered or wrong answer, and also reset when the continuityRight rule
     * fires.
     */
    private int continuityRightCount = 0; //连续做对的题目数量
    private int cumulativeCorrectCount = 0; //累计做对的题目数量

    /**
     * Set only by load. getInstance leaves it false for a new instance, so isReady stays false
     * until load runs.
     */
    private boolean initialized = false;


    /**
     * 智能提示规则
     */
    public enum ConcernRule {
        /**
         * Constant names are matched against rule keys in the config (rule.name()), and ordinal()
         * + 1 becomes ConcernWarnInfo.type. Renaming or reordering constants changes both the
         * matching and the emitted types.
         */
        noAnswer, //未作答
        quickError, //快速做错
        continuityError, //连续做错
        cumulativeError, //累计做错
        errorToRight, //错题做对
        difficultRight, //难题做对
        handsNotMai,
        continuityRight, //连续正确
        continuityThreeRight, //连续3题
        continuityFiveRight, //连续5题
        continuitySevenRight, //连续7题
        distanceIsShort, //距离太近
        assistantChat, //助教私聊
        assistantPublicChat; //助教群聊

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Receives answers passed to notifyListener. Nothing in this class calls notifyListener
     * itself.
     */
    public interface AnswerListener {
        //答题事件回调
        void onAnswer(ExerciseStatus answer);
    }

    private IntelligentConcernManager(long lessonId) {
        this.lessonId = lessonId;

    }

    /**
     * A new manager is built when none is held, when the held one was collected, or when the
     * lesson id differs. Otherwise the held manager is returned.
     */
    public synchronized static IntelligentConcernManager getInstance(long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 46325, new Class[]{Long.TYPE}, IntelligentConcernManager.class);
        if (result.isSupported) {
            return (IntelligentConcernManager) result.result;
        }
        IntelligentConcernManager concernManager = null;
        if (instanceRef == null || instanceRef.get() == null || instanceRef.get().lessonId != lessonId) {
            concernManager = new IntelligentConcernManager(lessonId);
            instanceRef = new WeakReference<>(concernManager);
            concernManager.initialized = false;
        }
        // concernManager is non-null only on the creation path, so an existing instance is read
        // back from instanceRef.
        return concernManager != null ? concernManager : instanceRef.get();
    }

    /**
     * Must run before answers are processed. It restores the config and this lesson's saved
     * counters and answers.
     */
    public void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        answers.clear();

        // 加载智能提示规则配置文件
        String configJson = LivePreferenceUtils.getString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_CONFIG);
        // With no stored config, the existing config field is kept. initialized is still set, but
        // isReady then stays false.
        if (!TextUtils.isEmpty(configJson)) {
            config = new PopupConfig();
            config.setData(configJson);
        }

        // Runs after clearing answers, so a saved entry for this lesson with a non-empty answers
        // array replaces the list. Otherwise the list stays empty.
        loadAnswerInfo();

        initialized = true;
    }

    /**
     * True only when load has run and a config is available.
     */
    public boolean isReady() {
        if (initialized && config != null) {
            return true;
        }
        return false;
    }

    /**
     * Reads the JSON array written by saveAnswerInfo. Entries whose lessonId differs from this
     * manager's are ignored.
     */
    private void loadAnswerInfo(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //加载答题记录
        String answerJson = LivePreferenceUtils.getString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO);
        if (TextUtils.isEmpty(answerJson)) {
            return;
        }
        try {
            JSONArray arrJson = new JSONArray(answerJson);
            for (int i = 0; i < answerJson.length(); i++) {
                JSONObject data = arrJson.optJSONObject(i);
                // The array can hold several entries for the same lesson. Each matching entry
                // overwrites the fields set by earlier ones, so the last matching entry wins.
                if (data != null && data.optLong("lessonId") == lessonId) {
                    continuityErrorCount = data.optInt("continuityErrorCount");
                    cumulativeCorrectCount = data.optInt("cumulativeCorrect");
                    continuityRightCount = data.optInt("continuityRightCount");
                    cumulativeErrorCount = data.optInt("cumulativeError");
                    lastShowTime = data.optLong("lastShowTime", 0);
                    JSONArray answerArr = data.optJSONArray("answers");
                    if (answerArr != null && answerArr.length() > 0) {
                        // The answer list is replaced only when the saved array is non-empty.
                        // Counters are restored even when it is empty.
                        answers = new Gson().fromJson(answerArr.toString(), new TypeToken<List<ExerciseStatus>>() {
                        }.getType());
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed stored array only logs the exception. Any fields already assigned before
            // the failure keep their values.
            e.printStackTrace();
        }
    }

    //保存配置信息
    public void saveConfig(PopupConfig config, String configUrl) {
        if (PatchProxy.proxy(new Object[]{config, configUrl}, this, changeQuickRedirect, false, 46328, new Class[]{PopupConfig.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null leaves the current config and the stored preferences untouched.
        if (config == null) return;
        this.config = config;
        // Rules are sorted before the config is stored, so the text written to preferences is the
        // sorted form. A later load parses that text.
        this.config.sortRules(); //先排序 再临时保存起来
        LivePreferenceUtils.setString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_CONFIG_URL, configUrl);
        LivePreferenceUtils.setString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_CONFIG, this.config.toString());
    }

    //更新配置信息
    public void updateConfig(String data, String configUrl){
        if (PatchProxy.proxy(new Object[]{data, configUrl}, this, changeQuickRedirect, false, 46329, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(TextUtils.isEmpty(data)){
            return;
        }
        // Empty data is ignored. Otherwise it is parsed into a new config, which replaces the
        // current one through saveConfig.
        PopupConfig _config = new PopupConfig();
        _config.setData(data);
        saveConfig(_config, configUrl);
    }


    //检测配置信息是否改变
    public boolean isConfigChanged(String configUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{configUrl}, this, changeQuickRedirect, false, 46330, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String localUrl = LivePreferenceUtils.getString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_CONFIG_URL);
        // Treats a missing stored URL as changed. For example, with no URL saved, any configUrl,
        // even the same one, returns true.
        return TextUtils.isEmpty(localUrl) || !localUrl.equals(configUrl);
    }

    public void notifyListener(ExerciseStatus exerciseStatus){
        if (PatchProxy.proxy(new Object[]{exerciseStatus}, this, changeQuickRedirect, false, 46331, new Class[]{ExerciseStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a registered listener the answer is dropped silently.
        if(answerListener != null){
            answerListener.onAnswer(exerciseStatus);
        }
    }

    //记录答题
    public ExerciseStatus recordAnswer(ExerciseStatus answer) {
        // Requires a config; without one the answer is returned unrecorded. It does not touch the
        // counters, which only onAnswerEnd changes.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 46332, new Class[]{ExerciseStatus.class}, ExerciseStatus.class);
        if (result.isSupported) {
            return (ExerciseStatus) result.result;
        }
        //不允许答题记录为空
        if (answer == null || config == null) return answer;
        logger.d("ic_manager", "完成作答", answer);

        ExerciseStatus ans = null;
        //是否有做过此题
        if (answers.size() > 0) {
            // When the exercise is already recorded, setAnswer copies the new answer into the
            // stored object and that stored object is returned. The caller's object is then not
            // kept.
            for (ExerciseStatus a : answers) {
                if (answer.exerciseId == a.exerciseId) {
                    //有统一的 覆盖成新答题
                    a.setAnswer(answer);
                    logger.d("findAnswer", "有相同的题" + a.exerciseId);
                    ans = a;
                    break;
                }
            }
        }
        // New exercises are appended as the caller's own object.
        if (ans == null) answers.add(answer);
        else answer = ans;

        // Persists the list together with the current counters after every recorded answer.
        saveAnswerInfo();

        return answer;
    }

    //设置某道题的难易程度
    public ExerciseStatus setDifficulty(ExerciseStatus exerciseStatus){
        // Unlike recordAnswer, this works without a config. An exercise not yet in the list is
        // added with the given status.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{exerciseStatus}, this, changeQuickRedirect, false, 46333, new Class[]{ExerciseStatus.class}, ExerciseStatus.class);
        if (result.isSupported) {
            return (ExerciseStatus) result.result;
        }
        if(exerciseStatus == null) return null;
        ExerciseStatus ans = null;
        if(answers.size() > 0){
            for(ExerciseStatus a : answers){
                if(a.exerciseId == exerciseStatus.exerciseId){
                    // A difficulty of -1 leaves the stored difficulty unchanged. Any other value,
                    // for example 1, overwrites it.
                    if (exerciseStatus.isDifficult != -1) {//-1表示没答过
                        a.isDifficult = exerciseStatus.isDifficult;
                    }
                    logger.d("findAnswer", "有相同的题" + a.exerciseId);
                    ans = a;
                    break;
                }
            }
        }
        if(ans == null) answers.add(exerciseStatus);
        else exerciseStatus = ans;

        logger.d("ic_manager", "设置难易", exerciseStatus);

        saveAnswerInfo();

        return exerciseStatus;

    }

    /*
     *《结束作答信令》分析做题进度
     */
    public ConcernWarnInfo onAnswerEnd(ExerciseStatus answer) {
        // Counters are updated by getTriggeredRules on every call, even when no message is
        // produced because of the time window. The returned message is null when nothing fires or
        // no text is picked.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 46334, new Class[]{ExerciseStatus.class}, ConcernWarnInfo.class);
        if (result.isSupported) {
            return (ConcernWarnInfo) result.result;
        }
        // Without a config, no counters change and nothing is saved.
        if (answer == null || config == null) return null;
        ConcernWarnInfo message = null;
        logger.d("ic_manager", "结束答题（结束答题信令）", answer);
        ConcernRule[] trigger = getTriggeredRules(answer);

        // 判断是否具备发送智能提示的条件: 距上次提示时间大于时间区间、触发规则不为空
        long nowSeconds = System.currentTimeMillis() / 1000;
        // With timeSection 30, lastShowTime 100 and now 125, the gap of 25 is not greater than 30,
        // so no message is built. At now 131 it is.
        if (nowSeconds - lastShowTime > config.timeSection && trigger != null && trigger.length > 0) {
            message = matchSortRule(trigger);
            if (message != null) { //获取文案后，设置部分参数
                // The config's delayTime goes into priority and popupTime into repeatCount.
                // lastShowTime moves only when a message is actually returned.
                message.priority = config.delayTime;
                message.repeatCount = config.popupTime;
                lastShowTime = System.currentTimeMillis() / 1000;
            }
        }

        logger.d("ic_manager", "结束答题后，得到智能提示的Message对象", message);

        // Saved even when no message is returned, so the counter changes are persisted.
        saveAnswerInfo();

        return message;
    }

    /*
     * 距离太近，得到智能提示对象
     */
    public ConcernWarnInfo onDistanceShort() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46336, new Class[0], ConcernWarnInfo.class);
        if (result.isSupported) {
            return (ConcernWarnInfo) result.result;
        }
        // The text is looked up before the time check. With no config, matchSortRule returns null,
        // so the config field is read only after it has been set.
        ConcernRule[] trigger = {ConcernRule.distanceIsShort};
        ConcernWarnInfo message = matchSortRule(trigger);
        if (message == null) return null;
        long nowSeconds = System.currentTimeMillis() / 1000;
        // Shares lastShowTime with onAnswerEnd, so a distance prompt delays the next answer prompt
        // and the reverse.
        if (nowSeconds - lastShowTime > config.timeSection) {
            message.priority = config.delayTime;
            message.repeatCount = config.popupTime;
            lastShowTime = System.currentTimeMillis() / 1000;
            logger.d("ic_manager", "距离太近，得到智能提示的Message对象", message);
            return message;
        }
        return null;
    }

    /*
     * 助教私聊，得到智能提示的Message对象
     */
    public ConcernWarnInfo onPrivateChat(String msg, boolean isPublic) {
        // Builds the message without checking the config's rules or the time window, and always
        // returns a message.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg, new Byte(isPublic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46337, new Class[]{String.class, Boolean.TYPE}, ConcernWarnInfo.class);
        if (result.isSupported) {
            return (ConcernWarnInfo) result.result;
        }
        ConcernWarnInfo message = new ConcernWarnInfo();
        // A private chat gets assistantChat's ordinal + 1, which is 13.
        message.type = isPublic ? 1 : ConcernRule.assistantChat.ordinal() + 1;
        message.content = msg;
        message.priority = 0;
        // Until a config is loaded the chat keeps PopupConfig's default of 5 seconds.
        message.repeatCount = config != null ? config.popupTime : 5;
        // Stamping lastShowTime here delays answer and distance prompts by timeSection after any
        // chat.
        lastShowTime = System.currentTimeMillis() / 1000;
        logger.d("ic_manager", "收到私聊，得到智能提示的Message对象", message);
        return message;
    }

    /**
     * 判断当前答题点触发了哪些智能提示规则
     *
     * @param answer 答题记录
     */
    private ConcernRule[] getTriggeredRules(ExerciseStatus answer) {
        // Updates the shared counters as a side effect and returns the rules triggered by this
        // answer. Status 1 is unanswered, 2 is wrong, 3 is correct; any other status returns an
        // empty array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 46339, new Class[]{ExerciseStatus.class}, ConcernRule[].class);
        if (result.isSupported) {
            return (ConcernRule[]) result.result;
        }
        // A config without a rules object returns null before any counter changes.
        if (config.rules == null) return null;
        List<ConcernRule> trigger = new ArrayList<>();
        if (answer.status == 1) {//未作答
            continuityErrorCount++;
            cumulativeErrorCount++;
            continuityRightCount = 0;

            trigger.add(ConcernRule.noAnswer);
        } else if (answer.status == 2) {//完成作答结果  做错
            // Counters are updated before the checks so the checks see this answer. With errorCnt
            // 3, the third consecutive miss gives continuityErrorCount 3 and fires
            // continuityError. A fourth miss gives 4 and does not fire.
            continuityErrorCount++;
            cumulativeErrorCount++;
            continuityRightCount = 0;
            //判断错误
            if (isQuickError(answer.time)) {//快速做错 时间区间判断
                trigger.add(ConcernRule.quickError);
            }
            if (isContinuityError()) {//连续做错
                trigger.add(ConcernRule.continuityError);
            }
            if (isCumulativeError()) {//累计做错
                trigger.add(ConcernRule.cumulativeError);
            }
        } else if (answer.status == 3) {//完成作答结果  做对
            // The correct-answer counters are incremented before the checks. continuityErrorCount
            // is still the previous streak here, because it is cleared only at the end of this
            // branch.
            continuityRightCount++;
            cumulativeCorrectCount++;
            if (answer.isDifficult == 1) {//难题
                trigger.add(ConcernRule.difficultRight);
            }
            // Must run before continuityErrorCount is reset. After 3 misses and errorCnt 2, the
            // streak 3 is at least 2, so errorToRight fires on this correct answer.
            if (isErrorToRight()) {//错题做对
                trigger.add(ConcernRule.errorToRight);
            }

            if (isContinuityRight()) {//连续做对了
                trigger.add(ConcernRule.continuityRight);
                // Resetting after a hit makes the rule repeat every errorCnt answers. With
                // errorCnt 2 it fires on the 2nd, 4th and 6th correct answers in a row.
                continuityRightCount = 0;
            }


            if (isContinuityThreeRight()) {//连续3题
                trigger.add(ConcernRule.continuityThreeRight);
            }
            if (isContinuityFiveRight()) {//连续5题
                trigger.add(ConcernRule.continuityFiveRight);
            }
            if (isContinuitySevenRight()) {//连续7题
                trigger.add(ConcernRule.continuitySevenRight);
            }


            // Cleared last so errorToRight can still see the streak that this correct answer ends.
            continuityErrorCount = 0;
        }
        // Rules are listed in check order. matchSortRule then ignores this order in favour of the
        // config's sort order.
        return trigger.toArray(new ConcernRule[trigger.size()]);
    }


    //是否连续3题正确
    private boolean isContinuityThreeRight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46340, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int errorCnt = getRuleInt(ConcernRule.continuityThreeRight, "errorCnt");
        if (errorCnt == -1) return false;
        return cumulativeCorrectCount == errorCnt;
    }

    //是否连续5题正确
    private boolean isContinuityFiveRight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46341, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int errorCnt = getRuleInt(ConcernRule.continuityFiveRight, "errorCnt");
        if (errorCnt == -1) return false;
        return cumulativeCorrectCount == errorCnt;
    }

    //是否连续7题正确
    private boolean isContinuitySevenRight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46342, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int errorCnt = getRuleInt(ConcernRule.continuitySevenRight, "errorCnt");
        if (errorCnt == -1) return false;
        return cumulativeCorrectCount == errorCnt;
    }

    //是否是连续做对
    private boolean isContinuityRight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46343, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // -1 means the config has no object for this rule. A rule object lacking errorCnt yields
        // 0, which this streak never equals after an increment.
        int errorCnt = getRuleInt(ConcernRule.continuityRight, "errorCnt");
        if (errorCnt == -1) return false;
        return continuityRightCount == errorCnt;
    }


    //判断是否快速做错
    private boolean isQuickError(int time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 46344, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A wrong answer counts as quick when its time is at most limitTime. For example, with
        // limitTime 5, a time of 3 fires and a time of 6 does not.
        int quickError = getRuleInt(ConcernRule.quickError, "limitTime");
        if (quickError == -1) return false;
        return time <= quickError;
    }

    //判断是否连续做错
    private boolean isContinuityError() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46345, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Equality fires once per streak. Any unanswered or wrong answer extends the streak, and a
        // correct answer clears it.
        int errorCnt = getRuleInt(ConcernRule.continuityError, "errorCnt");
        if (errorCnt == -1) return false;
        return continuityErrorCount == errorCnt;
    }

    //判断是否累计做错
    private boolean isCumulativeError() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46346, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The total is never reset in this class, so the rule can fire at most once per lesson
        // while its threshold stays the same.
        int errorCnt = getRuleInt(ConcernRule.cumulativeError, "errorCnt");
        if (errorCnt == -1) return false;
        return cumulativeErrorCount == errorCnt;
    }

    //错题做对
    private boolean isErrorToRight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46347, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Uses >= rather than equality, so any streak at or above the threshold qualifies. A rule
        // object without errorCnt reads as 0 and fires on every correct answer.
        int errorCnt = getRuleInt(ConcernRule.errorToRight, "errorCnt");
        if (errorCnt == -1) return false;
        return continuityErrorCount >= errorCnt;
    }

    private int getRuleInt(ConcernRule rule, String param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rule, param}, this, changeQuickRedirect, false, 46348, new Class[]{ConcernRule.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns -1 for a null rule, an empty param name or a config without rules. The callers
        // treat -1 as "rule disabled".
        if (rule == null || TextUtils.isEmpty(param) || config.rules == null)
            return -1;
        JSONObject rules = config.rules.optJSONObject(rule.name());
        if (rules == null) return -1;
        // optInt gives 0 when the rule object lacks the param or holds a non-numeric value, so
        // only a missing rule object gives -1.
        return rules.optInt(param);
    }

    //依次按排序规则和触发列表对比，匹配文案
    private ConcernWarnInfo matchSortRule(ConcernRule[] trigger) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{trigger}, this, changeQuickRedirect, false, 46349, new Class[]{ConcernRule[].class}, ConcernWarnInfo.class);
        if (result.isSupported) {
            return (ConcernWarnInfo) result.result;
        }
        if (config == null) return null;
        // Builds the sorted list on demand when it is absent or empty, for example after load
        // parsed a stored config.
        if (config.getSortRules() == null || config.getSortRules().length() <= 0) {
            config.sortRules();
        }

        if (trigger != null && trigger.length > 0) {

            JSONArray sortRule = config.getSortRules();
            if (sortRule != null && sortRule.length() > 0) {
                //包含内容对象
                ConcernWarnInfo message = new ConcernWarnInfo();
                // Walks the sorted rules in order and returns the first one whose key matches a
                // triggered rule and whose text pick succeeds. A rule that fails its probability
                // check passes the turn to the next sorted rule.
                for (int i = 0; i < sortRule.length(); i++) {
                    JSONObject rule = sortRule.optJSONObject(i);
                    String ruleKey = rule.optString("key");
                    //key和触发规则匹配
                    for (ConcernRule t : trigger) {
                        if (t.name().equals(ruleKey)) {
                            //在概率范围内
                            String content = buildCopywriting(rule);
                            if (!StringUtils.isEmpty(content)) {
                                message.content = content;
                                // For example, quickError has ordinal 1, so its message type is 2.
                                message.type = t.ordinal() + 1;
                                return message;

                            }
                        }

                    }
                }
            }
        }
        return null;
    }

    //按概率随机取一条文案
    private String buildCopywriting(JSONObject sortRule) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sortRule}, this, changeQuickRedirect, false, 46350, new Class[]{JSONObject.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (sortRule == null) return null;
        // A rule without a non-empty copywriting array never produces text.
        if (sortRule.has("copywriting")) {
            JSONArray copywriting = sortRule.optJSONArray("copywriting");
            if (copywriting == null || copywriting.length() <= 0) return null;
            // pr is a probability in the same range as Math.random. A missing or non-numeric pr
            // reads as NaN, and the comparison below then fails.
            double pr = sortRule.optDouble("pr");

            // Text is returned only when the random draw is at most pr. With pr 0.3, roughly three
            // draws in ten pass.
            double r = Math.random();
            if (r == 0) return null;
            if (r != 1 && !(r <= pr)) return null;

            // The index is uniform over the array. For example, with 4 entries, a draw of 0.6
            // gives index 2.
            int random = (int) (Math.random() * copywriting.length());
            return copywriting.optString(random);
        }
        return null;
    }

    //保存答题记录
    private void saveAnswerInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stored records from earlier saves are kept. Each save appends a fresh record for this
        // lesson rather than replacing the old one.
        String answerJson = LivePreferenceUtils.getString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO);
        JSONArray arrJson = null;
        if (StringUtils.isEmpty(answerJson)) {
            arrJson = new JSONArray();
        } else {
            try {
                arrJson = new JSONArray(answerJson);
                // Arrays longer than two are cut to their last two records before appending, so
                // the stored array holds at most three records after this call.
                if (arrJson.length() > 2) {
                    arrJson = trimAnswerArray(arrJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An unreadable stored array leaves arrJson null. It is replaced with an empty one, so the
        // older records are discarded on this write.
        if (arrJson == null) arrJson = new JSONArray();
        try {
            JSONObject newAnswerInfo = new JSONObject();
            newAnswerInfo.put("lessonId", lessonId);
            newAnswerInfo.put("lastShowTime", lastShowTime);
            newAnswerInfo.put("continuityErrorCount", continuityErrorCount);
            newAnswerInfo.put("continuityRightCount", continuityRightCount);
            newAnswerInfo.put("cumulativeCorrect", cumulativeCorrectCount);
            newAnswerInfo.put("cumulativeError", cumulativeErrorCount);

            //序列化answers 写入Obj
            String jsonStr = new GsonBuilder().serializeNulls().create().toJson(answers);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArr = new JSONArray(jsonStr);
                newAnswerInfo.put("answers", jsonArr);
            }

            // The current record is appended last, which makes it the one loadAnswerInfo keeps for
            // this lesson.
            arrJson.put(newAnswerInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After the append the array is non-empty unless building the record failed. In that case
        // nothing is written.
        if (arrJson == null || arrJson.length() <= 0) return;

        //写入preference
        LivePreferenceUtils.setString(LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO, arrJson.toString());

    }

    //将存入preference中的答题记录 剔除掉无用的记录
    private JSONArray trimAnswerArray(JSONArray answer) {
        // Returns a new array rather than editing the given one. For an input of 5 records it
        // copies indexes 3 and 4.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 46352, new Class[]{JSONArray.class}, JSONArray.class);
        if (result.isSupported) {
            return (JSONArray) result.result;
        }
        if (answer == null) return null;
        logger.e("savedata", "resolveData start.......");
        long start = System.currentTimeMillis();
        JSONArray jsonArr = new JSONArray();
        // Builds the kept array from the last two stored records in their stored order; the loop
        // stops once the result holds two entries.
        for (int i = Math.max(0, answer.length() - 2); i < answer.length(); i++) {
            JSONObject jsonObj = answer.optJSONObject(i);
            try {
                jsonArr.put(jsonArr.length(), jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArr.length() >= 2) {
                break;
            }
        }

        long end = System.currentTimeMillis();
        logger.e("savedata", "resolveData use time :" + (end - start) + "毫秒");
        return jsonArr;
    }


    public void onVisibilityChanged(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46353, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Saves only when hidden, so the counters survive the view going away. Becoming visible
        // does nothing.
        if (!visible) {
            saveAnswerInfo();
        }
    }


    /**
     * Replaces any earlier listener, and null removes it.
     */
    public void setAnswerListener(AnswerListener listener){
        this.answerListener = listener;
    }
}
