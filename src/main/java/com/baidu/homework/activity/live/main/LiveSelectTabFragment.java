/*
 * Hosts the course page as a tagged child fragment and shows the update banner for the "home"
 * scene on each resume. The tag lets later calls find the same child. Creation skips adding it
 * when the child manager has restored one. A reselected tab asks the page to refresh, or, when it
 * lacks that hook, detaches and reattaches it to rebuild its view.
 */
package com.baidu.homework.activity.live.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.homework.R;
import com.baidu.homework.appupdate.UpdateBannerHelper;
import com.dradenor.yike.senior.fe.fecourse.FeCourseFragment;
import com.syronix.page.widget.tab.TabPage;

/**
 * The home screen's "choose course" tab: the course page with the app-update banner above it.
 */
public class LiveSelectTabFragment extends Fragment {
    public static final String UPDATE_SCENE = "home";
    private static final String COURSE_TAG = "select_course_page";

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_select_tab_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager restores the course page, so adding it again would
        // stack a duplicate.
        if (getChildFragmentManager().findFragmentByTag(COURSE_TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.select_course_container, new FeCourseFragment(), COURSE_TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UpdateBannerHelper.showUpdateBanner(this, UPDATE_SCENE, "index");
    }

    public View findView(int id) {
        // Returns null until onCreateView has run.
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** The selected tab was tapped again: the course page reloads. */
    public void onTabReselected() {
        Fragment page = getChildFragmentManager().findFragmentByTag(COURSE_TAG);
        if (page instanceof TabPage.Refreshable) {
            ((TabPage.Refreshable) page).onTabRefresh();
        } else if (page != null && page.getView() != null) {
            // Detaching and then attaching in one transaction tears down and recreates the page's
            // view.
            getChildFragmentManager().beginTransaction().detach(page).attach(page).commitAllowingStateLoss();
        }
    }
}
