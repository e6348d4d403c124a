package com.dradenor.yike.mvp.container;

import com.dradenor.yike.mvp.container.util.ContainerFlags;
import com.syronix.common.config.CpuThreadConfig;

/**
 * Which container a lesson's courseware runs in: the native one under the room ("low level") or
 * the web containers above it.
 */
public final class ContainerModeHelper {
    /** The room runs in container mode: container services take over their own clean-up. */
    public static volatile boolean enabled;

    private ContainerModeHelper() {
    }

    /** Courseware goes to the native container. */
    public static boolean useNativeContainer() {
        return ContainerFlags.isNativeEnabled();
    }

    public static boolean isLowLevelContainer() {
        return useNativeContainer();
    }

    /** Remembers the unpacked programs (JSON list) of a lesson for the native container. */
    public static void saveProgramPaths(long lessonId, String programPathsJson) {
        CpuThreadConfig.saveProgramPath(String.valueOf(lessonId), programPathsJson);
    }

    public static boolean isContainerMode(long courseId, long lessonId) {
        return ContainerLog.isContainerEnabled(courseId, lessonId);
    }

    /** A live lesson whose signals drive containers. */
    public static boolean isLivingRoom(long courseId, long lessonId) {
        return isContainerMode(courseId, lessonId);
    }

    /** The container log and switches under the name some rooms use. */
    public static class ContainerLog extends com.dradenor.yike.mvp.container.util.ContainerLog {
    }

    /** Traces of signals on their way through the native container. */
    public static final class SignalTraceCollector {
        private SignalTraceCollector() {
        }

        public static void traceNaContainerArrival(Object signal) {
            ContainerLog.logger.d("SignalTrace", "native container arrival: " + signal);
        }

        public static void traceNaConsumed(Object signal) {
            ContainerLog.logger.d("SignalTrace", "native container consumed: " + signal);
        }

        public static void recordSignal(Object signal) {
            ContainerLog.logger.d("SignalTrace", "recorded: " + signal);
        }
    }
}
