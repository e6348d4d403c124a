/*
 * Score award message holding the score and the course and lesson ids, compared and hashed by
 * value over all three fields. It has getters only; ReceiveScoreParser fills the fields from JSON
 * with Gson.
 */
package com.dradenor.yike.mvp.hx.imc.receivescore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ReceiveScore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int score;
    private long courseId;
    private long lessonId;

    public final int getScore() {
        return this.score;
    }

    public final long getCourseId() {
        return this.courseId;
    }

    public final long getLessonId() {
        return this.lessonId;
    }

    /**
     * Value equality over score, courseId and lessonId; any other object type, and null, compares
     * unequal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReceiveScore)) {
            return false;
        }
        ReceiveScore receiveScore = (ReceiveScore) obj;
        if (this.score != receiveScore.score || this.courseId != receiveScore.courseId || this.lessonId != receiveScore.lessonId) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40373, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Uses the usual 31-multiplier combination. For example, score 2, courseId 1 and lessonId
        // 3 give (2*31+1)*31+3 = 1956. Equal objects get equal hashes because the same three
        // fields as in equals are used.
        return (((Integer.hashCode(this.score) * 31) + Long.hashCode(this.courseId)) * 31) + Long.hashCode(this.lessonId);
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40372, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "ReceiveScore(score=" + this.score + ", courseId=" + this.courseId + ", lessonId=" + this.lessonId + ')';
    }
}
