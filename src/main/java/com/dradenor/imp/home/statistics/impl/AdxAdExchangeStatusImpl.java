/*
 * Sends through the given LpcUrlStatusImpl whatever lastPcContent holds at the moment report is
 * called, so replacing that field changes what is sent.
 */
package com.dradenor.imp.home.statistics.impl;

import com.dradenor.imp.home.statistics.AddLpcUrlStatus;
import com.dradenor.imp.home.statistics.AdxAdExchangeStatus;

/** Reports through a {@link LpcUrlStatusImpl}. */
public class AdxAdExchangeStatusImpl extends AdxAdExchangeStatus {
    private final LpcUrlStatusImpl sender;

    public AdxAdExchangeStatusImpl(LpcUrlStatusImpl sender, AddLpcUrlStatus data) {
        super(data);
        this.sender = sender;
    }

    @Override
    public void report() {
        sender.send(lastPcContent);
    }
}
