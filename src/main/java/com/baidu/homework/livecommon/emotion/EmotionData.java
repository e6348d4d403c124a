package com.baidu.homework.livecommon.emotion;

import android.util.SparseArray;

import com.baidu.homework.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat emotions: their pictures (drawable ids, in panel order) and the text code each stands
 * for in a message.
 */
public final class EmotionData {
    public static final List<Integer> emotionIds = new ArrayList<>(Arrays.asList(
            R.drawable.emotion_smile, R.drawable.emotion_laugh, R.drawable.emotion_like,
            R.drawable.emotion_clap, R.drawable.emotion_think, R.drawable.emotion_cry));
    public static final SparseArray<String> emotionCodes = new SparseArray<>();

    static {
        String[] codes = {"[微笑]", "[大笑]", "[赞]", "[鼓掌]", "[思考]", "[哭]"};
        for (int i = 0; i < codes.length; i++) {
            emotionCodes.put(emotionIds.get(i), codes[i]);
        }
    }

    private EmotionData() {
    }

    /** The drawable of a code, or 0 when the text is not an emotion code. */
    public static int drawableOf(String code) {
        for (int i = 0; i < emotionCodes.size(); i++) {
            if (emotionCodes.valueAt(i).equals(code)) {
                return emotionCodes.keyAt(i);
            }
        }
        return 0;
    }
}
