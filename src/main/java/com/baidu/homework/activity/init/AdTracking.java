package com.baidu.homework.activity.init;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.model.v1.AdxAdExchange;

import java.util.List;

/**
 * Ad requests and their tracking: the input that asks for a slot's ads, and the monitor URLs
 * fired when an ad shows or is clicked.
 */
public final class AdTracking {
    private AdTracking() {
    }

    public static final class UrlReporter {
        private UrlReporter() {
        }

        /** The request for the ads of a slot. */
        public static AdxAdExchange.Input buildInput(String pos) {
            return AdxAdExchange.Input.buildInput(pos);
        }

        public static AdxAdExchange.Input buildUrl(String pos) {
            return buildInput(pos);
        }

        public static void report(String url) {
            com.baidu.homework.activity.init.UrlReporter.report(url);
        }

        public static void report(List<String> urls) {
            com.baidu.homework.activity.init.UrlReporter.report(urls);
        }
    }

    /** The client key sent with statistics: product, version and device id. */
    public static final class KeyBuilder {
        private KeyBuilder() {
        }

        public static String build(String product) {
            return product + "_" + AppContextHolder.getVersionName() + "_" + AppContextHolder.getCuid();
        }
    }
}
