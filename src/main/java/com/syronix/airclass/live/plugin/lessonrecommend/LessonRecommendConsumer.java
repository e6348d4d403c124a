/*
 * Turns signals 51006 and 51007 into calls on the plugin given at construction. 51007 closes the
 * recommendation, and 51006 is parsed with Gson into RecommendData and passed to onRecommend.
 */
package com.syronix.airclass.live.plugin.lessonrecommend;

import com.google.gson.Gson;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.lessonrecommend.model.RecommendData;

import org.json.JSONObject;

/**
 * 51006 brings a course recommendation, 51007 withdraws it.
 */
public class LessonRecommendConsumer extends BaseSignalConsumer {

    private static final int[] TYPES = {51006, 51007};

    private final LessonRecommendPlugin plugin;

    public LessonRecommendConsumer(LessonRecommendPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getSignalTypes() {
        return TYPES;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (plugin == null) {
            return;
        }
        // The withdrawal is checked first, so a 51007 never reaches the Gson parse.
        if (signalType == 51007) {
            plugin.close();
            return;
        }
        // A payload Gson cannot map, or a null data (its toString throws NullPointerException), is
        // logged and dropped, and the current recommendation stays as it was.
        try {
            plugin.onRecommend(new Gson().fromJson(data.toString(), RecommendData.class));
        } catch (RuntimeException e) {
            logger.e("LessonRecommend", "bad recommendation " + data);
        }
    }
}
