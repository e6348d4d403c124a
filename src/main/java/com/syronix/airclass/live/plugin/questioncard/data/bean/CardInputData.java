/*
 * Adds the PK info to the card data and fills the card from a signal's JSON. The exercise id,
 * title, answer and score come from fields with fallback names. The options come from an "options"
 * array, or are made up as letters from a count.
 */
package com.syronix.airclass.live.plugin.questioncard.data.bean;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.PluginType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A question card as the teacher's signal describes it, and the PK it may belong to.
 */
public class CardInputData extends com.syronix.airclass.live.plugin.questioncard.controller.model.CardInputData {

    public PkInfo pkInfo;

    public CardInputData(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        super(activity, lessonId, courseId, type);
    }

    public void updatePk(PkInfo pkInfo) {
        this.pkInfo = pkInfo;
    }

    /** Reads the card from the signal's "data": exerciseId, title, options (or optionNum), answer, score. */
    public void updateFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Takes "exerciseId", then "id", and gives 0 when neither field is present.
        exerciseId = json.optLong("exerciseId", json.optLong("id"));
        title = json.optString("title");
        // Takes "answer", then "rightAnswer". With neither, the answer is empty, which gives the
        // generic wrong-answer text.
        rightAnswer = json.optString("answer", json.optString("rightAnswer"));
        score = json.optInt("score");
        // Cleared first, so that reading a second signal replaces the options instead of appending
        // to them.
        options.clear();
        JSONArray array = json.optJSONArray("options");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                // An object option gives its "content" field, and any other entry gives its string
                // form. For example, "B" stays "B".
                options.add(item instanceof JSONObject ? ((JSONObject) item).optString("content") : String.valueOf(item));
            }
        } else {
            // Without an array, the count comes from "optionNum" and then "choiceNum". A count of
            // 3 gives A, B and C, and 0 gives an empty card.
            int count = json.optInt("optionNum", json.optInt("choiceNum"));
            for (int i = 0; i < count; i++) {
                options.add(String.valueOf((char) ('A' + i)));
            }
        }
    }
}
