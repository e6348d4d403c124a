/*
 * Holds the seven identifiers and strings that SignalTrigger.start copies into a connection
 * request for an AI room. Instances are immutable: the constructor sets every field once and the
 * getters only return them. equals and hashCode use the same seven fields, so two parameters built
 * from equal values compare equal and hash alike. Each override first asks the Robust PatchProxy
 * and returns its result instead when it reports one.
 */
package com.dradenor.course_ai.signal.trigger;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SignalBuildParameter {
    /**
     * Every PatchProxy.proxy call in this class reads this field to decide whether a replacement
     * implementation answers the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String aiSignalPath;
    private final String catalogueArray;
    private final long courseId;
    private final String interactAnswerStatus;
    private final long lessonId;
    private final long liveRoomId;
    private final long roomId;

    /**
     * The three string arguments must be non-null: checkNotNullParameter throws and names the
     * argument, so no field is assigned when one is null. The long identifiers are stored as
     * given, with no range check, so zero or negative values pass.
     */
    public SignalBuildParameter(long courseId, long lessonId, long roomId, long liveRoomId, String aiSignalPath, String catalogueArray, String interactAnswerStatus) {
        Intrinsics.checkNotNullParameter(aiSignalPath, "aiSignalPath");
        Intrinsics.checkNotNullParameter(catalogueArray, "catalogueArray");
        Intrinsics.checkNotNullParameter(interactAnswerStatus, "interactAnswerStatus");
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.roomId = roomId;
        this.liveRoomId = liveRoomId;
        this.aiSignalPath = aiSignalPath;
        this.catalogueArray = catalogueArray;
        this.interactAnswerStatus = interactAnswerStatus;
    }

    public final long getCourseId() {
        return this.courseId;
    }

    public final long getLessonId() {
        return this.lessonId;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final long getLiveRoomId() {
        return this.liveRoomId;
    }

    public final String getAiSignalPath() {
        return this.aiSignalPath;
    }

    public final String getCatalogueArray() {
        return this.catalogueArray;
    }

    public final String getInteractAnswerStatus() {
        return this.interactAnswerStatus;
    }

    @Override
    public String toString() {
        // The rendered text lists every field in declaration order, the three strings included.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29112, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "SignalBuildParameter(courseId=" + this.courseId + ", lessonId=" + this.lessonId + ", roomId=" + this.roomId + ", liveRoomId=" + this.liveRoomId + ", aiSignalPath=" + this.aiSignalPath + ", catalogueArray=" + this.catalogueArray + ", interactAnswerStatus=" + this.interactAnswerStatus + ")";
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29113, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Folds the fields in declaration order as h = h * 31 + next, and int arithmetic wraps
        // silently on overflow. courseId is multiplied by 31 six times, so courseId 1 contributes
        // 887503681 before the other terms are added. The hashed fields are exactly the ones
        // equals compares, which keeps equal objects at equal hashes.
        return (((((((((((Long.hashCode(this.courseId) * 31) + Long.hashCode(this.lessonId)) * 31) + Long.hashCode(this.roomId)) * 31) + Long.hashCode(this.liveRoomId)) * 31) + this.aiSignalPath.hashCode()) * 31) + this.catalogueArray.hashCode()) * 31) + this.interactAnswerStatus.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 29114, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here along with any other
        // type.
        if (!(other instanceof SignalBuildParameter)) {
            return false;
        }
        SignalBuildParameter signalBuildParameter = (SignalBuildParameter) other;
        // The longs are compared by value and the strings through Intrinsics.areEqual, which
        // compares with equals. A mismatch in any one of the seven fields makes the result false.
        if (this.courseId != signalBuildParameter.courseId || this.lessonId != signalBuildParameter.lessonId || this.roomId != signalBuildParameter.roomId || this.liveRoomId != signalBuildParameter.liveRoomId || !Intrinsics.areEqual(this.aiSignalPath, signalBuildParameter.aiSignalPath) || !Intrinsics.areEqual(this.catalogueArray, signalBuildParameter.catalogueArray) || !Intrinsics.areEqual(this.interactAnswerStatus, signalBuildParameter.interactAnswerStatus)) {
            return false;
        }
        return true;
    }
}
