package com.baidu.homework.activity.index;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.R;
import com.baidu.homework.activity.index.SelectCourseTabFragmentNew;
import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.dradenor.yike.home.gtc2.widget.fragment.MainGTC2Fragment;

/**
 * The home screen on phones: bottom tab bar with choose course (0), course timetable (1) and
 * mine (2, the user-centre web page).
 */
public class PhoneIndexPage implements IndexPageCallback {
    protected final IndexActivity activity;

    public PhoneIndexPage(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        IndexActivity.TAB_COUNT = getHandledClasses().length;
        IndexActivity.MINE_TAB_INDEX = IndexActivity.TAB_COUNT - 1;
    }

    @Override
    public int getPageId() {
        return R.layout.activity_index;
    }

    /** Results reach the tab pages through the activity's fragment manager; nothing else waits for one here. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public Class[] getHandledClasses() {
        return new Class[]{LiveSelectTabFragment.class, MainGTC2Fragment.class, SelectCourseTabFragmentNew.class};
    }
}
