/*
 * Presenter contract for the course-list screen, covering data loading, tab and index selection,
 * filter options and course-type lookups; MainGTCPresenter implements it.
 */
package com.dradenor.yike.home.gtc2.presenter;

import com.dradenor.yike.home.gtc2.model.KeyValue;
import com.dradenor.yike.home.gtc2.model.TabEntry;

import java.util.List;

public interface MainGTCView {
    void loadData();

    void onPageShow();

    int getSelectedIndex();

    void setSelectedIndex(int i);

    int getInitialIndex();

    void loadSubjects();

    void loadStatuses();

    List<KeyValue> getSubjects();

    List<KeyValue> getStatuses();

    List<TabEntry> getTabs();

    String getCourseTypesText();

    Integer[] getCourseTypes();

    void setSelectedTab(TabEntry item);

    int findTabIndex(Integer[] types);

    Integer[] resolveTabTypes(Integer[] types);
}
