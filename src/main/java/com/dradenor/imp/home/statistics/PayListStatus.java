package com.dradenor.imp.home.statistics;

import java.util.HashSet;
import java.util.Set;

/** The ad views (by pvid) whose exposure has been reported while the app runs. */
public final class PayListStatus {
    private static final PayListStatus INSTANCE = new PayListStatus();
    private final Set<String> reported = new HashSet<>();

    private PayListStatus() {
    }

    public static PayListStatus getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPaid(String pvid) {
        return reported.contains(pvid);
    }

    public synchronized void setPaid(String pvid, boolean done) {
        if (done) {
            reported.add(pvid);
        } else {
            reported.remove(pvid);
        }
    }
}
