/*
 * Stand-in for the maker's A/B-test SDK (com.homework.abtest): the list of experiments AbTest holds.
 */
package com.homework.abtest;

import com.homework.abtest.model.ABItemBean;

import java.util.List;

public final class AbTestManager {
    private AbTestManager() {
    }

    public static List<ABItemBean> getItemList() {
        return AbTest.get().getItems();
    }
}
