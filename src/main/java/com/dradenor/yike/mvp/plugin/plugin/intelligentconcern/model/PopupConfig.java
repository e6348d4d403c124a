/*
 * Holds popup timing limits and a JSON object of named rules. setData parses these from a JSON
 * string and then calls sortRules, which builds sortRules as the rule objects ordered by ascending
 * "level". toString writes the fields back to JSON, or returns the parsed source when there is
 * one. The field defaults (5, 5, 600, 1) hold only until setData runs. Assigning rules directly
 * does not rebuild sortRules; sortRules() must be called again for that.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model;

import com.baidu.homework.common.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示配置
 */
@SuppressWarnings("serial")
public class PopupConfig implements Serializable {

    // 题目和题目之间的停顿时间
    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getPopupTime() {
        return popupTime;
    }

    public void setPopupTime(int popupTime) {
        this.popupTime = popupTime;
    }

    public int getTimeSection() {
        return timeSection;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public int getMaxPopupCnt() {
        return maxPopupCnt;
    }

    public void setMaxPopupCnt(int maxPopupCnt) {
        this.maxPopupCnt = maxPopupCnt;
    }

    public JSONObject getRules() {
        return rules;
    }

    public void setRules(JSONObject rules) {
        this.rules = rules;
    }

    public JSONArray getSortRules() {
        return sortRules;
    }

    public void setSortRules(JSONArray sortRules) {
        this.sortRules = sortRules;
    }

    public int delayTime = 5;
    // 提示的显示时间
    public int popupTime = 5;
    // 浮框的显示间隔
    public int timeSection = 600;
    // 显示的最大次数
    public int maxPopupCnt = 1;
    public JSONObject rules;
    /**
     * Built only by sortRules(); stays null when rules is null or has no names.
     */
    private JSONArray sortRules = null;
    /**
     * Set by setData to the parsed input, or built lazily by toString. Once set, toString returns
     * it unchanged even if the fields are later modified.
     */
    public JSONObject sourceData;

    /**
     * Selection sort by "level": each outer pass places at most one not-yet-placed rule, so n
     * names take n passes of n checks. Each rule object also gets its own name written under
     * "key", and that object is shared between rules and sortRules. Example: names a, b, c with
     * levels 2, 1, 3. Pass one picks b, since 1 ≤ 2 and there is no previous pick. Pass two picks
     * a, since c's 3 is not ≤ 2. Pass three picks c. The result is b, a, c.
     */
    public void sortRules(){
        if (rules == null) {
            sortRules = null;
            return;
        }
        JSONArray items = rules.names();
        if (items == null) {
            sortRules = null;
            return;
        }

        sortRules = new JSONArray();
        JSONObject lastObject = null;
        String repeatKeys = "";
        for (int i = 0; i < items.length(); i++) {
            JSONObject theObject = null;
            // Scans every name again; theObject ends as the best candidate for this pass.
            for (int j = 0; j < items.length(); j++) {
                // repeatKeys lists the names already placed, each followed by "|"; a name counts
                // as placed only when it matches one of them whole.
                if (!("|" + repeatKeys).contains("|" + items.optString(j) + "|")) {
                    JSONObject tempObject = rules.optJSONObject(items.optString(j));
                    try {
                        tempObject.put("key", items.optString(j));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (lastObject == null
                            || !items.optString(j).equals(lastObject.optString("key"))) {
                        if (theObject != null) {
                            // Uses ≤, so among equal levels the later name in names() order
                            // replaces the earlier one.
                            if (tempObject.optInt("level") <= theObject.optInt("level")) {
                                if (lastObject == null
                                        || tempObject.optInt("level") >= lastObject.optInt("level")) {
                                    theObject = tempObject;
                                }
                            }
                        } else {
                            // The first unplaced candidate is taken unconditionally, even if its
                            // level is below the previous pick.
                            theObject = tempObject;
                        }
                    }
                }
            }
            // The key is appended with its trailing "|", so the containment check above matches
            // whole names only.
            if (theObject != null) {
                repeatKeys += theObject.optString("key") + "|";
                sortRules.put(theObject);
                lastObject = theObject;
            }
        }
    }

    @Override
    public String toString() {
        // Builds the JSON only when setData has not supplied one, so rules is written as the
        // current object reference.
        if (sourceData == null) {
            sourceData = new JSONObject();
            try {
                sourceData.put("delayTime", delayTime);
                sourceData.put("popupTime", popupTime);
                sourceData.put("timeSection", timeSection);
                sourceData.put("maxPopupCnt", maxPopupCnt);
                sourceData.put("rules", rules);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sourceData.toString();
    }

    /**
     * An empty string returns at once, leaving every field and sortRules unchanged. Keys missing
     * from the JSON become 0 through optInt; for example, "{}" sets delayTime, popupTime,
     * timeSection and maxPopupCnt to 0 and rules to null.
     */
    public void setData(String data){
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // If the string is not valid JSON, the constructor throws before any field is assigned.
        // The error is printed and sortRules still re-runs on the old rules.
        try {
            JSONObject obj = new JSONObject(data);
            delayTime = obj.optInt("delayTime");
            timeSection = obj.optInt("timeSection");
            sourceData = obj;
            maxPopupCnt = obj.optInt("maxPopupCnt");
            popupTime = obj.optInt("popupTime");
            rules = obj.optJSONObject("rules");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sortRules();
    }
}
