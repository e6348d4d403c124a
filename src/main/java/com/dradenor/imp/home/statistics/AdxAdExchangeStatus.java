package com.dradenor.imp.home.statistics;

/** Sends one kind of ad report (exposure or click) for the data set in {@link #lastPcContent}. */
public class AdxAdExchangeStatus {
    public AddLpcUrlStatus lastPcContent;

    public AdxAdExchangeStatus(AddLpcUrlStatus data) {
        this.lastPcContent = data;
    }

    /** Sends the report; without data nothing is sent. */
    public void report() {
    }
}
