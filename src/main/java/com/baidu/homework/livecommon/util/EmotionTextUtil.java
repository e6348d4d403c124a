/*
 * Finds bracketed codes of one to four characters with a regex and lays an ImageSpan of the
 * matching drawable over each, and gives editors an insert position that keeps such pictures
 * whole.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.baidu.homework.livecommon.emotion.EmotionData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows emotion codes ("[微笑]") in a text as their pictures.
 */
public final class EmotionTextUtil {
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,4}]");

    private EmotionTextUtil() {
    }

    /** Puts pictures over the codes in text[start, start + count), sized size pixels. */
    public static void setEmotionSpans(Activity activity, Spannable text, int start, int count, int size) {
        if (activity == null || text == null) {
            return;
        }
        // Widens the changed range by five characters on each side so a code of up to six
        // characters that only partly overlaps the edit is still found: start 6 and count 1 search
        // 1 to 12.
        int from = Math.max(0, start - 5);
        int to = Math.min(text.length(), start + count + 5);
        Matcher matcher = CODE.matcher(text.subSequence(from, to));
        while (matcher.find()) {
            int id = EmotionData.drawableOf(matcher.group());
            // An id of 0 means the code has no picture, so its text stays as typed.
            if (id == 0) {
                continue;
            }
            int s = from + matcher.start();
            int e = from + matcher.end();
            // A code already covered by a picture is skipped, so repeated calls over the same text
            // do not stack spans.
            if (text.getSpans(s, e, ImageSpan.class).length > 0) {
                continue;
            }
            Drawable drawable = activity.getResources().getDrawable(id, activity.getTheme());
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(drawable), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Where to insert at cursor so that no code is split (inside a code: after it). */
    public static int getInsertIndex(Editable text, int cursor) {
        if (text == null) {
            return 0;
        }
        int index = Math.max(0, Math.min(cursor, text.length()));
        for (ImageSpan span : text.getSpans(index, index, ImageSpan.class)) {
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            // getSpans at one point also returns spans that start or end there; only a cursor
            // strictly inside a picture is moved to its end.
            if (s < index && index < e) {
                return e;
            }
        }
        return index;
    }
}
