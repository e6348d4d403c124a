package com.dradenor.imp.home.statistics;

import com.dradenor.imp.home.dynamic.DynamicViewData;

import java.util.List;

/** What one exposure or click report sends: the ad, its slot, the URLs to call and the macros to fill in. */
public abstract class AddLpcUrlStatus {
    public abstract DynamicViewData getViewData();

    public abstract String getPsId();

    public abstract List<String> getExposeUrls();

    /** Pairs of macro and value replaced in the URLs, e.g. {"__CLKEVTID__", "3"}. */
    public String[] getReplaceArray() {
        return new String[0];
    }

    /** The statistics event logged with the report. */
    public abstract String getActionName();
}
