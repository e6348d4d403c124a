// Stand-in for the native (Rust) long-connection core, which is not rebuilt here. It keeps what the
// app reports to it and answers as a core with no data would: empty lists, zero times, nothing
// closed by a seek; callers then fall back to their own parsing.
package com.syronix.airclass.api;

import java.util.LinkedHashSet;
import java.util.Set;

public final class LcsNativeAPI {
    private static final Set<Long> CONSUMED = new LinkedHashSet<>();
    private static final Set<Long> UNLOCKED = new LinkedHashSet<>();
    private static volatile long ntpOffset;
    private static volatile long signalTime;
    private static volatile boolean appeared;

    private LcsNativeAPI() {
    }

    public static synchronized void lcsConsumedSignalIdWrapper(long packId) {
        CONSUMED.add(packId);
    }

    public static void lcsNtpOffsetWrapper(long offset) {
        ntpOffset = offset;
    }

    public static long getNtpOffset() {
        return ntpOffset;
    }

    public static void lcsSetSignalTimeWrapper(long time) {
        signalTime = time;
    }

    public static void lbpSetSignalTimeWrapper(long time, boolean seekComplete) {
        signalTime = time;
    }

    public static void lcsEnterAppearWrapper() {
        appeared = true;
    }

    public static void lcsEnterDisappearWrapper() {
        appeared = false;
    }

    public static synchronized void unlockInteractByIdWrapper(long interactId) {
        UNLOCKED.add(interactId);
    }

    public static boolean lbpIsSeekClosedInteractWrapper(long time) {
        return false;
    }

    public static long getHDReSeekTimeWrapper(long interactId, String selectResult) {
        return 0L;
    }

    public static long getHDMaxCacheTimeWrapper() {
        return 0L;
    }

    public static String getHDVideoLinkTimeWrapper() {
        return "";
    }

    public static String getAiInteractTimeWrapper() {
        return "";
    }

    public static String getAiInteractPointWrapper() {
        return "";
    }

    public static String getAiCatalogueArrayWrapper() {
        return "";
    }

    public static String getLocalSignalPointWrapper() {
        return "";
    }
}
