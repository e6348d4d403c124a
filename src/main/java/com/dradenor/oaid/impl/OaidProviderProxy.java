/*
 * Implements OaidProvider from locally stored data: fetchOaid reads the saved OAID through
 * OaidHelper on the calling thread, wraps it in a StoredOaidInfo and runs the callback on the
 * given executor. init does nothing.
 */
package com.dradenor.oaid.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dradenor.oaid.OaidCallback;
import com.dradenor.oaid.OaidHelper;
import com.dradenor.oaid.OaidInfo;
import com.dradenor.oaid.OaidProvider;
import com.syronix.services.PayListStatus;

import java.util.concurrent.Executor;

/**
 * Answers with the OAID the vendor SDK last reported (empty when none), on the dispatcher's thread.
 */
public class OaidProviderProxy implements OaidProvider {
    private final Executor dispatcher;
    private final PayListStatus logger;

    public OaidProviderProxy(Executor dispatcher, PayListStatus logger) {
        this.dispatcher = dispatcher;
        this.logger = logger;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void fetchOaid(Context context, final OaidCallback callback) {
        if (callback == null) {
            return;
        }
        final String oaid = OaidHelper.INSTANCE.getOaid(context);
        // Only whether an id was found is logged, never the id itself.
        logger.d("fetchOaid: " + (TextUtils.isEmpty(oaid) ? "none" : "found"));
        final OaidInfo info = new StoredOaidInfo(oaid);
        // The callback runs on whatever thread the dispatcher uses, possibly after fetchOaid has
        // returned.
        dispatcher.execute(() -> callback.onComplete(info));
    }

    static final class StoredOaidInfo implements OaidInfo {
        private final String oaid;

        StoredOaidInfo(String oaid) {
            // Null becomes empty so getOaid and isEnabled never face null.
            this.oaid = oaid == null ? "" : oaid;
        }

        @Override
        public String getOaid() {
            return oaid;
        }

        @Override
        public boolean isTrackingLimited() {
            return false;
        }

        @Override
        public boolean isOptOut() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            // Enabled means a non-empty id was stored; tracking limited and opt-out are always
            // reported false.
            return !oaid.isEmpty();
        }
    }
}
