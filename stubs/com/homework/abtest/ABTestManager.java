/*
 * Stand-in for the maker's A/B-test SDK (com.homework.abtest): read access to the experiments AbTest holds.
 */
package com.homework.abtest;

import com.homework.abtest.model.ABItemBean;

public final class ABTestManager {
    public static final Companion Companion = new Companion();

    private ABTestManager() {
    }

    public static final class Companion {
        private Companion() {
        }

        public ABItemBean getItem(String key) {
            return AbTest.get().getItem(key);
        }
    }
}
