/*
 * Parameter bundle handed to the tutor chat plugin. It passes the activity, lesson id and course
 * id to PluginParams and keeps its own copies plus a speaking-permission int. It also mirrors the
 * lesson and course ids into the public roomId and classId fields. The equals, hashCode and
 * toString methods each first ask PatchProxy whether a patch takes over the call, and otherwise
 * compare, hash or print the four private fields.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

public final class TutorChatInputer extends PluginParams {

    /**
     * Redirect passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as given and never interpreted here; it only takes part in equality, hashing and
     * printing.
     */
    private int canTalk;
    private long courseId;
    private long lessonId;
    private LiveBaseActivity context;
    /** The lesson (room) and course (class) ids, as the chat plugin reads them. */
    public final long roomId;
    public final long classId;

    /**
     * roomId always equals lessonId and classId always equals courseId, since each pair comes from
     * the same constructor argument.
     */
    public TutorChatInputer(LiveBaseActivity context, long lessonId, long courseId, int canTalk) {
        super(context, lessonId, courseId);
        this.context = context;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.canTalk = canTalk;
        this.roomId = lessonId;
        this.classId = courseId;
    }

    public final long getLessonId() {
        return this.lessonId;
    }

    public final long getCourseId() {
        return this.courseId;
    }

    public final int getCanTalk() {
        return this.canTalk;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 48331, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        }
        if (this == obj) {
            return true;
        } else if (!(obj instanceof TutorChatInputer)) {
            return false;
        } else if (!Intrinsics.areEqual(this.context, ((TutorChatInputer)obj).context)) {
            return false;
        } else if (this.lessonId != ((TutorChatInputer)obj).lessonId) {
            return false;
        } else if (this.courseId != ((TutorChatInputer)obj).courseId) {
            return false;
        } else {
            return this.canTalk == ((TutorChatInputer)obj).canTalk;
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48330, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        }
        // context must be non-null here because its hashCode is called directly; the other fields
        // are folded in with the usual multiply-by-31 scheme, in the same order equals checks
        // them.
        int result = this.context.hashCode();
        result = result * 31 + Long.hashCode(this.lessonId);
        result = result * 31 + Long.hashCode(this.courseId);
        return result * 31 + this.canTalk;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48329, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        return "TutorChatInputer(context=" + this.context + ", lessonId=" + this.lessonId + ", courseId=" + this.courseId + ", canTalk=" + this.canTalk + ')';
    }
}
